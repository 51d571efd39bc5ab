/*
 * Builds and parses a packet of four strings, command code 6. Each string is written in order as a
 * one-byte length followed by its bytes. Both constructors leave every field non-null, with null
 * turned into "", so encode can call getBytes directly. decode reads the four parts in the same
 * order as UTF-8, and on any failure it resets all four to "".
 */
package com.igexin.push.packet;

import com.igexin.base.util.bytes.ByteUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class StringsPacket extends BasePacket {

    String firstPart;
    String secondPart;
    String thirdPart;
    String fourthPart;

    public StringsPacket() {
        this.command = 6;
        this.encodeFlags = 20;
        firstPart = "";
        secondPart = "";
        thirdPart = "";
        fourthPart = "";
    }

    public StringsPacket(String firstPart, String secondPart, String thirdPart, String fourthPart) {
        AppMethodBeat.i(50978);
        this.command = 6;
        this.encodeFlags = 20;
        this.firstPart = (firstPart == null) ? "" : firstPart;
        this.secondPart = (secondPart == null) ? "" : secondPart;
        this.thirdPart = (thirdPart == null) ? "" : thirdPart;
        this.fourthPart = (fourthPart == null) ? "" : fourthPart;
        AppMethodBeat.o(50978);
    }

    @Override
    public void decode(byte[] bytes) {
        AppMethodBeat.i(50979);
        try {
            int pos = 0;
            // Each length is a single byte at the cursor, and the string takes the next len bytes.
            int len = ByteUtils.readByte(bytes, pos);
            pos++;
            firstPart = new String(bytes, pos, len, "utf-8");
            pos += len;

            len = ByteUtils.readByte(bytes, pos);
            pos++;
            secondPart = new String(bytes, pos, len, "utf-8");
            pos += len;

            len = ByteUtils.readByte(bytes, pos);
            pos++;
            thirdPart = new String(bytes, pos, len, "utf-8");
            pos += len;

            len = ByteUtils.readByte(bytes, pos);
            pos++;
            fourthPart = new String(bytes, pos, len, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            firstPart = "";
            secondPart = "";
            thirdPart = "";
            fourthPart = "";
        }
        AppMethodBeat.o(50979);
    }

    @Override
    public byte[] encode() {
        AppMethodBeat.i(50980);
        // Encoding uses the platform default charset, while decode uses UTF-8.
        byte[] secondPartBytes = secondPart.getBytes();

        byte[] firstPartBytes = firstPart.getBytes();

        byte[] thirdPartBytes = thirdPart.getBytes();

        byte[] fourthPartBytes = fourthPart.getBytes();

        // The 4 extra bytes are the four length prefixes. Example: "a", "bc", "" and "d" give 1 +
        // 2 + 0 + 1 + 4 = 8 bytes: 01 61 02 62 63 00 01 64.
        byte[] buffer = new byte[firstPartBytes.length + secondPartBytes.length + thirdPartBytes.length + fourthPartBytes.length + 4];
        int pos = 0;
        // Only the low 8 bits of each length are written, so each part matches its prefix only up
        // to 255 bytes.
        pos += ByteUtils.writeByte(firstPartBytes.length, buffer, pos);
        System.arraycopy(firstPartBytes, 0, buffer, pos, firstPartBytes.length);
        pos += firstPartBytes.length;

        pos += ByteUtils.writeByte(secondPartBytes.length, buffer, pos);
        System.arraycopy(secondPartBytes, 0, buffer, pos, secondPartBytes.length);
        pos += secondPartBytes.length;

        pos += ByteUtils.writeByte(thirdPartBytes.length, buffer, pos);
        System.arraycopy(thirdPartBytes, 0, buffer, pos, thirdPartBytes.length);
        pos += thirdPartBytes.length;

        pos += ByteUtils.writeByte(fourthPartBytes.length, buffer, pos);
        System.arraycopy(fourthPartBytes, 0, buffer, pos, fourthPartBytes.length);
        pos += fourthPartBytes.length;
        AppMethodBeat.o(50980);
        return buffer;
    }
}
