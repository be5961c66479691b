/*
 * Checks the smoke-free screen's list: a header showing the saved day count, then one calendar row
 * per month from the quit month through the current month. Each calendar must draw every day of
 * its month, with the smoke-free days in the marked colour. A second test counts the rows for quit
 * dates one and three years back and for one in the future. open() saves the quit date and count,
 * builds the activity and returns its list.
 */
package com.norvorix.smotivator.ui;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.norvorix.smotivator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Map;

import static com.norvorix.smotivator.SmokePrefs.color;
import static com.norvorix.smotivator.SmokePrefs.draw;
import static com.norvorix.smotivator.SmokePrefs.drawnNumbers;
import static com.norvorix.smotivator.SmokePrefs.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SmokeFreeActivityTest {

    private ListView open(int year, int month, int day) {
        // The header shows the saved smoke_free figure as it is, so 45 is expected as given.
        prefs().edit().putInt("year", year).putInt("month", month).putInt("day", day).putInt("smoke_free", 45).commit();
        SmokeFreeActivity activity = Robolectric.buildActivity(SmokeFreeActivity.class).setup().get();
        return (ListView) activity.findViewById(R.id.smokeFreeList);
    }

    @Test
    public void headerDaysAndACalendarPerMonthMarkingTheSmokeFreeDays() {
        Calendar now = Calendar.getInstance();
        Calendar month = Calendar.getInstance();
        // Setting day 1 before going back two months keeps add from clamping a late day, such as
        // the 31st, into a shorter month.
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.add(Calendar.MONTH, -2);
        // A quit on the 10th two months back gives three rows: one partly marked, one fully
        // marked, and the current month up to today.
        ListView list = open(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 10);

        // The header is the adapter's first view, before the three month rows.
        assertEquals("45", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvDaysSmokeFree)).getText().toString());
        assertEquals(4, list.getAdapter().getCount());
        for (int row = 0; row < 3; row++) {
            // drawnNumbers keeps only text made entirely of digits, so the month title is left out
            // and only day numbers remain.
            Map<Integer, Integer> days = drawnNumbers(draw(list.getAdapter().getView(row + 1, null, list).findViewById(R.id.pickerView)));
            assertEquals(month.getActualMaximum(Calendar.DAY_OF_MONTH), days.size());
            for (Map.Entry<Integer, Integer> day : days.entrySet()) {
                // Row 0 marks only days from the 10th on, row 2 only days up to today, and row 1
                // marks every day. For example, day 9 in row 0 is unmarked and day 10 is marked.
                boolean smokeFree = (row > 0 || day.getKey() >= 10) && (row < 2 || day.getKey() <= now.get(Calendar.DAY_OF_MONTH));
                assertEquals("row " + row + " day " + day.getKey(), color(smokeFree ? R.color.selected_day_text : R.color.app_dark), (int) day.getValue());
            }
            // Moves on to the month of the next row, so its day count matches.
            month.add(Calendar.MONTH, 1);
        }

        Activity activity = (Activity) list.getContext();
        activity.findViewById(R.id.ivBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void monthsCountAcrossYearsAndNoneForAQuitDateAhead() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int thisMonth = Calendar.getInstance().get(Calendar.MONTH);
        // November and December, then the months of this year up to this one.
        assertEquals(1 + 2 + thisMonth + 1, open(year - 1, 10, 1).getCount());
        // Three years back adds the 24 months of the two whole years in between.
        assertEquals(1 + 2 + 24 + thisMonth + 1, open(year - 3, 10, 1).getCount());
        // A quit date in the future yields the header alone.
        assertEquals(1, open(year + 1, 0, 1).getCount());
    }
}
