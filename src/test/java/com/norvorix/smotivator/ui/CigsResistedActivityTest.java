/*
 * Checks that CigsResistedActivity passes the saved count to its drawing view through the view's
 * tag. It then draws the view and counts one orange circle for each resisted cigarette. It also
 * checks that the half-way progress shows as a 180-degree arc, and that the back icon closes the
 * screen.
 */
package com.norvorix.smotivator.ui;

import android.graphics.Canvas;
import android.view.View;

import com.norvorix.smotivator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

import static com.norvorix.smotivator.SmokePrefs.color;
import static com.norvorix.smotivator.SmokePrefs.draw;
import static com.norvorix.smotivator.SmokePrefs.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CigsResistedActivityTest {

    @Test
    public void viewGetsTheSavedCountAndDrawsACirclePerCigarette() {
        // A progress of 0.5 of a full 360-degree ring is the 180-degree sweep expected below.
        prefs().edit().putInt("cigs_resisted", 23).putFloat("cigs_resisted_progress", 0.5f).commit();
        CigsResistedActivity activity = Robolectric.buildActivity(CigsResistedActivity.class).setup().get();
        View view = activity.findViewById(R.id.cigsResistedView);

        // The tag holds a boxed Integer, so it equals the autoboxed 23.
        assertEquals(23, view.getTag());
        Canvas canvas = draw(view);
        int cigarettes = 0;
        // Only circles in app_orange are counted, so circles drawn in other colours do not change
        // the total.
        for (int i = 0; i < shadowOf(canvas).getCirclePaintHistoryCount(); i++) {
            ShadowCanvas.CirclePaintHistoryEvent circle = shadowOf(canvas).getDrawnCircle(i);
            if (circle.paint.getColor() == color(R.color.app_orange)) {
                cigarettes++;
            }
        }
        assertEquals(23, cigarettes);
        // The ring toward the next cigarette is filled half way.
        assertEquals(180f, shadowOf(canvas).getDrawnArc(0).sweepAngle, 0);

        activity.findViewById(R.id.ivBack).performClick();
        assertTrue(activity.isFinishing());
    }
}
