/*
 * Hosts the main tabbed screen, with a navigation drawer and a ViewPager whose pages are Chats at
 * index 0 and Visits at index 1. onCreate builds the views first; then fromLoginFlow and
 * setActiveTab read the launch extras, or the saved state when the activity is recreated. Between
 * onStart and onStop the activity is registered on the default EventBus. There it receives String
 * status events, ChatMessageData, ReadyToChat and ExitConsole, and those last two can start other
 * screens. Foreground state is reported to the shared CWApplication from the lifecycle callbacks.
 * Logout runs through a confirmation dialog and an asynchronous Retrofit call before a
 * task-clearing jump to LoginV2Activity.
 */
package com.minomex.www.carchat;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.minomex.www.carchat.Adapters.ViewPagerAdapter;
import com.minomex.www.carchat.CoreX.CWApplication;
import com.minomex.www.carchat.CoreX.DataCacheManager;
import com.minomex.www.carchat.CoreX.DataService;
import com.minomex.www.carchat.CoreX.VisitController;
import com.minomex.www.carchat.Fragment_Activity.ChatsFragment;
import com.minomex.www.carchat.Fragment_Activity.VisitsFragment;
import com.minomex.www.carchat.Layout_Activity.AboutActivity;
import com.minomex.www.carchat.Message.ExitConsole;
import com.minomex.www.carchat.Message.ReadyToChat;
import com.minomex.www.carchat.Models.CC24WebResponse;
import com.minomex.www.carchat.Models.Chat.ChatMessageData;
import com.minomex.www.carchat.Models._Enum._Sounds;
import com.minomex.www.carchat.NetworkServices.LoginAPI;
import com.minomex.www.carchat.NetworkServices.RetrofitAPI;
import com.minomex.www.carchat.UI.Chat.OngoingChatActivity;
import com.minomex.www.carchat.UI.Login.LoginV2Activity;
import com.minomex.www.carchat.UI.Main.MainV2Activity;
import com.minomex.www.carchat.UI.Profile.ProfileActivity;
import com.minomex.www.carchat.UI.Settings.SettingsActivity;
import com.minomex.www.carchat.Utils.AppUtils;
import com.minomex.www.carchat.Utils.StatusCode;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Main activity of app where all tabs, service and activities start...
 * It's main tabbed page of application
 */

public class MainActivity extends AppCompatActivity {
    private static final String TAG = "____Main_Activity__";
    /**
     * Kept as a field so the anonymous listeners and callbacks below can reach the activity as a
     * Context; inside them, this would refer to the inner object instead.
     */
    private Context context = this;

    /**
     * Assigned in onCreate and used by onStart, onResume, onPause and exitApp, all of which run
     * after it is set.
     */
    private CWApplication app;

    private Toolbar mToolbar;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mToggle;
    private NavigationView mNavigationView;
    private DataCacheManager dataCacheManager;

    private ViewPagerAdapter viewPagerAdapter;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;

    private TextView operatorName;
    private ImageView operatorImage;
    private TextView operatorStatus;

    /**
     * Set by the first Back press and reset by a runnable 2000 ms later; a second press while it
     * is true exits.
     */
    private boolean doubleBackToExitPressedOnce = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        app = CWApplication.getInstance();
        app.setCurrentContext(context);

        dataCacheManager = DataCacheManager.getInstance();
        // Must run before setActiveTab, which uses mViewPager, and before anything touches the
        // toolbar or drawer.
        initView();

        fromLoginFlow(savedInstanceState);
        setActiveTab(savedInstanceState);

        AppUtils.registerNetworkService(this);

        // Posts a system notification every time onCreate runs, including when the activity is
        // recreated.
        createTestNotification();

    }

    private void createTestNotification() {
        Intent intent = new Intent(this, MainV2Activity.class);
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once; request code 0 and notification
        // id 0 mean a later post replaces the earlier notification instead of adding a second one.
        PendingIntent  resultIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ico_notification)
                .setContentTitle("Test Notification")
                .setContentText("You have a new message")
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(resultIntent);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(0, mBuilder.build());
    }

    /**
     * Runs on the main thread, so toasts are safe to show. The five connection strings are echoed
     * as toasts, and "Refresh_Visit" refreshes visits. Any other string is ignored, including the
     * "Sync..." this activity posts in onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String msg) {
        if (msg.equals("Connected to server")) {
            showMessage("Connected to server");
        }
        else if (msg.equals("Server Connection closed")) {
            showMessage("Server Connection closed");
        }
        else if (msg.equals("Server Connection slow")) {
            showMessage("Server Connection slow");
        }
        else if (msg.equals("Reconnected to server")) {
            showMessage("Reconnected to server");
        }
        else if (msg.equals("Reconnecting to server...")) {
            showMessage("Reconnecting to server...");
        }
        else if (msg.equals("Refresh_Visit")) {
            VisitController.VisitHandler visitHandler = CWApplication.getInstance().getVisitHandler();
            // When the application holds no visit handler, both the refresh and its toast are
            // skipped.
            if (visitHandler != null) {
                visitHandler.refresh();
                showMessage("Visit refreshed...");
            }
        }
        else if (msg.equals("Refresh_Visit_Start")) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceivedEvent(final ChatMessageData chatMessage) {
        String subscriberId = chatMessage.chatId;
        // Messages whose typingStatus is exactly "Composing" are dropped; every other message,
        // including one with a null status, goes on to displayNewMessageNotification.
        if (!isComposingMessage(chatMessage)) {
            displayNewMessageNotification(chatMessage);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceivedEvent(final ReadyToChat readyToChat) {
        displayNewChatRequest(readyToChat);
    }

    /**
     * Shows a long toast, then after 2000 ms stops the SignalR client, clears the stored auth and
     * data, and restarts at the login screen in a fresh task.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceivedEvent(final ExitConsole exitConsole) {
        Toast.makeText(this, "Someone logged in with same user", Toast.LENGTH_LONG).show();

        // A Handler created here binds to the main looper, because this subscriber runs on
        // ThreadMode.MAIN, so the runnable also runs on the main thread.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                CWApplication app = CWApplication.getInstance();
                app.getSignalRClient().Stop();

                AppUtils.clearUserAuthAndData();

                Intent intent = new Intent(context, LoginV2Activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // NEW_TASK together with CLEAR_TASK removes this activity and the rest of the back
                // stack, so Back from the login screen cannot return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        };
        handler.postDelayed(runnable, 2000);
    }

    public void displayNewMessageNotification(ChatMessageData chatMessage) {
        Log.d(TAG, "New message notification call...");
        View layout = getLayoutInflater().inflate(R.layout.custom_notification_layout, null);
        Handler notificationHandler = new Handler();
    }

    /**
     * Shows a Crouton banner inside this activity for an incoming chat request and plays the
     * chat-request sound 300 ms later. Tapping the banner opens the chat through
     * notifyNewChatRequest, passing an empty name.
     */
    public void displayNewChatRequest(ReadyToChat readyToChat) {
        View layout = getLayoutInflater().inflate(R.layout.custom_notification_layout, null);
        Handler notificationHandler = new Handler();

        // Copied into final locals so the anonymous click listener can capture them.
        final String chatID = readyToChat.chatId;
        final String question = readyToChat.question;
        final String name = readyToChat.name;

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyNewChatRequest(chatID, "", question);
            }
        });

        TextView title = (TextView) layout.findViewById(R.id.notification_title);
        TextView message = (TextView) layout.findViewById(R.id.notification_message);
        title.setText("New chat request");
        // The name and question are put into the markup unescaped, so any HTML in them is
        // rendered. For example, name "Ann" and question "Hi" show as a bold "Ann: " followed by
        // an italic "Hi".
        message.setText(Html.fromHtml("<b>" + name + ": </b><i>" + question + "<i>"));
        // The Crouton is tied to this activity; exitApp cancels every pending Crouton.
        Crouton.make(this, layout).show();

        notificationHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.playSound(_Sounds.chat_request);
            }
        }, 300);
    }

    /**
     * Opens OngoingChatActivity for chatId, with the second argument stored under the
     * "subscriberID" extra. With CLEAR_TOP and SINGLE_TOP, a chat activity that is already on top
     * is reused rather than stacked.
     */
    public void notifyNewMessage(String chatId, String name) {
        Intent intent = new Intent(context, OngoingChatActivity.class);
        intent.putExtra("chatID", chatId);
        intent.putExtra("subscriberID", name);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    /**
     * Builds the same intent as notifyNewMessage, using chatId and name.
     */
    public void notifyNewChatRequest(String chatId, String name, String question) {
        Intent intent = new Intent(context, OngoingChatActivity.class);
        intent.putExtra("chatID", chatId);
        intent.putExtra("subscriberID", name);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    private boolean isComposingMessage(ChatMessageData chatMessage) {
        // Returns false for a null typingStatus; the match is case-sensitive, so "composing" does
        // not count.
        return (chatMessage.typingStatus != null && chatMessage.typingStatus.equals("Composing")) ? true : false;
    }

    /**
     * On a fresh launch the "fromLogin" extra decides; a missing extra or missing extras mean
     * false. On recreation the saved-state key decides instead. When the result is true, the login
     * sound plays and a DataService is constructed.
     */
    private void fromLoginFlow(Bundle savedInstanceState) {
        boolean isLoginFlow = false;
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                isLoginFlow = extras.getBoolean("fromLogin");
            }
        } else {
            Object fromLogin = savedInstanceState.getSerializable("fromLogin");
            if (fromLogin != null) {
                // A Boolean stored under the key unboxes here; an absent key gives null, which
                // leaves the flag false.
                isLoginFlow = (boolean) fromLogin;
            }
        }

        if (isLoginFlow) {
            AppUtils.playSound(_Sounds.operator_login);
            // The new instance is not kept, so any effect comes from its constructor alone.
            new DataService();
        }
    }

    /**
     * Uses the same lookup as fromLoginFlow, with the "isChatMode" key. Only true moves the pager
     * to index 0, the Chats page; false leaves it on whatever page it already shows.
     */
    private void setActiveTab(Bundle savedInstanceState) {
        boolean isChats = false;
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                isChats = extras.getBoolean("isChatMode");
            }
        } else {
            Object tabSection = savedInstanceState.getSerializable("isChatMode");
            if (tabSection != null) {
                isChats = (boolean) tabSection;
            }
        }

        if (isChats) {
            mViewPager.setCurrentItem(0);
        }
    }

    private void initView() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.open, R.string.close);
        mToolbar = (Toolbar) findViewById(R.id.toolbar_layout);
        mNavigationView = (NavigationView) findViewById(R.id.navigation_view);
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);

        // The operator name, image and status views are taken from the first header of the
        // navigation drawer.
        View headerLayout = mNavigationView.getHeaderView(0);
        operatorName = (TextView) headerLayout.findViewById(R.id.operator_name);
        operatorImage = (ImageView) headerLayout.findViewById(R.id.operator_image);
        operatorStatus = (TextView) headerLayout.findViewById(R.id.operator_status);

        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        // The order of these calls fixes the page indexes: Chats is 0 and Visits is 1. The drawer
        // handler and setActiveTab depend on those numbers.
        viewPagerAdapter.addFragments(new ChatsFragment(), "Chats");
        viewPagerAdapter.addFragments(new VisitsFragment(), "Visits");
        mViewPager.setAdapter(viewPagerAdapter);

        // Creates one tab per adapter page and keeps tab selection and page swipes in step.
        mTabLayout.setupWithViewPager(mViewPager);

        // Has to come before the getSupportActionBar calls below, which would otherwise get null.
        setSupportActionBar(mToolbar);
        mDrawerLayout.addDrawerListener(mToggle);
        // Matches the toggle icon to the drawer's current open or closed state.
        mToggle.syncState();
        mToggle.setDrawerSlideAnimationEnabled(true);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setTitle(R.string.app_title);

        setNavigationViewClickListener();
    }

    private void setNavigationViewClickListener() {
        // Every item first clears all checks, so at most one item stays checked. Chats and Visits
        // switch pages and check themselves, while the other items only launch something.
        // Returning false stops NavigationView from marking the item itself, so only the explicit
        // setChecked calls take effect.
        mNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                clearDrawerCheckItems();
                switch (menuItem.getItemId()) {
                    case R.id.nav_chats:
                        mViewPager.setCurrentItem(0);
                        menuItem.setChecked(true);
                        mDrawerLayout.closeDrawers();
                        break;

                    case R.id.nav_visits:
                        mViewPager.setCurrentItem(1);
                        menuItem.setChecked(true);
                        mDrawerLayout.closeDrawers();
                        break;

                    case R.id.nav_settings:
                        Intent goToSettings = new Intent(context, SettingsActivity.class);
                        goToSettings.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(goToSettings);
                        mDrawerLayout.closeDrawers();
                        break;

                    case R.id.nav_about:
                        Intent goToAbout = new Intent(context, AboutActivity.class);
                        goToAbout.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(goToAbout);
                        mDrawerLayout.closeDrawers();
                        break;

                    case R.id.nav_logout:
                        confirmLogout();
                        mDrawerLayout.closeDrawers();
                        break;
                }
                return false;
            }
        });
    }

    private void setOperatorStatus() {
    }

    private void showMessage(String message) {
        int duration = Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(context, message, duration);
        toast.show();
    }

    private void clearDrawerCheckItems() {
        // Walks the top-level menu items by index and unchecks each one.
        for (int i = 0, count = mNavigationView.getMenu().size(); i < count; i++) {
            mNavigationView.getMenu().getItem(i).setChecked(false);
        }
    }


    /**
     * Only the Yes button goes on to logoutOperation; No just dismisses the dialog.
     */
    private void confirmLogout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure want to logout?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                logoutOperation();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void logoutOperation() {
        RetrofitAPI retrofit = RetrofitAPI.getInstance();
        LoginAPI loginApi = retrofit.getRetrofit().create(LoginAPI.class);

        // The call is enqueued, so it runs off the main thread; Retrofit delivers both callbacks
        // on the Android main thread, where they update the UI. The loading dialog is shown first,
        // and each callback hides it first.
        Call<CC24WebResponse> logoutCall = loginApi.logout("", "");
        AppUtils.showLoadingDialog(context, "Please wait...", false);
        logoutCall.enqueue(new Callback<CC24WebResponse>() {

            @Override
            public void onResponse(Call<CC24WebResponse> call, Response<CC24WebResponse> response) {
                AppUtils.hideLoadingDialog();
                CC24WebResponse logoutResponseData = response.body();
                // The body is null for an unsuccessful HTTP response, so the HTTP code is reported
                // instead; a 500, for example, shows "Unable to logout with status: 500".
                if (logoutResponseData == null) {
                    showMessage("Unable to logout with status: " + response.code());
                    return;
                }
                int statusCode = logoutResponseData.getStatusCode();
                if (statusCode == StatusCode.OK) {
                    // On success the order is: play the logout sound, clear the stored auth and
                    // data, stop SignalR, reset the unknown session ids to an empty list, and only
                    // then show the toast and leave.
                    AppUtils.playSound(_Sounds.operator_logout);
                    AppUtils.clearUserAuthAndData();
                    CWApplication.getInstance().getSignalRClient().Stop();
                    CWApplication.getInstance().storeUnknownSessionID(new ArrayList<String>());

                    showMessage("You successfully signed out!");
                    gotoLoginScreen();
                } else if (statusCode == StatusCode.INVALID_AUTHTOKEN) {
                    // With an invalid token, the local cleanup above is skipped and the app goes
                    // straight to login.
                    gotoLoginScreen();
                } else {
                    // Any other status keeps the operator on this screen with the code shown.
                    String errorMessage = "Unable to logout with status: " + statusCode;
                    showMessage(errorMessage);
                }
            }

            @Override
            public void onFailure(Call<CC24WebResponse> call, Throwable t) {
                AppUtils.hideLoadingDialog();
                String errorMessage = "Logout Failed\nError: ";
                // A network or conversion failure is shown in an info dialog with the throwable's
                // message.
                AppUtils.showInfoDialog(context, errorMessage, t.getMessage());
            }
        });
    }

    private void gotoLoginScreen() {
        // The first-time-user flag is set before a task-clearing jump to login, so Back cannot
        // return to this screen.
        CWApplication.getInstance().setFirstTimeUser(true);
        Intent goToLogin = new Intent(context, LoginV2Activity.class);

        goToLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        goToLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        goToLogin.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        startActivity(goToLogin);
    }

    /**
     * Public with a single View parameter, the signature a layout android:onClick handler needs.
     */
    public void visitProfileScreen(View v) {
        Intent goToProfile = new Intent(context, ProfileActivity.class);
        goToProfile.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(goToProfile);
        mDrawerLayout.closeDrawers();
    }

    @Override
    protected void onResume() {
        // Subscribers already registered receive this post; this activity registered in onStart,
        // so it gets the post too and ignores it.
        EventBus.getDefault().post("Sync...");
        app.setApplicationForeground(true);
        initApp();
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            // Exits only on a second press within the 2000 ms window.
            exitApp();
            super.onBackPressed();
            finish();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        showMessage("Please click BACK again to exit");

        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 2000 ms without a second press, a later Back starts the cycle over.
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * Marks the app as in the background and removes banners before finishing; it runs both on a
     * double Back and from onDestroy.
     */
    private void exitApp() {
        app.setApplicationForeground(false);
        Crouton.cancelAllCroutons();
        finish();
    }


    private void initApp() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Lets the drawer toggle handle the home button to open or close the drawer before the
        // default handling.
        if (mToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        // Paired with onStart and onResume, which set foreground back to true.
        app.setApplicationForeground(false);
        super.onPause();
    }

    @Override
    protected void onStart() {
        app.setApplicationForeground(true);
        // Registration here is matched by unregistration in onStop. EventBus throws if the same
        // subscriber registers twice, so the two calls must stay paired.
        EventBus.getDefault().register(this);
        AppUtils.registerNetworkService(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        AppUtils.unregisterNetworkService(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Runs the same cleanup as a double Back, however the activity ends.
        exitApp();
        super.onDestroy();
    }
    /**
     * A native method that is implemented by the 'native-lib' native library,
     * which is packaged with this application.
     */
    public native String stringFromJNI();

    // Used to load the 'native-lib' library on application startup.
    static {
        // Runs once, when the class is first initialised. If the library cannot be found, an
        // UnsatisfiedLinkError is thrown and MainActivity fails to load.
        System.loadLibrary("native-lib");
    }
}
