/*
 * Splash screen that hosts the presenter and carries out its requests: progress text, snackbars
 * for network and server errors, and moving to the login or main screen. Views are bound in
 * onCreate, where the presenter is also built with fresh API objects. onStart runs presenter.init
 * each time the screen becomes visible and registers the network service, which onStop
 * unregisters. Both navigation methods start their target in a cleared task and finish this
 * activity, so Back cannot return to the splash screen.
 */
package com.minomex.www.carchat.UI.Splash;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minomex.www.carchat.CoreX.CWApplication;
import com.minomex.www.carchat.NetworkServices.APIContracts.ChatTasks;
import com.minomex.www.carchat.NetworkServices.APIContracts.LoadCannedResponse;
import com.minomex.www.carchat.NetworkServices.APIContracts.LoadKnowledgeBase;
import com.minomex.www.carchat.NetworkServices.APIContracts.LoadSubscriberData;
import com.minomex.www.carchat.NetworkServices.APIContracts.ValidatorAuthToken;
import com.minomex.www.carchat.R;
import com.minomex.www.carchat.SignalR.SignalRClient;
import com.minomex.www.carchat.Storage.StorageFactory;
import com.minomex.www.carchat.Storage.User.UserStorage;
import com.minomex.www.carchat.Storage._StorageType;
import com.minomex.www.carchat.UI.Login.LoginV2Activity;
import com.minomex.www.carchat.UI.Main.MainV2Activity;
import com.minomex.www.carchat.Utils.AppUtils;

public class SplashV2Activity extends AppCompatActivity implements ISplashView {
    /**
     * These static texts are refreshed from resources in each onCreate, and the snackbar methods
     * read them, so onCreate must run first.
     */
    private static String SETTING, NETWORK_CONNECTIVITY_ISSUE, EXIT;

    /**
     * ButterKnife.bind in onCreate fills these fields; the binding class assigns them directly, so
     * they are not private.
     */
    @BindView(R.id.splash_loader_v2)
    ProgressBar progressBar;
    @BindView(R.id.splash_relative_layout)
    RelativeLayout relativeLayout;
    @BindView(R.id.tv_loading_message)
    TextView tvLoadingMessage;

    private SplashPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_v2);
        // Binding must follow setContentView because the views are looked up in the content it
        // sets.
        ButterKnife.bind(this);

        loadResourceMessage();

        // The presenter reads resources in its constructor, and its Handler is tied to this main
        // thread.
        this.presenter = new SplashPresenter(this, getResources(), new ValidatorAuthToken(),
                new LoadSubscriberData(), new LoadKnowledgeBase(), new LoadCannedResponse(), new ChatTasks());
    }

    private void loadResourceMessage() {
        SETTING = getResources().getString(R.string.settings);
        NETWORK_CONNECTIVITY_ISSUE = getResources().getString(R.string.network_connectivity_issue);
        EXIT = getResources().getString(R.string.exit);
    }

    @Override
    public void navigateToMainActivity() {
        // A splash screen that the user has left, or that an earlier navigation ended, opens nothing.
        if (isFinishing()) {
            return;
        }
        String authToken = ((UserStorage) StorageFactory.getStorageManager(_StorageType.USER)).getAuthToken();
        SignalRClient signalRClient = CWApplication.getInstance().getSignalRClient();

        // A SignalR connection starts only when the client is not connected and holds no
        // connection object, so reaching this screen again does not open a second one.
        if (!signalRClient.getIsConnected() && signalRClient.getConnection() == null) {
            signalRClient.Connect(authToken);
        }

        Intent intent = new Intent(this, MainV2Activity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity already in the task, so Back
        // from the main screen leaves the app instead of returning here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    @Override
    public void showNetworkError() {
        Snackbar snackbar = Snackbar.make(relativeLayout, NETWORK_CONNECTIVITY_ISSUE, Snackbar.LENGTH_INDEFINITE);
        // The action opens the system wireless settings; returning from them makes onStart call
        // init again, which repeats the connectivity check.
        snackbar.setAction(SETTING, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                startActivity(intent);
            }
        });

        hideProgressBar();
        snackbar.show();
    }

    @Override
    public void showServerError(String message) {
        Snackbar snackbar = Snackbar.make(relativeLayout, message, Snackbar.LENGTH_INDEFINITE);

        // finishAffinity closes this activity and those below it in the task that share its
        // affinity.
        snackbar.setAction(EXIT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAffinity();
            }
        });

        hideProgressBar();
        snackbar.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // init runs on every start, not only the first, so each return to this screen repeats the
        // whole start-up sequence.
        this.presenter.init();
        AppUtils.registerNetworkService(this);
    }

    @Override
    public void navigateToLoginScreen() {
        Intent intent = new Intent(this, LoginV2Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart.
        AppUtils.unregisterNetworkService(this);
    }

    @Override
    public void showProgressBar() {
        // The progress bar and loading text are shown and hidden together; the error snackbars
        // hide both.
        this.progressBar.setVisibility(View.VISIBLE);
        this.tvLoadingMessage.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBar() {
        this.progressBar.setVisibility(View.GONE);
        this.tvLoadingMessage.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String message) {
        // Only the text changes here; visibility is left to showProgressBar and hideProgressBar.
        this.tvLoadingMessage.setText(message);
    }
}
