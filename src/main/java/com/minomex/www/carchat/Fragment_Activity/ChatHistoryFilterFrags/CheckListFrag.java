package com.minomex.www.carchat.Fragment_Activity.ChatHistoryFilterFrags;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.minomex.www.carchat.Adapters.AdapterModel.CheckListItems;
import com.minomex.www.carchat.Adapters.ChatAdapter.ChatSearchListAdapter;

import java.util.ArrayList;

/**
 * Common part of the chat-history filter pages that are a check list (ChatSearchListAdapter, with
 * a search box over its names): each row is one label, the stored labels start checked, a tap
 * toggles a row and reports the checked labels (in list order) to the page's callback.
 */
public abstract class CheckListFrag extends Fragment {

    private ArrayList<String> checked = new ArrayList<>();

    /** The labels shown, each also the value reported when checked. */
    protected abstract ArrayList<String> getLabels();

    /** Hands the checked labels to the activity. */
    protected abstract void report(ArrayList<String> checked);

    protected void setChecked(ArrayList<String> stored) {
        checked = stored == null ? new ArrayList<String>() : new ArrayList<>(stored);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ArrayList<CheckListItems> all = new ArrayList<>();
        for (String label : getLabels()) all.add(new CheckListItems(label, checked.contains(label)));
        final ChatSearchListAdapter adapter = new ChatSearchListAdapter(getContext(), new ArrayList<>(all));

        final ListView list = new ListView(getContext());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CheckListItems item = adapter.getItem(position);
                item.isChecked = !item.isChecked;
                adapter.notifyDataSetChanged();
                ArrayList<String> inOrder = new ArrayList<>();
                for (CheckListItems i : all) if (i.isChecked) inOrder.add(i.name);
                setChecked(inOrder);
                report(inOrder);
            }
        });

        EditText search = new EditText(getContext());
        search.setHint("Search");
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                adapter.filter(s.toString());
                adapter.notifyDataSetChanged();
            }
        });

        LinearLayout page = new LinearLayout(getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        page.addView(search);
        page.addView(list);
        return page;
    }
}
