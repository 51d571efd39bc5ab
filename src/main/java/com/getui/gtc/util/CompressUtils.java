/*
 * Compresses and decompresses byte arrays with GZIP in memory and encodes them as Base64 through
 * Base64OutputStream. The GZIP methods return null on any exception and close their streams in
 * finally blocks, while encodeBase64 wraps an I/O error in a RuntimeException.
 */
package com.getui.gtc.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class CompressUtils {
  /**
   * Copies in chunks of 1024 bytes until read returns -1, writing only the count that was actually
   * read.
   */
  private static void copyStream(InputStream in, OutputStream out) throws IOException {
    byte[] buffer = new byte[1024];
    int read;
    while ((read = in.read(buffer)) != -1)
      out.write(buffer, 0, read);
  }

  public static byte[] compress(byte[] paramArrayOfByte) {
    ByteArrayOutputStream localByteArrayOutputStream = null;
    GZIPOutputStream localGZIPOutputStream = null;

    try {
      localByteArrayOutputStream = new ByteArrayOutputStream();
      localGZIPOutputStream = new GZIPOutputStream(localByteArrayOutputStream);
      localGZIPOutputStream.write(paramArrayOfByte);
      // finish writes the GZIP trailer into the byte buffer; calling toByteArray before it would
      // return incomplete data.
      localGZIPOutputStream.finish();
      paramArrayOfByte = localByteArrayOutputStream.toByteArray();

      return paramArrayOfByte;
    } catch (Exception localException) {
    } finally {
      if (localGZIPOutputStream != null)
        try {
          localGZIPOutputStream.close();
        } catch (Exception localException3) {
        }
      if (localByteArrayOutputStream != null)
        try {
          localByteArrayOutputStream.close();
        } catch (Exception localException2) {
        }
    }
    // Reached only after an exception, since the try returns on success; a null input throws
    // inside write and also ends here.
    return null;
  }

  public static byte[] decompress(byte[] paramArrayOfByte) {
    ByteArrayInputStream localByteArrayInputStream = null;
    GZIPInputStream localGZIPInputStream = null;
    ByteArrayOutputStream localByteArrayOutputStream = null;

    try {
      localByteArrayInputStream = new ByteArrayInputStream(paramArrayOfByte);
      localGZIPInputStream = new GZIPInputStream(localByteArrayInputStream);
      localByteArrayOutputStream = new ByteArrayOutputStream();
      int i;
      // Reads one byte at a time until end of stream; input that is corrupt or not GZIP throws,
      // and the method then returns null.
      while ((i = localGZIPInputStream.read()) != -1)
        localByteArrayOutputStream.write(i);
      paramArrayOfByte = localByteArrayOutputStream.toByteArray();

      return paramArrayOfByte;
    } catch (Exception localException) {
    } finally {
      if (localGZIPInputStream != null)
        try {
          localGZIPInputStream.close();
        } catch (Exception localException5) {
        }
      if (localByteArrayOutputStream != null)
        try {
          localByteArrayOutputStream.close();
        } catch (Exception localException4) {
        }
      if (localByteArrayInputStream != null)
        try {
          localByteArrayInputStream.close();
        } catch (Exception localException3) {
        }
    }
    return null;
  }

  public static byte[] encodeBase64(byte[] paramArrayOfByte) {
    ByteArrayInputStream in = new ByteArrayInputStream(paramArrayOfByte);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try {
      Base64OutputStream localBase64OutputStream = new Base64OutputStream(out);
      copyStream(in, localBase64OutputStream);
      // Emits the last partial group with padding; for 4 input bytes the copy flushes one full
      // group, and this call adds the remaining byte as two characters plus "==", giving 8
      // characters.
      localBase64OutputStream.flushBuffer();
    } catch (IOException localException) {
      throw new RuntimeException("Unexpected I/O error", localException);
    } finally {
      try {
        in.close();
      } catch (Throwable e) {
      }
      try {
        out.close();
      } catch (Throwable e) {
      }
    }

    // Closing a ByteArrayOutputStream has no effect, so its bytes can still be read after the
    // finally block.
    return out.toByteArray();
  }
}
