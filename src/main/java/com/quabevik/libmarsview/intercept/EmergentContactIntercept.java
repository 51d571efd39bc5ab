package com.quabevik.libmarsview.intercept;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.quabevik.libmarsview.protocol.IUrlIntercept;
import com.quabevik.libmarsview.utils.PermissionCheck;
import com.tencent.smtt.sdk.WebView;

/**
 * describe:选择紧急联系人 (name=EMERGENT_CONTACT)：打开系统联系人选择 (请求码 48049)，
 * 选中的联系人以 nativeGetEmergentContact("<urlencode(base64({name,phone}))>") 交给网页；
 * 没有通讯录权限时先申请 (48048)
 */
public class EmergentContactIntercept implements IUrlIntercept {

    private static final int REQUEST_PICK_CONTACT = 48049;

    private final Activity activity;
    private WebView webView;

    public EmergentContactIntercept(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isTargetUrl(String url) {
        return url.contains("name=EMERGENT_CONTACT");
    }

    @Override
    public boolean shouldIntercept(String url) {
        return false;
    }

    @Override
    public boolean handleUrl(WebView view, String url) {
        webView = view;
        if (PermissionCheck.getInstance().hasPermission(activity, Manifest.permission.READ_CONTACTS)) {
            pickContact();
        } else {
            PermissionCheck.getInstance().requestPermissions(activity,
                    new String[]{Manifest.permission.READ_CONTACTS}, 48048);
        }
        return true;
    }

    public void onPermissionGranted(int requestCode) {
        if (webView != null) {
            pickContact();
        }
    }

    private void pickContact() {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI), REQUEST_PICK_CONTACT);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_CONTACT || resultCode != Activity.RESULT_OK
                || data == null || data.getData() == null || webView == null) {
            return;
        }
        Cursor cursor = activity.getContentResolver().query(data.getData(),
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        if (cursor == null) {
            return;
        }
        try {
            if (cursor.moveToFirst()) {
                ContactsIntercept.callPage(webView, "nativeGetEmergentContact",
                        ContactsIntercept.contact(cursor.getString(0), cursor.getString(1)).toString());
            }
        } finally {
            cursor.close();
        }
    }
}
