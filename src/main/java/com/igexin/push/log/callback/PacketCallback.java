package com.igexin.push.log.callback;

/**
 * Told the outcome of a sent reply packet.
 */
public interface PacketCallback {
}
