/*
 * Shows the signed-in operator's picture, name, username and status, and lets the operator upload
 * a new picture or change status. Status changes go through a radio group whose listener opens a
 * confirmation bottom sheet, and confirming passes the status value to ProfilePresenter, which
 * calls the server and reports back through the IProfileView methods at the end of the class. A
 * picture upload first asks for camera and read-storage permissions, then opens an image chooser
 * and hands the picked Uri to the presenter. Each onResume redraws the screen from the
 * application's current user info.
 */
package com.minomex.www.carchat.UI.Profile;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.minomex.www.carchat.CoreP.ViewOperation.ViewOperation;
import com.minomex.www.carchat.CoreX.CWApplication;
import com.minomex.www.carchat.Message.IMessageContract;
import com.minomex.www.carchat.Models.Operator.UserInfo;
import com.minomex.www.carchat.Models._Enum._XmppSatus;
import com.minomex.www.carchat.R;
import com.minomex.www.carchat.Storage.Chat.ChatStorageHelper;
import com.minomex.www.carchat.Storage.StorageFactory;
import com.minomex.www.carchat.Storage.User.UserStorage;
import com.minomex.www.carchat.Storage._StorageType;
import com.minomex.www.carchat.Utils.FileUtils;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.OnSheetDismissedListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class ProfileActivity extends AppCompatActivity implements ProfileContract.IProfileView {
    private static final String TAG = "ProfileActivity";
    private static final int RC_STORAGE_PERM = 123;
    /**
     * Matched in onActivityResult to recognise the result of the image chooser.
     */
    private static final int PICK_IMAGE_REQUEST = 1;
    @BindView(R.id.toolbar_layout)
    Toolbar mToolbar;
    @BindView(R.id.operator_image_profile)
    CircleImageView circleImageView;
    @BindView(R.id.profile_bottom_sheet)
    BottomSheetLayout bottomSheetLayout;

    @BindView(R.id.operator_full_name)
    TextView operatorFullName;
    @BindView(R.id.operator_id)
    TextView operatorID;
    @BindView(R.id.radio_xmpp_status)
    RadioGroup radioGroup;
    @BindView(R.id.radio_online)
    RadioButton rbOnline;
    @BindView(R.id.radio_busy)
    RadioButton rbBusy;
    @BindView(R.id.radio_offline)
    RadioButton rbOffline;
    @BindView(R.id.radio_server_offline)
    RadioButton rbServerOffline;

    private ProgressDialog progressDialog;

    /**
     * Created in onCreate; it holds this activity only through a weak reference.
     */
    private ProfilePresenter presenter;
    /**
     * Recreated on each onStart and unregistered on each onStop, so it is only valid while the
     * activity is started, which is also the only time the event handlers below receive events.
     */
    private ViewOperation viewOperation;
    /**
     * Maps the checked button's label to a confirmation sheet with a matching coloured message.
     * The label must equal an _XmppSatus constant name, because the sheet's confirm button passes
     * it to valueOf. Any other label opens no sheet.
     */
    private RadioGroup.OnCheckedChangeListener rbChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
            // The id passed in is the id of the newly checked button.
            RadioButton radioButton = findViewById(i);
            final String status = radioButton.getText().toString();
            switch (status) {
                case "Online":
                    bottomSheetLayout.showWithSheetView(getBottomView(status, "<font color='#27D34D'>You have about to change your status to Online. You will receive new chat requests and visit notifications. Please confirm.</font>"));
                    break;
                case "Busy":
                    bottomSheetLayout.showWithSheetView(getBottomView(status, "<font color='#FF9D2F'>You have about to change your status to Busy. You will not receive new chat requests. You can continue existing chats and receive visit notifications.  Please confirm.</font>"));
                    break;
                case "Offline":
                    bottomSheetLayout.showWithSheetView(getBottomView(status, "<font color='#939393'>You have about to change your status to Offline. This will end all live chats. You will not receive new chat requests or visit notifications.  Please confirm.</font>"));
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.title_profile));

        // Storage managers come from the factory keyed by type and are cast to the concrete
        // classes the presenter needs.
        ChatStorageHelper chatStorageHelper = (ChatStorageHelper) StorageFactory.getStorageManager(_StorageType.CHAT);
        UserStorage userStorage = (UserStorage) StorageFactory.getStorageManager(_StorageType.USER);
        presenter = new ProfilePresenter(this, this, userStorage, chatStorageHelper);


        // Calling onResume when the sheet closes redraws the screen from the stored user info. A
        // cancelled sheet therefore puts the radio selection back on the last saved status, and a
        // confirmed change shows the status the presenter has just stored.
        bottomSheetLayout.addOnSheetDismissedListener(new OnSheetDismissedListener() {
            @Override
            public void onDismissed(BottomSheetLayout bottomSheetLayout) {
                onResume();
            }
        });
    }

    /**
     * Builds the confirmation sheet, with the status label as the title and the description parsed
     * as HTML so its font colour tags take effect. It is inflated against the sheet for layout
     * params but not attached, because showWithSheetView attaches it.
     */
    private View getBottomView(final String title, String description) {
        final View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.bottomsheet_change_status, bottomSheetLayout, false);
        ((TextView) view.findViewById(R.id.bs_txt_title)).setText(title);
        ((TextView) view.findViewById(R.id.bs_txt_info)).setText(Html.fromHtml(description));
        ((TextView) view.findViewById(R.id.bs_txt_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: the title "Busy" gives _XmppSatus.Busy, and that constant's getValue()
                // is the code the presenter sends to the server.
                _XmppSatus _xmppSatus = _XmppSatus.valueOf(title);
                presenter.changeOperatorStatus(_xmppSatus.getValue());
            }
        });
        return view;
    }

    /**
     * Checks the button that matches the stored status. The listener is removed first so this
     * programmatic check does not open a confirmation sheet, and it is put back afterwards for
     * user taps. A status that matches none of the four leaves the selection unchanged.
     */
    private void restoreLastStatus(UserInfo userInfo) {
        radioGroup.setOnCheckedChangeListener(null);
        int status = userInfo.UserInfo.XmppStatus.getValue();
        if (status == _XmppSatus.Online.getValue()) {
            rbOnline.setChecked(true);
        } else if (status == _XmppSatus.Busy.getValue()) {
            rbBusy.setChecked(true);
        } else if (status == _XmppSatus.Offline.getValue()) {
            rbOffline.setChecked(true);
        } else if (status == _XmppSatus.ServerOffline.getValue()) {
            rbServerOffline.setChecked(true);
        }
        radioGroup.setOnCheckedChangeListener(rbChangeListener);
    }

    /**
     * A null user info leaves every view as it was.
     */
    private void initApp(UserInfo userInfo) {
        if (userInfo != null) {
            String fullName = userInfo.UserInfo.Name.toString();
            String imageUrl = userInfo.UserInfo.ImageURL;
            String oprId = userInfo.UserInfo.Username;

            // Both the disk and memory caches are skipped, so the picture is fetched from its URL
            // on every call and a newly uploaded picture shows at once.
            RequestOptions placeholderRequest = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.img_operator_gen_colored)
                    .skipMemoryCache(true);

            Glide.with(this).load(imageUrl).apply(placeholderRequest).into(circleImageView);
            operatorFullName.setText(fullName);
            operatorID.setText(oprId);

            restoreLastStatus(userInfo);
        }
    }

    @OnClick(R.id.upload_pic)
    public void onUploadClick(View imageView) {
        requestStoragePermissions();
    }

    private void showFileChooser() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
    }

    @AfterPermissionGranted(RC_STORAGE_PERM)
    private void requestStoragePermissions() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            showFileChooser();
        } else {
            EasyPermissions.requestPermissions(this, "Please allow to read storage",
                    RC_STORAGE_PERM, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result to EasyPermissions is what lets it trigger the
        // @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks, other request codes and results without a Uri.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK
                && data != null && data.getData() != null) {

            Uri uri = data.getData();
            File file = FileUtils.getFile(this, uri);

            // Integer division truncates: 4,195,327 bytes gives 4096 KB and is accepted, while
            // 4,195,328 bytes gives 4097 KB and is rejected.
            long fileSize = file.length() / 1024;  // file size in KB

            if (fileSize > (4 * 1024)) {
                showMessage("File size should be less than 4MB");
            } else {
                // The presenter resolves the file from the Uri again to build the upload.
                presenter.uploadProfile(uri);
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow behaves like Back, and every item is reported as handled because both paths
        // return true.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return true;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignalRData(IMessageContract messageContract) {
        viewOperation.processSignalRDataForView(messageContract);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        viewOperation.generalEvent(event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // viewOperation is assigned before registering with EventBus, so no event reaches the
        // handlers while it is still null.
        viewOperation = new ViewOperation(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering here pairs with the registration in onStart, so the activity gets no
        // events while it is stopped.
        viewOperation.unregister();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The application's foreground flag stays false between onPause and the next onResume.
        CWApplication.getInstance().setApplicationForeground(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CWApplication.getInstance().setApplicationForeground(true);
        // Runs on every resume and also whenever the status sheet closes, so the name, picture and
        // status always reflect the stored user info.
        initApp(CWApplication.getInstance().getUserInfo());
    }


    @Override
    public void showLoadingProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        if (progressDialog.isShowing()) {
            progressDialog.setMessage(message);
        } else {
            progressDialog.setMessage(message);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        // Does nothing if no dialog has been created yet.
        if (progressDialog != null) progressDialog.dismiss();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void refreshImage(String url) {
        // With the disk cache off and animation and transformation skipped, the new picture
        // replaces the old one directly, with no fade.
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.ico_image_placeholder)
                .dontAnimate()
                .dontTransform();

        Glide.with(ProfileActivity.this).load(url).apply(requestOptions).into(circleImageView);
    }

    @Override
    public void dismissSheet() {
        // The presenter calls this after a status change ends. The dismissal then fires the
        // listener set in onCreate, which redraws the status.
        bottomSheetLayout.dismissSheet();
    }

}
