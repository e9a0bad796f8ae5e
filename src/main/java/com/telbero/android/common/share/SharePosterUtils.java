/*
 * Builds and shows a poster-sharing dialog. The static show replaces any dialog already held in
 * instance, records the poster type and hands the dialog layout to the base class. buildIconItems
 * turns a comma-separated option string into save and WeChat entries. initView inflates the chosen
 * template into contentFrame, fills image, QR code and text views from ShareBean (falling back to
 * its extras map) and lays the options out in a grid. A tapped option makes the listener capture
 * posterFrame into a bitmap and either share it to WeChat or write it as a PNG to the public DCIM
 * folder. initView sizes the grid from iconItems3, so it depends on buildIconItems having filled
 * that list first.
 */
package com.telbero.android.common.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welnelin.android.common.utils.IOUtil;
import com.welnelin.android.vendor.auth.AuthConst;
import com.welnelin.android.vendor.share.ShareHandler;
import com.telbero.android.R;
import com.telbero.android.common.ImageLoader;
import com.telbero.android.common.share.event.ShareGetEvent;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.DensityUtil;
import com.telbero.android.utils.FastClickUtils;
import com.telbero.android.utils.share.WeChatUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * 单例海报分享弹窗。
 * 1. show(Activity, ShareBean, String, int)
 * 2. 可使用{@link #instance}通过{@link #dismiss()}关闭
 */
public class SharePosterUtils extends BaseShareDialog {
    /**
     * Last dialog opened through show. show dismisses and replaces it, so at most one dialog
     * started that way stays open.
     */
    public static SharePosterUtils instance;
    /**
     * Option list rebuilt in place by buildIconItems; initView sizes the grid columns from it. The
     * type codes are 7 for save, 0 for WeChat friend and 1 for WeChat moments, and the click
     * listener switches on the same codes.
     */
    public ArrayList<IconItem> iconItems3 = new ArrayList<>();
    /**
     * Region captured into a bitmap when sharing or saving, so the shared or saved image is what
     * this frame draws.
     */
    public FrameLayout posterFrame;
    /**
     * Holder that receives the inflated poster template in initView.
     */
    public FrameLayout contentFrame;
    /**
     * Template selector. showPoster only opens the dialog for 0 to 4, and initView inflates a
     * template only for 1 to 4; with 0 only the generic field binding runs.
     */
    public int posterType = 0;
    public ShareBean shareBean;
    /**
     * Created in the constructor. buildIconItems asks it whether WeChat is installed, so it must
     * exist before options are built.
     */
    public ShareHandler shareHandler;

    /**
     * 初始化分享面板
     */
    public SharePosterUtils(Activity activity, ShareBean shareBean) {
        super(activity);
        this.shareBean = shareBean;
        // Done in the constructor so the handler is ready before any option list is built.
        initShareHandler();
    }

    public void initShareHandler() {
        shareHandler = new ShareHandler(getActivity());
        shareHandler.init(AuthConst.APP_ID, AuthConst.APP_KEY);
    }

    /**
     * @param posterList 分享选项，逗号分隔，为空时使用默认选项
     * @param type       海报模板类型
     */
    public static void show(Activity activity, ShareBean shareBean, String posterList, int type) {
        // Dismissing first keeps a second call from stacking a new dialog on the old one.
        if (instance != null) {
            instance.dismiss();
            instance = null;
        }
        instance = new SharePosterUtils(activity, shareBean);
        // Must be set before showPoster, which checks it, and before initView, which picks the
        // template from it.
        instance.posterType = type;
        instance.showPoster(new View(activity), posterList);
    }

    public void showPoster(View view, String posterList) {
        // Any other type leaves the dialog unshown, while instance still refers to it.
        if (posterType == 0
                || posterType == 1
                || posterType == 2
                || posterType == 3
                || posterType == 4) {
            super.show(view, posterList, R.layout.dialog_share_poster);
        }
    }

    // 解析分享选项列表
    @Override
    public ArrayList<IconItem> buildIconItems(String posterList) {
        // Clearing first keeps repeated calls from duplicating entries.
        iconItems3.clear();
        // Without a ShareBean there is nothing to share, so an empty list is returned.
        if (shareBean == null) {
            return iconItems3;
        }
        // Null or empty input falls back to all three options in this order: save, WeChat friend,
        // moments.
        if (TextUtils.isEmpty(posterList)) {
            posterList = "poster_save,weixin,weixin_timeline";
        }
        // Empty pieces, such as the middle one in "weixin,,poster_save", are skipped below.
        // Entries keep input order, and a repeated name is added again.
        String[] posterItems = posterList.split(",");
        if (posterItems.length <= 0) {
            return iconItems3;
        }
        for (String posterItem : posterItems) {
            if (TextUtils.isEmpty(posterItem)) {
                continue;
            }
            // Matching ignores case, so "WEIXIN" works; unknown names are dropped without notice.
            switch (posterItem.toLowerCase()) {
                case "poster_save": // 保存
                    iconItems3.add(new IconItem(7,
                            "poster_save",
                            "保存到相册",
                            R.drawable.share_icon_card_download,
                            "poster_save"));
                    break;
                case "weixin": // 微信好友
                    // Both WeChat options use the same installed check, so without WeChat only the
                    // save option can remain.
                    if (shareHandler.isInstalled(0)) {
                        iconItems3.add(new IconItem(0,
                                "weixin",
                                "微信邀请",
                                R.drawable.share_icon_card_invitation,
                                "weixin"));
                    }
                    break;
                case "weixin_timeline": // 朋友圈
                    if (shareHandler.isInstalled(0)) {
                        iconItems3.add(new IconItem(1,
                                "weixin_timeline",
                                "朋友圈",
                                R.drawable.share_icon_card_wechat,
                                "weixin_timeline"));
                    }
                    break;
            }
        }
        return iconItems3;
    }

    @Override
    public void initView(View view) {
        // contentFrame is used below without a null check, so the dialog layout must contain it.
        posterFrame = view.findViewById(R.id.posterFrame);
        contentFrame = view.findViewById(R.id.contentFrame);
        switch (posterType) {
            case 1: {
                // Each template gets the width from poster_width, the full parent height and
                // centering.
                FrameLayout.LayoutParams motherLayoutParamsnew = new FrameLayout.LayoutParams((int) getActivity().getResources().getDimension(R.dimen.poster_width), ViewGroup.LayoutParams.MATCH_PARENT);
                motherLayoutParamsnew.gravity = Gravity.CENTER;
                final View childViewnew = View.inflate(view.getContext(), R.layout.view_newposter_previews, null);
                TextView priceTextView2 = childViewnew.findViewById(R.id.tv_price);
                if (priceTextView2 != null) {
                    // Fixed text: span 0–1 puts "¥" at 16dp, and span 1–2 puts "1" at 24dp bold.
                    SpannableStringBuilder priceSpanBuilder = new SpannableStringBuilder("¥1");
                    priceSpanBuilder.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(view.getContext(), 16f)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    priceSpanBuilder.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(view.getContext(), 24f)), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    priceSpanBuilder.setSpan(new StyleSpan(Typeface.BOLD), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    priceTextView2.setText(priceSpanBuilder);
                }
                // Adjusts margins before the view is attached. It returns at once on screens up to
                // 1920 px tall.
                adjustForLargeScreen(childViewnew, posterType);
                contentFrame.addView(childViewnew, motherLayoutParamsnew);
                break;
            }
            case 2: {
                FrameLayout.LayoutParams motherLayoutParams2 = new FrameLayout.LayoutParams((int) getActivity().getResources().getDimension(R.dimen.poster_width), ViewGroup.LayoutParams.MATCH_PARENT);
                motherLayoutParams2.gravity = Gravity.CENTER;
                final View childView2 = View.inflate(view.getContext(), R.layout.view_poster_previews_normal, null);
                TextView priceTextView2 = childView2.findViewById(R.id.tv_price);
                if (priceTextView2 != null) {
                    SpannableStringBuilder priceSpanBuilder = new SpannableStringBuilder("¥1");
                    priceSpanBuilder.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(view.getContext(), 16f)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    priceSpanBuilder.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(view.getContext(), 24f)), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    priceSpanBuilder.setSpan(new StyleSpan(Typeface.BOLD), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    priceTextView2.setText(priceSpanBuilder);
                }
                TextView originPriceTextView2 = childView2.findViewById(R.id.originPriceTxt);
                if (originPriceTextView2 != null) {
                    // The strike-through flag is OR-ed in, so the existing paint flags stay.
                    originPriceTextView2.setPaintFlags(originPriceTextView2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
                adjustForLargeScreen(childView2, posterType);
                contentFrame.addView(childView2, motherLayoutParams2);
                break;
            }
            case 3: {
                // The hotel and card templates need extras. If extras is null, nothing is inflated
                // for these types.
                final HashMap<String, String> extras1 = shareBean.extras;
                if (extras1 != null) {
                    FrameLayout.LayoutParams motherLayoutParams1 = new FrameLayout.LayoutParams((int) getActivity().getResources().getDimension(R.dimen.poster_width), ViewGroup.LayoutParams.MATCH_PARENT);
                    motherLayoutParams1.gravity = Gravity.CENTER;
                    final View childView4 = View.inflate(view.getContext(), R.layout.view_poster_previews_hotel, null);
                    TextView priceTextView = childView4.findViewById(R.id.tv_price);
                    // The length must be over 1 because the first character gets the small span
                    // and the rest get the large bold span. For "¥299", "¥" is 16dp and "299" is
                    // 24dp bold; a one-character price would leave the second span empty.
                    if (priceTextView != null && extras1.get("price") != null && extras1.get("price").length() > 1) {
                        String price = extras1.get("price");
                        SpannableStringBuilder priceSpanBuilder = new SpannableStringBuilder(price);
                        priceSpanBuilder.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(view.getContext(), 16f)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        priceSpanBuilder.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(view.getContext(), 24f)), 1, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        priceSpanBuilder.setSpan(new StyleSpan(Typeface.BOLD), 1, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        priceTextView.setText(priceSpanBuilder);
                    }
                    TextView originPriceTextView = childView4.findViewById(R.id.originPriceTxt);
                    if (originPriceTextView != null) {
                        originPriceTextView.setPaintFlags(originPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                    ImageView qrImageView1 = (ImageView) childView4.findViewById(R.id.ivpic_qrcode);
                    // The QR code from extras goes into this template's own image view. The
                    // generic Glide step below may load into the first matching view again.
                    ImageLoader.displayImage(extras1.get("qrcode"), qrImageView1);
                    adjustForLargeScreen(childView4, posterType);
                    // The template becomes child 0 of the container, so views already in the
                    // container layout draw above it.
                    FrameLayout containerLayout1 = (FrameLayout) View.inflate(view.getContext(), R.layout.view_poster_previews_container, null);
                    containerLayout1.addView(childView4, 0);
                    contentFrame.addView(containerLayout1, motherLayoutParams1);
                }
                break;
            }
            case 4: {
                final HashMap<String, String> extras3 = shareBean.extras;
                if (extras3 != null) {
                    FrameLayout.LayoutParams motherLayoutParams3 = new FrameLayout.LayoutParams((int) getActivity().getResources().getDimension(R.dimen.poster_width), ViewGroup.LayoutParams.MATCH_PARENT);
                    motherLayoutParams3.gravity = Gravity.CENTER;
                    final View childView3 = View.inflate(view.getContext(), R.layout.view_poster_previews_card, null);
                    ImageView qrImageView3 = (ImageView) childView3.findViewById(R.id.ivpic_qrcode);
                    ImageLoader.displayImage(extras3.get("qrcode"), qrImageView3);
                    adjustForLargeScreen(childView3, posterType);
                    FrameLayout containerLayout3 = (FrameLayout) View.inflate(view.getContext(), R.layout.view_poster_previews_container, null);
                    containerLayout3.addView(childView3, 0);
                    contentFrame.addView(containerLayout3, motherLayoutParams3);
                }
                break;
            }
        }
        view.findViewById(R.id.cancelTxt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        ImageView imageView = view.findViewById(R.id.ivpic);
        // Each field below follows one rule. A value already on ShareBean wins, an empty one is
        // filled from extras and written back to the bean, and the view is set only when both view
        // and value exist. findViewById searches the whole dialog, including the template just
        // added to contentFrame.
        if (shareBean.extras != null && TextUtils.isEmpty(shareBean.getImage())) {
            shareBean.setImage(shareBean.extras.get("image"));
        }
        if (imageView != null && !TextUtils.isEmpty(shareBean.getImage())) {
            Glide.with(view.getContext()).load(shareBean.getImage()).into(imageView);
        }

        ImageView qrcodeView = view.findViewById(R.id.ivpic_qrcode);
        if (shareBean.extras != null && TextUtils.isEmpty(shareBean.qrcode)) {
            shareBean.qrcode = shareBean.extras.get("qrcode");
        }
        if (qrcodeView != null && !TextUtils.isEmpty(shareBean.qrcode)) {
            Glide.with(view.getContext()).load(shareBean.qrcode).into(qrcodeView);
        }

        TextView itemTxt = view.findViewById(R.id.itemTxt);
        if (shareBean.extras != null && TextUtils.isEmpty(shareBean.itemName)) {
            shareBean.itemName = shareBean.extras.get("itemName");
        }
        if (itemTxt != null && !TextUtils.isEmpty(shareBean.itemName)) {
            itemTxt.setText(shareBean.itemName);
        }

        TextView merchantTxt = view.findViewById(R.id.merchantTxt);
        if (shareBean.extras != null && TextUtils.isEmpty(shareBean.merchantName)) {
            shareBean.merchantName = shareBean.extras.get("merchantName");
        }
        if (merchantTxt != null && !TextUtils.isEmpty(shareBean.merchantName)) {
            merchantTxt.setText(shareBean.merchantName);
        }

        // This is the same originPriceTxt view the template struck through, now given the market
        // price text.
        TextView marketPriceTxt = view.findViewById(R.id.originPriceTxt);
        if (shareBean.extras != null && TextUtils.isEmpty(shareBean.marketPrice)) {
            shareBean.marketPrice = shareBean.extras.get("marketPrice");
        }
        if (marketPriceTxt != null && !TextUtils.isEmpty(shareBean.marketPrice)) {
            marketPriceTxt.setText(shareBean.marketPrice);
        }

        TextView labelTxt = view.findViewById(R.id.labelTxt);
        // The label is hidden rather than left empty when extras or its "label" value is missing.
        if (labelTxt != null) {
            if (shareBean.extras != null) {
                String label = shareBean.extras.get("label");
                if (!TextUtils.isEmpty(label)) {
                    labelTxt.setText(label);
                } else {
                    labelTxt.setVisibility(View.GONE);
                }
            } else {
                labelTxt.setVisibility(View.GONE);
            }
        }

        RecyclerView shareRV = view.findViewById(R.id.share_list);
        // One column per option, capped at five. Three options give 3 columns; seven give 5
        // columns and wrap onto a second row.
        shareRV.setLayoutManager(new GridLayoutManager(getActivity(), iconItems3.size() > 5 ? 5 : iconItems3.size()));
        // The adapter gets the click listener that runs the share or save.
        shareRV.setAdapter(new ShareAdapter(getActivity(), itemClickListener));
    }

    public final void adjustForLargeScreen(View rootView, int posterType) {
        // Only displays taller than 1920 px are changed; shorter ones keep the layout values.
        if (rootView.getResources().getDisplayMetrics().heightPixels <= 1920) {
            return;
        }
        // A missing view or a layout-params type mismatch throws inside this block and is caught
        // below, which skips every step after it.
        try {
            int marginDp2 = DensityUtil.dip2px(rootView.getContext(), 2f);
            int marginDp5 = DensityUtil.dip2px(rootView.getContext(), 5f);
            int marginDp6 = DensityUtil.dip2px(rootView.getContext(), 6f);
            int marginDp10 = DensityUtil.dip2px(rootView.getContext(), 10f);
            int marginDp20 = DensityUtil.dip2px(rootView.getContext(), 20f);

            // 商品名称：上下内边距5dp、左右内边距2dp
            TextView nameTxtView = rootView.findViewById(R.id.itemTxt);
            // nameTxtView and bottomLayout are used without null checks, so a template lacking
            // either ends the adjustments at that point.
            nameTxtView.setPadding(marginDp2, marginDp5, marginDp2, marginDp5);

            // 底部布局：左右及底部内边距6dp
            ConstraintLayout bottomLayout = rootView.findViewById(R.id.contentBody);
            bottomLayout.setPadding(marginDp6, 0, marginDp6, marginDp6);
            // Type 2 grows the bottom block by 20dp and sets the original price to 13sp. The
            // height is changed on the existing params object without calling setLayoutParams.
            if (posterType == 2) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bottomLayout.getLayoutParams();
                layoutParams.height += marginDp20;
                TextView originPriceTextView = rootView.findViewById(R.id.originPriceTxt);
                originPriceTextView.setTextSize(13);
            }

            ImageView qrCodeImageView = rootView.findViewById(R.id.ivpic_qrcode);
            View logoImageView = rootView.findViewById(R.id.logo);
            View posterRight = rootView.findViewById(R.id.right_relative);

            // 二维码图片：上边距20dp
            if (qrCodeImageView != null) {
                // The cast requires the QR view to sit directly in a LinearLayout.
                LinearLayout.LayoutParams qrCodeLayoutParams = (LinearLayout.LayoutParams) qrCodeImageView.getLayoutParams();
                qrCodeLayoutParams.topMargin = marginDp20;
                qrCodeImageView.setLayoutParams(qrCodeLayoutParams);
            }

            // logo：上边距20+10=30dp，类型1为20+6=26dp
            if (logoImageView != null) {
                ConstraintLayout.LayoutParams logoLayoutParams = (ConstraintLayout.LayoutParams) logoImageView.getLayoutParams();
                if (posterType == 1) {
                    logoLayoutParams.topMargin = marginDp20 + marginDp6;
                } else {
                    logoLayoutParams.topMargin = marginDp20 + marginDp10;
                }
                logoImageView.setLayoutParams(logoLayoutParams);
            }

            // 右侧区域：上边距20dp，类型1为10dp
            if (posterRight != null) {
                ConstraintLayout.LayoutParams rlLayoutParams = (ConstraintLayout.LayoutParams) posterRight.getLayoutParams();
                if (posterType == 1) {
                    rlLayoutParams.topMargin = marginDp10;
                } else {
                    rlLayoutParams.topMargin = marginDp20;
                }
                posterRight.setLayoutParams(rlLayoutParams);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Handed to ShareAdapter in initView. Each tap closes the dialog, then acts on the option's
     * type code.
     */
    public OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(IconItem iconItem) {
            // A tap arriving too soon after an earlier one is ignored.
            if (FastClickUtils.isFastClick()) {
                return;
            }
            // The dialog is closed first for every option, so a failed share or save still leaves
            // it closed.
            SharePosterUtils.this.dismiss();
            switch (iconItem.type) {
                case 0: {
                    // WeChat friend share. The captured bitmap is saved first; if saving returns
                    // no path, the bitmap itself is sent, otherwise the file path is sent. The
                    // final argument is false here and true in the moments branch, which is the
                    // only difference between the two.
                    Bitmap shareImage = com.telbero.android.utils.bitmap.BitmapUtils.captureView(posterFrame);
                    if (null != shareImage && !shareImage.isRecycled()) {
                        String savePath = BitmapUtils.saveBitmap(getActivity(), shareImage);
                        if (TextUtils.isEmpty(savePath)) {
                            WeChatUtils.getInstance(getActivity()).shareImage(shareBean.title, shareBean.getDesc(), shareImage, false);
                        } else {
                            WeChatUtils.getInstance(getActivity()).shareImageFile(shareBean.title, shareBean.getDesc(), savePath, false);
                        }
                    }
                    break;
                }
                case 1:
                    // Failures in this branch are caught and shown as a toast carrying the
                    // exception message.
                    try {
                        Bitmap shareImage = com.telbero.android.utils.bitmap.BitmapUtils.captureView(posterFrame);
                        if (null != shareImage && !shareImage.isRecycled()) {
                            String savePath = BitmapUtils.saveBitmap(getActivity(), shareImage);
                            if (TextUtils.isEmpty(savePath)) {
                                WeChatUtils.getInstance(getActivity()).shareImage(shareBean.title, shareBean.getDesc(), shareImage, true);
                            } else {
                                WeChatUtils.getInstance(getActivity()).shareImageFile(shareBean.title, shareBean.getDesc(), savePath, true);
                            }
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        ToastUtils.showDefaultToast("分享失败：" + throwable.getMessage());
                    }
                    break;
                case 7:
                    Bitmap shareSaveBmp = com.telbero.android.utils.bitmap.BitmapUtils.captureView(posterFrame);
                    // The file name carries a timestamp to the second (yyyyMMddHHmmss). Two saves
                    // in the same second target the same file, and the later one overwrites it.
                    File targetFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), String.format(Locale.CHINA, "iqg_share_%s.png", new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(System.currentTimeMillis())));
                    FileOutputStream stream = null;
                    try {
                        stream = new FileOutputStream(targetFile);
                        // PNG is lossless, so the quality value of 100 has no effect on the
                        // output.
                        shareSaveBmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        stream.flush();
                        // Scanning the new path makes the image appear in gallery apps.
                        MediaScannerConnection.scanFile(getActivity(), new String[] { targetFile.getPath() }, new String[]{"*/*"}, null);
                        ToastUtils.showDefaultToast("图片已保存至相册");
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        ToastUtils.showDefaultToast("保存失败");
                    } finally {
                        if (stream != null) {
                            IOUtil.closeQuietly(stream);
                        }
                        // The bitmap is recycled in finally whether or not the save worked. A
                        // failure to recycle is ignored, so it cannot change the toast already
                        // shown.
                        try {
                            if (null != shareSaveBmp && !shareSaveBmp.isRecycled()) {
                                shareSaveBmp.recycle();
                            }
                        } catch (Throwable ignored) {
                            // 回收失败不影响保存结果
                        }
                    }
                    break;
            }
            // The share event is sent for every option except save, after the switch, whether or
            // not an image was produced; the ShareBean id is sent as a string.
            if (iconItem.type != 7) {
                ShareGetEvent.send(shareBean.sourceType, String.valueOf(shareBean.id));
            }
        }
    };
}
