/*
 * Bitmap helpers that crop and scale a region, encode a bitmap to bytes in a chosen format, and
 * mirror an image left to right. The methods do not share state. compressToBytes returns encoded
 * bytes, and the other two return bitmaps built with Bitmap.createBitmap, except that scaleBitmap
 * returns its input when a size is invalid.
 */
package com.alibaba.security.biometrics.build;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.alibaba.security.biometrics.util.LogUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapUtil {
    /**
     * 对Bitmap进行resize
     */
    public static Bitmap scaleBitmap(final Bitmap bitmap, final int x, final int y, int width,
                                     int height, float scaleFactor) {
        AppMethodBeat.i(36795);
        LogUtil.d("resizing, x=" + x + ",y=" + y + ",w=" + width + ",h=" + height + "scale=" + scaleFactor);
        // A zero or negative size on the source or on the requested region skips scaling and
        // returns the original bitmap unchanged.
        if (bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0 || width <= 0 || height <= 0) {
            AppMethodBeat.o(36795);
            return bitmap;
        }
        Matrix matrix = new Matrix();
        // One factor scales both axes, so a 200x100 region at scale 0.5 comes out 100x50.
        matrix.postScale(scaleFactor, scaleFactor);
        Bitmap bmap = Bitmap.createBitmap(bitmap, x, y, width, height, matrix, true);
        AppMethodBeat.o(36795);
        return bmap;
    }

    public static byte[] compressToBytes(final Bitmap bitmap, final Bitmap.CompressFormat format, int quality) {
        AppMethodBeat.i(36796);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            bitmap.compress(format, quality, out);// 压缩bitmap到输出流中
            return out.toByteArray();
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            AppMethodBeat.o(36796);
        }
    }

    /**
     * 镜像翻转
     */
    public static Bitmap flipHorizontal(Bitmap bitmap) {
        AppMethodBeat.i(36797);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The result is a blank ARGB_8888 bitmap of the source size, whatever config the source
        // had.
        Bitmap btm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(btm);

        Matrix m = new Matrix();
        m.postScale(-1, 1);   //镜像水平翻转
        // postScale(-1, 1) negates x. createBitmap shifts the mirrored output back to the origin,
        // so newBmp is still width by height.
        Bitmap newBmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);

        // Both rects are width by height, so the mirrored image is copied one-to-one onto the
        // result.
        canvas.drawBitmap(newBmp, new Rect(0,0,newBmp.getWidth(),newBmp.getHeight())
                , new Rect(0,0,width,height),null);

        AppMethodBeat.o(36797);
        return btm;
    }
}
