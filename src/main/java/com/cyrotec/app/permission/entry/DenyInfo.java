/*
 * Mutable holder that pairs an int code with a list of denied permission strings; the list
 * reference is stored and returned exactly as passed in.
 */
package com.cyrotec.app.permission.entry;

import java.util.List;

public class DenyInfo {

    private int code;
    private List<String> deniedPermissions;

    public DenyInfo(int code, List<String> deniedPermissions) {
        this.code = code;
        this.deniedPermissions = deniedPermissions;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<String> getDeniedPermissions() {
        return deniedPermissions;
    }

    public void setDeniedPermissions(List<String> deniedPermissions) {
        this.deniedPermissions = deniedPermissions;
    }

}
