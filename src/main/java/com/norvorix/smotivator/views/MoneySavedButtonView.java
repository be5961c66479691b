/*
 * Draws a card with a money icon, the amount saved since a stored quit time, and a grey caption.
 * onAttachedToWindow reads the daily cigarette count, pack size, pack price, currency flag and
 * quit date from the "smoke" preferences once, so later changes show only after the view is
 * attached again. onDraw recomputes the amount from the current time on each pass and writes it
 * back as money_saved. The amount is drawn as a currency sign, whole units and two decimals in the
 * large paint, followed by the next two decimals in a smaller paint.
 */
package com.norvorix.smotivator.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.norvorix.smotivator.R;
import com.norvorix.smotivator.globalVariables.Variables;

import java.util.Calendar;

public class MoneySavedButtonView extends View {

    SharedPreferences sharedPreferences;

    Typeface typeface;
    int screenWidth = getScreenWidth();
    int paddingForText = dpToPx(30);
    int paddingForMoneySavedText = dpToPx(5);
    Bitmap icon = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.money);

    int currentX;
    int currentY;
    Calendar calendar;

    int cigsPerDay;
    int cigsInPack;
    float packPrice;

    public MoneySavedButtonView(Context context) {
        super(context);
    }

    public MoneySavedButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoneySavedButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The € sign is used when true and $ otherwise; attaching replaces this default with the
     * stored preference.
     */
    boolean euro = true;

    int titleTextSize = dpToPx(25);
    int dayTextSize = dpToPx(15);
    int smokeFreeTextSize = dpToPx(10);
    int paddingForSmallText = dpToPx(2);

    @Override
    protected void onAttachedToWindow() {
        sharedPreferences =  getContext().getSharedPreferences("smoke", Context.MODE_PRIVATE);
        cigsPerDay = sharedPreferences.getInt("cigs_daily", 0);
        cigsInPack = sharedPreferences.getInt("cigs_in_box", 0);
        packPrice = sharedPreferences.getFloat("cigs_box_price", 0);
        euro = sharedPreferences.getBoolean("euro", true);

        calendar = Calendar.getInstance();

        // Fixes the quit moment for the life of this attachment; seconds are set to 0, while
        // milliseconds keep those of the current time.
        calendar.set(
                sharedPreferences.getInt("year", 0),
                sharedPreferences.getInt("month", 0),
                sharedPreferences.getInt("day", 0),
                sharedPreferences.getInt("hour", 0),
                sharedPreferences.getInt("minute", 0),
                0
        );

        super.onAttachedToWindow();
        typeface = Typeface.createFromAsset(getContext().getAssets(), "font/RobotoCondensed.ttf");
    }

    @Override
    protected void onDraw(Canvas canvas) {

        currentY = paddingForText;

        canvas.drawColor(getResources().getColor(R.color.app_light));
        canvas.drawBitmap(icon, (screenWidth / 2) - (icon.getWidth() / 2), currentY, null);
        // No padding is added after the icon here; it is added just before the amount's baseline
        // instead.
        currentY += icon.getHeight();

        Paint titleText = new Paint();
        titleText.setAntiAlias(true);
        titleText.setTextSize(dpToPx(Variables.MAIN_MENU_TITLE_SIZE_BIG));
        titleText.setTypeface(Typeface.create(typeface, Typeface.BOLD));
        titleText.setColor(getResources().getColor(R.color.app_dark));

        Paint dayText = new Paint();
        dayText.setAntiAlias(true);
        dayText.setTextSize(dpToPx(Variables.MAIN_MENU_TITLE_SIZE));
        dayText.setTypeface(Typeface.create(typeface, Typeface.BOLD));
        dayText.setColor(getResources().getColor(R.color.app_dark));

        Paint smokeFreeText = new Paint();
        smokeFreeText.setTypeface(Typeface.create(typeface, Typeface.BOLD));
        smokeFreeText.setAntiAlias(true);
        smokeFreeText.setTextSize(dpToPx(Variables.MAIN_MENU_TITLE_SIZE));
        smokeFreeText.setColor(Color.GRAY);

        Rect textBounds2 = new Rect();
        Rect textBounds = new Rect();
        Rect textBounds3 = new Rect();

        Calendar now = Calendar.getInstance();
        long elapsedMillis = now.getTimeInMillis() - calendar.getTimeInMillis();

        // Money per day is the share of a pack smoked daily times its price: 20 a day from packs
        // of 20 at 5.0 gives 5.0, and 2.5 elapsed days then gives 12.5.
        float moneyPerDay = ((float) cigsPerDay / cigsInPack) * packPrice;

        float days = elapsedMillis / 24f / 60f / 60f / 1000f;

        float moneySaved = moneyPerDay * days;


        // The amount is cut into whole units, two decimals and the next two decimals: 12.3456
        // gives 12, floor(1234.56 − 1200) = 34 and floor(123456 − 120000 − 3400) = 56, within
        // float rounding.
        int moneyIntBig = (int) Math.floor(moneySaved);
        int moneyLeft = (int) Math.floor(moneySaved * 100 - (moneyIntBig * 100));
        int smallMoney = (int) Math.floor(moneySaved * 10000 - (moneyIntBig * 10000) - (moneyLeft * 100));
        String smallMoneyText;

        sharedPreferences.edit().putFloat("money_saved", moneySaved).apply();
        // Single digits get a leading zero, so 7 is shown as 07.
        if (smallMoney < 10){
            smallMoneyText = "0" + Integer.toString(smallMoney);
        } else {
            smallMoneyText = Integer.toString(smallMoney);
        }

        String moneySavedString;

        // The same zero padding applies to the two main decimals, so 12 units and 5 hundredths
        // read 12.05.
        if(moneyLeft < 10) {
            if (euro)
            moneySavedString = "€" + Integer.toString(moneyIntBig) + ".0" + (Integer.toString(moneyLeft));
            else
                moneySavedString = "$" + Integer.toString(moneyIntBig) + ".0" + Integer.toString(moneyLeft);
        } else {
            if (euro)
                moneySavedString = "€" + Integer.toString(moneyIntBig) + "." + (Integer.toString(moneyLeft));
            else
                moneySavedString = "$" + Integer.toString(moneyIntBig) + "." + Integer.toString(moneyLeft);
        }

        titleText.getTextBounds(moneySavedString, 0, moneySavedString.length(), textBounds2);
        dayText.getTextBounds(smallMoneyText, 0, smallMoneyText.length(), textBounds3);
        currentY += paddingForText;


        // drawing big number
        canvas.drawText(moneySavedString, (screenWidth / 2) - (textBounds2.width() + textBounds3.width()) / 2, currentY, titleText);

        // The large string starts at centre − (w2 + w3)/2 and so ends at centre + (w2 − w3)/2; the
        // small digits begin there after twice paddingForSmallText, which keeps the pair about
        // centred.
        canvas.drawText(smallMoneyText, (screenWidth / 2) + ((textBounds2.width() - textBounds3.width()) / 2) + paddingForSmallText * 2, currentY, dayText);

        smokeFreeText.getTextBounds("MONEY SAVED", 0, "MONEY SAVED".length(), textBounds);
        currentY += textBounds.height() + paddingForSmallText;
        canvas.drawText("MONEY SAVED", (screenWidth / 2) - (textBounds.width() / 2), currentY + paddingForMoneySavedText, smokeFreeText);

    }


    /**
     * Same dp-to-pixel conversion with round-to-nearest as in the other card views.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        int px = (int) (dp * displayMetrics.density + 0.5);
        return px;
    }

    private int getScreenWidth() {

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }
}
