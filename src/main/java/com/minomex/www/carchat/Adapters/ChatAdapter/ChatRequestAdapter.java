package com.minomex.www.carchat.Adapters.ChatAdapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minomex.www.carchat.Models._Enum._ChatStatus;
import com.minomex.www.carchat.R;
import com.minomex.www.carchat.Utils.AppUtils;
import com.minomex.www.carchat.Utils.TextViewTimeCounter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * List adapter for chat requests. Rows are recycled, so every shown field must be set on each
 * call, or a previous row's value stays visible.
 */
public class ChatRequestAdapter extends BaseAdapter {

    private ArrayList<ReadyToChatItems> items;
    private Context context;

    private static final SimpleDateFormat SIMPLE_TIME_FORMAT = new SimpleDateFormat("h:mm a", java.util.Locale.US);
    /**
     * Day-first numeric date, used for messages not sent today.
     */
    private static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy", java.util.Locale.US);

    public ChatRequestAdapter(ArrayList<ReadyToChatItems> items, Context context) {
        super();
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ReadyToChatItems getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        if(vi == null){
            vi = LayoutInflater.from(context).inflate(R.layout.chat_request_item, null, false);
        }

        LinearLayout unreadTimerContainer = vi.findViewById(R.id.timer_unread);

        ImageView flagImageView = vi.findViewById(R.id.country_flag);
        TextView requestName = vi.findViewById(R.id.chat_request_visitor_name);
        TextView requestStatus = vi.findViewById(R.id.chat_requst_status);
        TextView visitorLocation = vi.findViewById(R.id.chat_request_visitor_location);
        TextView visitorQuestion = vi.findViewById(R.id.chat_request_question);
        TextView unreadMessageCount = vi.findViewById(R.id.chat_unreaad_count);
        TextViewTimeCounter startTime = vi.findViewById(R.id.time_to_display);
        TextView timeText = vi.findViewById(R.id.last_message_time);
        TextView subscriberName = vi.findViewById(R.id.chat_request_subscriber_name);
        
        ReadyToChatItems data = getItem(position);

        String visitorName = data.getVisitorName();
        // A null or empty visitor name shows "Guest".
        if(visitorName != null && !visitorName.isEmpty()) {
            requestName.setText(visitorName);
        } else {
            requestName.setText("Guest");
        }

        String subscriber = data.subscriberName;
        if (subscriber != null && !subscriber.equals("")) {
            subscriberName.setText(subscriber);
        } else {
            subscriberName.setText("No subscriber name found");
        }

        String question = data.question;
        if(question != null) {

            visitorQuestion.setText(Html.fromHtml(question));

            // Only the exact string "typing..." is shown in green. Any other question is gray.
            if (question.equals("typing...")){
                visitorQuestion.setTextColor(Color.parseColor("#00aa11"));
            }else {
                visitorQuestion.setTextColor(Color.GRAY);
            }

        }

        int status = data.getReadyToChatStatus();
        requestStatus.setVisibility(View.VISIBLE);

        // leadType defaults to "None" in ReadyToChatItems and must not be null.
        String label = data.leadType;

        // Only unlabelled requests show a chat status. Any lead label replaces the status.
        if (label.equals("None")){

            if (status == _ChatStatus.ReadyToChat.getValue()) {
                requestStatus.setText("New");
                requestStatus.setBackgroundResource(R.drawable.new_request_label_background);
            } else if (status == _ChatStatus.InChat.getValue()) {
                requestStatus.setVisibility(View.VISIBLE);
                requestStatus.setText("Ongoing");
                requestStatus.setBackgroundResource(R.drawable.lead);
            } else if (status == _ChatStatus.Ended.getValue()) {
                requestStatus.setText("Ended");
                requestStatus.setBackgroundResource(R.drawable.end_chat_request);

                // This changes the item itself, not just the row: ended chats lose their unread
                // count and timer. It must run before the unread and timer blocks below, which
                // read these fields.
                data.unreadMessages = 0;
                data.isTimerActivated = false;
            } else if (status == _ChatStatus.MissedChat.getValue() || status == _ChatStatus.RolledOver.getValue()) {
                requestStatus.setText("Missed");
                requestStatus.setBackgroundResource(R.drawable.missed_chat_request);
            }
        } else{
            // Leads also lose their unread count and timer on the item itself.
            data.unreadMessages = 0;
            data.isTimerActivated = false;

            if(label.equals("Elead")) {
                requestStatus.setText("E-Lead");
            } else if(label.equals("Plead")) {
                requestStatus.setText("P-Lead");
            } else if(label.equals("VIPlead")) {
                requestStatus.setText("VIP-Lead");
            } else {
                // Unknown labels are shown as they are.
                requestStatus.setText(label);
            }
            requestStatus.setBackgroundResource(R.drawable.lead);
        }

        int unreadMessage = data.unreadMessages;
        if(unreadMessage == 0) {
            // INVISIBLE keeps the badge's space, so the row layout does not shift.
            unreadMessageCount.setVisibility(View.INVISIBLE);
        } else {
            unreadMessageCount.setVisibility(View.VISIBLE);
            unreadMessageCount.setText(String.valueOf(unreadMessage));
        }

        // The running timer and the last-message time are never shown together. stopTimer halts
        // any timer left over from a recycled row.
        if (data.isTimerActivated) {
            unreadTimerContainer.setVisibility(View.VISIBLE);
            startTime.startTimer(data.baseTime);
            timeText.setVisibility(View.INVISIBLE);
        } else {
            unreadTimerContainer.setVisibility(View.INVISIBLE);
            startTime.stopTimer();
            timeText.setVisibility(View.VISIBLE);

            // lastMessageTime is in epoch milliseconds. A time from today shows the clock time; an
            // earlier one shows the date.
            timeText.setText(DateUtils.isToday(data.lastMessageTime)?
                    SIMPLE_TIME_FORMAT.format(new Date(data.lastMessageTime)) : SIMPLE_DATE_FORMAT.format(new Date(data.lastMessageTime)));
        }

        visitorLocation.setText(data.location);

        //flaging
        int flagindex;
        String location = data.location;
        // The country is the last comma-separated part, trimmed, so "Austin, Texas, USA" gives
        // "USA". A location without commas is looked up whole.
        if (location != null && location.contains(",")) {
            String[] locArray = location.split(",");
            int lastindex = locArray.length - 1;
            String countrySt = locArray[lastindex];
            countrySt = countrySt.trim();
            flagindex = AppUtils.getCountryFlag(countrySt);

        } else if(location == null || location.equals("")) {
            flagindex = R.drawable.dot_offline;
            visitorLocation.setText("(Location unavailable)");
        } else {
            flagindex = AppUtils.getCountryFlag(location);
        }

        flagImageView.setImageResource(flagindex);

        // Facebook and SMS chats replace the country flag with a channel icon. The comparison
        // ignores case.
        if(data.visitorConnection != null) {
            if (data.visitorConnection.toLowerCase().equals("facebook")) {
                flagImageView.setImageResource(R.drawable.icon_fb_chat);
            }

            if (data.visitorConnection.toLowerCase().equals("sms")) {
                flagImageView.setImageResource(R.drawable.icon_sms_chat);
            }
        }

        return vi;
    }

}
