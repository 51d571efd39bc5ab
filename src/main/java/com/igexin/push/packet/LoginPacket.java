/*
 * Builds and parses the login packet, command code 37. The first byte is a flag byte: 0x40 marks
 * secure, 0x80 marks that an address follows, and the remaining bits give the charset. When the
 * address bit is set, a two-byte length and the address bytes follow. An 8-byte sessionId closes
 * the packet.
 */
package com.igexin.push.packet;

import com.igexin.base.util.bytes.ByteUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class LoginPacket extends BasePacket {

    public boolean hasAddress;
    public String address;
    public boolean secure;
    public long sessionId;
    public String charset;

    public LoginPacket() {
        this.command = 37;
    }

    @Override
    public void decode(byte[] buffer) {
        AppMethodBeat.i(50991);
        byte flags = buffer[0];

        int start = 1;
        secure = (flags & 0x40) != 0;
        hasAddress = (flags & 0x80) != 0;

        if (hasAddress) {
            charset = getCharset(flags);
            // The address always begins at offset 3, after the flag byte and the two length bytes.
            int addrLen = ByteUtils.readShort(buffer, start);
            start = start + (2 + addrLen);
            try {
                address = new String(buffer, 3, addrLen, charset);
            } catch (Exception e) {
            }
        }

        // The sessionId is read only if bytes remain after the optional address.
        if (buffer.length > start) {
            sessionId = ByteUtils.readLong(buffer, start);
        }
        AppMethodBeat.o(50991);
    }

    @Override
    public byte[] encode() {
        AppMethodBeat.i(50992);
        byte flags = 0x00;
        // The address bit and the charset bits are ORed in only when hasAddress is true.
        flags = secure ? (byte) 0x40 : 0x00;

        byte[] addrBytes = null;
        int addressLen = 0;
        int start = 1;
        if (hasAddress) {
            flags |= 0x80;
            start += 2;
            // If getBytes fails, for example on an unknown charset, addressLen stays 0. The buffer
            // is then sized without the address and a zero length is written.
            try {
                addrBytes = address.getBytes(charset);
                addressLen = addrBytes.length;
                start += addressLen;
            } catch (Exception e) {
            }
            flags |= getCharsetFlag(charset);
        }

        // The total size is 1 flag byte, plus 2 and the address length when an address is present,
        // plus 8 for the session. Example: a 5-byte address gives 1 + 2 + 5 + 8 = 16.
        start += 8;
        byte[] buf = new byte[start];
        start = 0;
        start += ByteUtils.writeByte(flags, buf, start);
        if (hasAddress) {
            start += ByteUtils.writeShort(addressLen, buf, start);
            if (addrBytes != null) {
                start += ByteUtils.copyBytes(addrBytes, 0, buf, start, addressLen);
            }
        }
        start += ByteUtils.writeLong(sessionId, buf, start);
        AppMethodBeat.o(50992);
        return buf;
    }
}
