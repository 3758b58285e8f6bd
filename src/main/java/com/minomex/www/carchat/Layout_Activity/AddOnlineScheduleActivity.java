package com.minomex.www.carchat.Layout_Activity;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.minomex.www.carchat.R;

import java.util.Calendar;

/**
 * AddOnlineScheduleActivity lets the user pick the from and to times
 * of an online availability schedule.
 */
public class AddOnlineScheduleActivity extends AppCompatActivity {
    @BindView(R.id.layout_from_time)
    LinearLayout layoutFrom;
    @BindView(R.id.layout_to_time)
    LinearLayout layoutTo;
    @BindView(R.id.tv_from_time)
    TextView textViewFromTime;
    @BindView(R.id.tv_from_mode)
    TextView textViewFromMode;
    @BindView(R.id.tv_to_time)
    TextView textViewToTime;
    @BindView(R.id.tv_to_mode)
    TextView textViewToMode;
    @BindView(R.id.toolbar_layout)
    Toolbar mToolbar;

    private String title = "Online Availability";

    /**
     * Receives the formatted hh:mm text and its AM or PM label.
     */
    private interface TimeListener {
        void setTimer(String time, String mode);
    }

    /**
     * Writes the picked time into the "from" fields; toTimeListener below writes the "to" fields.
     */
    private TimeListener fromTimeListener = new TimeListener() {
        @Override
        public void setTimer(String time, String mode) {
            textViewFromTime.setText(time);
            textViewFromMode.setText(mode);
        }
    };

    private TimeListener toTimeListener = new TimeListener() {
        @Override
        public void setTimer(String time, String mode) {
            textViewToTime.setText(time);
            textViewToMode.setText(mode);
        }
    };

    /**
     * Called when the activity is first created.  This is where you should do
     * all of your normal static set up to create views, bind data to lists, and
     * so on.  This method is passed a Bundle object containing the activity's
     * previous state, if there was one.  ( Bundle == null )
     * <p>
     * <p><em>Derived classes must call through to the super class's
     * implementation of this method.  If they do not, an exception will be
     * thrown.</em></p>
     *
     * @param savedInstanceState If the activity is being re-initialized after
     *                           previously being shut down then this Bundle contains the data it most
     *                           recently supplied in {@link #onSaveInstanceState}.  <b><i>Note: Otherwise
     *                           it is null.</i></b>
     * @see #onStart
     * @see #onSaveInstanceState
     * @see #onRestoreInstanceState
     * @see #onPostCreate
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_online_schedule);  //Set online schedule layout
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        // This must follow setSupportActionBar, otherwise the action bar could be null.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(title);
    }

    @OnClick(R.id.layout_from_time)
    public void setFromTime() {
        DialogFragment timePickerFragment = new TimePickerFragment();
        // The dialog picks its target fields from its arguments, so it reports to the right
        // listener of the current activity.
        timePickerFragment.show(getSupportFragmentManager(), "timePicker");
    }

    @OnClick(R.id.layout_to_time)
    public void setToTime() {
        DialogFragment timePickerFragment = new TimePickerFragment();
        Bundle args = new Bundle();
        args.putBoolean(TimePickerFragment.ARG_TO_TIME, true);
        timePickerFragment.setArguments(args);
        timePickerFragment.show(getSupportFragmentManager(), "timePicker");
    }

    /**
     * DialogFragment must be a public static class with a no-argument constructor so the system
     * can recreate it.
     */
    public static class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

        private static final String ARG_TO_TIME = "toTime";

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current time as the default values for the picker
            final Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);

            // Create a new instance of TimePickerDialog and return it
            return new TimePickerDialog(getActivity(), this, hour, minute, false);
        }

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

            // preparing format for hour with initial 0
            String modeHour;
            // Hours 0 to 11 stay as they are with AM. Hours 13 to 23 become PM minus 12 and hour 12
            // stays 12 PM, so 15:05 shows "03:05" PM, 12:30 shows "12:30" PM and 0:15 shows "00:15" AM.
            if (hourOfDay < 12) {
                modeHour = "AM";
            } else {
                modeHour = "PM";
                if (hourOfDay > 12) {
                    hourOfDay = hourOfDay - 12;
                }
            }

            AddOnlineScheduleActivity activity = (AddOnlineScheduleActivity) getActivity();
            if (activity == null) {
                return;
            }
            Bundle args = getArguments();
            TimeListener listener = (args != null && args.getBoolean(ARG_TO_TIME))
                    ? activity.toTimeListener : activity.fromTimeListener;
            listener.setTimer(getTimeFormat(hourOfDay) + ":" + getTimeFormat(minute), modeHour);
        }

    }

    /**
     * Pads single-digit values to two characters: 7 becomes "07", while 12 stays "12".
     */
    private static String getTimeFormat(int time) {
        String timeS = String.valueOf(time);
        if (timeS.length() == 1) {
            timeS = "0" + time;
        }
        return timeS;
    }

    /**
     * This hook is called whenever an item in your options menu is selected.
     * The default implementation simply returns false to have the normal
     * processing happen (calling the item's Runnable or sending a message to
     * its Handler as appropriate).  You can use this method for any items
     * for which you would like to do processing without those other
     * facilities.
     * <p>
     * <p>Derived classes should call through to the base class for it to
     * perform the default menu handling.</p>
     *
     * @param item The menu item that was selected.
     * @return boolean Return false to allow normal menu processing to
     * proceed, true to consume it here.
     * @see #onCreateOptionsMenu
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled, not only Home.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return true;
    }

    /**
     * Called when the activity has detected the user's press of the back
     * key.  The default implementation simply finishes the current activity.
     * You can override this to do whatever you want.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
