/*
 * Builds a themed date picker dialog that opens at today's date, blocks later dates, and reports
 * the chosen date to the host activity as its OnDateSetListener.
 */
package com.g.ralvatia.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.g.ralvatia.R;

import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar calendar = Calendar.getInstance();

        // Month is zero-based, as both Calendar and DatePickerDialog expect.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog.OnDateSetListener dateSetListener =
                (DatePickerDialog.OnDateSetListener) getActivity();
        DatePickerDialog datePicker = new DatePickerDialog(getActivity(),
                R.style.DatePickerDialogTheme, dateSetListener, year, month, day);

        // no dates after the current date
        datePicker.getDatePicker().setMaxDate(new Date().getTime());

        return datePicker;
    }


}
