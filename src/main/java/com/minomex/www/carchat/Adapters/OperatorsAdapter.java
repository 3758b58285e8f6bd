/*
 * Binds each OperatorData to an operator_item row, reusing convertView when the list supplies one.
 * Every field is set on every call, including the cleared and hidden cases, so a recycled row
 * never keeps a previous operator's status text or unread badge. The profile picture loads through
 * Glide, with a generic operator drawable shown while it loads.
 */
package com.minomex.www.carchat.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.minomex.www.carchat.Models.Operator.OperatorData;
import com.minomex.www.carchat.Models._Enum._XmppSatus;
import com.minomex.www.carchat.R;

import java.util.ArrayList;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Rows of the Operators list: picture, display name with presence, last message preview, its time
 * and the unread count (hidden when empty).
 */
public class OperatorsAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<OperatorData> data;

    public OperatorsAdapter(Context context, ArrayList<OperatorData> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public OperatorData getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.operator_item, parent, false);
        OperatorData item = getItem(position);

        CircleImageView image = row.findViewById(R.id.operator_item_image);
        TextView name = row.findViewById(R.id.operator_item_name);
        TextView status = row.findViewById(R.id.operator_item_status);
        TextView message = row.findViewById(R.id.operator_item_message);
        TextView time = row.findViewById(R.id.operator_item_time);
        TextView unread = row.findViewById(R.id.operator_item_unread);

        // Glide.with(context) ties the load to the context's lifecycle, and into(image) cancels
        // any earlier load still pending on a reused row's image view.
        Glide.with(context).load(item.ProfileImageUrl)
                .apply(new RequestOptions().placeholder(R.drawable.img_operator_gen_colored))
                .into(image);
        name.setText(item.DisplayName);
        // Online shows green, Busy a fixed custom color, and any other status dark gray. A null
        // status only clears the text.
        if (item.onlineStatus != null) {
            status.setText(item.onlineStatus.getDescription());
            status.setTextColor(item.onlineStatus == _XmppSatus.Online ? Color.GREEN
                    : item.onlineStatus == _XmppSatus.Busy ? Color.parseColor("#FF9D2F") : Color.DKGRAY);
        } else {
            status.setText("");
        }
        message.setText(item.message);
        time.setText(item.time);
        // The count is a string. Null or empty means none, and the badge is then removed from the
        // layout with GONE rather than just blanked.
        boolean hasUnread = item.chatUnreadCount != null && !item.chatUnreadCount.equals("");
        unread.setText(hasUnread ? item.chatUnreadCount : "");
        unread.setVisibility(hasUnread ? View.VISIBLE : View.GONE);
        return row;
    }
}
