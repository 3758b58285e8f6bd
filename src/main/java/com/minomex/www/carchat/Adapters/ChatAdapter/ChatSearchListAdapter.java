/*
 * Shows a filterable list of checkable names, drawing a checked or unchecked image for each item.
 * The constructor keeps a shallow copy of the given list as a backup, and filter refills the live
 * list from that backup. Because the items themselves are shared between both lists, their checked
 * flags survive filtering.
 */
package com.minomex.www.carchat.Adapters.ChatAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.minomex.www.carchat.Adapters.AdapterModel.CheckListItems;
import com.minomex.www.carchat.R;

import java.util.ArrayList;

public class ChatSearchListAdapter extends BaseAdapter {

    private ArrayList<CheckListItems> data;
    private ArrayList<CheckListItems> originalData;
    private Context context;

    public ChatSearchListAdapter(Context context, ArrayList<CheckListItems> data) {
        super();
        this.context = context;
        this.data = data;
        // The backup is taken only once, so items added to the live list later are dropped at the
        // next filter call.
        originalData = (ArrayList<CheckListItems>) data.clone(); // create a data backup
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CheckListItems getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View vi = convertView;
        if (vi == null){
            vi = LayoutInflater.from(context).inflate(R.layout.chat_filter_checkbox_items, null, false);
        }

        ImageView checkbox = vi.findViewById(R.id.checkbox_chat_filter);
        TextView name = vi.findViewById(R.id.txt_chat_filter_name);

        CheckListItems item = getItem(i);

        if (item.isChecked){
            checkbox.setImageDrawable(context.getResources().getDrawable(R.drawable.checked));
        } else {
            checkbox.setImageDrawable(context.getResources().getDrawable(R.drawable.unchecked));
        }

        name.setText(item.name);

        return vi;
    }

    public void filter(String keyword) {
        // Matching is a case-insensitive substring test; for the keyword "Ab", the item "Cabin"
        // matches because "cabin" contains "ab". The keyword must not be null.
        keyword = keyword.toLowerCase();
        data.clear();

        // An empty keyword restores the full backup. The adapter does not notify its list itself,
        // so callers must call notifyDataSetChanged afterwards.
        if (keyword.isEmpty()) {
            data.addAll(originalData);
        } else {
            ArrayList<CheckListItems> resultData = new ArrayList<>();
            for (CheckListItems item : originalData) {
                if (item.name.toLowerCase().contains(keyword)) {
                    resultData.add(item);
                }
            }
            if (resultData.size() > 0) {
                data.addAll(resultData);
            }
        }
    }
}
