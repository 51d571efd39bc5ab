package com.cyrotec.app.dynamicload.log;

/**
 * 日志工具，支持用户自定义
 */
public interface Logger {
    /**
     * 输出info日志
     *
     * @param tag   tag
     * @param format 日志内容
     */
    void info(String tag, String format);

    /**
     * 输出error日志
     *
     * @param tag   tag
     * @param format 日志内容
     */
    void error(String tag, String format);

    /**
     * 输出warn日志
     *
     * @param tag   tag
     * @param format 日志内容
     */
    void warn(String tag, String format);

    /**
     * 输出verbose日志
     *
     * @param tag   tag
     * @param format 日志内容
     */
    void verbose(String tag, String format);

    /**
     * 输出debug日志
     *
     * @param tag   tag
     * @param format 日志内容
     */
    void debug(String tag, String format);

}
