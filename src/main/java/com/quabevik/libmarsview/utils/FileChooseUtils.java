package com.quabevik.libmarsview.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.quabevik.libmarsview.widget.PhotoPickDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * describe:H5 文件选择。图片类型先弹出拍照/相册选择框，其他类型打开系统文件选择；
 * 结果 (或取消时的 null) 总会交还给网页的回调。
 * 权限请求码：48054 拍照的相机权限，48055 相册的存储权限，48056 文件选择的存储权限
 */
public class FileChooseUtils {

    private static final int REQUEST_TAKE_PHOTO = 48058;
    private static final int REQUEST_CHOOSE_FILE = 48059;

    // 同一时刻只有一个网页文件选择在等待结果
    private static android.webkit.ValueCallback<Uri> uploadMessage;
    private static android.webkit.ValueCallback<Uri[]> uploadMessages;
    private static String acceptType;

    private final Activity activity;

    public FileChooseUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * 丢弃上一次会话遗留的等待中的回调
     */
    public static void init() {
        uploadMessage = null;
        uploadMessages = null;
        acceptType = null;
    }

    public void chooseFile(android.webkit.ValueCallback<Uri> single, android.webkit.ValueCallback<Uri[]> multi, String accept) {
        // 上一次未完成的选择先以取消结束
        deliver(null);
        uploadMessage = single;
        uploadMessages = multi;
        acceptType = accept == null || accept.isEmpty() ? "*/*" : accept;
        if (!acceptType.startsWith("image")) {
            requestThen(Manifest.permission.READ_EXTERNAL_STORAGE, 48056);
            return;
        }
        PhotoPickDialog dialog = new PhotoPickDialog(activity);
        dialog.setPickListener(new PhotoPickDialog.IPhotoPickListener() {
            @Override
            public void onTakePhoto(Dialog d, View v) {
                d.dismiss();
                requestThen(Manifest.permission.CAMERA, 48054);
            }

            @Override
            public void onChoosePhoto(Dialog d, View v) {
                d.dismiss();
                requestThen(Manifest.permission.READ_EXTERNAL_STORAGE, 48055);
            }

            @Override
            public void onCancel(Dialog d, View v) {
                d.dismiss();
                deliver(null);
            }
        });
        dialog.show();
    }

    private void requestThen(String permission, int requestCode) {
        if (PermissionCheck.getInstance().hasPermission(activity, permission)) {
            onPermissionGranted(requestCode);
        } else {
            PermissionCheck.getInstance().requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    public void onPermissionGranted(int requestCode) {
        if (requestCode == 48054) {
            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
        } else if (requestCode == 48055 || requestCode == 48056) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(acceptType == null ? "*/*" : acceptType);
            activity.startActivityForResult(intent, REQUEST_CHOOSE_FILE);
        }
    }

    /**
     * 文件选择的权限被拒绝或请求被取消时，等待中的选择以 null 结束
     */
    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode >= 48054 && requestCode <= 48057
                && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            deliver(null);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_TAKE_PHOTO && requestCode != REQUEST_CHOOSE_FILE) {
            return;
        }
        Uri result = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            result = requestCode == REQUEST_CHOOSE_FILE ? data.getData() : savePhoto(data);
        }
        deliver(result);
    }

    /**
     * 相机未指定输出文件时在 "data" 中返回缩略图，存为缓存目录下的 jpg
     */
    private Uri savePhoto(Intent data) {
        Object photo = data.getExtras() == null ? null : data.getExtras().get("data");
        if (!(photo instanceof Bitmap)) {
            return data.getData();
        }
        File file = new File(activity.getCacheDir(), "mars_photo_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            ((Bitmap) photo).compress(Bitmap.CompressFormat.JPEG, 90, out);
            return Uri.fromFile(file);
        } catch (IOException e) {
            return null;
        }
    }

    private static void deliver(Uri result) {
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(result);
        }
        if (uploadMessages != null) {
            uploadMessages.onReceiveValue(result == null ? null : new Uri[]{result});
        }
        uploadMessage = null;
        uploadMessages = null;
    }
}
