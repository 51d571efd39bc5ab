package com.igexin.push.packet;

/**
 * A push protocol packet that turns itself into bytes and back.
 */
public abstract class BasePacket {
    public abstract void decode(byte[] buffer);

    public abstract byte[] encode();
}
