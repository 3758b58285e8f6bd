/*
 * Displays realtime visitor visits in a filterable list. On view creation it registers with
 * MainV2Activity and gives its handler to CWApplication. It then builds rows from the
 * DataCacheManager realtime map through VisitMonitorPresenter, applying the VisitFilterData read
 * from filter storage. The presenter drives the view through the IVisitMonitorView callbacks:
 * enabledVisitTimerTick polls presenter.loadVisitData every five seconds on a Timer thread, and
 * disabledVisitTimerTick stops it. onPause and onDestroyView also cancel that timer, which is
 * static and so shared by every instance of this fragment.
 */
package com.minomex.www.carchat.Fragment_Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.minomex.www.carchat.Adapters.VisitAdapter.VisitAdapter;
import com.minomex.www.carchat.Adapters.VisitAdapter.VisitItems;
import com.minomex.www.carchat.CoreP.VisitMonitor.IVisitMonitorView;
import com.minomex.www.carchat.CoreP.VisitMonitor.VisitMonitorPresenter;
import com.minomex.www.carchat.CoreX.CWApplication;
import com.minomex.www.carchat.CoreX.DataCacheManager;
import com.minomex.www.carchat.CoreX.VisitController;
import com.minomex.www.carchat.Layout_Activity.FilterVisitActivity;
import com.minomex.www.carchat.Models.Visitor.RealtimeVisitorVisitData;
import com.minomex.www.carchat.Models.Visitor.VisitFilterData;
import com.minomex.www.carchat.R;
import com.minomex.www.carchat.Storage.Filters.FilterStorage;
import com.minomex.www.carchat.Storage.StorageFactory;
import com.minomex.www.carchat.Storage.StorageManager;
import com.minomex.www.carchat.Storage._StorageType;
import com.minomex.www.carchat.UI.Main.IVisitView;
import com.minomex.www.carchat.UI.Main.MainV2Activity;
import com.minomex.www.carchat.Utils.ExpandAnimation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class VisitsFragment extends Fragment implements IVisitView, IVisitMonitorView {


    private static final String TAG = "VisitsFragment";
    /**
     * Polling period in milliseconds for the visit timer: 5000 ms is 5 s.
     */
    private static final long TIMER_FIXED_RATE = 5000;
    private static final String SITE_MONITORING_DISABLED_WARNING_MESSAGE = "Please turn on Site Monitoring from Settings";
    private static final String NO_VISITS_MESSAGE = "You have no visits";
    private static final String NO_VISITS_FILTER_MESSAGE = "You have no visits";
    /**
     * Static, so one timer is shared across instances. A cancelled Timer cannot be rescheduled, so
     * enabledVisitTimerTick builds a new one each time it is called.
     */
    private static Timer visitTimer = null;
    /**
     * The same list object is passed to the adapter and to updateOriginal, and it is cleared and
     * refilled in place on each load.
     */
    private ArrayList<VisitItems> data = new ArrayList<>();
    private VisitAdapter adapter;
    private ListView listView;
    private TextView visitFilterCount;
    private LinearLayout filterView;
    private TextView noVisitTV;
    /**
     * Re-read from filter storage on create and on resume, so choices made in FilterVisitActivity
     * apply once this fragment returns.
     */
    private VisitFilterData filterData;
    private VisitMonitorPresenter presenter;
    private StorageManager localStorage;
    /**
     * Registered with CWApplication in onCreateView and released in onDestroyView; each refresh()
     * rebuilds the list from the cache.
     */
    private VisitController.VisitHandler handler = new VisitController.VisitHandler() {
        @Override
        public void refresh() {
            loadData();
        }
    };

    public VisitsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_visits, container, false);

        ((MainV2Activity) getActivity()).registerVisitView(this);

        noVisitTV = (TextView) view.findViewById(R.id.no_visit_status);
        filterView = (LinearLayout) view.findViewById(R.id.visit_filter);
        visitFilterCount = (TextView) view.findViewById(R.id.visit_filter_count);
        listView = (ListView) view.findViewById(R.id.lv_visitor_info);
        filterView.setOnClickListener(btnFilterClick);
        localStorage = CWApplication.getInstance().getStorageManager();
        // The presenter must exist before loadData runs below, because loadData calls it for each
        // cached visitor and for the site monitoring check.
        presenter = new VisitMonitorPresenter(this, localStorage);

        // The adapter must be set before loadData, which calls notifyDataSetChanged,
        // updateOriginal and filter on it.
        adapter = new VisitAdapter(data, getContext());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The expandable section is looked up inside the clicked row's own view, so only
                // that row animates.
                View v =view.findViewById(R.id.linear_layout_visit_expandable);

                ExpandAnimation expandAnimation=new ExpandAnimation(v,200);
                v.startAnimation(expandAnimation);
            }
        });
        // onDestroyView clears this registration only while getVisitHandler still returns this
        // handler.
        CWApplication.getInstance().registerVisitHandler(handler);
        // Read before loadData, which passes it to setFilterCount and adapter.filter.
        filterData = ((FilterStorage) StorageFactory.getStorageManager(_StorageType.FILTER)).getVisitFilterData();
        loadData();
        return view;
    }

    @Override
    public void onPause() {
        if (visitTimer != null)
            visitTimer.cancel();

        super.onPause();
    }

    @Override
    public void onResume() {
        // Clears any earlier message before the presenter starts loading again.
        noVisitTV.setText("");
        presenter.initVisitLoad();
        // Re-read after initVisitLoad, so anything that call triggers synchronously still sees the
        // previous filter.
        filterData = ((FilterStorage) StorageFactory.getStorageManager(_StorageType.FILTER)).getVisitFilterData();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        ((MainV2Activity) getActivity()).unregisterVisitView();
        // A newer view's handler stays registered.
        if (CWApplication.getInstance().getVisitHandler() == handler) {
            CWApplication.getInstance().registerVisitHandler(null);
        }
        // The timer is static, so this also stops polling started by any other instance.
        if (visitTimer != null) {
            visitTimer.cancel();
        }
        super.onDestroyView();
    }

    /**
     * Rebuilds the list from the realtime cache. It clears data, converts each cached visitor
     * through the presenter, gives the full list to the adapter as its original, updates the
     * filter badge and applies the filter. A null or empty cache shows the no-visits message and
     * returns early, which also skips the site monitoring check.
     */
    @Override
    public void loadData() {
        HashMap<String, RealtimeVisitorVisitData> hsRealtimeData = DataCacheManager.getInstance().getRealtimeVisitorsData();
        VisitItems item;

        data.clear();
        if (hsRealtimeData == null || hsRealtimeData.size() == 0) {
            adapter.notifyDataSetChanged();
            listView.setVisibility(View.GONE);
            noVisitTV.setVisibility(View.VISIBLE);
            noVisitTV.setText(NO_VISITS_MESSAGE);

            return;
        }

        // Row order follows HashMap iteration, which is unspecified.
        for (Map.Entry<String, RealtimeVisitorVisitData> visitor : hsRealtimeData.entrySet()) {
            item = presenter.getVisitorItem(visitor.getValue());
            data.add(item);
        }
        // The full list is handed over before filtering, so the filter works from every row.
        adapter.updateOriginal(data);
        setFilterCount();
        adapter.filter(filterData);

        if (data.size() == 0) {
            listView.setVisibility(View.GONE);
            noVisitTV.setVisibility(View.VISIBLE);
            noVisitTV.setText(NO_VISITS_MESSAGE);
        } else {
            listView.setVisibility(View.VISIBLE);
            noVisitTV.setVisibility(View.GONE);
            filterView.setVisibility(View.VISIBLE);
        }
        // Runs last so the warning overrides the visibility set above: with monitoring off, the
        // list is hidden even when it has rows.
        if (!presenter.isSiteMonitoringEnabled()) siteMonitorNotEnabledWarning();
    }

    /**
     * Performs the same steps as loadData() above, rebuilding from the cache.
     */
    public void loadData(ArrayList<VisitItems> adapterData) {
        HashMap<String, RealtimeVisitorVisitData> hsRealtimeData = DataCacheManager.getInstance().getRealtimeVisitorsData();
        VisitItems item;

        data.clear();
        if (hsRealtimeData == null || hsRealtimeData.size() == 0) {
            adapter.notifyDataSetChanged();
            listView.setVisibility(View.GONE);
            noVisitTV.setVisibility(View.VISIBLE);
            noVisitTV.setText(NO_VISITS_MESSAGE);

            return;
        }

        for (Map.Entry<String, RealtimeVisitorVisitData> visitor : hsRealtimeData.entrySet()) {
            item = presenter.getVisitorItem(visitor.getValue());
            data.add(item);
        }
        adapter.updateOriginal(data);
        setFilterCount();
        adapter.filter(filterData);

        if (data.size() == 0) {
            listView.setVisibility(View.GONE);
            noVisitTV.setVisibility(View.VISIBLE);
            noVisitTV.setText(NO_VISITS_MESSAGE);
        } else {
            listView.setVisibility(View.VISIBLE);
            noVisitTV.setVisibility(View.GONE);
            filterView.setVisibility(View.VISIBLE);
        }
        if (!presenter.isSiteMonitoringEnabled()) siteMonitorNotEnabledWarning();
    }

    /**
     * Counts how many of the four filter fields (subscriber, site, location, status) are narrowed;
     * a field counts only when none of its entries is "All". For example, with the filter applied,
     * site {"All"} and status {"A"} give 1. A count of 0 hides the badge. Any exception, such as
     * from a null filterData, a null array or a null entry, is swallowed and leaves the badge
     * unchanged.
     */
    private void setFilterCount() {
        try {
            if (!filterData.isFilterApplied) {
                visitFilterCount.setText("0");
                visitFilterCount.setVisibility(View.GONE);
            } else {
                int count = 0;
                if (getSelectedData(filterData.subscriberName)) count++;
                if (getSelectedData(filterData.siteName)) count++;
                if (getSelectedData(filterData.location)) count++;
                if (getSelectedData(filterData.status)) count++;

                visitFilterCount.setText(String.valueOf(count));
                if (count == 0)
                    visitFilterCount.setVisibility(View.GONE);
                else
                    visitFilterCount.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns true when the array holds no "All" entry, so an empty array counts as narrowed. The
     * match is case-sensitive because it uses equals.
     */
    private boolean getSelectedData(String[] data) {
        for (String pt : data) {
            if (pt.equals("All")) return false;
        }
        return true;
    }

    private View.OnClickListener btnFilterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The new filter is picked up in onResume when this fragment becomes visible again.
            Intent filterActivity = new Intent(getContext(), FilterVisitActivity.class);
            startActivity(filterActivity);

        }
    };

    @Override
    public void showMessage(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void refresh() {
        // The registered VisitHandler reaches the same rebuild; both read the cache afresh.
        loadData();
    }

    @Override
    public void enabledVisitTimerTick() {
        // The Timer runs its task on a background thread, so loadVisitData is not called on the UI
        // thread. It starts at once (delay 0) and repeats every 5000 ms. With fixed-rate
        // scheduling, late runs are followed by quick catch-up runs.
        visitTimer = new Timer();
        visitTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                presenter.loadVisitData();
            }
        }, 0, TIMER_FIXED_RATE);
    }

    @Override
    public void disabledVisitTimerTick() {
        if (visitTimer != null)
            visitTimer.cancel();

        data.clear();
    }

    /**
     * Replaces the status text with the monitoring warning and hides the list, whatever rows it
     * holds.
     */
    @Override
    public void siteMonitorNotEnabledWarning() {
        noVisitTV.setText(SITE_MONITORING_DISABLED_WARNING_MESSAGE);
        noVisitTV.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }
}
