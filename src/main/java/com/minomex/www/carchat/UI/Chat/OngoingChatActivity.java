/*
 * Shows one chat to a signed-in operator, whether the chat is live, watched from the others list,
 * or past. From here the operator can send text, scripted replies and images, set the chat type,
 * block the visitor, mail a transcript, change conference mode and run a video call. The message
 * list is always rebuilt from local chat storage by updateChatMessage, which runs on resume, on
 * presenter refresh and on every String event from the event bus. User actions go to
 * ChatDetailsPresenter, which reports back through the IChatDetailsView methods near the end.
 * Views must be bound before init runs, and the event bus registration in onStart is undone in
 * onStop.
 */
package com.minomex.www.carchat.UI.Chat;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.INTERNET;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.RECORD_AUDIO;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minomex.www.carchat.Adapters.ChatAdapter.ChatMessageAdapter;
import com.minomex.www.carchat.Adapters.ChatAdapter.ChatMessageItems;
import com.minomex.www.carchat.Config.AppConfig;
import com.minomex.www.carchat.CoreP.Chat.Task.ChatTask;
import com.minomex.www.carchat.CoreP.ChatDetails.ChatDetailsPresenter;
import com.minomex.www.carchat.CoreP.ChatDetails.IChatDetailsView;
import com.minomex.www.carchat.CoreP.IWebCallback;
import com.minomex.www.carchat.CoreX.CWApplication;
import com.minomex.www.carchat.CoreX.ChatUtils;
import com.minomex.www.carchat.CoreX.DataCacheManager;
import com.minomex.www.carchat.CoreX.FacebookSMSChat;
import com.minomex.www.carchat.CoreX.OthersChatDataController;
import com.minomex.www.carchat.CoreX.RestServices;
import com.minomex.www.carchat.CoreX.Transcript;
import com.minomex.www.carchat.CoreX.VideoChatController;
import com.minomex.www.carchat.Enum._BlockType;
import com.minomex.www.carchat.Layout_Activity.BoatChatLeadActivity;
import com.minomex.www.carchat.Layout_Activity.KnowledgeBaseActivity;
import com.minomex.www.carchat.Layout_Activity.LeadLegalActivity;
import com.minomex.www.carchat.Layout_Activity.ScriptedResponseActivity;
import com.minomex.www.carchat.Layout_Activity.TranslateActivity;
import com.minomex.www.carchat.Message.ChatEnded;
import com.minomex.www.carchat.Message.ChatText;
import com.minomex.www.carchat.Message.ExitConsole;
import com.minomex.www.carchat.Message.ReadyToChat;
import com.minomex.www.carchat.Models.CC24WebResponse;
import com.minomex.www.carchat.Models.Chat.ChatMessageData;
import com.minomex.www.carchat.Models.Chat.MinimalChatData;
import com.minomex.www.carchat.Models.Chat.OnGoingChatData;
import com.minomex.www.carchat.Models.Chat.ReconnectChatData;
import com.minomex.www.carchat.Models.Chat.StartChatResponse;
import com.minomex.www.carchat.Models.VObject;
import com.minomex.www.carchat.Models.VideoChatInfo;
import com.minomex.www.carchat.Models.Visitor.Visitor;
import com.minomex.www.carchat.Models._Enum._ChatMessageType;
import com.minomex.www.carchat.Models._Enum._ChatStatus;
import com.minomex.www.carchat.Models._Enum._ChatType;
import com.minomex.www.carchat.Models._Enum._ConferenceMode;
import com.minomex.www.carchat.Models._Enum._Sounds;
import com.minomex.www.carchat.Models._Enum._TypingStatus;
import com.minomex.www.carchat.Models._Enum._VisitorConnection;
import com.minomex.www.carchat.NetworkServices.UploaderService;
import com.minomex.www.carchat.R;
import com.minomex.www.carchat.Storage.Chat.ChatStorageHelper;
import com.minomex.www.carchat.Storage.Lead.LeadStorage;
import com.minomex.www.carchat.Storage.StorageController;
import com.minomex.www.carchat.Storage.StorageFactory;
import com.minomex.www.carchat.Storage.StorageManager;
import com.minomex.www.carchat.Storage.Subscriber.SubscriberStorage;
import com.minomex.www.carchat.Storage._StorageType;
import com.minomex.www.carchat.Types.VisitorBlockParams;
import com.minomex.www.carchat.UI.Lead.LeadActivity;
import com.minomex.www.carchat.UI.Login.LoginV2Activity;
import com.minomex.www.carchat.UI.Main.MainV2Activity;
import com.minomex.www.carchat.Utils.AppUtils;
import com.minomex.www.carchat.Utils.Connectivity;
import com.minomex.www.carchat.Utils.FileUtils;
import com.minomex.www.carchat.Utils.StatusCode;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.google.gson.Gson;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity that serves as the view for ChatDetailsPresenter. The chatID read from the launching
 * intent is the key for every storage lookup and server request this screen makes, so each method
 * here assumes init has already set it.
 */
public class OngoingChatActivity extends AppCompatActivity implements IChatDetailsView {
    private static final String TAG = OngoingChatActivity.class.getSimpleName();
    /**
     * Request code for the image picker. Both this result and the scripted response result arrive
     * in onActivityResult, so the two codes must differ.
     */
    private static final int RESULT_LOAD_IMAGE = 1;
    /**
     * Request code for the scripted response screen, whose result carries the chosen text in the
     * "selectedText" extra.
     */
    private static final int STATUS_CODE = 123;
    /**
     * Divisor for the scripted send delay: each full 5 characters of input add 500 ms. For
     * example, a 23-character reply gives 23 / 5 = 4 steps, so it waits 2000 ms.
     */
    private static final int CHAR_LENGTH_FOR_TIME_DELAY = 5;
    /**
     * Time, in milliseconds, that a typing status waits before it is sent. A newer status within
     * this window cancels the older one, so only the last one goes out.
     */
    private static final long OPERATOR_TYPING_DELAY_TIME = 1000;
    private static final String SHARED_PREF = "shared_pref";
    private static final String SELECTED_TAB = "selected_tab";
    /**
     * Static, so every instance of this screen shares it. showOperatorTypingStatus cancels it and
     * replaces it on each text change.
     */
    private static Timer timer = null;
    /**
     * Tab names carry the AppConfig.appCategory prefix. refreshConference stores ACTIVE_TAB under
     * SELECTED_TAB when this operator becomes the chat's owner.
     */
    private static final String ACTIVE_TAB = AppConfig.appCategory + "_Active";
    private static final String OTHERS_TAB = AppConfig.appCategory + "_Others";
    private static final String OPERATOR_TAB = AppConfig.appCategory + "_Operators";
    /**
     * Static handler bound to the looper of the thread that loads the class. It delays the
     * received-message sound by 300 ms for messages in this chat.
     */
    static final Handler delayHandler = new Handler();
    private static final int RC_VIDEO_APP_PERM = 124;
    private static final int RC_STORAGE_PERM = 130;
    @BindView(R.id.toolbar_layout)
    android.support.v7.widget.Toolbar mToolbar;
    /**
     * The remote and local video containers. Both are handed to VideoChatController.initView in
     * onCreate, so they must be bound first.
     */
    @BindView(R.id.publisher_container)
    FrameLayout mPublisherViewContainer;
    @BindView(R.id.subscriber_container)
    FrameLayout mSubscriberViewContainer;
    /**
     * Card shown only while a video call runs: videoChatStartSuccess shows it and
     * videoChatEndSuccess hides it.
     */
    @BindView(R.id.video_chat_layout)
    CardView videoChatLayout;
    /**
     * Checked means paused, because its listener passes !checked to setPublishVideo.
     */
    @BindView(R.id.video_play_pause_toggle)
    ToggleButton videoPausePlayToggle;
    /**
     * Checked means muted, because its listener passes !checked to setPublishAudio.
     */
    @BindView(R.id.video_mic_on_off_toggle)
    ToggleButton micOffOnToggle;
    @BindView(R.id.tok_widget)
    LinearLayout tokWidget;


    /**
     * Key used for every chat storage lookup and server call. It stays null if the launching
     * intent has no extras.
     */
    private String chatID = null;
    /**
     * Used to look up subscriber settings, namely the time zone offset and the right to set a chat
     * type, and passed on to the screens opened from here.
     */
    private String subscriberID = "";
    /**
     * Dialog used by this screen's own waits, such as starting, loading and uploading. It is
     * separate from loader, which the presenter drives.
     */
    private ProgressDialog progressDialog;
    private boolean isOthersChat = false; // True when viewing a chat from the others tab
    private boolean isFromNotification = false; // True when chat was opened from notification
    private boolean isChatHistory = false; // True when a past chat was opened from chat search results
    private ActionBar actionBar;
    private CWApplication appInstance;
    private StorageManager localStorage;
    private SubscriberStorage subscriberStorage;
    private ChatStorageHelper chatStorageHelper;

    // Views
    @BindView(R.id.chat_message_listview)
    ListView chatMessageListView;

    @BindView(R.id.visitor_typing_status)
    TextView typing;

    @BindView(R.id.more_option_layout)
    ViewGroup hiddenPanel;

    @BindView(R.id.btn_reconnect_fb_sms)
    Button btnReconnectFBSMS;

    @BindView(R.id.send_message)
    FloatingActionButton sendMessage;

    @BindView(R.id.chat_input_text)
    EditText chatInputText;

    @BindView(R.id.sending_progress_bar)
    ProgressBar sendProgressBar;

    @BindView(R.id.chat_actions)
    RelativeLayout chatMessageActionPanel;

    @BindView(R.id.btnMore)
    ImageView btnMore;

    @BindView(R.id.block_bottom_sheet)
    BottomSheetLayout blockBottomSheetLayout;

    /**
     * Main-looper handler on which updateChatMessage posts its rebuild of the list.
     */
    private Handler messageViewHandler;
    /**
     * Backing list of listAdapter. It is cleared and refilled in place and never replaced, so the
     * adapter always holds the same list object.
     */
    private ArrayList<ChatMessageItems> chatMessages;
    private ChatMessageAdapter listAdapter;
    /**
     * Kept from onCreateOptionsMenu so that updateMenuResources can change the video icon later.
     */
    private Menu menu;
    /**
     * Dialog shown and dismissed through the presenter's showLoading and hideLoading calls.
     */
    private ProgressDialog loader;
    private FacebookSMSChat facebookSMSChat;

    /**
     * Target of the latest in-app alert. The newMessage and newChatRequest listeners read these
     * fields on tap, so a later alert replaces the target of an earlier one.
     */
    private String nChatID;
    private String nSubscriberID;
    private ChatDetailsPresenter presenter;
    /**
     * True when the input text came from the scripted response screen. It is cleared after a
     * successful send or when the scripted response screen returns empty text.
     */
    private boolean isFromScriptedResponse;
    /**
     * Read from the custom settings. Together with isFromScriptedResponse, it turns on the delayed
     * send.
     */
    private boolean isCannedMessageDelayEnabled;
    private boolean isPanelShown;
    /**
     * Delay in milliseconds, recomputed by getIsScriptedMessage just before each send.
     */
    private long scriptedMessageSendingDelay = 0;
    /**
     * Chat record loaded lazily by several methods the first time they find it null. Once loaded,
     * those methods never reload it.
     */
    private OnGoingChatData onGoingChatData;

    private VideoChatController videoChatController;
    /**
     * Video session id and token, set in videoChatStartSuccess. They are used to connect, to end
     * the call and to store the call info.
     */
    private String SESSION_ID = "";
    private String TOKEN = "";

    /**
     * True from videoChatStartSuccess until videoChatEndSuccess. While true, it blocks alert taps,
     * turns back navigation into a confirm dialog and switches the video menu icon.
     */
    private Boolean isVideoChatRunning = false;

    /**
     * Lets VideoChatController report text to this screen without holding the activity type.
     */
    public interface IVideoChatCallback {
        void showMessage(String message);
    }

    /**
     * Shows every controller message as a short toast.
     */
    private IVideoChatCallback videoChatCallback = new IVideoChatCallback() {

        @Override
        public void showMessage(String message) {
            showToastMessageShort(message);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The chat storage helper comes from StorageFactory rather than from the activity, so it
        // can be fetched even before super.onCreate.
        chatStorageHelper = (ChatStorageHelper) StorageFactory.getStorageManager(_StorageType.CHAT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ongoing_chat);
        appInstance = CWApplication.getInstance();
        appInstance.setCurrentContext(this);
        localStorage = appInstance.getStorageManager();
        subscriberStorage = (SubscriberStorage) StorageFactory.getStorageManager(_StorageType.SUBSCRIBER);
        messageViewHandler = new Handler(Looper.getMainLooper());
        facebookSMSChat = new FacebookSMSChat(OngoingChatActivity.this, chatStorageHelper);
        // Must follow setContentView and come before any bound field is used. initViewStuff and
        // the video controller both touch bound views.
        ButterKnife.bind(this);

        // Read once here, so a settings change takes effect only when this screen is created
        // again.
        isCannedMessageDelayEnabled = localStorage.getCustomSettings().scriptedResponse;
        videoChatController = new VideoChatController(OngoingChatActivity.this, videoChatCallback);
        // Done after binding because it is given the two bound containers.
        videoChatController.initView(mSubscriberViewContainer, mPublisherViewContainer);
        // Order matters: views and adapter first, then the video toggles, then init, which reads
        // the intent and may start network work that draws on the views.
        initViewStuff();
        initVideoChatLayout();
        init();
    }

    private void initViewStuff() {
        // Every change in the input, including setText from code, goes through textWatcher and
        // sends a typing status.
        chatInputText.addTextChangedListener(textWatcher);
        setSupportActionBar(mToolbar);
        actionBar = getSupportActionBar();
        // getSupportActionBar returns the toolbar set just above, which is why init can later set
        // its title and subtitle.
        actionBar.setDisplayHomeAsUpEnabled(true);

        chatMessages = new ArrayList<ChatMessageItems>();
        // The operator's display name is handed to the adapter together with the list.
        String yourName = CWApplication.getInstance().getUserInfo().UserInfo.DisplayName;
        listAdapter = new ChatMessageAdapter(chatMessages, this, yourName);
        chatMessageListView.setAdapter(listAdapter);

        // The panel starts hidden, and isPanelShown is kept in step with it, because btnMoreClick
        // and onBackPressed decide by the flag and not by the view's visibility.
        hiddenPanel.setVisibility(View.GONE);
        isPanelShown = false;

        // Reconnect Facebook and SMS click listener
        btnReconnectFBSMS.setVisibility(View.GONE);
        // The reconnect button is shown by handleSMSFBChat only when an SMS or Facebook chat has
        // ended or was missed.
        btnReconnectFBSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reconnectChat();
            }
        });
        hideTyping();
    }

    private void initVideoChatLayout() {
        // Each toggle switches publishing of its stream on the running video session.
        videoPausePlayToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                videoChatController.setPublishVideo(!checked);
            }
        });

        micOffOnToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                videoChatController.setPublishAudio(!checked);
            }
        });
    }

    private void init() {
        // If the intent has no extras, chatID stays null and all three flags stay false.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            chatID = bundle.getString("chatID");
            subscriberID = bundle.getString("subscriberID");
            isFromNotification = bundle.getBoolean("fromNotification");
            isOthersChat = bundle.getBoolean("OTHERS_CHAT");
            isChatHistory = bundle.getBoolean("isChatHistory");
        }

        // The unread count for this chat is cleared as soon as the screen opens.
        presenter = new ChatDetailsPresenter(OngoingChatActivity.this, chatStorageHelper, chatID);
        presenter.resetChatCount();
        if (isFromNotification) {
            // A local variable that shadows the field of the same name, so the field stays
            // unloaded here.
            OnGoingChatData onGoingChatData = presenter.getOngoingChatData();
            if (onGoingChatData == null) {
                // startChat and enableTranslation run one after the other. The progress dialog
                // opened here is closed only when the translation request answers.
                final ChatTask chatTask = new ChatTask();
                showProgressDialog("Initiating chat...", false);
                final IChatDetailsView chatDetailsView = OngoingChatActivity.this;
                chatTask.startChat(chatID, new ChatTask.IChatTaskCallback() {
                    @Override
                    public void onSuccess(String message) {
                        // After the start succeeds, a new presenter replaces the one made before
                        // the chat was started, and the unread count is cleared again.
                        presenter = new ChatDetailsPresenter(chatDetailsView, chatStorageHelper, chatID);
                        presenter.resetChatCount();
                        // Update toolbar title
                        String viName = presenter.getVisitorName();
                        String subInfo = presenter.getVisitorLocation();
                        setToolbarTitle(viName, subInfo);
                        // onResume is called directly so its refresh steps run for the newly
                        // started chat: the message list, clearing notifications, resetting the
                        // count and the ended check.
                        OngoingChatActivity.this.onResume();

                        // Automatic translation is requested right after the start. Only a
                        // StatusCode.OK answer marks it on in the stored record.
                        chatTask.enableTranslation(chatID, new IWebCallback() {
                            @Override
                            public void onSuccess(CC24WebResponse data) {
                                hideProgressDialog();
                                // A null response closes the dialog without any toast.
                                if (data != null) {
                                    if (data.StatusCode == StatusCode.OK) {
                                        // The stored record is read, changed and written back
                                        // under the same chat id, so the translation flag persists
                                        // for later reads.
                                        OnGoingChatData chatData = chatStorageHelper.getOngoingChatData(chatID);
                                        chatData.startChatResponse.isTranslationEnabled = true;
                                        chatStorageHelper.storeOngoingChat(chatID, chatData);
                                        showToastMessageShort("Automatic translation is on.");
                                    } else {
                                        showToastMessageShort("Unable to enable auto translation.");
                                    }
                                }
                            }

                            @Override
                            public void onFailed(String message) {
                                hideProgressDialog();
                                showToastMessageShort("Unable to enable auto translation.");
                            }
                        });
                    }

                    @Override
                    public void onFailed(String message) {
                        showToastMessageShort(message);
                        // If the start fails, the screen closes, since there is no chat data to
                        // show.
                        finish();
                    }
                });
            } else {
                // The chat already has stored data, so only the toolbar needs filling.
                setToolbarTitle(presenter.getVisitorName(), presenter.getVisitorLocation());
            }
        } else if (isChatHistory && presenter.getOngoingChatData() == null) {
            // A past chat this device has not stored: its history is loaded and stored first, as
            // the Chats tab does for its history rows, then the screen fills in.
            showProgressDialog("Loading chat...", false);
            new ChatTask().loadChatHistory(chatID, subscriberID, new ChatTask.IChatTaskCallback() {
                @Override
                public void onSuccess(String message) {
                    hideProgressDialog();
                    // A new presenter is built on the history just stored, and then the toolbar
                    // and list are filled from it.
                    presenter = new ChatDetailsPresenter(OngoingChatActivity.this, chatStorageHelper, chatID);
                    setToolbarTitle(presenter.getVisitorName(), presenter.getVisitorLocation());
                    updateChatMessage();
                }

                @Override
                public void onFailed(String message) {
                    hideProgressDialog();
                    showToastMessageShort(message);
                    finish();
                }
            });
        } else {
            // Normal path: the chat is already stored, so its visitor name and location fill the
            // toolbar.
            setToolbarTitle(presenter.getVisitorName(), presenter.getVisitorLocation());
        }
    }

    /**
     * Builds a reconnect request for an ended SMS or Facebook chat and sends it as a single JSON
     * string in a list. For SMS, phoneNum holds the phone number; for Facebook, the same field
     * holds the Facebook id. Both come from the chat survey. For other connection types, phoneNum
     * is left unset.
     */
    private void reconnectChat() {
        OnGoingChatData chatData = presenter.getOngoingChatData();
        String authToken = CWApplication.getInstance().getAuthToken();
        ReconnectChatData reconnectChatData = new ReconnectChatData();
        reconnectChatData.chatId = chatID;
        reconnectChatData.connectionType = presenter.getVisitorConnection();

        if (reconnectChatData.connectionType == _VisitorConnection.SMS) {
            reconnectChatData.phoneNum = facebookSMSChat.getPhoneNumber(chatData.startChatResponse.chatSurvey);
            // An empty lookup result stops the reconnect with a toast, and nothing is sent.
            if (reconnectChatData.phoneNum.equals("")) {
                showToastMessageShort("Phone number not found");
                return;
            }
        } else if (reconnectChatData.connectionType == _VisitorConnection.Facebook) {
            reconnectChatData.phoneNum = facebookSMSChat.getFacebookID(chatData.startChatResponse.chatSurvey);
            if (reconnectChatData.phoneNum.equals("")) {
                showToastMessageShort("Facebook id not found");
                return;
            }
        }
        String json = new Gson().toJson(reconnectChatData);
        ArrayList<String> data = new ArrayList<>();
        data.add(json);
        facebookSMSChat.reconnectFacebookSMSChat(authToken, data, fbChatReconnectCallback);
    }

    /**
     * On a successful reconnect, this screen's own intent is reused with the new chat, subscriber
     * and source extras. The activity is then finished and started again, so init reads the new
     * chat.
     */
    private FacebookSMSChat.IFacebookSMSCallback fbChatReconnectCallback = new FacebookSMSChat.IFacebookSMSCallback() {
        @Override
        public void success(String chatId, String subscriberId, String sourceType) {
            Intent intent = getIntent();
            intent.putExtra("chatID", chatId);
            intent.putExtra("subscriberID", subscriberId);
            intent.putExtra("VisitorConnection", sourceType);
            finish();
            startActivity(intent);
        }
    };

    private void displayChatEndStatus() {
        showToastMessageShort("Chat session has ended.");
    }

    /**
     * Handles two results: the scripted response screen (STATUS_CODE) and the image picker
     * (RESULT_LOAD_IMAGE).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == STATUS_CODE && resultCode == RESULT_OK) {
            // For the scripted path with RESULT_OK, the result intent is expected to be non-null
            // and to carry "selectedText".
            String resultMessage = data.getStringExtra("selectedText");
            Log.d(TAG, "onActivityResult: ScriptedResponse: " + resultMessage);
            if (!resultMessage.isEmpty()) {
                isFromScriptedResponse = true;
                // The flag is set before setText, so it is already true when the watcher and a
                // later send see the new text.
                chatInputText.setText(resultMessage);
            } else {
                isFromScriptedResponse = false;
            }
        }

        // The panel is closed before the upload starts and the progress dialog opens.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && data != null) {
            hidePanel();
            startUploadingProcess(data);
        }
    }

    /**
     * Uploads one picked image and sends the returned URL as an image message. The flow is: check
     * that there is a single URI, check the size, upload it as a multipart "photo" part, then on
     * an OK response send the URL.
     */
    private void startUploadingProcess(Intent data) {
        // Pick image from storage
        Uri selectedImageUri = data.getData();
        // getData is null when the picker returned nothing or several images, since the picker
        // allows multiple picks and those arrive as clip data. So only a single pick goes on.
        if (selectedImageUri == null) {
            showToastMessageShort("Please select image/multiple images are not allowed");
            return;
        }

        // Check file size
        File filePath = FileUtils.getFile(this, selectedImageUri);
        // Integer division in KB. A file of 4,195,327 bytes gives 4096 KB and passes, while
        // 4,195,328 bytes gives 4097 KB and is refused.
        long fileSizeInKB = filePath.length() / (1024);
        if (fileSizeInKB > 4096) {
            showToastMessageShort("File size should be less than 4MB");
            return;
        }

        // Create a file using the absolute path of the image
        Call<CC24WebResponse> call = UploaderService.uploadFile(prepareFilePart("photo", selectedImageUri));
        showProgressDialog("Uploading...", false);

        call.enqueue(new Callback<CC24WebResponse>() {
            @Override
            public void onResponse(Call<CC24WebResponse> call, Response<CC24WebResponse> response) {
                // Only an HTTP OK response with a non-empty Data URL leads to a send. Every other
                // outcome shows "Unable to send file".
                if (response.code() == StatusCode.HTTP_OK) {
                    String url = response.body().Data;
                    if (!url.equals("")) {
                        // The URL becomes both the url and the text of the message. The text typed
                        // in the input is read but then replaced.
                        sendOperatorMessage(url);
                    } else {
                        Toast.makeText(getApplicationContext(), "Unable to send file", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Unable to send file", Toast.LENGTH_SHORT).show();
                }
                // The dialog is closed on every response path, after any toast.
                hideProgressDialog();
            }

            @Override
            public void onFailure(Call<CC24WebResponse> call, Throwable t) {
                t.getMessage();
                Toast.makeText(getApplicationContext(), "Unable to send file", Toast.LENGTH_SHORT).show();
                hideProgressDialog();
            }
        });
    }

    /**
     * Builds the multipart part under partName with the file's own name. The media type is always
     * image/jpeg, whatever the picked file is.
     */
    @NonNull
    private MultipartBody.Part prepareFilePart(String partName, Uri fileUri) {
        // use the FileUtils to get the actual file by uri
        File file = FileUtils.getFile(this, fileUri);

        // create RequestBody instance from file
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file);

        // MultipartBody.Part is used to send also the actual file name

        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }

    /**
     * Shows the reconnect button only for chats that are Ended or MissedChat and whose source is
     * SMS or Facebook. Every other status or source hides it.
     */
    private void handleSMSFBChat(_ChatStatus chatStatus) {
        if (chatStatus == _ChatStatus.Ended || chatStatus == _ChatStatus.MissedChat) {
            _VisitorConnection sourceType = presenter.getVisitorConnection();
            if (sourceType.equals(_VisitorConnection.SMS) || sourceType.equals(_VisitorConnection.Facebook)) {
                showReconnectView();
            } else {
                hideReconnectView();
            }
        } else {
            hideReconnectView();
        }
    }

    private void showReconnectView() {
        btnReconnectFBSMS.setVisibility(View.VISIBLE);
    }

    private void hideReconnectView() {
        btnReconnectFBSMS.setVisibility(View.GONE);
    }

    /**
     * Locks the screen once a chat is over: it hides the input, send and more controls.
     * setText("") fires textWatcher, which sends a Completed typing status. If a call is running,
     * it is ended locally through videoChatEndSuccess.
     */
    private void disableOperatorMessageSend() {
        btnMore.setVisibility(View.GONE);
        chatInputText.setVisibility(View.GONE);
        chatInputText.setEnabled(false);
        chatInputText.setText("");
        chatInputText.setHint("Chat ended/closed");
        chatInputText.setGravity(Gravity.CENTER_HORIZONTAL);
        chatInputText.setPadding(0, 5, 0, 5);
        sendMessage.setVisibility(View.GONE);
        if (isVideoChatRunning) {
            videoChatEndSuccess("Video chat ended");
        }
    }

    /**
     * Each call creates a new dialog and overwrites the field, so hideProgressDialog dismisses
     * only the latest one.
     */
    private void showProgressDialog(String message, boolean cancellable) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancellable);
        progressDialog.show();
    }

    private void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Rebuilds the whole list on the main looper. It clears the list, adds stored history texts,
     * then the pre-chat message, then the current messages, shifting each time into the
     * subscriber's zone. It then regroups everything by day under header rows and scrolls to the
     * end. Any exception is logged, and the adapter is refreshed with whatever was added before
     * the failure.
     */
    private void updateChatMessage() {
        messageViewHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                chatMessages.clear();
                try {
                    // The time zone offset is looked up by the subscriberID from the intent, not
                    // by the chat's own subscriber.
                    double subscriberTimeZoneOffSet = subscriberStorage.getSubscriberData(subscriberID).timeZoneOffset;
                    ArrayList<ChatMessageData> messageDataItems = chatStorageHelper.getChatMessages(chatID);
                    // Loaded only once. Later calls reuse the cached record, including its
                    // chatStatus.
                    if (onGoingChatData == null) {
                        onGoingChatData = chatStorageHelper.getOngoingChatData(chatID);
                    }
                    // false means the input is locked without navigating back.
                    if (onGoingChatData.chatStatus == _ChatStatus.Ended) {
                        disableOperatorMessageSendSection(false);
                    }
                    // When the record has no history list, nothing from history is added.
                    if (onGoingChatData.historicalChatTexts == null) {
                        StartChatResponse responseData = onGoingChatData.startChatResponse;
                    } else {
                        if (onGoingChatData.historicalChatTexts.size() > 0) {
                            for (ChatMessageData messageData : onGoingChatData.historicalChatTexts) {
                                // Items with text are always kept. Empty items are kept only when
                                // they have a non-plain-text type, such as an image, so empty
                                // plain texts are dropped.
                                if (!messageData.text.equals("")) {
                                    ChatMessageItems item = new ChatMessageItems(messageData);
                                    // The item's stored time is shifted by the subscriber's offset
                                    // through AppUtils.getSubscriberTime before it is grouped by
                                    // day.
                                    item.time = AppUtils.getSubscriberTime(new Date(item.time), subscriberTimeZoneOffSet).getTime();
                                    chatMessages.add(item);
                                } else {
                                    if (messageData.text.equals("") && messageData.chatMsgType != null && _ChatMessageType.PlainText != messageData.chatMsgType) {
                                        ChatMessageItems item = new ChatMessageItems(messageData);
                                        item.time = AppUtils.getSubscriberTime(new Date(item.time), subscriberTimeZoneOffSet).getTime();
                                        chatMessages.add(item);
                                    }
                                }
                            }
                        }
                    }
                    // Added after history but before the current messages, so it comes just ahead
                    // of them.
                    String preChatT = chatStorageHelper.getPreChatMessage(chatID);
                    if (!preChatT.equals("")) {
                        ChatMessageItems item = new ChatMessageItems(preChatT);
                        // The pre-chat message takes the time of the first current message, or
                        // the chat's start time while there is none.
                        item.time = messageDataItems.isEmpty() ? onGoingChatData.startChatResponse.chatStartTime.getTime() : messageDataItems.get(0).time.getTime();
                        // The pre-chat item takes its time straight from the stored Date, without
                        // the subscriber shift applied to other items.
                        chatMessages.add(item);
                    }
                    for (ChatMessageData obj : messageDataItems) {
                        // Typing updates are never added to the list; they only drive the typing
                        // line. Since every other message hides that line, the line shows only
                        // when a non-empty typing update comes after the last normal message.
                        if (ChatUtils.isComposingMessage(obj)) {
                            // Visitor typing...
                            if (!obj.text.equals("")) {
                                if (onGoingChatData.chatStatus != _ChatStatus.Ended) {
                                    displayTyping(obj.text);
                                } else {
                                    hideTyping();
                                }
                            } else {
                                hideTyping();
                            }
                        } else {
                            hideTyping();
                            if (!obj.text.equals("")) {
                                ChatMessageItems item = new ChatMessageItems(obj);
                                item.time = AppUtils.getSubscriberTime(new Date(item.time), subscriberTimeZoneOffSet).getTime();
                                chatMessages.add(item);
                            } else {
                                if (obj.text.equals("") && obj.chatMsgType != null && _ChatMessageType.PlainText != obj.chatMsgType) {
                                    ChatMessageItems item = new ChatMessageItems(obj);
                                    item.time = AppUtils.getSubscriberTime(new Date(item.time), subscriberTimeZoneOffSet).getTime();
                                    chatMessages.add(item);
                                }
                            }
                        }
                    }
                    // Turns the flat list into day groups in first-seen order;
                    // getChatMessagesItems then lays them back into chatMessages.
                    LinkedHashMap<String, Set<ChatMessageItems>> groupMap = groupDataIntoHashMap(chatMessages, subscriberTimeZoneOffSet);
                    getChatMessagesItems(groupMap);
                    listAdapter.notifyDataSetChanged();
                    // Runs only when the rebuild succeeded, so after a failure the reconnect
                    // button keeps its old state.
                    handleSMSFBChat(onGoingChatData.chatStatus);
                } catch (Exception ex) {
                    Log.e(TAG, "Database error...", ex);
                    listAdapter.notifyDataSetChanged();
                }
                // Runs on both the success and the failure path.
                scrollMyListViewToBottom();
            }
        }, 1);
    }

    /**
     * Rewrites chatMessages as day header rows, each followed by that day's items. A header has
     * senderType "TIME" and timeText set to the day string. The clear must come first, because the
     * map's sets hold the same item objects that were in the list.
     */
    private void getChatMessagesItems(LinkedHashMap<String, Set<ChatMessageItems>> groupMap) {
        chatMessages.clear();
        for (String key : groupMap.keySet()) {
            ChatMessageItems chatMessageItem = new ChatMessageItems();
            chatMessageItem.timeText = key;
            chatMessageItem.senderType = "TIME";
            chatMessages.add(chatMessageItem);
            chatMessages.addAll(groupMap.get(key));
        }
    }

    /**
     * Groups items by their "dd MMM yyyy" day. The LinkedHashMap keeps days in first-seen order,
     * and the LinkedHashSet keeps items in insertion order within a day. An item whose day equals
     * that of time 0 joins the previous item's group when that group exists. For example, a (02
     * Mar), u (time 0), c (03 Mar) gives 02 Mar: [a, u] and 03 Mar: [c].
     */
    private LinkedHashMap<String, Set<ChatMessageItems>> groupDataIntoHashMap(ArrayList<ChatMessageItems> chatMessageItems, double subscriberTimeZoneOffSet) {
        LinkedHashMap<String, Set<ChatMessageItems>> groupedHashMap = new LinkedHashMap<>();
        // After an item with time 0 joins a group, lastTime becomes the time-0 day. A second such
        // item in a row therefore finds no group under that key and starts its own.
        String lastTime = "";
        // The day that an item with no time (0) gets once shifted into the subscriber's zone.
        String emptyTime = convertDateToString(AppUtils.getSubscriberTime(new Date(0), subscriberTimeZoneOffSet));
        for (ChatMessageItems chatMessageItem : chatMessageItems) {
            String currentTime = convertDateToString(new Date(chatMessageItem.time));
            // Day strings use the device's default zone, applied to times already shifted by the
            // subscriber offset.
            if (!groupedHashMap.containsKey(currentTime)) {
                //if date is different
                //create list of chat messages per time
                if (currentTime.equals(emptyTime) && groupedHashMap.containsKey(lastTime)) {
                    groupedHashMap.get(lastTime).add(chatMessageItem);
                } else {
                    Set<ChatMessageItems> list = new LinkedHashSet<>();
                    list.add(chatMessageItem);
                    groupedHashMap.put(currentTime, list);
                }

            } else {
                //time already exists
                //add chat data to group
                groupedHashMap.get(currentTime).add(chatMessageItem);
            }
            // Records the day of every item, including a time-0 item that joined an earlier group.
            lastTime = currentTime;
        }
        return groupedHashMap;
    }

    /**
     * Creates a new formatter on each call, in the device's default zone and locale, so month
     * names follow the device locale.
     */
    public String convertDateToString(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
        return dateFormat.format(date);
    }

    /**
     * Posted so the selection happens after the list view has laid out the new data. On an empty
     * list the index is -1.
     */
    private void scrollMyListViewToBottom() {
        chatMessageListView.post(new Runnable() {
            @Override
            public void run() {
                // Select the last row so it will scroll into view...
                chatMessageListView.setSelection(listAdapter.getCount() - 1);
            }
        });
    }

    private void hideTyping() {
        typing.setVisibility(View.GONE);
    }

    /**
     * Shows the visitor's partial text in grey brackets under a bold "Visitor is typing..." line,
     * rendered through Html.fromHtml.
     */
    private void displayTyping(String text) {
        text = "<font color='#939393'>[" + text + "...]</font>";
        text = "<b>Visitor is typing...</b><br/>" + text;
        typing.setText(Html.fromHtml(text));
        typing.setVisibility(View.VISIBLE);
    }

    /**
     * Swaps the send button for the progress bar and disables More. They stay that way until
     * hideSendingProgressWithSuccess or hideSendingProgressWithFail runs.
     */
    private void displaySendingBar() {
        sendProgressBar.setVisibility(View.VISIBLE);
        btnMore.setEnabled(false);
        sendMessage.setVisibility(View.GONE);
    }

    private void hideSendingBar() {
        sendProgressBar.setVisibility(View.GONE);
        btnMore.setEnabled(true);
        sendMessage.setVisibility(View.VISIBLE);
    }

    /**
     * Registers for event bus events and the network service. onStop undoes both, so events arrive
     * only while the screen is started.
     */
    @Override
    protected void onStart() {
        appInstance.setApplicationForeground(true);
        EventBus.getDefault().register(this);
        AppUtils.registerNetworkService(this);
        super.onStart();
    }

    /**
     * Marks the app as background and clears this chat's unread count on the way out.
     */
    @Override
    protected void onPause() {
        appInstance.setApplicationForeground(false);
        chatStorageHelper.resetChatCount(chatID);
        super.onPause();
    }

    /**
     * Receives messages for every chat. A visitor-ended video state ends the local call first. For
     * another chat, a non-typing message raises an in-app alert. For this chat, a non-typing
     * message plays the received sound after 300 ms.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceivedEvent(ChatMessageData chatMessageData) {
        Log.d(TAG, "Chat message received...");
        String receivedChatID = chatMessageData.chatId;
        if (chatMessageData.videoChatState != null && chatMessageData.videoChatState.equals("OPERATOR_TO_VISITOR_VIDEO_CHAT_ENDED_BY_VISITOR")) {
            videoChatEndSuccess(chatMessageData.text);
        }
        // Compares against this screen's chat id, so messages for other chats never touch this
        // list from here.
        if (!chatID.equals(receivedChatID)) {
            if (!ChatUtils.isComposingMessage(chatMessageData)) {
                displayNewMessageNotification(chatMessageData);
            }
        } else {
            // For same chat id message received
            if (!ChatUtils.isComposingMessage(chatMessageData)) {
                Runnable task = new Runnable() {
                    public void run() {
                        AppUtils.playSound(_Sounds.message_received);
                    }
                };
                delayHandler.postDelayed(task, 300);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceivedEvent(ReadyToChat readyToChat) {
        displayNewChatRequest(readyToChat);
    }

    /**
     * Only the chat shown here is locked; an end event for another chat is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceivedEvent(ChatEnded chatEnded) {
        if (chatEnded.chatId.equals(chatID)) {
            // Disable operator message
            displayChatEndStatus();
            disableOperatorMessageSend();
        }
    }

    /**
     * When the same user signs in elsewhere, a toast shows, then after 2 seconds the local
     * database is cleared and login opens as a fresh task, with the back stack cleared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceivedEvent(ExitConsole exitConsole) {
        Toast.makeText(OngoingChatActivity.this, "Someone logged in with same user", Toast.LENGTH_LONG).show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                localStorage.clearDatabase();
                Intent intent = new Intent(getApplicationContext(), LoginV2Activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        }, 2 * 1000);
    }

    /**
     * Handles plain string events. TAKE_OVER locks the input and, after 2 seconds, reloads the
     * screen through refreshConference. Every string event rebuilds the list. NETWORK_CONNECTED
     * while the realtime client reports not connected fetches the active chats again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceivedEvent(String msg) {
        // When Take over happens switch to other chats tab
        if (msg.equals("TAKE_OVER")) {
            showToastMessageShort("Another operator has taken this chat");
            disableOperatorMessageSend();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshConference();
                }
            }, 2 * 1000);
        }
        // Runs for every string event, not just the two named ones.
        updateChatMessage();
        // To get active chats and display on chat list
        Boolean isNetworkConnected = CWApplication.getInstance().getSignalRClient().getIsConnected();
        if (msg.equals("NETWORK_CONNECTED") && !isNetworkConnected) {
            String authTokenID = CWApplication.getInstance().getAuthToken();
            Call<CC24WebResponse> activeChats = RestServices.getActiveChats(authTokenID);
            activeChats.enqueue(new Callback<CC24WebResponse>() {
                @Override
                public void onResponse(Call<CC24WebResponse> call, Response<CC24WebResponse> response) {
                    final CC24WebResponse responseBody = response.body();
                    if (responseBody != null) {
                        Log.d(TAG, new Gson().toJson(response.body()));
                        if (response.code() == StatusCode.HTTP_OK) {
                            // Storing runs on a new thread. Errors are shown by posting toasts
                            // back to the main looper, since a toast needs that looper.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        StorageController.getInstance().storeActiveChats(responseBody, chatStorageHelper);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                showToastMessageShort("Chat message data exception");
                                            }
                                        });
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                showToastMessageShort("Active message data parse error");
                                            }
                                        });
                                    }
                                }
                            }).start();
                        }
                    }
                }

                @Override
                public void onFailure(Call<CC24WebResponse> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Opens this screen for the chat named in the last new-message alert, unless a video call is
     * running. The current screen finishes, and FLAG_ACTIVITY_NEW_TASK is needed because the start
     * comes from the application context.
     */
    View.OnClickListener newMessage = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (isVideoChatRunning) return;
            Intent i = new Intent(getApplicationContext(), OngoingChatActivity.class);
            i.putExtra("chatID", nChatID);
            i.putExtra("subscriberID", nSubscriberID);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            getApplicationContext().startActivity(i);
            finish();
        }
    };

    /**
     * Same as newMessage, but fromNotification is set, so init starts the requested chat when it
     * has no stored data.
     */
    View.OnClickListener newChatRequest = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (isVideoChatRunning) return;

            Intent i = new Intent(getApplicationContext(), OngoingChatActivity.class);
            i.putExtra("chatID", nChatID);
            i.putExtra("subscriberID", nSubscriberID);
            // The request is not started yet: the chat screen starts it, as for the alert's tap.
            i.putExtra("fromNotification", true);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            getApplicationContext().startActivity(i);
            finish();
        }
    };

    /**
     * Shows a Crouton alert with the visitor name and message text for a message in another chat,
     * and records that chat and its subscriber for the tap. If the chat is not stored locally, no
     * alert, sound or target change happens.
     */
    public void displayNewMessageNotification(ChatMessageData chatMessageData) {
        View layout = getLayoutInflater().inflate(R.layout.custom_notification_layout, null);
        Handler handler = new Handler();
        OnGoingChatData chatData = chatStorageHelper.getOngoingChatData(chatMessageData.chatId);
        if (chatData != null) {
            String visitorName = chatData.startChatResponse.visitorName;
            nSubscriberID = chatData.startChatResponse.subscriberId;
            nChatID = chatMessageData.chatId;
            String question = chatMessageData.text;
            layout.setClickable(true);
            layout.setOnClickListener(newMessage);
            TextView title = (TextView) layout.findViewById(R.id.notification_title);
            TextView msg = (TextView) layout.findViewById(R.id.notification_message);
            title.setText("New message received");
            msg.setText(Html.fromHtml("<b>" + visitorName + ": </b>" + "<i>" + question + "<i>"));
            Crouton.make(this, layout).show();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtils.playSound(_Sounds.message_received);
                }
            }, 300);
        }
    }

    /**
     * Shows a Crouton alert for a new chat request and plays the request sound after 300 ms. The
     * subscriber id for the tap comes from the signed-in user, not from the request.
     */
    public void displayNewChatRequest(ReadyToChat readyToChat) {
        View layout = getLayoutInflater().inflate(R.layout.custom_notification_layout, null);
        Handler handler = new Handler();
        nChatID = readyToChat.chatId;
        nSubscriberID = CWApplication.getInstance().getUserInfo().UserInfo.SubscriberId;
        String question = readyToChat.question;
        String visitorName = readyToChat.name;
        layout.setClickable(true);
        layout.setOnClickListener(newChatRequest);
        TextView title = (TextView) layout.findViewById(R.id.notification_title);
        TextView msg = (TextView) layout.findViewById(R.id.notification_message);
        title.setText("New chat request");
        msg.setText(Html.fromHtml("<b>" + visitorName + ": </b>" + "<i>" + question + "<i>"));
        Crouton.make(this, layout).show();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.playSound(_Sounds.chat_request);
            }
        }, 300);
    }

    @Override
    protected void onDestroy() {
        // Pending Crouton alerts hold this activity, so they are cancelled before it is destroyed.
        Crouton.cancelAllCroutons();
        super.onDestroy();

    }

    /**
     * Rebuilds the list (posted, so it runs after this method), clears system notifications, marks
     * the app as foreground and resets the unread count. It also locks the input if storage says
     * the chat has ended.
     */
    @Override
    protected void onResume() {
        updateChatMessage();
        AppUtils.clearNotification(this);
        appInstance.setApplicationForeground(true);
        presenter.resetChatCount();
        _ChatStatus chatStatus = chatStorageHelper.getChatStatus(chatID);
        if (chatStatus != null && chatStatus == _ChatStatus.Ended) {
            // Disable operator message
            disableOperatorMessageSend();
        }
        super.onResume();
    }

    /**
     * Opens the main screen in chat mode, with CLEAR_TOP to drop screens above it, and closes this
     * one.
     */
    private void startMainScreen() {
        Intent intent = new Intent(OngoingChatActivity.this, MainV2Activity.class);
        intent.putExtra("isChatMode", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * The status is read from storage once for all branches. Every branch, including unknown ids,
     * returns true, so no menu item is passed on.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        _ChatStatus chatStatus = chatStorageHelper.getChatStatus(chatID);
        switch (item.getItemId()) {
            case R.id.menu_endChat:
                if (chatStatus == _ChatStatus.Ended) {
                    displayChatEndStatus();
                } else {
                    endCurrentChat("Are you sure want to end this chat?");
                }
                return true;
            // Leaving an ended chat just goes back; leaving a live one asks for confirmation
            // first.
            case R.id.menu_leave_chat:
                if (chatStatus == _ChatStatus.Ended) {
                    onBackPressed();
                } else {
                    endCurrentChat("Are you sure want to leave this chat?");
                }
                return true;
            // Facebook and SMS chats cannot be blocked. If the record or its connection is
            // missing, the block dialog still opens.
            case R.id.menu_block:
                OnGoingChatData chatData = chatStorageHelper.getOngoingChatData(chatID);
                if (chatData != null && chatData.visitorConnection != null) {
                    _VisitorConnection sourceType = chatData.visitorConnection;
                    if (sourceType.equals(_VisitorConnection.Facebook)) {
                        showToastMessageShort("You cannot block facebook chat");
                        return true;
                    } else if (sourceType.equals(_VisitorConnection.SMS)) {
                        showToastMessageShort("You cannot block sms chat");
                        return true;
                    }
                }
                // Empty presets preselect Forever and leave the comment blank.
                blockVisitor("", "");
                return true;
            case R.id.menu_setChatType:
                // The chat type can be set only if the subscriber allows it and no lead is stored
                // for this chat.
                boolean isLeadSubmitted = getIsLeadSubmitted();
                if (!subscriberStorage.getSubscriberData(subscriberID).canSubmitChatType) {
                    showToastMessageShort("You are not eligible to set chat type");
                    return true;
                } else if (isLeadSubmitted) {
                    showToastMessageShort("You cannot set chat type for submitted lead");
                    return true;
                }
                updateChatType();
                return true;
            case R.id.menu_sendTranscript:
                sendTranscript();
                return true;
            case R.id.menu_submitLead:
                openLeadForm();
                return true;
            case R.id.menu_monitor:
                OnGoingChatData ongoingChatData = chatStorageHelper.getOngoingChatData(chatID);
                StartChatResponse startChatResponse = ongoingChatData.startChatResponse;
                _ConferenceMode conferenceMode = startChatResponse.conferenceMode;

                // Compares the mode's description with the enum constant's name, so a Monitor mode
                // ends here without a request.
                if (conferenceMode.getDescription().equals(_ConferenceMode.Monitor.toString())) {
                    showToastMessageShort("Chat already in monitor state");
                    return true;
                }

                ArrayList<VObject> data = new ArrayList<>();
                VObject obj1 = new VObject("CHAT_ID", chatID);
                VObject obj2 = new VObject("CONFERENCE_MODE", _ConferenceMode.Monitor.toString());
                data.add(obj1);
                data.add(obj2);

                presenter.conference(data, chatID);
                return true;
            // Takeover is always requested, with no check of the current mode.
            case R.id.menu_takeover:
                data = new ArrayList<>();
                obj1 = new VObject("CHAT_ID", chatID);
                obj2 = new VObject("CONFERENCE_MODE", _ConferenceMode.TakeOver.toString());
                data.add(obj1);
                data.add(obj2);

                presenter.conference(data, chatID);
                return true;
            case R.id.menu_whisper:
                if (presenter.getConferenceMode().getDescription().equals(_ConferenceMode.Whisper.toString())) {
                    showToastMessageShort("Chat already in whisper state");
                    return true;
                }
                data = new ArrayList<>();
                obj1 = new VObject("CHAT_ID", chatID);
                obj2 = new VObject("CONFERENCE_MODE", _ConferenceMode.Whisper.toString());
                data.add(obj1);
                data.add(obj2);

                presenter.conference(data, chatID);
                return true;
            // For video: an ended chat gets a message, a subscription without video gets a notice,
            // a running call asks to end, and otherwise a new call is requested.
            case R.id.video_chat:
                if (chatStatus == _ChatStatus.Ended) {
                    displayChatEndStatus();
                    return true;
                }
                if (onGoingChatData == null) {
                    onGoingChatData = chatStorageHelper.getOngoingChatData(chatID);
                }
                // The subscription flag comes from the cached chat record, loaded here if it is
                // still null.
                if (!onGoingChatData.isOperatorToVisitorVideoChatEnabled) {
                    showToastMessageShort("Your subscription does not support video chat. Contact our Support team for details.");
                    return true;
                }
                if (isVideoChatRunning) {
                    String message = "Are you sure want to end video chat?";
                    videoChatRunningWarningOnBackPressOrEnd(message);
                    return true;
                }
                initVideoChat();
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return true;
        }
    }

    /**
     * Inflates the in-chat block layout, using blockBottomSheetLayout only for layout params,
     * without attaching it.
     */
    private View getBottomView() {
        return LayoutInflater.from(getApplicationContext()).inflate(R.layout.block_visitor_in_chat, blockBottomSheetLayout, false);
    }

    /**
     * Reloads the screen after a conference change. If the mode is TakeOver or Prospect, this
     * operator owns the chat: it is stored as a started chat in InChat, removed from the others
     * list, the Active tab is chosen, and the screen restarts as a normal chat. Any other mode
     * restarts it as an others chat. Without a stored start response, nothing happens.
     */
    @Override
    public void refreshConference() {
        //Refresh both activity
        Intent intent = getIntent();
        intent.putExtra("chatID", chatID);
        intent.putExtra("subscriberID", subscriberID);
        OnGoingChatData onGoingChatData = chatStorageHelper.getOngoingChatData(chatID);
        if (onGoingChatData != null && onGoingChatData.startChatResponse != null) {
            String cMode = chatStorageHelper.getOngoingChatData(chatID).startChatResponse.conferenceMode.getDescription();
            if (cMode.equals(_ConferenceMode.TakeOver.getDescription()) || cMode.equals(_ConferenceMode.Prospect.getDescription())) {

                // Builds a ReadyToChat from the stored start response and visitor data, so the
                // chat appears like one this operator accepted.
                ReadyToChat readyToChat = new ReadyToChat();
                readyToChat.name = onGoingChatData.startChatResponse.visitorName;
                readyToChat.requestTime = onGoingChatData.startChatResponse.chatStartTime.getTime();
                readyToChat.question = ChatUtils.getQuestionFromChatSurveyArr(onGoingChatData.startChatResponse.chatSurvey);
                readyToChat.location = ChatUtils.getLocation(onGoingChatData.visitorData.address);
                readyToChat.chatId = onGoingChatData.startChatResponse.chatId;
                readyToChat.sessionId = onGoingChatData.startChatResponse.sessionId;
                readyToChat.chatStartingPageUrl = onGoingChatData.startChatResponse.chatStarterUrl;
                readyToChat.subscriberId = onGoingChatData.startChatResponse.subscriberId;
                chatStorageHelper.storeChatStart(readyToChat);
                chatStorageHelper.setChatStatus(readyToChat.chatId, _ChatStatus.InChat);

                OthersChatDataController.getInstance().removeActiveChat(readyToChat.chatId);
                // Makes the main screen open on the Active tab, where the chat now lives.
                setPref(SELECTED_TAB, ACTIVE_TAB);
                intent.putExtra("OTHERS_CHAT", false);

            } else {
                intent.putExtra("OTHERS_CHAT", true);
            }
            // Restart to refresh the menu
            finish();
            // Restarting with the same intent object makes onCreateOptionsMenu build the menu that
            // matches the new OTHERS_CHAT flag.
            startActivity(intent);
        }
    }

    /**
     * apply writes asynchronously, in the private "shared_pref" file.
     */
    private void setPref(final String key, final String value) {
        this.getSharedPreferences(SHARED_PREF, MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * Updates the video menu icon for normal chats only: the stop icon while a call runs,
     * otherwise the enabled icon. For an ended chat, the item is disabled and the disabled icon
     * overrides both.
     */
    private void updateMenuResources() {

        if (!isOthersChat) {
            MenuItem menuItem = menu.findItem(R.id.video_chat);
            if (isVideoChatRunning) {
                menuItem.setIcon(getResources().getDrawable(R.drawable.video_chat_stop_vector));
            } else {
                menuItem.setIcon(getResources().getDrawable(R.drawable.video_chat_enabled_vector));
            }
            if (chatStorageHelper.getChatStatus(chatID) == _ChatStatus.Ended) {
                menuItem.setEnabled(false);
                menuItem.setIcon(getResources().getDrawable(R.drawable.video_chat_disabled_vector));

            }
        }
    }


    /**
     * A lead counts as submitted whenever lead storage holds any info for this chat.
     */
    private boolean getIsLeadSubmitted() {
        LeadStorage leadStorage = (LeadStorage) StorageFactory.getStorageManager(_StorageType.LEAD);
        return leadStorage.getLeadInfo(chatID) != null;
    }

    /**
     * Builds the transcript in the subscriber's time zone and offers it through a mailto URI with
     * the encoded body and a placeholder subject, via a chooser.
     */
    private void sendTranscript() {

        OnGoingChatData onGoingChatData = chatStorageHelper.getOngoingChatData(chatID);
        // Uses the chat's own subscriber id from the stored start response, not the intent's
        // subscriberID.
        double subscriberTimeZoneOffSet = subscriberStorage.getSubscriberData(onGoingChatData.startChatResponse.subscriberId).timeZoneOffset;
        Transcript transcript = new Transcript(chatID, subscriberTimeZoneOffSet, chatStorageHelper);
        String body = transcript.getChatTranscript();

        // Mail chat transcript
        String subject = "Enter Subject";
        String uriText = "mailto:?subject=" + subject + "&body=";
        uriText += Uri.encode(body);

        Uri uri = Uri.parse(uriText);

        Intent emailIntent = new Intent(Intent.ACTION_VIEW);
        emailIntent.setData(uri);
        startActivity(Intent.createChooser(emailIntent, ""));
    }

    /**
     * Opens a dialog with the stored chat type preselected. None or an unknown type selects the
     * none button. On OK, the checked button's label is turned into a _ChatType and sent.
     */
    private void updateChatType() {
        // get chat_type.xml view
        View chatType = getLayoutInflater().inflate(R.layout.chat_type, null);
        AlertDialog.Builder dialog = new AlertDialog.Builder(OngoingChatActivity.this);
        dialog.setTitle("Set Chat Type");
        int chatType1 = chatStorageHelper.getChatType(chatID).getValue();
        int id = _ChatType.None.getValue();
        if (chatType1 != id) {
            if (chatType1 == _ChatType.Sales.getValue()) {
                id = R.id.chat_type_sales;
            } else if (chatType1 == _ChatType.Service.getValue()) {
                id = R.id.chat_type_service;
            } else if (chatType1 == _ChatType.Parts.getValue()) {
                id = R.id.chat_type_parts;
            } else if (chatType1 == _ChatType.Assistance.getValue()) {
                id = R.id.chat_type_assistance;
            } else {
                id = R.id.chat_type_none;
            }
        } else {
            id = R.id.chat_type_none;
        }
        // The id resolved above always names one of the five radio buttons in the chat_type
        // layout.
        RadioButton radioButton = (RadioButton) chatType.findViewById(id);
        radioButton.setChecked(true);
        dialog.setView(chatType);
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                RadioGroup radioGroup = (RadioGroup) chatType.findViewById(R.id.chat_type);
                int radioButtonID = radioGroup.getCheckedRadioButtonId();
                View radioButton = radioGroup.findViewById(radioButtonID);
                // The label text is used as the enum name, so button labels must match the
                // _ChatType constant names exactly.
                String chatType = ((RadioButton) radioButton).getText().toString();
                setChatType(chatType);
            }
        });
        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void setChatType(String chatType) {
        // Enum.valueOf throws IllegalArgumentException if the label is not a constant name.
        _ChatType _chatType = Enum.valueOf(_ChatType.class, chatType);
        Map<String, String> map = new HashMap<>();
        map.put("CHAT_ID", chatID);
        map.put("CHAT_TYPE", String.valueOf(_chatType));
        map.put("SOURCE_SUBSCRIBER_ID", subscriberID);
        // Sent as one JSON object holding the chat id, the type name and the intent's subscriber
        // id.
        String json = new Gson().toJson(map);
        presenter.setChatType(json, _chatType);
    }

    /**
     * Picks the lead form for the app flavour: boat, legal, or the default LeadActivity.
     */
    private void openLeadForm() {
        Intent intent = new Intent(OngoingChatActivity.this, LeadActivity.class);

        if (AppUtils.isBoatChatApp()) {
            intent = new Intent(OngoingChatActivity.this, BoatChatLeadActivity.class);
        } else if (AppUtils.isLegalChatApp()) {
            intent = new Intent(OngoingChatActivity.this, LeadLegalActivity.class);
        }

        intent.putExtra("chatID", chatID);
        intent.putExtra("subscriberID", subscriberID);
        startActivity(intent);
    }

    /**
     * Stage one of blocking: pick a period and enter a required comment. The two arguments preset
     * the choice so that Back from stage two can restore it. Presets are matched by contains, in
     * the order Forever, 30 Days, Week, Day. "30 Days" must be tested before "Day", which it also
     * contains; any other text falls back to Forever.
     */
    private void blockVisitor(String blockDuration, String blockComment) {
        // get block_visitor_stage_1.xml view
        View stageOneView = getLayoutInflater().inflate(R.layout.block_visitor_stage_1, null);
        int id;
        RadioButton radioBtn;

        if (blockDuration.contains("Forever")) {
            id = R.id.forever;
        } else {
            if (blockDuration.contains("30 Days")) {
                id = R.id.month;
            } else if (blockDuration.contains("Week")) {
                id = R.id.week;
            } else if (blockDuration.contains("Day")) {
                id = R.id.day;
            } else {
                id = R.id.forever;
            }
        }
        radioBtn = (RadioButton) stageOneView.findViewById(id);
        TextView comment = (TextView) stageOneView.findViewById(R.id.block_comment);

        radioBtn.setChecked(true);
        comment.setText(blockComment);

        AlertDialog.Builder dialog = new AlertDialog.Builder(OngoingChatActivity.this);
        dialog.setTitle("Block Visitor");
        dialog.setView(stageOneView);
        dialog.setPositiveButton("Next", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Do nothing here because we override this button later to change the close behaviour.
            }
        });
        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        final AlertDialog d = dialog.create();
        d.show();
        // Override the positive button so the dialog stays open when the comment is empty
        d.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VisitorBlockParams visitorBlockParams = new VisitorBlockParams();
                RadioGroup radioGroup = (RadioGroup) stageOneView.findViewById(R.id.block_period);
                int radioButtonID = radioGroup.getCheckedRadioButtonId();
                RadioButton radioButton = (RadioButton) stageOneView.findViewById(radioButtonID);
                TextView comment = (TextView) stageOneView.findViewById(R.id.block_comment);
                String duration = radioButton.getText().toString();
                String blockComment = comment.getText().toString().trim();

                // With an empty comment, only a toast shows; the dialog stays open because this
                // listener replaces the default dismiss.
                if (blockComment.trim().equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "Please enter comment", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                } else {
                    // Days come from the label: 30, 7 or 1. A non-Forever label matching none of
                    // these leaves 0, so the end date is the current time.
                    int days = 0;
                    if (onGoingChatData == null) {
                        onGoingChatData = chatStorageHelper.getOngoingChatData(chatID);
                    }
                    visitorBlockParams.chatId = chatID;
                    visitorBlockParams.subscriberID = onGoingChatData.startChatResponse.subscriberId;
                    visitorBlockParams.sessionID = onGoingChatData.startChatResponse.sessionId;

                    // An exact match here, while the preset matching above uses contains.
                    if (duration.equals("Forever")) {
                        visitorBlockParams.blockType = _BlockType.blockForever;
                    } else {
                        visitorBlockParams.blockType = _BlockType.blockDurationDays;
                        if (duration.contains("30 Days")) {
                            days = 30;
                        } else if (duration.contains("Week")) {
                            days = 7;
                        } else if (duration.contains("Day")) {
                            days = 1;
                        }
                        // The end date is the current time plus the days. For example, 7 days from
                        // 28 Jan gives 4 Feb.
                        Calendar date = new GregorianCalendar();
                        date.add(Calendar.DAY_OF_MONTH, days);

                        Date toDate = date.getTime();
                        visitorBlockParams.startDate = new Date();
                        visitorBlockParams.endDate = toDate;
                        visitorBlockParams.duration = days;

                    }
                    visitorBlockParams.comments = blockComment;
                    // Stage two opens first, and then stage one closes.
                    confirmBlock(visitorBlockParams, duration);
                    d.dismiss();
                }
            }
        });

    }

    /**
     * Stage two shows the visitor name, IP, location, period and comment for a final check.
     * Confirm hands the parameters to the presenter; Back reopens stage one with the same period
     * and comment.
     */
    private void confirmBlock(final VisitorBlockParams visitorBlockParams, final String duration) {
        final View confirmBlockView = getLayoutInflater().inflate(R.layout.block_visitor_stage_2, null);
        AlertDialog.Builder dialog = new AlertDialog.Builder(OngoingChatActivity.this);
        dialog.setTitle("Block Visitor");
        dialog.setView(confirmBlockView);
        TextView visitorNameTextView = (TextView) confirmBlockView.findViewById(R.id.block_visitor_name);
        TextView visitorIPTextView = (TextView) confirmBlockView.findViewById(R.id.block_visitor_ip);
        TextView visitorLocationTextView = (TextView) confirmBlockView.findViewById(R.id.visitor_location);
        TextView visitorDuration = (TextView) confirmBlockView.findViewById(R.id.block_duration);
        TextView visitorComment = (TextView) confirmBlockView.findViewById(R.id.block_comment);
        if (onGoingChatData == null) {
            onGoingChatData = chatStorageHelper.getOngoingChatData(chatID);
        }
        String visitorName = onGoingChatData.startChatResponse.visitorName;
        Visitor visitor = onGoingChatData.visitorData;
        // Expects the stored visitor data to carry an address.
        String vLocation = ChatUtils.getLocation(visitor.address.city, visitor.address.state, visitor.address.country);
        String blockDuration = duration;
        // Stage one already requires a comment, so "NA" shows only when the comment is empty.
        String comment = visitorBlockParams.comments.equals("") ? "NA" : visitorBlockParams.comments;

        visitorNameTextView.setText(visitorName);
        visitorIPTextView.setText(visitor.address.ip);
        visitorLocationTextView.setText(vLocation);
        visitorDuration.setText(blockDuration);
        visitorComment.setText(comment);

        dialog.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                presenter.blockVisitor(visitorBlockParams);
            }
        });
        dialog.setNegativeButton("Back", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                blockVisitor(duration, visitorBlockParams.comments);
            }
        });

        dialog.show();
    }

    /**
     * Used for both ending and leaving. Yes asks the presenter to end the chat, passing whether it
     * is an others chat.
     */
    private void endCurrentChat(String endSessionText) {
        AlertDialog.Builder endChat = new AlertDialog.Builder(OngoingChatActivity.this);
        endChat.setTitle("End Chat");
        endChat.setMessage(endSessionText);
        endChat.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.endThisChat(chatID, isOthersChat);
            }
        });
        endChat.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        endChat.show();

    }

    /**
     * An open panel only closes. From an alert with no call running, the main screen opens in chat
     * mode and this screen then finishes through super. While a call runs, a confirm dialog shows
     * instead and the screen stays.
     */
    @Override
    public void onBackPressed() {
        if (isPanelShown) {
            hidePanel();
            return;
        } else if (isFromNotification && !isVideoChatRunning) {
            Intent intent = new Intent(OngoingChatActivity.this, MainV2Activity.class);
            intent.putExtra("isChatMode", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        if (isVideoChatRunning) {
            String message = "Video chat will be stop if you navigate to another screen?\nWould you like to continue?";
            videoChatRunningWarningOnBackPressOrEnd(message);
        } else
            super.onBackPressed();
    }

    /**
     * Yes sends the chat id and the current video session id to presenter.endVideoChat. No just
     * closes the dialog.
     */
    private void videoChatRunningWarningOnBackPressOrEnd(String message) {
        AlertDialog.Builder endChat = new AlertDialog.Builder(OngoingChatActivity.this);
        endChat.setMessage(message);
        endChat.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // end video chat
                dialog.dismiss();
                ArrayList<VObject> data = new ArrayList<>();
                VObject obj1 = new VObject("CHAT_ID", chatID);
                VObject obj2 = new VObject("VIDEO_CHAT_SESSION_ID", SESSION_ID);
                VObject obj3 = new VObject("VIDEO_CHAT_REQUEST_ID", "00000000-0000-0000-0000-000000000000");
                data.add(obj1);
                data.add(obj2);
                data.add(obj3);
                presenter.endVideoChat(data);
            }
        });
        endChat.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        endChat.show();

    }

    /**
     * Normal chats get the full menu. The legal app drops chat type, and Facebook-sourced chats
     * drop block. Others chats get the conference menu with the input hidden. Their conference
     * items are hidden once the chat has ended, and everything is disabled when the chat is gone
     * from the active others list.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        this.menu = menu;
        if (!isOthersChat) {
            inflater.inflate(R.menu.chat_menu, menu);

            if (AppUtils.isLegalChatApp()) {
                menu.removeItem(R.id.menu_setChatType);
            }

            // The source defaults to None. A stored start wins over the cached minimal data, and
            // if neither exists, None is kept.
            String sourceTypeDescription = _VisitorConnection.None.getDescription();
            ReadyToChat readyToChat = chatStorageHelper.getStartChat(chatID);
            if (readyToChat == null) {
                // Check from active chat list
                MinimalChatData minimalChatData = DataCacheManager.getInstance().getMinimalChatData(chatID);
                if (minimalChatData != null) {
                    sourceTypeDescription = minimalChatData.ChatMode.getDescription();
                }
            } else {
                sourceTypeDescription = readyToChat.visitorConnection;
            }
            if (sourceTypeDescription != null && sourceTypeDescription.equals(_VisitorConnection.Facebook.getDescription())) {
                menu.removeItem(R.id.menu_block);
            }

            // The video icon is set as soon as the menu exists, since updateMenuResources needs
            // the menu field.
            updateMenuResources();


        } else {
            // Others menu
            inflater.inflate(R.menu.others_chat_mode, menu);
            _ChatStatus chatStatus = presenter.getChatStatus();
            visibleOperatorMessageSendingControls(View.GONE);
            if (chatStatus == _ChatStatus.Ended) {
                menu.findItem(R.id.menu_monitor).setVisible(false);
                menu.findItem(R.id.menu_whisper).setVisible(false);
                menu.findItem(R.id.menu_takeover).setVisible(false);
            }
            _ConferenceMode conferenceMode = presenter.getConferenceMode();
            // In Monitor mode, whisper is offered and monitor is hidden. In Whisper mode, monitor
            // is offered and the input is shown so the operator can write. Other modes keep the
            // menu as inflated.
            if (!conferenceMode.equals(_ConferenceMode.Monitor)) {
                if (conferenceMode.equals(_ConferenceMode.Whisper)) {
                    menu.findItem(R.id.menu_monitor).setVisible(true);
                    menu.findItem(R.id.menu_whisper).setVisible(false);
                    visibleOperatorMessageSendingControls(View.VISIBLE);
                } // Whisper
            } else { // Monitor
                menu.findItem(R.id.menu_monitor).setVisible(false);
                menu.findItem(R.id.menu_whisper).setVisible(true);
            }
            // Checked after the mode rules, so a chat missing from the active others list ends up
            // with the input hidden whatever its mode.
            if (isOthersChat && OthersChatDataController.getInstance().getActiveOthersChatData(chatID) == null) {
                for (int i = 0; i < menu.size(); i++) {
                    menu.getItem(i).setEnabled(false);
                }
                visibleOperatorMessageSendingControls(View.GONE);
            }
        }
        return true;
    }

    private void visibleOperatorMessageSendingControls(int view) {
        chatMessageActionPanel.setVisibility(view);
    }

    /**
     * Unregisters from the event bus and sends a Completed typing status, so the visitor does not
     * keep seeing typing after the screen stops.
     */
    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        showOperatorTypingStatus(_TypingStatus.Completed);
        AppUtils.unregisterNetworkService(this);
        super.onStop();
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any non-empty text means Composing; clearing the box means Completed.
            if (s.toString().length() > 0) {
                showOperatorTypingStatus(_TypingStatus.Composing);
            } else {
                showOperatorTypingStatus(_TypingStatus.Completed);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Debounces the typing status. Any pending status is dropped by cancelling the shared timer,
     * and the new one is sent after 1000 ms on the timer thread. For example, changes at 0, 300
     * and 600 ms send only the status from 600 ms, at about 1600 ms. Server replies and failures
     * are ignored.
     */
    private void showOperatorTypingStatus(final _TypingStatus status) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                // chatID is read when the task runs, not when it is scheduled.
                Map<String, String> data = new HashMap<>();
                data.put("CHAT_ID", chatID);
                data.put("TYPING_STATUS", status.getDescription());

                ArrayList<String> list = new ArrayList<>();
                list.add(new Gson().toJson(data));
                Call<CC24WebResponse> web = RestServices.setTypingStatus(CWApplication.getInstance().getAuthToken(), list);
                web.enqueue(new Callback<CC24WebResponse>() {

                    @Override
                    public void onResponse(Call<CC24WebResponse> call, Response<CC24WebResponse> response) {

                    }

                    @Override
                    public void onFailure(Call<CC24WebResponse> call, Throwable t) {

                    }
                });
            }
        }, OPERATOR_TYPING_DELAY_TIME);

    }

    /**
     * Click handler named in the layout. Text that is empty after trimming sends nothing. A
     * scripted reply with the delay enabled waits scriptedMessageSendingDelay on a timer thread;
     * otherwise the message goes out at once.
     */
    public void sendMessage(View view) {
        String message = chatInputText.getText().toString().trim();
        Log.d(TAG, "Send Message");
        if (!message.isEmpty()) {
            // The delay is computed inside getIsScriptedMessage, which must run before the delay
            // is used.
            if (getIsScriptedMessage() && isCannedMessageDelayEnabled) {
                displaySendingBar();
                // The input is read again when the timer fires, so edits made during the delay are
                // what gets sent.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        sendOperatorMessage();
                    }
                }, scriptedMessageSendingDelay);
            } else {
                displaySendingBar();
                sendOperatorMessage();
            }
        }
    }

    /**
     * Sets the delay from the untrimmed input length as a side effect, then returns the scripted
     * flag. For example, 12 characters give 12 / 5 = 2, so 1000 ms.
     */
    private boolean getIsScriptedMessage() {
        int scriptedMessageLength = chatInputText.getText().toString().length() / CHAR_LENGTH_FOR_TIME_DELAY;
        scriptedMessageSendingDelay = scriptedMessageLength * 500;
        return isFromScriptedResponse;
    }

    /**
     * Re-reads and trims the input, then hands the message to the presenter.
     */
    private void sendOperatorMessage() {
        String message = chatInputText.getText().toString().trim();
        ChatText chatText = getOperatorMessageObj(message);
        presenter.sendMessage(chatID, chatText);
    }

    private void sendOperatorMessage(String url) {
        String message = chatInputText.getText().toString().trim();
        ChatText chatText = getOperatorMessageObj(message);
        // Quotes are stripped from the returned URL before it is used as both url and text.
        chatText.url = url.replace("\"", "");
        chatText.text = chatText.url;
        chatText.chatMsgType = _ChatMessageType.IMAGE.getValue();
        Log.d(TAG, "Attachment_Image_URL: " + chatText.url);
        presenter.sendMessage(chatID, chatText);
    }

    /**
     * Builds an operator plain-text message with fixed route and language values and empty file,
     * display, url and translation fields.
     */
    private ChatText getOperatorMessageObj(String message) {
        ChatText chatText = new ChatText();
        chatText.fileName = "";
        chatText.senderName = getOperatorName();
        // Stamped with the current time converted by AppUtils.getUTCTime.
        chatText.time = new Date(AppUtils.getUTCTime(System.currentTimeMillis()));
        chatText.displayMethod = "";
        chatText.chatMsgType = _ChatMessageType.PlainText.getValue();
        chatText.chatRouteType = 1;
        chatText.sourceLanguageType = 1;
        chatText.targetLanguageType = 0;
        chatText.url = "";
        chatText.isVisitor = false;
        chatText.translatedText = "";
        chatText.text = message;
        return chatText;
    }

    private String getOperatorName() {
        return appInstance.getUserInfo().UserInfo.DisplayName;
    }

    /**
     * Toggles the panel based on isPanelShown.
     */
    public void btnMoreClick(View view) {
        if (!isPanelShown) {
            showPanel();
        } else {
            hidePanel();
        }
    }

    private void showPanel() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slider_up);
        hiddenPanel.startAnimation(animation);
        hiddenPanel.setVisibility(View.VISIBLE);
        isPanelShown = true;
    }

    private void hidePanel() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slider_down);
        hiddenPanel.startAnimation(animation);
        hiddenPanel.setVisibility(View.GONE);
        isPanelShown = false;

    }

    /**
     * The chosen text returns through onActivityResult under STATUS_CODE.
     */
    public void showScriptedResponse(View view) {
        Intent scriptedResponse = new Intent(OngoingChatActivity.this, ScriptedResponseActivity.class);
        scriptedResponse.putExtra("subscriberID", subscriberID);
        startActivityForResult(scriptedResponse, STATUS_CODE);
        hidePanel();
    }

    public void showKnowledgeBase(View view) {
        Intent knowledgeBaseIntent = new Intent(OngoingChatActivity.this, KnowledgeBaseActivity.class);
        knowledgeBaseIntent.putExtra("subscriberID", subscriberID);
        startActivity(knowledgeBaseIntent);
        hidePanel();
    }

    public void setOperatorLanguage(View view) {
        Intent translate = new Intent(OngoingChatActivity.this, TranslateActivity.class);
        translate.putExtra("chatID", chatID);
        translate.putExtra("subscriberID", subscriberID);
        startActivity(translate);
        hidePanel();
    }

    public void setVisitorLanguage(View view) {
    }

    /**
     * The picker opens only through requestStoragePermissions, once the camera and storage
     * permissions are held.
     */
    public void loadAttachment(View view) {
        // Ask permission to access camera and files first
        requestStoragePermissions();
    }

    private void sendAttachments() {
        Intent i = new Intent();
        i.setType("image/*");
        // Multiple selection is allowed, but startUploadingProcess uses only a single returned
        // URI.
        i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        i.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(i, "Select Picture"), RESULT_LOAD_IMAGE);
    }

    @Override
    public void showToastMessageLong(String message) {

    }

    /**
     * Delegates to the two-argument overload with a non-cancellable dialog.
     */
    @Override
    public void showLoading(String message) {
        showLoading(message, false);
    }

    /**
     * Dismisses only the latest loader, since showLoading replaces the field each time.
     */
    @Override
    public void hideLoading() {
        if (loader != null) {
            loader.dismiss();
        }
    }

    @Override
    public void showLoading(String message, boolean cancellable) {
        loader = new ProgressDialog(this);
        loader.setMessage(message);
        loader.setCancelable(cancellable);
        loader.show();
    }

    @Override
    public void showToastMessageShort(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void refreshView() {
        updateChatMessage();
    }

    @Override
    public void setToolbarTitle(String visitorName, String visitorLocation) {
        actionBar.setTitle(visitorName);
        actionBar.setSubtitle(visitorLocation);
    }

    /**
     * Clearing the input sends a Completed typing status through the watcher. Resetting the flag
     * stops the next message from being delayed as a scripted one.
     */
    @Override
    public void hideSendingProgressWithSuccess() {
        hideSendingBar();
        chatInputText.setText("");
        isFromScriptedResponse = false;
    }

    @Override
    public void hideSendingProgressWithFail() {
        hideSendingBar();
        // The toast wording depends on whether the device currently has a network connection.
        if (!Connectivity.isConnected(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "Unable to send message.\nNetwork not available.", Toast.LENGTH_SHORT).show();
        } else {
            showToastMessageShort("Unable to send message");
        }
    }

    /**
     * Locks the input, and when asked, also navigates back.
     */
    @Override
    public void disableOperatorMessageSendSection(boolean showHideBack) {
        disableOperatorMessageSend();
        if (showHideBack) {
            onBackPressed();
        }
    }

    @Override
    public void launchMainScreen() {
        startMainScreen();
    }

    /**
     * Stores the session credentials, shows the video card and marks the call as running. It then
     * asks for permissions (which connect to the session), tells the server through
     * presenter.initVideoChat, switches the menu icon and stores the call info.
     */
    @Override
    public void videoChatStartSuccess(String sessionId, String token, String clientId) {

        SESSION_ID = sessionId;
        TOKEN = token;
        videoChatLayout.setVisibility(View.VISIBLE);
        isVideoChatRunning = true;
        // Connects at once if the permissions are already held. Otherwise EasyPermissions calls
        // requestPermissions again after the grant, through the annotation.
        requestPermissions();
        ArrayList<VObject> data = new ArrayList<>();
        VObject obj1 = new VObject("CHAT_ID", chatID);
        VObject obj2 = new VObject("VIDEO_CHAT_SESSION_ID", SESSION_ID);
        VObject obj3 = new VObject("VIDEO_CHAT_REQUEST_ID", "00000000-0000-0000-0000-000000000000");
        data.add(obj1);
        data.add(obj2);
        data.add(obj3);
        presenter.initVideoChat(data);
        updateMenuResources();
        storeVideoChatInfo(true);
    }

    @Override
    public void videoChatEndSuccess(String message) {
        this.videoChatLayout.setVisibility(View.GONE);
        isVideoChatRunning = false;
        // The controller tears down the session whether the call was ended here or by the visitor.
        videoChatController.videoChatEnd();
        showToastMessageShort(message);
        updateMenuResources();
        storeVideoChatInfo(false);
    }

    /**
     * Saves the session, token and running state under this chat id in chat storage.
     */
    private void storeVideoChatInfo(boolean isRunning) {
        VideoChatInfo videoChatInfo = new VideoChatInfo(SESSION_ID, TOKEN, "");
        videoChatInfo.isVideoChatRunning = isRunning;
        videoChatInfo.chatID = chatID;
        chatStorageHelper.setVideoChatInfo(videoChatInfo);
    }

    /**
     * Asks the presenter to start a call for this chat. The session details arrive later through
     * videoChatStartSuccess.
     */
    private void initVideoChat() {
        ArrayList<VObject> data = new ArrayList<>();
        VObject obj1 = new VObject("CHAT_ID", chatID);
        VObject obj2 = new VObject("CHAT_TYPE", "99");
        VObject obj3 = new VObject("MESSAGE", "");
        data.add(obj1);
        data.add(obj2);
        data.add(obj3);
        presenter.startVideoChat(data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result to EasyPermissions lets it rerun the matching
        // @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @AfterPermissionGranted(RC_VIDEO_APP_PERM)
    private void requestPermissions() {
        String[] perms = {INTERNET, CAMERA, RECORD_AUDIO};
        // Internet, camera and microphone are all needed before connecting.
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Have permissions, do the thing!
            connectToVideoChatSession();
        } else {
            // Ask for the permissions
            EasyPermissions.requestPermissions(this, "This app needs access to your camera and mic to make video calls", RC_VIDEO_APP_PERM, perms);
        }
    }

    /**
     * EasyPermissions matches the grant result to this annotation by RC_STORAGE_PERM to call the
     * method again.
     */
    @AfterPermissionGranted(RC_STORAGE_PERM)
    private void requestStoragePermissions() {
        // Both camera and read-storage are needed before the picker opens. After a grant,
        // EasyPermissions calls this method again through RC_STORAGE_PERM.
        String[] perms = {CAMERA, READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Have permissions, do the thing!
            sendAttachments();
        } else {
            // Ask for both permissions
            EasyPermissions.requestPermissions(this, "Please allow to read storage", RC_STORAGE_PERM, perms);
        }
    }

    // Called when camera icon is clicked
    public void swapCamera(View view) {
        // Switches the local camera on the running video session.
        videoChatController.swapCamera();
    }

    private void connectToVideoChatSession() {
        // Uses the token and session id stored in videoChatStartSuccess, so it must not run before
        // that callback.
        videoChatController.connectToVideoChatSession(TOKEN, SESSION_ID);
    }

}
