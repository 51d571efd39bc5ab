/*
 * Collects everything written through the Writer API in an in-memory StringBuilder so the text can
 * be read back with toString.
 */
package com.quabevik.libmarsview.utils.io.stream;

import java.io.Writer;

/**
 * 写入 StringBuilder 的 Writer，非线程安全
 */
public class StringBuilderWriter extends Writer {

    private final StringBuilder builder;

    public StringBuilderWriter() {
        this.builder = new StringBuilder();
    }

    public StringBuilderWriter(int capacity) {
        this.builder = new StringBuilder(capacity);
    }

    @Override
    public void write(char[] cbuf, int off, int len) {
        // The base Writer's write(int) and write(String) overloads funnel into this method, so all
        // text lands in the builder.
        builder.append(cbuf, off, len);
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }

    @Override
    public String toString() {
        return builder.toString();
    }
}
