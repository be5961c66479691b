/*
 * Draws the cigarettes-resisted panel: a large count, a caption under it, and a bar behind a
 * cigarette icon that fills toward the next cigarette. Each onDraw reads the quit date, the quit
 * time and the daily cigarette count from the "smoke" preferences. It divides the time since
 * quitting by the interval between cigarettes. It then writes the whole count and the fraction
 * back as "cigs_resisted" and "cigs_resisted_progress". All positions are centred on the display
 * width rather than the view width.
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
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.norvorix.smotivator.R;
import com.norvorix.smotivator.globalVariables.Variables;

import java.util.Calendar;

public class CigsResistedButtonView extends View {

    /**
     * Field initializers run after the View constructor has stored the context, so getContext()
     * works here; all these sizes are fixed at construction.
     */
    int screenWidth = getScreenWidth();
    int paddingForText = dpToPx(50);
    int cigsResistedTextSize = dpToPx(25);
    int cigResistedSizz = dpToPx(10);
    int paddingForCigsResistedText = dpToPx(2);

    int paddingForProgress = dpToPx(25);
    int paddingSidesForProgress = dpToPx(30);

    int cigSize = dpToPx(35);
    int currentX, currentY;
    Bitmap icon = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.cigarette);

    String cigsResistedText = "CIGARETTES RESISTED";

    /**
     * Set in onAttachedToWindow; until then it is null and the paints fall back to the default
     * font family.
     */
    Typeface typeface;

    int cigsPerDay;
    Calendar calendar, c;

    public CigsResistedButtonView(Context context) {
        super(context);
    }

    public CigsResistedButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);


    }

    public CigsResistedButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        typeface  = Typeface.createFromAsset(this.getContext().getAssets(), "font/RobotoCondensed.ttf");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        SharedPreferences smokePreferences = getContext().getSharedPreferences("smoke", Context.MODE_PRIVATE);

        cigsPerDay = smokePreferences.getInt("cigs_daily", 0);
        int year = smokePreferences.getInt("year", 0);
        int month = smokePreferences.getInt("month", 0);
        int day = smokePreferences.getInt("day", 0);
        int hour = smokePreferences.getInt("hour", 0);
        int minute = smokePreferences.getInt("minute", 0);

        calendar = Calendar.getInstance();
        // The month is 0-based, as Calendar expects; seconds are zeroed, but the milliseconds of
        // the current time remain.
        calendar.set(year, month, day, hour, minute, 0);
        c = Calendar.getInstance();

        long diff = c.getTimeInMillis() - calendar.getTimeInMillis();

        // Divides elapsed time by the interval between cigarettes. With 12 a day the interval is 2
        // h (7,200,000 ms), so 5 h elapsed gives 2.5. With 0 a day the float interval is infinite
        // and the result is 0.
        float cigsResistedExact = diff / ((24f / cigsPerDay) * 60 * 60 * 1000);

        // The fraction toward the next cigarette, 0.5 in that example, which sizes the fill bar
        // below.
        float progress = (float) (cigsResistedExact - Math.floor(cigsResistedExact));

        int cigsResisted = (int) Math.floor(cigsResistedExact);

        // Written on every draw, so views that read these keys from the "smoke" preferences get
        // the values from the most recent draw.
        smokePreferences.edit().putInt("cigs_resisted", cigsResisted).apply();
        smokePreferences.edit().putFloat("cigs_resisted_progress", progress).apply();

        String cigsResistedNumber = Integer.toString(cigsResisted);

        canvas.drawColor(getResources().getColor(R.color.app_light));

        Paint p = new Paint();
        p.setTypeface(Typeface.create(typeface, Typeface.BOLD));
        p.setAntiAlias(true);
        p.setTextSize(dpToPx(Variables.MAIN_MENU_TITLE_SIZE_BIG));
        p.setColor(Color.BLACK);

        Paint smokeFreeText = new Paint();
        smokeFreeText.setTypeface(typeface);
        smokeFreeText.setTextSize(dpToPx(Variables.MAIN_MENU_TITLE_SIZE));
        smokeFreeText.setColor(Color.GRAY);
        smokeFreeText.setAntiAlias(true);

        Rect bounds = new Rect();
        Rect bounds2 = new Rect();
        p.getTextBounds(cigsResistedNumber, 0, cigsResistedNumber.length(), bounds);

        currentY = paddingForText;

        // Centred on screenWidth/2 using the measured text bounds; the y value is the text
        // baseline.
        canvas.drawText(cigsResistedNumber, screenWidth / 2 - bounds.width() / 2, currentY, p);

        smokeFreeText.setTypeface(typeface);
        smokeFreeText.getTextBounds(cigsResistedText, 0, cigsResistedText.length(), bounds2);
        // The caption baseline sits its own height plus three small paddings below the number's
        // baseline.
        currentY += bounds2.height() + paddingForCigsResistedText * 3;

        canvas.drawText(cigsResistedText, screenWidth / 2 - bounds2.width() / 2, currentY, smokeFreeText);

        currentY += paddingForProgress;
        currentX = paddingSidesForProgress;

        //progress
        Paint progressP = new Paint();
        progressP.setColor(Color.GRAY);
        progressP.setAlpha(50);

        // Background track: the icon's box widened by 3 dp on each side, drawn as a translucent
        // grey rounded rectangle.
        RectF rect = new RectF(new Rect(
                (screenWidth/2 - icon.getWidth()/2) - dpToPx(3),
                currentY - dpToPx(3) + 1,
                (screenWidth/2 - icon.getWidth()/2) - dpToPx(3) + icon.getWidth() + dpToPx(6),
                currentY + icon.getHeight() + dpToPx(3)));

        canvas.drawRoundRect(rect, dpToPx(3), dpToPx(3), progressP);

        progressP.setColor(getResources().getColor(R.color.app_dark));

        // Scales the full track width (icon plus 6 dp) by progress; e.g. a 100 px icon at density
        // 2 gives 112 px, so a progress of 0.5 fills 56 px.
        float progressWidth = (icon.getWidth() + dpToPx(6)) * progress;

        Paint p1 = new Paint();
        p1.setAntiAlias(true);

        rect = new RectF(new Rect(
                (screenWidth/2 - icon.getWidth()/2) - dpToPx(3),
                currentY - dpToPx(3) + 1,
                (screenWidth/2 - icon.getWidth()/2) - dpToPx(3) + (int) progressWidth,
                currentY + icon.getHeight() + dpToPx(3)));

        canvas.drawRoundRect(rect, dpToPx(3), dpToPx(3), progressP);

        // Drawn last, so the icon sits on top of both bars.
        canvas.drawBitmap(icon, screenWidth/2 - icon.getWidth()/2, currentY, p1);
    }

    /**
     * Rounds to the nearest pixel: 25 dp at density 1.5 gives 37.5 + 0.5, which truncates to 38.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        int px = (int) (dp * (displayMetrics.density) + 0.5);
        return px;
    }

    private int getScreenWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        return width;
    }

}
