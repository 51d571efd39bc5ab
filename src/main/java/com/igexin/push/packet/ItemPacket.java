/*
 * Encodes one type-length-value entry for the list in ItemListPacket. decode does nothing, because
 * ItemListPacket parses the entries inline.
 */
package com.igexin.push.packet;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class ItemPacket extends BasePacket {

    public byte type;
    public Object value;

    @Override
    public void decode(byte[] buffer) {
    }

    @Override
    public byte[] encode() {
        AppMethodBeat.i(50988);
        byte[] valueBytes = null;
        // Types 1, 2 and 4 need a String value, which is encoded with the platform default
        // charset. Type 3 and any other type produce no bytes, so encode returns null.
        if (type == 1 || type == 2) {
            valueBytes = ((String) value).getBytes();
        } else if (type == 3) {

        } else if (type == 4) {
            valueBytes = ((String) value).getBytes();
        }

        byte[] buf = null;
        if (valueBytes != null) {
            buf = new byte[valueBytes.length + 2];
            buf[0] = type;
            // The length byte keeps only the low 8 bits of the value's length.
            buf[1] = (byte) valueBytes.length;
            System.arraycopy(valueBytes, 0, buf, 2, valueBytes.length);
        }
        AppMethodBeat.o(50988);
        return buf;
    }
}
