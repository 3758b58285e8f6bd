/*
 * Lists knowledge base articles with the title on the first line and the article body, run through
 * AppUtils.html2text, on the second. The constructor snapshots the given list once. filter
 * rebuilds the caller's list from that snapshot, so filter searches the snapshot rather than any
 * later contents of the list.
 */
package com.minomex.www.carchat.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.minomex.www.carchat.Models.KnowledgeRepository;
import com.minomex.www.carchat.Utils.AppUtils;

import java.util.ArrayList;

/**
 * Knowledge base articles, title and text. filter refills the list the activity passed in (it
 * reads rows from it by position) from a copy of all articles, matching title or text.
 */
public class KBAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<KnowledgeRepository> data;
    private final ArrayList<KnowledgeRepository> original;

    public KBAdapter(Context context, ArrayList<KnowledgeRepository> data) {
        this.context = context;
        this.data = data;
        this.original = new ArrayList<>(data);
    }

    public void filter(String text) {
        String q = text.toLowerCase();
        // Case-insensitive substring match on title or content. An empty query restores every
        // article, and a null field never matches.
        data.clear();
        for (KnowledgeRepository kb : original)
            if (contains(kb.Title, q) || contains(kb.Content, q)) data.add(kb);
        notifyDataSetChanged();
    }

    private static boolean contains(String s, String q) {
        return s != null && s.toLowerCase().contains(q);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public KnowledgeRepository getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_2, parent, false);
        KnowledgeRepository kb = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(kb.Title);
        ((TextView) row.findViewById(android.R.id.text2)).setText(kb.Content == null ? "" : AppUtils.html2text(kb.Content));
        return row;
    }
}
