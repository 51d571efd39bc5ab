package com.igexin.base.util.bytes;

/**
 * Big-endian reads and writes of the push packets' fields; each write returns the bytes it wrote.
 */
public final class ByteUtils {
    private ByteUtils() {
    }

    public static int readByte(byte[] buf, int pos) {
        return buf[pos] & 0xFF;
    }

    public static int readShort(byte[] buf, int pos) {
        return (buf[pos] & 0xFF) << 8 | buf[pos + 1] & 0xFF;
    }

    public static int readInt(byte[] buf, int pos) {
        return readShort(buf, pos) << 16 | readShort(buf, pos + 2);
    }

    public static long readLong(byte[] buf, int pos) {
        return (long) readInt(buf, pos) << 32 | readInt(buf, pos + 4) & 0xFFFFFFFFL;
    }

    public static int writeByte(int value, byte[] buf, int pos) {
        buf[pos] = (byte) value;
        return 1;
    }

    public static int writeShort(int value, byte[] buf, int pos) {
        buf[pos] = (byte) (value >> 8);
        buf[pos + 1] = (byte) value;
        return 2;
    }

    public static int writeInt(int value, byte[] buf, int pos) {
        writeShort(value >> 16, buf, pos);
        return 2 + writeShort(value, buf, pos + 2);
    }

    public static int writeLong(long value, byte[] buf, int pos) {
        writeInt((int) (value >> 32), buf, pos);
        return 4 + writeInt((int) value, buf, pos + 4);
    }

    public static int copyBytes(byte[] src, int srcPos, byte[] dst, int dstPos, int length) {
        System.arraycopy(src, srcPos, dst, dstPos, length);
        return length;
    }

    public static byte[] intToBytes(int value) {
        byte[] buf = new byte[4];
        writeInt(value, buf, 0);
        return buf;
    }

    /** 7-bit groups, most significant first; every byte but the last has its top bit set. */
    public static byte[] toVarIntBytes(int value) {
        int count = 1;
        for (int v = value >>> 7; v != 0; v >>>= 7) {
            count++;
        }
        byte[] buf = new byte[count];
        for (int i = count - 1; i >= 0; i--) {
            buf[i] = (byte) ((value & 0x7F) | (i == count - 1 ? 0 : 0x80));
            value >>>= 7;
        }
        return buf;
    }
}
