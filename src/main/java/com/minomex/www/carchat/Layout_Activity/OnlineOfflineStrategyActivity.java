/*
 * Lets the user switch an automatic online schedule on or off and set one start and end time for
 * weekdays and one for weekends, with day toggles that choose which days each time range covers.
 * Four time-picker listeners write chosen times into button labels, and those labels are the only
 * stored copy of the times. Validation, default detection and building the request all read the
 * labels back. Two flags record whether each half is still at the default "00:00"/"00:00", and
 * later checks read these flags after earlier steps have set them. The presenter loads data into
 * the view on each resume, and EventBus events are handled only between onStart and onStop.
 */
package com.minomex.www.carchat.Layout_Activity;

import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minomex.www.carchat.CoreP.OnlineSchedule.amodul.AdvOnlineSchedulePresenter;
import com.minomex.www.carchat.CoreP.OnlineSchedule.amodul.OnlineScheduleContract;
import com.minomex.www.carchat.CoreP.ViewOperation.ViewOperation;
import com.minomex.www.carchat.CoreX.CWApplication;
import com.minomex.www.carchat.Message.ExitConsole;
import com.minomex.www.carchat.Message.IMessageContract;
import com.minomex.www.carchat.Message.ReadyToChat;
import com.minomex.www.carchat.Models.Chat.ChatMessageData;
import com.minomex.www.carchat.Models.OnlineSchedule.UserAutoPresenceMaster;
import com.minomex.www.carchat.Models.OnlineSchedule.UserAutoPresencedetails;
import com.minomex.www.carchat.Models._Enum.DayOfWeek;
import com.minomex.www.carchat.Models._Enum._DaysType;
import com.minomex.www.carchat.Models._Enum._PresentMode;
import com.minomex.www.carchat.R;
import com.minomex.www.carchat.Utils.AppUtils;
import com.minomex.www.carchat.Utils.TimePickerFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OnlineOfflineStrategyActivity extends AppCompatActivity implements OnlineScheduleContract.View {

    /**
     * Label meaning "no time chosen"; a half whose start and end both show it counts as unset, and
     * the default checks compare against the same value written as a literal.
     */
    private final static String DEFAULT_TIME = "00:00";

    @BindView(R.id.tv_weekdays)
    TextView tvWeekdays;

    @BindView(R.id.btn_st_weekdays)
    Button btnStWeekdays;

    @BindView(R.id.btn_et_weekdays)
    Button btnEtWeekdays;

    @BindView(R.id.tv_weekend)
    TextView tvWeekend;

    @BindView(R.id.btn_st_weekends)
    Button btnStWeekends;

    @BindView(R.id.btn_et_weekends)
    Button btnEtWeekends;

    @BindView(R.id.btn_apply_schedule)
    Button btnApply;

    @BindView(R.id.t_mon)
    ToggleButton tMon;

    @BindView(R.id.t_tue)
    ToggleButton tTue;

    @BindView(R.id.t_wed)
    ToggleButton tWed;

    @BindView(R.id.t_thu)
    ToggleButton tThu;

    @BindView(R.id.t_fri)
    ToggleButton tFri;

    @BindView(R.id.t_sat)
    ToggleButton tSat;

    @BindView(R.id.t_sun)
    ToggleButton tSun;

    @BindView(R.id.activate_online_schedule)
    Switch activateOnlineSchedule;

    @BindView(R.id.toolbar_layout)
    Toolbar mToolbar;

    private TimePickerFragment timePickerFragment;
    private AdvOnlineSchedulePresenter advPresenter;
    private ProgressDialog progressDialog;
    /**
     * True while both weekend buttons show the default time; onCreate sets it, and
     * checkDefaultStatus and getTimeValidationWeekend rewrite it from the button labels.
     */
    private Boolean isDefaultTimeWeekendSelected;
    /**
     * Weekday counterpart of isDefaultTimeWeekendSelected, rewritten by checkDefaultStatus and
     * getTimeValidationWeekdays.
     */
    private Boolean isDefaultTimeWeekdaysSelected;
    private ViewOperation viewOperation;

    /**
     * After writing the chosen time, all five weekday toggles are checked if none is on yet and
     * the end time is already set, so a full time range never sits with no days; if the start is
     * picked first, the end listener does this step instead.
     */
    private TimePickerDialog.OnTimeSetListener startTimeWeekdays = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            String time = AppUtils.getTimeFormat(hourOfDay) + ":" + AppUtils.getTimeFormat(minute);
            setTimeToButton(btnStWeekdays, time);
            setBoldOrNorm(btnStWeekdays);
            if (!isAnyWeekdaysSelected() && getIsEndTimeWDSelected()) {
                setAllWeekdaysSelectedStatus(true);
            }
        }
    };

    /**
     * Mirror of startTimeWeekdays: weekdays are auto-selected only when the start time is already
     * non-default.
     */
    private TimePickerDialog.OnTimeSetListener endTimeWeekdays = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            String time = AppUtils.getTimeFormat(hourOfDay) + ":" + AppUtils.getTimeFormat(minute);
            setTimeToButton(btnEtWeekdays, time);
            setBoldOrNorm(btnEtWeekdays);
            if (!isAnyWeekdaysSelected() && getIsStartTimeWDSelected()) {
                setAllWeekdaysSelectedStatus(true);
            }
        }
    };

    /**
     * Weekend version of the same rule; Saturday and Sunday are both checked once both weekend
     * times are set and neither day is on.
     */
    private TimePickerDialog.OnTimeSetListener startTimeWeekend = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            String time = AppUtils.getTimeFormat(hourOfDay) + ":" + AppUtils.getTimeFormat(minute);
            setTimeToButton(btnStWeekends, time);
            setBoldOrNorm(btnStWeekends);
            if (!isAnyWeekendSelected() && getIsEndTimeWESelected()) {
                setAllWeekendSelectedStatus(true);
            }
        }
    };

    /**
     * Auto-selects both weekend days when no weekend day is on and the weekend start time is
     * already non-default.
     */
    private TimePickerDialog.OnTimeSetListener endTimeWeekend = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            String time = AppUtils.getTimeFormat(hourOfDay) + ":" + AppUtils.getTimeFormat(minute);
            setTimeToButton(btnEtWeekends, time);
            setBoldOrNorm(btnEtWeekends);
            if (!isAnyWeekendSelected() && getIsStartTimeWESelected()) {
                setAllWeekendSelectedStatus(true);
            }
        }
    };

    private void setTimeToButton(Button utcTime, String time) {
        utcTime.setText(time);
    }

    /**
     * Enables or greys out every time button and day toggle to match the switch, so the schedule
     * controls can only be used while the switch is on.
     */
    private CompoundButton.OnCheckedChangeListener activateChangedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            setLayoutVisibility(isChecked);
        }
    };

    /**
     * ButterKnife.bind must run before any bound view is used, including the toolbar and switch
     * below. Both default flags start true because the times are treated as unset until labels
     * show otherwise.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_offline_strategy);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.title_online_offline_strategy));
        activateOnlineSchedule.setOnCheckedChangeListener(activateChangedListener);
        viewOperation = new ViewOperation(this);
        this.advPresenter = new AdvOnlineSchedulePresenter(this, CWApplication.getInstance().getStorageManager());
        timePickerFragment = new TimePickerFragment();
        isDefaultTimeWeekdaysSelected = true;
        isDefaultTimeWeekendSelected = true;
    }

    /**
     * Turns the time buttons and all seven toggles on or off together and gives the time buttons
     * the standard colour when enabled or gray when disabled.
     */
    private void setLayoutVisibility(boolean isChecked) {
        btnStWeekdays.setEnabled(isChecked);
        btnEtWeekdays.setEnabled(isChecked);
        btnStWeekends.setEnabled(isChecked);
        btnEtWeekends.setEnabled(isChecked);
        tMon.setEnabled(isChecked);
        tTue.setEnabled(isChecked);
        tWed.setEnabled(isChecked);
        tThu.setEnabled(isChecked);
        tFri.setEnabled(isChecked);
        tSat.setEnabled(isChecked);
        tSun.setEnabled(isChecked);

        if (isChecked) {
            setButtonTextColor(getColor(R.color.button_standard_background_color));
        } else {
            setButtonTextColor(getColor(R.color.gray));
        }
    }

    private void setButtonTextColor(int color) {
        btnStWeekdays.setTextColor(color);
        btnEtWeekdays.setTextColor(color);
        btnStWeekends.setTextColor(color);
        btnEtWeekends.setTextColor(color);
    }

    private void setToggleButtonBackgroundColor(int state) {
        ColorStateList colorState = ColorStateList.valueOf(state);
        tMon.setBackgroundTintList(colorState);
        tTue.setBackgroundTintList(colorState);
        tWed.setBackgroundTintList(colorState);
        tThu.setBackgroundTintList(colorState);
        tFri.setBackgroundTintList(colorState);
        tSat.setBackgroundTintList(colorState);
        tSun.setBackgroundTintList(colorState);
    }

    /**
     * The delete item asks for confirmation before the schedule is cleared, and the undo item goes
     * straight to the presenter; any item returns true, unknown ids included.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.menu_item_delete:
                resetSchedule();
                break;

            case R.id.menu_item_undo:
                advPresenter.undoChange();
                break;
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_online_schedule, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * All four time buttons share one TimePickerFragment, so the callback and the preset arguments
     * must be replaced before each show, or the picker would report into the previous button's
     * listener.
     */
    public void setStTimeWeekdays(View view) {
        timePickerFragment.setCallBack(startTimeWeekdays);
        setTimeArgs(btnStWeekdays);
        timePickerFragment.show(getFragmentManager(), "Time Picker");
    }

    public void setEtTimeWeekdays(View view) {
        timePickerFragment.setCallBack(endTimeWeekdays);
        setTimeArgs(btnEtWeekdays);
        timePickerFragment.show(getFragmentManager(), "Time Picker");
    }

    public void setStTimeWeekends(View view) {
        timePickerFragment.setCallBack(startTimeWeekend);
        setTimeArgs(btnStWeekends);
        timePickerFragment.show(getFragmentManager(), "Time Picker");
    }

    public void setEtTimeWeekends(View view) {
        timePickerFragment.setCallBack(endTimeWeekend);
        setTimeArgs(btnEtWeekends);
        timePickerFragment.show(getFragmentManager(), "Time Picker");
    }

    /**
     * The arguments are cleared first, so a label without ':' leaves the picker with no preset
     * instead of the time of the last button opened. For "09:30" the picker gets hour 9 and minute
     * 30.
     */
    private void setTimeArgs(Button button) {
        timePickerFragment.setArguments(null);
        Bundle args = new Bundle();
        String time = button.getText().toString().trim();
        if (time.contains(":")) {
            args.putInt("hour", Integer.parseInt(time.split(":")[0]));
            args.putInt("minute", Integer.parseInt(time.split(":")[1]));
            timePickerFragment.setArguments(args);
        }
    }

    /**
     * Left empty because onCreate builds the presenter directly.
     */
    @Override
    public void setPresenter(OnlineScheduleContract.Presenter presenter) {

    }

    @Override
    public void showLoadingDialog(String message) {
        // Any earlier dialog is dismissed before a new one is created, so the field keeps the only one.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void hideLoadingDialog() {
        if (progressDialog != null) {
            progressDialog.hide();
        }
    }

    /**
     * setChecked fires the switch listener only when the state actually changes, so the direct
     * call also refreshes the enabled state when the loaded value equals the current one.
     */
    @Override
    public void setActivate(boolean isActivate) {
        activateOnlineSchedule.setChecked(isActivate);
        setLayoutVisibility(isActivate);

    }

    @Override
    public void setWeekdaysTime(String stTime, String etTime) {
        btnStWeekdays.setText(stTime);
        btnEtWeekdays.setText(etTime);

    }

    /**
     * Each key is matched by substring, so any key containing "Mon" sets Monday. Keys with none of
     * the five names are ignored, and days missing from the map keep their current state.
     */
    @Override
    public void setWeekdaysDay(HashMap<String, Boolean> status) {

        for (Map.Entry<String, Boolean> entry : status.entrySet()) {
            if (entry.getKey().contains("Mon")) {
                tMon.setChecked(entry.getValue());
            } else if (entry.getKey().contains("Tue")) {
                tTue.setChecked(entry.getValue());
            } else if (entry.getKey().contains("Wed")) {
                tWed.setChecked(entry.getValue());
            } else if (entry.getKey().contains("Thu")) {
                tThu.setChecked(entry.getValue());
            } else if (entry.getKey().contains("Fri")) {
                tFri.setChecked(entry.getValue());
            }
        }

    }

    @Override
    public void setWeekendTime(String stTime, String etTime) {
        btnStWeekends.setText(stTime);
        btnEtWeekends.setText(etTime);
    }

    /**
     * Only keys containing "Sat" or "Sun" have an effect; others are skipped and absent days stay
     * unchanged.
     */
    @Override
    public void setWeekendDay(HashMap<String, Boolean> status) {
        for (Map.Entry<String, Boolean> entry : status.entrySet()) {
            if (entry.getKey().contains("Sat")) {
                tSat.setChecked(entry.getValue());
            } else if (entry.getKey().contains("Sun")) {
                tSun.setChecked(entry.getValue());
            }
        }
    }

    @Override
    public void showMessage(String message) {
        AppUtils.showToastShort(message, this);
    }

    private boolean isAnyWeekdaysSelected() {
        return (tMon.isChecked() || tTue.isChecked() || tWed.isChecked() || tThu.isChecked() || tFri.isChecked());
    }

    /**
     * Used by the time listeners to fill in all five weekdays at once; the value is applied to
     * each toggle in turn.
     */
    private void setAllWeekdaysSelectedStatus(boolean isSelected) {
        tMon.setChecked(isSelected);
        tTue.setChecked(isSelected);
        tWed.setChecked(isSelected);
        tThu.setChecked(isSelected);
        tFri.setChecked(isSelected);
    }

    private boolean isAnyWeekendSelected() {
        return (tSat.isChecked() || tSun.isChecked());
    }

    private void setAllWeekendSelectedStatus(boolean isSelected) {
        tSat.setChecked(isSelected);
        tSun.setChecked(isSelected);
    }

    /**
     * A chosen time shows in bold and the default "00:00" in normal weight, keeping the button's
     * current typeface family.
     */
    private void setBoldOrNorm(Button button) {
        if (!button.getText().toString().equals(DEFAULT_TIME)) {
            button.setTypeface(button.getTypeface(), Typeface.BOLD);
        } else {
            button.setTypeface(button.getTypeface(), Typeface.NORMAL);
        }
    }

    /**
     * True unless the weekday start label equals DEFAULT_TIME; the time listeners use this and the
     * three methods below to see whether the other end of a range is already set.
     */
    private boolean getIsStartTimeWDSelected() {
        return (!btnStWeekdays.getText().equals(DEFAULT_TIME));
    }

    private boolean getIsEndTimeWDSelected() {
        return (!btnEtWeekdays.getText().equals(DEFAULT_TIME));
    }

    private boolean getIsStartTimeWESelected() {
        return (!btnStWeekends.getText().equals(DEFAULT_TIME));
    }

    private boolean getIsEndTimeWESelected() {
        return (!btnEtWeekends.getText().equals(DEFAULT_TIME));
    }

    /**
     * The time check runs first because it sets isDefaultTimeWeekendSelected, and the second
     * condition reads that flag. With times set but no weekend day on, the second branch returns
     * false with a toast before getWeekendValidation is reached.
     */
    private boolean validateWeekend() {
        if (!getTimeValidationWeekend(btnStWeekends.getText().toString(), btnEtWeekends.getText().toString())) {
            return false;
        } else if (!isAnyWeekendSelected() && !isDefaultTimeWeekendSelected) {
            Toast.makeText(this, "Please select valid day/time for weekend", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!getWeekendValidation()) {
            return false;
        }
        return true;
    }

    /**
     * Rejects a weekend with a non-default start or end time but neither Saturday nor Sunday
     * checked; when both times are the default, it passes whatever the days are.
     */
    private boolean getWeekendValidation() {
        boolean isWETimeSelected = isWeekendTimeSelected(btnStWeekends.getText().toString(), btnEtWeekends.getText().toString());
        if (!isAnyWeekendSelected() && isWETimeSelected) {
            // weekend time is selected but no weekend day is selected
            showMessage("Please select weekend");
            return false;
        }
        return true;
    }

    /**
     * True when at least one of the two labels differs from the default, for example "00:00" and
     * "10:00".
     */
    private boolean isWeekendTimeSelected(String start, String end) {
        return !(start.equals(DEFAULT_TIME) && end.equals(DEFAULT_TIME));
    }

    /**
     * Same order as validateWeekend: getTimeValidationWeekdays must run before
     * getWeekdaysValidation so the default flag it reads is current.
     */
    private boolean validateWeekdays() {
        if (!getTimeValidationWeekdays(btnStWeekdays.getText().toString(), btnEtWeekdays.getText().toString())) {
            return false;
        } else if (!getWeekdaysValidation()) {
            return false;
        }
        return true;
    }

    /**
     * With a weekday time range set, at least one weekday toggle must be on; a default range
     * passes with no days.
     */
    private boolean getWeekdaysValidation() {
        if (!isAnyWeekdaysSelected() && !isDefaultTimeWeekdaysSelected) {
            showMessage("Please select weekdays");
            return false;
        }
        return true;
    }

    /**
     * Both labels at "00:00" mark the weekdays as unset and pass at once. Otherwise the flag is
     * cleared, equal labels are rejected, and both are parsed as HH:mm, so "18:00" to "09:00"
     * fails because the start comes after the end, while "09:00" to "18:00" passes. If parsing
     * throws, the trace is printed and the method returns true.
     */
    private boolean getTimeValidationWeekdays(String start, String end) {
        if (start.trim().equals("00:00") && end.trim().equals("00:00")) {
            isDefaultTimeWeekdaysSelected = true;
            return true;
        } else {
            isDefaultTimeWeekdaysSelected = false;
            if (start.equals(end)) {
                showMessage("Weekdays start time should not equal to end time");
                return false;
            } else {
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
                try {
                    if (formatter.parse(start).after(formatter.parse(end))) {
                        showMessage("Weekdays start time should not greater than end time");
                        return false;
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Weekend copy of getTimeValidationWeekdays with the same rules and messages; it sets
     * isDefaultTimeWeekendSelected for validateWeekend to read next.
     */
    private boolean getTimeValidationWeekend(String start, String end) {
        if (start.trim().equals("00:00") && end.trim().equals("00:00")) {
            isDefaultTimeWeekendSelected = true;
            return true;
        } else {
            isDefaultTimeWeekendSelected = false;
            if (start.equals(end)) {
                showMessage("Weekend start time should not equal to end time");
                return false;
            } else {
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
                try {
                    if (formatter.parse(start).after(formatter.parse(end))) {
                        showMessage("Weekend start time should not greater than end time");
                        return false;
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * With the switch off, a Manual request is sent with no validation. With it on, the flags are
     * refreshed from the labels first. If both halves are still default the user is asked to pick
     * one; otherwise both validators run without short-circuiting, so each can show its message,
     * and only when both pass is an Auto request built and sent. For example, weekdays
     * "09:00"-"17:00" with Monday checked and a default weekend pass both checks.
     */
    public void applySchedule(View view) {
        boolean isAuto = activateOnlineSchedule.isChecked();
        UserAutoPresenceMaster userAutoPresenceMaster = new UserAutoPresenceMaster();
        if (isAuto) {
            checkDefaultStatus();
            if (isDefaultTimeWeekdaysSelected && isDefaultTimeWeekendSelected) {
                showMessage("Please select weekdays or weekend");
            } else {
                boolean isValidWeekday = validateWeekdays();
                boolean isValidWeekend = validateWeekend();
                if (isValidWeekday && isValidWeekend) {
                    userAutoPresenceMaster.PresentMode = _PresentMode.Auto;
                    userAutoPresenceMaster.HasAutoSettings = true;
                    getUserAutoPresenceDetails(userAutoPresenceMaster.SettingDetails);
                    advPresenter.applyData(userAutoPresenceMaster, 0);
                }
            }
        } else {
            userAutoPresenceMaster.PresentMode = _PresentMode.Manual;
            userAutoPresenceMaster.HasAutoSettings = false;
            getUserAutoPresenceDetails(userAutoPresenceMaster.SettingDetails);
            advPresenter.applyData(userAutoPresenceMaster, 0);
        }
    }

    @Override
    public void navigateBack() {
        onBackPressed();
    }

    /**
     * Sets both default flags from the current labels so applySchedule decides from what is on
     * screen rather than from values left by an earlier validation run.
     */
    private void checkDefaultStatus() {
        if (btnStWeekdays.getText().toString().trim().equals("00:00") && btnEtWeekdays.getText().toString().trim().equals("00:00")) {
            isDefaultTimeWeekdaysSelected = true;
        } else {
            isDefaultTimeWeekdaysSelected = false;
        }
        if (btnStWeekends.getText().toString().trim().equals("00:00") && btnEtWeekends.getText().toString().trim().equals("00:00")) {
            isDefaultTimeWeekendSelected = true;
        } else {
            isDefaultTimeWeekendSelected = false;
        }
    }

    /**
     * Fills the list passed in, in place, so callers give the master's own SettingDetails and
     * ignore the return value. Only entries whose day is checked get times, taken from the weekday
     * or weekend buttons according to DayType; unchecked days and other day types are left as they
     * were.
     */
    private ArrayList<UserAutoPresencedetails> getUserAutoPresenceDetails(ArrayList<UserAutoPresencedetails> userAutoPresencedetails) {
        String wdStart = btnStWeekdays.getText().toString();
        String wdEnd = btnEtWeekdays.getText().toString();
        String weStart = btnStWeekends.getText().toString();
        String weEnd = (btnEtWeekends.getText().toString());
        for (UserAutoPresencedetails details : userAutoPresencedetails) {
            if (getDaySelected(details.Days)) {
                if (details.DayType == _DaysType.Weekdays) {
                    details.StartHour = getHour(wdStart);
                    details.StartMint = getMint(wdStart);
                    details.EndHour = getHour(wdEnd);
                    details.EndMint = getMint(wdEnd);
                } else if (details.DayType == _DaysType.Weekend) {
                    details.StartHour = getHour(weStart);
                    details.StartMint = getMint(weStart);
                    details.EndHour = getHour(weEnd);
                    details.EndMint = getMint(weEnd);
                }
            }
        }
        return userAutoPresencedetails;
    }

    /**
     * Maps a day to its toggle's checked state; any value outside the seven cases yields false.
     */
    private boolean getDaySelected(DayOfWeek day) {
        boolean isDaySelected = false;
        switch (day) {
            case Monday:
                isDaySelected = tMon.isChecked();
                break;
            case Tuesday:
                isDaySelected = tTue.isChecked();
                break;
            case Wednesday:
                isDaySelected = tWed.isChecked();
                break;
            case Thursday:
                isDaySelected = tThu.isChecked();
                break;
            case Friday:
                isDaySelected = tFri.isChecked();
                break;
            case Saturday:
                isDaySelected = tSat.isChecked();
                break;
            case Sunday:
                isDaySelected = tSun.isChecked();
                break;
        }
        return isDaySelected;
    }

    /**
     * Returns the part before ':' as a number, so "18:45" gives 18; getMint takes the part after
     * it, giving 45.
     */
    private int getHour(String time) {
        return Integer.parseInt(time.split(":")[0]);
    }

    private int getMint(String time) {
        return Integer.parseInt(time.split(":")[1]);
    }

    /**
     * Asks for confirmation first; only "Yes" clears the schedule through resetData, and "No" just
     * closes the dialog.
     */
    public void resetSchedule() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                resetData();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setTitle("Alert");
        builder.setMessage("Are you sure want to delete online schedule?");

        builder.show();
    }

    /**
     * Sends a Manual request with no auto settings to the presenter, passing 2 where applySchedule
     * passes 0.
     */
    public void resetData() {
        UserAutoPresenceMaster userAutoPresenceMaster = new UserAutoPresenceMaster();
        userAutoPresenceMaster.PresentMode = _PresentMode.Manual;
        userAutoPresenceMaster.HasAutoSettings = false;
        advPresenter.applyData(userAutoPresenceMaster, 2);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceivedEvent(ExitConsole exitConsole) {
        // onSignalRData handles it already.
    }

    /**
     * All server data events are handed to the shared ViewOperation, which is why the ExitConsole
     * and ReadyToChat handlers do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignalRData(IMessageContract contract) {
        viewOperation.processSignalRDataForView(contract);
    }

    /**
     * Plain string events go to ViewOperation.generalEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        viewOperation.generalEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceivedEvent(ChatMessageData chatMessageData) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceivedEvent(ReadyToChat readyToChat) {
        // onSignalRData handles it already.
    }

    /**
     * Registration is paired with unregister in onStop, so the handlers receive events only while
     * the activity is started.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Marks the app as not in the foreground and dismisses any open loading dialog while the
     * activity is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        CWApplication.getInstance().setApplicationForeground(false);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Marks the app as in the foreground and reloads the schedule each time the activity resumes,
     * so the view is refilled through the set* callbacks after any pause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        CWApplication.getInstance().setApplicationForeground(true);
        advPresenter.loadData();
    }

}
