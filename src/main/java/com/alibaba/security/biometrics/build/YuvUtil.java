/*
 * Converts camera-style NV21 frames to and from Android images. An NV21 frame is a full-size Y
 * plane of width*height bytes followed by interleaved V,U bytes, each pair covering a 2x2 pixel
 * block, so it takes width*height*3/2 bytes. bitmapToNv21 fills a caller buffer from a Bitmap, and
 * nv21ToRgba expands NV21 into 4 bytes per pixel. nv21ToPng and nv21ToJpeg compress a frame into
 * an encoded byte array.
 */
package com.alibaba.security.biometrics.build;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.util.Log;

import com.alibaba.security.biometrics.face.auth.FaceImageUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.ByteArrayOutputStream;

public class YuvUtil {

    /**
     * Fills the caller's buffer in place, optionally after a 90-degree rotation that swaps width
     * and height. Odd sizes are trimmed to even, so a 641x481 bitmap is read as 640x480 and needs
     * 640*480*3/2 = 460800 bytes. Writes beyond a shorter buffer are skipped, and any Throwable is
     * printed rather than thrown.
     */
    public static void bitmapToNv21(byte[] yuv, Bitmap bitmap, boolean rotate) {
        AppMethodBeat.i(36822);
        Log.d("YUVUtil", "bitmap config is " + bitmap.getConfig().toString());
        try {
            if (rotate) {
                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                        matrix, true);
            }
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            if (bitmapWidth % 2 == 1) {
                bitmapWidth -= 1;
            }
            if (bitmapHeight % 2 == 1) {
                bitmapHeight -= 1;
            }
            if (bitmapWidth <= 0 || bitmapHeight <= 0) {
                AppMethodBeat.o(36822);
                return;
            }
            int[] pixels = new int[bitmapWidth * bitmapHeight];
            bitmap.getPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
            int position = 0;
            int offset = bitmapWidth * bitmapHeight;
            int pos = 0;
            for (int j = 0; j < bitmapHeight; j++) {
                for (int i = 0; i < bitmapWidth; i++) {
                    int R = (pixels[pos] & 0x00ff0000) >> 16;
                    int G = (pixels[pos] & 0x0000ff00) >> 8;
                    int B = (pixels[pos] & 0x000000ff) >> 0;
                    // Integer BT.601 limited-range conversion: the coefficients are scaled by 256,
                    // +128 rounds, and the offsets put Y near 16–235 and U,V around 128.
                    int tmpY = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                    int tmpU = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
                    int tmpV = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;
                    if (position < yuv.length) {
                        yuv[position++] = (byte) (tmpY < 0 ? 0 : (tmpY > 255 ? 255 : (byte) tmpY));
                    }
                    // pos equals j*width+i and width is even, so pos%2 tracks i%2; chroma is
                    // sampled from the top-left pixel of each 2x2 block and written V then U. The
                    // length-1 bound makes sure both bytes fit.
                    if (j % 2 == 0 && pos % 2 == 0 && offset < yuv.length - 1) {
                        yuv[offset++] = (byte) (tmpV < 0 ? 0 : (tmpV > 255 ? 255 : (byte) tmpV));
                        yuv[offset++] = (byte) (tmpU < 0 ? 0 : (tmpU <= 255 ? tmpU : 255));
                    }
                    pos++;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(36822);
    }

    /**
     * Checks both buffers before writing anything and throws on null or short input. For 640x480,
     * rgbBuf needs at least 1228800 bytes and yuv420sp at least 460800.
     */
    public static void nv21ToRgba(byte[] rgbBuf, byte[] yuv420sp, int width, int height) {
        AppMethodBeat.i(36821);
        final int frameSize = width * height;
        if (rgbBuf == null) {
            NullPointerException npe = new NullPointerException("buffer 'rgbBuf' is null");
            AppMethodBeat.o(36821);
            throw npe;
        }
        if (rgbBuf.length < frameSize * 4) {
            IllegalArgumentException iae = new IllegalArgumentException(
                    "buffer 'rgbBuf' size " + rgbBuf.length + " < minimum " + frameSize * 4);
            AppMethodBeat.o(36821);
            throw iae;
        }

        if (yuv420sp == null) {
            NullPointerException npe = new NullPointerException("buffer 'yuv420sp' is null");
            AppMethodBeat.o(36821);
            throw npe;
        }

        if (yuv420sp.length < frameSize * 3 / 2) {
            IllegalArgumentException iae = new IllegalArgumentException(
                    "buffer 'yuv420sp' size " + yuv420sp.length + " < minimum "
                            + frameSize * 3 / 2);
            AppMethodBeat.o(36821);
            throw iae;
        }

        int pixPtr = 0;
        int R = 0;
        int G = 0;
        int B = 0;
        int Y = 0;
        for (int j = 0; j < height; j++) {
            // Each chroma row serves two luma rows, hence j>>1, and holds width/2 V,U pairs, which
            // is width bytes.
            int uvp = frameSize + (j >> 1) * width;
            int u = 0;
            int v = 0;
            for (int i = 0; i < width; i++) {
                Y = (0xff & ((int) yuv420sp[pixPtr])) - 16;
                if (Y < 0) {
                    Y = 0;
                }
                // V and U are read on even columns and reused for the following odd column.
                if ((i & 1) == 0) {
                    v = (0xff & yuv420sp[uvp++]) - 128;
                    u = (0xff & yuv420sp[uvp++]) - 128;
                }
                // Fixed-point math scaled by 1024: 1192≈1.164, 1634≈1.596, 833≈0.813, 400≈0.391,
                // 2066≈2.018. Clamping to 262143 (2^18-1) keeps the >>10 result within 0–255. For
                // example, Y byte 235 with neutral chroma gives 1192*219 = 261048, and >>10 gives
                // 254.
                int Y1192 = 1192 * Y;
                R = (Y1192 + 1634 * v);
                G = (Y1192 - 833 * v - 400 * u);
                B = (Y1192 + 2066 * u);
                R = R < 0 ? 0 : (R > 262143 ? 262143 : R);
                G = G < 0 ? 0 : (G > 262143 ? 262143 : G);
                B = B < 0 ? 0 : (B > 262143 ? 262143 : B);
                // rgbBuf RGBA, yuv420sp NV21
                rgbBuf[pixPtr * 4 + 0] = (byte) (R >> 10);
                rgbBuf[pixPtr * 4 + 1] = (byte) (G >> 10);
                rgbBuf[pixPtr * 4 + 2] = (byte) (B >> 10);
                // -1 as a byte is 0xFF, fully opaque alpha.
                rgbBuf[pixPtr * 4 + 3] = (byte) -1;
                ++pixPtr;
            }
        }
        AppMethodBeat.o(36821);
    }

    /**
     * Builds the Bitmap through FaceImageUtil.toBitmap and encodes PNG; the quality value has no
     * effect for lossless PNG. Returns null if compression reports failure or anything throws.
     */
    public static byte[] nv21ToPng(byte[] nv21, int width, int height) {
        AppMethodBeat.i(36824);
        byte[] ret;
        try {
            Bitmap bitmap = FaceImageUtil.toBitmap(nv21, width, height);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                ret = out.toByteArray();
                AppMethodBeat.o(36824);
                return ret;
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(36824);
        return null;
    }

    /**
     * Encodes the full frame with default strides (null); quality is 0–100. Unlike nv21ToPng,
     * errors from YuvImage are not caught here and reach the caller.
     */
    public static byte[] nv21ToJpeg(byte[] nv21, int width, int height, int quality) {
        AppMethodBeat.i(36823);
        YuvImage image = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        image.compressToJpeg(new Rect(0, 0, width, height), // 要压缩的图像尺寸
                              quality, // 压缩质量
                              stream);
        byte[] ret = stream.toByteArray();
        AppMethodBeat.o(36823);
        return ret;
    }

}
