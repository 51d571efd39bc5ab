package com.cyrotec.app.interfaces;

import android.app.Activity;

/**
 * UI feedback hooks; showProgressDialog takes the Activity that will host the dialog.
 */
public interface ICommonUIProvider {
    void showPopup(String message);
    void showAddScore(String message, int score);
    
    void dismissProgressDialog();
    
    void showUserMessage(int type, String message, String url);
    
    void showProgressDialog(Activity activity, String message);

    void updateUI();
}
