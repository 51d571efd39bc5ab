/*
 * Mutable holder of a single int code, set at construction and changeable later.
 */
package com.cyrotec.app.permission.entry;

public class CancelInfo {

    private int code;

    public CancelInfo(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

}
