/*
 * Shows the logged-in user's profile (avatar, nickname, phone, WeChat binding and id) and lets the
 * user change each part. Avatar changes run as a chain: the head dialog's choice reaches
 * onListItemSelected, which starts the camera (request 11) or gallery (request 12).
 * onActivityResult then passes the image to cropImage, and the Crop result goes to
 * uploadHeadImage, which sends a ChangeProfileRequest through RequestManager and refreshes the
 * labels once it answers. Nickname and phone-binding screens return with request 2222, which also
 * calls refreshUserInfo. A successful WeChat LoginEvent refreshes the labels and uploads the
 * WeChat head picture. photoUri is shared between launching the camera and reading its result.
 */
package com.telbero.android.ui.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.R;
import com.telbero.android.api.ChangeProfileRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.event.LoginEvent;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.User;
import com.telbero.android.ui.activity.LoginActivity;
import com.telbero.android.ui.activity.ResetPasswordActivity;
import com.telbero.android.ui.activity.UpdateNicknameActivity;
import com.telbero.android.ui.widget.HeadImageDialogFragment;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.VolleyErrorHandler;
import com.telbero.android.utils.bitmap.BitmapUtils;
import com.telbero.android.utils.image.ImageUtils;
import com.telbero.android.utils.share.WeChatUtils;
import com.soundcloud.android.crop.Crop;

import eu.inmite.android.lib.dialogs.IListDialogListener;

import java.io.File;

/**
 * Implements IListDialogListener so the avatar source dialog, which names this fragment as its
 * target, reports the chosen row to onListItemSelected.
 */
public class SettingsFragment extends BaseFragment implements IListDialogListener {
    @BindView(R.id.img_user_head)
    ImageView mImgUserHead;
    @BindView(R.id.layout_head)
    RelativeLayout mLayoutHead;
    @BindView(R.id.tv_nickname)
    TextView mTvNickname;
    @BindView(R.id.layout_nickname)
    RelativeLayout mLayoutNickname;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.layout_phone)
    RelativeLayout mLayoutPhone;
    @BindView(R.id.tv_wechat)
    TextView mTvWechat;
    @BindView(R.id.layout_wechat)
    RelativeLayout mLayoutWechat;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.tv_password)
    TextView tvPassword;
    /**
     * Set each time the camera is launched. It is read back for request 11 when the camera returns
     * no URI, and the image behind it is removed if the capture is cancelled.
     */
    private Uri photoUri;
    /**
     * Assigned in onViewCreated; uploadHeadImage dereferences it, so uploads depend on the view
     * having been created first.
     */
    private RequestManager requestManager;
    /**
     * Holds the view bindings from onCreateView so onDestroyView can release them.
     */
    private Unbinder unbinder;
    /**
     * Falls back to the default avatar drawable when loading fails. The null check matters because
     * the load can finish after onDestroyView has unbound and nulled mImgUserHead.
     */
    private ImageUtils.CallBack headImageCallback = new ImageUtils.CallBack() {
        @Override
        public void onSuccess() {

        }

        @Override
        public void onFailure() {
            if (mImgUserHead != null) {
                mImgUserHead.setImageResource(R.drawable.ic_user_default);
            }
        }
    };

    public static Fragment newInstance() {
        SettingsFragment fragment = new SettingsFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_usersetting, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The manager must be in place before any upload; refreshUserInfo then fills the freshly
        // bound views.
        requestManager = RequestManager.getInstance();
        refreshUserInfo();
    }

    /**
     * Rebuilds every label from User.getLoggedInUser. When WeChat is bound, the avatar uses the
     * user's own headUrl and falls back to the WeChat head URL if that is empty. When WeChat is
     * not bound and headUrl is empty, the image view is left as it is.
     */
    private void refreshUserInfo() {
        User loginUser = User.getLoggedInUser();
        if (User.isWechatBind()) {
            ImageUtils.getInstance().displayImage(mImgUserHead, !TextUtils.isEmpty(loginUser.headUrl) ?
                    loginUser.headUrl : User.getWechatOauth().getWechatUser().headUrl, ImageUtils.DisplayType.CIRCLE, headImageCallback);
        } else if (!TextUtils.isEmpty(loginUser.headUrl)) {
            ImageUtils.getInstance().displayImage(mImgUserHead, loginUser.headUrl, ImageUtils.DisplayType.CIRCLE, headImageCallback);
        }
        // A mobile of 0 means no phone is bound: the phone text is hidden and the password row
        // shows the bind tag. Otherwise a mobile of 12345 is shown as "12345" and the row offers a
        // password reset.
        if (loginUser.mobile == 0) {
            mTvPhone.setText(R.string.wechat_bind_tag);
            mTvPhone.setVisibility(View.GONE);
            tvPassword.setText(R.string.wechat_bind_tag);
        } else {
            mTvPhone.setVisibility(View.VISIBLE);
            mTvPhone.setText(String.valueOf(loginUser.mobile));
            tvPassword.setText(R.string.reset_password);
        }
        if (User.getWechatOauth() == null) {
            mTvWechat.setText(R.string.wechat_bind_tag);
        } else {
            mTvWechat.setText(User.getWechatOauth().getWechatUser().nickName);
        }
        // Appending "" turns the numeric id into the string argument the format resource expects.
        tvId.setText(getString(R.string.user_setting_id_format, loginUser.id + ""));
        mTvNickname.setText(loginUser.nickName);
    }

    @OnClick(R.id.layout_head)
    void changeHeadImg() {
        HeadImageDialogFragment.SimpleListDialogBuilder builder = HeadImageDialogFragment.createBuilder(getActivity(), getActivity().getSupportFragmentManager());
        // Request code 0 and setTargetFragment(this) route the selected row back to this
        // fragment's onListItemSelected.
        builder.setTitle(R.string.user_setting_change_head_title).setRequestCode(0).setTargetFragment(this).show();
    }

    @OnClick(R.id.layout_nickname)
    void changeNickName() {
        Intent intent = new Intent(getActivity(), UpdateNicknameActivity.class);
        // Passes the current nickname to the edit screen; its 2222 result makes onActivityResult
        // refresh the labels.
        intent.putExtra("lastNickName", User.getLoggedInUser().nickName);
        startActivityForResult(intent, 2222);
        ActivityTransitions.applyEnterTransition(getActivity());
    }

    @OnClick(R.id.layout_wechat)
    void bindWechat() {
        // Does nothing once WeChat is bound. The outcome of the auth request comes back as a
        // LoginEvent handled in onEvent.
        if (!User.isWechatBind()) {
            showProgressDialog(getString(R.string.login_in_progress));
            WeChatUtils.getInstance(getActivity()).sendAuthRequest("telberoApp_bind");
        }
    }

    @OnClick(R.id.layout_phone)
    void bindPhone() {
        // With no phone bound, LoginActivity opens in binding mode and its 2222 result refreshes
        // this screen. Otherwise the reset screen is started from the activity, so its 2227 result
        // reaches the activity's onActivityResult, not this fragment's.
        if (User.getLoggedInUser().mobile == 0) {
            Intent mobileBindIntent = new Intent(getActivity(), LoginActivity.class);
            mobileBindIntent.putExtra("BindViewTag", true);
            mobileBindIntent.putExtra("bingMobileTag", true);
            startActivityForResult(mobileBindIntent, 2222);
        } else {
            Intent mobileResetIntent = new Intent(getActivity(), ResetPasswordActivity.class);
            getActivity().startActivityForResult(mobileResetIntent, 2227);
            ActivityTransitions.applyEnterTransition(getActivity());
        }
    }

    @Override
    public void onListItemSelected(String s, int i) {
        // Row positions depend on User.haveHead. With a head the rows are 0 camera and 1 gallery;
        // without one they are 0 WeChat, 1 camera and 2 gallery, so the same action sits one index
        // lower when a head exists.
        if (User.haveHead()) {
            switch (i) {
                case 0:

                    Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // A new URI is created for every capture and passed as EXTRA_OUTPUT, so the
                    // camera writes the full image there rather than returning it in the result.
                    photoUri = BitmapUtils.createImageUri(getActivity());
                    takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    startActivityForResult(takePhotoIntent, 11);
                    break;
                case 1:
                    // ACTION_PICK can have no handler on a device; the fallback uses
                    // ACTION_GET_CONTENT under the same request code 12, so onActivityResult
                    // handles both alike.
                    try {
                        Intent pickIntent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(pickIntent, 12);
                    } catch (ActivityNotFoundException e) {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, 12);
                    }
                    break;
            }
        } else {
            switch (i) {
                case 0:
                    WeChatUtils.getInstance(getActivity()).sendAuthRequest("telberoApp_bind");
                    break;
                case 1:
                    Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    photoUri = BitmapUtils.createImageUri(getActivity());
                    takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    startActivityForResult(takePhotoIntent, 11);
                    break;
                case 2:
                    try {
                        Intent pickIntent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(pickIntent, 12);
                    } catch (ActivityNotFoundException e) {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, 12);
                    }
                    break;
            }
        }
    }

    /**
     * Crops the image to a square written to the fixed cache file "cropped", which each crop
     * overwrites. start(this) delivers the result to onActivityResult as Crop.REQUEST_CROP, and
     * uploadHeadImage later reads the same path.
     */
    public void cropImage(Uri source) {
        Uri destination = Uri.fromFile(new File(getActivity().getCacheDir(), "cropped"));
        new Crop(source).output(destination).asSquare().start(this);
    }

    @Override
    public void onEvent(LoginEvent event) {
        super.onEvent(event);
        if (event.success) {
            refreshUserInfo();
            ImageUtils.getInstance().loadBitmap(User.getWechatOauth().getWechatUser().headUrl, new ImageUtils.LoadCallBack() {
                @Override
                public void onFailed() {

                }

                @Override
                public void onLoaded(Bitmap bitmap) {
                    uploadHeadImage(null, bitmap);
                }
            });

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Checked before the RESULT_OK return so that a cancelled capture deletes the empty image
        // entry created for photoUri.
        if (resultCode == Activity.RESULT_CANCELED && requestCode == 11) {
            BitmapUtils.removeImage(getActivity(), photoUri);
        }
        if (resultCode != Activity.RESULT_OK) return;

        Bitmap bitMap;
        switch (requestCode) {
            case 11://相机
                // Some camera apps return their own URI in the result; otherwise the EXTRA_OUTPUT
                // location in photoUri holds the picture.
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        cropImage(uri);
                    } else {
                        cropImage(photoUri);
                    }
                } else {
                    cropImage(photoUri);
                }
                break;
            case 12:// 相册
                cropImage(data.getData());
                break;
            case Crop.REQUEST_CROP://裁剪结果
                // The bitmap extra may be absent; uploadHeadImage then decodes the cropped file
                // from the output URI instead.
                bitMap = (Bitmap) data.getExtras().get("data");
                Uri output = Crop.getOutput(data);
                uploadHeadImage(output, bitMap);
                break;
            // Returned by the nickname editor and by LoginActivity in binding mode.
            case 2222:
                refreshUserInfo();
                break;
        }
    }

    /**
     * Returns at once if the activity is gone or finishing. Without a bitmap, it decodes the cache
     * file "cropped" and, if that fails, the given URI. If both are null or decoding yields
     * nothing, no request is sent.
     */
    private void uploadHeadImage(Uri uri, Bitmap bitMap) {
        if (getActivity() == null || getActivity().isFinishing())
            return;
        if (bitMap == null && uri != null) {
            bitMap = BitmapUtils.decodeFile(new File(getActivity().getCacheDir(), "cropped").getPath());
            if (bitMap == null) {
                bitMap = BitmapUtils.decodeUri(getActivity(), uri);
            }
        }
        if (bitMap != null) {
            showProgressDialog(R.string.wechat_getting_user);
            ChangeProfileRequest request = new ChangeProfileRequest(new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The reply is an Envelope<User>. On success the stored user is cleared with
                    // logout and replaced by the returned user through synchronize, so
                    // refreshUserInfo then reads the new avatar and profile.
                    Envelope<User> envelope = new Gson().fromJson(response, new TypeToken<Envelope<User>>() {
                    }.getType());
                    if (envelope.isSuccess()) {
                        User user = envelope.data;
                        User.logout();
                        user.synchronize();
                    } else {
                        ToastUtils.show(envelope.status.message);
                    }
                    // Runs on success and failure alike. The getView check skips the refresh
                    // if the view was destroyed (and unbound) meanwhile.
                    delayedDismissAndPost(new Runnable() {
                        @Override
                        public void run() {
                            if (getView() != null) {
                                refreshUserInfo();
                            }
                        }
                    });
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The handler reports the Volley error; the empty Runnable only lets
                    // delayedDismissAndPost end the progress shown before the request.
                    VolleyErrorHandler.handleError(getActivity(), error);
                    delayedDismissAndPost(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            });
            // The avatar is attached to the request before it is queued.
            request.setAvatar(bitMap);
            requestManager.addRequest(request);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every bound view field, which is why the asynchronous callbacks check
        // for a null view before touching them.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Runnable is empty, so on returning here, for example from the camera or WeChat, only
        // delayedDismissAndPost's own work runs.
        delayedDismissAndPost(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
}
