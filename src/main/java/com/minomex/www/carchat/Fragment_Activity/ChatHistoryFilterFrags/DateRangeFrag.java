/*
 * Builds two buttons in code, one for each end of the range. Each button opens a DatePickerDialog
 * and reports the chosen date to the registered callback. Values passed in through setStartEndDate
 * are shown as the button text, and an unset value shows the label instead.
 */
package com.minomex.www.carchat.Fragment_Activity.ChatHistoryFilterFrags;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.Locale;

/**
 * Chat-history filter page: start and end date, each picked in a date dialog and reported as
 * "MM/dd/yyyy".
 */
public class DateRangeFrag extends Fragment {

    public interface onDateSelect {
        void setStartDate(String date);

        void setEndDate(String date);
    }

    private onDateSelect callback;
    private String startDate = "", endDate = "";

    public void setDateCallback(onDateSelect callback) {
        this.callback = callback;
    }

    /**
     * Must run before onCreateView for the values to show on the buttons. Neither value may be
     * null, because dateButton calls equals on it.
     */
    public void setStartEndDate(String start, String end) {
        startDate = start;
        endDate = end;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout form = new LinearLayout(getContext());
        form.setOrientation(LinearLayout.VERTICAL);
        form.addView(dateButton("Start date", startDate, true));
        form.addView(dateButton("End date", endDate, false));
        return form;
    }

    private Button dateButton(final String label, String value, final boolean isStart) {
        final Button button = new Button(getContext());
        button.setText(value.equals("") ? label : value);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog always opens on today's date, not on the value already shown.
                Calendar now = Calendar.getInstance();
                new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // DatePicker months start at zero, so 1 is added: month 0, day 5 becomes
                        // 01/05 followed by the four-digit year. Locale.US keeps the digits ASCII.
                        String date = String.format(Locale.US, "%02d/%02d/%04d", month + 1, day, year);
                        button.setText(date);
                        // The button text updates even without a callback; only the reporting is
                        // skipped.
                        if (callback == null) return;
                        if (isStart) callback.setStartDate(date);
                        else callback.setEndDate(date);
                    }
                }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        return button;
    }
}
