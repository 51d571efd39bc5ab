package com.quabevik.libmarsview.utils.io;

import com.quabevik.libmarsview.utils.io.stream.ByteArrayOutputStream;
import com.quabevik.libmarsview.utils.io.stream.StringBuilderWriter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;

/**
 * IO工具类，用于处理各种IO问题
 *
 */
public class IOUtils {

    /**
     * The system directory separator character.
     */
    public static final char DIR_SEPARATOR = File.separatorChar;

    /**
     * The system line separator string.
     */
    public static final String LINE_SEPARATOR;

    static {
        // Printing an empty line captures exactly the terminator PrintWriter emits on this
        // platform. A capacity of 4 covers both one- and two-character separators.
        StringBuilderWriter buf = new StringBuilderWriter(4);
        PrintWriter out = new PrintWriter(buf);
        out.println();
        LINE_SEPARATOR = buf.toString();
        out.close();
    }

    /**
     * The default buffer.
     */
    private static final int BUFFERSIZE = 4 * 1024;

    /**
     * Copies bytes from an {@link InputStream} to an {@link OutputStream}.
     *
     * @param inputStream  the <code>InputStream</code> to read from
     * @param outputStream the <code>OutputStream</code> to write to
     * @return the number of bytes copied
     * @throws IOException if an I/O error occurs
     */
    public static int copy(InputStream inputStream, OutputStream outputStream) throws IOException {
        long count = copyLarge(inputStream, outputStream);
        // Counts above Integer.MAX_VALUE come back as -1, although every byte has still been
        // copied. For example, a 3 GiB stream yields -1. Use copyLarge for the real count.
        return (count > Integer.MAX_VALUE) ? -1 : (int) count;
    }

    /**
     * Copies bytes from an {@link InputStream} to an {@link OutputStream}.
     *
     * @param inputStream  the <code>InputStream</code> to read from
     * @param outputStream the <code>OutputStream</code> to write to
     * @param buffersize   the buffer to use for the copy
     * @return the number of bytes copied
     * @throws IOException if an I/O error occurs
     */
    public static long copyLarge(InputStream inputStream, OutputStream outputStream, byte[] buffersize)
            throws IOException {
        long count = 0;
        int n;
        // The caller's array is reused for every read. Empty input returns 0. Neither stream is
        // closed, so the caller keeps ownership of both.
        while ((n = inputStream.read(buffersize)) != -1) {
            outputStream.write(buffersize, 0, n);
            count += n;
        }
        return count;
    }

    /**
     * Copies chars from a <code>Reader</code> to a <code>Writer</code>.
     *
     * @param reader     the <code>Reader</code> to read from
     * @param writer     the <code>Writer</code> to write to
     * @param buffersize the buffer to use for the copy
     * @return the number of characters copied
     * @throws IOException if an I/O error occurs
     */
    public static long copyLarge(Reader reader, Writer writer, char[] buffersize) throws IOException {
        long count = 0;
        int n;
        // Same loop for chars: the caller's array is reused, neither side is closed, and empty
        // input returns 0.
        while ((n = reader.read(buffersize)) != -1) {
            writer.write(buffersize, 0, n);
            count += n;
        }
        return count;
    }

    /**
     * Gets the contents of an <code>InputStream</code> as a String
     * using the specified character encoding.
     *
     * @param input    the <code>InputStream</code> to read from
     * @param encoding the encoding to use
     * @return the requested String
     * @throws NullPointerException if the input parameter is null
     * @throws IOException          if an I/O error occurs
     */
    public static String readToString(InputStream input, Charset encoding) throws IOException {
        StringBuilderWriter sw = new StringBuilderWriter();
        // The input stream is left open.
        copy(input,sw,encoding);
        return sw.toString();
    }

    public static void copy(InputStream input, Writer output, Charset encoding) throws IOException {
        // The reader is deliberately not closed, because closing it would also close the caller's
        // input stream.
        InputStreamReader in = new InputStreamReader(input, Charsets.toCharset(encoding));
        copy(in, output);
    }

    /**
     * Copies chars from a <code>Reader</code> to a <code>Writer</code>.
     *
     * @param  reader  the <code>Reader</code> to read from
     * @param  writer  the <code>Writer</code> to write to
     * @return the number of characters copied
     * @throws NullPointerException if the input or output is null
     * @throws IOException if an I/O error occurs
     */
    public static int copy(Reader reader, Writer writer) throws IOException {
        long count = copyLarge(reader, writer);
        // As with the byte copy, counts beyond int range give -1 after a complete copy.
        return (count > Integer.MAX_VALUE) ? -1 : (int) count;
    }

    /**
     * Copies bytes from an {@link InputStream} to an {@link OutputStream}.
     *
     * @param input  the <code>InputStream</code> to read from
     * @param output the <code>OutputStream</code> to write to
     * @return the number of bytes copied
     * @throws NullPointerException if the input or output is null
     * @throws IOException          if an I/O error occurs
     */
    public static long copyLarge(InputStream input, OutputStream output) throws IOException {
        // A fresh 4 KiB buffer is allocated on every call.
        byte[] buffer = new byte[BUFFERSIZE];
        return copyLarge(input, output, buffer);
    }

    /**
     * Copies chars from a <code>Reader</code> to a <code>Writer</code>.
     *
     * @param  reader  the <code>Reader</code> to read from
     * @param  writer  the <code>Writer</code> to write to
     * @return the number of characters copied
     * @throws NullPointerException if the input or output is null
     * @throws IOException if an I/O error occurs
     */
    public static long copyLarge(Reader reader, Writer writer) throws IOException {
        char[] buffer = new char[BUFFERSIZE];
        return copyLarge(reader, writer, buffer);
    }

    /**
     * Get the contents of an <code>InputStream</code> as a string
     * using the default character encoding of the platform.
     *
     * @param  input  the <code>InputStream</code> to read from
     * @return the requested string
     * @throws NullPointerException if the input parameter is null
     * @throws IOException if an I/O error occurs
     */
    public static String readToString(InputStream input) throws IOException {
        // The result depends on the device's default charset, so the same bytes can decode
        // differently on different platforms.
        return readToString(input, Charset.defaultCharset());
    }

    /**
     * Converts the specified string as byte to an InputStream.
     *
     * @param byte2Str the byte which can be converted
     * @return {@link InputStream} the converted input stream
     */
    public static InputStream toInputStream(String byte2Str) {
        // This encodes with the platform default charset, matching readToString(InputStream).
        return toInputStream(byte2Str,Charset.defaultCharset());
    }

    /**
     * Converts the specified string to an InputStream.
     *
     * @param byte2Str the byte which can be converted
     * @param encoding Charset
     * @return {@link InputStream} the converted input stream
     */
    public static InputStream toInputStream(String byte2Str, Charset encoding) {
        return new ByteArrayInputStream(StringCodingUtils.getBytes(byte2Str,Charsets.toCharset(encoding)));
    }

    /**
     * Reads InputStream as byte.
     *
     * @param input inputStream
     * @return {@code byte[]} byte
     * @throws IOException if an I/O error occurs
     */
    public static byte[] toByteArray(InputStream input)
            throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // The copied count is ignored and the input is left open.
        copy(input, output);
        return output.toByteArray();
    }

}
