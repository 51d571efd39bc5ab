/*
 * Static helpers for the app's version code, MD5 hex digests, and conversions between Bitmap,
 * Drawable and byte arrays. Each method first offers the call to PatchProxy and returns the
 * patch's result when isSupported is true; otherwise it runs its own body. Every return path
 * closes the AppMethodBeat trace marker opened at entry. md5 builds its output with bytesToHex.
 * bitmapToBytes, drawableToBitmap and bitmapToDrawable return null for null input rather than
 * throwing.
 */
package com.cyrotec.app.internet.ymtinternal.cache;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

@NBSInstrumented
public class Utils {
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Reads the versionCode of this app's own package from PackageManager. If the package name is
     * not found, it logs the error and returns 1 instead of throwing.
     */
    public static int getVersionCode(Context ctx) {
        AppMethodBeat.i(69085);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ctx}, null, quickRedirect, true, 739, new Class[]{Context.class}, Integer.TYPE);
        if (result.isSupported) {
            int intValue = ((Integer) result.result).intValue();
            AppMethodBeat.o(69085);
            return intValue;
        }
        try {
            int i = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
            AppMethodBeat.o(69085);
            return i;
        } catch (PackageManager.NameNotFoundException e) {
            LocalLog.log(e);
            e.printStackTrace();
            AppMethodBeat.o(69085);
            return 1;
        }
    }

    /**
     * Returns the MD5 hex digest of the string, or its hash code if MD5 is unavailable.
     *
     * @param password
     * @return
     */
    public static String md5(String password) {
        String str;
        AppMethodBeat.i(69086);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{password}, null, quickRedirect, true, 740, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            str = (String) result.result;
            AppMethodBeat.o(69086);
            return str;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(password.getBytes());
            str = bytesToHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            LocalLog.log(e);
            str = String.valueOf(password.hashCode());
        }
        AppMethodBeat.o(69086);
        return str;
    }

    /**
     * Converts a byte array to a hex string.
     *
     * @param bytes the bytes to convert
     * @return a string of hex digits, with two digits corresponding to each
     * byte in the input.
     */
    public static String bytesToHex(byte[] bytes) {
        AppMethodBeat.i(69087);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bytes}, null, quickRedirect, true, 741, new Class[]{byte[].class}, String.class);
        if (result.isSupported) {
            String str = (String) result.result;
            AppMethodBeat.o(69087);
            return str;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            String hexString = Integer.toHexString(bytes[i] & 255);
            if (hexString.length() == 1) {
                sb.append('0');
            }
            sb.append(hexString);
        }
        String sb2 = sb.toString();
        AppMethodBeat.o(69087);
        return sb2;
    }

    /**
     * Bitmap to byte[]
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        AppMethodBeat.i(69088);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bitmap}, null, quickRedirect, true, 742, new Class[]{Bitmap.class}, byte[].class);
        if (result.isSupported) {
            byte[] bArr = (byte[]) result.result;
            AppMethodBeat.o(69088);
            return bArr;
        } else if (bitmap == null) {
            AppMethodBeat.o(69088);
            return null;
        } else {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect here. The result is the
            // encoded PNG file, not raw pixel data.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] toByteArray = baos.toByteArray();
            AppMethodBeat.o(69088);
            return toByteArray;
        }
    }

    /**
     * By the byte [] to Bitmap
     */
    public static Bitmap bytesToBitmap(byte[] bytes) {
        AppMethodBeat.i(69089);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bytes}, null, quickRedirect, true, 743, new Class[]{byte[].class}, Bitmap.class);
        if (result.isSupported) {
            Bitmap bitmap = (Bitmap) result.result;
            AppMethodBeat.o(69089);
            return bitmap;
        }
        // Decodes the whole array from offset 0. A null array throws NullPointerException when
        // bytes.length is read.
        Bitmap decodeByteArray = NBSBitmapFactoryInstrumentation.decodeByteArray(bytes, 0, bytes.length);
        AppMethodBeat.o(69089);
        return decodeByteArray;
    }

    /**
     * Drawable to for the Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        AppMethodBeat.i(69090);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{drawable}, null, quickRedirect, true, 744, new Class[]{Drawable.class}, Bitmap.class);
        if (result.isSupported) {
            Bitmap bitmap = (Bitmap) result.result;
            AppMethodBeat.o(69090);
            return bitmap;
        } else if (drawable == null) {
            AppMethodBeat.o(69090);
            return null;
        } else {
            // Drawables without an intrinsic size report -1, and createBitmap rejects sizes below
            // 1, so each side is clamped to at least 1 pixel. A drawable reporting -1 for both
            // sides therefore yields a 1x1 bitmap.
            int width = Math.max(1, drawable.getIntrinsicWidth());
            int height = Math.max(1, drawable.getIntrinsicHeight());
            // -1 is PixelFormat.OPAQUE, so opaque drawables get RGB_565 with no alpha channel, and
            // all others get ARGB_8888 to keep transparency.
            Bitmap bitmap2 = Bitmap.createBitmap(width, height, drawable.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap2);
            // The drawable keeps these bounds after the call, which changes how it draws wherever
            // else it is used.
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            AppMethodBeat.o(69090);
            return bitmap2;
        }
    }

    /**
     * Bitmap to Drawable
     */
    public static Drawable bitmapToDrawable(Bitmap bitmap) {
        AppMethodBeat.i(69091);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bitmap}, null, quickRedirect, true, 745, new Class[]{Bitmap.class}, Drawable.class);
        if (result.isSupported) {
            Drawable drawable = (Drawable) result.result;
            AppMethodBeat.o(69091);
            return drawable;
        } else if (bitmap == null) {
            AppMethodBeat.o(69091);
            return null;
        } else {
            BitmapDrawable drawableResult = new BitmapDrawable(bitmap);
            // Setting the target density to the bitmap's own density keeps the drawable's
            // intrinsic size equal to the bitmap's pixel size instead of scaling it.
            drawableResult.setTargetDensity(bitmap.getDensity());
            AppMethodBeat.o(69091);
            return drawableResult;
        }
    }


}
