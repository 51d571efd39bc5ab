/*
 * Queries and installs APK packages through the Android package manager. It can check whether a
 * package is installed or has a data directory, find an installed package's APK path, and launch
 * the system installer for a file. It reads signing certificates either from an installed package
 * or, through reflection on the hidden PackageParser, from an APK file. Two private helpers check
 * and open the unknown-sources install permission. getApkSourceDir and getApkSignature log their
 * failures through LocalLog and return null.
 */
package com.cyrotec.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.List;

/**
 * APK工具方法集
 */
public class ApkUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Only checks whether the path /data/data/<packageName> exists, without asking the package
     * manager. A null name is concatenated as "null".
     */
    public static boolean hasAppDataDir(String packageName) {
        AppMethodBeat.i(70478);
        // A supported patch result replaces the whole method. Every method here follows this
        // pattern and calls AppMethodBeat.o before each return.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{packageName}, null, changeQuickRedirect, true, 2528,
                new Class[]{String.class}, boolean.class);
        if (proxyResult.isSupported) {
            boolean patched = (Boolean) proxyResult.result;
            AppMethodBeat.o(70478);
            return patched;
        }
        final File file = new File("/data/data/" + packageName);
        boolean exists = file.exists();
        AppMethodBeat.o(70478);
        return exists;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        AppMethodBeat.i(70479);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, packageName}, null, changeQuickRedirect,
                true, 2529, new Class[]{Context.class, String.class}, boolean.class);
        if (proxyResult.isSupported) {
            boolean patched = (Boolean) proxyResult.result;
            AppMethodBeat.o(70479);
            return patched;
        }
        // Scans the installed packages the platform lets this app see and compares names ignoring
        // case, so "Com.Example" matches "com.example". A null packageName never matches and gives
        // false.
        List<PackageInfo> pInfos = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < pInfos.size(); i++) {
            if (pInfos.get(i).packageName.equalsIgnoreCase(
                packageName)) {
                AppMethodBeat.o(70479);
                return true;
            }
        }
        AppMethodBeat.o(70479);
        return false;
    }

    public static String getApkSourceDir(Context context, String packageName) {
        AppMethodBeat.i(70480);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, packageName}, null, changeQuickRedirect,
                true, 2530, new Class[]{Context.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            String patched = (String) proxyResult.result;
            AppMethodBeat.o(70480);
            return patched;
        }
        // A null or empty name returns null without a package-manager call, and an unknown package
        // is logged and also gives null.
        if (TextUtils.isEmpty(packageName)) {
            AppMethodBeat.o(70480);
            return null;
        }
        ApplicationInfo topInfo;
        String apkSourcePath = null;
        try {
            topInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
            // sourceDir is the full path of the installed base APK.
            apkSourcePath = topInfo.sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        AppMethodBeat.o(70480);
        return apkSourcePath;
    }

    /**
     * 使用系统应用安装 APP
     */
    public static void installApk(Context context, String filePah) {
        AppMethodBeat.i(70481);
        if (PatchProxy.proxy(new Object[]{context, filePah}, null, changeQuickRedirect, true, 2531,
                new Class[]{Context.class, String.class}, void.class).isSupported) {
            AppMethodBeat.o(70481);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri contentUri = FileProvider.getUriForFile(context,
                        BaseYMTApp.getApp().getPackageName() + ".fileProvider",
                        new File(filePah) );
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(filePah)), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Both branches set FLAG_ACTIVITY_NEW_TASK, so context need not be an Activity here.
        context.startActivity(intent);
        AppMethodBeat.o(70481);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private static boolean canInstallUnknownApps(Context context) {
        AppMethodBeat.i(70482);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2532,
                new Class[]{Context.class}, boolean.class);
        if (proxyResult.isSupported) {
            boolean patched = (Boolean) proxyResult.result;
            AppMethodBeat.o(70482);
            return patched;
        }
        boolean flag = false;
        // A null context gives false; otherwise canRequestPackageInstalls reports whether this app
        // may ask to install packages.
        if (context == null) {
            AppMethodBeat.o(70482);
            return flag;
        }
        flag = context.getPackageManager().canRequestPackageInstalls();
        AppMethodBeat.o(70482);
        return flag;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void openUnknownSourcesSettings(Context context) {
        AppMethodBeat.i(70483);
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2533,
                new Class[]{Context.class}, void.class).isSupported) {
            AppMethodBeat.o(70483);
            return;
        }
        if (context == null) {
            AppMethodBeat.o(70483);
            return;
        }
        // Opens the screen where the user lets this app install unknown apps. context must be an
        // Activity, because it is cast for startActivityForResult, and the user's return arrives
        // in its onActivityResult with request code 1111.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ((Activity) context).startActivityForResult(intent, 1111);
        AppMethodBeat.o(70483);
    }

    public static String getApkSignature(String apkPath) {
        AppMethodBeat.i(70484);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{apkPath}, null, changeQuickRedirect, true, 2534,
                new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            String patched = (String) proxyResult.result;
            AppMethodBeat.o(70484);
            return patched;
        }
        // PackageParser is not public SDK API, so every step is reflective. Any exception, from a
        // missing class or method to an empty signature array, is logged and null is returned.
        String PATH_PackageParser = "android.content.pm.PackageParser";
        try {
            // 这是一个Package 解释器, 是隐藏的
            // 构造函数的参数只有一个, apk文件的路径
            Class<?> pkgParserCls = Class.forName(PATH_PackageParser);
            Constructor<?> pkgParserCt = pkgParserCls.getConstructor(String.class);
            // 实例化PackageParser
            Object pkgParser = pkgParserCt.newInstance(apkPath);
            // 这个是与显示有关的, 里面涉及到一些像素显示等等, 我们使用默认的情况
            DisplayMetrics metrics = new DisplayMetrics();
            metrics.setToDefaults();
            final File sourceFile = new File(apkPath);
            // 方法的签名, 其中有四个参数
            Method pkgParser_parsePackageMtd = pkgParserCls.getDeclaredMethod("parsePackage", File.class, String.class, DisplayMetrics.class, int.class);
            // 调用 parsePackage 获得mPkgInfo
            Object pkgParserPkg = pkgParser_parsePackageMtd.invoke(pkgParser, sourceFile, apkPath, metrics, PackageManager.GET_SIGNATURES);

            // The first parameter type comes from the runtime class of the object that
            // parsePackage returned, so the lookup needs no compile-time reference to that hidden
            // class.
            Method pkgParser_collectCertificatesMtd = pkgParserCls.getDeclaredMethod("collectCertificates", pkgParserPkg.getClass(), int.class);
            pkgParser_collectCertificatesMtd.invoke(pkgParser, pkgParserPkg, PackageManager.GET_SIGNATURES);
            // 应用程序签名, 这里返回的是一个签名的数组, (因为可能进行多次签名)
            Signature[] ass = (Signature[]) pkgParserPkg.getClass().getDeclaredField("mSignatures").get(pkgParserPkg);
            // Only the first certificate is returned, as the hex string from
            // Signature.toCharsString; getInstalledSignature returns the same format, so the two
            // results can be compared directly.
            String signature = ass[0].toCharsString();
            AppMethodBeat.o(70484);
            return signature;
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        AppMethodBeat.o(70484);
        return null;
    }

    public static String getInstalledSignature(Context context, String packageName) {
        AppMethodBeat.i(70485);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, packageName}, null, changeQuickRedirect,
                true, 2535, new Class[]{Context.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            String patched = (String) proxyResult.result;
            AppMethodBeat.o(70485);
            return patched;
        }
        // 检索所有已安装的应用程序包
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(PackageManager.GET_SIGNATURES);
        // 遍历，找到包名为packageName的应用程序
        for (PackageInfo packageInfo : packages) {
            // Unlike in isPackageInstalled, names are compared case-sensitively here. Only the
            // first signature is returned, and null means no package matched.
            if (packageInfo.packageName.equals(packageName)) {
                String signature = packageInfo.signatures[0].toCharsString();
                AppMethodBeat.o(70485);
                return signature;
            }
        }
        AppMethodBeat.o(70485);
        return null;
    }
}
