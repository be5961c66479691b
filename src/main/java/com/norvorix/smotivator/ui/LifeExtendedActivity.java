/*
 * Shows progress toward five recovery milestones after quitting, computed from the smoke-free time
 * stored in the "smoke" preferences, plus stored extended day, hour and minute counts. Each
 * milestone is a ViewForPercentage that fills over its own span of hours (2, 12, 24, 48, 72), and
 * tapping it opens an explanation through createDialog. onCreate fills every view first and calls
 * setAds last. setAds shows a banner ad unless the "removeads" product is purchased, and the
 * lifecycle overrides pause, resume and destroy that ad only when it was created.
 */
package com.norvorix.smotivator.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.norvorix.smotivator.R;
import com.norvorix.smotivator.views.ViewForPercentage;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.concurrent.TimeUnit;

public class LifeExtendedActivity extends Activity {
    private BillingProcessor bp;
    public AdView mAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.life_extended_activity);

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The file name "smoke" must match the one the values are written to. Missing keys default
        // to 0, so a fresh install shows zeros and empty bars.
        SharedPreferences sharedPreferences=getSharedPreferences("smoke", Context.MODE_PRIVATE);
        TextView tvHours=(TextView)findViewById(R.id.tvHExtended);
        TextView tvMin=(TextView)findViewById(R.id.tvMinExtended);
        TextView tvDay=(TextView)findViewById(R.id.tvDayExtended);
        int extDays=sharedPreferences.getInt("extDay", 0);
        int extHours=sharedPreferences.getInt("extHour", 0);
        int extMin=sharedPreferences.getInt("extMin",0);

        // Appending "" turns the int into a String, because TextView.setText(int) would treat the
        // number as a resource id instead.
        tvHours.setText(extHours + "");
        tvMin.setText(extMin+"");
        tvDay.setText(extDays+"");

        // Stored as milliseconds. When absent, 0 gives 0 hours and all five bars at 0%.
        long timeDifference=sharedPreferences.getLong("smoke_free_time",0);
        // toHours truncates to whole hours before widening to float, so 1 h 59 min gives 1.0 and
        // the first bar shows 50%, not 99%.
        float totalTimeInHours= TimeUnit.MILLISECONDS.toHours(timeDifference);
        Log.d("test", "total time:" + totalTimeInHours);


        ViewForPercentage vp1=(ViewForPercentage)findViewById(R.id.vpFirst);
        // One variable serves all five bars, and each block overwrites it before its own
        // setPercentage call.
        int percentage=0;
        // Fraction of a 2-hour span. For example, 1 hour gives (int)(100*1/2) = 50, and 2 hours or
        // more is clamped to 100.
        if(totalTimeInHours<2) {
            percentage=(int)(100.0f * totalTimeInHours / 2);
        }else{
            percentage=100;
        }
        vp1.setPercentage(percentage);
        vp1.setText("Blood pressure is normal.");
        vp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createDialog("After two hours without a cigarette, your hear rate and blood pressure will have decreased to near normal levels. Your peripheral circulation may also improve. The tips of your fingers and toes may start to feel warm. Nicotine withdrawal symptoms usually start about two hours after your last cigarette." +
                        " Early withdrawal symptoms include: \n\n " +
                        "1. Intense cravings. \n " +
                        "2. Anxiety, tension or frustration. \n " +
                        "3. Drowsiness or trouble sleeping. \n " +
                        "4. Increased appetite");
            }
        });

        ViewForPercentage vp2=(ViewForPercentage)findViewById(R.id.vp2);
        // Same scaling over 12 hours. For example, 6 hours gives 50.
        if(totalTimeInHours<12) {
            percentage=(int)(100.0f * totalTimeInHours / 12);
        }else{
            percentage=100;
        }
        vp2.setPercentage(percentage);
        vp2.setText("Blood oxygen level is starting to increase.");
        vp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createDialog("Carbon monoxide, which can be toxic to the body at high levels, is released from burning tobacco and inhaled as part of cigarette smoke. Because carbon monoxide bonds so well to blood cells, high levels of the substance can prevent these cells from bonding with oxygen, which in turn causes seriuos cardiovascular problems. In just 12 hours after quitting smoking, the carbon monoxide in your body decreases to lower levels, and your blood oxygen levels increase to normal.");
            }
        });

        ViewForPercentage vp3=(ViewForPercentage)findViewById(R.id.vp3);
        // Scaled over 24 hours. For example, 18 hours gives 75.
        if(totalTimeInHours<24) {
            percentage=(int)(100.0f * totalTimeInHours / 24);
        }else{
            percentage=100;
        }
        vp3.setPercentage(percentage);
        vp3.setText("Risk of heart attack dropping!");
        vp3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createDialog("The heart attack rate for smokers is 70 percent higher than for nonsmokers. But, believe or not, just one full day after quitting smoking, your risk for heart attack will already have begun to drop. While you're not quite out of the woods yet, you're on your way!");
            }
        });

        ViewForPercentage vp4=(ViewForPercentage)findViewById(R.id.vp4);
        // Scaled over 48 hours. For example, 12 hours gives 25.
        if(totalTimeInHours<48) {
            percentage=(int)(100.0f * totalTimeInHours / 48);
        }else{
            percentage=100;
        }
        vp4.setPercentage(percentage);
        vp4.setText("Smell and taste is enhanced!");
        vp4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createDialog("It may not be life-threatening, but deadened senses specifically, smell and taste are one of the more obvious consequences of smoking. Luckily, after 48 hours without a cigarette, your nerve endings will start to re-grow, and your ability to smell and taste is enhanced. In just a little while longer, you'll be better appreciating the finer things in life.");
            }
        });

        ViewForPercentage vp5=(ViewForPercentage)findViewById(R.id.vp5);
        // Scaled over 72 hours, the longest span. For example, 36 hours gives 50, and from 72
        // hours on every bar reads 100.
        if(totalTimeInHours<72) {
            percentage=(int)(100.0f * totalTimeInHours / 72);
        }else{
            percentage=100;
        }
        vp5.setPercentage(percentage);
        vp5.setText("Nicotine is gone!");
        vp5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createDialog("At this point, the nicotine will be completely out of your body. Unfortunately, that means that the symptoms of nicotine withdrawal will generally peak around this time. You may experience some physical symptoms such as headaches, nausea, or cramps in addition to the emotional symptoms. To fight the mental symptoms, reward yourself for not smoking: \n\n Use the money you would have spent on cigarettes to treat yourself to something nice.");
            }
        });

       // Runs after setContentView because setAds looks up R.id.adView in this layout.
       setAds();

    }


    /**
     * The billing processor is built only when bp is null. The ad is requested only when
     * "removeads" is not reported as purchased, so otherwise mAdView stays null.
     */
    private void setAds(){
        if(bp==null) {
            bp = new BillingProcessor(this, "YOUR_LICENSE_KEY", new BillingProcessor.IBillingHandler() {
                @Override
                public void onProductPurchased(String productId, TransactionDetails details) {
                    // Stop and release the ad view

                    if(mAdView!=null) {
                        // A purchase made while the screen is open stops and releases the banner
                        // straight away. mAdView stays non-null, so the lifecycle overrides still
                        // call it afterwards.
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
        }
        if(!bp.isPurchased("removeads")) {
            // Create an ad request.
            AdRequest adRequest = new AdRequest.Builder().build();

            // Start loading the ad in the background.
            mAdView = (AdView) findViewById(R.id.adView);
            mAdView.loadAd(adRequest);
            // The view is hidden when loading fails or when the user leaves the app through the
            // ad, and shown once an ad loads.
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
        // Null when ads were removed, since mAdView is assigned only in the unpurchased branch of
        // setAds.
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
        // Releases the ad before the activity is torn down, so the view does not keep loading.
        if(mAdView!=null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Builds a titleless dialog from custom_dialog_exlpain, puts the given text in tvExplanation
     * and closes it when the OK button is pressed. A new dialog is created on every tap.
     */
    private void createDialog(String receivedText){
        Dialog dialog=new Dialog(this);

        // Must precede setContentView, because Android rejects feature requests once content has
        // been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);


        dialog.setContentView(R.layout.custom_dialog_exlpain);

        TextView textToInsert=(TextView)dialog.findViewById(R.id.tvExplanation);
        textToInsert.setText(receivedText);

        Button dialogButton=(Button)dialog.findViewById(R.id.bDialogOk);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();


    }

    /**
     * Integer percentage, truncated. For example, 3 of 12 gives 25. A total of 0 throws
     * ArithmeticException.
     */
    private int calculatePercent(int total, int current){
        return (current*100)/total;
    }
}
