/*
 * A detail screen whose entire content is one TextView holding the intent's "title" extra; if the
 * extra is absent, the text is empty.
 */
package cn.cyrenia.vertify.activity.infoRelease;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

// 信息详情: its detail service lies outside this module, so it shows the title it is opened with.
public class InfoReleaseDetail extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView titleView = new TextView(this);
        // The module's row tap puts the category name here, for example 二手房.
        titleView.setText(getIntent().getStringExtra("title"));
        setContentView(titleView);
    }
}
