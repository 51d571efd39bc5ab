package com.cyrotec.app.internet.ymtinternal.cache;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An output stream that discards every byte written to it.
 */
public final class DiskLruCache$2 extends OutputStream {
    public static ChangeQuickRedirect quickRedirect;

    DiskLruCache$2() {
    }

    /**
     * The byte is dropped. Nothing written to this stream is kept anywhere.
     */
    @Override
    public void write(int oneByte) throws IOException {
    }
}
