/*
 * Options are built once in onCreate into two lists that share the same item objects. items backs
 * the adapter, whose filter is driven by the search box, while allItems is what the All rule and
 * store walk, so neither depends on what the adapter's filter does with items. Checks are seeded
 * from the matching group of the stored filter and flipped by taps. They are saved only in
 * onBackPressed, which the toolbar's up button also calls.
 */
package com.minomex.www.carchat.Layout_Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.minomex.www.carchat.Adapters.VisitAdapter.VisitFilterAdapter;
import com.minomex.www.carchat.Adapters.VisitAdapter.VisitItemsFilter;
import com.minomex.www.carchat.Models.Visitor.VisitFilterData;
import com.minomex.www.carchat.R;
import com.minomex.www.carchat.Storage.Filters.FilterStorage;
import com.minomex.www.carchat.Storage.StorageFactory;
import com.minomex.www.carchat.Storage._StorageType;

import java.util.ArrayList;

/**
 * Multi-select list for one group of the visit filter (FilterVisitActivity passes its title under
 * "title" and the options as a JSON array under "data"). "All" excludes the other options. The
 * chosen names are written to the stored visit filter when the screen is left.
 */
public class BaseFilterUIActivity extends AppCompatActivity {

    private static final String ALL = "All";
    private final ArrayList<VisitItemsFilter> items = new ArrayList<>();
    private final ArrayList<VisitItemsFilter> allItems = new ArrayList<>();
    private VisitFilterAdapter adapter;
    private FilterStorage filterStorage;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_filter_ui);
        filterStorage = (FilterStorage) StorageFactory.getStorageManager(_StorageType.FILTER);

        title = getIntent().getStringExtra("title");
        // A missing "data" extra makes Gson return null, which the loop below treats as no
        // options.
        String[] options = new Gson().fromJson(getIntent().getStringExtra("data"), String[].class);

        Toolbar toolbar = findViewById(R.id.toolbar_layout);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);

        // getGroup picks the group by title, so this call must come after title is read.
        String[] chosen = getGroup(filterStorage.getVisitFilterData());
        for (String option : options == null ? new String[0] : options) {
            VisitItemsFilter item = new VisitItemsFilter();
            item.name = option;
            // The match is exact and case-sensitive, so a stored {"All"} pre-checks only the
            // option named All.
            for (String c : chosen) if (c.equals(option)) item.isChecked = true;
            items.add(item);
            allItems.add(item);
        }

        ListView list = findViewById(R.id.base_filter_list);
        adapter = new VisitFilterAdapter(this, items);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is resolved through the adapter rather than items, so it refers to
                // the row as the adapter shows it.
                toggle(adapter.getItem(position));
            }
        });

        EditText search = findViewById(R.id.base_filter_search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.filter(s.toString());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });
    }

    /**
     * Only checking a box triggers exclusion, and unchecking never touches the others. Checking
     * All clears every other option, and checking any other option clears All. For example, with
     * All checked, tapping Red checks Red and unchecks All.
     */
    private void toggle(VisitItemsFilter item) {
        item.isChecked = !item.isChecked;
        if (item.isChecked) {
            boolean isAll = item.name.equals(ALL);
            for (VisitItemsFilter other : allItems)
                if (other != item && (isAll || other.name.equals(ALL))) other.isChecked = false;
        }
        adapter.notifyDataSetChanged();
    }

    private String[] getGroup(VisitFilterData data) {
        // Titles map to groups by exact text. Any other title, including null, falls through to
        // status.
        if ("Subscriber Name".equals(title)) return data.subscriberName;
        if ("Site Name".equals(title)) return data.siteName;
        if ("Location".equals(title)) return data.location;
        return data.status;
    }

    private void store() {
        ArrayList<String> chosen = new ArrayList<>();
        for (VisitItemsFilter item : allItems) if (item.isChecked) chosen.add(item.name);
        // An empty selection is saved as {"All"}, so leaving with nothing checked brings back All
        // next time.
        String[] names = chosen.isEmpty() ? new String[]{ALL} : chosen.toArray(new String[0]);

        // The stored filter is read again and only this screen's group is replaced, so the other
        // groups stay as stored.
        VisitFilterData data = filterStorage.getVisitFilterData();
        if ("Subscriber Name".equals(title)) data.subscriberName = names;
        else if ("Site Name".equals(title)) data.siteName = names;
        else if ("Location".equals(title)) data.location = names;
        else data.status = names;
        filterStorage.storeVisitFilterData(data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up-navigation goes through onBackPressed so that store runs on both exits.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // This is the only place that saves, and it runs before the activity finishes.
        store();
        super.onBackPressed();
    }
}
