/*
 * Backs a list view of site visits: each row shows the visit's flag, platform and browser icons,
 * visitor name, status, site, entry time, page count and current page. Clicking the info area or
 * the block area sends the row's item as JSON to a detail or block screen. The adapter shows the
 * caller's list in place, and filter rebuilds it from a snapshot taken by updateOriginal, using
 * VisitFilterProcessor. So updateOriginal must run before filter.
 */
package com.minomex.www.carchat.Adapters.VisitAdapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minomex.www.carchat.CoreP.VisitFilterProcessor;
import com.minomex.www.carchat.Models.Visitor.VisitFilterData;
import com.minomex.www.carchat.R;
import com.minomex.www.carchat.UI.Visitor.BlockVisitorActivity;
import com.minomex.www.carchat.UI.Visitor.VisitDetailActivity;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class VisitAdapter extends BaseAdapter {
    /**
     * One formatter is shared by every instance; "h:mm a" in the US locale turns 14:05 into "2:05
     * PM".
     */
    private static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("h:mm a", Locale.US);
    private Context context;
    /**
     * Snapshot that filter rebuilds from; it stays null until updateOriginal gets a non-null list.
     */
    private ArrayList<VisitItems> originalItems;
    /**
     * This is the caller's own list, not a copy, so filter's clear and refill change the caller's
     * list too.
     */
    private ArrayList<VisitItems> data;
    private VisitFilterProcessor filterProcessor;

    public VisitAdapter(ArrayList<VisitItems> data, Context context) {
        this.data = data;
        this.context = context;

        filterProcessor = new VisitFilterProcessor();
    }

    public void updateOriginal(ArrayList<VisitItems> data) {
        if (data != null) {
            // A shallow copy keeps the snapshot intact when filter clears data; a null argument
            // leaves the previous snapshot in place.
            originalItems = (ArrayList<VisitItems>) data.clone();
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public VisitItems getItem(int position) {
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
            convertView = inflater.inflate(R.layout.visit_unit_2, null, false);
        }

        ImageView flag = (ImageView) convertView.findViewById(R.id.visitor_country_flag);
        ImageView platform = (ImageView) convertView.findViewById(R.id.img_visitor_platform);
        ImageView browser = (ImageView) convertView.findViewById(R.id.img_visitor_browser_type);
        TextView visitorName = (TextView) convertView.findViewById(R.id.visitor_name_site_details);
        TextView visitStatus = (TextView) convertView.findViewById(R.id.visitor_status_details);
        TextView subscriberName = (TextView) convertView.findViewById(R.id.subscriber_name);
        TextView siteUrl = (TextView) convertView.findViewById(R.id.site_url);
        TextView pageEntryTime = (TextView) convertView.findViewById(R.id.page_entry_time);
        TextView visitorPageCount = (TextView) convertView.findViewById(R.id.visitor_page_count);

        LinearLayout visitInfo = (LinearLayout) convertView.findViewById(R.id.layout_visitor_info);
        LinearLayout blockLayout = (LinearLayout) convertView.findViewById(R.id.layout_block_visitor);

        // Both listeners are set on every call, because recycled rows still hold listeners for an
        // older item; the final item is what they capture.
        final VisitItems items = getItem(position);

        visitInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gson gson = new Gson();
                VisitItems item = items;
                // The whole item goes out as JSON under the extra key "data".
                String jsonData = gson.toJson(item);
                Intent intent = new Intent(context, VisitDetailActivity.class);
                intent.putExtra("data", jsonData);
                context.startActivity(intent);
            }
        });

        blockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Gson gson = new Gson();
                VisitItems item = items;
                String jsonData = gson.toJson(item);
                Intent intent = new Intent(context, BlockVisitorActivity.class);
                // With SINGLE_TOP, an instance already on top of the stack gets this intent
                // instead of a new one starting.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("data", jsonData);
                context.startActivity(intent);
            }
        });

        // These ints are drawable resource ids.
        flag.setImageResource(items.flag);
        platform.setImageResource(items.deviceType);
        browser.setImageResource(items.browserType);

        String visitor = items.visitorName;
        // A non-empty subscriber name goes first, so "S1" and "Guest 7" show as "S1 - Guest 7".
        if (items.subscriberName != null && !items.subscriberName.equals("")) {
            visitor = items.subscriberName + " - " + visitor;
        }

        visitorName.setText(visitor);

        String status = items.chatStatus;
        // When the chat status is missing, empty, "None" or "Chat Ended", the visit status is
        // shown instead.
        if (status == null || status.equals("") || status.equals("None")) {
            status = items.visitStatus;
        } else if (status.equals("Chat Ended")) {
            status = items.visitStatus;
        }

        visitStatus.setText(status);

        subscriberName.setText(items.siteName);

        String formattedDate = SIMPLE_DATE_FORMAT.format(items.pageEntryTime);

        pageEntryTime.setText(formattedDate);

        // pageCount is a String, so this sets text directly rather than looking it up as a string
        // resource id.
        visitorPageCount.setText(items.pageCount);

        siteUrl.setText(items.currentPage);

        return convertView;
    }

    public void filter(VisitFilterData filterData) {
        data.clear();

        //No Filter
        if (filterData != null && !filterData.isFilterApplied) {
            // A null filterData falls to the else branch, where the processor's null checks yield
            // an empty list.
            data.addAll(originalItems);
        } else {
            //Filter applied
            ArrayList<VisitItems> filteredData = filterProcessor.getFilteredData(filterData, originalItems);
            data.clear();
            if (filteredData.size() > 0) {
                data.addAll(filteredData);
            }
        }
        // Redraws the list after data was rebuilt in place.
        notifyDataSetChanged();
    }
}
