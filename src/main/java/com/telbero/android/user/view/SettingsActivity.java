/*
 * Settings screen that shows the logged-in user's avatar, ID, nickname and saved WeChat ID, and
 * handles avatar change, logout, nickname editing, a store review link and an update check.
 * onCreate binds the views once, while initData re-reads the user and rebuilds texts and click
 * listeners on every create and resume, so returning from another screen shows current data.
 * Changing the avatar runs as a chain: a choice dialog, then camera or gallery through AlbumUtils,
 * then onActivityResult crops or reads the file, then processUpdateAvatar uploads it and posts the
 * URL to the profile API before refreshing again. The camera and crop Uris survive recreation
 * through the saved instance state.
 */
package com.telbero.android.user.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.welnelin.android.arch.platform.update.UpdateManager;
import com.welnelin.android.arch.tracker.TrackerActivity;
import com.telbero.android.AiQGApplication;
import com.telbero.android.R;
import com.telbero.android.common.AlbumUtils;
import com.telbero.android.common.ApiManager;
import com.telbero.android.common.ApiResultListener;
import com.telbero.android.common.helper.UploadHelper;
import com.telbero.android.event.NotifyEvent;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.UpdateInfo;
import com.telbero.android.model.User;
import com.telbero.android.ui.activity.UpdateNicknameActivity;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.user.model.UserInfo;
import com.telbero.android.user.widget.TextArrowView;
import com.telbero.android.utils.DialogUtils;
import com.telbero.android.utils.image.ImageUtils;
import com.telbero.android.utils.share.WeChatUtils;
import com.telbero.android.utils.umeng.UmengEventWrapper;
import com.telbero.android.widget.LoadingDialog;
import com.telbero.android.widget.SimpleToolbar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SettingsActivity extends TrackerActivity implements View.OnClickListener {
    public SimpleToolbar mToolbar;
    public ImageView mAvatarView;
    public TextArrowView mNickNameView;
    public TextArrowView mWeixinIdView;
    public TextArrowView mSecurityView;
    public TextArrowView mAboutView;
    public TextArrowView mVersionView;

    public TextView mUserIdView;
    public View mLogoutBtn;
    public AlbumUtils mAlbumUtils;
    /**
     * Uri of the cropped image, set when the camera result arrives and read when the crop result
     * arrives; saved under "crop_uri" so the second step still finds it if the activity is
     * recreated in between.
     */
    public Uri mCropUri;
    public LoadingDialog mLoadingDialog;
    /**
     * Camera output Uri restored from saved state; used only when mAlbumUtils is null, which is
     * the case after recreation because mAlbumUtils is created only by an avatar tap.
     */
    private Uri mOutputUri;

    /**
     * Request code for the nickname editor; a RESULT_OK with this code makes onActivityResult call
     * initData so the new nickname shows.
     */
    public static final int BIND_PHONE_CODE = 2222;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before the views and data are set up, so a camera or crop result delivered
        // after recreation can still find its Uris.
        if (savedInstanceState != null) {
            mCropUri = savedInstanceState.getParcelable("crop_uri");
            mOutputUri = savedInstanceState.getParcelable("output_uri");
        }
        setContentView(R.layout.activity_settings);
        // Created before any click handler can run, because the update check and the avatar upload
        // show and dismiss it.
        mLoadingDialog = LoadingDialog.createDialog(this);
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reading on every resume refreshes the screen after returning from any other screen
        // that changed the user.
        initData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("crop_uri", mCropUri);
        // Prefers the live AlbumUtils value, since a new camera request sets it; falls back to the
        // restored value so a second recreation does not lose it.
        outState.putParcelable("output_uri", mAlbumUtils != null ? mAlbumUtils.getOutputUri() : mOutputUri);
    }

    /**
     * Reads the logged-in user and the saved UserInfo on each call and rebuilds every label and
     * listener; nothing is cached between calls, so calling it again is how the screen is
     * refreshed.
     */
    private void initData() {
        User user = User.getLoggedInUser();
        if (user != null && !TextUtils.isEmpty(user.headUrl)) {
            ImageUtils.getInstance().displayImage(mAvatarView, user.headUrl);
        } else {
            mAvatarView.setImageResource(R.mipmap.default_head_img);
        }

        // Avatar taps are enabled only with a user; the null listener clears one set by an earlier
        // call after the user is gone.
        if (user != null) {
            mLogoutBtn.setVisibility(View.VISIBLE);
            mAvatarView.setOnClickListener(this);
        } else {
            mLogoutBtn.setVisibility(View.GONE);
            mAvatarView.setOnClickListener(null);
        }

        // An id of 0 counts as absent and leaves the text empty; for example id 123 shows
        // "ID:123".
        if (user != null && user.id != 0) {
            mUserIdView.setText(String.format("ID:%s", user.id));
        } else {
            mUserIdView.setText("");
        }

        mNickNameView.setContent("昵称：", user == null || user.nickName == null ? "" : user.nickName, true);
        UserInfo userInfo = UserInfo.getSavedUserInfo();
        // Falls back to the placeholder when there is no saved UserInfo or it has no WeChat ID.
        String weixinId = userInfo != null && userInfo.getWechatId() != null ? userInfo.getWechatId() : "未填写";
        mWeixinIdView.setContent("我填写的微信号", weixinId, false);
        mSecurityView.setContent("账户安全", "", true);
        mAboutView.setContent("关于爱抢购", "", true);
        mVersionView.setContent("当前版本", "6.3.1", false);
        mAboutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsActivity.this, AboutActivity.class));
            }
        });

        mLogoutBtn.setVisibility(View.VISIBLE);
        // The logout button's final visibility is decided here: visible with a user, gone without
        // one, matching the earlier check above.
        if (user != null) {
            // Set only when a user exists and not cleared otherwise; the isLogined check inside
            // keeps a listener left from an earlier call from opening the screen once logged out.
            mSecurityView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!User.isLogined()) {
                        return;
                    }
                    startActivity(new Intent(SettingsActivity.this, AccountSecurityActivity.class));
                }
            });

            mLogoutBtn.setVisibility(View.VISIBLE);
            mLogoutBtn.setOnClickListener(this);

        } else {
            mLogoutBtn.setVisibility(View.GONE);
        }
        mNickNameView.setOnClickListener(this);
        mWeixinIdView.setOnClickListener(this);
        mVersionView.setOnClickListener(this);
    }

    /**
     * Must run after setContentView and before initData, since initData dereferences every view
     * found here.
     */
    private void initView() {
        mToolbar = findViewById(R.id.toolbar);
        mAvatarView = findViewById(R.id.iv_avatar);
        mNickNameView = findViewById(R.id.tav_nickname);
        mWeixinIdView = findViewById(R.id.tav_weixin_id);
        mSecurityView = findViewById(R.id.tav_account_security);
        mAboutView = findViewById(R.id.aaboutview);
        mVersionView = findViewById(R.id.aupdateview);
        mLogoutBtn = findViewById(R.id.logout);
        mUserIdView = findViewById(R.id.user_id);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mToolbar.setInnerText("设置");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_avatar:
                // Login is rechecked at tap time; a new AlbumUtils is made for each dialog so its
                // output Uri belongs to this request.
                if (User.getLoggedInUser() != null) { //check login
                    mAlbumUtils = new AlbumUtils();

                    String[] items;
                    if (User.haveHead()) {
                        items = getResources().getStringArray(R.array.select_avatar_after_bind);
                    } else {
                        items = getResources().getStringArray(R.array.select_avatar);
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                    builder.setTitle(getResources().getString(R.string.select_avatar));
                    // The index mapping must follow the order of the two string arrays: with an
                    // avatar, 0 is camera and 1 is gallery; without one, 0 sends a WeChat auth
                    // request and camera and gallery shift to 1 and 2.
                    builder.setItems(items, (dialog, which) -> {
                        if (User.haveHead()) {
                            switch (which) {
                                case 0:
                                    mAlbumUtils.takePhoto(SettingsActivity.this);
                                    break;
                                case 1:
                                    mAlbumUtils.pickImage(SettingsActivity.this);
                                    break;
                            }
                        } else {
                            switch (which) {
                                case 0:
                                    WeChatUtils.getInstance(SettingsActivity.this)
                                            .sendAuthRequest("telberoApp_bind");
                                    break;
                                case 1:
                                    mAlbumUtils.takePhoto(SettingsActivity.this);
                                    break;
                                case 2:
                                    mAlbumUtils.pickImage(SettingsActivity.this);
                                    break;
                            }
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    builder.show();
                }
                break;
            case R.id.logout:
                if (!User.isLogined()) {
                    return;
                }

                new AlertDialog.Builder(this).setMessage("确认退出登录？")
                        .setPositiveButton("退出登录", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The logout request is sent with no listener and not awaited; the
                                // local session is cleared, subscribers are told through EventBus
                                // that the user status changed, and the screen closes. Any
                                // exception is printed and leaves the screen open.
                                try {
                                    ApiManager.get2("api/user/logout", null,
                                            null, String.class);
                                    User.logout();
                                    User.clearUserInfo();
                                    EventBus.getDefault().post(new NotifyEvent(NotifyEvent.TYPE_USER_STATUS_CHANGED));
                                    finish();
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        }).setNegativeButton("取消", null).show();
                break;
            case R.id.tav_nickname:
                if (!User.isLogined()) {
                    return;
                }
                User user = User.getLoggedInUser();
                if (user == null) {
                    return;
                }
                // The current nickname is passed so the editor can prefill it; the result returns
                // under BIND_PHONE_CODE.
                Intent intent = new Intent(this, UpdateNicknameActivity.class);
                intent.putExtra("lastNickName", user.nickName);
                startActivityForResult(intent, BIND_PHONE_CODE);
                break;
            case R.id.tav_weixin_id:
                UserInfo userInfo = UserInfo.getSavedUserInfo();
                if (userInfo == null) {
                    return;
                }
                break;

            case R.id.base_line: // 爱去评价
                try {
                    // Opens this app's page in a store app through the market scheme; if no
                    // activity can handle it, startActivity throws and an error dialog shows
                    // instead. The review event is logged in both cases.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent openIntent = new Intent(Intent.ACTION_VIEW, uri);
                    openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(openIntent);
                } catch (Exception e) {
                    DialogUtils.showDialogByResId(this,
                            R.string.fail_h, R.string.fail_m);
                }
                UmengEventWrapper.onLikeUsToReview(this);
                break;
            case R.id.aupdateview:
                // The dialog is dismissed only inside the callback, so it stays up until the
                // server answers.
                if (mLoadingDialog != null) {
                    mLoadingDialog.show();
                }
                ApiManager.get2("api/update", new HashMap<>(), new ApiResultListener<UpdateInfo>() {
                    @Override
                    public void onResult(Envelope<UpdateInfo> envelope) {
                        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                            mLoadingDialog.dismiss();
                        }
                        // A failed request takes the same path as a null payload, so the user sees
                        // the latest-version message in either case.
                        if (!envelope.isSuccess()) {
                            processUpdate(null);
                            return;
                        }
                        UpdateInfo data = envelope.data;
                        processUpdate(data);
                    }
                }, UpdateInfo.class);
                break;
        }
    }

    /**
     * A null argument means there is nothing to offer and shows an OK-only dialog; otherwise the
     * server's title and description are shown.
     */
    private void processUpdate(final UpdateInfo updateInfo) {
        if (updateInfo == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle(R.string.update_title)
                    .setMessage(R.string.latest_version)
                    .setPositiveButton(R.string.alert_dialog_ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
            builder.show();
            return;
        }

        // Not cancelable, so back presses and outside taps cannot dismiss it; for a mandatory
        // update no cancel button is added, leaving OK, which starts the download, as the only way
        // out.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(updateInfo.title)
                .setMessage(updateInfo.description)
                .setCancelable(false)
                .setPositiveButton(R.string.alert_dialog_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Appending the current time in milliseconds gives each download
                                // its own file name, so repeated taps do not reuse one name.
                                new UpdateManager().startDownload(AiQGApplication.getInstance(), "爱抢购App",
                                        "iqg_update" + System.currentTimeMillis() + ".apk", updateInfo.apkUrl);
                            }
                        });
        if (!updateInfo.isUpdateMandatory) {
            builder.setNegativeButton(R.string.alert_dialog_cancel, null);
        }
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode != 21
                && requestCode != 18 // 拍照后进行裁剪
                && requestCode != 19
                && requestCode != 20 // 裁剪结果
                && requestCode != BIND_PHONE_CODE) {
            return;
        }

        // Request 18 starts the crop on the camera output; request 20 then reads mCropUri, and
        // request 21 reads a gallery pick from the intent.
        if (requestCode == 18) { // 拍照后进行裁剪
            // The crop result (20) reads the Uri stored here, so 18 and 20 must reach the same
            // instance. After recreation the output Uri comes from the saved state.
            mCropUri = AlbumUtils.cropPhoto(this, mAlbumUtils != null ? mAlbumUtils.getOutputUri() : mOutputUri);
        } else if (requestCode == 20) { // 裁剪结果
            // Only the first file is used; an empty list or a missing file ends silently with no
            // upload.
            ArrayList<File> files = AlbumUtils.getFilesFromUri(this, mCropUri);
            if (files == null || files.isEmpty()) {
                return;
            }

            File file = files.get(0);
            if (file == null || !file.exists()) {
                return;
            }

            processUpdateAvatar(file);
        } else if (requestCode == 21
                && data != null) {
            // The gallery result carries the picked image as the intent's data Uri, hence the null
            // check on data above.
            ArrayList<File> files = AlbumUtils.getFilesFromUri(this, data.getData());
            if (files == null || files.isEmpty()) {
                return;
            }
            File file = files.get(0);
            if (file == null || !file.exists()) {
                return;
            }

            processUpdateAvatar(file);
        } else if (requestCode == BIND_PHONE_CODE) {
            //绑定成功更新
            initData();
        }
    }

    private void processUpdateAvatar(File file) {
        // Skips the upload when the activity is finishing, so no loading dialog is shown on a
        // closing screen.
        if (isFinishing()) {
            return;
        }

        mLoadingDialog.show();
        // Two steps: upload the file to get a URL, then post that URL as newAvatar to the profile
        // API. The loading dialog is dismissed on each branch: here on upload failure, otherwise
        // in the profile callback.
        new UploadHelper().uploadFile(null, file, 0, new UploadHelper.OnFileUploadedListener() {
            @Override
            public void onFileUploaded(boolean status, String path, String url, JSONObject result) {
                if (status) {
                    ToastUtils.showMessageToast("图片上传成功");

                    HashMap<String, String> params = new HashMap<>();
                    params.put("newAvatar", url);
                    ApiManager.postForm("api/user/change_myprofile", params, new ApiResultListener<User>() {
                        @Override
                        public void onResult(Envelope<User> envelope) {
                            mLoadingDialog.dismiss();
                            if (envelope.isSuccess()) {
                                User user = envelope.data;
                                if (user != null) {
                                    // The old session is cleared and the returned user is
                                    // synchronized in its place, so initData below re-reads the
                                    // logged-in user and shows the new avatar.
                                    User.logout();
                                    user.synchronize();
                                }
                            } else {
                                ToastUtils.showMessageToast(envelope.message);
                            }
                            // Runs on success and failure alike, so the screen reflects whichever
                            // user is stored now.
                            initData();
                        }
                    }, User.class);
                } else {
                    mLoadingDialog.dismiss();
                    ToastUtils.showMessageToast("图片上传失败");
                }
            }
        });
    }
}
