package com.norvorix.smotivator.ui.custom;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.norvorix.smotivator.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Draws one month as a calendar: its name and year over a grid of its days in weeks of seven.
 * The smoke-free days, from the stored quit date up to today, are marked with circles. The view's
 * height is split into seven bands, one for the title and six for the weeks.
 */
public class SimpleMonthView extends View {

    private int mYear;
    private int mMonth;

    Typeface typeface;

    public SimpleMonthView(Context context) {
        super(context);
    }

    public SimpleMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleMonthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The month is 0-based, as in Calendar.MONTH.
     */
    public void setYearsAndMonth(int year, int month) {
        mYear = year;
        mMonth = month;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        typeface = Typeface.createFromAsset(getContext().getAssets(), "font/RobotoCondensed.ttf");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        SharedPreferences smokePreferences = getContext().getSharedPreferences("smoke", Context.MODE_PRIVATE);

        // The quit day counts from its midnight, so it is marked whatever the quit hour was.
        Calendar quitDay = Calendar.getInstance();
        quitDay.clear();
        quitDay.set(smokePreferences.getInt("year", 0), smokePreferences.getInt("month", 0), smokePreferences.getInt("day", 0));
        Calendar now = Calendar.getInstance();

        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(mYear, mMonth, 1);

        int cellWidth = getWidth() / 7;
        int cellHeight = getHeight() / 7;

        canvas.drawColor(getResources().getColor(R.color.app_light));

        Paint textPaint = new Paint();
        textPaint.setTypeface(typeface);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(dpToPx(18));
        textPaint.setColor(getResources().getColor(R.color.app_dark));
        canvas.drawText(new SimpleDateFormat("MMMM yyyy").format(day.getTime()), getWidth() / 2, cellHeight * 2 / 3, textPaint);

        Paint circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(getResources().getColor(R.color.app_orange));

        textPaint.setTextSize(dpToPx(15));
        Paint smokeFreeTextPaint = new Paint(textPaint);
        smokeFreeTextPaint.setColor(getResources().getColor(R.color.selected_day_text));
        // Column 0 is the locale's first day of the week.
        int firstColumn = (day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7;
        int daysInMonth = day.getActualMaximum(Calendar.DAY_OF_MONTH);

        for (int i = 1; i <= daysInMonth; i++) {
            day.set(Calendar.DAY_OF_MONTH, i);
            int cell = firstColumn + i - 1;
            float x = cellWidth * (cell % 7) + cellWidth / 2f;
            float y = cellHeight * (cell / 7 + 1) + cellHeight / 2f;

            // A day at midnight is not after now on the day itself, so today is marked too.
            Paint dayPaint = textPaint;
            if (!day.before(quitDay) && !day.after(now)) {
                canvas.drawCircle(x, y, Math.min(cellWidth, cellHeight) * 0.4f, circlePaint);
                dayPaint = smokeFreeTextPaint;
            }
            canvas.drawText(Integer.toString(i), x, y - (dayPaint.ascent() + dayPaint.descent()) / 2, dayPaint);
        }
    }

    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        return (int) ((dp * displayMetrics.density) + 0.5);
    }
}
