/*
 * Shows three tabs on one screen: the operator's own chats, chats held by other operators, and a
 * list of other operators to message. Tab clicks and onResume save and read the chosen tab in
 * shared preferences, reset every tab's colours, highlight one tab and show its panel, then reload
 * that panel's data from local storage. A ChatPresenter fetches pages of chat history and calls
 * back through this fragment's interface methods to refresh the list, toggle footers and spinners,
 * show dialogs and open chat screens. The host must be MainV2Activity, which holds this fragment
 * as its chat view from onCreateView until onDestroyView.
 */
package com.minomex.www.carchat.Fragment_Activity;

import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minomex.www.carchat.Adapters.AdapterModel.OthersChatItems;
import com.minomex.www.carchat.Adapters.ChatAdapter.ChatRequestAdapter;
import com.minomex.www.carchat.Adapters.ChatAdapter.OthersChatAdapter;
import com.minomex.www.carchat.Adapters.ChatAdapter.ReadyToChatItems;
import com.minomex.www.carchat.Adapters.OperatorsAdapter;
import com.minomex.www.carchat.Config.AppConfig;
import com.minomex.www.carchat.CoreP.Chat.ChatPresenter;
import com.minomex.www.carchat.CoreP.Chat.IChatViewFragment;
import com.minomex.www.carchat.CoreX.CWApplication;
import com.minomex.www.carchat.CoreX.ChatUtils;
import com.minomex.www.carchat.CoreX.DataCacheManager;
import com.minomex.www.carchat.CoreX.OthersChatDataController;
import com.minomex.www.carchat.Message.ReadyToChat;
import com.minomex.www.carchat.Models.Chat.MinimalChatData;
import com.minomex.www.carchat.Models.Chat.OthersChatData;
import com.minomex.www.carchat.Models.Operator.OperatorData;
import com.minomex.www.carchat.Models.Operator.UserInfo;
import com.minomex.www.carchat.Models.VObject;
import com.minomex.www.carchat.Models._Enum._ChatStatus;
import com.minomex.www.carchat.Models._Enum._ConferenceMode;
import com.minomex.www.carchat.Models._Enum._UserStatus;
import com.minomex.www.carchat.Models._Enum._XmppSatus;
import com.minomex.www.carchat.R;
import com.minomex.www.carchat.Storage.Chat.ChatStorageHelper;
import com.minomex.www.carchat.Storage.OperatorChat.OperatorChatData;
import com.minomex.www.carchat.Storage.StorageFactory;
import com.minomex.www.carchat.Storage.StorageManager;
import com.minomex.www.carchat.Storage.Subscriber.SubscriberStorage;
import com.minomex.www.carchat.Storage.User.UserStorage;
import com.minomex.www.carchat.Storage._StorageType;
import com.minomex.www.carchat.UI.Chat.NewProactiveChatActivity;
import com.minomex.www.carchat.UI.Chat.OngoingChatActivity;
import com.minomex.www.carchat.UI.Main.IChatView;
import com.minomex.www.carchat.UI.Main.MainV2Activity;
import com.minomex.www.carchat.UI.OperatorToOperator.Op2OpChatActivity;
import com.minomex.www.carchat.Utils.AppUtils;
import com.minomex.www.carchat.Utils.HelpTapTarget;
import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

/**
 * Implements IChatView and IChatViewFragment so the presenter and the host activity can push
 * refreshes, footers, dialogs and navigation into this fragment; the long-click listener part
 * always returns false.
 */
public class ChatsFragment extends Fragment implements IChatView, IChatViewFragment, View.OnLongClickListener {

    private static final String TAG = "ChatsFragment";
    /**
     * Holds the last dialog made by showLoading; hideLoading dismisses it but leaves the reference
     * set.
     */
    private ProgressDialog progressDialog;
    private SwipeRefreshLayout swipeContainer, swipeContainerOperators;
    private RelativeLayout relativeLayoutChatRequest, relativeLayoutOthersChat, relativeLayoutOperators;

    /**
     * Footer rows inflated with no parent in onCreateView: ftView shows progress while a page
     * loads, noDataView briefly marks the end of history. Footers sit after the item rows, so
     * their list positions are at or past items.size().
     */
    public View ftView, noDataView;

    private FrameLayout frameActive, frameSearch, frameOperators;
    private TextView txtActive, txtSearch, txtOperators, txtNoFilterData, txtNoOperator;
    private LinearLayout tabWidgetLayout;
    private FloatingActionButton btnProactiveChat;
    /**
     * Storage handles are fetched once, when this fragment object is built, from the application
     * singleton and the storage factory.
     */
    private StorageManager localStorage = CWApplication.getInstance().getStorageManager();
    private UserStorage userStorage = (UserStorage) StorageFactory.getStorageManager(_StorageType.USER);
    private ChatStorageHelper chatStorageHelper = (ChatStorageHelper) StorageFactory.getStorageManager(_StorageType.CHAT);
    private SubscriberStorage subscriberStorage = (SubscriberStorage) StorageFactory.getStorageManager(_StorageType.SUBSCRIBER);
    private TextView noChatsTV;
    private ListView listView, othersData, listViewOperators;
    /**
     * Backing list handed to ChatRequestAdapter. It is cleared and refilled in place and never
     * reassigned, so the adapter keeps the same list and notifyDataSetChanged is enough to redraw
     * it.
     */
    private ArrayList<ReadyToChatItems> items = new ArrayList<>();
    private ChatRequestAdapter adapter;
    private ChatPresenter presenter;
    /**
     * Starts true and is set false only by stopLoadingAgain; after that the scroll listener stops
     * asking for pages and shows the end marker instead, for the rest of this fragment instance.
     */
    private boolean isDataAvailable = true;
    /**
     * Public, so code outside this class can read or change the paging guard used in onScroll.
     */
    public boolean isLoading = false;
    /**
     * Keeps the end marker from being added again on every scroll callback; it stays true for the
     * 2000 ms the marker is shown.
     */
    private boolean isLastMessageShown;
    private Handler handler = new Handler();
    private OthersChatDataController othersChatDataController;
    private ArrayList<OthersChatItems> othersChatItems = new ArrayList<>();
    private OthersChatAdapter othersChatAdapter;
    private OperatorsAdapter operatorsAdapter;
    private HelpTapTarget helpTapTarget;
    /**
     * The chosen tab is stored under this key in the private preferences file SHARED_PREF. Each
     * tab value is AppConfig.appCategory followed by a suffix, such as appCategory + "_Active", so
     * each category keeps its own values.
     */
    private static final String SELECTED_TAB = "selected_tab";
    private static final String ACTIVE_TAB = AppConfig.appCategory + "_Active";
    private static final String OTHERS_TAB = AppConfig.appCategory + "_Others";
    private static final String OPERATOR_TAB = AppConfig.appCategory + "_Operators";
    private static final String SHARED_PREF = "shared_pref";
    /**
     * Colour strings are parsed with Color.parseColor each time a tab is switched.
     */
    private static final String ACTIVE_TAB_BACKGROUND_COLOR = "#33add6";
    private static final String INACTIVE_TAB_TEXT_COLOR = "#a3d0e6";
    private static final String TAB_WIDGET_COLOR = "#2A91BD";
    private ArrayList<OperatorData> operatorDatas = new ArrayList<>();
    /**
     * Formats 12-hour clock times in US locale; for example 14:05 becomes "2:05 PM". Being static,
     * one formatter is shared by every instance.
     */
    public static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("h:mm a", Locale.US);

    /**
     * Each tab listener saves its choice first, so onResume reopens the same tab, then switches
     * panels and reloads data; the help target appears only while the helper reports it as not yet
     * shown.
     */
    private View.OnClickListener activeFrameClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setPref(SELECTED_TAB, ACTIVE_TAB);
            initActiveView();

            if (!helpTapTarget.myChatsHelpShown()) {
                helpTapTarget.initHelpViewRect(getActivity(), v, "My Chats", "This section will show you all yours chats including ongoing and historical");
            }
        }
    };

    /**
     * While proActiveSMSShown() returns false a tap only shows help and does not open the screen.
     * After that, a tap opens NewProactiveChatActivity with FLAG_ACTIVITY_CLEAR_TOP, which closes
     * activities above a running instance of it in the task.
     */
    private View.OnClickListener newProactiveChat = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!helpTapTarget.proActiveSMSShown()) {
                helpTapTarget.initHelpViewRound(getActivity(), v, "New Proactive SMS Chat", "You will able to send New Proactive SMS chat to the visitor number");
            } else {
                Intent intent = new Intent(getContext(), NewProactiveChatActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
    };

    private View.OnClickListener searchFrameClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setPref(SELECTED_TAB, OTHERS_TAB);
            initOthersChatView();
            if (!helpTapTarget.othersChatHelpShown()) {
                helpTapTarget.initHelpViewRect(getActivity(), v, "Other's Chat", "This section will show chat taken by other operators");
            }
        }
    };

    private View.OnClickListener operatorsFrameClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setPref(SELECTED_TAB, OPERATOR_TAB);
            initOperatorView();
            if (!helpTapTarget.operatorsShown()) {
                helpTapTarget.initHelpViewRect(getActivity(), v, "Operators", "List of operators will show in this section");
            }
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View v = inflater.inflate(R.layout.fragment_chats, container, false);

        relativeLayoutChatRequest = (RelativeLayout) v.findViewById(R.id.layout_chat_request);
        relativeLayoutOthersChat = (RelativeLayout) v.findViewById(R.id.layout_others_chat);
        relativeLayoutOperators = (RelativeLayout) v.findViewById(R.id.layout_operators);
        txtNoFilterData = (TextView) v.findViewById(R.id.no_filter_data);
        txtNoFilterData.setVisibility(View.GONE);
        // Footers use a separate inflater and a null parent because they are not children of this
        // layout; they are added to listView as footers later.
        LayoutInflater inflaterRef = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ftView = inflaterRef.inflate(R.layout.loading_progressbar_dialog_layout, null);
        noDataView = inflaterRef.inflate(R.layout.no_data_available_view, null);
        swipeContainer = (SwipeRefreshLayout) v.findViewById(R.id.swipeContainer);
        swipeContainer.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorAccent);

        swipeContainerOperators = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container_operators);
        swipeContainerOperators.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorAccent);
        // Pull-to-refresh on operators reloads from local storage only; loadOperatorsData turns
        // the spinner off at its end.
        swipeContainerOperators.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOperatorsData();
            }
        });

        frameActive = (FrameLayout) v.findViewById(R.id.frame_active);
        frameSearch = (FrameLayout) v.findViewById(R.id.frame_search);
        frameOperators = (FrameLayout) v.findViewById(R.id.frame_operators);

        txtActive = (TextView) v.findViewById(R.id.txt_active);
        txtSearch = (TextView) v.findViewById(R.id.txt_search);
        txtOperators = (TextView) v.findViewById(R.id.txt_operators);

        noChatsTV = (TextView) v.findViewById(R.id.no_chat_status);
        listView = (ListView) v.findViewById(R.id.listChatRequest);
        othersData = (ListView) v.findViewById(R.id.list_others_data);
        listViewOperators = (ListView) v.findViewById(R.id.list_operators);
        txtNoOperator = (TextView) v.findViewById(R.id.no_operator);

        frameActive.setOnClickListener(activeFrameClick);
        frameSearch.setOnClickListener(searchFrameClick);
        frameOperators.setOnClickListener(operatorsFrameClick);

        tabWidgetLayout = (LinearLayout) v.findViewById(R.id.tab_widget_layout);

        btnProactiveChat = (FloatingActionButton) v.findViewById(R.id.img_proactive_chat);
        btnProactiveChat.setOnClickListener(newProactiveChat);

        ((MainV2Activity) getActivity()).registerChatView(this);
        // The presenter takes this fragment as its view and reports back through its interface
        // methods such as addFooterView, removeFooterView and stopLoadingAgain.
        presenter = new ChatPresenter(this);
        othersChatDataController = OthersChatDataController.getInstance();
        othersData.setVisibility(View.GONE);
        listViewOperators.setVisibility(View.GONE);
        txtNoOperator.setVisibility(View.GONE);
        // Every freshly created view starts on the Active tab: this overwrites any saved choice
        // before onResume reads it.
        setPref(SELECTED_TAB, ACTIVE_TAB);

        // An empty chat ID is used for the first request and for pull-to-refresh, while onScroll
        // passes a loaded row's chat ID for further pages. This runs before adapter is assigned,
        // which is why loadStartChatData checks adapter for null.
        presenter.getMinimalChatData("");
        listView.setOnItemClickListener(listChatClick);
        othersData.setOnItemClickListener(listOthersChatClick);
        listViewOperators.setOnItemClickListener(listOperatorClick);
        adapter = new ChatRequestAdapter(items, getContext());
        listView.setAdapter(adapter);

        // Tab clicks only arrive after this view is returned, so creating the helper here is early
        // enough for the listeners that use it.
        helpTapTarget = new HelpTapTarget(getContext());

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stays on until a callback that calls setRefreshing(false) runs, such
                // as loadStartChatData or removeFooterViewForcely.
                presenter.getMinimalChatData("");
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                if (isDataAvailable) {
                    // Paging fires when the last visible row is the last row of the list, which
                    // includes any footer. It needs at least a page of rows and no page already in
                    // flight. isLoading is cleared only in removeFooterView, so that callback must
                    // arrive for paging to resume.
                    if (absListView.getLastVisiblePosition() == i2 - 1 && listView.getCount() >= ChatPresenter.DOWNLOAD_SIZE && !isLoading) {
                        isLoading = true;
                        // With N item rows and no footer, the last visible position is N - 1, so
                        // this reads items[N - 2], the row before the last one, and sends its chat
                        // ID.
                        ReadyToChatItems item = items.get(listView.getLastVisiblePosition() - 1);
                        presenter.getMinimalChatData(item.chatId);
                    }
                } else {
                    // Once paging has stopped, reaching the bottom adds the end marker once;
                    // isLastMessageShown blocks repeats until the delayed removal clears it.
                    if (absListView.getLastVisiblePosition() == i2 - 1 && listView.getCount() >= ChatPresenter.DOWNLOAD_SIZE && !isLastMessageShown) {
                        isLastMessageShown = true;
                        showNoDataAvailableMessage();
                    }
                }
            }
        });

        return v;
    }

    /**
     * Offers three conference modes for one row of othersChatItems; each choice sends that row's
     * chat ID and the mode to the presenter through the two-argument othersChatItemClick. Only the
     * negative button dismisses the dialog in this method.
     */
    private void showDialogForOthersChatActivity(int position) {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View myView = layoutInflater.inflate(R.layout.layout_others_chat_category, null);

        TextView txtMonitoring = (TextView) myView.findViewById(R.id.txt_monitoring);
        TextView txtWhispering = (TextView) myView.findViewById(R.id.txt_whispering);
        TextView txtTakeover = (TextView) myView.findViewById(R.id.txt_takeover);

        txtMonitoring.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                othersChatItemClick(position, _ConferenceMode.Monitor);
            }
        });

        txtWhispering.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                othersChatItemClick(position, _ConferenceMode.Whisper);
            }
        });

        txtTakeover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                othersChatItemClick(position, _ConferenceMode.TakeOver);
            }
        });

        alertDialogBuilder
                .setTitle("Please choose")
                .setView(myView)
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * apply() writes to disk in the background but updates the in-memory preferences at once, so
     * getPref sees the new value immediately.
     */
    private void setPref(String key, String value) {
        getContext().getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    private String getPref(String key) {
        // A missing key falls back to ACTIVE_TAB.
        return getContext().getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE).getString(key, ACTIVE_TAB);
    }

    /**
     * All three init methods reset both colour sets before highlighting, so exactly one tab looks
     * selected, and set the other two panels to GONE so they take no space.
     */
    private void initActiveView() {
        resetBackgroundColorFrame();
        resetTextColorFrame();
        frameActive.setBackgroundColor(Color.parseColor(ACTIVE_TAB_BACKGROUND_COLOR));
        txtActive.setTextColor(Color.WHITE);
        relativeLayoutChatRequest.setVisibility(View.VISIBLE);
        relativeLayoutOthersChat.setVisibility(View.GONE);
        relativeLayoutOperators.setVisibility(View.GONE);
        loadStartChatData();
    }

    private void initOthersChatView() {
        resetBackgroundColorFrame();
        resetTextColorFrame();
        frameSearch.setBackgroundColor(Color.parseColor(ACTIVE_TAB_BACKGROUND_COLOR));
        txtSearch.setTextColor(Color.WHITE);
        relativeLayoutChatRequest.setVisibility(View.GONE);
        relativeLayoutOthersChat.setVisibility(View.VISIBLE);
        relativeLayoutOperators.setVisibility(View.GONE);
        loadOthersChatData();
    }

    private void initOperatorView() {
        resetBackgroundColorFrame();
        resetTextColorFrame();
        frameOperators.setBackgroundColor(Color.parseColor(ACTIVE_TAB_BACKGROUND_COLOR));
        txtOperators.setTextColor(Color.WHITE);
        relativeLayoutChatRequest.setVisibility(View.GONE);
        relativeLayoutOthersChat.setVisibility(View.GONE);
        relativeLayoutOperators.setVisibility(View.VISIBLE);
        loadOperatorsData();
    }

    private void loadOperatorsData() {
        // Removes every entry that is the current user or a deleted operator. An iterator is
        // used, because removing from a list inside a for-each over it throws
        // ConcurrentModificationException.
        operatorDatas = localStorage.getOperatorsData();
        String currentUserID = userStorage.getUserInfo().UserInfo.Username;
        for (Iterator<OperatorData> iterator = operatorDatas.iterator(); iterator.hasNext(); ) {
            OperatorData operatorData = iterator.next();
            if (operatorData.Username.equals(currentUserID) || operatorData.UserStatus.equals(_UserStatus.Deleted)) {
                iterator.remove();
            }
        }

        // When operators remain, their preview text and times are filled in and a new adapter is
        // set; an empty result shows the "No operators available" message instead.
        if (operatorDatas != null) {
            if (operatorDatas.size() > 0) {
                operatorDatas = updateWithTextAndTime(operatorDatas);
                operatorsAdapter = new OperatorsAdapter(getContext(), operatorDatas);
                listViewOperators.setAdapter(operatorsAdapter);
                listViewOperators.setVisibility(View.VISIBLE);
                txtNoOperator.setVisibility(View.GONE);
            } else {
                txtNoOperator.setText("No operators available");
                listViewOperators.setVisibility(View.GONE);
                txtNoOperator.setVisibility(View.VISIBLE);
            }
        }

        // Checked last so it overrides either outcome above: an offline user sees the status hint
        // instead of the list, even when operators exist.
        UserInfo userInfo = CWApplication.getInstance().getUserInfo();
        if (userInfo != null && userInfo.UserInfo != null && userInfo.UserInfo.XmppStatus == _XmppSatus.Offline) {
            listViewOperators.setVisibility(View.GONE);
            txtNoOperator.setText("Please change your status online to get other's operator visibility");
            txtNoOperator.setVisibility(View.VISIBLE);
        }

        // Stops the operators spinner on every path, whether the load came from a swipe, a tab
        // switch or refreshOperatorsData.
        swipeContainerOperators.setRefreshing(false);
    }

    /**
     * Changes each OperatorData in place and returns the same list. For each operator it loads all
     * stored messages between the current user and that operator, takes the last one as the
     * preview, and shows its time in the subscriber's zone; operators with no messages get an
     * empty message and time.
     */
    private ArrayList<OperatorData> updateWithTextAndTime(ArrayList<OperatorData> list) {
        UserInfo userInfo = CWApplication.getInstance().getUserInfo();
        String currentUserID = userInfo.UserInfo.Username;
        String currentUserSubscriberID = userInfo.UserInfo.SubscriberId;
        // The subscriber offset is looked up once and used for every row.
        double subscriberTimeOffset = subscriberStorage.getSubscriberData(currentUserSubscriberID).timeZoneOffset;
        for (OperatorData operatorData : list) {
            String chatHistoryText = "";
            String timeString = "";
            ArrayList<OperatorChatData> operatorChatDataArrayList
                    = localStorage.getAllOperatorChatData(currentUserSubscriberID, currentUserID, operatorData.Username);
            if (operatorChatDataArrayList.size() > 0) {
                // The last element of the stored list is taken as the latest message.
                OperatorChatData chatData = operatorChatDataArrayList.get(operatorChatDataArrayList.size() - 1);
                String senderID = chatData.senderID;
                // A message sent by the current user becomes "Me: hello"; one from the other
                // operator becomes DisplayName + ": hello".
                if (senderID.equals(currentUserID)) {
                    chatHistoryText = "Me: " + chatData.message;
                } else {
                    chatHistoryText = operatorData.DisplayName + ": " + chatData.message;
                }
                // The stored time is turned into UTC by AppUtils.getUTCTime, shifted by the
                // subscriber offset in getSubscriberTime, then formatted, so the shown clock time
                // is the subscriber's, not the device's.
                long utcTime = AppUtils.getUTCTime(new Date(chatData.time).getTime());
                Date subscriberTime = AppUtils.getSubscriberTime(new Date(utcTime), subscriberTimeOffset);
                timeString = SIMPLE_DATE_FORMAT.format(new Date(subscriberTime.getTime()));

                operatorData.message = chatHistoryText;
                operatorData.time = timeString;
                String unreadCount = getChatUnreadCount(operatorChatDataArrayList);
                operatorData.chatUnreadCount = unreadCount;
            } else {
                operatorData.message = "";
                operatorData.time = "";
            }
        }
        return list;
    }

    /**
     * Counts records with isRead false; for example four records of which two are unread give "2".
     * Zero gives an empty string rather than "0", so no count is shown.
     */
    private String getChatUnreadCount(ArrayList<OperatorChatData> operatorChatDataArrayList) {
        int unreadMessCount = 0;
        for (OperatorChatData data : operatorChatDataArrayList) {
            if (!data.isRead) {
                unreadMessCount++;
            }
        }

        if (unreadMessCount == 0) {
            return "";
        } else return String.valueOf(unreadMessCount);
    }

    @Override
    public void refreshOperatorsData() {
        loadOperatorsData();
    }

    /**
     * Also repaints the tab strip itself, not just the three tab frames.
     */
    private void resetBackgroundColorFrame() {
        tabWidgetLayout.setBackgroundColor(Color.parseColor(TAB_WIDGET_COLOR));
        frameActive.setBackgroundColor(Color.TRANSPARENT);
        frameSearch.setBackgroundColor(Color.TRANSPARENT);
        frameOperators.setBackgroundColor(Color.TRANSPARENT);
    }

    private void resetTextColorFrame() {
        txtActive.setTextColor(Color.parseColor(INACTIVE_TAB_TEXT_COLOR));
        txtSearch.setTextColor(Color.parseColor(INACTIVE_TAB_TEXT_COLOR));
        txtOperators.setTextColor(Color.parseColor(INACTIVE_TAB_TEXT_COLOR));
    }

    @Override
    public void onResume() {
        super.onResume();
        String pref = getPref(SELECTED_TAB);
        Logger.d(TAG, "Selected TAB: " + pref);
        if (pref.equals(ACTIVE_TAB) || pref.equals("")) {
            initActiveView();
        } else if (pref.equals(OTHERS_TAB)) {
            initOthersChatView();
        } else if (pref.equals(OPERATOR_TAB)) {
            initOperatorView();
        }

    }

    /**
     * Builds a new item list and a new adapter on every call rather than updating the old ones.
     * With no records the list is hidden and txtNoFilterData is shown.
     */
    private void loadOthersChatData() {
        ArrayList<OthersChatData> othersChatDataArrayList = othersChatDataController.getAllOthersChatData();
        othersChatItems.clear();
        if (othersChatDataArrayList.size() > 0) {
            othersChatItems = getOthersChatData(othersChatDataArrayList);
            othersChatAdapter = new OthersChatAdapter(getContext(), othersChatItems);
            othersData.setAdapter(othersChatAdapter);
            othersData.setVisibility(View.VISIBLE);
            txtNoFilterData.setVisibility(View.GONE);

            othersChatAdapter.notifyDataSetChanged();
        } else {
            othersData.setVisibility(View.GONE);
            txtNoFilterData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wraps each record one to one, keeping the source order, so list positions match the records.
     */
    private ArrayList<OthersChatItems> getOthersChatData(ArrayList<OthersChatData> othersChatDataArrayList) {
        ArrayList<OthersChatItems> list = new ArrayList<>();
        for (OthersChatData data : othersChatDataArrayList) {
            list.add(new OthersChatItems(data));
        }
        return list;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Adds the end-marker footer and removes it 2000 ms later through handler; clearing the flag
     * then lets the marker appear again on the next scroll to the bottom.
     */
    private void showNoDataAvailableMessage() {
        listView.addFooterView(noDataView);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.removeFooterView(noDataView);
                isLastMessageShown = false;
            }
        }, 2000);
    }

    private void readyToChatItemClick(int position, View v) {
        // Positions at or past items.size() belong to footer rows, so taps on the loading or end
        // marker do nothing.
        if (position >= items.size()) {
            return;
        }
        ReadyToChatItems readyToChatItems = items.get(position);

        // History rows are opened by the presenter from the server side and skip the status checks
        // below.
        if (readyToChatItems.isChatHistory) {
            presenter.loadChatHistory(readyToChatItems.chatId, readyToChatItems.subscriberId, v);
            return;
        }

        // Missed and rolled-over chats have no conversation to open, so only a toast is shown.
        if (readyToChatItems.getReadyToChatStatus() == _ChatStatus.MissedChat.getValue() || readyToChatItems.getReadyToChatStatus() == _ChatStatus.RolledOver.getValue()) {
            Toast.makeText(getContext(), "No conversation found", Toast.LENGTH_SHORT).show();
        } else {
            // The unread counter is reset before the chat opens, whatever path follows.
            chatStorageHelper.resetChatCount(readyToChatItems.getChatId());
            // A chat still waiting to be accepted goes through the presenter to start it; any
            // other status opens the chat screen directly.
            if (readyToChatItems.getReadyToChatStatus() == _ChatStatus.ReadyToChat.getValue()) {
                presenter.initStartChat(readyToChatItems.chatId, v);
            } else {
                navigateToChatScreen(readyToChatItems.chatId, v);
            }
        }
    }

    @Override
    public void navigateToChatScreen(String chatID, View v) {
        ReadyToChat readyToChat = chatStorageHelper.getStartChat(chatID);
        Intent intent = new Intent(getContext(), OngoingChatActivity.class);
        intent.putExtra("chatID", chatID);
        if (readyToChat != null) {
            intent.putExtra("subscriberID", readyToChat.subscriberId);
            intent.putExtra("VisitorConnection", readyToChat.visitorConnection);
        }

        startActivity(intent, ActivityOptions.makeScaleUpAnimation(v, 0, 0, v.getWidth(), v.getHeight()).toBundle());
    }

    @Override
    public void navigateToChatScreen(String chatID, String subscriberID, View v) {
        Intent intent = new Intent(getContext(), OngoingChatActivity.class);
        intent.putExtra("chatID", chatID);
        intent.putExtra("subscriberID", subscriberID);
        if (v != null) {
            startActivity(intent, ActivityOptions.makeScaleUpAnimation(v, 0, 0, v.getWidth(), v.getHeight()).toBundle());
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void showToastMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loadStartChatData() {
        items.clear();
        ArrayList<ReadyToChat> readyToChatArrayList = chatStorageHelper.getAllStartChat();
        for (ReadyToChat readyToChat : readyToChatArrayList) {
            _ChatStatus chatStatus = chatStorageHelper.getChatStatus(readyToChat.chatId);
            // Chats with no stored status are left out entirely.
            if (chatStatus != null) {
                ReadyToChatItems readyToChatItems = getReadyToChatItems(readyToChat, chatStatus.getValue());
                readyToChatItems.leadType = chatStorageHelper.getLeadType(readyToChat.chatId).toString();
                // Missed chats are dropped from this list after their item is built.
                if (chatStatus == _ChatStatus.MissedChat) {
                    continue;
                }
                items.add(readyToChatItems);
            }
        }

        ArrayList<MinimalChatData> chatDataArrayList = DataCacheManager.getInstance().getAllChatHistoryData();
        for (MinimalChatData item : chatDataArrayList) {
            // Chat IDs already present in local storage were added by the first pass, so they are
            // skipped here to avoid listing one chat twice.
            if (isLoadedLocally(item.chatID)) {
                continue;
            }
            ReadyToChatItems readyToChatItems = getReadyToChatItemsHistory(item);

            // A cached lead type of "None" is replaced by the one stored for the chat.
            if (readyToChatItems.leadType.equals("None")) {
                readyToChatItems.leadType = chatStorageHelper.getLeadType(readyToChatItems.chatId).toString();
            }

            // A stored status overrides the Ended default set by getReadyToChatItemsHistory; with
            // no stored status the row stays Ended.
            _ChatStatus chatStatus = chatStorageHelper.getChatStatus(readyToChatItems.chatId);
            if (chatStatus != null) {
                readyToChatItems.readyToChatStatus = chatStatus.getValue();
            }
            items.add(readyToChatItems);
        }

        // The adapter can still be null when this runs from the first presenter callback in
        // onCreateView.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // An empty list hides the ListView and shows noChatsTV instead.
        if (items.size() == 0) {
            listView.setVisibility(View.GONE);
            noChatsTV.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            noChatsTV.setVisibility(View.GONE);
        }

        swipeContainer.setRefreshing(false);
    }

    private boolean isLoadedLocally(String chatID) {
        // True exactly when a start chat record is stored for this ID.
        if (chatStorageHelper.getStartChat(chatID) != null) {
            return true;
        } else return false;
    }

    @Override
    public void refreshOthersChatData() {
        loadOthersChatData();
    }

    @Override
    public void addFooterView() {
        listView.addFooterView(ftView);
    }

    @Override
    public void removeFooterView() {
        listView.removeFooterView(ftView);
        isLoading = false;
    }

    @Override
    public void stopLoadingAgain() {
        isDataAvailable = false;
    }

    @Override
    public void addFooterViewForcely() {
        swipeContainer.setRefreshing(true);
    }

    @Override
    public void removeFooterViewForcely() {
        swipeContainer.setRefreshing(false);
    }

    /**
     * Builds a row for a chat known only from cached history: status defaults to Ended, unread
     * count to 0, and the question reads visitorName + ": " + visitorQuestion, such as "Visitor:
     * Hello". Both start and last-message time come from chatStartDate.
     */
    private ReadyToChatItems getReadyToChatItemsHistory(MinimalChatData item) {
        ReadyToChatItems readyToChatItems = new ReadyToChatItems();
        readyToChatItems.visitorName = item.visitorName;
        readyToChatItems.location = ChatUtils.getLocation(item.city, item.region, item.country);
        readyToChatItems.startChatPageUrl = "";
        readyToChatItems.readyToChatStatus = _ChatStatus.Ended.getValue();
        readyToChatItems.chatId = item.chatID;
        readyToChatItems.subscriberId = item.subscriberID;
        readyToChatItems.unreadMessages = 0;
        readyToChatItems.subscriberName = item.subscriberName;
        readyToChatItems.question = item.visitorName + ": " + item.visitorQuestion;
        readyToChatItems.isChatHistory = true;
        readyToChatItems.leadType = item.leadType.toString();
        readyToChatItems.chatStartTime = item.chatStartDate.getTime();
        readyToChatItems.lastMessageTime = item.chatStartDate.getTime();
        readyToChatItems.visitorConnection = item.ChatMode.getDescription();
        return readyToChatItems;
    }

    /**
     * Builds a row for a stored start chat, pulling unread count, timer state, base time and
     * subscriber name from storage by chat or subscriber ID.
     */
    private ReadyToChatItems getReadyToChatItems(ReadyToChat readyToChat, int readyToChatStatus) {
        ReadyToChatItems readyToChatItems = new ReadyToChatItems();
        readyToChatItems.visitorName = readyToChat.name;
        readyToChatItems.location = readyToChat.location;
        readyToChatItems.startChatPageUrl = readyToChat.chatStartingPageUrl;
        readyToChatItems.readyToChatStatus = readyToChatStatus;
        readyToChatItems.chatId = readyToChat.chatId;
        readyToChatItems.subscriberId = readyToChat.subscriberId;
        readyToChatItems.unreadMessages = chatStorageHelper.getUnreadChatCount(readyToChat.chatId);
        readyToChatItems.isTimerActivated = chatStorageHelper.getIsTimerActivated(readyToChat.chatId);
        readyToChatItems.baseTime = chatStorageHelper.getBaseTime(readyToChat.chatId);
        readyToChatItems.subscriberName = subscriberStorage.getSubscriberData(readyToChat.subscriberId).name;
        readyToChatItems.visitorConnection = readyToChat.visitorConnection;

        Date subscriberTime;
        double subscriberTimeZone = subscriberStorage.getSubscriberData(readyToChat.subscriberId).timeZoneOffset;
        // An in-progress chat shows the last stored message and its time; ended and waiting chats
        // use the request time, with the last message or the visitor's original question as text.
        if (readyToChatStatus == _ChatStatus.InChat.getValue()) {
            subscriberTime = AppUtils.getSubscriberTime(new Date(chatStorageHelper.getLastMessageTime(readyToChat.chatId)), subscriberTimeZone);
            readyToChatItems.lastMessageTime = subscriberTime.getTime();
            readyToChatItems.question = chatStorageHelper.getLastMessageText(readyToChat.chatId);
        } else if (readyToChatStatus == _ChatStatus.Ended.getValue()) {
            readyToChatItems.question = chatStorageHelper.getLastMessageText(readyToChat.chatId);
            subscriberTime = AppUtils.getSubscriberTime(new Date(readyToChat.requestTime), subscriberTimeZone);
            readyToChatItems.lastMessageTime = subscriberTime.getTime();
        } else if (readyToChatStatus == _ChatStatus.ReadyToChat.getValue()) {
            readyToChatItems.question = readyToChat.question;
            subscriberTime = AppUtils.getSubscriberTime(new Date(readyToChat.requestTime), subscriberTimeZone);
            readyToChatItems.lastMessageTime = subscriberTime.getTime();
        } else {
            subscriberTime = AppUtils.getSubscriberTime(new Date(readyToChat.requestTime), subscriberTimeZone);
            readyToChatItems.lastMessageTime = subscriberTime.getTime();
        }
        return readyToChatItems;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((MainV2Activity) getActivity()).unregisterChatView();
    }

    private AdapterView.OnItemClickListener listChatClick = new AdapterView.OnItemClickListener() {
        // Each list listener only forwards the tapped position to its handler.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            readyToChatItemClick(position, view);
        }
    };

    private AdapterView.OnItemClickListener listOthersChatClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            othersChatItemClick(position);
        }
    };

    private AdapterView.OnItemClickListener listOperatorClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            startOperator2ChatActivity(position);
        }
    };

    /**
     * Opens an operator-to-operator chat, passing the current user as sender and the tapped
     * operator as receiver, plus the subscriber's time offset.
     */
    private void startOperator2ChatActivity(final int position) {
        String senderName = "";
        String senderId = "";
        String subscriberId = "";

        UserInfo userInfo = CWApplication.getInstance().getUserInfo();
        senderName = userInfo.UserInfo.DisplayName;
        senderId = userInfo.UserInfo.Username;
        subscriberId = userInfo.UserInfo.SubscriberId;
        double timeZoneOffset = subscriberStorage.getSubscriberData(subscriberId).timeZoneOffset;

        // The position indexes operatorDatas directly because the operators adapter was built from
        // this same list.
        OperatorData operatorData = operatorDatas.get(position);
        Intent intent = new Intent(getContext(), Op2OpChatActivity.class);
        intent.putExtra("TIME_OFFSET", timeZoneOffset);
        intent.putExtra("RECEIVER_NAME", operatorData.DisplayName);
        intent.putExtra("RECEIVER_ID", operatorData.Username);
        // RECEIVER_VISIBILITY is absent from the intent when the operator has no online status.
        if (operatorData.onlineStatus != null) {
            intent.putExtra("RECEIVER_VISIBILITY", operatorData.onlineStatus.getDescription());
        }
        intent.putExtra("SENDER_NAME", senderName);
        intent.putExtra("SENDER_ID", senderId);
        intent.putExtra("SUBSCRIBER_ID", subscriberId);

        startActivity(intent);
    }

    /**
     * If the stored conference mode for the chat is None, asks the presenter to join in Monitor
     * mode; otherwise the user is already in a conference and the messages open directly.
     */
    private void othersChatItemClick(int position) {
        String chatID = othersChatItems.get(position).chatId;
        if (chatStorageHelper.getConferenceMode(chatID).equals(_ConferenceMode.None.toString())) {
            ArrayList<VObject> paramList = new ArrayList<>();
            VObject chatIDObject = new VObject("CHAT_ID", chatID);
            VObject conferenceMode = new VObject("CONFERENCE_MODE", _ConferenceMode.Monitor.toString());
            paramList.add(chatIDObject);
            paramList.add(conferenceMode);
            presenter.connectConference(paramList);
        } else {
            loadChatMessages(chatID);
        }
    }

    /**
     * Same request as above but with the mode the user picked in the dialog, sent as CHAT_ID and
     * CONFERENCE_MODE parameters.
     */
    private void othersChatItemClick(int position, _ConferenceMode conferenceMode) {
        String chatID = othersChatItems.get(position).chatId;
        ArrayList<VObject> paramList = new ArrayList<>();
        VObject chatIDObject = new VObject("CHAT_ID", chatID);
        VObject conferenceModeObj = new VObject("CONFERENCE_MODE", conferenceMode.toString());
        paramList.add(chatIDObject);
        paramList.add(conferenceModeObj);
        presenter.connectConference(paramList);
    }

    @Override
    public void loadChatMessages(String chatID) {
        Intent intent = new Intent(getContext(), OngoingChatActivity.class);
        intent.putExtra("chatID", chatID);
        intent.putExtra("subscriberID", CWApplication.getInstance().getUserInfo().UserInfo.SubscriberId);
        intent.putExtra("OTHERS_CHAT", true);
        startActivity(intent);
    }

    @Override
    public void showLoading(String message) {
        // Any earlier dialog is dismissed before a new one is created, so the field keeps the only one.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(message);
        // A cancelable dialog can also be closed with the back key.
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void refreshChatScreen() {
        loadStartChatData();
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    /**
     * Returns true when the saved tab is Active or Operators and false for Others or any other
     * value.
     */
    public boolean getTabSelectedOtherThanActive() {
        String tab = getPref(SELECTED_TAB);
        Log.d(TAG, "loadOthersChatData: selected Tab - " + tab);
        if (tab.equals(ACTIVE_TAB) || tab.equals(OPERATOR_TAB)) {
            return true;
        }
        return false;
    }
}
