// Stand-in for the main UI plugin's web page (webpage): shows its title and the URL it was asked to open.
package com.cyrotec.app.mass.ymt_main;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class WebPageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("titleText") + " " + getIntent().getStringExtra("httpUrl"));
        setContentView(text);
    }
}
