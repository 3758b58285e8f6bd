/*
 * Static helpers for chat screens. They build location strings, pull the visitor question from
 * survey data, build filter choices headed by "All" from SubscriberStorage, map display names back
 * to IDs or usernames, and swap text emoticons for emoji. The only state is the fixed emoticon
 * table, and the current user is read through CWApplication.getInstance where needed.
 */
package com.minomex.www.carchat.CoreX;

import com.minomex.www.carchat.Models.Chat.ChatMessageData;
import com.minomex.www.carchat.Models.Chat.ChatSurveyData;
import com.minomex.www.carchat.Models.Operator.OperatorData;
import com.minomex.www.carchat.Models.Subscriber.Site;
import com.minomex.www.carchat.Models.Subscriber.SubscriberData;
import com.minomex.www.carchat.Models.Visitor.Address;
import com.minomex.www.carchat.Storage.StorageManager;
import com.minomex.www.carchat.Storage.Subscriber.SubscriberStorage;
import com.minomex.www.carchat.Utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatUtils {

    /**
     * Maps emoticon text to a Unicode code point; it is filled once in the static block and only
     * read afterwards.
     */
    private static final HashMap<String, Integer> emojiReplacer = new HashMap<String, Integer>();

    static {
        emojiReplacer.put(":)", 0x1f601);
        emojiReplacer.put(":(", 0x1f61E);
        emojiReplacer.put(">:(", 0x1f601);
        emojiReplacer.put(":D", 0x1f603);
        emojiReplacer.put(":-D", 0x1f603);
        emojiReplacer.put(":p", 0x1f60b);
        emojiReplacer.put(":P", 0x1f60b);
        emojiReplacer.put(":O", 0x1f631);
        emojiReplacer.put("^_^", 0x1f612);
        emojiReplacer.put(":-$", 0x1f60A);
    }

    /**
     * Appends each non-empty part, with a separator after city and state: ("Springfield", "",
     * "USA") gives "Springfield, USA".
     */
    public static String getLocation(String city, String state, String country) {
        String location = "";
        if (!AppUtils.isStringNullOrEmpty(city)) {
            location += city + ", ";
        }
        if (!AppUtils.isStringNullOrEmpty(state)) {
            location += state + ", ";
        }
        if (!AppUtils.isStringNullOrEmpty(country)) {
            location += country;
        }
        return location;
    }

    /**
     * Trims each part before testing and appending it; all three fields must be non-null because
     * trim is called on each.
     */
    public static String getLocation(Address address) {
        String location = "";
        if (!address.city.trim().equals("")) {
            location += address.city.trim() + ", ";
        }
        if (!address.state.trim().equals("")) {
            location += address.state.trim() + ", ";
        }
        if (!address.country.trim().equals("")) {
            location += address.country.trim();
        }
        return location;
    }


    /**
     * Returns the first value of the first entry keyed exactly "Visitor Question", or an empty
     * string when there is no such entry or its values array is empty.
     */
    public static String getQuestionFromChatSurveyArr(ChatSurveyData[] chatSurveyDataArr) {
        String visitorQuestion = "";

        for (ChatSurveyData chatSurveyData : chatSurveyDataArr) {
            if (chatSurveyData.key.equals("Visitor Question")) {
                visitorQuestion = chatSurveyData.values.length > 0 ? chatSurveyData.values[0] : "";
                break;
            }
        }

        return visitorQuestion;
    }

    /**
     * Index 0 is always "All", so index i above 0 matches the (i-1)th subscriber in storage order.
     */
    public static String[] getAllSubscriberName(SubscriberStorage subscriberStorage) {
        List<String> subscriberNames = new ArrayList<>();
        subscriberNames.add("All");
        List<SubscriberData> subscriberDatas = subscriberStorage.getSubscriberData();

        for (SubscriberData subscriberData : subscriberDatas) {
            subscriberNames.add(subscriberData.name);
        }

        return subscriberNames.toArray(new String[0]);
    }

    /**
     * Lists the sites of every subscriber after "All", in storage order, so equal site names from
     * different subscribers both appear.
     */
    public static String[] getAllSiteName(SubscriberStorage subscriberStorage) {
        List<String> siteNames = new ArrayList<>();
        siteNames.add("All");
        List<SubscriberData> subscriberDatas = subscriberStorage.getSubscriberData();

        for (SubscriberData subscriberData : subscriberDatas) {
            for (Site site : subscriberData.sites) {
                siteNames.add(site.name);
            }
        }

        return siteNames.toArray(new String[0]);
    }

    /**
     * Offers only "All" and the current user's display name, not the full operator list.
     */
    public static String[] getAllOperatorsName() {
        List<String> operatorNames = new ArrayList<>();
        operatorNames.add("All");
        operatorNames.add(CWApplication.getInstance().getUserInfo().UserInfo.DisplayName);

        return operatorNames.toArray(new String[0]);
    }

    /**
     * Returns the ID of the first subscriber whose name matches exactly, or null when none does;
     * "All" yields null unless a subscriber has that name.
     */
    public static String getSubscriberID(String subscriberName, SubscriberStorage subscriberStorage) {
        List<SubscriberData> subscriberDatas = subscriberStorage.getSubscriberData();
        String subscriberId = null;

        for (SubscriberData subscriberData : subscriberDatas) {
            if (subscriberName.equals(subscriberData.name)) {
                subscriberId = subscriberData.id;
                break;
            }
        }

        return subscriberId;
    }

    public static String getSiteID(String siteName, SubscriberStorage subscriberStorage) {
        List<SubscriberData> subscriberDatas = subscriberStorage.getSubscriberData();

        for (SubscriberData subscriberData : subscriberDatas) {
            for (Site site : subscriberData.sites) {
                if (siteName.equals(site.name)) {
                    return site.id;
                }
            }
        }

        return null;
    }

    /**
     * Returns the Username of the first operator with this display name; with no match, it falls
     * back to the current user's username.
     */
    public static String getOperatorName(String displayName) {

        StorageManager storageManager = CWApplication.getInstance().getStorageManager();

        for (OperatorData operator : storageManager.getOperatorsData()) {
            if (operator.DisplayName.equals(displayName)) {
                return operator.Username;
            }
        }

        return CWApplication.getInstance().getUserInfo().UserInfo.Username;
    }

    /**
     * Lists the sites of the first subscriber whose id matches; an unknown id yields just ["All"].
     */
    public static String[] getSiteList(String subscriberId, SubscriberStorage subscriberStorage) {

        List<String> siteNames = new ArrayList<>();
        siteNames.add("All");
        List<SubscriberData> subscriberDatas = subscriberStorage.getSubscriberData();

        for (SubscriberData subscriberData : subscriberDatas) {

            if (subscriberData.id.equals(subscriberId)) {

                for (Site site : subscriberData.sites) {
                    siteNames.add(site.name);
                }

                break;
            }
        }

        return siteNames.toArray(new String[0]);
    }


    public static String getEmojiReplacedText(String text) {

        // Entries are applied in HashMap order, which is unspecified; since ">:(" contains ":(",
        // whichever runs first decides how ">:(" is replaced.
        for (Map.Entry<String, Integer> entry : emojiReplacer.entrySet()) {
            text = text.replace(entry.getKey(), ChatUtils.getEmojiByUnicode(entry.getValue()));
        }

        return text;
    }

    private static String getEmojiByUnicode(int unicode) {
        // Every value in the table is above 0xFFFF, so Character.toChars returns a surrogate pair
        // and each replacement is two chars long.
        return new String(Character.toChars(unicode));
    }

    /**
     * Null-safe on typingStatus; only the exact string "Composing" counts.
     */
    public static boolean isComposingMessage(ChatMessageData chatMessageData) {
        return chatMessageData.typingStatus != null && chatMessageData.typingStatus.equals("Composing");
    }
}
