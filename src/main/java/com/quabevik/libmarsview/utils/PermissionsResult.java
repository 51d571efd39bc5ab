/*
 * Callback that receives the request code of a permission request granted in full.
 */
package com.quabevik.libmarsview.utils;

/**
 * describe:权限申请结果回调，只在所申请的权限全部授予时回调
 */
public interface PermissionsResult {

    void onUIRequestPermissionsGrantedResult(int requestCode);
}
