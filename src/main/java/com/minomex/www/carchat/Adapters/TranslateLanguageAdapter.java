/*
 * Shows each TranslateItems description in a single-choice row, checked when isSelected is set.
 * The caller's list is the live data, and original is a separate copy that filter searches.
 * updateOriginal swaps that copy without touching the visible rows, so the new set appears only on
 * the next filter call.
 */
package com.minomex.www.carchat.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.minomex.www.carchat.Adapters.AdapterModel.TranslateItems;

import java.util.ArrayList;

/**
 * The language list of the translation screen, a check mark on the chosen language. filter refills
 * the list the activity passed in (it reads rows from it by position) from a copy of all rows.
 */
public class TranslateLanguageAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<TranslateItems> data;
    private final ArrayList<TranslateItems> original = new ArrayList<>();

    public TranslateLanguageAdapter(Context context, ArrayList<TranslateItems> data) {
        this.context = context;
        this.data = data;
        original.addAll(data);
    }

    public void updateOriginal(ArrayList<TranslateItems> items) {
        original.clear();
        original.addAll(items);
    }

    public void filter(String text) {
        String q = text.toLowerCase();
        data.clear();
        for (TranslateItems item : original)
            if (item.description.toLowerCase().contains(q)) data.add(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public TranslateItems getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        // The root of the platform single-choice layout is itself a CheckedTextView, which is why
        // the row view is cast directly.
        CheckedTextView text = (CheckedTextView) row;
        text.setText(getItem(position).description);
        text.setChecked(getItem(position).isSelected);
        return row;
    }
}
