package com.quabevik.libmarsview.cache;

import java.io.InputStream;

/**
 * describe:缓存条目：数据长度与数据流
 */
public class CacheEntry {

    private final long length;
    private final InputStream inputStream;

    public CacheEntry(long length, InputStream inputStream) {
        this.length = length;
        this.inputStream = inputStream;
    }

    public boolean isValid() {
        return length > 0 && inputStream != null;
    }

    public InputStream getInputStream() {
        return inputStream;
    }
}
