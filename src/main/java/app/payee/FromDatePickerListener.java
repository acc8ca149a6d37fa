/*
 * Writes a picked date into the DatePickerFragment as the from-date, both as a compact
 * year-month-day value and as a day/month/year display string, and shows the display form in
 * fromDateView.
 */
package app.payee;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

public final class FromDatePickerListener implements DatePickerDialog.OnDateSetListener {
    public final DatePickerFragment fragment;

    public FromDatePickerListener(DatePickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        String dayString;
        String monthString;
        String yearString;
        int i = day;
        dayString = String.valueOf(i);
        // Days below ten get a leading zero, so the day always takes two characters.
        if (dayString.length() < 2) {
            dayString = ("0" + dayString);
        }
        // The picker's month is zero-based, so one is added before padding. Month 0 with day 5
        // gives fromDateValue year + "01" + "05" and display "05/01/" + year. The year is used
        // unpadded.
        monthString = String.valueOf(month + 1);
        if (monthString.length() < 2) {
            monthString = ("0" + monthString);
        }
        yearString = String.valueOf(year);
        fragment.fromDateValue = yearString + monthString + dayString;
        fragment.fromDateDisplay = dayString + "/" + monthString + "/" + yearString;
        fragment.fromDateView.setText(fragment.fromDateDisplay);
    }
}
