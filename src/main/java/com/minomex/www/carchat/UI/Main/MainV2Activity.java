/*
 * Main screen shown after login: a drawer, a toolbar and a two-tab pager holding the chat and
 * visit fragments, with the operator's picture, name and presence in the drawer header. It acts as
 * the view for MainPresenter, which onCreate builds from the shared preferences, the application
 * storage manager and a LoginTasks instance. The presenter reports back through the setOperator*,
 * loader, toast and launchLoginScreen methods. Fragments register with the presenter through this
 * activity. Between onStart and onStop it listens on the default EventBus, passes each event to a
 * ViewOperation created in onResume, and then calls presenter.refresh().
 */
package com.minomex.www.carchat.UI.Main;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.minomex.www.carchat.Adapters.ViewPagerAdapter;
import com.minomex.www.carchat.CoreP.ViewOperation.ViewOperation;
import com.minomex.www.carchat.CoreX.CWApplication;
import com.minomex.www.carchat.CoreX.SettingsUtil;
import com.minomex.www.carchat.Fragment_Activity.ChatsFragment;
import com.minomex.www.carchat.Fragment_Activity.VisitsFragment;
import com.minomex.www.carchat.Layout_Activity.AboutActivity;
import com.minomex.www.carchat.Message.IMessageContract;
import com.minomex.www.carchat.Models._Enum._XmppSatus;
import com.minomex.www.carchat.NetworkServices.APIContracts.LoginTasks;
import com.minomex.www.carchat.R;
import com.minomex.www.carchat.UI.Chat.ChatHistoryActivity;
import com.minomex.www.carchat.UI.ChatSearch.ChatSearchResultActivity;
import com.minomex.www.carchat.UI.Login.LoginV2Activity;
import com.minomex.www.carchat.UI.Profile.ProfileActivity;
import com.minomex.www.carchat.UI.Settings.SettingsActivity;
import com.minomex.www.carchat.Utils.AppUtils;
import com.minomex.www.carchat.Utils.Connectivity;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

import de.hdodenhof.circleimageview.CircleImageView;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

public class MainV2Activity extends AppCompatActivity
        implements
        MainContract.IMainView,
        NavigationView.OnNavigationItemSelectedListener {
    /**
     * Preference file name shared by this activity, the presenter it builds and checkFirstRun.
     */
    private static final String SHARED_PREF = "cc24_shared_pref";
    private static final String LAST_UPDATED_TIME = "last_updated_time";
    private static final String TAG = MainV2Activity.class.getSimpleName();
    /**
     * Set by the first back press and cleared by a delayed runnable two seconds later; a second
     * press inside that window leaves the screen.
     */
    private boolean doubleBackToExitPressedOnce = false;

    @BindView(R.id.toolbar_layout)
    Toolbar mToolbar;

    @BindView(R.id.navigation_view)
    NavigationView mNavigationView;

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;

    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    private CircleImageView operatorImage;
    private TextView operatorName;
    private TextView operatorStatus;

    private ActionBarDrawerToggle mToggle;

    private ViewOperation viewOperation;
    private ProgressDialog loader;
    private MainPresenter presenter;
    private SharedPreferences sharedPreferences;
    private static final String NOTIFICATION_ISSUE_TITLE = "Attention";
    private static final String NOTIFICATION_ISSUE_MESSAGE = "Your mobile notification is disabled for this app. Please enable it from your mobile settings to get notifications while the app is in background.";
    /**
     * Built once in onCreate and reused by every onResume that finds push notifications disabled.
     */
    AlertDialog notificationAlerter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_v2);
        Logger.addLogAdapter(new AndroidLogAdapter());
        // Must run after setContentView, since the views are looked up in the inflated layout;
        // every @BindView field stays null until this call.
        ButterKnife.bind(this);

        sharedPreferences = getSharedPreferences(SHARED_PREF, MODE_PRIVATE);


        // Uses the bound views, so it has to follow ButterKnife.bind.
        staticViewInit();
        presenter = new MainPresenter(
                this,
                sharedPreferences,
                CWApplication.getInstance().getStorageManager(),
                new LoginTasks());

        // When the launching intent carries "isChatMode" set to true, the pager jumps to the Chats
        // tab at index 0; a missing extra reads as false and changes nothing.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            boolean isChatMode = bundle.getBoolean("isChatMode");
            if (isChatMode) {
                mViewPager.setCurrentItem(0);
            }
        }

        // Both loads go through the presenter, so they must come after it is built.
        loadOperatorsData();
        loadOperatorMessages();
        notificationAlerterSetup();

    }


    /**
     * Only builds the dialog and keeps it in notificationAlerter; showing it is left to
     * showNotificationErrorDialog.
     */
    private void notificationAlerterSetup() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(NOTIFICATION_ISSUE_TITLE);
        alertDialogBuilder
                .setMessage(NOTIFICATION_ISSUE_MESSAGE)
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        Intent intent = new Intent();
                        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");

                        // The app_package/app_uid extras and the provider APP_PACKAGE extra are
                        // both set so the app notification settings screen can find this app on
                        // older and newer Android versions.
                        intent.putExtra("app_package", getPackageName());
                        intent.putExtra("app_uid", getApplicationInfo().uid);

                        intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());

                        startActivity(intent);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();
                    }
                });

        notificationAlerter = alertDialogBuilder.create();


    }

    /**
     * onResume can run many times, so the isShowing check keeps show from being called on a dialog
     * that is already visible.
     */
    private void showNotificationErrorDialog() {
        if(notificationAlerter != null && !notificationAlerter.isShowing())
            notificationAlerter.show();
    }

    private long getLastUpdatedTime() {
        // Returns 0 when no time has been stored yet.
        return sharedPreferences.getLong(LAST_UPDATED_TIME, 0l);
    }

    /**
     * Stored asynchronously with apply(), so the call does not block the UI thread.
     */
    public void setLastUpdatedTime(long last_updated_time_milliseconds) {
        sharedPreferences.edit().putLong(LAST_UPDATED_TIME, last_updated_time_milliseconds).apply();
    }

    /**
     * Passes the stored timestamp to the presenter; on a first launch this is 0.
     */
    private void loadOperatorMessages() {
        long last_updated_time_millisecond = getLastUpdatedTime();
        presenter.loadOperatorMessages(last_updated_time_millisecond);
    }


    private void checkFirstRun() {

        final String PREFS_NAME = SHARED_PREF;
        final String PREF_VERSION_CODE_KEY = "version_code";
        final int DOESNT_EXIST = -1;

        // Get current version code
        int currentVersionCode = 5202;

        // Get saved version code
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Example: with nothing saved this reads -1, which differs from 5202, so 5202 is written
        // and the next call returns early.
        int savedVersionCode = prefs.getInt(PREF_VERSION_CODE_KEY, DOESNT_EXIST);

        // Check for first run or upgrade
        if (currentVersionCode == savedVersionCode) {
            return;

        } else
            prefs.edit().putInt(PREF_VERSION_CODE_KEY, currentVersionCode).apply();

    }


    private void loadOperatorsData() {
        presenter.loadOperatorsData();
    }

    public void loadOthersData() {
        presenter.loadOthersData();
    }


    private void staticViewInit() {


        // The toggle links the toolbar's drawer icon to mDrawerLayout; it must be added as a
        // drawer listener so the icon follows slide events.
        mToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.open, R.string.close);
        setSupportActionBar(mToolbar);
        mDrawerLayout.addDrawerListener(mToggle);

        // Aligns the drawer icon with the drawer's current open or closed state.
        mToggle.syncState();
        mToggle.setDrawerSlideAnimationEnabled(true);
        // Needed for the toggle's icon to appear and for taps on it to reach
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.app_title);


        // The order of addFragments fixes the tab indexes, Chats at 0 and Visits at 1, which the
        // drawer handler and the isChatMode extra depend on.
        ViewPagerAdapter mAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        mAdapter.addFragments(new ChatsFragment(), "Chats");
        mAdapter.addFragments(new VisitsFragment(), "Visits");
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);


        // ButterKnife does not bind views inside the navigation header, so they are looked up in
        // header view 0 here.
        View header = mNavigationView.getHeaderView(0);
        operatorName = header.findViewById(R.id.operator_name);
        operatorImage = header.findViewById(R.id.operator_image);
        operatorStatus = header.findViewById(R.id.operator_status);

        mNavigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Clears every check first, so only the item ticked below stays checked.
        clearDrawerCheckItems();
        int id = item.getItemId();
        // Every path returns false, so NavigationView does not mark the item itself; the Chats and
        // Visits cases check their item by hand.
        switch (id) {
            case R.id.nav_chats: {
                mViewPager.setCurrentItem(0);
                item.setChecked(true);
                mDrawerLayout.closeDrawers();
                break;
            }
            case R.id.nav_visits: {
                mViewPager.setCurrentItem(1);
                item.setChecked(true);
                mDrawerLayout.closeDrawers();
                break;
            }
            case R.id.nav_about: {
                Intent intent = new Intent(this, AboutActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                mDrawerLayout.closeDrawers();
                break;
            }
            case R.id.nav_chat_history: {
                Intent intent = new Intent(this, ChatHistoryActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                mDrawerLayout.closeDrawers();
                break;
            }
            case R.id.nav_settings: {
                Intent intent = new Intent(this, SettingsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                mDrawerLayout.closeDrawers();
                break;
            }
            case R.id.nav_logout: {

                // Logout needs a network connection. When offline, only a toast is shown and the
                // drawer stays open.
                if (!Connectivity.isConnected(this)) {
                    showToastMessage("Please check your internet connection.");
                } else {
                    initLogoutView();
                    mDrawerLayout.closeDrawers();
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Asks for confirmation, and only the Yes button calls presenter.logout.
     */
    private void initLogoutView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure want to logout?");

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                // User clicked OK button
                presenter.logout();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * NEW_TASK together with CLEAR_TASK removes this activity and the rest of the task, so back
     * cannot return here after logout.
     */
    private void gotoLoginScreen() {
        CWApplication.getInstance().setFirstTimeUser(true);
        Intent intent = new Intent(this, LoginV2Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    private void clearDrawerCheckItems() {
        int size = mNavigationView.getMenu().size();
        for (int i = 0; i < size; i++) {
            mNavigationView.getMenu().getItem(i).setChecked(false);
        }
    }


    /**
     * Each call creates a new dialog and stores it in loader, which hideLoader dismisses;
     * hideLoader does nothing when no loader has been shown.
     */
    public void showLoader(String message) {
        loader = new ProgressDialog(this);
        loader.setMessage(message);
        loader.show();
    }

    public void hideLoader() {
        if (loader != null)
            loader.dismiss();
    }


    /**
     * The fragments hand themselves over here; this method and the three after it only forward to
     * the presenter.
     */
    public void registerChatView(IChatView chatView) {
        presenter.registerChatView(chatView);
    }

    public void unregisterChatView() {
        presenter.unregisterChatView();
    }

    public void unregisterVisitView() {
        presenter.unregisterVisitView();
    }

    public void registerVisitView(IVisitView visitView) {
        presenter.registerVisitView(visitView);
    }


    @Override
    public void setOperatorProfile(String operatorImageUrlPath) {
        // Disk and memory caching are both off, so the image is fetched again on each call even
        // when the URL is unchanged; the placeholder shows while it loads.
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.img_operator_gen_colored)
                .skipMemoryCache(true);

        Glide.with(this)
                .load(operatorImageUrlPath)
                .apply(requestOptions)
                .into(operatorImage);

    }

    @Override
    public void setOperatorName(String operatorNameText) {
        operatorName.setText(operatorNameText);
    }

    /**
     * Picks a colour by comparing the text with each status description: Online is green, Offline
     * and ServerOffline dark gray, Busy orange. Text that matches none keeps the previous colour.
     */
    @Override
    public void setOperatorStatus(String operatorStatusText) {

        if (_XmppSatus.Online.getDescription().equals(operatorStatusText)) {
            operatorStatus.setTextColor(Color.GREEN);
        } else if (_XmppSatus.Offline.getDescription().equals(operatorStatusText)) {
            operatorStatus.setTextColor(Color.DKGRAY);
        } else if (_XmppSatus.Busy.getDescription().equals(operatorStatusText)) {
            operatorStatus.setTextColor(Color.parseColor("#FF9D2F"));
        } else if (_XmppSatus.ServerOffline.getDescription().equals(operatorStatusText)) {
            operatorStatus.setTextColor(Color.DKGRAY);
        }
        operatorStatus.setText(operatorStatusText);
    }

    @Override
    public void showLoadingMessage(String msg) {
        showLoader(msg);
    }

    @Override
    public void hideLoadingDialog() {
        hideLoader();
    }

    @Override
    public void showToastMessage(String message) {
        AppUtils.showToastShort(message, this);
    }

    @Override
    public void launchLoginScreen() {
        gotoLoginScreen();
    }

    /**
     * The single View parameter fits the signature Android needs for an onClick attribute in
     * layout XML.
     */
    public void visitProfileScreen(View view) {
        Intent intent = new Intent(this, ProfileActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        mDrawerLayout.closeDrawers();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister calls in onStop, so events and network callbacks only arrive
        // while the activity is started.
        EventBus.getDefault().register(this);
        AppUtils.registerNetworkService(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh ViewOperation on every resume, released in onPause.
        viewOperation = new ViewOperation(this);

        // The foreground flag is true only while resumed; onPause, onDestroy and exitApp set it
        // back to false.
        CWApplication.getInstance().setApplicationForeground(true);
        presenter.initView();
        presenter.refresh();
        AppUtils.clearNotification(this);

        // Checked on every resume, so the warning returns after coming back from settings if
        // notifications are still off.
        if (!SettingsUtil.isPushNotificationIsEnabled(this))
            showNotificationErrorDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CWApplication.getInstance().setApplicationForeground(false);
        viewOperation.unregister();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        AppUtils.unregisterNetworkService(this);
        Crouton.clearCroutonsForActivity(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CWApplication.getInstance().setApplicationForeground(false);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // After opening the search screen the item still goes to the toggle and super, which
        // handle the home/drawer button.
        if (item.getItemId() == R.id.menu_search) {
            Intent i = new Intent(this, ChatSearchResultActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }


        return mToggle.onOptionsItemSelected(item)
                || super.onOptionsItemSelected(item);

    }


    private void initHelpViewRound(View view, String title, String subTitle) {

        new MaterialTapTargetPrompt.Builder(this)
                .setTarget(view)
                .setAnimationInterpolator(new FastOutSlowInInterpolator())
                .setPrimaryText(title)
                .setSecondaryText(subTitle)
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {

                    }
                })
                .show();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        // Returning true makes the inflated search menu visible.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 0 s shows the toast and sets the flag; a second press at 1.5 s
        // exits; a second press at 2.5 s only shows the toast again, because the flag was cleared
        // at 2 s.
        if (doubleBackToExitPressedOnce) {
            exitApp();
            super.onBackPressed();

            finish();
            return;
        }

        doubleBackToExitPressedOnce = true;
        showToastMessage("Please click BACK again to exit");

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    private void exitApp() {
        // Clears the foreground flag before finishing, since the app is leaving the screen.
        CWApplication.getInstance().setApplicationForeground(false);
        finish();
    }


    /**
     * MAIN delivery runs the handler on the UI thread, so ViewOperation and the presenter can
     * touch views. Every IMessageContract posted to the default bus is handled here, then the data
     * is refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignalRData(IMessageContract event) {

        viewOperation.processSignalRDataForView(event);

        if ("com.minomex.www.carchat.Message.OperatorPresenceChanged".equals(event.getType())) {


        }
        presenter.refresh();

    }


    /*
     *  Reload Data
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {

        // Any String posted to the default bus arrives here; it is passed to ViewOperation and
        // followed by a refresh.
        viewOperation.generalEvent(event);

        presenter.refresh();


    }


}
