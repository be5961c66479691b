/*
 * Draws the resisted cigarettes as rows of ringed circles, plus one extra circle in the top row
 * whose orange arc shows progress toward the next cigarette. The count comes from the view's tag,
 * which must hold an Integer at draw time. The progress fraction is read once at construction from
 * the "cigs_resisted_progress" preference. onDraw works out how many circles fit in the width,
 * then calls drawLineIntoCanvas once per row. Each call moves currentX along the row and lowers
 * the shared cigsLeft counter until it ends the loop.
 */
package com.norvorix.smotivator.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.norvorix.smotivator.R;
import com.norvorix.smotivator.globalVariables.Variables;

public class CigsResistedView extends View {

    Context mContext;
    int measuredWidth;
    /**
     * Circles still to draw; drawLineIntoCanvas lowers it and sets it to -1 once it hits 0, which
     * stops the loop in onDraw.
     */
    int cigsLeft = 0;
    int paddingBetweenCigs = dpToPx(Variables.CIGS_RESISTED_PADDING_BETWEEN_CIGS);
    int oneCigSizePx = dpToPx(Variables.CIGS_RESISTED_ONE_CIG_DIAMETER);
    int cigsInLineCount;
    int circleProgressStrengh = dpToPx(Variables.PROGRESS_CIRCLE_OUTSIDE_LINE);
    /**
     * Drawing cursor: currentY is the bottom edge of the current row, and currentX is the right
     * edge of the next circle slot.
     */
    public int currentX = 0, currentY = 0;
    float mProgress;

    public CigsResistedView(Context context) {
        super(context);
        init(context);
    }

    public CigsResistedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CigsResistedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        Log.d("test", "init");
        mContext = context;
        // Read only here, so the arc shows the value stored when the view was built.
        mProgress = mContext.getSharedPreferences("smoke", Context.MODE_PRIVATE).getFloat("cigs_resisted_progress", 0f);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        Log.d("test", "draw");
        int lineCount = 1;
        cigsLeft = (Integer) getTag();
        // The width must fit at least one circle, since a count of 0 makes the modulus below throw
        // ArithmeticException.
        cigsInLineCount = howMuchCigsCanFitInLine(getWidth(), oneCigSizePx);

        currentX = 0;
        currentY = 0;

        canvas.drawColor(getResources().getColor(R.color.app_light));
        while (cigsLeft >= 0) {
            // Rows are stacked one circle diameter apart, with no gap between them.
            currentY += oneCigSizePx;

            if ((lineCount & 1) == 0) {
                drawLineIntoCanvas(canvas, true, false, cigsInLineCount);
            } else {
                // odd lines, the first of them is the top line
                if (lineCount == 1 && cigsLeft%cigsInLineCount <= cigsInLineCount) {
                    drawLineIntoCanvas(canvas, false, true, cigsLeft%cigsInLineCount);
                } else if (lineCount == 1) {
                    drawLineIntoCanvas(canvas, false, true, 0);
                } else {
                    drawLineIntoCanvas(canvas, false, false, cigsInLineCount);
                }
            }
            lineCount++;
        }
    }

    private int howMuchCigsCanFitInLine(int screenWidth, int oneCigSize) {
        int numberOnValidCigs = 0;
        // Reserves half a circle and one padding, then divides by the space each circle takes:
        // width 1080, diameter 100 and padding 20 give (1080 - 50 - 20) / 120 = 8.
        numberOnValidCigs = screenWidth - oneCigSize/2 - paddingBetweenCigs;
        numberOnValidCigs = numberOnValidCigs / (paddingBetweenCigs + oneCigSize);
        return numberOnValidCigs;
    }

    private void drawLineIntoCanvas(Canvas canvas, boolean lineEven, boolean topLine, int cigsCount) {
        Paint p = new Paint();
        p.setColor(getResources().getColor(R.color.app_orange));
        p.setAntiAlias(true);

        Paint p2 = new Paint();
        p2.setColor(getResources().getColor(R.color.selected_day_text));
        p2.setAntiAlias(true);

        Paint p3 = new Paint();
        p3.setColor(getResources().getColor(R.color.app_second_action));
        p3.setAntiAlias(true);

        Paint p4 = new Paint();
        p4.setColor(getResources().getColor(R.color.app_light));
        p4.setAntiAlias(true);

        if (lineEven) {
            // Starts half a circle plus one padding further right than odd rows, so the rows are
            // staggered; each circle's centre is currentX minus the radius.
            currentX = oneCigSizePx + paddingBetweenCigs * 2 + oneCigSizePx/2;
            for (int i = 0; i < cigsCount; i++) {
                canvas.drawCircle(currentX - oneCigSizePx/2, currentY - oneCigSizePx / 2, oneCigSizePx / 2, p);
                canvas.drawCircle(currentX - oneCigSizePx / 2, currentY - oneCigSizePx / 2, oneCigSizePx / 2 - circleProgressStrengh, p2);

                currentX = currentX + paddingBetweenCigs + oneCigSizePx;
            }
        } else {
            // Taken by the top row whenever it isn't full; it draws cigsCount full circles, then
            // one progress circle in the next slot.
            if (topLine && cigsInLineCount != cigsCount) {
                currentX = oneCigSizePx + paddingBetweenCigs;
                for (int i = 0; i <= cigsCount; i++) {
                    if (i != cigsCount) {
                        canvas.drawCircle(currentX - oneCigSizePx/2, currentY - oneCigSizePx / 2, oneCigSizePx / 2, p);
                        canvas.drawCircle(currentX - oneCigSizePx/2, currentY - oneCigSizePx / 2, oneCigSizePx / 2 - circleProgressStrengh, p2);
                    } else {
                        // This box matches the circle only on the top row, where currentY equals
                        // one diameter, so the box spans 0 to currentY.
                        RectF rect = new RectF(currentX - oneCigSizePx, 0, currentX, currentY);
                        canvas.drawCircle(currentX - oneCigSizePx / 2, currentY - oneCigSizePx / 2, oneCigSizePx / 2, p3);
                        Log.d("test1", "pr: " + mProgress * 360 + "pr " + mProgress);
                        // The sweep starts at 90 degrees, the bottom of the circle, and grows
                        // clockwise by progress times 360; the app_light disc drawn next covers
                        // the centre, leaving only a ring.
                        canvas.drawArc(rect, 90, mProgress * 360, true, p);
                        canvas.drawCircle(currentX - oneCigSizePx/2, currentY - oneCigSizePx/2, oneCigSizePx/2 - circleProgressStrengh, p4);
                    }
                    currentX = currentX + paddingBetweenCigs + oneCigSizePx;
                }
            } else {
                currentX = oneCigSizePx + paddingBetweenCigs;
                for (int i = 0; i < cigsCount; i++) {
                    canvas.drawCircle(currentX - oneCigSizePx/2, currentY - oneCigSizePx / 2, oneCigSizePx / 2, p);
                    canvas.drawCircle(currentX - oneCigSizePx/2, currentY - oneCigSizePx/2, oneCigSizePx/2 - circleProgressStrengh, p2);
                    currentX = currentX + paddingBetweenCigs + oneCigSizePx;
                }
            }
        }
        // Counts only full circles, not the progress circle. Reaching 0 becomes -1 so the loop
        // ends, including when the tag is 0 and the top row draws only the progress circle.
        cigsLeft = cigsLeft - cigsCount;
        if (cigsLeft == 0) cigsLeft = -1;
    }

    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        int px = (int) (dp * (displayMetrics.density) + 0.5);
        return px;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Takes both spec sizes as given, so the height comes from the layout rather than from the
        // number of rows.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }
}
