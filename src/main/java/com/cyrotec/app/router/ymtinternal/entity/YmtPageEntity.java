/*
 * Mutable holder of page routing data; both maps start empty, and the other fields stay null until
 * they are assigned.
 */
package com.cyrotec.app.router.ymtinternal.entity;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class YmtPageEntity {
    public Map<String, String> paraMap = new HashMap<>();
    public Map<String, String> localKeyCast = new HashMap<>();
    public Intent intent;
    public String packageName;
    public String page_id;
    public String act_name;
}
