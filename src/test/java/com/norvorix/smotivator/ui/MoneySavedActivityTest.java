/*
 * Checks the money-saved screen. The amount is shown with its currency sign and two decimals. Its
 * list holds a header followed by one bill image for each whole five saved, a euro image or a
 * dollar image. The back icon finishes the screen. A last test draws a MoneySavedView directly to
 * check where its notes land on repeated draws, and compares its height with the activity's
 * ViewHeight.
 */
package com.norvorix.smotivator.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvorix.smotivator.R;
import com.norvorix.smotivator.views.MoneySavedView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.norvorix.smotivator.SmokePrefs.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoneySavedActivityTest {

    /**
     * The amount and currency are saved before the build, because the screen reads them when it is
     * created.
     */
    private MoneySavedActivity open(float moneySaved, boolean euro) {
        prefs().edit().putFloat("money_saved", moneySaved).putBoolean("euro", euro).commit();
        return Robolectric.buildActivity(MoneySavedActivity.class).setup().get();
    }

    private String amount(MoneySavedActivity activity) {
        return ((TextView) activity.findViewById(R.id.tvMoneySaved)).getText().toString();
    }

    @Test
    public void amountWithItsCurrencyAndOneBillPerFiveSaved() {
        MoneySavedActivity activity = open(23.5f, true);
        ListView list = (ListView) activity.findViewById(R.id.lvMoneySaved);

        // 23.5 is shown with two decimals after the euro sign.
        assertEquals("€23.50", amount(activity));
        // The header, then 23 / 5 = 4 bills.
        assertEquals(5, list.getAdapter().getCount());
        // Position 0 is the header, so position 1 is the first bill.
        ImageView bill = (ImageView) list.getAdapter().getView(1, null, list).findViewById(R.id.ivMoney);
        // getCreatedFromResId reveals which image resource the drawable was loaded from.
        assertEquals(R.mipmap.euro, shadowOf(bill.getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.ivBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dollarsAndCentsBelowTenGetTheirLeadingZero() {
        // 7 + 1/16 is exact in a float, so its cents are 6.
        MoneySavedActivity activity = open(7.0625f, false);
        ListView list = (ListView) activity.findViewById(R.id.lvMoneySaved);

        // The cents are padded to two digits, so 6 shows as 06.
        assertEquals("$7.06", amount(activity));
        ImageView bill = (ImageView) list.getAdapter().getView(1, null, list).findViewById(R.id.ivMoney);
        assertEquals(R.mipmap.money, shadowOf(bill.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void moneyViewDrawsEveryFiveOfItsAmountCentredTheSameOnEachDraw() {
        MoneySavedActivity activity = open(10f, true);
        MoneySavedView view = new MoneySavedView(activity);
        view.setTag(10f);
        final List<float[]> marks = new ArrayList<>();
        // This Canvas draws nothing. It records each bitmap's horizontal centre and top so that
        // the positions can be compared.
        Canvas canvas = new Canvas() {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                marks.add(new float[]{left + bitmap.getWidth() / 2f, top});
            }
        };
        // Drawing twice shows whether a redraw moves the notes or keeps their positions.
        view.draw(canvas);
        view.draw(canvas);

        // 10 is two notes of five, and a redraw puts them where they were.
        assertEquals(4, marks.size());
        // The notes are expected to be centred on the display width, within one pixel for
        // rounding.
        float middle = activity.getWindowManager().getDefaultDisplay().getWidth() / 2f;
        for (int i = 0; i < 2; i++) {
            assertEquals(middle, marks.get(i)[0], 1);
            // Entries i and i + 2 are the same note from the first draw and from the second.
            assertEquals(marks.get(i)[1], marks.get(i + 2)[1], 0);
        }
        // The screen's own count of the same amount agrees: two bills of 10 + 30 dp.
        assertEquals(2 * (activity.dpToPx(10) + activity.dpToPx(30)), activity.ViewHeight());
    }
}
