package com.norvorix.smotivator.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.norvorix.smotivator.R;

/**
 * Shows one circle for every cigarette resisted, as counted by the menu tile.
 */
public class CigsResistedActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cigs_resisted_activity);

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // CigsResistedView takes its count from its tag, which must be set before it draws.
        findViewById(R.id.cigsResistedView).setTag(getSharedPreferences("smoke", Context.MODE_PRIVATE).getInt("cigs_resisted", 0));
    }
}
