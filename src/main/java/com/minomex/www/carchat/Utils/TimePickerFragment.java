package com.minomex.www.carchat.Utils;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;

import java.util.Calendar;

/**
 * A 24-hour time picker starting at the arguments "hour" and "minute" (the current time without
 * them); the chosen time goes to the listener set with setCallBack.
 */
public class TimePickerFragment extends DialogFragment {

    private TimePickerDialog.OnTimeSetListener callBack;

    public TimePickerFragment() {
    }

    public void setCallBack(TimePickerDialog.OnTimeSetListener callBack) {
        this.callBack = callBack;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        Bundle args = getArguments();
        if (args != null) {
            hour = args.getInt("hour", hour);
            minute = args.getInt("minute", minute);
        }
        return new TimePickerDialog(getActivity(), callBack, hour, minute, true);
    }
}
