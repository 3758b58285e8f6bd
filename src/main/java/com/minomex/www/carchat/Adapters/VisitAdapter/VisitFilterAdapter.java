/*
 * Lists filter choices, each drawn with a checked or unchecked box and its name. A typed search
 * narrows the list to names containing the input, ignoring case. Matches come from a snapshot
 * taken at construction, so the shown list can shrink and be restored.
 */
package com.minomex.www.carchat.Adapters.VisitAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.minomex.www.carchat.R;

import java.util.ArrayList;

public class VisitFilterAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<VisitItemsFilter> data;
    private ArrayList<VisitItemsFilter> originalData;

    public VisitFilterAdapter(Context context, ArrayList<VisitItemsFilter> data) {
        this.context = context;
        this.data = data;

        // The snapshot is a shallow copy taken once, so later changes to the caller's list don't
        // reach it, while the shared item objects do.
        originalData = (ArrayList<VisitItemsFilter>) data.clone();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public VisitItemsFilter getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.unit_visit_filter_ui, null, false);
        }

        ImageView selected = (ImageView) convertView.findViewById(R.id.checkbox_visit_filter_item);
        TextView itemName = (TextView) convertView.findViewById(R.id.txt_visit_filter_item_name);

        VisitItemsFilter item = getItem(position);

        // The box image follows each item's isChecked flag on every bind.
        if (item.isChecked) {
            selected.setImageDrawable(context.getResources().getDrawable(R.drawable.checked));
        } else {
            selected.setImageDrawable(context.getResources().getDrawable(R.drawable.unchecked));
        }

        itemName.setText(item.name);

        return convertView;
    }

    public void filter(String userInput) {
        // Matching ignores case: "CH" is lowercased to "ch" and matches a name like "Chrome".
        userInput = userInput.toLowerCase();

        data.clear();
        // Empty input restores every item from the snapshot. This method refills data without
        // calling notifyDataSetChanged.
        if (userInput.isEmpty()) {
            data.addAll(originalData);
        } else {
            ArrayList<VisitItemsFilter> filteredList = new ArrayList<>();
            for (VisitItemsFilter item : originalData) {
                if (item.name.toLowerCase().contains(userInput)) {
                    filteredList.add(item);
                }
            }
            if (filteredList.size() > 0) {
                data.addAll(filteredList);
            }
        }
    }
}
