/*
 * Resolves an optional charset, falling back to the platform default charset when none is given.
 */
package com.quabevik.libmarsview.utils.io;

import java.nio.charset.Charset;

/**
 * describe:字符集工具
 */
public class Charsets {

    /**
     * 为 null 时返回平台默认字符集
     */
    public static Charset toCharset(Charset charset) {
        return charset == null ? Charset.defaultCharset() : charset;
    }
}
