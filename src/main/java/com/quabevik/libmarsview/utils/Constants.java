package com.quabevik.libmarsview.utils;

import java.util.Arrays;
import java.util.List;

/**
 * describe:常量
 */
public class Constants {

    /**
     * 可缓存资源的后缀：图片与 js/css
     */
    public static final List<String> CACHE_EXTENSIONS = Arrays.asList("jpg", "jpeg", "png", "gif", "js", "css");
}
