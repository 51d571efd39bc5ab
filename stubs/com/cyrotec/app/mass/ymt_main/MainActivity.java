// Stand-in for the main UI plugin's main page (main_page; the other pages the host routes to land on it too): shows main_page and the deep link it was opened with.
package com.cyrotec.app.mass.ymt_main;

import android.os.Bundle;
import android.widget.TextView;

import com.cyrotec.app.dynamicload.pluginConnector.PluginActivity;
import com.cyrotec.app.mass.YMTSupportApp;

public class MainActivity extends PluginActivity {
    private boolean hadFocus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        String link = getIntent().getStringExtra("ymtpage");
        text.setText("main_page" + (link == null || link.isEmpty() ? "" : " ymtpage=" + link));
        setContentView(text);
    }

    /** The first focus ends the start: the host reports its timing and runs what waits for the main page. */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !hadFocus) {
            hadFocus = true;
            YMTSupportApp.getApp().onMainActivityHasFocus();
        }
    }
}
