/*
 * Draws an achievement row: the text on one or two lines, the percentage as a large number with
 * "%" right-aligned to the bar's end, and a rounded bar filled in proportion to the percentage,
 * orange below 100 and green from 100 up. setPercentage redraws at once, but setText only stores
 * the text, so a caller must then use invalidateView. Horizontal layout follows the screen width,
 * not the view's width.
 */
package com.norvorix.smotivator.views;

import android.content.Context;
import android.graphics.Canvas;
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

public class ViewForPercentage extends View {

    private String achievementText = "Error Invalid text";
    private int mLoadingBarPadding;
    private int mPercent = 0;
    private int mScreenWidth;

    //For text
    Typeface typeface;

    public void setText(String text) {
        this.achievementText = text;
    }

    public void invalidateView() {
        invalidate();
    }

    public void setPercentage(int percent) {
        mPercent = percent;
        invalidate();
    }

    public ViewForPercentage(Context context) {
        super(context);
        mLoadingBarPadding = dpToPx(Variables.ACHIEVEMENTS_PROGRESS_BAR_PADDING);
        mScreenWidth = getScreenWidth();
    }

    public ViewForPercentage(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLoadingBarPadding = dpToPx(Variables.ACHIEVEMENTS_PROGRESS_BAR_PADDING);
        mScreenWidth = getScreenWidth();
    }

    public ViewForPercentage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLoadingBarPadding = dpToPx(Variables.ACHIEVEMENTS_PROGRESS_BAR_PADDING);
        mScreenWidth = getScreenWidth();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        typeface = Typeface.createFromAsset(getContext().getAssets(), "font/RobotoCondensed.ttf");
    }

    @Override
    protected void onDraw(Canvas canvas) {

        int screenWidth = getScreenWidth();
        Rect rBounds = new Rect();
        // The bar leaves the padding at both ends: a 1080 px screen with 48 px padding gives 984
        // px.
        int progressBarLenght = screenWidth - (mLoadingBarPadding * 2);

        canvas.drawColor(getResources().getColor(R.color.app_light));

        Paint percentages = new Paint();
        percentages.setTypeface(typeface);
        percentages.setColor(getResources().getColor(R.color.app_dark));
        percentages.setAntiAlias(true);
        percentages.setTextSize(dpToPx(15));
        int offsetY = dpToPx(48);

        // rBounds first holds the "%" bounds; its height places the text lines and its width
        // places the "%" sign.
        percentages.getTextBounds("%", 0, "%".length(), rBounds);

        // Texts of 35 to 70 characters are split into two lines
        if (achievementText.length() >= 35 && achievementText.length() <= 70) {
            // Words go into the first line while its running length plus the next word stays
            // within 35 characters; each word is added with a leading space, so a line starts with
            // a space.
            String[] separated = achievementText.split(" ");
            percentages.getTextBounds("%", 0, "%".length(), rBounds);
            int leftLenght = achievementText.length();
            String tempText = "";
            boolean isOneSet = false;
            for (int i = 0; leftLenght > 0; i++) {
                if (i < separated.length && (isOneSet || (tempText.length() + separated[i].length()) <= 35)) {
                    tempText += " " + separated[i];
                } else {
                    if (!isOneSet) {
                        isOneSet = true;
                        // leftLenght counts characters still to place; if every word fitted on the
                        // first line it falls to zero or below here, and the loop ends with no
                        // second line.
                        leftLenght -= tempText.length();
                        canvas.drawText(tempText, mLoadingBarPadding, dpToPx(35), percentages);
                        tempText = "";
                        // Steps i back so the word that did not fit is retried, and now accepted,
                        // as the first word of the second line.
                        i--;
                    } else {
                        // The second line takes every word left and is drawn once the words run
                        // out. Setting leftLenght to 0 then ends the loop.
                        canvas.drawText(tempText, mLoadingBarPadding, dpToPx(36) + dpToPx(4) + rBounds.height(), percentages);
                        leftLenght = 0;
                    }
                }
            }
        } else {
            // Texts shorter than 35 or longer than 70 characters stay on a single line.
            canvas.drawText(achievementText, mLoadingBarPadding, dpToPx(36) + rBounds.height(), percentages);
        }


        // currX is taken before the text size changes, because rBounds is about to be replaced
        // with the number's bounds.
        int currX = mLoadingBarPadding + progressBarLenght - rBounds.width();
        canvas.drawText("%", mLoadingBarPadding + progressBarLenght - rBounds.width(), offsetY, percentages);
        percentages.setTextSize(dpToPx(35));
        percentages.getTextBounds(Integer.toString(mPercent), 0, Integer.toString(mPercent).length(), rBounds);
        // The number is right-aligned 5 dp left of the "%" sign.
        canvas.drawText(Integer.toString(mPercent), currX - dpToPx(5) - rBounds.width(), offsetY, percentages);

        Paint progressBG = new Paint();
        progressBG.setColor(getResources().getColor(R.color.app_second_action));
        progressBG.setAlpha(51);
        Paint progressCompleted = new Paint();
        if (mPercent < 100) {
            progressCompleted.setColor(getResources().getColor(R.color.app_orange));
        } else {
            progressCompleted.setColor(getResources().getColor(R.color.app_green));
        }

        // At density 1 the track runs from 57 px to 63 px down the view, and each dp term is
        // rounded separately.
        Rect r = new Rect(mLoadingBarPadding, dpToPx(40) + dpToPx(17), (mLoadingBarPadding + progressBarLenght), dpToPx(35) + dpToPx(28));
        RectF r2 = new RectF(r);
        canvas.drawRoundRect(r2, 10, 10, progressBG);

        // The fill width multiplies before dividing to keep integer precision: 984 px at 37
        // percent gives 36408 / 100 = 364 px.
        r = new Rect(mLoadingBarPadding, dpToPx(40) + dpToPx(17), mLoadingBarPadding + (progressBarLenght * mPercent) / 100, dpToPx(35) + dpToPx(28));
        r2 = new RectF(r);
        canvas.drawRoundRect(r2, 10, 10, progressCompleted);
    }

    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        return (int) ((dp * displayMetrics.density) + 0.5);
    }

    /**
     * Reads the default display's width; the constructors call it and onDraw calls it again on
     * every draw.
     */
    private int getScreenWidth() {
        //Get screen resolution
        final WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        final Display display = windowManager.getDefaultDisplay();
        Point outPoint = new Point();
        display.getSize(outPoint);
        return outPoint.x;
    }
}
