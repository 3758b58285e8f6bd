/*
 * Lists other operators' chats, each row showing the owner, subscriber and visitor names plus a
 * status tag. Rows are recycled, so each bind rewrites every name and resets the tag background
 * before it chooses the label.
 */
package com.minomex.www.carchat.Adapters.ChatAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.minomex.www.carchat.Adapters.AdapterModel.OthersChatItems;
import com.minomex.www.carchat.Models._Enum._ChatStatus;
import com.minomex.www.carchat.Models._Enum._ConferenceMode;
import com.minomex.www.carchat.R;

import java.util.ArrayList;

public class OthersChatAdapter extends BaseAdapter {

    private static final String MONITORING = "Monitoring";
    private static final String IN_CHAT = "In Chat";
    private static final String WHISPERING = "Whispering";
    private static final String ENDED = "Ended";

    private Context context;
    private ArrayList<OthersChatItems> datas;

    public OthersChatAdapter(Context context, ArrayList<OthersChatItems> datas){
        super();
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public OthersChatItems getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View vi = convertView;
        if (vi == null) {
            vi = LayoutInflater.from(context).inflate(R.layout.others_chat_data, null, false);
        }

        TextView ocdOperatorName = vi.findViewById(R.id.ocd_operator_name);
        TextView ocdSubscriberName = vi.findViewById(R.id.ocd_subscriber_name);
        TextView ocdVisitorName = vi.findViewById(R.id.ocd_visitor_name);
        TextView ocdChatStatus = vi.findViewById(R.id.ocd_tag);

        OthersChatItems items = getItem(i);

        ocdOperatorName.setText(items.ownerName);
        ocdSubscriberName.setText(items.subscriberName);
        ocdVisitorName.setText(items.visitorName);

        // The default background is set first because a recycled row may still carry the ended
        // background.
        ocdChatStatus.setBackgroundResource(R.drawable.new_request_label_background);
        // An ended chat shows Ended whatever its conference mode. Otherwise the mode picks
        // Monitoring, Whispering or In Chat, and for any other mode the tag text keeps whatever
        // the row last showed.
        if (items.chatStatus == _ChatStatus.Ended) {
            ocdChatStatus.setText(ENDED);
            ocdChatStatus.setBackgroundResource(R.drawable.end_chat_request);
        } else if (items.conferenceMode == _ConferenceMode.Monitor) {
            ocdChatStatus.setText(MONITORING);
        } else if (items.conferenceMode == _ConferenceMode.Whisper) {
            ocdChatStatus.setText(WHISPERING);
        } else if (items.conferenceMode == _ConferenceMode.None) {
            ocdChatStatus.setText(IN_CHAT);
        }

        return vi;
    }
}
