/*
 * Builds one InstantLogEntity through chained calls and queues it with InstantLogManager. A caller
 * sets the event, optional extras and a message, picks a level through info, warning or error,
 * then calls submit. submit stamps the channel, app version and time, and drops the entry if the
 * event or level is empty. Each builder wraps a single entity object.
 */
package com.cyrotec.app.log.instantlog;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.application.BaseYMTApp;

import java.util.HashMap;
import java.util.Map;

public class InstantLogBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String LEVEL_INFO = "info";
    public static final String LEVEL_WARNING = "warning";
    public static final String LEVEL_ERROR = "error";

    // define our data fields
    private InstantLogEntity entity;

    public InstantLogBuilder() {
        entity = new InstantLogEntity();
    }

    public InstantLogBuilder event(String event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 930, new Class[]{String.class}, InstantLogBuilder.class);
        if (proxyResult.isSupported) {
            return (InstantLogBuilder) proxyResult.result;
        }
        entity.setEvent(event);
        return this;
    }

    /**
     * Creates the extras map on first use; a repeated key overwrites the earlier value, so
     * extra("a","1").extra("a","2") leaves a=2.
     */
    public InstantLogBuilder extra(String key, String value) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 931, new Class[]{String.class, String.class}, InstantLogBuilder.class);
        if (proxyResult.isSupported) {
            return (InstantLogBuilder) proxyResult.result;
        }
        Map<String, String> extras = entity.getExtras();
        if (extras == null) {
            extras = new HashMap<String, String>();
        }
        extras.put(key, value);
        entity.setExtras(extras);
        return this;

    }

    public InstantLogBuilder message(String message) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 932, new Class[]{String.class}, InstantLogBuilder.class);
        if (proxyResult.isSupported) {
            return (InstantLogBuilder) proxyResult.result;
        }
        entity.setMessage(message);
        return this;
    }

    public void submit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 933, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Channel, version and timestamp are written before validation, so even a rejected entry
        // is modified. The timestamp is milliseconds since the epoch at the time of submit.
        entity.setChannel("0");
        entity.setAppVersion(BaseYMTApp.getApp().getAppInfo().getAppVersion());
        entity.setTimestamp(System.currentTimeMillis());
        // Ensures that every queued entry has a non-null extras map.
        if (entity.getExtras() == null) {
            entity.setExtras(new HashMap<String, String>());
        }
        // check
        if (TextUtils.isEmpty(entity.getEvent())) {
            return;
        }
        if (TextUtils.isEmpty(entity.getLevel())) {
            return;
        }
        // The entity itself is queued, not a copy, so later builder calls or a second submit act
        // on the object already queued.
        InstantLogManager.getInstance().add(entity);
    }

    /**
     * Private, so a level can be set only to one of the three constants, through info, warning or
     * error.
     */
    private InstantLogBuilder setLevel(String level) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{level}, this, changeQuickRedirect, false, 934, new Class[]{String.class}, InstantLogBuilder.class);
        if (proxyResult.isSupported) {
            return (InstantLogBuilder) proxyResult.result;
        }
        entity.setLevel(level);
        return this;
    }

    public InstantLogBuilder info() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 935, new Class[0], InstantLogBuilder.class);
        if (proxyResult.isSupported) {
            return (InstantLogBuilder) proxyResult.result;
        }
        return setLevel(LEVEL_INFO);
    }

    public InstantLogBuilder warning() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 936, new Class[0], InstantLogBuilder.class);
        if (proxyResult.isSupported) {
            return (InstantLogBuilder) proxyResult.result;
        }
        return setLevel(LEVEL_WARNING);
    }

    public InstantLogBuilder error() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 937, new Class[0], InstantLogBuilder.class);
        if (proxyResult.isSupported) {
            return (InstantLogBuilder) proxyResult.result;
        }
        return setLevel(LEVEL_ERROR);
    }

    /**
     * Returns the live entity, so changes made through it show up in what submit queues.
     */
    public InstantLogEntity getEntity() {
        return entity;
    }
}
