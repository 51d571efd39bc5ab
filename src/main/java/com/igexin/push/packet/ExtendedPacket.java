/*
 * Builds and parses extended messages, command code 25. The layout is a two-byte id, a
 * flag/charset byte and an 8-byte timestamp. Then come a one-byte title length with the title, a
 * varint payload length with the payload, a varint extra-data length with raw extra bytes, and
 * finally a one-byte subject length with the subject. As in DataPacket, flags 0xC0 means a
 * raw-byte payload. encode ORs 0x80 into encodeFlags when its output reaches 512 bytes, so
 * encodeFlags depends on earlier encode calls.
 */
package com.igexin.push.packet;

import com.igexin.base.util.bytes.ByteUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ExtendedPacket extends BasePacket {

    public int messageId;
    public long timestamp;
    public int flags;
    public String title;
    public Object payload;
    public Object extraData;
    public String subject = "";
    public String charset = "UTF-8";

    public ExtendedPacket() {
        this.command = 25;
        this.encodeFlags = 20;
    }

    /**
     * Replaces any flags value, including 0xC0, so after this call the payload is treated as a
     * string.
     */
    public final void setExtendedFlag() {
        this.flags = 0x80;
    }

    @Override
    public void decode(byte[] buffer) {
        AppMethodBeat.i(50976);
        messageId = ByteUtils.readShort(buffer, 0);

        flags = (buffer[2] & 0xC0);
        charset = getCharset(buffer[2]);

        // The timestamp takes fixed offsets 3 to 10. The title length byte sits at 11 and the
        // title starts at 12.
        timestamp = ByteUtils.readLong(buffer, 3);

        //title length
        int strLen = buffer[11] & 0xFF;
        // If the title fails to decode, it keeps its earlier value, but the cursor still moves
        // past strLen bytes.
        try {
            title = new String(buffer, 12, strLen, charset);
        } catch (Exception e) {
        }

        //payload
        int payloadLen = 0;
        int start = 12 + strLen;
        // The payload length is a varint of 7 bits per byte, high group first, where a set high
        // bit means more bytes follow. Example: 0x82 0x00 gives 2, shifts to 256, ORs in 0 and
        // stays 256.
        while (true) {
            payloadLen |= buffer[start] & 0x7F;
            if ((buffer[start] & 0x80) == 0) {
                start++;
                break;
            }
            payloadLen <<= 7;
            start++;
        }

        // On a bad length the method returns, leaving payload and extraData unset and subject at
        // its current value.
        if (payloadLen < 0 || payloadLen > buffer.length - start) {
            AppMethodBeat.o(50976);
            return;
        }

        if (payloadLen > 0) {
            if (flags == 0xC0) {
                payload = new byte[payloadLen];
                System.arraycopy(buffer, start, (byte[]) payload, 0, payloadLen);
            } else {
                try {
                    payload = new String(buffer, start, payloadLen, charset);
                } catch (Exception ignored) {
                }
            }
        }

        //extra data length
        int extraDataLen = 0;
        // The extra-data varint starts right after the payload bytes.
        start += payloadLen;
        while (true) {
            extraDataLen |= buffer[start] & 0x7F;
            if ((buffer[start] & 0x80) == 0) {
                start++;
                break;
            }
            extraDataLen <<= 7;
            start++;
        }

        // The extra-data length is checked against the remaining bytes in the same way as the
        // payload length.
        if (extraDataLen < 0 || extraDataLen > buffer.length - start) {
            AppMethodBeat.o(50976);
            return;
        }

        //extra data
        if (extraDataLen > 0) {
            extraData = new byte[extraDataLen];
            System.arraycopy(buffer, start, (byte[]) extraData, 0, extraDataLen);
        }
        start += extraDataLen;

        //subject
        if (buffer.length > start) {
            strLen = buffer[start] & 0xFF;
            start++;
            try {
                subject = new String(buffer, start, strLen, charset);
            } catch (Exception e) {
            }
        }
        AppMethodBeat.o(50976);
    }

    @Override
    public byte[] encode() {
        AppMethodBeat.i(50977);

        byte[] buffer = null;

        try {
            byte[] titleBytes = title.getBytes(charset);

            byte[] payloadBytes = null;
            // A payload of "" encodes as length 0. With flags 0xC0 the payload must be a byte[],
            // otherwise a String.
            if (!"".equals(payload)) {
                if (this.flags == 0xC0) {
                    payloadBytes = (byte[]) payload;
                } else {
                    payloadBytes = ((String) payload).getBytes(charset);
                }
            }

            byte[] extraDataBytes = null;
            // extraData, when set, must be a byte[]. A null value encodes as length 0.
            if (extraData != null) {
                extraDataBytes = (byte[]) extraData;
            }

            byte[] subjectBytes = subject.getBytes(charset);
            int payloadLen = (payloadBytes == null) ? 0 : payloadBytes.length;
            int extraDataLen = (extraDataBytes == null) ? 0 : extraDataBytes.length;

            byte[] payloadLenBytes = ByteUtils.toVarIntBytes(payloadLen);
            byte[] extraDataLenBytes = ByteUtils.toVarIntBytes(extraDataLen);
            //4 + 8 + 1 + title.length + payload + extra data + subject.length
            buffer = new byte[4 + 8 + 1 + titleBytes.length + payloadLenBytes.length + payloadLen +
                    extraDataLenBytes.length + extraDataLen + subjectBytes.length];
            // The 4 fixed bytes are 2 for the id, 1 for the flag/charset byte and 1 for the
            // subject length byte. The 8 bytes are the timestamp and the 1 is the title length
            // byte.
            int start = 0;
            start += ByteUtils.writeShort(messageId, buffer, start);
            start += ByteUtils.writeByte(this.flags | getCharsetFlag(charset), buffer, start);
            start += ByteUtils.writeLong(timestamp, buffer, start);
            start += ByteUtils.writeByte(titleBytes.length, buffer, start);
            start += ByteUtils.copyBytes(titleBytes, 0, buffer, start, titleBytes.length);
            start += ByteUtils.copyBytes(payloadLenBytes, 0, buffer, start, payloadLenBytes.length);
            if (payloadLen > 0) {
                start += ByteUtils.copyBytes(payloadBytes, 0, buffer, start, payloadLen);
            }
            start += ByteUtils.copyBytes(extraDataLenBytes, 0, buffer, start, extraDataLenBytes.length);
            if (extraDataLen > 0) {
                start += ByteUtils.copyBytes(extraDataBytes, 0, buffer, start, extraDataLen);
            }
            start += ByteUtils.writeByte(subjectBytes.length, buffer, start);
            ByteUtils.copyBytes(subjectBytes, 0, buffer, start, subjectBytes.length);
        } catch (Exception e) {
        }

        // buffer is null when any step above threw. The 0x80 bit is only ever set here and never
        // cleared, so once set it stays set for later encodes of this object.
        if (buffer != null) {

            if (buffer.length >= 512) {
                this.encodeFlags |= 0x80;
            }

        }
        AppMethodBeat.o(50977);
        return buffer;
    }
}
