/*
 * Shows the login screen and hands user input to LoginPresenter, implementing the view contract
 * that the presenter calls back. onCreate binds the views, builds the presenter with user storage
 * and a new LoginTasks, and resets cached chat history. The login button stays disabled until both
 * fields hold text; a click checks connectivity, trims the fields and starts the presenter's
 * login. Results arrive as calls to the progress, error, force-login dialog and navigation
 * methods. A network service is registered in onStart and unregistered in onStop.
 */
package com.minomex.www.carchat.UI.Login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.support.test.espresso.IdlingResource;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.minomex.www.carchat.CoreX.CWApplication;
import com.minomex.www.carchat.CoreX.DataCacheManager;
import com.minomex.www.carchat.IdlingResource.SimpleIdlingResource;
import com.minomex.www.carchat.Layout_Activity.WebActivity;
import com.minomex.www.carchat.NetworkServices.APIContracts.LoginTasks;
import com.minomex.www.carchat.R;
import com.minomex.www.carchat.SignalR.SignalRClient;
import com.minomex.www.carchat.Storage.StorageFactory;
import com.minomex.www.carchat.Storage.User.UserStorage;
import com.minomex.www.carchat.Storage._StorageType;
import com.minomex.www.carchat.UI.Main.MainV2Activity;
import com.minomex.www.carchat.UI.Splash.SplashV2Activity;
import com.minomex.www.carchat.Utils.AppUtils;
import com.minomex.www.carchat.Utils.Connectivity;

  public class LoginV2Activity extends AppCompatActivity implements LoginContract.ILoginView {

    @BindView(R.id.text_username_v2)
    EditText mUsername;

    @BindView(R.id.text_password_v2)
    EditText mPassword;

    @BindView(R.id.btn_login_v2)
    Button mBtnLogin;

    @BindView(R.id.relative1_layout_login)
    ConstraintLayout relative1LayoutLogin;

    @BindView(R.id.image_truste)
    ImageView trustieImage;


    /**
     * Created once in intView and reused for every progress display, so it must exist before any
     * presenter call shows progress.
     */
    private ProgressDialog loadingDialog;

    /**
     * Created in onCreate with this activity as its view, which it holds only through a weak
     * reference.
     */
    private LoginPresenter presenter;

    /**
     * Stays null until a test asks for it through getIdlingResource.
     */
    @Nullable
    private SimpleIdlingResource mIdlingResource;

    public LoginV2Activity() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_v2);
        // Binding must follow setContentView, because the views are looked up in the layout that
        // call sets, and it must come before intView, which uses those views.
        ButterKnife.bind(this);

        UserStorage userStorage = (UserStorage) StorageFactory.getStorageManager(_StorageType.USER);
        presenter = new LoginPresenter(this, userStorage, new LoginTasks());

        intView();

        // Cached chat history is reset every time this screen is created.
        DataCacheManager.getInstance().resetChatHistoryData();
    }

    private void intView() {

        mUsername.addTextChangedListener(inputTextFieldWatcher);
        mPassword.addTextChangedListener(inputTextFieldWatcher);

        // The dialog is built before any login can start, because the button is disabled two lines
        // below and only typing in both fields enables it.
        loadingDialog = new ProgressDialog(this);

        disableLoginButton();

        // The method body is empty, so this call changes nothing.
        loadDebugInitWithData();

        // When isLegalChatApp holds, the image becomes invisible but still keeps its space in the
        // layout.
        if (AppUtils.isLegalChatApp()) trustieImage.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Registered on every start and unregistered in onStop, so the two calls stay paired as
        // the screen becomes visible and hidden.
        AppUtils.registerNetworkService(this);
    }

    @OnClick(R.id.btn_login_v2)
    public void loginClick() {

        // The keyboard is hidden before the connectivity check, so it is gone on both the error
        // path and the login path.
        hideSoftKeyboard();

        // if not internet connection
        if (!Connectivity.isConnected(CWApplication.getInstance().getApplicationContext())) {
            //Show internet connectivity error
            showNetworkError();

            return;
        }

        // Start the login request
        String username = mUsername.getText().toString().trim();
        String password = mPassword.getText().toString().trim();
        presenter.loginProcess(username, password);

    }

    /**
     * The snackbar stays until it is dismissed, and its action opens the system wireless settings;
     * any progress dialog is dismissed before the snackbar appears.
     */
    public void showNetworkError() {
        final Snackbar snackbar = Snackbar.make(relative1LayoutLogin, "Network connectivity error", Snackbar.LENGTH_INDEFINITE);

        snackbar.setAction("Settings", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent networkIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                startActivity(networkIntent);
            }
        });

        hideProgressBar();
        snackbar.show();
    }

    /**
     * Recomputes the button state on every edit of either field, so clearing one field disables
     * the button again.
     */
    private final TextWatcher inputTextFieldWatcher = new TextWatcher() {


        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (isUsernameOrPasswordEmpty()) {
                disableLoginButton();
            } else {
                enableLoginButton();
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };



    private void loadDebugInitWithData() {
    }

    /**
     * Checks the raw text without trimming, so a field of only spaces counts as filled and enables
     * the button, while loginClick then sends it as an empty string.
     */
    private boolean isUsernameOrPasswordEmpty() {
        if (mUsername.getText().toString().equals("") || mPassword.getText().toString().equals("")) {
            return true;
        }
        return false;
    }

    @Override
    public void enableLoginButton() {
        mBtnLogin.setEnabled(true);
    }

    @Override
    public void disableLoginButton() {
        mBtnLogin.setEnabled(false);
    }

    /**
     * The dialog cannot be cancelled by the user, so it stays up until hideProgressBar or onStop
     * dismisses it.
     */
    @Override
    public void showProgressBar(String msg) {

        showLoadingDialog(msg, false);
    }

    @Override
    public void setProgressBarMessage(String message) {
        loadingDialog.setMessage(message);
    }

    private void showLoadingDialog(String message, boolean isCancelable) {

        loadingDialog.setMessage(message);
        loadingDialog.setCancelable(isCancelable);
        loadingDialog.show();
    }

    @Override
    public void hideProgressBar() {
        loadingDialog.dismiss();
    }

    /**
     * A new dialog is built on each call. The positive button runs the presenter's forceLogin,
     * which reuses the request and token from the attempt that led here; Cancel only closes the
     * dialog.
     */
    @Override
    public void showForceLoginDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setPositiveButton("Force Login", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                presenter.forceLogin();
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        alert.setTitle("Attention");

        AlertDialog dialog = alert.create();
        dialog.setMessage("You are logged in on another device.\nDo you want to continue on this device?");

        dialog.show();
    }

    @Override
    public void showErrorMessages(String message) {
        Snackbar.make(relative1LayoutLogin, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Connects the SignalR client with the stored token only if it is neither connected nor
     * holding a connection object. It then opens the main screen in a fresh task and closes this
     * screen.
     */
    @Override
    public void navigateToMainActivity() {
        // Launch app main activity
        String authToken = CWApplication.getInstance().getAuthToken();
        final SignalRClient signalRClient = CWApplication.getInstance().getSignalRClient();
        if (!signalRClient.getIsConnected() && signalRClient.getConnection() == null) {
            signalRClient.Connect(authToken);
        }

        Intent i = new Intent(getApplicationContext(), MainV2Activity.class);
        i.putExtra("fromLogin", true);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // NEW_TASK together with CLEAR_TASK removes every earlier activity of the task, so going
        // back from the main screen does not return here.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);

        // Close the login screen
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing here keeps the dialog from staying attached once the screen is no longer
        // visible; a later presenter callback may show it again.
        loadingDialog.dismiss();
        AppUtils.unregisterNetworkService(this);
    }

    @Override
    public void initSplashActivity(){

        // Unlike navigateToMainActivity, this method does not call finish, so the login screen is
        // not closed here.
        Intent intent = new Intent(LoginV2Activity.this, SplashV2Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void hideSoftKeyboard() {
        // Hiding the keyboard needs a window token from a focused view; with nothing focused, the
        // method does nothing.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Opens WebActivity with a title and the forgot-password URL from string resources; the View
     * argument is not read.
     */
    public void displayForgotPassword(View v) {
        Intent i = new Intent(getApplicationContext(), WebActivity.class);

        String pageUrl = getResources().getString(R.string.forgot_password_url);
        i.putExtra("title", "Forgot Password");
        i.putExtra("url", pageUrl);

        // displayPrivacyPolicy uses the same flag set, so both pages launch WebActivity in the
        // same way.
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(i);
    }

    /**
     * Works like displayForgotPassword, but with the privacy-policy title and URL.
     */
    public void displayPrivacyPolicy(View v) {
        Intent i = new Intent(getApplicationContext(), WebActivity.class);

        String pageUrl = getResources().getString(R.string.privacy_policy_url);
        i.putExtra("title", "Privacy Policy");
        i.putExtra("url", pageUrl);

        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(i);
    }

    /**
     * Lazily creates and returns the {@link SimpleIdlingResource} used by tests.
     */
    @VisibleForTesting
    @NonNull
    public IdlingResource getIdlingResource() {
        if (mIdlingResource == null) {
            mIdlingResource = new SimpleIdlingResource();
        }
        return mIdlingResource;
    }
}
