package com.igexin.push.core.report;

/**
 * Builds one "|"-separated report line (or lines) starting with the given prefix.
 */
public interface LogFormatter {
    String format(boolean flag, String start);
}
