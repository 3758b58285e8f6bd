/*
 * Binds the views of OnlineOfflineStrategyActivity's layout into the activity's fields, and clears
 * them again through Butter Knife's Unbinder contract. The one-argument constructor forwards to
 * the two-argument one, using the window's decor view as the root for the lookups. That
 * constructor assigns every field by resource id, and unbind later nulls the same fields. The
 * stored target is the shared state: unbind clears it first, so a second call throws.
 */
package com.minomex.www.carchat.Layout_Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minomex.www.carchat.R;

public class OnlineOfflineStrategyActivity_ViewBinding implements Unbinder {
    /**
     * Kept only so unbind can reach the bound fields; null after unbind, which marks the bindings
     * as already cleared.
     */
    private OnlineOfflineStrategyActivity target;

    @UiThread
    public OnlineOfflineStrategyActivity_ViewBinding(OnlineOfflineStrategyActivity target) {
        // The decor view is the window's root, so every id in the activity's content can be found
        // from it; the layout must already be set, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OnlineOfflineStrategyActivity_ViewBinding(OnlineOfflineStrategyActivity target,
                                                     View source) {
        this.target = target;

        // Each lookup throws if the id is absent under source or the view is not of the given
        // class; the quoted text names the field in that error.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbar'", Toolbar.class);
        target.btnStWeekdays = Utils.findRequiredViewAsType(source, R.id.btn_st_weekdays, "field 'btnStWeekdays'", Button.class);
        target.btnEtWeekdays = Utils.findRequiredViewAsType(source, R.id.btn_et_weekdays, "field 'btnEtWeekdays'", Button.class);
        target.btnStWeekends = Utils.findRequiredViewAsType(source, R.id.btn_st_weekends, "field 'btnStWeekends'", Button.class);
        target.btnEtWeekends = Utils.findRequiredViewAsType(source, R.id.btn_et_weekends, "field 'btnEtWeekends'", Button.class);
        target.activateOnlineSchedule = Utils.findRequiredViewAsType(source, R.id.activate_online_schedule, "field 'activateOnlineSchedule'", Switch.class);
        target.tvWeekdays = Utils.findRequiredViewAsType(source, R.id.tv_weekdays, "field 'tvWeekdays'", TextView.class);
        target.tvWeekend = Utils.findRequiredViewAsType(source, R.id.tv_weekend, "field 'tvWeekend'", TextView.class);
        target.tMon = Utils.findRequiredViewAsType(source, R.id.t_mon, "field 'tMon'", ToggleButton.class);
        target.tTue = Utils.findRequiredViewAsType(source, R.id.t_tue, "field 'tTue'", ToggleButton.class);
        target.tWed = Utils.findRequiredViewAsType(source, R.id.t_wed, "field 'tWed'", ToggleButton.class);
        target.tThu = Utils.findRequiredViewAsType(source, R.id.t_thu, "field 'tThu'", ToggleButton.class);
        target.tFri = Utils.findRequiredViewAsType(source, R.id.t_fri, "field 'tFri'", ToggleButton.class);
        target.tSat = Utils.findRequiredViewAsType(source, R.id.t_sat, "field 'tSat'", ToggleButton.class);
        target.tSun = Utils.findRequiredViewAsType(source, R.id.t_sun, "field 'tSun'", ToggleButton.class);
        target.btnApply = Utils.findRequiredViewAsType(source, R.id.btn_apply_schedule, "field 'btnApply'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OnlineOfflineStrategyActivity target = this.target;
        // Rejects a repeat unbind instead of silently nulling fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field releases the old view hierarchy from the activity; this list has to
        // match the fields assigned in the constructor.
        target.mToolbar = null;
        target.btnStWeekdays = null;
        target.btnEtWeekdays = null;
        target.btnStWeekends = null;
        target.btnEtWeekends = null;
        target.activateOnlineSchedule = null;
        target.tvWeekdays = null;
        target.tvWeekend = null;
        target.tMon = null;
        target.tTue = null;
        target.tWed = null;
        target.tThu = null;
        target.tFri = null;
        target.tSat = null;
        target.tSun = null;
        target.btnApply = null;
    }
}
