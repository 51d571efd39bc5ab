package com.igexin.push.packet;

/**
 * A push protocol packet that turns itself into bytes and back. Its command byte names the packet
 * type; the low bits of a packet's flag byte name the charset of its strings.
 */
public abstract class BasePacket {
    private static final String[] CHARSETS = {"UTF-8", "UTF-16", "GBK", "ISO-8859-1"};

    public int command;
    public int encodeFlags;
    public int headerFlags;

    public abstract void decode(byte[] buffer);

    public abstract byte[] encode();

    protected String getCharset(byte flags) {
        int index = flags & 0x0F;
        return index < CHARSETS.length ? CHARSETS[index] : CHARSETS[0];
    }

    protected int getCharsetFlag(String charset) {
        for (int i = 0; i < CHARSETS.length; i++) {
            if (CHARSETS[i].equalsIgnoreCase(charset)) {
                return i;
            }
        }
        return 0;
    }
}
