/*
 * Decodes, downsamples, rotates, crops, scales, tints and saves bitmaps for the app. The decoding
 * paths first read only the image bounds, pick an inSampleSize from them, then decode and turn the
 * result upright using the angle from readExifRotation. compressImage and the save helpers write
 * JPEGs to disk, and the gallery helpers then register the file with MediaStore and send a
 * media-scanner broadcast. compressDir and outputStream are static, so every call to compressImage
 * shares them.
 */
package com.cyrotec.app.image.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.graphics.drawable.DrawableCompat;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.cyrotec.app.image.ImageConstants;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.persistence.FileStorageUtil;
import com.cyrotec.app.router.YMTIntent;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.zpath.MD5;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @exclude
 */
@NBSInstrumented
public class BitmapUtil {
    private static final String TAG = "BitmapUtil";

    public static final int thumbWidth = 100;
    public static final int thumbHeight = 100;

    /**
     * These are the bounds compressImage passes to computeSampleSize; decodeScaledBitmap's
     * parameters of the same name shadow them.
     */
    public static final int maxWidth = 480;
    public static final int maxHeight = 800;

    /**
     * This stays null until compressImage first runs, which then sets it to Pictures/CompressPics
     * in public external storage.
     */
    public static File compressDir;
    /**
     * This holds the stream of the compressImage call in progress; it is a static field, not a
     * local.
     */
    private static FileOutputStream outputStream;

    /**
     * 解析bitmap
     *
     * @param filePath 文件地址
     * @param maxWidth 宽
     * @param maxHeight 高
     * @return
     */
    public static Bitmap decodeScaledBitmap(String filePath, int maxWidth,
                                            int maxHeight) {
        // decode bitmap
        final BitmapFactory.Options opts = new BitmapFactory.Options();
        // With bounds-only decoding, decodeFile fills outWidth and outHeight without allocating
        // pixels, so the sample size can be computed cheaply.
        opts.inJustDecodeBounds = true;
        NBSBitmapFactoryInstrumentation.decodeFile(filePath, opts);
        opts.inSampleSize = BitmapUtil.calculateRoundedSampleSize(opts, -1,
                maxWidth * maxHeight);
        opts.inPurgeable = true;
        opts.inJustDecodeBounds = false;
        Bitmap bitmap = ImageLoader.getInstance().loadImageSync("file://" + filePath, new ImageSize(maxWidth, maxHeight));
        // rotate bitmap
        bitmap = rotateBitmap(readExifRotation(filePath), bitmap);

        // return
        return bitmap;
    }


    /**
     * This ratio is taken from the shorter side. For a 4000 wide by 3000 high image against
     * 480x800, height is the shorter side, so 3000/800 = 3.75 rounds to 4. For 3000 wide by 4000
     * high, 3000/480 = 6.25 rounds to 6. An image within both limits gets 1.
     */
    public static int computeSampleSize(BitmapFactory.Options options,
                                        int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                inSampleSize = Math.round((float) height / reqHeight);
            } else {
                inSampleSize = Math.round((float) width / reqWidth);
            }
        }

        return inSampleSize;
    }
    /**
     * Sizes up to 8 are raised to the next power of two, so 3 becomes 4 and 5 becomes 8. Larger
     * sizes are raised to a multiple of 8, so 10 becomes 16. Continuing the 3000x4000 example at
     * 384000 pixels, the initial 6 becomes 8.
     */
    public static int calculateRoundedSampleSize(
            BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(options, minSideLength,
                maxNumOfPixels);

        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    private static int computeInitialSampleSize(
            BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        // lowerBound is the smallest factor that keeps the pixel count at or below maxNumOfPixels.
        // For 3000x4000 and 480*800 = 384000, sqrt(12000000 / 384000) = 5.59, so ceil gives 6.
        // Passing -1 removes this limit.
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
                .sqrt(w * h / maxNumOfPixels));
        // upperBound is the largest factor that keeps both sides at least minSideLength. With -1
        // it is fixed at 128.
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math
                .floor(w / minSideLength), Math.floor(h / minSideLength));
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        // When both limits are -1, no downsampling is needed. When only the pixel limit is set,
        // the pixel bound decides; otherwise the side bound decides.
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * 压缩图片并保存到压缩目录中
     *
     * @param path
     */
    public final static File compressImage(String path) {

        // A null or empty path returns null before any file access.
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        //读取图片的方向
        int rotate = BitmapUtil.readExifRotation(path);

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // The first decode reads only the bounds. inJustDecodeBounds is then cleared so that the
        // decode below returns real pixels at the computed sample size.
        NBSBitmapFactoryInstrumentation.decodeFile(path, opts);
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = computeSampleSize(opts, BitmapUtil.maxWidth,
                BitmapUtil.maxHeight);
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opts.inPurgeable = true;
        opts.inInputShareable = true;

        //利用decodeFile解析path得Bitmap  NBSBitmapFactoryInstrumentation解析
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(path, opts);

        //旋转图片到之前的位置
        if (rotate > 0) {
            // rotate bitmap
            bitmap = BitmapUtil.rotateBitmap(rotate, bitmap);
        }

        //存放压缩后的图片
        File destFile = null;
        //压缩后图片的文件夹
        if (compressDir == null) {
            // The directory is resolved lazily and cached in the static field, so later calls
            // reuse it.
            compressDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "CompressPics");
        }
        if (!compressDir.exists()) {
            boolean mkdirs = compressDir.mkdirs();
            if (!mkdirs) {
                //创建失败
                LogUtil.logDebugTagFive("failed to create directory");
            }
        }

        //定义压缩后的图片名
        destFile = new File(compressDir, System.currentTimeMillis() + "_" + new File(MD5.md5Hex(path.getBytes())).getName());
        // Names are the current millis, an underscore, and the MD5.md5Hex of the source path
        // bytes. Two compressions of the same source therefore differ only by the timestamp.
        LogUtil.logDebugTagFive("压缩后图片路径：" + destFile.getAbsolutePath());

        // If decoding failed, bitmap is null; the exception from compress is caught below as a
        // Throwable, and the method returns null with no EXIF copy.
        try {
            //存入压缩后图片路径
            outputStream = new FileOutputStream(destFile);
            //压缩质量取80
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
            //输出流刷新
            outputStream.flush();
            //输出流关闭
            outputStream.close();

        } catch (Throwable e) {
            LocalLog.log(e);
            return null;
        } finally {
            // The stream was already closed in the try block, so this second close covers only the
            // path where an exception skipped it.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    LocalLog.log(e);
                    outputStream = null;
                }
            }
        }
        //主动SystemGC
        System.gc();

        //将源图片和目标图片的Exif进行拷贝。以使压缩后的图片里也有Exif信息
        ExifUtil.copyExifFile(path, destFile.getAbsolutePath());
        System.gc();
        return destFile;
    }

    /**
     * Returns null if compressImage has never been called in this process.
     */
    public static File getCompressDir(){
        return compressDir;
    }


    public static Bitmap cropCircle(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();

        // A null or zero-sized bitmap yields null instead of a crop.
        if (bmpWidth <= 0 || bmpHeight <= 0) {
            return null;
        }

        // 裁剪成园型
        int size = bmpWidth < bmpHeight ? bmpWidth : bmpHeight;
        // Only left and top are read from this rect; they center a square of the shorter side. For
        // 300x200, size is 200, so left = 50 and top = 0.
        Rect rect = new Rect((bmpWidth - size) / 2, (bmpHeight - size) / 2, (bmpWidth - size) / 2,
                (bmpHeight - size) / 2);
        Bitmap circleBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(circleBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // This crops the centered square out of the source. The shader then clamps it, and the
        // oval from (0,0) to (size,size) masks it into a circle on a transparent ARGB_8888 canvas.
        final Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, rect.left, rect.top, size, size, null, true);
        Path path = new Path();
        float radius = size;
        path.addOval(new RectF(0, 0, radius, radius), Path.Direction.CW);
        BitmapShader mBitmapShader = new BitmapShader(scaledBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(mBitmapShader);
        canvas.drawPath(path, paint);

        return circleBitmap;
    }

    /**
     * 将bitmap保存成文件
     *
     * @param bitmap 图片
     * @param path   保存的路径
     */
    public static File saveBitmapToFile(Bitmap bitmap, String path) {
        File user = new File(path);
        // An existing file at the path is deleted and recreated empty, so the JPEG below replaces
        // it entirely.
        if (user.exists()) {
            user.delete();
            try {
                user.createNewFile();
            } catch (IOException e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
        }
        boolean saveFile;
        FileOutputStream out = null;
        try {
            //压缩文件
            out = new FileOutputStream(user);
            //压缩的图片
            saveFile = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            LocalLog.log(e);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LocalLog.log(e);
                }
            }
        }

        // The file is returned only when compress reports success; an exception or a false result
        // gives null.
        if (saveFile) {
            //压缩成功
            return user;
        } else {
            return null;
        }

    }

    /**
     * 缩放图片
     *
     * @param width
     * @param height
     * @param imagePath
     * @return
     */
    public static File scaleImageFile(int width, int height, File imagePath) {
        //利用解码图片
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(imagePath.getAbsolutePath());
        //bitmap 的高度与宽度
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        //定义一个矩阵
        Matrix matrix = new Matrix();
        //计算缩放比例值
        float scaleWidth = ((float) width) / bitmapWidth;
        // The two factors are independent, so the aspect ratio is not kept. For 1000x500 scaled to
        // 200x200, scaleWidth is 0.2 and scaleHeight is 0.4.
        float scaleHeight = ((float) height) / bitmapHeight;
        //缩放
        matrix.postScale(scaleWidth, scaleHeight);
        //创建这个 interest photo
        Bitmap intrestingPhoto = Bitmap.createBitmap(bitmap, 0, 0,
                bitmapWidth, bitmapHeight, matrix, true);
        // This overwrites the source file in place at quality 100, and the result is null when
        // saving fails.
        imagePath = saveBitmapToFile(intrestingPhoto, imagePath.getAbsolutePath());

        return imagePath;
    }


    /**
     * Rotates around the center onto a canvas with width and height swapped, then shifts the
     * result so it fills that canvas.
     */
    public static Bitmap rotateBitmapAround(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees, bitmap.getWidth() / 2.0F,
                bitmap.getHeight() / 2.0F);
        float orgX;
        float orgY;
        // For 90 degrees clockwise, the source origin must land at (height, 0) in the swapped
        // canvas. Any other value places it at (0, width), the spot a 270-degree turn needs.
        if (degrees == 90) {
                orgX = bitmap.getHeight();
                orgY = 0;
        } else {
                orgX = 0;
                orgY = bitmap.getWidth();
        }
        float[] mapped = {0,0,0,0,0,0,0,0,0};
        matrix.getValues(mapped);
        // Indices 2 and 5 of Android's 3x3 matrix are the x and y translation, which is where
        // (0,0) currently maps. Adding the difference moves the origin to the chosen spot.
        matrix.postTranslate(orgX - mapped[2], orgY - mapped[5]);

        // 宽高互换后的画布上绘制旋转后的图片
        Bitmap backgroundBitmap = Bitmap.createBitmap(bitmap.getHeight(),
                bitmap.getWidth(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        Canvas canvas = new Canvas(backgroundBitmap);
        canvas.drawBitmap(bitmap, matrix, paint);

        return backgroundBitmap;
    }

    /**
     * 旋转bitmap
     *
     * @param rotate
     * @param original
     * @return
     */
    public static Bitmap rotateBitmap(int rotate, Bitmap original) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);

        // A null bitmap is returned as is. Otherwise createBitmap applies the rotation with
        // filtering, and for 90 or 270 the width and height come out swapped.
        if (original == null) return original;
        return Bitmap.createBitmap(original, 0, 0, original.getWidth(),
                original.getHeight(), matrix, true);
    }

    /**
     * 读取exif信息,获取图片的方向
     * 3:180°,6:90°,8:270
     *
     * @param path
     * @return
     */
    public static int readExifRotation(String path) {
        ExifInterface exif;
        int rotation = 0;
        try {
            exif = new ExifInterface(path);
            // read exif information
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, 1);
            // set the rotate value
            switch (orientation) {
                // Only the three plain rotation tags map to an angle. The normal tag, the mirrored
                // or transposed tags, and a missing tag (read with default 1) all give 0.
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        } catch (IOException e) {
            LocalLog.log(e);
            e.printStackTrace();
        }

        return rotation;
    }

    /**
     * 保存图片到相册
     *
     * @param context 上下文
     * @param bitmap  图片
     */
    public static void saveBitmapToGallery(Context context, Bitmap bitmap) {

        //在SDCard根目录创建一个文件夹
        File appDir = new File(Environment.getExternalStorageDirectory(), ImageConstants.compressedPicturesDir);
        //不存在创建文件夹
        if (!appDir.exists()) {
            // mkdir creates only the last directory level, so a missing parent leaves the
            // directory absent and the write below fails.
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        //存放图片
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            //io 流 存储图片
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            LocalLog.log(e);
            e.printStackTrace();
            // When the write fails, the method returns here, so nothing is inserted into the
            // gallery and no scan is requested.
            return;
        } catch (IOException e) {
            LocalLog.log(e);
            e.printStackTrace();
            return;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    LocalLog.log(e);
                }
            }
        }

        // 其次把文件插入到系统图库
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        //通知媒体库扫描该图片
        context.sendBroadcast(new YMTIntent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
                + file.getAbsolutePath())));
    }

    /**
     * 拷贝文件到pictures目录中
     *
     * @param sourceFile
     */
    public static File copyToPicturesDir(Context context, File sourceFile) throws FileNotFoundException {
        // ".jpg" is appended to the full source name, so "a.jpg" is copied as "a.jpg.jpg".
        File picturesFile = new File(ImageConstants.savedPicturesDir + File.separator + sourceFile.getName() + ".jpg");
        if (picturesFile.getParentFile() != null && !picturesFile.getParentFile().exists()) {
            picturesFile.getParentFile().mkdirs();
        }
        FileStorageUtil.copyFile(sourceFile, picturesFile);
        // 将文件插入到系统图库
        MediaStore.Images.Media.insertImage(context.getContentResolver(),
                picturesFile.getPath(), picturesFile.getName(), null);
        // 通知媒体库扫描该文件
        context.sendBroadcast(new YMTIntent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
                + picturesFile.getAbsolutePath())));
        return picturesFile;
    }

    /**
     * Returns a copy of the given {@code drawable} with {@code tint} applied to it.
     *
     * @param drawable the original drawable
     * @param tint     the tint color state list
     * @return the copy of {@code drawable} with tint applied
     */
    public static Drawable tintDrawableCopy(Drawable drawable, ColorStateList tint) {
        // mutate() gives this drawable its own state before wrapping, so the tint does not spread
        // to other drawables loaded from the same resource. Callers must use the returned wrapper.
        drawable = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(drawable, tint);
        return drawable;
    }

    /**
     * Tints the drawable in place with {@code tint}.
     *
     * @param drawable the drawable to tint in place
     * @param tint     the tint color state list
     * @return the tinted {@code drawable}
     */
    public static Drawable tintDrawableInPlace(Drawable drawable, ColorStateList tint) {
        // Without mutate(), the tint can also appear on other drawables that share this one's
        // constant state. Callers should use the returned wrapper rather than the argument.
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(drawable, tint);
        return drawable;
    }
}
