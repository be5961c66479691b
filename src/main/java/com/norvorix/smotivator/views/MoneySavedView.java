/*
 * Draws the amount saved as a column of notes, stacked downward from the top of the view. The
 * amount comes from the view's tag, which must hold a Float before drawing. onDraw takes notes
 * from monies greedily and hands each to drawMoney, which moves the shared currentY down and draws
 * the note. The typeface is loaded on attach, and onMeasure accepts whatever size the parent
 * offers.
 */
package com.norvorix.smotivator.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.norvorix.smotivator.R;
import com.norvorix.smotivator.globalVariables.Variables;

public class MoneySavedView extends View {

    Typeface typeface;
    int measuredWidth = 0;

    int currentX = 0;
    int currentY = 0;

    float moneySaved = 0;

    /**
     * Note values are tried in this order; only values that drawMoney has a case for produce a
     * mark.
     */
    Integer[] monies = {5};

    int screenWidth = getScreenWidth();

    public MoneySavedView(Context context) {
        super(context);
    }

    public MoneySavedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoneySavedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        typeface = Typeface.createFromAsset(getContext().getAssets(), "font/RobotoCondensed.ttf");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The unboxing throws if the tag is null or not a Float; an amount below the smallest
        // note, or a negative one, draws nothing.
        moneySaved = (Float) getTag();

        float moneyLeft = moneySaved;
        // Each draw stacks its marks from the top again.
        currentY = 0;

        // Notes are taken greedily in array order, as long as one fits: 20 with notes of 5 draws
        // four.
        for (int i = 0; i < monies.length; i++) {
            while (true) {
                if (moneyLeft - monies[i] >= 0) {
                    moneyLeft -= monies[i];
                    drawMoney(monies[i], canvas);
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Each note first moves currentY down by the text size converted from dp plus the fixed cash
     * padding, so successive calls stack. 500, 100, 50 and 10 are drawn as text beginning at the
     * screen centre, because the paint aligns left; 5 is a bitmap centred there with its top at
     * currentY. Any other value draws nothing and leaves currentY as it was.
     */
    public void drawMoney(int note, Canvas canvas) {
        Paint paint = new Paint();
        paint.setTextSize(Variables.MONEY_SAVED_TEXT_SIZE);
        paint.setTypeface(typeface);
        switch (note) {
            case 500:
                currentY += dpToPx((int) paint.getTextSize()) + Variables.MONEY_SAVED_PADDING_BETWEEN_CASH;
                canvas.drawText("500", screenWidth / 2, currentY, paint);
                break;

            case 100:
                currentY += dpToPx((int) paint.getTextSize()) + Variables.MONEY_SAVED_PADDING_BETWEEN_CASH;
                canvas.drawText("100", screenWidth / 2, currentY, paint);
                break;

            case 50:
                currentY += dpToPx((int) paint.getTextSize()) + Variables.MONEY_SAVED_PADDING_BETWEEN_CASH;
                canvas.drawText("50", screenWidth / 2, currentY, paint);
                break;

            case 10:
                currentY += dpToPx((int) paint.getTextSize()) + Variables.MONEY_SAVED_PADDING_BETWEEN_CASH;
                canvas.drawText("10", screenWidth / 2, currentY, paint);
                break;

            case 5:
                // The bitmap is decoded again for every note drawn.
                Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.euro);
                currentY += dpToPx((int) paint.getTextSize()) + Variables.MONEY_SAVED_PADDING_BETWEEN_CASH;
                canvas.drawBitmap(icon, screenWidth / 2 - (icon.getWidth() / 2), currentY, paint);
                break;
        }
    }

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

    /**
     * Takes the size part of each spec as given and ignores the mode, so the view fills whatever
     * space the parent allows.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }
}
