package com.quabevik.libmarsview.cache;

/**
 * describe:资源缓存
 */
public interface ICache {

    boolean supports(String url);

    boolean put(String url, byte[] data);

    CacheEntry get(String url);

    boolean remove(String url);
}
