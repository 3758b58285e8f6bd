/*
 * Turns the list of search results into rows. Each row shows a channel icon, the visitor name or
 * number, the subscriber name, the site URL, the message and the request time. It also shows
 * either the missed-chat icon or a lead label. The adapter keeps the caller's list by reference,
 * so row positions match the activity's list. convertView is reused when given, but the views are
 * looked up again on every getView call.
 */
package com.minomex.www.carchat.UI.ChatSearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.minomex.www.carchat.Models._Enum._ChatStatusType;
import com.minomex.www.carchat.Models._Enum._LeadType;
import com.minomex.www.carchat.Models._Enum._VisitorConnection;
import com.minomex.www.carchat.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ChatSearchResultAdapter extends BaseAdapter {

    /**
     * Gives an abbreviated month, day, year and 12-hour time with seconds and an AM/PM marker; the
     * default locale decides the month names and the marker text.
     */
    private static final String DATE_FORMAT = "MMM dd, yyyy hh:mm:ss a";

    private ArrayList<ChatSearchResultData> items;
    private Context context;

    public ChatSearchResultAdapter(Context context, ArrayList<ChatSearchResultData> chatHistoryItems) {
        this.context = context;
        this.items = chatHistoryItems;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ChatSearchResultData getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change whenever the list is reloaded or resorted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;


        if (view == null) {
            LayoutInflater mInflater = (LayoutInflater.from(context));
            // Inflate Layout and set the views for the UI
            view = mInflater.inflate(R.layout.chat_search_result_data, null, false);
        }

        //getting views
        holder = setViewItems(view);

        //now set the values
        ChatSearchResultData data = getItem(position);
        String phnOrName = "";

        //VisitorConnection & Phone number
        if (data.ChatMode == _VisitorConnection.SMS) {
            holder.visitorConnectionImage.setImageResource(R.drawable.icon_sms_chat);
            phnOrName = data.PhoneNumber;
            holder.visitorNameOrNumber.setText(phnOrName);
        } else if (data.ChatMode == _VisitorConnection.Facebook) {
            holder.visitorConnectionImage.setImageResource(R.drawable.icon_fb_chat);
            phnOrName = data.visitorName;
            holder.visitorNameOrNumber.setText(phnOrName);
        } else {
            holder.visitorConnectionImage.setImageResource(R.drawable.icon_web_chat);

            //show guest in case of web chat and if visitor name is empty or null
            String visitorNam = data.visitorName;
            if (visitorNam == null || visitorNam.equals("")) {
                visitorNam = "Guest";
            }
            phnOrName = visitorNam;
            holder.visitorNameOrNumber.setText(phnOrName);
        }

        //subscriberName
        String subName = data.visitorSubscriberName;
        holder.subscriberName.setText(subName);

        //siteUrl
        holder.siteURL.setText(data.SiteUrl);

        //VisitorQuestion
        String question = data.visitorMessage;
        holder.visitorQuestion.setText(question);


        //time
        DateFormat df = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
        String time = df.format(data.chatRequestTime);
        holder.time.setText(time);


        //Image and lead status
        if (data.chatStatus == _ChatStatusType.Missed) {
            holder.missedChatImage.setVisibility(View.VISIBLE);
            holder.leadStatus.setVisibility(View.GONE);
        } else {
            holder.missedChatImage.setVisibility(View.GONE);
            if (data.leadType == _LeadType.None) {
                holder.leadStatus.setVisibility(View.GONE);
            } else {
                holder.leadStatus.setVisibility(View.VISIBLE);
                holder.leadStatus.setText(data.leadType.getDescription());
            }
        }

        return view;
    }


    /**
     * Runs on each getView call, so each call pays for eight findViewById lookups.
     */
    private ViewHolder setViewItems(View view) {
        ViewHolder holder = new ViewHolder();

        holder.visitorNameOrNumber = (TextView) view.findViewById(R.id.csrd_visitor_name_or_number);
        holder.subscriberName = (TextView) view.findViewById(R.id.csrd_subscriber_name);
        holder.siteURL = (TextView) view.findViewById(R.id.csrd_site_url);
        holder.visitorQuestion = (TextView) view.findViewById(R.id.csrd_message);
        holder.time = (TextView) view.findViewById(R.id.csrd_time);
        holder.missedChatImage = (ImageView) view.findViewById(R.id.csrd_image_missed);
        holder.leadStatus = (TextView) view.findViewById(R.id.csrd_lead_card);
        holder.visitorConnectionImage = (ImageView) view.findViewById(R.id.csrd_image_visitor_connection);

        return holder;
    }

    private class ViewHolder {
        TextView visitorNameOrNumber, subscriberName, siteURL, visitorQuestion, time, leadStatus;
        ImageView missedChatImage, visitorConnectionImage;
    }
}
