/*
 * Builds and runs a bottom share sheet that offers WeChat friend, WeChat Moments, QQ and poster
 * targets and sends the shared bean to the chosen one. The static show() replaces any open sheet,
 * sets shareType and a caller listener, then the base class calls buildIconItems() to fill
 * iconItems2 and initView() to bind the title, description and icon grid. A tap goes through
 * defaultListener, which merges any per-channel overrides into shareBean, loads a thumbnail and
 * hands off to the WeChat or QQ helper. The poster path asks for storage permission, fetches a QR
 * code URL from the server and opens a poster dialog chosen by shareType.
 */
package com.telbero.android.common.share;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welnelin.android.arch.platform.BaseApplication;
import com.welnelin.android.arch.platform.executor.TaskExecutors;
import com.welnelin.android.arch.platform.permission.PermissionManager;
import com.welnelin.android.arch.tracker.Tracker;
import com.welnelin.android.common.utils.DipUtil;
import com.welnelin.android.vendor.RpcEngine;
import com.welnelin.android.vendor.auth.AuthConst;
import com.welnelin.android.vendor.share.ShareHandler;
import com.telbero.android.AiQGApplication;
import com.telbero.android.R;
import com.telbero.android.common.ApiManager;
import com.telbero.android.common.ApiResultListener;
import com.telbero.android.common.share.event.ShareGetEvent;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.User;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.FastClickUtils;
import com.telbero.android.utils.share.QQUtils;
import com.telbero.android.utils.share.WeChatUtils;
import com.telbero.android.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A share sheet holding one ShareBean for its lifetime; every channel branch reads and writes that
 * same bean.
 */
public class ShareDialogUtils extends BaseShareDialog {

    /**
     * The sheet most recently opened through show(); show() dismisses it before making a new one,
     * so at most one sheet opened this way is visible.
     */
    public static ShareDialogUtils instance;
    /**
     * Filled by buildIconItems() and later read by initView() for the grid column count, so the
     * items must be built before the view is bound.
     */
    public ArrayList<IconItem> iconItems2 = new ArrayList<>();
    public ShareHandler shareHandler;
    public ShareBean shareBean;
    public OnItemClickListener customListener;
    /**
     * Picks the layout in showWithLayout(), the "type" value sent for the QR code and which poster
     * dialog opens after the QR code loads; it stays 0 unless show() sets it.
     */
    public int shareType = 0;
    /**
     * Handles every icon tap; the IconItem type values 0, 1, 2 and 6 set in buildIconItems() are
     * the cases switched on here.
     */
    public OnItemClickListener defaultListener = new OnItemClickListener() {
        @Override
        public void onItemClick(IconItem iconItem) {
            // Drops a tap that comes too soon after the last one, so one double tap does not start
            // two shares.
            if (FastClickUtils.isFastClick()) {
                return;
            }
            // The caller's listener runs first, before the sheet is dismissed and before any share
            // or tracking starts.
            if (customListener != null) customListener.onItemClick(iconItem);
            dismiss();
            switch (iconItem.type) {
                case 0://微信好友
                    // This local refers to the same object as the field, so the overrides below
                    // are written into the shared bean itself and remain for any later share from
                    // it.
                    final ShareBean wxShareBean = shareBean;
                    if (wxShareBean == null) return;
                    // Non-empty fields from the wechat block replace the base values; the weixin
                    // block is applied after it, so where both set a field, weixin wins.
                    if (shareBean.wechat != null) {
                        wxShareBean.setMini(shareBean.wechat.isMini());
                        if (!TextUtils.isEmpty(shareBean.wechat.getUserName())) wxShareBean.setUserName(shareBean.wechat.getUserName());
                        if (!TextUtils.isEmpty(shareBean.wechat.getPath())) wxShareBean.setPath(shareBean.wechat.getPath());
                        if (!TextUtils.isEmpty(shareBean.wechat.title)) wxShareBean.title = shareBean.wechat.title;
                        if (!TextUtils.isEmpty(shareBean.wechat.getDesc())) wxShareBean.setDesc(shareBean.wechat.getDesc());
                        if (!TextUtils.isEmpty(shareBean.wechat.link)) wxShareBean.link = shareBean.wechat.link;
                        if (!TextUtils.isEmpty(shareBean.wechat.getImage())) wxShareBean.setImage(shareBean.wechat.getImage());
                    }
                    if (shareBean.weixin != null) {
                        wxShareBean.setMini(shareBean.weixin.isMini());
                        if (!TextUtils.isEmpty(shareBean.weixin.getUserName()))
                            wxShareBean.setUserName(shareBean.weixin.getUserName());
                        if (!TextUtils.isEmpty(shareBean.weixin.getPath()))
                            wxShareBean.setPath(shareBean.weixin.getPath());
                        if (!TextUtils.isEmpty(shareBean.weixin.title))
                            wxShareBean.title = shareBean.weixin.title;
                        if (!TextUtils.isEmpty(shareBean.weixin.getDesc()))
                            wxShareBean.setDesc(shareBean.weixin.getDesc());
                        if (!TextUtils.isEmpty(shareBean.weixin.link))
                            wxShareBean.link = shareBean.weixin.link;
                        if (!TextUtils.isEmpty(shareBean.weixin.getImage()))
                            wxShareBean.setImage(shareBean.weixin.getImage());
                    }
                    // Either the mini flag or a shareType string of "mini" sends the share as a
                    // mini program; the two paths request the image with different size arguments
                    // (400 and 150).
                    if (wxShareBean.isMini() || "mini".equals(wxShareBean.shareType)) {
                        RpcEngine.loadBitmapAsync(wxShareBean.getImage(), 400, new RpcEngine.OnBitmapDownloadedListener() {
                            @Override
                            public void onBitmapDownloaded(int i, Bitmap bitmap) {
                                // A missing or recycled download falls back to a bitmap decoded
                                // from a bundled resource, so the share still goes out with some
                                // thumbnail.
                                if (bitmap == null || bitmap.isRecycled()) {
                                    bitmap = BitmapFactory.decodeResource(getActivity().getResources(), 2131231428);
                                }
                                WeChatUtils.getInstance(getActivity()).shareMiniProgram(wxShareBean.getUserName(), wxShareBean.link, wxShareBean.title, wxShareBean.getPath(), bitmap);
                            }
                        });
                    } else {

                        // The plain webpage share to a friend; the false passed below marks it as
                        // not a Moments share, unlike case 1.
                        RpcEngine.loadBitmapAsync(wxShareBean.getImage(), 150, new RpcEngine.OnBitmapDownloadedListener() {
                            @Override
                            public void onBitmapDownloaded(int i, Bitmap bitmap) {
                                if (bitmap == null || bitmap.isRecycled()) {
                                    bitmap = BitmapFactory.decodeResource(getActivity().getResources(), 2131231471);
                                }
                                WeChatUtils.getInstance(getActivity()).shareWebpage(wxShareBean, bitmap, false);
                            }
                        });

                    }
                    //分享统计
                    if (!TextUtils.isEmpty(shareBean.trackId)) {
                        // Tracking fires right after the async image load is started, so it is
                        // recorded even if the share never completes.
                        Tracker.trackEventValue(shareBean.trackId, "weixin");
                    }
                    break;
                case 1://微信朋友圈
                    // This local shadows the shareBean field for the rest of the switch, which is
                    // why the lines below reach the field through ShareDialogUtils.this.
                    final ShareBean shareBean = ShareDialogUtils.this.shareBean;
                    // Only title, description, link and image come from the weixinTimeline block;
                    // mini-program fields are not used for Moments.
                    if (ShareDialogUtils.this.shareBean.weixinTimeline != null) {
                        if (!TextUtils.isEmpty(ShareDialogUtils.this.shareBean.weixinTimeline.title)) shareBean.title = ShareDialogUtils.this.shareBean.weixinTimeline.title;
                        if (!TextUtils.isEmpty(ShareDialogUtils.this.shareBean.weixinTimeline.getDesc())) shareBean.setDesc(ShareDialogUtils.this.shareBean.weixinTimeline.getDesc());
                        if (!TextUtils.isEmpty(ShareDialogUtils.this.shareBean.weixinTimeline.link)) shareBean.link = ShareDialogUtils.this.shareBean.weixinTimeline.link;
                        if (!TextUtils.isEmpty(ShareDialogUtils.this.shareBean.weixinTimeline.getImage())) shareBean.setImage(ShareDialogUtils.this.shareBean.weixinTimeline.getImage());
                    }
                    RpcEngine.loadBitmapAsync(shareBean.getImage(), 150, new RpcEngine.OnBitmapDownloadedListener() {
                        @Override
                        public void onBitmapDownloaded(int i, Bitmap bitmap) {
                            if (bitmap == null || bitmap.isRecycled()) {
                                bitmap = BitmapFactory.decodeResource(getActivity().getResources(), 2131231471);
                            }
                            // The true flag selects Moments, in contrast to the false used for a
                            // friend share.
                            WeChatUtils.getInstance(getActivity()).shareWebpage(shareBean, bitmap, true);
                        }
                    });
                    //分享统计
                    if (!TextUtils.isEmpty(ShareDialogUtils.this.shareBean.trackId)) {
                        Tracker.trackEventValue(ShareDialogUtils.this.shareBean.trackId, "weixin_timeline");
                    }
                    break;
                case 2://qq
                    // Same aliasing as above: the qq overrides are written straight into the
                    // sheet's bean before it is passed to the QQ helper.
                    final ShareBean qqShareBean = ShareDialogUtils.this.shareBean;
                    if (ShareDialogUtils.this.shareBean.qq != null) {
                        if (!TextUtils.isEmpty(ShareDialogUtils.this.shareBean.qq.title)) qqShareBean.title = ShareDialogUtils.this.shareBean.qq.title;
                        if (!TextUtils.isEmpty(ShareDialogUtils.this.shareBean.qq.getDesc())) qqShareBean.setDesc(ShareDialogUtils.this.shareBean.qq.getDesc());
                        if (!TextUtils.isEmpty(ShareDialogUtils.this.shareBean.qq.getImage())) qqShareBean.setImage(ShareDialogUtils.this.shareBean.qq.getImage());
                        if (!TextUtils.isEmpty(ShareDialogUtils.this.shareBean.qq.link)) qqShareBean.link = ShareDialogUtils.this.shareBean.qq.link;
                    }
                    // The QQ share is sent whether or not a qq block overrides the bean's fields.
                    QQUtils.getInstance(getActivity()).shareBeanToQQ(getActivity(), qqShareBean);
                    //分享统计
                    if (!TextUtils.isEmpty(ShareDialogUtils.this.shareBean.trackId)) {
                        Tracker.trackEventValue(ShareDialogUtils.this.shareBean.trackId, "qq");
                    }
                    break;
                // The poster option is tracked before the permission request, so a denied request
                // still counts as a tap.
                case 6:
                    //分享统计
                    if (!TextUtils.isEmpty(ShareDialogUtils.this.shareBean.trackId)) {
                        Tracker.trackEventValue(ShareDialogUtils.this.shareBean.trackId, "poster");
                    }

                    // Permissions are requested against the top activity of the app rather than
                    // the sheet's activity, which is dismissed by now.
                    PermissionManager.Builder builder = PermissionManager.with(BaseApplication.getInstance().getTopActivity());
                    builder.setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                    builder.setListener(new PermissionManager.OnPermissionListener() {
                                @Override
                                public void onPermissionResult(boolean granted, String[] permissions, int[] grantResults, boolean[] shouldShowRequestPermissionRationale) {
                                    // On denial the user gets a dialog whose positive button opens
                                    // the app's system settings page; nothing else is retried.
                                    if (!granted) {
                                        new AlertDialog.Builder(BaseApplication.getInstance().getTopActivity())
                                                .setMessage("需要SD卡读写权限才能分享图片")
                                                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        PermissionManager.openAppSettings(BaseApplication.getInstance().getTopActivity());
                                                    }
                                                })
                                                .setNegativeButton("返回", null)
                                                .show();
                                    } else {
                                        // The QR code is fetched only once storage read and write
                                        // are granted.
                                        fetchShareQrCode();
                                    }
                                }
                            });
                    builder.start();
                    break;
            }
        }

        // Shows a loading dialog, asks the server for a share QR code, loads that image with
        // Glide, then opens the poster dialog that matches shareType.
        private void fetchShareQrCode() {
            // With no top activity, no loading dialog is shown, and each later dismiss is guarded
            // by a null check.
            final Activity topActivity = AiQGApplication.getInstance().getTopActivity();
            final LoadingDialog dialog;
            if (topActivity != null) {
                dialog = LoadingDialog.createDialog(AiQGApplication.getInstance().getTopActivity());
                dialog.show();
            } else {
                dialog = null;
            }

            //获取二维码
            HashMap<String, String> params = new HashMap<>();
            // Maps shareType to the request's "type": 1 sends "2", 4 sends "4", 5 sends "5" and
            // any other value, including the default 0, sends "1".
            if (shareType == 1) {
                params.put("type", "2");
            } else if (shareType == 4) {
                params.put("type", "4");
            } else if (shareType == 5) {
                params.put("type", "5");
            } else {
                params.put("type", "1");
            }
            // userId, id and branchId are each added only when present, so a logged-out user sends
            // no userId.
            User user = User.getLoggedInUser();
            if (user != null) params.put("userId", String.valueOf(user.id));
            if (!TextUtils.isEmpty(shareBean.id))
                params.put("id", shareBean.id);
            if (!TextUtils.isEmpty(shareBean.branchId))
                params.put("branchId", shareBean.branchId);

            ApiManager.get2("v4/open/common/getshareqrimg", params, new ApiResultListener<SharePoster>() {
                @Override
                public void onResult(Envelope<SharePoster> result) {
                    // A failed envelope or empty data takes the else branch, which closes the
                    // loader and shows the server's message.
                    if (result.isSuccess() && result.data != null) {
                        // The QR code URL is kept both on the bean and in its extras map when one
                        // exists, so the poster dialog can read it from either.
                        shareBean.qrcode = result.data.getQrCode();
                        if (shareBean.extras != null)
                            shareBean.extras.put("qrcode", result.data.getQrCode());
                        // The image is loaded only to confirm it is reachable before a poster
                        // opens; the dialogs below get the URL through shareBean, not this bitmap.
                        RequestBuilder<Bitmap> requestBuilder = Glide.with(topActivity).asBitmap();
                        requestBuilder.load(result.data.getQrCode());
                        requestBuilder.listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Bitmap> target, boolean b) {
                                // Returning false lets Glide carry on with its normal failure
                                // handling after the toast.
                                if (dialog != null) dialog.dismiss();
                                ToastUtils.showDefaultToast("图片下载失败");
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap bitmap, Object o, Target<Bitmap> target, DataSource dataSource, boolean b) {
                                // The loader is closed as soon as the image is ready, before the
                                // poster dialog opens.
                                if (dialog != null)
                                    dialog.dismiss();
                                // The poster dialogs are opened through the main-thread executor,
                                // since they touch views.
                                TaskExecutors.getInstance().getMainThreadExecutor().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        // shareType 1 and the default use SharePosterUtils with
                                        // last arguments 1 and 2; 4 and 5 use SharePosterDialog
                                        // with different item lists.
                                        switch (shareType) {
                                            case 1:
                                                SharePosterUtils.show(getActivity(), shareBean, "poster_save,weixin,weixin_timeline", 1);
                                                break;
                                            case 4:
                                                SharePosterDialog.show((AppCompatActivity) BaseApplication.getInstance().getTopActivity(), shareBean, "image_save,weixin,weixin_timeline", new SharePosterDialog.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(String channel, SharePosterDialog.IconItem iconItem) {
                                                        // A tap on an item whose id is 7 sends no
                                                        // ShareGetEvent; every other item sends one with the
                                                        // bean's sourceType and id.
                                                        if (iconItem.id != 7) {
                                                            ShareGetEvent.send(shareBean.sourceType, String.valueOf(shareBean.id));
                                                        }
                                                    }
                                                });
                                                break;
                                            case 5:
                                                SharePosterDialog.show((AppCompatActivity) BaseApplication.getInstance().getTopActivity(), shareBean, "poster_save,weixin,weixin_timeline", new SharePosterDialog.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(String channel, SharePosterDialog.IconItem iconItem) {
                                                        if (iconItem.id != 7) {
                                                            ShareGetEvent.send(shareBean.sourceType, String.valueOf(shareBean.id));
                                                        }
                                                    }
                                                });
                                                break;
                                            default:
                                                SharePosterUtils.show(getActivity(), shareBean, "poster_save,weixin,weixin_timeline", 2);
                                                break;
                                        }
                                    }
                                });
                                // Returning true marks the resource as handled, so Glide does not
                                // pass it on to the target.
                                return true;
                            }
                        });

                        // Starts the load at 500 by 500 pixels; the result arrives only through
                        // the listener above.
                        requestBuilder.submit(500, 500);
                    } else {
                        if (dialog != null) dialog.dismiss();
                        ToastUtils.showDefaultToast(result.message);
                    }

                }
            }, SharePoster.class);
        }
    };

    /**
     * The ShareHandler is set up here, so buildIconItems() can check WeChat support as soon as the
     * sheet is shown.
     */
    public ShareDialogUtils(Activity ctx, ShareBean shareBean) {
        super(ctx);
        this.shareBean = shareBean;
        initShareHandler();
    }

    /**
     * Single entry point for callers: it closes any sheet still open, builds a new one, then sets
     * shareType before showWithLayout() because the layout choice depends on it.
     */
    public static void show(Activity activity, ShareBean shareBean, String shareItems, int shareType, OnItemClickListener listener) {

        if (instance != null) {
            instance.dismiss();
            instance = null;
        }

        instance = new ShareDialogUtils(activity, shareBean);
        instance.shareType = shareType;
        instance.setCustomListener(listener);
        // A new empty View is passed here; the base show() receives it together with the item
        // list.
        instance.showWithLayout(new View(activity), shareItems);

    }

    /**
     * Creates the handler with the activity and registers the app id and secret from AuthConst.
     */
    public void initShareHandler() {
        shareHandler = new ShareHandler(getActivity());
        shareHandler.init(AuthConst.APP_ID, AuthConst.APP_SECRET);
    }

    /**
     * shareType 3 uses one layout value, 1, 2, 4 and 5 share a second, and all others, including
     * 0, use a third.
     */
    public void showWithLayout(View view, String shareItems) {
        if (shareType == 3) {
            super.show(view, shareItems, 2131493252);
        } else if (shareType == 1 || shareType == 2 || shareType == 4 || shareType == 5) {
            super.show(view, shareItems, 2131493253);
        } else {
            super.show(view, shareItems, 2131493250);
        }
    }

    @Override
    public ArrayList<IconItem> buildIconItems(String shareItems) {
        // The list is cleared on each build, so calling it again does not keep icons from an
        // earlier call.
        iconItems2.clear();
        // With no bean the sheet gets no icons.
        if (shareBean == null) return iconItems2;
        // An empty or null list falls back to friend, Moments and poster; for example null gives
        // three entries before the support checks.
        shareItems = TextUtils.isEmpty(shareItems) ? "weixin,weixin_timeline,poster" : shareItems;
        String[] shareItemArray = shareItems.split(",");
        if (shareItemArray.length <= 0) return iconItems2;
        for (String item : shareItemArray) {
            // Blank entries such as the gap in "weixin,,qq" are skipped, and matching ignores
            // case, so "WeiXin" also counts.
            if (TextUtils.isEmpty(item)) continue;
            item = item.toLowerCase();
            switch (item) {
                case "weixin"://微信好友
                    // Both WeChat entries depend on the same isSupported(0) check, so when it
                    // fails neither icon appears, while qq and poster are always added.
                    if (shareHandler.isSupported(0)) {
                        iconItems2.add(new IconItem(0, "weixin", "微信好友", 2131231350, "weixin"));
                    }
                    break;
                case "weixin_timeline":
                    if (shareHandler.isSupported(0)) {
                        iconItems2.add(new IconItem(1, "weixin_timeline", "朋友圈", 2131231376, "weixin_timeline"));
                    }
                    break;
                case "qq":
                    // Icon order follows the order of the input string, and a repeated name adds
                    // its icon again.
                    iconItems2.add(new IconItem(2, "qq", "QQ", 2131231348, "qq"));
                    break;
                case "poster":
                    iconItems2.add(new IconItem(6, "poster", "生成分享图", 2131231367, "poster"));
                    break;
                default:
                    break;
            }
        }
        return iconItems2;
    }

    /**
     * Binds the optional title and description views, the cancel button and the icon grid; it
     * relies on iconItems2 already being filled.
     */
    @Override
    public void initView(View view) {
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
        if (tvTitle != null && shareBean != null && !TextUtils.isEmpty(shareBean.dialogTitle)) {
            tvTitle.setText(shareBean.dialogTitle);
        }
        // For bean type 10 the description is replaced with a fixed invitation text, whatever
        // dialogDesc held before.
        if (shareBean != null && shareBean.type == 10) shareBean.dialogDesc = "邀请一名好友注册成功后可获500金币，好友下单后再奖励1500金币";
        if (tvContent != null && shareBean != null && !TextUtils.isEmpty(shareBean.dialogDesc)) {
            // The span offsets below are fixed to that 33-character text: 13 to 16 covers "500"
            // and 27 to length minus 2, which is 31, covers "1500".
            if (shareBean.type == 10) {
                SpannableStringBuilder mainContent = new SpannableStringBuilder(shareBean.dialogDesc);
                // Each highlighted range gets three spans: an 18dp size, yellow colour and bold.
                mainContent.setSpan(new AbsoluteSizeSpan(DipUtil.dip2px(view.getContext(), 18)), 13, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mainContent.setSpan(new ForegroundColorSpan(Color.YELLOW), 13, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mainContent.setSpan(new StyleSpan(Typeface.BOLD), 13, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                mainContent.setSpan(new AbsoluteSizeSpan(DipUtil.dip2px(view.getContext(), 18)), 27, shareBean.dialogDesc.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mainContent.setSpan(new ForegroundColorSpan(Color.YELLOW), 27, shareBean.dialogDesc.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mainContent.setSpan(new StyleSpan(Typeface.BOLD), 27, shareBean.dialogDesc.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvContent.setText(mainContent);
            } else {
                tvContent.setText(shareBean.dialogDesc);
            }
        }
        // Cancel only dismisses the sheet; the custom listener is not called.
        view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        // Columns equal the icon count up to 5, so 3 icons make one row of 3 and 7 icons make rows
        // of 5 and 2.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), iconItems2.size() <= 5 ? iconItems2.size() : 5));
        // Every icon in the adapter reports its taps to defaultListener, which then forwards them
        // to the custom listener.
        recyclerView.setAdapter(new ShareAdapter(getActivity(), defaultListener));
    }

    /**
     * Called by show() before the sheet is displayed; a null value means taps reach only the
     * built-in handling.
     */
    public void setCustomListener(OnItemClickListener customListener) {
        this.customListener = customListener;
    }
}
