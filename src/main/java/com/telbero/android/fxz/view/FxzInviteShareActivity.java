/*
 * Shows an invite poster with the saved user's share code and a QR code fetched from the server,
 * and lets the user share or save a snapshot of that poster. onCreate first runs initView, which
 * binds the views, builds the ShareBean and wires the channel clicks, and then runs doPosterShare,
 * which requests the QR image URL and loads it with Glide into mQRCodeView. Each channel click
 * captures mPosterView as a bitmap at that moment, so the image shows whatever the QR request has
 * drawn by then. mShareBean is the state shared between setup and the click handler.
 */
package com.telbero.android.fxz.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welnelin.android.arch.platform.executor.TaskExecutors;
import com.welnelin.android.arch.tracker.TrackerActivity;
import com.welnelin.android.common.utils.IOUtil;
import com.telbero.android.AiQGApplication;
import com.telbero.android.R;
import com.telbero.android.common.ApiManager;
import com.telbero.android.common.ApiResultListener;
import com.telbero.android.common.share.ShareBean;
import com.telbero.android.common.share.SharePoster;
import com.telbero.android.common.share.event.ShareGetEvent;
import com.telbero.android.model.AppConfig;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.ShareConfig;
import com.telbero.android.model.User;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.user.model.UserInfo;
import com.telbero.android.utils.FastClickUtils;
import com.telbero.android.utils.bitmap.BitmapUtils;
import com.telbero.android.utils.share.WeChatUtils;
import com.telbero.android.widget.LoadingDialog;
import com.telbero.android.widget.ShareChannelLayout;
import com.telbero.android.widget.SimpleToolbar;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

/***
 * 海报分享
 */
public class FxzInviteShareActivity extends TrackerActivity {

    /**
     * The view fields are found in initView, so they stay null until onCreate has run it.
     */
    public SimpleToolbar mToolbar;
    public View mPosterView;
    public ImageView mQRCodeView;
    public TextView mShareCodeView;
    public ShareChannelLayout mShareChannelLayout;
    public ShareBean mShareBean;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fxz_invite_share);

        // initView must run before doPosterShare because the Glide callback writes the loaded
        // bitmap into mQRCodeView.
        initView();
        doPosterShare();
    }

    private void initView() {
        mToolbar = findViewById(R.id.tool_bar);
        mPosterView = findViewById(R.id.sdk_h250_banner);
        mQRCodeView = findViewById(R.id.qr_code_iv);
        mShareCodeView = findViewById(R.id.share_code_tv);
        mShareChannelLayout = findViewById(R.id.share_channel_layout);

        mToolbar.setInnerText("海报推广");
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The bean is built once and stored in mShareBean; the click handler reaches the same
        // object through both the local shareBean and mShareBean.
        final ShareBean shareBean = new ShareBean();
        shareBean.title = "价格你做主";
        shareBean.desc = "自购省钱推广赚钱";
        shareBean.image = "";
        shareBean.dialogTitle = "分享更优惠";
        shareBean.dialogDesc = "与好友分享超值套餐，成为美食家还能立即赚佣金哦~";
        UserInfo userInfo = UserInfo.getSavedUserInfo();
        // The share code is set only when saved user info exists; otherwise the layout's own text
        // for this view stays.
        if (userInfo != null) {
            mShareCodeView.setText(String.format("邀请码：%s", userInfo.getShareCode()));
        }
        final ShareConfig shareConfig = AppConfig.getShareConfig();
        // The mini branch needs a non-null config with isMini true; in every other case the bean
        // gets a fresh wechat ShareBean instead of a mini id and path.
        if (shareConfig != null && shareConfig.isMini()) {
            shareBean.setMini(shareConfig.isMini());
            shareBean.userName = shareConfig.getMiniId();
            // The detail path gets an empty item id and the logged-in user's share code, or null
            // when nobody is logged in.
            shareBean.path = shareConfig.getFxzItemDetailPath("", User.getLoggedInUser() != null ? User.getLoggedInUser().shareCode : null);
        } else {
            shareBean.wechat = new ShareBean();
        }
        shareBean.extras = new HashMap<>();
        shareBean.extras.put("image", shareBean.image);
        shareBean.extras.put("qrcode", "");
        mShareBean = shareBean;

        // Channels are passed as one comma-separated string, and the clicked IconItem's type picks
        // the branch of the switch below.
        mShareChannelLayout.showChannels("poster", shareBean, "poster_save,weixin,weixin_timeline", new ShareChannelLayout.OnItemClickListener() {
            @Override
            public void onItemClick(String scene, ShareChannelLayout.IconItem shareItem) {
                // A click rejected as too fast returns before the switch, so it sends no share
                // event.
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                // A type other than 0, 1 or 7 matches no case but still reaches the share event
                // below.
                switch (shareItem.type) {
                    case 0:
                        try {
                            shareBean.wechat = new ShareBean();
                            // If the capture is null or recycled nothing is shared, yet the branch
                            // ends with break, so the share event is still sent.
                            Bitmap bmp = BitmapUtils.captureView(mPosterView);
                            if (bmp != null && !bmp.isRecycled()) {
                                String path = com.telbero.android.common.share.BitmapUtils.saveBitmap(FxzInviteShareActivity.this, bmp);
                                // When saveBitmap returns an empty path the bitmap itself is
                                // handed to shareImage instead of a file path; this case passes
                                // false as the last argument.
                                if (TextUtils.isEmpty(path)) {
                                    WeChatUtils.getInstance(FxzInviteShareActivity.this)
                                            .shareImage(mShareBean.title, mShareBean.getDesc(), bmp, false);
                                } else {
                                    WeChatUtils.getInstance(FxzInviteShareActivity.this)
                                            .shareImageFile(mShareBean.title, mShareBean.getDesc(), path, false);
                                }
                            }
                        } catch (Throwable t) {
                            // Failures here are logged and shown in a toast, and no share event is
                            // sent for them.
                            t.printStackTrace();
                            ToastUtils.showDefaultToast("分享失败：" + t.getMessage());
                            return;
                        }
                        break;
                    case 1:
                        try {
                            // Same flow as case 0 except that shareBean.wechat is not reset and
                            // true is passed as the last argument.
                            Bitmap circleBmp = BitmapUtils.captureView(mPosterView);
                            if (circleBmp != null && !circleBmp.isRecycled()) {
                                String path = com.telbero.android.common.share.BitmapUtils.saveBitmap(FxzInviteShareActivity.this, circleBmp);
                                if (TextUtils.isEmpty(path)) {
                                    WeChatUtils.getInstance(FxzInviteShareActivity.this)
                                            .shareImage(mShareBean.title, mShareBean.getDesc(), circleBmp, true);
                                } else {
                                    WeChatUtils.getInstance(FxzInviteShareActivity.this)
                                            .shareImageFile(mShareBean.title, mShareBean.getDesc(), path, true);
                                }
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                            ToastUtils.showDefaultToast("分享失败：" + t.getMessage());
                            return;
                        }

                        break;
                    case 7:
                        // A null capture makes compress throw; the catch below reports it, so
                        // neither the success toast nor the dialog appears.
                        final Bitmap captuebt = BitmapUtils.captureView(mPosterView);
                        File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                        // The name carries a timestamp to the second (14 digits), so two saves
                        // within the same second write the same file.
                        final File destFile = new File(root, String.format(Locale.CHINA, "iqg_share_%s.png", new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(System.currentTimeMillis())));
                        FileOutputStream os = null;
                        try {
                            os = new FileOutputStream(destFile);
                            captuebt.compress(Bitmap.CompressFormat.PNG, 100, os);
                            os.flush();
                            // Scanning the new file makes it visible to gallery apps; no
                            // completion callback is given.
                            MediaScannerConnection.scanFile(FxzInviteShareActivity.this, new String[]{destFile.getPath()}, new String[]{"*/*"}, null);
                            ToastUtils.showDefaultToast("图片已保存至相册");
                            // The positive button fires an ACTION_VIEW intent for a custom scheme
                            // URI; if no app handles it, startActivity throws and the catch shows
                            // a toast. The negative button has no listener and only dismisses.
                            new AlertDialog.Builder(FxzInviteShareActivity.this).setTitle("保存成功").setMessage("现在就打开微信分享吧~").setPositiveButton("好", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse("weixin://com."));
                                        startActivity(intent);
                                    } catch (Throwable t) {
                                        ToastUtils.showDefaultToast("打开微信失败");
                                    }

                                }
                            }).setNegativeButton("不允许", null).show();
                        } catch (Throwable t) {
                            t.printStackTrace();
                            ToastUtils.showDefaultToast("图片保存失败");
                        } finally {
                            // The finally block runs on success and failure alike, closing the
                            // stream and recycling the capture, which the dialog does not use.
                            if (os != null) {
                                IOUtil.closeQuietly(os);
                            }
                            try {
                                if (captuebt != null && !captuebt.isRecycled()) {
                                    captuebt.recycle();
                                }
                            } catch (Throwable t) {
                                // ignore recycle failures
                            }
                        }
                        break;
                }
                // Saving (type 7) never sends the share event; cases 0 and 1 also skip it when
                // their catch returns.
                if (shareItem.type != 7) {
                    ShareGetEvent.send(mShareBean.sourceType, String.valueOf(mShareBean.id));
                }
            }
        });
    }

    /**
     * The loading dialog is built on the application's top activity, which need not be this one
     * while onCreate runs; with no top activity there is no dialog and every dismiss below is
     * skipped.
     */
    private void doPosterShare() {
        Context context = AiQGApplication.getInstance().getTopActivity();
        final LoadingDialog loadingDialog = context != null ? LoadingDialog.createDialog(AiQGApplication.getInstance().getTopActivity()) : null;
        if (loadingDialog != null) {
            loadingDialog.show();
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("type", "5");
        final User currentUser = User.getLoggedInUser();
        // Without a logged-in user the request goes out with no userId.
        if (currentUser != null)
            params.put("userId", String.valueOf(currentUser.id));
        // The response is parsed into SharePoster, and onResult receives it wrapped in an
        // Envelope.
        ApiManager.get2("v4/open/common/getshareqrimg", params, new ApiResultListener<SharePoster>() {
            @Override
            public void onResult(Envelope<SharePoster> response) {
                // Both the success flag and non-null data are required; otherwise the dialog is
                // dismissed and the server's message is shown.
                if (response.isSuccess() && response.data != null) {
                    // Glide is bound to the top activity when one was found, else to the
                    // application context, which ties the request's lifetime to that context.
                    RequestBuilder<Bitmap> requestBuilder = Glide.with(context != null ? context : FxzInviteShareActivity.this.getApplicationContext()).asBitmap();
                    requestBuilder.load(response.data.getQrCode());
                    requestBuilder.listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            ToastUtils.showDefaultToast("图片下载失败");
                            // Returning false lets Glide go on to report the failure to the
                            // target, after the toast is shown.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(final Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            // The bitmap is posted to the main-thread executor so the ImageView is
                            // only touched on the UI thread, whichever thread delivers this
                            // callback.
                            TaskExecutors.getInstance().getMainThreadExecutor().execute(new Runnable() {
                                @Override
                                public void run() {
                                    mQRCodeView.setImageBitmap(bitmap);
                                }
                            });
                            // Returning true keeps the resource from being passed to the target;
                            // nothing reads the future returned by submit.
                            return true;
                        }
                    });
                    // submit asks for a 500 by 500 pixel bitmap with no view target, so the result
                    // arrives only through the listener above.
                    requestBuilder.submit(500, 500);
                } else {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    ToastUtils.showDefaultToast(response.message);
                }
            }
        }, SharePoster.class);
    }
}
