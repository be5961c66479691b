/*
 * Collects a smoker's habits on first launch, stores them in the "smoke" shared preferences, then
 * hands over to MainMenuActivity. onCreate checks the stored "year" key: a positive value means
 * setup already ran, so the main menu opens and this screen finishes. Otherwise init wires the
 * views. The date and time pickers fill fields that the done handler reads, and it falls back to
 * the Calendar taken when init ran. Text labels forward clicks to their layouts, which drive the
 * pickers, the currency toggles and the gender checkboxes. The done handler parses each field or
 * its hint, writes the values and opens the main menu.
 */
package com.norvorix.smotivator;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.norvorix.smotivator.ui.MainMenuActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MainActivity extends Activity {

    // hr and min stay -1 until a time is picked, since 0 is a valid hour and minute
    private int yr, mnt, dy, hr = -1, min = -1;
    /**
     * Currency flags are kept mutually exclusive: each toggle handler clears the other before
     * flipping its own, so at most one is true, and both may be false.
     */
    private boolean euroChecked=false, dollarChecked=false;
    private CheckBox cbMale, cbFemale;
    private TextView tvEuro, tvDollar, tvDate, tvTime, tvDone;
    private EditText etDailyCigs, etCigsInBox, etPriceOfBox, etYearsOfSmoke;
    private LinearLayout layEuro, layDollar, layDate, layTime, layMale, layFemale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enter_data_activity);

        SharedPreferences prefs = getSharedPreferences("smoke", Context.MODE_PRIVATE);
        // A positive stored year can only come from the done handler, which always writes either
        // the picked year or the current one. Code after finish() still runs, so setActionBar and
        // init execute before the activity closes.
        if (prefs.getInt("year", 0) > 0){
            startActivity(new Intent(this, MainMenuActivity.class));
            finish();
        }

        setActionBar();
        init();
    }

    /**
     * Replaces the default home icon and title with the custom action_bar_simple layout; the null
     * check skips this when the theme gives no action bar.
     */
    public void setActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            View viewActionBar = getLayoutInflater().inflate(R.layout.action_bar_simple, null);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(viewActionBar);
        }
    }

    /**
     * The label shows year, abbreviated month name and day separated by single spaces.
     */
    private void setDateText(int year, String month, int day){
        tvDate.setText(year + " " + month + " " + day);
    }

    /**
     * Only the minute is zero-padded, so hour 9 and minute 5 give 9:05 while the hour stays
     * unpadded.
     */
    private void setTimeText(int h, int m){
        tvTime.setText(h + ":" + (m<10?"0" + m: m));
    }

    private void init() {
        // This one Calendar is captured by the listeners below. It seeds both pickers and the
        // initial labels and supplies the done handler's fallbacks. The date listener overwrites
        // its date, so later fallbacks read the picked date, while its hour and minute stay as
        // captured.
        final Calendar c = Calendar.getInstance();
        final DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // SimpleDateFormat uses the default locale here, so the month abbreviation follows
                // the device language.
                SimpleDateFormat month_date = new SimpleDateFormat("MMM");
                // The picked date is set on the shared Calendar, so it can be formatted. Setting
                // the month alone could roll over to the next month, on the 31st for example. This
                // is the same instance the done handler reads for its fallbacks.
                c.set(year, monthOfYear, dayOfMonth);

                setDateText(year, month_date.format(c.getTime()), dayOfMonth);

                // These are written only here; until a date is picked they stay 0, which the done
                // handler reads as no choice.
                yr = year;
                mnt = monthOfYear;
                dy = dayOfMonth;
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // Before any pick, the label shows today's date from c, the same values the done handler
        // stores by default.
        tvDate = (TextView) findViewById(R.id.tvDatePick);
        SimpleDateFormat month_date = new SimpleDateFormat("MMM");

        setDateText(c.get(Calendar.YEAR), month_date.format(c.getTime()), c.get(Calendar.DAY_OF_MONTH));

        tvTime = (TextView) findViewById(R.id.tvTimePick);
        setTimeText(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        layDate = (LinearLayout) findViewById(R.id.llDatePick);
        layTime = (LinearLayout) findViewById(R.id.llTimePick);
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwarding to the layout keeps a single place, layDate's listener, that opens
                // the dialog.
                layDate.performClick();
            }
        });
        layDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog.show();
            }
        });

        // The final true argument selects 24-hour mode, which matches the H:mm label built by
        // setTimeText.
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                setTimeText(hourOfDay, minute);

                // Setting these makes hr and min non-negative, which turns off the done handler's
                // Calendar fallback for the time.
                hr = hourOfDay;
                min = minute;
            }
        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layTime.performClick();
            }
        });
        layTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePickerDialog.show();
            }
        });

        etDailyCigs = (EditText)findViewById(R.id.etCigsDaily);
        etCigsInBox = (EditText)findViewById(R.id.etBox);
        etPriceOfBox = (EditText)findViewById(R.id.etBoxPrice);
        etYearsOfSmoke = (EditText)findViewById(R.id.etYrsSmoking);

        tvDone = (TextView)findViewById(R.id.tv_done);
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each numeric field uses its typed text or, when empty, its hint as the default.
                // Non-numeric text makes parseInt or parseFloat throw. Each put is applied
                // separately, so values from earlier lines are already saved while later ones are
                // not.
                SharedPreferences prefs = getSharedPreferences("smoke", Context.MODE_PRIVATE);
                prefs.edit().putInt("cigs_daily", Integer.parseInt(etDailyCigs.getText().length()>0?etDailyCigs.getText().toString():etDailyCigs.getHint().toString())).apply();
                prefs.edit().putInt("cigs_in_box", Integer.parseInt(etCigsInBox.getText().length()>0?etCigsInBox.getText().toString():etCigsInBox.getHint().toString())).apply();
                prefs.edit().putFloat("cigs_box_price", Float.parseFloat(etPriceOfBox.getText().length()>0?etPriceOfBox.getText().toString():etPriceOfBox.getHint().toString())).apply();
                prefs.edit().putInt("cigs_years_of_smoke", Integer.parseInt(etYearsOfSmoke.getText().length()>0?etYearsOfSmoke.getText().toString():etYearsOfSmoke.getHint().toString())).apply();
                // Year, month and day fall back to c when still 0; hour and minute test below 0
                // because 0 is a real value for them. Because year is positive here, onCreate
                // skips this screen on later launches.
                prefs.edit().putInt("year", (yr==0?c.get(Calendar.YEAR):yr)).apply();
                prefs.edit().putInt("month", (mnt==0?c.get(Calendar.MONTH):mnt)).apply();
                prefs.edit().putInt("day", (dy==0?c.get(Calendar.DAY_OF_MONTH):dy)).apply();
                prefs.edit().putInt("hour", (hr<0?c.get(Calendar.HOUR_OF_DAY):hr)).apply();
                prefs.edit().putInt("minute", (min<0?c.get(Calendar.MINUTE):min)).apply();
                // Only the euro flag is stored, so a dollar selection and no selection both save
                // false.
                prefs.edit().putBoolean("euro", euroChecked).apply();

                // finish() removes this setup screen, so Back from the menu does not return to it.
                startActivity(new Intent(MainActivity.this, MainMenuActivity.class));
                finish();
            }
        });

        layEuro = (LinearLayout)findViewById(R.id.llEuro);
        layDollar = (LinearLayout)findViewById(R.id.llDollar);
        tvDollar = (TextView)findViewById(R.id.tvDollar);
        tvEuro = (TextView)findViewById(R.id.tvEuro);
        tvEuro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layEuro.performClick();
            }
        });
        tvDollar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layDollar.performClick();
            }
        });
        // Tapping euro first clears dollar, then toggles euro, so a second tap deselects it. A
        // selected option swaps app_blue and app_light between its background and its text.
        layEuro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dollarChecked) {
                    dollarChecked = false;
                    layDollar.setBackgroundColor(getResources().getColor(R.color.app_light));
                    tvDollar.setTextColor(getResources().getColor(R.color.app_blue));
                }
                if (euroChecked){
                    euroChecked = false;
                    layEuro.setBackgroundColor(getResources().getColor(R.color.app_light));
                    tvEuro.setTextColor(getResources().getColor(R.color.app_blue));
                }
                else{
                    euroChecked = true;
                    layEuro.setBackgroundColor(getResources().getColor(R.color.app_blue));
                    tvEuro.setTextColor(getResources().getColor(R.color.app_light));
                }
            }
        });
        // Mirrors the euro handler with the roles swapped, keeping at most one currency selected.
        layDollar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (euroChecked) {
                    euroChecked = false;
                    layEuro.setBackgroundColor(getResources().getColor(R.color.app_light));
                    tvEuro.setTextColor(getResources().getColor(R.color.app_blue));
                }
                if (dollarChecked){
                    dollarChecked = false;
                    layDollar.setBackgroundColor(getResources().getColor(R.color.app_light));
                    tvDollar.setTextColor(getResources().getColor(R.color.app_blue));
                }
                else{
                    dollarChecked = true;
                    layDollar.setBackgroundColor(getResources().getColor(R.color.app_blue));
                    tvDollar.setTextColor(getResources().getColor(R.color.app_light));
                }
            }
        });

        layFemale = (LinearLayout)findViewById(R.id.llFemale);
        layMale = (LinearLayout)findViewById(R.id.llMale);
        cbMale = (CheckBox)findViewById(R.id.cbMale);
        cbFemale = (CheckBox)findViewById(R.id.cbFemale);
        // The checkbox has already toggled itself when onClick runs, so isChecked gives the new
        // state. The other box is cleared first so at most one gender is chosen, and alpha 1
        // against 0.5 marks the selected row. The choice only changes styling and is never saved.
        cbMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbFemale.isChecked()){
                    cbFemale.setChecked(false);
                    layFemale.setBackgroundColor(getResources().getColor(R.color.app_light));
                    layFemale.setAlpha(0.5f);
                }
                if (cbMale.isChecked()){
                    layMale.setBackgroundColor(getResources().getColor(R.color.app_light_active));
                    layMale.setAlpha(1f);
                }
                else{
                    layMale.setBackgroundColor(getResources().getColor(R.color.app_light));
                    layMale.setAlpha(0.5f);
                }
            }
        });

        // Same logic as the male handler with the roles swapped. setChecked on the other box does
        // not fire its click listener, so its row is restyled here.
        cbFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbMale.isChecked()){
                    cbMale.setChecked(false);
                    layMale.setBackgroundColor(getResources().getColor(R.color.app_light));
                    layMale.setAlpha(0.5f);
                }
                if (cbFemale.isChecked()){
                    layFemale.setBackgroundColor(getResources().getColor(R.color.app_light_active));
                    layFemale.setAlpha(1f);
                }
                else{
                    layFemale.setBackgroundColor(getResources().getColor(R.color.app_light));
                    layFemale.setAlpha(0.5f);
                }
            }
        });

        // Clicking the row forwards to the checkbox, which toggles it and runs the same styling
        // handler as a direct tap.
        layFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbFemale.performClick();
            }
        });

        layMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbMale.performClick();
            }
        });
    }


}
