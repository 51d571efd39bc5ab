// Stand-in for the main UI plugin's main page (main_page): shows which page it is and the deep link it was opened with.
package com.cyrotec.app.mass.ymt_main;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        String link = getIntent().getStringExtra("ymtpage");
        text.setText("main_page" + (link == null || link.isEmpty() ? "" : " ymtpage=" + link));
        setContentView(text);
    }
}
