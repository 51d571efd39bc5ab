/*
 * Round-trips three packet types: public fields are set, encoded, decoded into a fresh instance
 * and compared. In the last case the bytes of a LoginPacket are decoded by a LoginResultPacket.
 */
package com.igexin.push.packet;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PacketCodecTest {

    @Test
    public void packetsReadBackWhatTheyWrite() {
        // A 300-byte payload needs a two-byte length (0x82 0x2C); the text keeps its charset.
        char[] chars = new char[300];
        Arrays.fill(chars, 'x');
        DataPacket data = new DataPacket();
        // 40000 is above Short.MAX_VALUE (32767), so it would not survive a signed 16-bit field.
        data.messageId = 40000;
        data.payload = new String(chars);
        // Non-ASCII text with charset GBK; the fresh instance reads "GBK" back, so the charset
        // comes from the bytes.
        data.text = "标题";
        data.charset = "GBK";
        byte[] bytes = data.encode();
        // 0x82 is 0x80 plus 2 and 0x2C is 44, and 2 × 128 + 44 is 300.
        assertEquals((byte) 0x82, bytes[3]);
        assertEquals((byte) 0x2C, bytes[4]);
        DataPacket read = new DataPacket();
        read.decode(bytes);
        assertEquals(40000, read.messageId);
        assertEquals("GBK", read.charset);
        assertEquals(data.payload, read.payload);
        assertEquals("标题", read.text);

        // Flag 0xC0 carries the payload as raw bytes.
        ExtendedPacket ext = new ExtendedPacket();
        ext.flags = 0xC0;
        // Needs more than 32 bits, so the check holds only if the whole long is kept.
        ext.timestamp = 1700000000123L;
        ext.title = "t";
        ext.payload = new byte[]{1, 2, 3};
        ext.extraData = new byte[]{9};
        ext.subject = "s";
        ExtendedPacket extRead = new ExtendedPacket();
        extRead.decode(ext.encode());
        assertEquals(1700000000123L, extRead.timestamp);
        assertArrayEquals(new byte[]{1, 2, 3}, (byte[]) extRead.payload);
        assertArrayEquals(new byte[]{9}, (byte[]) extRead.extraData);
        assertEquals("s", extRead.subject);

        LoginPacket login = new LoginPacket();
        login.hasAddress = true;
        login.address = "127.0.0.1:5224";
        login.charset = "UTF-8";
        login.secure = true;
        // A negative id checks that the sign comes back.
        login.sessionId = -2L;
        LoginResultPacket result = new LoginResultPacket();
        result.decode(login.encode());
        assertTrue(result.secure);
        assertEquals("127.0.0.1:5224", result.address);
        assertEquals(-2L, result.sessionId);
    }
}
