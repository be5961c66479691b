/*
 * Drives the first-run setup screen of MainActivity under Robolectric and reads the results back
 * from the "smoke" preferences through SmokePrefs. One test fills in every field, picks a date and
 * time through their dialogs, chooses a currency and presses done, then checks each saved value
 * and that the menu was started. Another saves a complete setup first and expects MainActivity to
 * forward straight to the menu and finish. The last two check that the currency rows and the
 * gender rows each allow one choice at most, and that clicking the chosen one again clears it.
 */
package com.norvorix.smotivator;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.norvorix.smotivator.ui.MainMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.norvorix.smotivator.SmokePrefs.color;
import static com.norvorix.smotivator.SmokePrefs.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup() runs create, start and resume, so the views exist and respond to clicks. Each test
     * calls it afresh.
     */
    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Assumes the view's background is a ColorDrawable; any other drawable throws
     * ClassCastException here.
     */
    private int background(MainActivity activity, int id) {
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void setupSavesWhatWasEnteredAndOpensTheMenu() {
        MainActivity activity = start();
        ((EditText) activity.findViewById(R.id.etCigsDaily)).setText("15");
        ((EditText) activity.findViewById(R.id.etBox)).setText("25");
        ((EditText) activity.findViewById(R.id.etBoxPrice)).setText("6.5");

        // January and midnight are both picked, and both are kept rather than replaced by today.
        activity.findViewById(R.id.tvDatePick).performClick();
        // The latest dialog is the one the click opened. Its picker is set before the positive
        // button is pressed, so the dialog's listener receives these values.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2024, 0, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Dialog button clicks are delivered through the main looper, so idling lets the picked
        // date reach the activity before the next click.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tvTimePick).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Zero hour and minute are picked on purpose, so a zero that was picked can be told apart
        // from one that was never set.
        time.updateTime(0, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tvEuro).performClick();
        // Done both saves the preferences and starts the menu, which the asserts below check.
        activity.findViewById(R.id.tv_done).performClick();

        assertEquals(15, prefs().getInt("cigs_daily", -1));
        assertEquals(25, prefs().getInt("cigs_in_box", -1));
        // 6.5 is exact in a float, so no tolerance is needed.
        assertEquals(6.5f, prefs().getFloat("cigs_box_price", -1), 0);
        // Left empty, so its hint is saved.
        assertEquals(10, prefs().getInt("cigs_years_of_smoke", -1));
        assertEquals(2024, prefs().getInt("year", -1));
        assertEquals(0, prefs().getInt("month", -1));
        assertEquals(15, prefs().getInt("day", -1));
        assertEquals(0, prefs().getInt("hour", -1));
        assertEquals(0, prefs().getInt("minute", -1));
        assertTrue(prefs().getBoolean("euro", false));
        // The shadow records the intent the activity started, and isFinishing shows that the setup
        // screen closed itself.
        assertEquals(MainMenuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterStartGoesStraightToTheMenu() {
        // One hour ago at 20 a day; only the presence of a saved setup matters here.
        SmokePrefs.quitMinutesAgo(60, 20);
        MainActivity activity = start();
        assertEquals(MainMenuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void currenciesExcludeEachOtherAndASecondClickClears() {
        MainActivity activity = start();
        // The first click selects euro and turns its row app_blue.
        activity.findViewById(R.id.llEuro).performClick();
        assertEquals(color(R.color.app_blue), background(activity, R.id.llEuro));

        activity.findViewById(R.id.llDollar).performClick();
        assertEquals(color(R.color.app_light), background(activity, R.id.llEuro));
        assertEquals(color(R.color.app_blue), background(activity, R.id.llDollar));

        // A second click on the selected dollar row leaves neither currency chosen. The getBoolean
        // default of true proves that done wrote false rather than writing nothing.
        activity.findViewById(R.id.llDollar).performClick();
        assertEquals(color(R.color.app_light), background(activity, R.id.llDollar));
        activity.findViewById(R.id.tv_done).performClick();
        assertFalse(prefs().getBoolean("euro", true));
    }

    @Test
    public void gendersExcludeEachOtherAndASecondClickClears() {
        MainActivity activity = start();
        CheckBox male = (CheckBox) activity.findViewById(R.id.cbMale);
        CheckBox female = (CheckBox) activity.findViewById(R.id.cbFemale);
        LinearLayout layMale = (LinearLayout) activity.findViewById(R.id.llMale);
        LinearLayout layFemale = (LinearLayout) activity.findViewById(R.id.llFemale);

        // Clicking the row ticks its box and keeps the row at full alpha.
        layMale.performClick();
        assertTrue(male.isChecked());
        assertEquals(1f, layMale.getAlpha(), 0);

        layFemale.performClick();
        assertFalse(male.isChecked());
        assertEquals(0.5f, layMale.getAlpha(), 0);
        assertTrue(female.isChecked());
        assertEquals(color(R.color.app_light_active), background(activity, R.id.llFemale));

        // Clicking the box itself also clears the choice, and the row fades back to half alpha.
        female.performClick();
        assertFalse(female.isChecked());
        assertEquals(0.5f, layFemale.getAlpha(), 0);
    }
}
