/*
 * Shows one calendar month per row, for every month from the stored quit month through the current
 * month. The rows sit under a header that shows the stored smoke-free day count, and a banner ad
 * is shown unless the "removeads" product is owned. onCreate reads the "smoke" preferences and
 * turns the start year and 0-based month into a month count. It then expands that count into
 * consecutive (year, month) pairs that SmokeFreeAdapter renders as SimpleMonthView rows. setAds
 * creates the billing processor and, when ads are shown, keeps mAdView, whose pause, resume and
 * destroy calls follow the activity lifecycle.
 */
package com.norvorix.smotivator.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.norvorix.smotivator.R;
import com.norvorix.smotivator.ui.custom.SimpleMonthView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Calendar;

public class SmokeFreeActivity extends Activity {

    int year;
    int month;
    private BillingProcessor bp;

    /**
     * Cursor that is advanced one month per row while dates is built; it starts from the stored
     * year and month.
     */
    int tempYear;
    int tempMonth;
    int monthsPassed;
    /**
     * One (year, 0-based month) pair per row, oldest first; the adapter holds the same list.
     */
    ArrayList<Pair<Integer, Integer>> dates;
    /**
     * Stays null when the ad-free product is owned, which is why every lifecycle method checks it
     * before use.
     */
    public AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features can't be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.smoke_free_activity);

        SharedPreferences smokePreferences = getSharedPreferences("smoke", MODE_PRIVATE);

        // Without stored values the start defaults to January 2015.
        year = smokePreferences.getInt("year", 2015);
        month = smokePreferences.getInt("month", 0);
        tempMonth = month;
        tempYear = year;
        // A start after the current month gives zero or a negative count, so the loop below adds
        // nothing and the list is empty.
        monthsPassed = calculateHowMuchMonthsPassed(year, month);

        Log.d("test", "months passed: " + monthsPassed);

        dates = new ArrayList<>();

        // Rolls December (11) over to January of the next year; e.g. a start of November 2014 with
        // 4 months gives Nov 2014, Dec 2014, Jan 2015, Feb 2015.
        for (int i = 0; i < monthsPassed; i++) {
            dates.add(i, new Pair<>(tempYear, tempMonth));
            tempMonth++;
            if (tempMonth > 11) {
                tempMonth = 0;
                tempYear++;
            }

        }

        ListView lw = (ListView) findViewById(R.id.smokeFreeList);
        lw.setDivider(null);
        ViewGroup header = (ViewGroup)getLayoutInflater().inflate(R.layout.smoke_free_list_header, lw, false);
        TextView tv = (TextView) header.findViewById(R.id.tvDaysSmokeFree);
        tv.setText(Integer.toString(smokePreferences.getInt("smoke_free", 0)));
        // Not selectable, and added before setAdapter, which older ListView versions require.
        lw.addHeaderView(header, null, false);
        lw.setAdapter(new SmokeFreeAdapter(dates));

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setAds();

    }

    private void setAds() {
        bp = new BillingProcessor(this, "YOUR_LICENSE_KEY", new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(String productId, TransactionDetails details) {
                if (mAdView != null) {
                    mAdView.pause();
                    mAdView.destroy();
                }
            }

            @Override
            public void onPurchaseHistoryRestored() {

            }

            @Override
            public void onBillingError(int errorCode, Throwable error) {

            }

            @Override
            public void onBillingInitialized() {

            }
        });

        // The ad loads only when the purchase isn't owned; otherwise mAdView is never assigned.
        if (!bp.isPurchased("removeads")) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView = (AdView) findViewById(R.id.adView);
            mAdView.loadAd(adRequest);
            // The banner is hidden when loading fails or a click takes the user out of the app,
            // and shown again once an ad loads.
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    findViewById(R.id.adView).setVisibility(View.GONE);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    findViewById(R.id.adView).setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    findViewById(R.id.adView).setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    protected void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Counts months from the start month through the current month inclusive, with all months
     * 0-based. In the same year, March (2) to July (6) gives 6 - 2 + 1 = 5. From the previous
     * year, November (10) to February (1) gives 11 - 10 + 1 + 2 = 4. Each full year in between
     * adds 12, so November 2013 to February 2015 gives 16. A start in a future year returns -1.
     */
    private int calculateHowMuchMonthsPassed(int year, int month) {
        int monthsPassed = -1;
        if (year == Calendar.getInstance().get(Calendar.YEAR)) {
            if (Calendar.getInstance().get(Calendar.MONTH) == month) {
                monthsPassed = 1;
            } else {
                monthsPassed = Calendar.getInstance().get(Calendar.MONTH) - month + 1;
            }
        } else if (year < Calendar.getInstance().get(Calendar.YEAR)) {
            if (Calendar.getInstance().get(Calendar.YEAR) - year < 2) {
                monthsPassed = 11 - month + Calendar.getInstance().get(Calendar.MONTH) + 2;
            } else {
                monthsPassed = 11 - month + Calendar.getInstance().get(Calendar.MONTH);
                monthsPassed = monthsPassed + (Calendar.getInstance().get(Calendar.YEAR) - year - 1) * 12 + 2;
            }
        } else {
            monthsPassed = -1;
        }

        return monthsPassed;
    }

    private void populateMonthsList() {

    }

    /**
     * Row i shows the i-th pair; positions here exclude the header, which the ListView offsets
     * itself.
     */
    public class SmokeFreeAdapter extends BaseAdapter {

        private ArrayList<Pair<Integer, Integer>> mDatesList;

        public SmokeFreeAdapter(ArrayList<Pair<Integer, Integer>> datesList) {
            mDatesList = datesList;
        }

        @Override
        public int getCount() {
            return mDatesList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatesList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on each call and sets its SimpleMonthView to the pair's year
            // and 0-based month.
            View view = getLayoutInflater().inflate(R.layout.smoke_free_list_item, null);
            SimpleMonthView smv = (SimpleMonthView) view.findViewById(R.id.pickerView);
            smv.setYearsAndMonth(mDatesList.get(position).first, mDatesList.get(position).second);
            return view;
        }
    }
}
