package com.cyrotec.app.internet.ymtinternal.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * Buffers input from an {@link InputStream} for reading lines.
 *
 * <p>This class is used for buffered reading of lines. For purposes of this class, a line ends
 * with "\n" or "\r\n". Unlike {@link BufferedReader}, this class has a strict definition of
 * "line"; namely that the bytes {@code \n} and {@code \r\n} only occur to mark the end of a line
 * (not another character encoded value).
 */
public class StrictLineReader implements Closeable {
    public static ChangeQuickRedirect quickRedirect;
    private static final byte CR = 13;
    private static final byte LF = 10;
    private byte buf[];
    /**
     * The next byte to consume in {@code buf}.
     */
    private int pos;
    /**
     * the end of the current data in {@code buf}. This will be -1 if there is no current data.
     */
    private int end;
    private final InputStream inputStream;
    /**
     * The constructor admits only US-ASCII, so bytes 10 and 13 can never sit inside a multi-byte
     * character. Splitting lines on raw bytes relies on that.
     */
    final Charset charset;

    /**
     * Constructs a new {@code LineReader} with a buffer of 8192 bytes and the specified charset.
     *
     * @param inputStream the {@code InputStream} to read data from.
     * @param charset     the non-null {@link Charset} to decode data from.
     * @throws NullPointerException     if {@code inputStream} or {@code charset} is null.
     * @throws IllegalArgumentException if {@code charset} is not US-ASCII.
     */
    public StrictLineReader(InputStream inputStream, Charset charset) {
        this(inputStream, 8192, charset);
    }

    /**
     * Constructs a new {@code LineReader} with the specified capacity and charset.
     *
     * @param inputStream the {@code InputStream} to read data from.
     * @param capacity    the capacity of the buffer.
     * @param charset     the non-null {@link Charset} to decode data from.
     * @throws NullPointerException     if {@code inputStream} or {@code charset} is null.
     * @throws IllegalArgumentException if {@code capacity} is negative or {@code charset} is not US-ASCII.
     */
    public StrictLineReader(InputStream inputStream, int capacity, Charset charset) {
        AppMethodBeat.i(69076);
        if (inputStream == null || charset == null) {
            NullPointerException nullPointerException = new NullPointerException();
            AppMethodBeat.o(69076);
            throw nullPointerException;
        } else if (capacity < 0) {
            IllegalArgumentException illegalArgumentException = new IllegalArgumentException("capacity <= 0");
            AppMethodBeat.o(69076);
            throw illegalArgumentException;
        } else if (!charset.equals(Util.US_ASCII)) {
            IllegalArgumentException illegalArgumentException2 = new IllegalArgumentException("Unsupported encoding");
            AppMethodBeat.o(69076);
            throw illegalArgumentException2;
        } else {
            this.inputStream = inputStream;
            this.charset = charset;
            this.buf = new byte[capacity];
            AppMethodBeat.o(69076);
        }
    }

    /**
     * Closes the reader by closing the underlying InputStream.
     *
     * @throws IOException if an I/O error occurs.
     */
    @Override
    public void close() throws IOException {
        AppMethodBeat.i(69077);
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 732, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(69077);
            return;
        }
        // Locking on the stream serializes close and readLine on the same reader.
        synchronized (this.inputStream) {
            try {
                // A null buf marks the reader as closed. A second close does nothing, and readLine
                // afterwards throws IOException.
                if (this.buf != null) {
                    this.buf = null;
                    this.inputStream.close();
                }
            } catch (Throwable th) {
                AppMethodBeat.o(69077);
                throw th;
            }
        }
        AppMethodBeat.o(69077);
    }

    /**
     * Reads the next line. A line ends with {@code "\n"} or {@code "\r\n"},
     * this end of line marker is not included in the result.
     *
     * @return the next line from the input.
     * @throws IOException if the underlying {@code InputStream} throws or if the
     *                     end of input is reached before the line is terminated.
     */
    public String readLine() throws IOException {
        AppMethodBeat.i(69078);
        String toString;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 733, new Class[0], String.class);
        if (result.isSupported) {
            String str = (String) result.result;
            AppMethodBeat.o(69078);
            return str;
        }
        synchronized (this.inputStream) {
            try {
                if (this.buf == null) {
                    IOException iOException = new IOException("LineReader is closed");
                    AppMethodBeat.o(69078);
                    throw iOException;
                }
                int i;
                // The buffer is drained; this includes the initial pos = end = 0 state. At end of
                // input fillBuffer throws EOFException and leaves pos and end unchanged.
                if (this.pos >= this.end) {
                    fillBuffer();
                }
                for (i = this.pos; i != this.end; i++) {
                    if (this.buf[i] == LF) {
                        // A CR is dropped only when it sits in this chunk just before the LF, and
                        // buf[i - 1] is read only when i > pos. Example: bytes "ab\r\n" from pos 0
                        // give lineEnd 2 and the line "ab".
                        int lineEnd = (i == this.pos || this.buf[i - 1] != CR) ? i : i - 1;
                        toString = new String(this.buf, this.pos, lineEnd - this.pos, this.charset.name());
                        // Moving past the LF makes the next call start on the following line.
                        this.pos = i + 1;
                        AppMethodBeat.o(69078);
                        return toString;
                    }
                }
                // No LF was found in the buffered bytes, so the line spans refills. The pieces are
                // collected in a stream sized for the leftover plus 80 bytes. Its toString drops
                // one trailing CR, which covers a CR and LF split across two fills.
                ByteArrayOutputStream out = new StrictLineReader$1(this, this.end - this.pos + 80);
                while (true) {
                    out.write(this.buf, this.pos, this.end - this.pos);
                    // end is set to -1 before refilling, so if the stream ends here, reachedEnd()
                    // returns true and the partial line gathered so far is discarded with the
                    // EOFException.
                    this.end = -1;
                    fillBuffer();
                    for (i = this.pos; i != this.end; i++) {
                        if (this.buf[i] == LF) {
                            // When the LF is the first byte of the new chunk, only the pieces
                            // gathered earlier form the line.
                            if (i != this.pos) {
                                out.write(this.buf, this.pos, i - this.pos);
                            }
                            this.pos = i + 1;
                            toString = out.toString();
                            AppMethodBeat.o(69078);
                            return toString;
                        }
                    }
                }
            } catch (Throwable th) {
                AppMethodBeat.o(69078);
                throw th;
            }
        }
    }

    /**
     * Returns true if the {@code InputStream} has been exhausted when
     * attempting to read from it. This only returns {@code true} once an
     * attempt to read from the stream has failed due to the stream having
     * reached its end.
     */
    public boolean reachedEnd() {
        return this.end == -1;
    }

    /**
     * Reads new input data into the buffer. Call only with pos == end or end == -1,
     * depending on the desired outcome if the function throws.
     */
    private void fillBuffer() throws IOException {
        AppMethodBeat.i(69079);
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 734, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(69079);
            return;
        }
        // pos and end change only when this read succeeds. Callers set end first to choose what
        // state remains if it throws.
        int result = this.inputStream.read(this.buf, 0, this.buf.length);
        if (result == -1) {
            EOFException eOFException = new EOFException();
            AppMethodBeat.o(69079);
            throw eOFException;
        }
        this.pos = 0;
        this.end = result;
        AppMethodBeat.o(69079);
    }
}
