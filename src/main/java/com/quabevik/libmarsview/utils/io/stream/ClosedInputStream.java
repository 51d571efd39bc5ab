package com.quabevik.libmarsview.utils.io.stream;

import java.io.InputStream;

/**
 * 读取时始终返回 -1 (EOF) 的 InputStream
 */
public class ClosedInputStream extends InputStream {

    /**
     * The singleton instance of the closed stream.
     */
    public static final ClosedInputStream INSTANCE = new ClosedInputStream();

    /**
     * Every read reports end of stream, and the shared instance holds no state.
     */
    @Override
    public int read() {
        return -1;
    }
}
