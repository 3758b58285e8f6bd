/*
 * Runs the server work for the profile screen and reports progress and results to the view through
 * IProfileView. A picture upload is a chain of three calls: the file goes up as a multipart part,
 * the returned URL is sent with the operator's username, and then the URL's file name is sent with
 * the auth token, with the URL already saved to the stored user info. A status change sends the
 * new code, then stores it and, when going offline, ends live chats. The view is held weakly, so
 * callbacks that find it gone skip the screen updates.
 */
package com.minomex.www.carchat.UI.Profile;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.minomex.www.carchat.CoreP.IWebCallback;
import com.minomex.www.carchat.CoreX.CWApplication;
import com.minomex.www.carchat.Message.ReadyToChat;
import com.minomex.www.carchat.Models.CC24WebResponse;
import com.minomex.www.carchat.Models.Operator.UserInfo;
import com.minomex.www.carchat.Models._Enum._ChatStatus;
import com.minomex.www.carchat.Models._Enum._ConferenceMode;
import com.minomex.www.carchat.Models._Enum._XmppSatus;
import com.minomex.www.carchat.Storage.Chat.ChatStorageHelper;
import com.minomex.www.carchat.Storage.User.UserStorage;
import com.minomex.www.carchat.Utils.FileUtils;
import com.minomex.www.carchat.Utils.StatusCode;

import java.io.File;
import java.lang.ref.WeakReference;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ProfilePresenter {
    private static final String TAG = "ProfilePresenter";
    private ChatStorageHelper chatStorageHelper;
    private UserStorage userStorage;
    private ProfileTask profileTask;
    /**
     * Weak, so a pending server callback does not keep a closed activity in memory.
     */
    private WeakReference<ProfileContract.IProfileView> view;
    private Context context;

    public ProfilePresenter(ProfileContract.IProfileView view, Context context, UserStorage userStorage, ChatStorageHelper chatStorageHelper) {
        this.view = new WeakReference<>(view);
        profileTask = new ProfileTask();
        this.chatStorageHelper = chatStorageHelper;
        this.userStorage = userStorage;
        this.context = context;
    }

    public void uploadProfile(Uri uri) {
        // The form field is named "photo", and the body is sent as image/jpeg whatever the picked
        // file's type.
        MultipartBody.Part body = prepareFilePart("photo", uri, context);
        view.get().showLoadingProgress("Uploading to server...");

        profileTask.uploadToServer(body, new IWebCallback() {
            @Override
            public void onSuccess(CC24WebResponse response) {
                String url = response == null ? null : response.Data;
                // Missing or empty Data means no URL came back and is treated as a failed upload.
                if (url != null && !url.equals("")) {
                    // Double quotes are stripped from the returned data, so a value of pic.jpg
                    // wrapped in quotes becomes pic.jpg.
                    url = url.replace("\"", "");
                    onProfileToServerPass(url);
                } else {
                    ProfileContract.IProfileView v = view.get();
                    if (v != null) {
                        v.hideProgress();
                        v.showMessage("Unable to upload");
                    }
                }
            }

            @Override
            public void onFailed(String webMessage) {
                ProfileContract.IProfileView v = view.get();
                if (v != null) {
                    v.hideProgress();
                    v.showMessage(webMessage);
                }
            }
        });
    }

    private MultipartBody.Part prepareFilePart(String partName, Uri fileUri, Context context) {
        File file = FileUtils.getFile(context, fileUri);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
        // The name sent with the part is the local file's name.
        return MultipartBody.Part.createFormData(partName, file.getName(), requestBody);
    }

    private void onProfileToServerPass(String url) {
        // Without a screen the chain goes on, so the new picture still takes effect.
        ProfileContract.IProfileView v = view.get();
        if (v != null) {
            v.showLoadingProgress("Setting up profile...");
        }
        // The username comes from the application's user info, not from the storage passed to the
        // constructor.
        profileTask.profileToServer(url,
                CWApplication.getInstance().getUserInfo().UserInfo.Username,
                new ProfileContract.IProfileToServerCallback() {
                    @Override
                    public void onSuccess(String url) {
                        onProfileToUploaderPass(url);
                    }

                    @Override
                    public void onFailed(String msg) {
                        ProfileContract.IProfileView v = view.get();
                        if (v != null) {
                            v.hideProgress();
                            v.showMessage(msg);
                        }
                    }
                });
    }

    private void onProfileToUploaderPass(final String url) {
        ProfileContract.IProfileView v = view.get();
        if (v != null) {
            v.showLoadingProgress("Almost done...");
        }
        // Takes the text after the last slash, so a/b/pic.jpg gives pic.jpg, and a URL with no
        // slash is used whole because lastIndexOf returns -1.
        String fileName = url.substring(url.lastIndexOf('/') + 1, url.length());
        Log.d(TAG, "onProfileToUploaderPass: URL: " + url);

        UserInfo userInfo = CWApplication.getInstance().getUserInfo();
        // The new URL is stored locally before the name update is sent, so it stays stored
        // whatever that last call returns.
        userInfo.UserInfo.ImageURL = url;
        userStorage.storeUserInfo(userInfo);

        profileTask.updateProfileName(userStorage.getAuthToken(), fileName, new IWebCallback() {
            @Override
            public void onSuccess(CC24WebResponse response) {
                ProfileContract.IProfileView v = view.get();
                if (v == null) {
                    return;
                }
                v.hideProgress();
                // Success needs the response's StatusCode to equal StatusCode.OK. Otherwise the
                // old picture stays on screen.
                if (response != null && response.StatusCode == StatusCode.OK) {
                    v.showMessage("Profile picture changed");
                    v.refreshImage(url);
                } else {
                    v.showMessage("Unable to upload");
                }
            }

            @Override
            public void onFailed(String webMessage) {
                ProfileContract.IProfileView v = view.get();
                if (v != null) {
                    v.hideProgress();
                    v.showMessage("Unable to upload");
                }
            }
        });
    }


    public void changeOperatorStatus(final int statusCode) {
        // statusCode is used directly as an index into _XmppSatus.values(), both here for the
        // progress text and below for the stored status.
        String statusText = _XmppSatus.values()[statusCode].getDescription();
        view.get().showLoadingProgress("Changing status to " + statusText + "...");
        profileTask.changeOperatorStatus(userStorage.getAuthToken(), statusCode, new IWebCallback() {
            @Override
            public void onSuccess(CC24WebResponse response) {
                // Without a screen only the new status is stored.
                ProfileContract.IProfileView v = view.get();
                if (v != null) {
                    v.hideProgress();
                }
                if (response == null) {
                    if (v != null) {
                        v.showMessage("Unable to change status");
                    }
                    return;
                }
                // A StatusCode of 1 counts as success. The new status is then written both to
                // storage and to the application object, so the next onResume shows it.
                if (response.StatusCode == 1) {
                    _XmppSatus newXmppStatus = _XmppSatus.values()[statusCode];

                    UserInfo userInfo = CWApplication.getInstance().getUserInfo();
                    userInfo.UserInfo.XmppStatus = newXmppStatus;
                    userStorage.storeUserInfo(userInfo);
                    CWApplication.getInstance().setUserInfo(userInfo);

                    if (userInfo.UserInfo.XmppStatus == _XmppSatus.Offline) {
                        /* going offline ends every live chat that is not taken over */
                        for (ReadyToChat receivedChat : chatStorageHelper.getAllStartChat()) {
                            // A chat is ended only when its stored status is InChat and its
                            // conference mode text differs from TakeOver. Each ended chat also has
                            // its pending notification cleared.
                            if (chatStorageHelper.getChatStatus(receivedChat.chatId) == _ChatStatus.InChat &&
                                    !chatStorageHelper.getConferenceMode(receivedChat.chatId).equals(_ConferenceMode.TakeOver.toString())) {
                                Log.d(TAG, "onResponse: ---cs: ended");
                                chatStorageHelper.setChatStatus(receivedChat.chatId, _ChatStatus.Ended);
                                chatStorageHelper.clearNotificationMessage(receivedChat.chatId);
                            }
                        }
                    }
                    if (v != null) {
                        v.showMessage("You are " + newXmppStatus.getDescription());
                    }
                } else if (v != null) {
                    v.showMessage("Unable to change status");
                }
                // The sheet closes after both accepted and rejected responses, but not after a
                // null response, which returns earlier.
                if (v != null) {
                    v.dismissSheet();
                }
            }

            @Override
            public void onFailed(String webMessage) {
                ProfileContract.IProfileView v = view.get();
                if (v != null) {
                    v.hideProgress();
                    v.showMessage("Unable to change status");
                    // Closing the sheet makes the activity redraw, so the selection goes back to
                    // the status that is still stored.
                    v.dismissSheet();
                }
            }
        });
    }
}
