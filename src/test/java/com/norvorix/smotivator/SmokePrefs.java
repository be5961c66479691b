package com.norvorix.smotivator;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The "smoke" preferences as the setup screen saves them, and a drawing helper for the views that
 * compute their figures in onDraw.
 */
public class SmokePrefs {

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("smoke", Context.MODE_PRIVATE);
    }

    /** Saves a setup with the quit time this many minutes before now. */
    public static void quitMinutesAgo(int minutes, int cigsDaily) {
        Calendar quit = Calendar.getInstance();
        quit.add(Calendar.MINUTE, -minutes);
        prefs().edit().putInt("cigs_daily", cigsDaily).putInt("cigs_in_box", 20).putFloat("cigs_box_price", 5f)
                .putInt("year", quit.get(Calendar.YEAR)).putInt("month", quit.get(Calendar.MONTH))
                .putInt("day", quit.get(Calendar.DAY_OF_MONTH)).putInt("hour", quit.get(Calendar.HOUR_OF_DAY))
                .putInt("minute", quit.get(Calendar.MINUTE)).putBoolean("euro", true).commit();
    }

    /** Draws the view as the window would, and returns the canvas with what was drawn on it. */
    public static Canvas draw(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return canvas;
    }

    public static int color(int id) {
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    /** The numbers drawn on the canvas, with the colour each was drawn in. */
    public static Map<Integer, Integer> drawnNumbers(Canvas canvas) {
        Map<Integer, Integer> numbers = new LinkedHashMap<>();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            String text = shadowOf(canvas).getDrawnTextEvent(i).text;
            if (text.matches("\\d+")) {
                numbers.put(Integer.parseInt(text), shadowOf(canvas).getDrawnTextEvent(i).paint.getColor());
            }
        }
        return numbers;
    }
}
