// Stand-in for the main UI plugin's web page (webpage): shows its title and the URL it was asked to open.
package com.cyrotec.app.mass.ymt_main;

import android.os.Bundle;
import android.widget.TextView;

import com.cyrotec.app.dynamicload.pluginConnector.PluginActivity;

public class WebPageActivity extends PluginActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("titleText") + " " + getIntent().getStringExtra("httpUrl"));
        setContentView(text);
    }
}
