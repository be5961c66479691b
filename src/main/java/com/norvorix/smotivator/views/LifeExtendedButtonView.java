/*
 * Draws a card showing how much life the user has gained since a stored quit time, as days, hours
 * and minutes under an icon and above a grey caption. Every onDraw reads the daily cigarette count
 * and the quit date from the "smoke" preferences, so a redraw picks up changed values. It then
 * writes the computed day, hour and minute parts back under extDay, extHour and extMin. The
 * typeface is loaded in onAttachedToWindow, which runs before drawing. All horizontal centering
 * uses the default display width rather than the view's own width.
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

public class LifeExtendedButtonView extends View {

    /**
     * Field initializers run after the View constructor has set the context, so getContext()
     * already works in these calls.
     */
    int screenWidth = getScreenWidth();
    int paddingForText = dpToPx(30);
    Bitmap icon = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.health);
    int paddingForTextSmall = dpToPx(3);

    int currentX;
    int currentY;
    Calendar calendar;
    Calendar now;

    Typeface typeface;

    int cigsPerDay;

    public LifeExtendedButtonView(Context context) {
        super(context);
    }

    public LifeExtendedButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LifeExtendedButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        typeface = Typeface.createFromAsset(getContext().getAssets(), "font/RobotoCondensed.ttf");
    }

    @Override
    protected void onDraw(Canvas canvas) {

        SharedPreferences sharedPreferences = getContext().getSharedPreferences("smoke", Context.MODE_PRIVATE);
        cigsPerDay = sharedPreferences.getInt("cigs_daily", 0);

        calendar = Calendar.getInstance();

        // Keys not yet stored read as 0, and the stored month goes straight into Calendar.set,
        // which counts months from 0; seconds are set to 0, but milliseconds keep the current
        // time's value from getInstance.
        calendar.set(
                sharedPreferences.getInt("year", 0),
                sharedPreferences.getInt("month", 0),
                sharedPreferences.getInt("day", 0),
                sharedPreferences.getInt("hour", 0),
                sharedPreferences.getInt("minute", 0),
                0
        );
        now = Calendar.getInstance();

        currentY = paddingForText;
        canvas.drawColor(getResources().getColor(R.color.app_light));
        canvas.drawBitmap(icon, (screenWidth / 2) - (icon.getWidth() / 2), currentY, null);
        // currentY becomes the baseline of the number row: top padding, the icon, then the same
        // padding again.
        currentY += paddingForText + icon.getHeight();

        Paint titleText = new Paint();
        titleText.setTextSize(dpToPx(Variables.MAIN_MENU_TITLE_SIZE_BIG));
        titleText.setTypeface(Typeface.create(typeface, Typeface.BOLD));
        titleText.setAntiAlias(true);
        titleText.setColor(getResources().getColor(R.color.app_dark));


        Paint dayText = new Paint();
        dayText.setAntiAlias(true);
        dayText.setTypeface(Typeface.create(typeface, Typeface.BOLD));
        dayText.setTextSize(dpToPx(Variables.MAIN_MENU_TITLE_SIZE));
        dayText.setColor(getResources().getColor(R.color.app_dark));

        Paint smokeFreeText = new Paint();
        smokeFreeText.setAntiAlias(true);
        smokeFreeText.setTypeface(typeface);
        smokeFreeText.setTextSize(dpToPx(Variables.MAIN_MENU_TITLE_SIZE));
        smokeFreeText.setColor(Color.GRAY);

        Rect textBounds2 = new Rect();
        Rect textBounds = new Rect();
        Rect textBounds3 = new Rect();

        long elapsedMillis = now.getTimeInMillis() - calendar.getTimeInMillis();

        // 24 / cigsPerDay hours is the gap between two cigarettes, so the quotient counts
        // cigarettes not smoked, and each counts as 828 seconds; with 20 a day and one day
        // elapsed, 86,400,000 ms / 4,320,000 ms = 20, times 828 gives 16,560 seconds.
        float lifeExtendedSeconds = (elapsedMillis/((24f/cigsPerDay)*60f*60f*1000f)) * 828f;

        // Each unit subtracts the larger units already taken: 16,560 s gives 0 days, floor(4.6) =
        // 4 hours and 276 − 240 = 36 minutes.
        int days = (int) Math.floor(lifeExtendedSeconds / 60f / 60f / 24f);
        int hours = (int) Math.floor((lifeExtendedSeconds / 60f / 60f) - days * 24);
        int min = (int) Math.floor((lifeExtendedSeconds / 60f) - (days * 24 * 60) - (hours * 60));

        String dayInteger2 = Integer.toString(days);
        String dayText2 = "DAY ";
        String timeInteger = Integer.toString(hours);
        String hText = "H ";
        String minInteger = Integer.toString(min);
        String minText = "MIN";

        // textBounds measures the three numbers together and textBounds2 the three labels
        // together, and half of each is taken off the screen centre to find the row's left edge;
        // the paddingForTextSmall gaps between pieces are not part of that width.
        titleText.getTextBounds(dayInteger2 + timeInteger + minInteger, 0, dayInteger2.length() + timeInteger.length() + minInteger.length(), textBounds);
        dayText.getTextBounds(dayText2 + hText + minText, 0, dayText2.length() + hText.length() + minText.length(), textBounds2);

        canvas.drawText(dayInteger2, (screenWidth / 2) - (textBounds.width() / 2) - textBounds2.width() / 2, currentY, titleText);
        // textBounds3 is scratch space: after each piece is drawn, it is measured with its own
        // paint, and that width plus the small padding moves x to the start of the next piece.
        titleText.getTextBounds(dayInteger2, 0, dayInteger2.length(), textBounds3);
        canvas.drawText(dayText2, (screenWidth / 2) - (textBounds.width() / 2) - textBounds2.width() / 2 + textBounds3.width() + paddingForTextSmall, currentY, dayText);
        // x is the offset from the start of the centered line
        int x = textBounds3.width() + paddingForTextSmall;
        dayText.getTextBounds(dayText2, 0, dayText2.length(), textBounds3);

        x += textBounds3.width() + paddingForTextSmall;
        canvas.drawText(timeInteger, (screenWidth / 2) - (textBounds.width() / 2) - textBounds2.width() / 2 + x, currentY, titleText);
        titleText.getTextBounds(timeInteger, 0, timeInteger.length(), textBounds3);

        x += textBounds3.width() + paddingForTextSmall;
        canvas.drawText(hText, (screenWidth / 2) - (textBounds.width() / 2) - textBounds2.width() / 2 + x, currentY, dayText);
        dayText.getTextBounds(hText, 0, hText.length(), textBounds3);
        x += textBounds3.width() + paddingForTextSmall;
        canvas.drawText(minInteger, (screenWidth / 2) - (textBounds.width() / 2) - textBounds2.width() / 2 + x, currentY, titleText);
        titleText.getTextBounds(minInteger, 0, minInteger.length(), textBounds3);
        x += textBounds3.width() + paddingForTextSmall;
        canvas.drawText(minText, (screenWidth / 2) - (textBounds.width() / 2) - textBounds2.width() / 2 + x, currentY, dayText);


        // Written on every draw, one edit per value, so other screens can read the last shown
        // figures; apply() stores them asynchronously.
        sharedPreferences.edit().putInt("extDay", days).apply();
        sharedPreferences.edit().putInt("extHour", hours).apply();
        sharedPreferences.edit().putInt("extMin", min).apply();

        smokeFreeText.getTextBounds("LIFE EXTENDED", 0, "LIFE EXTENDED".length(), textBounds);
        // The caption goes one caption height plus the small padding below the number baseline,
        // then 3 dp lower when drawn.
        currentY += textBounds.height() + paddingForTextSmall;
        canvas.drawText("LIFE EXTENDED", (screenWidth / 2) - (textBounds.width() / 2), currentY + dpToPx(3), smokeFreeText);

    }


    /**
     * Converts density-independent pixels to pixels, rounding to nearest: 3 dp at density 1.5 is
     * 4.5, and adding 0.5 before truncation gives 5.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        int px = (int) (dp * displayMetrics.density + 0.5);
        return px;
    }

    /**
     * Pixel width of the default display, read once at construction; it is the centering reference
     * for everything this view draws.
     */
    private int getScreenWidth() {

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }
}
