/*
 * Shows the money saved, read from the "smoke" preferences, as a formatted amount in a list
 * header, followed by rows of bill images. onCreate calls init, which formats the amount, attaches
 * the header and sets MoneyListAdapter, and then setAds, which loads a banner unless "removeads"
 * is purchased. The adapter's row count is derived from the moneySaved field at the time the list
 * asks for it. ViewHeight subtracts from that same field, so calling it lowers the row count.
 */
package com.norvorix.smotivator.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.norvorix.smotivator.R;
import com.norvorix.smotivator.globalVariables.Variables;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MoneySavedActivity extends Activity {


    SharedPreferences sharedPreferences;
    ListView moneyList;
    TextView tvMoneySaved;
    private BillingProcessor bp;
    public AdView mAdView;

    /**
     * Overwritten in init before the adapter is created, so this starting value is never shown.
     */
    float moneySaved = 25.86f;
    /**
     * Denominations tried by ViewHeight, largest first. Only 5 is present, which matches the
     * divisor in getCount.
     */
    Integer[] monies = {5};
    /**
     * Selects both the header's currency prefix and the row layout.
     */
    boolean euro=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.money_saved);

        init();

        setAds();


    }

    private void setAds() {
        // A new processor is created on every call, and the ad is requested only when "removeads"
        // is not purchased.
        bp = new BillingProcessor(this, "YOUR_LICENSE_KEY", new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(String productId, TransactionDetails details) {
                // Stop and release the ad view

                if(mAdView!=null) {
                    mAdView.pause();
                    mAdView.destroy();
                }
            }

            @Override
            public void onBillingError(int i, Throwable throwable) {

            }

            @Override
            public void onBillingInitialized() {

            }

            @Override
            public void onPurchaseHistoryRestored() {

            }

        });
        if(!bp.isPurchased("removeads")) {
            // Create an ad request.
            AdRequest adRequest = new AdRequest.Builder().build();

            // Start loading the ad in the background.
            mAdView = (AdView) findViewById(R.id.adView);
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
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
    protected void onPause(){
        if(mAdView!=null){
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mAdView!=null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if(mAdView!=null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    private void init() {
        sharedPreferences = getSharedPreferences("smoke",Context.MODE_PRIVATE);
        // Defaults to 1 when nothing is stored, which shows 1.00 and no bill rows.
        moneySaved = sharedPreferences.getFloat("money_saved", 1);

        int wholeUnits= (int) Math.floor(moneySaved);
        // Cents are the fractional part scaled by 100 and floored. For example, 12.5 gives
        // wholeUnits 12 and cents 50.
        int cents= (int)Math.floor(moneySaved*100-wholeUnits*100);
        euro=sharedPreferences.getBoolean("euro",false);

        moneyList=(ListView) findViewById(R.id.lvMoneySaved);
        // Removes the separators between bill rows.
        moneyList.setDivider(null);


        LayoutInflater inflater=getLayoutInflater();
        // Passing moneyList as the parent, with attachToRoot set to false, lets the header's
        // layout params resolve without adding it yet.
        ViewGroup header=(ViewGroup)inflater.inflate(R.layout.money_saved_header, moneyList, false);


        tvMoneySaved=(TextView)header.findViewById(R.id.tvMoneySaved);

        header.findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Pads single-digit cents, so 12.0 shows as 12.00 rather than 12.0. The euro branch keeps
        // the header's existing text as the prefix, while the dollar branch writes "$".
        if(cents<10){
            tvMoneySaved.setText(euro?tvMoneySaved.getText().toString()+Integer.toString(wholeUnits)+".0"+Integer.toString(cents):"$"+Integer.toString(wholeUnits)+".0"+Integer.toString(cents));
        }else{
            tvMoneySaved.setText(euro?tvMoneySaved.getText().toString()+Integer.toString(wholeUnits)+"."+Integer.toString(cents):"$"+Integer.toString(wholeUnits)+"."+Integer.toString(cents));
        }



        // Added before setAdapter, which older Android versions require for header views. Passing
        // false makes the header non-selectable.
        moneyList.addHeaderView(header, null, false);



        moneyList.setAdapter(new MoneyListAdapter());

    }


    /*
    Counts how many bills of each value fit into the saved money (consuming moneySaved)
    and returns the pixel height needed to stack them.
     */
    public int ViewHeight() {
        int billCount = 0;
        for (int i = 0; i < monies.length; i++) {

            boolean possible = true;

            while (possible) {
                // A bill is counted while it fits. For example, 10 with a bill of 5 counts 2. This
                // loop lowers moneySaved, which also changes getCount.
                if (moneySaved - monies[i] >= 0) {
                    moneySaved = moneySaved - monies[i];

                    billCount++;
                } else {
                    possible = false;
                }
            }


        }

        // Each bill takes its padding plus one diameter in pixels. For example, at density 2 with
        // 3 bills the result is 3*20 + 3*60 = 240.
        return dpToPx(Variables.MONEY_SAVED_PADDING_BETWEEN_CASH) * billCount + dpToPx(Variables.CIGS_RESISTED_ONE_CIG_DIAMETER) * billCount;
    }

    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 30 dp at
        // density 1.5 gives 45.5, which becomes 45.
        int px = (int) (dp * (displayMetrics.density) + 0.5);
        return px;
    }

    /**
     * Returns the default display's width in pixels.
     */
    private int getScreenWidth() {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point p = new Point();
        display.getSize(p);
        return p.x;
    }

    public class MoneyListAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // The cast applies before the division. For example, 25.86 becomes 25, and 25/5 gives
            // 5 rows. Amounts below 5 give no rows, only the header.
            return (int)moneySaved/5;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Stores itself as the row's tag and keeps a reference to the bill image.
         */
        class ViewHolder {
            ImageView viewForMoney;

            public ViewHolder(View view) {
                viewForMoney = (ImageView) view.findViewById(R.id.ivMoney);

                view.setTag(this);
            }

        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Rows are inflated only when no recycled view is offered. Since every row is
            // identical, a recycled view is returned unchanged.
            if(view==null){
                if(euro) {
                    view = View.inflate(getApplicationContext(), R.layout.money_list_item_euro, null);
                }else{
                    view = View.inflate(getApplicationContext(), R.layout.money_list_item_dollar, null);
                }
                new ViewHolder(view);


            }


            return view;
        }
    }


}
