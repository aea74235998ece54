/*
 * Collects the user's gender, the gender they are interested in and their birth date for one hub
 * before matching starts. Radio clicks and the date picker write each choice to SettingsController
 * and to string fields, which survive recreation through the saved instance state. The save button
 * checks the three inputs in order and queues the values in the outbox. It then opens the profile
 * editor if dating was not yet enabled, or the matching screen otherwise, marks dating as enabled
 * and closes this screen.
 */
package com.g.ralvatia.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.g.ralvatia.R;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.fragments.DatePickerFragment;
import com.g.ralvatia.outbox.AddToOutboxController;
import com.g.ralvatia.retrofit.model.hub.HubPerson;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.rengwuxian.materialedittext.MaterialEditText;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class MatchingProfileActivity extends HeyHubBaseActivity implements DatePickerDialog.OnDateSetListener {

    public ImageView saveButton;

    public TextView title;

    public String hubId;

    public String hubName;

    public MaterialEditText birthdayField;

    public RadioGroup genderGroup;

    public RadioGroup interestedInGroup;

    /**
     * Holds the last picked birth date; it is null until onDateSet runs.
     */
    public Calendar calendar;

    /**
     * String form of the chosen GENDER's getValue. It is set by the radio handlers and sent to the
     * outbox on save; genderValue below works the same way.
     */
    public String interestedInValue;

    public String genderValue;

    /*
    birth date in milliseconds
     */
    public String birthdayMillis;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the three values before the views are built, so a recreated screen can still
        // save without the user picking them again.
        if (savedInstanceState != null) {
            genderValue = savedInstanceState.getString("genderValue");
            interestedInValue = savedInstanceState.getString("interestedInValue");
            birthdayMillis = savedInstanceState.getString("birthdayMillis");
        }

        setContentView(R.layout.activity_matching_profile);

        ToolsAndFunctions.setStatusBarBackgroundColor(this, ToolsAndFunctions.getHexColourMatchingOrange());


        if (getIntent() != null) {
            hubId = getIntent().getExtras().getString("hubId");
            hubName = getIntent().getExtras().getString("hubName");
        }


        title = findViewById(R.id.tvTitle);
        CircularProgressBar progressBar = findViewById(R.id.pbBar);

        // hubId or hubName may be null if the extras lack them; the title then stays as the layout
        // defines it.
        if (hubId != null && hubName != null) {
            // The user name is joined directly to the enter_some_info_at string, followed by a
            // space and the hub name.
            String titleString = SettingsController.getUserName(MatchingProfileActivity.this)+ getString(R.string.enter_some_info_at) + " " + hubName;
            title.setText(titleString);
        }

        genderGroup = findViewById(R.id.rgGender);
        interestedInGroup = findViewById(R.id.rgInterestedIn);

        saveButton = findViewById(R.id.buttonSave);

        birthdayField = findViewById(R.id.etBirthday);
        birthdayField.setHintTextColor(Color.WHITE);
        birthdayField.setTextColor(Color.WHITE);


        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Gender, then interest, then birth date are
                // checked in that order, and only the first missing one is reported.
                if (genderGroup.getCheckedRadioButtonId() == View.NO_ID) {
                    ToolsAndFunctions.showSmallToast(MatchingProfileActivity.this, getString(R.string.please_select_gender));
                } else if (interestedInGroup.getCheckedRadioButtonId() == View.NO_ID) {
                    ToolsAndFunctions.showSmallToast(MatchingProfileActivity.this, getString(R.string.please_select_interested_gender));
                } else if (birthdayField.getText().toString().equalsIgnoreCase(getString(R.string.add_dob))) {
                    ToolsAndFunctions.showSmallToast(MatchingProfileActivity.this, getString(R.string.please_select_dob));
                } else {
                    //send gender and interested in to outbox if all the data is added
                    AddToOutboxController.getInstance().addUserMatchingProfileContent(MatchingProfileActivity.this,
                            genderValue,
                            interestedInValue,
                            birthdayMillis);

                    //if dating was never enabled go to edit profile
                    if(!SettingsController.getIsDatingEnabled(MatchingProfileActivity.this)){
                        Intent intent = new Intent(MatchingProfileActivity.this, EditProfileActivity.class);
                        intent.putExtra("hubId", hubId);
                        startActivity(intent);
                    } else { //else go to matching to swipe
                        Intent intent = new Intent(MatchingProfileActivity.this, MatchingActivity.class);
                        intent.putExtra("hubId", hubId);
                        startActivity(intent);
                    }
                    SettingsController.setIsDatingEnabled(MatchingProfileActivity.this, true);

                    // Finishing removes this screen, so pressing back does not return to it.
                    finish();
                }
            }
        });

        // The picker is shown under the tag "datePicker"; the chosen date arrives through this
        // activity's onDateSet.
        birthdayField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerFragment newFragment = new DatePickerFragment();
                newFragment.show(getFragmentManager(), "datePicker");
            }
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("genderValue", genderValue);
        outState.putString("interestedInValue", interestedInValue);
        outState.putString("birthdayMillis", birthdayMillis);
    }

    /**
     * month is zero based, as in Calendar. The calendar keeps the current time of day, so
     * birthdayMillis includes it.
     */
    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);

        // Month index 4 and day 7 format as 05/07, followed by the last two digits of the year.
        String myFormat = "MM/dd/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        String date = sdf.format(calendar.getTime());

        birthdayField.setText(date);
        birthdayMillis = String.valueOf(calendar.getTimeInMillis());

        SettingsController.setBirthday(this, date);
        // getAge throws IllegalArgumentException for a date later than today.
        SettingsController.setAge(this, getAge(year, month, day));

    }

    /**
     * Returns the whole years from the given date to today, minus one if this year's birthday has
     * not come yet. Example: today is month 5 day 10, and the birth date is 30 years earlier on
     * month 5 day 12; the year difference is 30, curDay is below d, so the result is 29.
     */
    public int getAge(int birthYear, int birthMonth, int birthDay) {

        GregorianCalendar cal = new GregorianCalendar();
        int y, m, d, a;

        int curYear, curMonth, curDay;
        curYear = cal.get(Calendar.YEAR);
        curMonth = cal.get(Calendar.MONTH);
        curDay = cal.get(Calendar.DAY_OF_MONTH);

        // Setting the date and reading it back normalises out-of-range parts through the lenient
        // calendar. For example, day 31 of a 30-day month becomes day 1 of the next month.
        cal.set(birthYear, birthMonth, birthDay);
        y = cal.get(Calendar.YEAR);
        m = cal.get(Calendar.MONTH);
        d = cal.get(Calendar.DAY_OF_MONTH);

        a = curYear - y;

        if (curMonth < m || (m == curMonth && curDay < d)) {
            a--;
        }

        // A birth date after today makes the age negative and throws.
        if (a < 0) throw new IllegalArgumentException("Age < 0");

        return a;
    }

    /**
     * view must be a RadioButton. Each checked option stores the matching GENDER in settings and
     * keeps its value as a string for the save; an unchecked click or an id not listed here
     * changes nothing.
     */
    public void onRgGenderClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch (view.getId()) {
            case R.id.radio0:
                if (checked) {
                    HubPerson.GENDER gender = HubPerson.GENDER.MALE;
                    SettingsController.setGender(this, gender);
                    genderValue = String.valueOf(gender.getValue());
                }
                break;
            case R.id.radio1:
                if (checked) {
                    HubPerson.GENDER gender = HubPerson.GENDER.FEMALE;
                    SettingsController.setGender(this, gender);
                    genderValue = String.valueOf(gender.getValue());
                }
                break;
            case R.id.radio2:
                if (checked) {
                    HubPerson.GENDER gender = HubPerson.GENDER.OTHERS;
                    SettingsController.setGender(this, gender);
                    genderValue = String.valueOf(gender.getValue());
                }
                break;
        }
    }


    /**
     * Follows the same scheme as onRgGenderClicked for radio3 to radio5, but writes the
     * interested-in gender and interestedInValue instead.
     */
    public void onRgInterestedInGenderClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch (view.getId()) {
            case R.id.radio3:
                if (checked) {
                    HubPerson.GENDER gender = HubPerson.GENDER.MALE;
                    SettingsController.setInterestedInGender(this, gender);
                    interestedInValue = String.valueOf(gender.getValue());
                }
                break;
            case R.id.radio4:
                if (checked) {
                    HubPerson.GENDER gender = HubPerson.GENDER.FEMALE;
                    SettingsController.setInterestedInGender(this, gender);
                    interestedInValue = String.valueOf(gender.getValue());
                }
                break;
            case R.id.radio5:
                if (checked) {
                    HubPerson.GENDER gender = HubPerson.GENDER.OTHERS;
                    SettingsController.setInterestedInGender(this, gender);
                    interestedInValue = String.valueOf(gender.getValue());
                }
                break;
        }
    }

}
