/*
 * Pairs the schedule screen's view and presenter. The presenter loads, resets or applies schedule
 * data and drives the view through these display, dialog, message and navigation calls.
 */
package com.minomex.www.carchat.CoreP.OnlineSchedule.amodul;

import com.minomex.www.carchat.BasePresenter;
import com.minomex.www.carchat.BaseView;
import com.minomex.www.carchat.Models.OnlineSchedule.UserAutoPresenceMaster;

import java.util.HashMap;

public interface OnlineScheduleContract {

    interface View extends BaseView<Presenter> {

        void setActivate(boolean schedulngActive);

        void setWeekdaysTime(String startTime, String endTime);

        /**
         * Keys are DayOfWeek constant names, and a value is true when that day's row has a time
         * set.
         */
        void setWeekdaysDay(HashMap<String, Boolean> isDayActive);

        void setWeekendTime(String startTime, String endTime);

        void setWeekendDay(HashMap<String, Boolean> isWeekendDayActive);

        void showLoadingDialog(String message);

        void hideLoadingDialog();

        void showMessage(String message);

        void navigateBack();
    }

    interface Presenter extends BasePresenter {

        void loadData();

        void undoChange();

        void applyData(UserAutoPresenceMaster data, int CMD);

        void deleteData();
    }
}
