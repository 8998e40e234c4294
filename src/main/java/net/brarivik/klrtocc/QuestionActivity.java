/*
 * Inflates the fragment_about layout straight into an activity, with no fragment around it, and
 * keeps no state of its own.
 */
package net.brarivik.klrtocc;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The about-us screen that the toolbar menu's About-us item opens; it shows the About tab's text.
 */
public class QuestionActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_about);
    }
}
