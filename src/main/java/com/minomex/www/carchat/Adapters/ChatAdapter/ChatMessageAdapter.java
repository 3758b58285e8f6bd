/*
 * Turns a list of chat message models into list rows, choosing a layout for each message from its
 * sender type string: visitor, operator, system or time separator. A visitor row shows either a
 * prechat text on its own, or the message with its time, an optional translation line and, when
 * the text contains the ads marker, a one-line ellipsized preview with an ads icon. Operator and
 * system rows show the sender name, the time, and either text or an image attachment loaded with
 * Glide. The adapter reads the list passed to its constructor directly, so changes to that list
 * appear once the list view is notified.
 */
package com.minomex.www.carchat.Adapters.ChatAdapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.minomex.www.carchat.CoreX.ChatUtils;
import com.minomex.www.carchat.Enum._SenderType;
import com.minomex.www.carchat.Models._Enum._ChatMessageType;
import com.minomex.www.carchat.R;
import com.minomex.www.carchat.Utils.RoundRectCornerImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ChatMessageAdapter extends BaseAdapter {

    private static final String TAG = "ChatMessageAdapter";
    private ArrayList<ChatMessageItems> chatMessages;
    private Context context;
    /**
     * Fallback display name for operator rows whose message carries no sender name.
     */
    private String currentOperatorName;

    /**
     * Formats epoch-millisecond times as 12-hour clock text with US AM/PM markers in the device
     * time zone; for example, a message at 13:05 local time shows "1:05 PM".
     */
    private static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("h:mm a", java.util.Locale.US);
    /**
     * Any visitor message containing this text is treated as an ads message and shown as a
     * truncated one-line preview.
     */
    private static final String FACEBOOK_ADS_MSG= "https://www.facebook.com/ads/api";

    public ChatMessageAdapter(ArrayList<ChatMessageItems> chatMessages, Context context, String operatorName) {
        super();
        this.chatMessages = chatMessages;
        this.context = context;
        this.currentOperatorName = operatorName;
    }

    @Override
    public int getCount() {
        return chatMessages.size();
    }

    @Override
    public ChatMessageItems getItem(int arg0) {
        return chatMessages.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The row position serves as the id, so ids shift when messages are inserted or removed.
        return arg0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }


    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ChatMessageItems item = chatMessages.get(position);
        // Rows are not recycled; every row is inflated anew
        convertView = null;

        // A fresh holder is made on each call; it only gathers this row's views and is never
        // stored as a view tag.
        ViewHolderBase holder = new ViewHolderBase();

        if (item.senderType.equals(_SenderType.VISITOR)) {
            ChatMessageItems chatMessageItem = getItem(position);

            // An item built from a prechat string has a non-empty prechatMessage and is rendered
            // as multi-line HTML with no time, translation or ads icon.
            if (chatMessageItem.prechatMessage != null && chatMessageItem.prechatMessage.length() > 0) {
                convertView  = LayoutInflater.from(context).inflate(R.layout.chat_message_visitor, null, false);
                holder.messageTextView = convertView.findViewById(R.id.textview_message);
                holder.messageTextView.setText(Html.fromHtml(chatMessageItem.prechatMessage));
                holder.timeTextView = convertView.findViewById(R.id.textview_time);
                holder.translatedTextview = convertView.findViewById(R.id.translated_message);
                holder.facebookAds = convertView.findViewById(R.id.fb_ads_image);

                // The time is hidden because an item made from a prechat string never gets a time
                // set.
                holder.timeTextView.setVisibility(View.GONE);
                holder.translatedTextview.setVisibility(View.GONE);
                holder.messageTextView.setEllipsize(null);
                holder.facebookAds.setVisibility(View.GONE);
                holder.messageTextView.setSingleLine(false);

            } else {
                convertView  = LayoutInflater.from(context).inflate(R.layout.chat_message_visitor, null, false);
                holder.messageTextView = convertView.findViewById(R.id.textview_message);
                holder.timeTextView = convertView.findViewById(R.id.textview_time);
                holder.translatedTextview = convertView.findViewById(R.id.translated_message);
                holder.facebookAds = convertView.findViewById(R.id.fb_ads_image);

                String message = item.getMessage();
                String translatedMsg = item.translatedText;

                /* Checks for facebook ads message and adjusts message view accordingly. */
                if (message != null && message.contains(FACEBOOK_ADS_MSG)) {
                    holder.facebookAds.setVisibility(View.VISIBLE);
                    holder.messageTextView.setText(message);

                    holder.messageTextView.setSingleLine(true);
                    holder.messageTextView.setEllipsize(TextUtils.TruncateAt.END);
                    holder.translatedTextview.setVisibility(View.GONE);
                } else {
                    // Ellipsis, single-line mode and the icon are set explicitly here so ordinary
                    // messages wrap over as many lines as they need.
                    holder.messageTextView.setEllipsize(null);
                    holder.facebookAds.setVisibility(View.GONE);
                    holder.messageTextView.setSingleLine(false);
                    // The text goes through the emoji replacement first, and the result is then
                    // parsed as HTML.
                    String msgText = ChatUtils.getEmojiReplacedText(message);
                    holder.messageTextView.setText(Html.fromHtml(msgText));

                    if (translatedMsg != null && !translatedMsg.isEmpty()) {
                        holder.translatedTextview.setVisibility(View.VISIBLE);

                        // Builds the translation line as the bracketed language followed by the
                        // translation in italics; for example, a language whose string form is ES
                        // with the text "Hola" gives "[ES] <i>Hola<i>".
                        String data = "[" + chatMessageItem.translatedLanguage + "] <i>" + translatedMsg + "<i>";
                        holder.translatedTextview.setText(Html.fromHtml(data));
                    } else {
                        holder.translatedTextview.setVisibility(View.GONE);
                    }

                }

                holder.timeTextView.setText(SIMPLE_DATE_FORMAT.format(new Date(item.getTime())));

            }

        } else if (item.senderType.equals(_SenderType.OPERATOR) || item.senderType.equals(_SenderType.SYSTEM)) {

            // System messages use their own layout but share the operator view ids, so the same
            // lookups below serve both.
            boolean hasMessageFromSystem = item.senderType.equals(_SenderType.SYSTEM);

            if (hasMessageFromSystem) {
                convertView = LayoutInflater.from(context).inflate(R.layout.chat_message_system, null, false);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.chat_message_operator, null, false);
            }

            holder.messageTextView = convertView.findViewById(R.id.textview_message);
            holder.timeTextView = convertView.findViewById(R.id.textview_time);
            holder.nameTextView = convertView.findViewById(R.id.operator_display_name);
            holder.imageAttachment = convertView.findViewById(R.id.image_attachment);
            String messageText = item.message;


            String displayName = item.name;
            // Defining the name of sender
            if (displayName == null) {
                Log.d(TAG, "Operator name is null");
                displayName = currentOperatorName;
            }

            if (hasMessageFromSystem) {
                displayName = "System";
            }

            // An empty text hides the text view; the message text must not be null at this point.
            if (messageText.equals("")) {
                holder.messageTextView.setVisibility(View.GONE);
            } else {
                holder.messageTextView.setVisibility(View.VISIBLE);
                holder.messageTextView.setText(Html.fromHtml(ChatUtils.getEmojiReplacedText(messageText)));
            }

            // The attachment view is null-checked because a layout may lack it. When it is
            // present, an image message with a url shows only the picture and hides the text.
            if (holder.imageAttachment != null) {
                if (item.chatMessageType == _ChatMessageType.IMAGE && item.url != null) {

                    holder.imageAttachment.setVisibility(View.VISIBLE);

                    Log.d(TAG, "Attachment Loading: " + item.url);
                    // Caches the decoded resource on disk and shows a placeholder until the image
                    // arrives.
                    RequestOptions options = new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .placeholder(R.drawable.ico_image_placeholder);

                    Glide.with(context).load(item.url).apply(options).into(holder.imageAttachment);
                    // Clips the picture to the view's outline so it follows the view's background
                    // shape.
                    holder.imageAttachment.setClipToOutline(true);

                    holder.messageTextView.setVisibility(View.GONE);
                } else {
                    // Rows that are not images force the text visible, which overrides the earlier
                    // hiding of an empty text whenever an attachment view exists.
                    holder.imageAttachment.setVisibility(View.GONE);
                    holder.messageTextView.setVisibility(View.VISIBLE);
                }
            }

            holder.timeTextView.setText(SIMPLE_DATE_FORMAT.format(new Date(item.getTime())));
            // The name is parsed as HTML, so any markup in a sender name is rendered.
            holder.nameTextView.setText(Html.fromHtml(displayName));
        } else if (item.senderType.equals("TIME")) {
            convertView = LayoutInflater.from(context).inflate(R.layout.time_separator, null, false);
            holder.timeSepa = convertView.findViewById(R.id.txt_chat_date_time);

            holder.timeSepa.setText(item.timeText);
        }
        return convertView;
    }

    /**
     * Groups the views looked up for one row during a single getView call.
     */
    private class ViewHolderBase {
        TextView messageTextView, timeTextView, nameTextView, translatedTextview;
        TextView timeSepa, surveyKey, surveyValue;
        RoundRectCornerImageView imageAttachment;
        ImageView tick, facebookAds;


    }
}
