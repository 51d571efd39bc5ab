/*
 * Builds and parses the authentication packet, command code 96. decode walks one shared cursor
 * through the buffer: a version byte, then a client id, a key and a session id, each after a
 * one-byte length. encode writes a leading zero byte, then the client id, the socket AES key and
 * an IV taken from the current time in seconds, each with its own length prefix.
 */
package com.igexin.push.packet;

import com.igexin.base.util.bytes.ByteUtils;
import com.igexin.push.util.EncryptUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class AuthPacket extends BasePacket {

    public byte protocolVersion;
    public String clientId;
    public byte[] aesKey;
    public String sessionId;

    /**
     * Sets 0x10 in headerFlags by OR, so header bits that are already set are kept.
     */
    public AuthPacket() {
        AppMethodBeat.i(50981);
        this.command = 96;
        this.encodeFlags = 0x04;
        this.headerFlags |= 0x10;
        AppMethodBeat.o(50981);
    }

    /**
     * Decodes a UTF-8 slice. Any exception, such as a slice past the end of the buffer, yields an
     * empty string instead of propagating.
     */
    private String decodeString(byte[] buffer, int start, int len) {
        AppMethodBeat.i(50984);
        String str;
        try {
            str = new String(buffer, start, len, "UTF-8");
        } catch (Exception e) {
            str = "";
        }
        AppMethodBeat.o(50984);
        return str;
    }

    @Override
    public void decode(byte[] buffer) {
        AppMethodBeat.i(50982);

        // Any out-of-range read ends parsing silently. Fields assigned before the failure keep
        // their new values, and later fields keep their earlier ones.
        try {
            int start = 0;

            protocolVersion = buffer[start];
            start++;

            // Masking with 0xFF makes the length 0 to 255, so byte 0x80 reads as 128 rather than
            // -128.
            int len = buffer[start] & 0xFF;
            start++;

            clientId = decodeString(buffer, start, len);
            start += len;

            len = buffer[start] & 0xFF;
            start++;

            aesKey = new byte[len];
            System.arraycopy(buffer, start, aesKey, 0, len);
            start += len;

            len = buffer[start] & 0xFF;
            start++;
            sessionId = decodeString(buffer, start, len);
        } catch (Exception e) {
        }
        AppMethodBeat.o(50982);
    }

    @Override
    public byte[] encode() {
        AppMethodBeat.i(50983);
        byte[] clientIdBytes = clientId.getBytes();

        // The IV input is the Unix time in whole seconds packed as a 4-byte int, so calls within
        // the same second pass the same input.
        byte[] iv = EncryptUtils.getIV(ByteUtils.intToBytes((int) (System.currentTimeMillis() / 1000)));
        byte[] aesBuf = EncryptUtils.getSocketAESKey();

        // The 2 + 2 + 1 bytes of overhead are the version byte, the client-id length byte, the
        // two-byte key length and the IV length byte.
        byte[] buf = new byte[2 + 2 + clientIdBytes.length + aesBuf.length + 1 + iv.length];

        int start = 0;
        start += ByteUtils.writeByte(0, buf, start);

        // Only the low 8 bits of the length are written, so the prefix matches the id only for ids
        // of up to 255 bytes.
        start += ByteUtils.writeByte((byte) clientIdBytes.length, buf, start);
        start += ByteUtils.copyBytes(clientIdBytes, 0, buf, start, clientIdBytes.length);

        // The key length is written here as a two-byte short.
        start += ByteUtils.writeShort((short) aesBuf.length, buf, start);
        start += ByteUtils.copyBytes(aesBuf, 0, buf, start, aesBuf.length);

        start += ByteUtils.writeByte((byte) iv.length, buf, start);
        start += ByteUtils.copyBytes(iv, 0, buf, start, iv.length);
        AppMethodBeat.o(50983);
        return buf;
    }
}
