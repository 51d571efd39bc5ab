/*
 * Holds fixed strings shared by the plugin loader: six fully qualified stub activity class names,
 * a plugin package name, the stub package prefix and a map key.
 */
package com.cyrotec.app.dynamicload.ymtinternal;

public class Constants {
    public final static String singleTopActivityStub = "com.cyrotec.app.dynamicload.stub.ActivityStub$SingleTop";
    public final static String singleTaskActivityStub = "com.cyrotec.app.dynamicload.stub.ActivityStub$SingleTask";
    public final static String singleTaskTranslucentActivityStub = "com.cyrotec.app.dynamicload.stub.ActivityStub$SingleTask$Translucent";
    public final static String singleInstanceActivityStub = "com.cyrotec.app.dynamicload.stub.ActivityStub$SingleInstance";
    public final static String standardActivityStub = "com.cyrotec.app.dynamicload.stub.ActivityStub$Standard";
    public final static String standardTranslucentActivityStub = "com.cyrotec.app.dynamicload.stub.ActivityStub$Standard$Translucent";

    public final static String pluginPackageName = "com.cyrotec.app.ymtplugin";

    /**
     * Ends with a dot, so a class name can be tested against the stub package by prefix; every
     * stub name above starts with it.
     */
    public final static String stubPackagePrefix = "com.cyrotec.app.dynamicload.stub.";

    public final static String lazyPluginsKey = "lazyPlugins";

}
