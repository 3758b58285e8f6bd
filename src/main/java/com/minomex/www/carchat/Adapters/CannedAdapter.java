/*
 * Feeds an ExpandableListView with topic headers and the response texts under each. updateItems
 * takes the caller's header list and child map as the live data and snapshots them into allHeaders
 * and allChildren. filterData then rebuilds the live collections from those snapshots, keeping
 * only topics with at least one matching text, and notifies both the view and the handler. Because
 * the live collections are the caller's own objects, the caller sees every filter result without
 * asking the adapter.
 */
package com.minomex.www.carchat.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.minomex.www.carchat.Layout_Activity.ScriptedResponseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Canned responses grouped by topic. filterData narrows the header list and child map the
 * activity passed in, in place (the activity reads them on a child click), from private copies of
 * the full lists, and tells the activity whether anything is left.
 */
public class CannedAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final ScriptedResponseActivity.ScriptedFilterHandler handler;
    private List<String> headers;
    private HashMap<String, List<String>> children;
    /**
     * Snapshots taken in updateItems. Child lists are copied per header, so clearing the live map
     * in filterData never loses the full set.
     */
    private final List<String> allHeaders = new ArrayList<>();
    private final HashMap<String, List<String>> allChildren = new HashMap<>();

    public CannedAdapter(Context context, List<String> headers, HashMap<String, List<String>> children,
                         ScriptedResponseActivity.ScriptedFilterHandler handler) {
        this.context = context;
        this.handler = handler;
        updateItems(headers, children);
    }

    public void updateItems(List<String> headers, HashMap<String, List<String>> children) {
        this.headers = headers;
        this.children = children;
        allHeaders.clear();
        allChildren.clear();
        allHeaders.addAll(headers);
        // Each header needs an entry in children, since the copy is built from its list. The copy
        // keeps later in-place changes to the caller's lists out of the snapshot.
        for (String h : headers) allChildren.put(h, new ArrayList<>(children.get(h)));
        notifyDataSetChanged();
    }

    public void filterData(String query) {
        // Matching is a case-insensitive substring test on the response text only; header names
        // are not matched. An empty query keeps every topic that has at least one text.
        String q = query.toLowerCase();
        headers.clear();
        children.clear();
        for (String h : allHeaders) {
            List<String> kept = new ArrayList<>();
            for (String text : allChildren.get(h)) if (text.toLowerCase().contains(q)) kept.add(text);
            if (!kept.isEmpty()) {
                headers.add(h);
                children.put(h, kept);
            }
        }
        notifyDataSetChanged();
        // True tells the handler that nothing matched.
        handler.refresh(headers.isEmpty());
    }

    @Override
    public int getGroupCount() {
        return headers.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(headers.get(groupPosition)).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return headers.get(groupPosition);
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        return children.get(headers.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions and shift when filtering, which is why hasStableIds returns false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Rows reuse convertView when one is given; only the text is reset.
        View row = convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        ((TextView) row.findViewById(android.R.id.text1)).setText(getGroup(groupPosition));
        return row;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView) row.findViewById(android.R.id.text1)).setText(getChild(groupPosition, childPosition));
        return row;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
