/*
 * Checks the life-extended screen. The saved days, hours and minutes are shown as text. Each of
 * the five recovery bars draws the smoke-free time as a percentage of its own goal. Tapping a bar
 * opens an explanation dialog that its OK button closes. A separate test sets a long text on one
 * bar and checks that the text's last words are still drawn when its first line breaks early.
 */
package com.norvorix.smotivator.ui;

import android.app.Dialog;
import android.graphics.Canvas;
import android.widget.TextView;

import com.norvorix.smotivator.R;
import com.norvorix.smotivator.views.ViewForPercentage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import static com.norvorix.smotivator.SmokePrefs.draw;
import static com.norvorix.smotivator.SmokePrefs.drawnNumbers;
import static com.norvorix.smotivator.SmokePrefs.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LifeExtendedActivityTest {

    /**
     * Returns the text of the TextView with the given id.
     */
    private String text(LifeExtendedActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void extendedTimeBarsAndTheirExplanations() {
        // 18 h 40 min counts as 18 whole hours.
        prefs().edit().putInt("extDay", 1).putInt("extHour", 2).putInt("extMin", 3)
                .putLong("smoke_free_time", TimeUnit.MINUTES.toMillis(18 * 60 + 40)).commit();
        LifeExtendedActivity activity = Robolectric.buildActivity(LifeExtendedActivity.class).setup().get();

        assertEquals("1", text(activity, R.id.tvDayExtended));
        assertEquals("2", text(activity, R.id.tvHExtended));
        assertEquals("3", text(activity, R.id.tvMinExtended));
        // Against 2, 12, 24, 48 and 72 hours; the first two are capped at 100.
        int[] bars = {R.id.vpFirst, R.id.vp2, R.id.vp3, R.id.vp4, R.id.vp5};
        // 18 hours against 24, 48 and 72 gives 75, 37.5 and 25. The 37.5 is expected as 37, so the
        // fraction is dropped, not rounded. 18 against 2 or 12 would be over 100.
        int[] percentages = {100, 100, 75, 37, 25};
        for (int i = 0; i < bars.length; i++) {
            // drawnNumbers keeps drawing order, so the first number drawn on a bar is taken as its
            // percentage.
            assertEquals(Integer.valueOf(percentages[i]), drawnNumbers(draw(activity.findViewById(bars[i]))).keySet().iterator().next());
        }

        // vp3 is the 24-hour bar, and its explanation is expected to mention heart attacks.
        activity.findViewById(R.id.vp3).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.tvExplanation)).getText().toString().contains("heart attack"));
        dialog.findViewById(R.id.bDialogOk).performClick();
        assertFalse(dialog.isShowing());

        activity.findViewById(R.id.ivBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void twoLineTextKeepsItsLastWordsWhenTheFirstLineBreaksEarly() {
        LifeExtendedActivity activity = Robolectric.buildActivity(LifeExtendedActivity.class).setup().get();
        // No preferences are saved here, because only the text layout matters.
        ViewForPercentage bar = (ViewForPercentage) activity.findViewById(R.id.vpFirst);
        // 68 characters; "airways" does not fit on the first line, which leaves 38 for the second.
        bar.setText("Breathing feels easier as the airways relax and lung capacity grows.");

        // Each line may be drawn as its own text event, so all the events are joined before
        // searching for the tail of the text.
        Canvas canvas = draw(bar);
        String drawn = "";
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            drawn += shadowOf(canvas).getDrawnTextEvent(i).text;
        }
        // The leading space shows that the second line starts at the break and keeps the rest of
        // the text.
        assertTrue(drawn, drawn.contains(" airways relax and lung capacity grows."));
    }
}
