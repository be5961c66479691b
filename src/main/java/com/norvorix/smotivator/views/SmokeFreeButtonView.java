/*
 * Draws a smoke-free counter on every redraw. It reads the quit date from the "smoke" preferences,
 * measures the time elapsed since then and stores it back as "smoke_free_time" and "smoke_free".
 * It paints the whole days as a big centred number with "DAYS" and "SMOKE FREE" labels. Below the
 * text, three rows of bars show seconds (60), minutes (60) and hours (24), filled in orange up to
 * the elapsed count. The bar helpers share the currentX/currentY cursor that onDraw moves between
 * rows.
 */
package com.norvorix.smotivator.views;

import android.content.Context;
import android.content.SharedPreferences;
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

public class SmokeFreeButtonView extends View {

Calendar now;
Calendar startDate;
/**
 * Drawing cursor shared with the bar helpers: each draws one bar at this point and moves currentX
 * right by bar width plus gap, while onDraw resets currentX and moves currentY for each row.
 */
int currentX = 0, currentY = 0;

int secondWidth, secondHeight, secondPadding;

int minHeight;
int hourWidth,hourHeight = 20;
int paddingForMainText;
int cigsPerDay;

int screenHeight, screenWidth;

//For text
Typeface typeface;

public SmokeFreeButtonView(Context context) {
    super(context);
}

public SmokeFreeButtonView(Context context, AttributeSet attrs) {
    super(context, attrs);
}

public SmokeFreeButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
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

    startDate = Calendar.getInstance();
    // Calendar.set takes a zero-based month (0 = January), and a missing key reads as 0.
    startDate.set(sharedPreferences.getInt("year", 0), sharedPreferences.getInt("month", 0), sharedPreferences.getInt("day", 0), sharedPreferences.getInt("hour", 0), sharedPreferences.getInt("minute", 0), 0);

    setScreenResolution();
    setVariables();

    //Set dates for smoke free start
    now = Calendar.getInstance();
    // Milliseconds since the quit moment; if that lies in the future this is negative, the counts
    // below are zero or negative and no bar is filled.
    long diff = now.getTimeInMillis() - startDate.getTimeInMillis();
    float days = ((diff / 1000F) / 60F) / 60F / 24;
    // Example: a diff of 129,600,000 ms is 1.5 days, so daysInt is 1 and hours below is 36 % 24 =
    // 12.
    int daysInt = (int) Math.floor(days);

    //Save them in preferences
    sharedPreferences.edit().putLong("smoke_free_time", diff).apply();
    //Split time in equals parts
    int hours = (int) (diff / 1000.0 / 60.0 / 60.0 % 24);
    int mins = (int) ((diff / 1000.0 / 60.0) % 60);
    int secs = (int) (diff / 1000.0 % 60);

    //Save in SP
    sharedPreferences.edit().putInt("smoke_free", daysInt).apply();

    //Convert integers in strings for draw
    String daysIntStr = Integer.toString(daysInt);

    //Set background
    canvas.drawColor(getResources().getColor(R.color.app_light));

    Rect number_r = new Rect(), r1 = new Rect(), r2 = new Rect();

    Paint textPaint = new Paint();
    textPaint.setTextSize(dpToPx(Variables.MAIN_MENU_TITLE_SIZE_BIG));
    textPaint.setColor(getResources().getColor(R.color.app_dark));
    textPaint.setTypeface(Typeface.create(typeface, Typeface.BOLD));
    textPaint.setAntiAlias(true);

    Paint textPaintDAYS = new Paint();
    textPaintDAYS.setTypeface(Typeface.create(typeface, Typeface.BOLD));
    textPaintDAYS.setTextSize(dpToPx(Variables.MAIN_MENU_TITLE_SIZE));
    textPaintDAYS.setColor(getResources().getColor(R.color.app_dark));
    textPaintDAYS.setAntiAlias(true);

    Paint textPaintSMOKE_FREE = new Paint();
    textPaintSMOKE_FREE.setTypeface(typeface);
    textPaintSMOKE_FREE.setTextSize(dpToPx(Variables.MAIN_MENU_TITLE_SIZE));
    textPaintSMOKE_FREE.setColor(Color.GRAY);
    textPaintSMOKE_FREE.setAntiAlias(true);

    textPaint.getTextBounds(daysIntStr, 0, daysIntStr.length(), number_r);
    textPaintDAYS.getTextBounds("DAYS", 0, "DAYS".length(), r1);

    currentY = (int) (paddingForMainText * 2.5);

    // The number and "DAYS" are centred as one block: on a 1080 px screen with a 100 px number and
    // an 80 px label, the number spans 450 to 550 and the label follows after the gap.
    canvas.drawText(daysIntStr, screenWidth / 2 - number_r.width() / 2 - r1.width() / 2, currentY, textPaint);
    // secondPadding still holds the scaled value from setVariables here, since the sizing loop
    // resets it only later.
    canvas.drawText("DAYS", screenWidth / 2 + number_r.width() / 2 - r1.width() / 2 + secondPadding + dpToPx(5), currentY, textPaintDAYS);

    textPaintSMOKE_FREE.getTextBounds("SMOKE FREE", 0, "SMOKE FREE".length(), r2);

    currentY += r2.height() + secondPadding;

    canvas.drawText("SMOKE FREE", ((screenWidth / 2) - r2.width() / 2), currentY + dpToPx(5), textPaintSMOKE_FREE);

    currentY = currentY + dpToPx(20);

    Paint progressBG = new Paint();
    progressBG.setColor(Color.GRAY);
    progressBG.setAlpha(50);
    progressBG.setAntiAlias(true);

    Paint colorSet = new Paint();
    colorSet.setColor(getResources().getColor(R.color.app_orange));

    // Fixed start values for the sizing loop, so its result depends only on the screen width.
    secondWidth = 5;
    secondPadding = 5;
    hourWidth = 20;
    boolean beforeFail = true;

    // Grow the bars while a row of 60 still fits, then step back once
    while (beforeFail) {
        // Example at 1080 px and density 3 (50 dp = 150 px): width plus gap of 10, 12 and 14 fit
        // under 930, 16 gives 960 and fails, so the loop settles on width and gap 7 and hourWidth
        // 28. If even the start values fail, it ends at 4, 4 and 16.
        if ((screenWidth - ((secondWidth + secondPadding) * 60) - dpToPx(50)) > 0) {
            secondWidth++;
            secondPadding++;
            hourWidth += 4;
        } else {
            secondWidth--;
            secondPadding--;
            hourWidth -= 4;
            beforeFail = false;
        }
    }

    // Each growth step adds 2 to width plus gap and 5 to hourWidth plus gap, so 60 seconds bars
    // and 24 hour bars always span the same width and all rows centre alike.
    currentX = (screenWidth - ((secondWidth + secondPadding) * 60)) / 2;

    for (int i = 0; i < 60; i++) {
        // Bar i is filled while i is below the count, so 0 secs leaves the row grey and 59 fills
        // all but the last bar.
        if (i < secs) {
            drawSeconds(canvas, colorSet);
        } else {
            drawSeconds(canvas, progressBG);
        }
    }

    currentY = currentY + secondHeight + secondPadding;
    currentX = (screenWidth - ((secondWidth + secondPadding) * 60)) / 2;

    for (int i = 0; i < 60; i++) {
        if (i < mins) {
            drawMins(canvas, colorSet);
        } else {
            drawMins(canvas, progressBG);
        }
    }

    currentY = currentY + minHeight + secondPadding;
    currentX = (screenWidth - ((secondWidth + secondPadding) * 60)) / 2;

    for (int i = 0; i < 24; i++) {
        if (i < hours) {
            drawHours(canvas, colorSet);
        } else {
            drawHours(canvas, progressBG);
        }
    }

}

/**
 * Must run after setScreenResolution, as every size here is scaled from the screen fields.
 */
private void setVariables() {
    secondPadding = (int) getCorrectSize(2);
    secondHeight = (int) getSizeForHeight(16);
    minHeight = (int) getSizeForHeight(32);
    hourHeight = (int) getSizeForHeight(16);
    paddingForMainText = (int) getSizeForHeight(30);
}

/**
 * Rounds to the nearest pixel by adding 0.5 before truncating: 5 dp at density 2.625 is 13.125,
 * giving 13.
 */
public int dpToPx(int dp) {
    DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
    return (int) ((dp * displayMetrics.density) + 0.5);
}

private void drawSeconds(Canvas canvas, Paint colorSet) {
    RectF r2 = new RectF(currentX, currentY, currentX + secondWidth, currentY + secondHeight);

    canvas.drawRect(r2, colorSet);
    currentX = currentX + secondWidth + secondPadding;
}

private void drawMins(Canvas canvas, Paint colorSet) {
    RectF r2 = new RectF(currentX, currentY, currentX + secondWidth, currentY + minHeight);

    canvas.drawRect(r2, colorSet);
    currentX = currentX + secondWidth + secondPadding;
}

private void drawHours(Canvas canvas, Paint colorSet) {
    RectF r2 = new RectF(currentX, currentY, currentX + hourWidth, currentY + hourHeight);

    canvas.drawRect(r2, colorSet);
    currentX = currentX + hourWidth + secondPadding;
}

// Scales a size given for a 480 px wide screen
private float getCorrectSize(int currentSize) {
    // Example: on a 1080 px wide screen a size of 2 becomes 4.5, which setVariables truncates to
    // 4.
    return screenWidth / 480.0F * currentSize;
}

// Scales a size given for an 800 px tall screen
private float getSizeForHeight(int value) {
    return screenHeight / 800.0F * value;
}

private void setScreenResolution() {
    //Get screen resolution
    final WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    final Display display = windowManager.getDefaultDisplay();
    Point outPoint = new Point();
    display.getSize(outPoint);

    screenWidth = outPoint.x;
    screenHeight = outPoint.y;

}

}
