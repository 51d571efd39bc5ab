/*
 * Builds and parses data messages, command code 28. The wire layout is a two-byte messageId, then
 * a flag byte whose top two bits are the flags and whose remaining bits give the charset, then a
 * varint payload length and the payload, then a one-byte text length and the text. A flags value
 * of 0xC0 marks the payload as raw bytes; any other value treats it as a string in the charset.
 * version and mode are plain state that neither encode nor decode uses.
 */
package com.igexin.push.packet;

import com.igexin.base.util.bytes.ByteUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class DataPacket extends BasePacket {

    public int messageId;
    public int flags;
    private int version = 0;
    public String text;
    public Object payload;
    private int mode = 0;
    public String charset = "UTF-8";

    public DataPacket() {
        this.command = 28;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public void decode(byte[] buffer) {
        AppMethodBeat.i(50972);
        messageId = ByteUtils.readShort(buffer, 0);

        // Only the top two bits are kept as flags. The inherited getCharset reads the charset code
        // from the same byte.
        flags = buffer[2] & 0xC0;
        charset = getCharset(buffer[2]);

        //length
        int len = 0;
        int start = 3;
        // The length is a varint holding 7 bits per byte, most significant group first, where a
        // set high bit means more bytes follow. Example: 0x81 0x05 gives 1, shifts to 128, ORs in
        // 5 to make 133, and leaves start at 5.
        while (true) {
            len |= buffer[start] & 0x7F;
            if ((buffer[start] & 0x80) == 0x00) {
                start++;
                break;
            }
            len <<= 7;
            start++;
        }

        // If the declared length exceeds the bytes that remain, the method returns with payload
        // and text left unset.
        if (len < 0 || len > buffer.length - start) {
            AppMethodBeat.o(50972);
            return;
        }

        if (len > 0) {
            if (flags == 0xC0) {
                payload = new byte[len];
                System.arraycopy(buffer, start, (byte[]) payload, 0, len);
            } else {
                try {
                    payload = new String(buffer, start, len, charset);
                } catch (Exception ignored) {
                }
            }
        }

        start += len;
        //text
        len = buffer.length > start ? buffer[start] & 0xFF : 0;
        start++;

        // Text is read only when at least one byte follows the length byte. A decode failure is
        // swallowed and text stays as it was.
        if (buffer.length > start) {
            try {
                text = new String(buffer, start, len, charset);
            } catch (Exception ignored) {
            }
        }
        AppMethodBeat.o(50972);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    @Override
    public byte[] encode() {
        AppMethodBeat.i(50973);
        byte[] buffer = null;
        try {
            byte[] textBytes = text.getBytes(charset);
            byte[] payloadBytes = null;
            // An empty-string payload is encoded with length 0. Any exception in this block, such
            // as a null text or a payload of the wrong type, is swallowed and encode returns null.
            if (!"".equals(payload)) {
                if (flags == 0xC0) {
                    payloadBytes = (byte[]) payload;
                } else {
                    payloadBytes = ((String) payload).getBytes(charset);
                }
            }
            int payloadLen = (payloadBytes == null) ? 0 : payloadBytes.length;
            byte[] payloadLenBytes = ByteUtils.toVarIntBytes(payloadLen);

            //messageId + flags + text length
            buffer = new byte[4 + payloadLenBytes.length + payloadLen + textBytes.length];
            int start = 0;
            start += ByteUtils.writeShort(messageId, buffer, start);
            start += ByteUtils.writeByte(flags | getCharsetFlag(charset), buffer, start);
            start += ByteUtils.copyBytes(payloadLenBytes, 0, buffer, start, payloadLenBytes.length);
            if (payloadLen > 0) {
                start += ByteUtils.copyBytes(payloadBytes, 0, buffer, start, payloadLen);
            }
            start += ByteUtils.writeByte(textBytes.length, buffer, start);
            ByteUtils.copyBytes(textBytes, 0, buffer, start, textBytes.length);
        } catch (Exception e) {
        }
        AppMethodBeat.o(50973);
        return buffer;
    }
}
