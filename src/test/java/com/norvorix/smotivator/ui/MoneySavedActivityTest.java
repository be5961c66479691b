package com.norvorix.smotivator.ui;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvorix.smotivator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.norvorix.smotivator.SmokePrefs.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoneySavedActivityTest {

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

        assertEquals("€23.50", amount(activity));
        // The header, then 23 / 5 = 4 bills.
        assertEquals(5, list.getAdapter().getCount());
        ImageView bill = (ImageView) list.getAdapter().getView(1, null, list).findViewById(R.id.ivMoney);
        assertEquals(R.mipmap.euro, shadowOf(bill.getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.ivBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dollarsAndCentsBelowTenGetTheirLeadingZero() {
        // 7 + 1/16 is exact in a float, so its cents are 6.
        MoneySavedActivity activity = open(7.0625f, false);
        ListView list = (ListView) activity.findViewById(R.id.lvMoneySaved);

        assertEquals("$7.06", amount(activity));
        ImageView bill = (ImageView) list.getAdapter().getView(1, null, list).findViewById(R.id.ivMoney);
        assertEquals(R.mipmap.money, shadowOf(bill.getDrawable()).getCreatedFromResId());
    }
}
