/*
 * Builds and parses a result packet that carries a list of typed items, command code 4. decode
 * expects an 8-byte sequenceNumber, a resultCode byte and a 4-byte flags int, then at offset 13 a
 * byte count for the item region. After the items come optional entries of a type byte, a length
 * byte and a value, and then an optional one-byte-length UTF-8 message. encode writes the
 * sequenceNumber and one int that packs resultCode into its top byte with flags. It then writes
 * the byte length of the concatenated ItemPacket encodings, the item bytes, and the
 * length-prefixed message.
 */
package com.igexin.push.packet;

import com.igexin.base.util.bytes.ByteUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ItemListPacket extends BasePacket {

    public long sequenceNumber;
    public byte resultCode;
    public int flags;
    public String message;
    public List<ItemPacket> items;

    public ItemListPacket() {
        this.command = 4;
        this.encodeFlags = 20;
    }

    private String decodeString(byte[] buffer, int start, int len) {
        AppMethodBeat.i(50986);
        String str;
        try {
            str = new String(buffer, start, len, "UTF-8");
        } catch (Exception e) {
            str = "";
        }
        AppMethodBeat.o(50986);
        return str;
    }

    @Override
    public void decode(byte[] buffer) {
        AppMethodBeat.i(50985);
        sequenceNumber = ByteUtils.readLong(buffer, 0);
        resultCode = buffer[8];
        flags = ByteUtils.readInt(buffer, 9) & 0xFFFFFFFF;

        // The item section starts at 13, which is 8 + 1 + 4.
        int start = 13;
        if (buffer.length > start) {
            // itemsLen is the total byte length of the item region, not a count of items. The loop
            // runs until the cursor reaches 14 + itemsLen. Example: itemsLen 6 with values of 2
            // and 0 bytes puts the first item at 14 and moves to 18, then moves the second to 20,
            // where the loop stops.
            int itemsLen = buffer[start] & 0xFF;
            start++;
            if (itemsLen > 0) {
                items = new ArrayList<ItemPacket>();
                while (start < 14 + itemsLen) {
                    ItemPacket item = new ItemPacket();
                    items.add(item);

                    int itemType = ByteUtils.readByte(buffer, start) & 0xFF;
                    start++;

                    int itemLen = ByteUtils.readByte(buffer, start) & 0xFF;
                    start++;

                    item.type = (byte) itemType;
                    // Only types 1 and 4 get a string value. Other types just skip their bytes and
                    // leave value null.
                    if (itemType == 1 || itemType == 4) {
                        if (itemLen > 0) {
                            try {
                                item.value = new String(buffer, start, itemLen, "UTF-8");
                            } catch (Exception e) {
                            }
                        }
                    }

                    start += itemLen;
                }
            }
        }

        // The message is read only when bytes remain after the items.
        if (buffer.length > start) {
            int l = buffer[start] & 0xFF;
            start++;
            message = decodeString(buffer, start, l);
        }
        AppMethodBeat.o(50985);
    }

    @Override
    public byte[] encode() {
        AppMethodBeat.i(50987);
        byte[] itemsBytes = null;
        if (items != null && items.size() > 0) {
            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            // Items whose encode returns null, such as type 3, are skipped. itemsBytes is
            // refreshed after each write, so it holds everything written so far.
            for (ItemPacket md5 : items) {
                byte[] md5Bytes = md5.encode();
                if (md5Bytes == null) {
                    continue;
                }
                try {
                    bao.write(md5Bytes);
                    itemsBytes = bao.toByteArray();
                } catch (IOException e) {
                }
            }
            try {
                bao.close();
            } catch (IOException e) {
            }
        }

        int itemsLen = 0;
        // 12 is the 8-byte sequenceNumber plus the 4-byte packed int. The 1 + 1 are the item
        // length byte and the message length byte.
        int bytesLen = 12;
        itemsLen = (itemsBytes != null) ? itemsBytes.length : 0;
        bytesLen += 1 + itemsLen + 1;
        // message must be non-null. It is encoded with the platform default charset, while decode
        // reads it as UTF-8.
        byte[] messageBytes = message.getBytes();
        bytesLen += messageBytes.length;

        byte[] buf = new byte[bytesLen];
        int pos = 0;
        pos += ByteUtils.writeLong(sequenceNumber, buf, pos);
        // resultCode fills bits 24 to 31. Any flags bits at 24 or above are ORed into the same
        // positions.
        pos += ByteUtils.writeInt((resultCode & 0xFF) << 24 | flags, buf, pos);
        // Only the low 8 bits of the item byte length are written.
        pos += ByteUtils.writeByte(itemsLen, buf, pos);
        if (itemsLen > 0) {
            pos += ByteUtils.copyBytes(itemsBytes, 0, buf, pos, itemsLen);
        }

        messageBytes = message.getBytes();
        pos += ByteUtils.writeByte(messageBytes.length, buf, pos);
        System.arraycopy(messageBytes, 0, buf, pos, messageBytes.length);
        pos += messageBytes.length;
        AppMethodBeat.o(50987);
        return buf;
    }
}
