/*
 * Collects the bytes of a line that StrictLineReader.readLine could not find within one buffer
 * fill, and decodes them into the line text. readLine writes only the bytes before the LF into
 * this buffer. So for input split across fills as "ab\r" then "\n", the buffer ends in CR and
 * toString removes it.
 */
package com.cyrotec.app.internet.ymtinternal.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Line buffer for {@link StrictLineReader}; its string form drops a trailing carriage return.
 */
public class StrictLineReader$1 extends ByteArrayOutputStream {
    public static ChangeQuickRedirect quickRedirect;
    final StrictLineReader reader;

    StrictLineReader$1(StrictLineReader strictLineReader, int size) {
        super(size);
        this.reader = strictLineReader;
    }

    @Override
    public String toString() {
        AppMethodBeat.i(69080);
        int length;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 735, new Class[0], String.class);
        if (result.isSupported) {
            String str = (String) result.result;
            AppMethodBeat.o(69080);
            return str;
        }
        // Only one trailing CR (byte 13) is dropped. For example, count 3 with bytes a, b, CR
        // decodes 2 bytes to "ab", and an empty buffer decodes to an empty string.
        if (this.count > 0) {
            length = this.buf[this.count - 1] == 13 ? this.count - 1 : this.count;
        } else {
            length = this.count;
        }
        try {
            String str2 = new String(this.buf, 0, length, this.reader.charset.name());
            AppMethodBeat.o(69080);
            return str2;
        } catch (UnsupportedEncodingException e) {
            LocalLog.log(e);
            AssertionError assertionError = new AssertionError(e);
            AppMethodBeat.o(69080);
            throw assertionError;
        }
    }
}
