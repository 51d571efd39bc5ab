package com.cyrotec.app.interfaces;

import android.app.Activity;

/**
 * UI feedback hooks; showDialog takes the Activity that will host the dialog.
 */
public interface ICommonUIProvider {
    void showToast(String message);
    void showTipWithType(String message, int iconResId);
    
    void hideLoading();
    
    void showNotification(int type, String title, String content);
    
    void showDialog(Activity activity, String message);
}
