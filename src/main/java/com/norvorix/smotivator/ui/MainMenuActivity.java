package com.norvorix.smotivator.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.norvorix.smotivator.R;

/**
 * The main menu. Its four drawn tiles save their figures to the "smoke" preferences while they
 * draw, and a click on a tile opens the screen that shows those figures.
 */
public class MainMenuActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main_menu_activity);

        openOnClick(R.id.smokeFreeButton, SmokeFreeActivity.class);
        openOnClick(R.id.moneySavedButton, MoneySavedActivity.class);
        openOnClick(R.id.lifeExtendedButton, LifeExtendedActivity.class);
        openOnClick(R.id.cigsResistedButton, CigsResistedActivity.class);
    }

    private void openOnClick(int tileId, final Class<? extends Activity> screen) {
        findViewById(tileId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainMenuActivity.this, screen));
            }
        });
    }
}
