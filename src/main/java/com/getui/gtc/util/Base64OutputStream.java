/*
 * Encodes the bytes written to it as standard Base64 with '=' padding. Each write packs one byte
 * into a 24-bit buffer, and when three bytes are held, or when flushBuffer or close is called, the
 * buffer becomes four characters on the wrapped stream.
 */
package com.getui.gtc.util;

import java.io.IOException;
import java.io.OutputStream;

public final class Base64OutputStream extends OutputStream {
  private OutputStream out = null;
  private int buffer = 0;
  private int bufferCount = 0;
  private int lineLength = 0;
  private int lineMax = 0;

  public Base64OutputStream(OutputStream os) {
    this.out = os;
    this.lineMax = 0;
  }

  @Override
  public final void close() throws IOException {
    // Flushes a partial group before closing so that its padded characters are not lost.
    flushBuffer();
    this.out.close();
  }

  protected final void flushBuffer() throws IOException {
    if (this.bufferCount > 0) {
      if (this.lineMax > 0 && this.lineLength == this.lineMax) {
        this.out.write("\r\n".getBytes());
        this.lineLength = 0;
      }

      char c1 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
              .charAt(this.buffer << 8 >>> 26);
      char c2 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
              .charAt(this.buffer << 14 >>> 26);
      // With one byte buffered only two characters carry data, and 61 is the code for '='; for
      // example, byte 0x4D gives buffer 0x4D0000 and the output "TQ==".
      char c3 = this.bufferCount < 2 ? 61
              : "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
              .charAt(this.buffer << 20 >>> 26);
      char c4 = this.bufferCount >= 3 ? "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
              .charAt(this.buffer << 26 >>> 26) : '=';

      this.out.write(c1);
      this.out.write(c2);
      this.out.write(c3);
      this.out.write(c4);
      this.lineLength += 4;
      this.bufferCount = 0;
      this.buffer = 0;
    }
  }

  @Override
  public final void write(int paramInt) throws IOException {
    // The first byte goes to bits 23 to 16, the second to 15 to 8 and the third to 7 to 0; the
    // 0xFF mask drops the sign bits of the int argument.
    this.buffer = this.buffer | (paramInt & 0xFF) << 16 - this.bufferCount * 8;
    this.bufferCount = 1 + this.bufferCount;
    if (this.bufferCount == 3) flushBuffer();
  }
}
