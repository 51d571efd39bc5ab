package com.quabevik.libmarsview.intercept;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Base64;

import com.quabevik.libmarsview.protocol.IUrlIntercept;
import com.quabevik.libmarsview.utils.PermissionCheck;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * describe:获取通讯录 (name=GET_CONTACTS)，结果以 nativeGetContacts("<urlencode(base64(json数组))>") 交给网页；
 * 没有通讯录权限时先申请 (48050)
 */
public class ContactsIntercept implements IUrlIntercept {

    private WebView webView;

    @Override
    public boolean isTargetUrl(String url) {
        return url.contains("name=GET_CONTACTS");
    }

    @Override
    public boolean shouldIntercept(String url) {
        return false;
    }

    @Override
    public boolean handleUrl(WebView view, String url) {
        webView = view;
        Context context = view.getContext();
        if (PermissionCheck.getInstance().hasPermission(context, Manifest.permission.READ_CONTACTS)) {
            sendContacts();
        } else if (context instanceof Activity) {
            PermissionCheck.getInstance().requestPermissions((Activity) context,
                    new String[]{Manifest.permission.READ_CONTACTS}, 48050);
        }
        return true;
    }

    public void onPermissionGranted(int requestCode) {
        if (webView != null) {
            sendContacts();
        }
    }

    private void sendContacts() {
        JSONArray contacts = new JSONArray();
        Cursor cursor = webView.getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    contacts.put(contact(cursor.getString(0), cursor.getString(1)));
                }
            } finally {
                cursor.close();
            }
        }
        callPage(webView, "nativeGetContacts", contacts.toString());
    }

    static JSONObject contact(String name, String phone) {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name == null ? "" : name);
            json.put("phone", phone == null ? "" : phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 以 function("<urlencode(base64(data))>") 调用网页方法
     */
    static void callPage(final WebView view, String function, String data) {
        try {
            String encoded = URLEncoder.encode(Base64.encodeToString(data.getBytes(), Base64.URL_SAFE), "UTF-8");
            final String js = String.format("javascript:%1$s(\"%2$s\")", function, encoded);
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.evaluateJavascript(js, null);
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
