package com.quabevik.libmarsview.utils.io.stream;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 输出流转换为二进制数组
 */
public class ByteArrayOutputStream extends OutputStream {

    /**
     * A singleton empty byte array.
     */
    private static final byte[] EMPTY_BYTES = new byte[0];
    /**
     * Buffer list.
     */
    private final List<byte[]> buffers = new ArrayList<byte[]>();
    /**
     * The index of the current buffer.
     */
    private int currentBufferIndex;
    /**
     * The total count of bytes in all the filled buffers.
     */
    private int filledBufferSum;
    /**
     * The current buffer.
     */
    private byte[] currentBuffer;
    /**
     * The total count of bytes written.
     */
    private int count;


    /**
     * Creates a new byte array output stream. The buffer capacity is
     * initially 1024 bytes, though its size increases if necessary.
     */
    public ByteArrayOutputStream() {
        // The default of 1024 bytes is only the first buffer's size. Later buffers grow as needed.
        this(1024);
    }

    /**
     * Creates a new byte array output stream, with a buffer capacity of
     * the specified size, in bytes.
     *
     * @param size the initial size.
     * @throws IllegalArgumentException if size is negative.
     */
    public ByteArrayOutputStream(int size) {
        if (size < 0) {
            throw new IllegalArgumentException("Negative initial size: "
                    + size);
        }
        // The lock is held because needNewBuffer mutates the same fields the synchronized write
        // paths guard.
        synchronized (this) {
            needNewBuffer(size);
        }
    }

    /**
     * Make a new buffer available either by allocating
     * a new one or re-cycling an existing one.
     *
     * @param newCount the size of the buffer if one is created.
     */
    private void needNewBuffer(int newCount) {
        // Invariant: filledBufferSum is the total length of the buffers before currentBuffer, so
        // count - filledBufferSum is the write position inside it.
        if (currentBufferIndex < buffers.size() - 1) {
            // Need to reuse an existing buffer
            filledBufferSum += currentBuffer.length;

            currentBufferIndex++;
            currentBuffer = (byte[]) buffers.get(currentBufferIndex);
        } else {
            // Need to create a new buffer
            int newBufferSize;
            // A size of 0 is accepted. The first write(int) then allocates max(0 << 1, 1 - 0) = 1
            // byte.
            if (currentBuffer == null) {
                newBufferSize = newCount;
                filledBufferSum = 0;
            } else {
                // The new buffer is at least double the previous one and large enough for the
                // requested total minus the old filled sum. For example, with a full 1024-byte
                // buffer and count heading to 5000, the new size is max(2048, 5000) = 5000.
                newBufferSize = Math.max(
                        currentBuffer.length << 1,
                        newCount - filledBufferSum);
                filledBufferSum += currentBuffer.length;
            }

            currentBufferIndex++;
            currentBuffer = new byte[newBufferSize];
            buffers.add(currentBuffer);
        }
    }

    /**
     * Creates a newly allocated byte array. Its size is the current
     * size of this output stream and the valid contents of the buffer
     * have been copied into it.
     *
     * @return the current contents of this output stream, as a byte array.
     */
    public synchronized byte[] toByteArray() {
        // Sharing the empty array is harmless because a zero-length array cannot be modified.
        if (count == 0) {
            return EMPTY_BYTES;
        }

        byte[] newBuffer = new byte[count];
        int pos = 0;
        int remaining = count;

        for (byte[] buf : buffers) {
            // Only the last buffer can be partly filled. The copy stops once count bytes are
            // gathered, ignoring any unused tail.
            int c = Math.min(buf.length, remaining);
            System.arraycopy(buf, 0, newBuffer, pos, c);
            pos += c;
            remaining -= c;
            if (remaining == 0) {
                break;
            }
        }

        return newBuffer;
    }

    /**
     * Closing a <tt>ByteArrayOutputStream</tt> has no effect. The methods in
     * this class can be called after the stream has been closed without
     * generating an <tt>IOException</tt>.
     * <p>
     *
     */
    @Override
    public void close() {
    }

    /**
     * Converts the buffer's contents into a string decoding bytes using the
     * platform's default character set.
     *
     * @return String decoded from the buffer's contents.
     */
    @Override
    public String toString() {
        // Bytes are decoded with the platform default charset.
        return new String(toByteArray());
    }

    /**
     * Writes the specified byte to this byte array output stream.
     *
     * @param b the byte to be written.
     */
    @Override
    public synchronized void write(int b) {
        int inBufferPos = count - filledBufferSum;
        // When the current buffer is exactly full, the byte goes at index 0 of a new buffer.
        if (inBufferPos == currentBuffer.length) {
            needNewBuffer(count + 1);
            inBufferPos = 0;
        }
        currentBuffer[inBufferPos] = (byte) b;
        count++;
    }


    /**
     * Writes <code>len</code> bytes from the specified byte array
     * starting at offset <code>off</code> to this byte array output stream.
     *
     * @param b   the data.
     * @param off the start offset in the data.
     * @param len the number of bytes to write.
     * @exception NullPointerException if <code>b == null</code>.
     * @exception IndexOutOfBoundsException if <code>off</code> is negative, 
     * <code>len</code> is negative, or <code>off+len</code> is greater than 
     * the length of the array <code>b</code>.
     */
    @Override
    public void write(byte[] b, int off, int len) {
        // The check (off + len) < 0 catches int overflow of the sum, which the other tests would
        // miss. Validation happens before taking the lock.
        if ((off < 0)
                || (off > b.length)
                || (len < 0)
                || ((off + len) > b.length)
                || ((off + len) < 0)) {
            throw new IndexOutOfBoundsException();
        } else if (len == 0) {
            return;
        }
        synchronized (this) {
            int newcount = count + len;
            int inBufferPos = count - filledBufferSum;
            int remaining = len;
            while (remaining > 0) {
                // Copy as much as fits in the current buffer. The source offset off + len -
                // remaining advances by part on each pass.
                int part = Math.min(remaining, currentBuffer.length - inBufferPos);
                System.arraycopy(b, off + len - remaining,
                        currentBuffer, inBufferPos, part);
                remaining -= part;
                if (remaining > 0) {
                    // The new buffer is sized for the whole write, so one extra buffer usually
                    // absorbs the rest.
                    needNewBuffer(newcount);
                    inBufferPos = 0;
                }
            }
            // count changes only after copying. Meanwhile inBufferPos is reset by hand, because
            // count - filledBufferSum would be stale mid-loop.
            count = newcount;
        }
    }
}
