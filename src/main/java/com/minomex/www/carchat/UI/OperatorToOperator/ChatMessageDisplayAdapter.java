/*
 * Renders a list of ChatMessageDisplayData as chat rows. Rows flagged isTimeText become date
 * separators, and the rest become message bubbles whose layout depends on isOwnSender. The list is
 * kept by reference, so a caller that changes it must call notifyDataSetChanged before the list
 * view shows the change.
 */
package com.minomex.www.carchat.UI.OperatorToOperator;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.minomex.www.carchat.R;
import com.minomex.www.carchat.Utils.RoundRectCornerImageView;

import java.util.ArrayList;

/* The adapter class for the actual messages to display chat conversation*/
public class ChatMessageDisplayAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ChatMessageDisplayData> items;

    public ChatMessageDisplayAdapter(Context context, ArrayList<ChatMessageDisplayData> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ChatMessageDisplayData getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list is rebuilt or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatMessageDisplayData item = getItem(position);
        View view;
        // A fresh holder and layout are made on every call: convertView is not reused and the
        // holder is not stored on the view, so the holder only groups this call's lookups.
        ViewHolderBase holder = new ViewHolderBase();
        // For separator rows, time carries the date label rather than a clock time.
        if (item.isTimeText) {
            view = LayoutInflater.from(context).inflate(R.layout.time_separator, null, false);
            holder.timeSepa = (TextView) view.findViewById(R.id.txt_chat_date_time);
            holder.timeSepa.setText(item.time);
        }
        else {
            if (!item.isOwnSender) {
                view = LayoutInflater.from(context).inflate(R.layout.chat_message_visitor, null, false);
                holder.messageTextView = (TextView) view.findViewById(R.id.textview_message);
                // Messages from the other operator go through Html.fromHtml, so markup in their
                // text is rendered; own messages below are set as raw text.
                holder.messageTextView.setText(Html.fromHtml(item.text));
                holder.timeTextView = (TextView) view.findViewById(R.id.textview_time);
                holder.timeTextView.setText(item.time);
                holder.translatedTextview = (TextView) view.findViewById(R.id.translated_message);
                // The translation line and the image in this layout are hidden for every row.
                holder.translatedTextview.setVisibility(View.GONE);
                ImageView imageView = (ImageView) view.findViewById(R.id.fb_ads_image);
                imageView.setVisibility(View.GONE);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.chat_message_operator, null, false);
                holder.messageTextView = (TextView) view.findViewById(R.id.textview_message);
                holder.messageTextView.setText(item.text);
                holder.timeTextView = (TextView) view.findViewById(R.id.textview_time);
                holder.timeTextView.setText(item.time);
                holder.nameTextView = (TextView) view.findViewById(R.id.operator_display_name);
                holder.imageAttachment = (RoundRectCornerImageView) view.findViewById(R.id.image_attachment);
                // Name and attachment views are hidden, leaving only the text and the time.
                holder.nameTextView.setVisibility(View.GONE);
                holder.imageAttachment.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * Which fields get set depends on the branch taken in getView; the others stay null.
     */
    private class ViewHolderBase {
        TextView nameTextView;
        TextView translatedTextview;
        TextView messageTextView;
        TextView timeTextView;
        TextView surveyKey;
        TextView surveyValue;
        TextView timeSepa;
        ImageView tick;
        RoundRectCornerImageView imageAttachment;
    }
}
