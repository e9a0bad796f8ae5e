/*
 * Shows one order's detail screen and rebuilds it from the server on demand. The order arrives as
 * a fragment argument or is fetched by id through loadOrder; either way setUpViews clears the
 * content container and addStatusViews appends cards chosen by refund state and order status. A
 * paid order gets a redeem area (a QR/barcode page and a PIN-entry page in a ViewPager, or a lone
 * QR page), while other states get expiry, comment, refund-timeline and outlet cards. Successful
 * PIN redemption, pull-to-refresh and the first display of a paid order all call loadOrder, which
 * replaces the shared order field and rebuilds every card. Volley callbacks and layout listeners
 * mutate fields on the main thread, and only the Gson parse of a redeem response runs on a
 * background task.
 */
package com.telbero.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.udesk.R;
import cn.udesk.UdeskSDKManager;
import cn.udesk.config.UdeskConfig;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welnelin.android.vendor.RpcEngine;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.telbero.android.api.OrderInfoRequest;
import com.telbero.android.api.OrderWithPinRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.common.ApiManager;
import com.telbero.android.model.Comment;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.Order;
import com.telbero.android.model.OrderRefundItem;
import com.telbero.android.model.Outlet;
import com.telbero.android.model.User;
import com.telbero.android.ui.activity.ItemDescriptionActivity;
import com.telbero.android.ui.activity.LoginActivity;
import com.telbero.android.ui.activity.NewCommentActivity;
import com.telbero.android.ui.adapter.OrderInfoNewAdapter;
import com.telbero.android.ui.adapter.OrderMenuAdapter;
import com.telbero.android.ui.commend.widget.CommendPhotoListLayout;
import com.telbero.android.ui.detail.widget.DetailMenuLayout;
import com.telbero.android.ui.widget.gridpasswordview.GridPasswordView;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.ClassNameUtils;
import com.telbero.android.utils.CommonUtils;
import com.telbero.android.utils.FormatterUtils;
import com.telbero.android.utils.MapUtils;
import com.telbero.android.utils.VolleyErrorHandler;
import com.telbero.android.utils.image.ImageUtils;
import com.telbero.android.utils.logdata.LogDataUtils;
import com.telbero.android.utils.umeng.UmengEventWrapper;
import com.telbero.android.utils.view.CommentViewUtils;
import com.telbero.android.utils.view.OnClickListenerWithCheck;
import com.telbero.android.utils.view.RulesViewUtils;
import com.telbero.android.utils.zxing.ZXingUtils;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDescriptionFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ScrollView>,ISimpleDialogListener {
    @BindView(R.id.layout_header)
    public LinearLayout layoutHeader;
    @BindView(R.id.tv_itemName)
    public TextView tvItemName;
    @BindView(R.id.tv_note)
    public TextView tvNote;
    @BindView(R.id.content)
    public LinearLayout layoutContent;
    @BindView(R.id.desc_tv)
    public TextView mDescView;
    @BindView(R.id.menu_layout)
    public DetailMenuLayout mMenuLayout;
    @BindView(R.id.order_description_desc_layout)
    public View mDescLayout;
    @BindView(R.id.mPullToRefreshScrollView)
    public PullToRefreshScrollView mP2RScrollView;
    /**
     * The order currently rendered. Every add*View method reads it, and loadOrder replaces it
     * wholesale before calling setUpViews again.
     */
    public Order order;
    public String orderId;
    public RequestManager requestManager;
    /**
     * True until the first refresh runs. It makes a paid order that came from the arguments reload
     * itself once: addStatusViews calls onRefresh(null), which clears this flag, so the rebuild
     * after that reload does not trigger another refresh.
     */
    public boolean initialRefresh = true;
    /**
     * Pages of the redeem ViewPager in display order (QR page at 0, PIN page at 1). MyAdapter
     * reads this list live, so addPinView clears and refills it before it sets the adapter.
     */
    public List<View> pageViews = new ArrayList<>();
    /**
     * Last measured pixel height of the QR page's code layout, kept across rebuilds so a new pager
     * can be sized before its own layout pass; 0 means not yet measured.
     */
    public int contentHeight;
    public AlertDialog tradeTipsDialog;
    public TextView closeTradeTipsButton;
    public TextView tradeTipsText;
    /**
     * Stays true until the first successful order load has logged how long the page took.
     * onCreateView only records the start time while it is true.
     */
    public boolean timingPending = true;
    public long startTime;
    public String pageName;
    /**
     * The keyboard-detection listener of the current PIN page, kept so the next addPinView call
     * can unregister it before registering a new one.
     */
    private ViewTreeObserver.OnGlobalLayoutListener pinLayoutListener;

    /**
     * Packs the id under "id" and the Parcelable order under "orderTag"; onViewCreated reads both
     * back. Passing a null order makes the fragment fetch it by id.
     */
    public static Fragment newInstance(String orderId, Order order) {
        Fragment orderDescriptionFragment = new OrderDescriptionFragment();
        Bundle args = new Bundle();
        args.putString("id", orderId);
        args.putParcelable("orderTag", order);
        orderDescriptionFragment.setArguments(args);
        return orderDescriptionFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestManager = RequestManager.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The timer starts at view creation and is stopped in loadOrder's success path, so the
        // logged duration covers inflation plus the network fetch.
        if(timingPending){
            startTime = System.currentTimeMillis();
            pageName = ClassNameUtils.getSimpleName(OrderDescriptionFragment.class.getName());
        }
        View view = inflater.inflate(R.layout.fragment_order_description, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests in the shared queue that carry the tag "orderTag", the same string used
        // as the argument key for the order.
        requestManager.getRequestQueue().cancelAll("orderTag");
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Clearing the flag here also covers the programmatic call from addStatusViews, which
        // prevents the refresh-then-rebuild cycle from repeating.
        initialRefresh = false;
        loadOrder();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RequestManager.getInstance();
        // With no arguments, no id or order is known, so the views stay empty and pull-to-refresh
        // is never wired.
        if(getArguments() == null){
            return;
        }
        orderId = getArguments().getString("id");
        order = getArguments().getParcelable("orderTag");
            mP2RScrollView.setOnRefreshListener(this);
            mP2RScrollView.setPullToRefreshOverScrollEnabled(false);
            mP2RScrollView.setNeedRefreshAfterinit(false);
        // A preloaded order is drawn at once. Otherwise a non-empty id triggers a fetch, and with
        // neither the screen stays blank.
        if (order == null) {
            if (!TextUtils.isEmpty(orderId)) {
                loadOrder();
            }
        } else {
            setUpViews();
        }
    }

    /**
     * Rebuilds the whole screen from the current order: header text and tap target first, then the
     * status cards. It can run many times per fragment, because each successful loadOrder calls
     * it.
     */
    public final void setUpViews() {
        tvItemName.setText(order.itemName);
        tvNote.setText(order.getInfoShowStatus());
        layoutHeader.setOnClickListener(new OnClickListenerWithCheck() {
            @Override
            public void onCheckedClick(View v) {
                Intent intent = new Intent(getActivity(), ItemDescriptionActivity.class);
                intent.putExtra("com.telbero.android.EXTRA_ITEM_ID", order.itemId);
                intent.putExtra("com.telbero.android.EXTRA_IS_COUNTDOWN", order.isCountDown());
                OrderDescriptionFragment.this.startActivity(intent);
            }
        });
        // Removing the old cards first is what keeps repeated rebuilds from stacking duplicate
        // cards in the container.
        layoutContent.removeAllViews();
        addStatusViews();
    }

    /**
     * Appends cards in a fixed order for each state. Refunding orders get refund then outlet. A
     * paid order gets the PIN pager or the QR page, then the outlet card. A completed order gets
     * expiry, an optional comment, then outlet. An expired order gets expiry then outlet, and the
     * remaining listed states get only the outlet card.
     */
    public final void addStatusViews() {
        //如果订单在退款中，显示退款view和门店view
        if (order.isInRefundStatus()) {
            mP2RScrollView.setNeedRefreshAfterinit(true);//只有评论view和退款view需要更新
            addRefundView();
            addOutletView();
        } else {
            // A status not listed in the switch adds nothing, which leaves the container empty
            // after setUpViews has cleared it.
            switch (order.status()) {
                case WAITING_SERVER_CONFIRMATION:
                    addOutletView();
                    break;
                case PAID:
                    // Only the first outlet's pinEnabled flag decides between the two-page PIN
                    // pager and the single QR page, so the order must hold at least one outlet.
                    if (order.outlets[0].pinEnabled) {
                        addPinView();
                    } else {
                        addQrCodeView();
                    }
                    addOutletView();
                    // Example: a paid order passed in the arguments is drawn, then onRefresh(null)
                    // fetches it again. When that response calls setUpViews, initialRefresh is
                    // already false, so this branch is skipped.
                    if(initialRefresh){
                        onRefresh(null);
                    }
                    break;
                case COMPLETED:
                    addExpiryView(false);
                    if(order.isCommented){
                        mP2RScrollView.setNeedRefreshAfterinit(true);//只有评论view和退款view需要更新
                        addCommentView();
                    }
                    addOutletView();
                    break;
                case EXPIRED:
                    addExpiryView(true);
                    addOutletView();
                    break;
                case UNKNOWN:
                    addOutletView();
                    break;
            }
        }
    }

    /**
     * Builds a two-page pager. Page 0 shows the redeem code, QR code and barcode, and page 1 takes
     * a 4-digit PIN that the seller enters to redeem the order. Title links on each page switch to
     * the other page, and the pager height is pinned to the measured height of the QR page's code
     * layout.
     */
    public final void addPinView() {
        View pinView = getActivity().getLayoutInflater().inflate(R.layout.layout_order_pager, null);
        ViewPager viewPager = (ViewPager) pinView.findViewById(R.id.view_pager);
        // The list is shared with MyAdapter, so stale pages from an earlier rebuild must go before
        // the two new ones are added.
        pageViews.clear();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View listViewPinPage = inflater.inflate(R.layout.layout_order_pinpage, null);
        final RelativeLayout pinContentLayout = (RelativeLayout) listViewPinPage.findViewById(R.id.layout_content);
        TextView tvTitle = (TextView) listViewPinPage.findViewById(R.id.text_title);
        TextView desc = (TextView) listViewPinPage.findViewById(R.id.desc);
        final TextView hiddenHint = (TextView) listViewPinPage.findViewById(R.id.hidden_hint);
        String pinString = getResources().getString(R.string.pin_str);
        String specialString = getResources().getString(R.string.seller_auth);
        SpannableStringBuilder style = new SpannableStringBuilder(pinString);
        // The code expects the seller_auth text to occur inside pin_str. The span covers that
        // substring from its start index up to, but not including, index plus its length; if it
        // starts at 6 and is 4 long, characters 6 to 9 turn orange.
        int index = pinString.indexOf(specialString);
        int colorStyle = getResources().getColor(R.color.theme_orange);
        style.setSpan(new ForegroundColorSpan(colorStyle), index, index + specialString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        desc.setText(style);
        final GridPasswordView gridPassword = (GridPasswordView) listViewPinPage.findViewById(R.id.password_pin);
        gridPassword.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onPasswordChanged(String s) {
                // Acts only when the fourth digit is entered, so shorter or partial input never
                // sends a request.
                if (s.length() == 4) {
                    InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    // When the order has outlets, the user first confirms a dialog that shows the
                    // first outlet's name highlighted, and only the positive button sends the PIN.
                    // Cancel just closes the dialog and leaves the digits in place.
                    if(order != null && order.outlets != null && order.outlets.length > 0){
                        new AlertDialog.Builder(getActivity())
                                .setMessage(Html.fromHtml(String.format("是否兑换门店为<font color=\"#FF6600\">%s</font>吗？", order.outlets[0].name)))
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        sendPinRedeem(s, gridPassword);
                                    }
                                }).
                                setNegativeButton("取消", null).show();
                    }else{
                        sendPinRedeem(s, gridPassword);
                    }
                }
            }
            @Override
            public void onInputFinish(String s) {
            }
        });
        // Treats the soft keyboard as open when the root view is at least 150 px taller than the
        // visible frame. Example: root 1920, visible frame 1200, difference 720, so the hint is
        // shown. Visible frame 1860, difference 60, so it is hidden. The previous pin view's
        // listener is removed when the pager is rebuilt.
        if (pinLayoutListener != null) {
            layoutContent.getViewTreeObserver().removeGlobalOnLayoutListener(pinLayoutListener);
        }
        pinLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final int MIN_KEYBOARD_HEIGHT_PX = 150;
                Rect r = new Rect();
                layoutContent.getWindowVisibleDisplayFrame(r);//获取可见区域
                int heightDiff = layoutContent.getRootView().getHeight() - (r.bottom - r.top);
                boolean isOpen = heightDiff >= MIN_KEYBOARD_HEIGHT_PX;
                if (!isOpen) {
                    hiddenHint.setVisibility(View.INVISIBLE);
                } else {
                    hiddenHint.setVisibility(View.VISIBLE);
                }
            }
        };
        pinContentLayout.getViewTreeObserver().addOnGlobalLayoutListener(pinLayoutListener);
        // The PIN page's title returns the pager to the QR page at index 0.
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        // Inflates the same layout as addQrCodeView and fills it the same way, but here its PIN
        // title link is left visible and its scroll indicator is hidden.
        View listViewQrCodePage = inflater.inflate(R.layout.layout_order_qrcodepage, null);
        LinearLayout pinLayout = (LinearLayout) listViewQrCodePage.findViewById(R.id.layout_pincode);
        TextView tvRedeemCode = (TextView) listViewQrCodePage.findViewById(R.id.tv_redeemCode);
        tvRedeemCode.setText(order.getRedeemCode());
        ImageView qrCodeImage = (ImageView) listViewQrCodePage.findViewById(R.id.qr_code);
        ImageView barcode = (ImageView) listViewQrCodePage.findViewById(R.id.barcode_image);
        View tvBarcodeHint = listViewQrCodePage.findViewById(R.id.barcode_hint);
        TextView qrCodeName = (TextView) listViewQrCodePage.findViewById(R.id.qr_code_name);
        TextView qrCodeNote = (TextView) listViewQrCodePage.findViewById(R.id.qr_code_note);
        TextView descView = (TextView) listViewQrCodePage.findViewById(R.id.text_pin_title);
        final View layoutScrollIndicator = listViewQrCodePage.findViewById(R.id.layout_remain_all);
        layoutScrollIndicator.setVisibility(View.GONE);
        descView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
        pinLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // With no redeem code there is nothing to copy, so no dialog appears. Returning
                // false in both paths leaves the long press unconsumed.
                if(order.getRedeemCode()==null)return false;
                SimpleDialogFragment.SimpleDialogBuilder builder=SimpleDialogFragment.createBuilder(getActivity(), getActivity().getSupportFragmentManager());
                builder.setPositiveButtonText(getActivity().getResources().getString(R.string.copy_pin_code));
                // Request code 0 routes the dialog's positive button to onPositiveButtonClicked on
                // this fragment, which copies the redeem code.
                builder.setRequestCode(0).setSimpleListener(OrderDescriptionFragment.this).show();
                return false;
            }
        });
        final LinearLayout linearLayout = (LinearLayout) listViewQrCodePage.findViewById(R.id.code_layout);
        // A QR code generated locally from order.qrCode takes priority over one downloaded from
        // qrCodeUrl. The name and note labels are hidden when they are empty, and the image and
        // both labels are hidden when the order does not show a QR code.
        if(order.isNeedShowQrcode()){
            if (!TextUtils.isEmpty(order.qrCode)) {
                int qrSize = getResources().getDimensionPixelSize(R.dimen.qr_code_size);
                Bitmap bitmap = ZXingUtils.createQrCodeBitmap(order.qrCode, qrSize);
                qrCodeImage.setImageBitmap(bitmap);
            } else if (!TextUtils.isEmpty(order.qrCodeUrl)) {
                ImageUtils.getInstance().displayImage(qrCodeImage, order.qrCodeUrl);
            }
            if (TextUtils.isEmpty(order.qrCodeName)) {
                qrCodeName.setVisibility(View.GONE);
            } else {
                qrCodeName.setText(order.qrCodeName);
            }
            if (TextUtils.isEmpty(order.qrCodeNote)) {
                qrCodeNote.setVisibility(View.GONE);
            } else {
                qrCodeNote.setText(order.qrCodeNote);
            }
        }else{
            qrCodeImage.setVisibility(View.GONE);
            qrCodeName.setVisibility(View.GONE);
            qrCodeNote.setVisibility(View.GONE);
        }
        // The barcode image is fetched only when a redeem code exists and the order asks for a
        // barcode. Its bitmap is applied only if the download returned one.
        if (order.redeemCode != null&&order.isShowBarcode()) {
            barcode.setVisibility(View.VISIBLE);
            tvBarcodeHint.setVisibility(View.VISIBLE);
            // Example: redeem code 123456 gives the base URL followed by
            // v4/open/common/barcodeimg?content=123456.
            String barcodeUrl = String.format("%s?content=%s", ApiManager.getBaseUrl() + "v4/open/common/barcodeimg", order.redeemCode);
            RpcEngine.loadBitmapAsync(barcodeUrl, 100,
                    new RpcEngine.OnBitmapDownloadedListener() {
                        @Override
                        public void onBitmapDownloaded(int id, Bitmap bitmap) {
                            if(bitmap!=null){
                                barcode.setImageBitmap(bitmap);
                            }
                        }
                    });
        }
        // A one-shot listener. It unregisters itself on the first layout, then copies the code
        // layout's height to the pager, because the pager is given an explicit height rather than
        // sizing itself to its pages.
        linearLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                linearLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Example: on the first build contentHeight is 0 and the layout measures 840 px,
                // so the field becomes 840 and the pager is set to 840 px tall. A later build
                // measuring 840 again changes nothing.
                if(0 == contentHeight || contentHeight != linearLayout.getHeight()){
                    contentHeight = linearLayout.getHeight();
                    LinearLayout.LayoutParams vpLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight);
                    viewPager.setLayoutParams(vpLayoutParams);
                }
            }
        });
        // On a rebuild, the previously measured height is applied at once, so the new pager does
        // not have to wait for the listener above.
        if(contentHeight!=0){
            LinearLayout.LayoutParams vpLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight);
            viewPager.setLayoutParams(vpLayoutParams);
        }
        // The insertion order fixes the page indexes that both title links and onPageSelected rely
        // on.
        pageViews.add(listViewQrCodePage);
        pageViews.add(listViewPinPage);
        viewPager.setAdapter(new MyAdapter());
        layoutContent.addView(pinView);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting the PIN page hides the soft keyboard after a 500 ms delay. The
                // runnable does nothing if the fragment has been detached from its activity by
                // then.
                if(position == 1){
                    new Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    if(getActivity() == null){
                                        return;
                                    }
                                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(listViewQrCodePage.getWindowToken(), 0);
                                }
                            }, 500);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Appends the user's own review with item and service star ratings, text, photos and any
     * merchant reply. If the order carries no comment, nothing is added.
     */
    public final void addCommentView() {
        Comment comment = order.myComment;
        if (comment == null) {
            return;
        }
        View commentView = getActivity().getLayoutInflater().inflate(R.layout.layout_order_comment, null);
        LinearLayout itemRatingLayout = (LinearLayout) commentView.findViewById(R.id.layout_item_rating);
        LinearLayout serviceRatingLayout = (LinearLayout) commentView.findViewById(R.id.layout_service_rating);
        TextView tvContent = (TextView) commentView.findViewById(R.id.content);
        CommendPhotoListLayout photoList = (CommendPhotoListLayout) commentView.findViewById(R.id.photo_list);
        TextView tvReply = (TextView) commentView.findViewById(R.id.reply_content);
        CommentViewUtils.fillRatingStars(itemRatingLayout, comment.itemLevel);
        CommentViewUtils.fillRatingStars(serviceRatingLayout, comment.serverLevel);
        tvContent.setText(comment.content);
        int size = getResources().getDimensionPixelSize(R.dimen.comment_thumb_size);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        int margin = getResources().getDimensionPixelSize(R.dimen.photo_thumb_margin);
        lp.setMargins(0, margin, margin, margin);
        // Photos are shown only when both the thumbnail and full-image arrays are non-empty;
        // otherwise the list is given nulls for both.
        if (comment.thumbImages == null || comment.thumbImages.length <= 0||comment.images == null || comment.images.length <= 0) {
            photoList.setPhotos(null,null);
        } else {
            photoList.setPhotos(new ArrayList<>(Arrays.asList(comment.thumbImages)),
                    new ArrayList<>(Arrays.asList(comment.images)));
        }
        if (TextUtils.isEmpty(comment.replyContent)) {
            tvReply.setVisibility(View.GONE);
        } else {
            tvReply.setVisibility(View.VISIBLE);
            tvReply.setText(getString(R.string.merchant_reply, comment.replyContent));
        }
        layoutContent.addView(commentView);
    }

    /**
     * Adds a card with the first outlet's name and either the expiry date or the redeem time. Its
     * comment button opens the review screen with request code 111, which onActivityResult
     * handles.
     */
    public final void addExpiryView(boolean expired) {
        final Outlet outlet = order.outlets[0];
        View expiryView = getActivity().getLayoutInflater().inflate(R.layout.layout_order_expiry, null);
        TextView tvOutletName = (TextView) expiryView.findViewById(R.id.outlet_name);
        TextView dateTime = (TextView) expiryView.findViewById(R.id.tv_time);
        // An expired order shows its expiry date. Otherwise redeemTime is parsed as a long and
        // formatted, and when it is empty the time text keeps its layout default.
        if (expired) {
            dateTime.setText(getString(R.string.expire_date, FormatterUtils.formatDate(order.expiresAt)));
        } else if(!TextUtils.isEmpty(order.redeemTime)){
            dateTime.setText(getString(R.string.redeem_date_time, FormatterUtils.formatDateTime(Long.parseLong(order.redeemTime))));
        }
        tvOutletName.setText(outlet.name);
        expiryView.findViewById(R.id.btn_comment).setOnClickListener(new OnClickListenerWithCheck() {
            @Override
            public void onCheckedClick(View v) {
                // The first order image, or an empty string when there are none, is passed along
                // with the id, name and type as strings.
                NewCommentActivity.show(getActivity(), String.valueOf(order.id),
                        (order.images!=null && order.images.length>0)?order.images[0]:"",
                        order.itemName,
                        String.valueOf(order.type),
                        111);
                ActivityTransitions.exitTransition(getActivity());
            }
        });
        // The button is removed for expired orders and for orders already commented, so only a
        // completed order that has no comment can open the review screen.
        if (expired||order.isCommented) {
            expiryView.findViewById(R.id.btn_comment).setVisibility(View.GONE);
        }
        layoutContent.addView(expiryView);
    }

    /**
     * Adds the refund card with a customer-service entry and a vertical timeline, one row per
     * refund step, built by createRefundItemView.
     */
    public final void addRefundView() {
        OrderRefundItem[] items = order.refunProcess;
        View refundView = getActivity().getLayoutInflater().inflate(R.layout.layout_order_refund, null);
        refundView.findViewById(R.id.tv_online_service).setOnClickListener(new OnClickListenerWithCheck() {
            @Override
            public void onCheckedClick(View v) {
                final User user= User.getLoggedInUser();
                // A logged-in user opens the chat with their id as the SDK token plus nickname and
                // phone, and the order id goes in a custom text field. Without a user, the login
                // screen opens instead.
                if(user!=null){
                    Map<String,String> info = new HashMap();
                    String id = String.valueOf(user.id);
                    info.put("sdk_token",id);
                    info.put("nick_name",user.nickName);
                    info.put("cellphone",String.valueOf(user.mobile));
                    Map<String,String> textField = new HashMap<>();
                    textField.put("TextField_28046",id);//用户id
                    textField.put("TextField_28045",String.valueOf(order.id));//订单id
                    UdeskConfig.Builder builder = new UdeskConfig.Builder();
                    builder.setDefaultUserInfo(info);
                    builder.setDefinedUserTextField(textField);
                    UdeskSDKManager.getInstance().entryChat(getActivity(), builder.build(),id);
                    UmengEventWrapper.onOnlineService(getActivity());
                }else{
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    OrderDescriptionFragment.this.startActivity(intent);
                }
            }
        });
        LinearLayout processContainer = (LinearLayout) refundView.findViewById(R.id.layout_refund_process);
        // A null or empty process array leaves the timeline container empty, but the card is still
        // added.
        if (items != null && items.length > 0) {
            int len = items.length - 1;
            for (int i = 0; i <= len; i++) {
                boolean shouldHighlightLine = false;
                // A row's bottom connector is highlighted when the next step is reached. Example:
                // reached flags true, true, false give an orange line under row 0, a grey line
                // under row 1, and no highlight under the last row, whose bottom line is hidden
                // anyway.
                if (i != len) {
                    shouldHighlightLine = items[i + 1].isReached;
                }
                processContainer.addView(createRefundItemView(i == 0, i == len, items[i], shouldHighlightLine));
            }
        }
        layoutContent.addView(refundView);
    }

    public final void addOutletView() {
        // Every order card ends with this one, and it reads outlets[0], so the order must hold at
        // least one outlet.
        final Outlet outlet = order.outlets[0];
        View outletView = getActivity().getLayoutInflater().inflate(R.layout.layout_order_outlet, null);
        LinearLayout layoutRules = (LinearLayout)outletView.findViewById(R.id.layout_rules);
        // The rules text varies with whether the order is a countdown order, which is passed
        // alongside the order.
        RulesViewUtils.addOrderRulesView(layoutRules,order,order.isCountDown());
        TextView tvOutletName = (TextView) outletView.findViewById(R.id.tv_outlet_name);
        TextView tvOutletTel = (TextView) outletView.findViewById(R.id.tv_outlet_tel);
        TextView tvOutletAddress = (TextView) outletView.findViewById(R.id.tv_outlet_address);
        bindOrderDetails(outletView);
        tvOutletName.setText(outlet.name);
        tvOutletAddress.setText(outlet.address);
        tvOutletTel.setText(getString(R.string.outlet_tel, outlet.getTel()));
        outletView.findViewById(R.id.btn_directionNavigation).setOnClickListener(new OnClickListenerWithCheck() {
            @Override
            public void onCheckedClick(View v) {
                // Coordinates are passed as strings in name, address, longitude, latitude order.
                MapUtils.navigateWithPermission(getActivity(),
                        outlet.name,
                        outlet.address,
                        String.valueOf(outlet.lng),
                        String.valueOf(outlet.lat));
            }
        });
        outletView.findViewById(R.id.btn_call).setOnClickListener(new OnClickListenerWithCheck() {
            @Override
            public void onCheckedClick(View v) {
                callPhone(outlet.tel);
            }
        });
        // A long press copies the first outlet's name, address and phone, one per line, and
        // returns true so the press is consumed.
        outletView.findViewById(R.id.layout_outlet).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(
                        order.outlets[0].name + "\n" +
                                order.outlets[0].address + "\n" +
                                order.outlets[0].tel);
                ToastUtils.showStringResToast(R.string.outlet_copy_success);
                return true;
            }
        });
        layoutContent.addView(outletView);
    }

    /**
     * Builds the single QR page used when PIN entry is off. The title link to a PIN page is
     * removed and the scroll indicator is shown. The QR and barcode logic matches the first page
     * of addPinView.
     */
    public final void addQrCodeView() {
        View qrCodeView = getActivity().getLayoutInflater().inflate(R.layout.layout_order_qrcodepage, null);
        LinearLayout pinLayout = (LinearLayout) qrCodeView.findViewById(R.id.layout_pincode);
        TextView tvRedeemCode = (TextView) qrCodeView.findViewById(R.id.tv_redeemCode);
        tvRedeemCode.setText(order.getRedeemCode());
        ImageView qrCodeImage = (ImageView) qrCodeView.findViewById(R.id.qr_code);
        ImageView barcode = (ImageView) qrCodeView.findViewById(R.id.barcode_image);
        View tvBarcodeHint = qrCodeView.findViewById(R.id.barcode_hint);
        TextView qrCodeName = (TextView) qrCodeView.findViewById(R.id.qr_code_name);
        TextView qrCodeNote = (TextView) qrCodeView.findViewById(R.id.qr_code_note);
        TextView descView = (TextView) qrCodeView.findViewById(R.id.text_pin_title);
        final View layoutScrollIndicator = qrCodeView.findViewById(R.id.layout_remain_all);
        descView.setVisibility(View.GONE);
        layoutScrollIndicator.setVisibility(View.VISIBLE);
        if(order.isNeedShowQrcode()){
            if (!TextUtils.isEmpty(order.qrCode)) {
                int qrSize = getResources().getDimensionPixelSize(R.dimen.qr_code_size);
                Bitmap bitmap = ZXingUtils.createQrCodeBitmap(order.qrCode, qrSize);
                qrCodeImage.setImageBitmap(bitmap);
            } else if (!TextUtils.isEmpty(order.qrCodeUrl)) {
                ImageUtils.getInstance().displayImage(qrCodeImage, order.qrCodeUrl);
            }
            if (TextUtils.isEmpty(order.qrCodeName)) {
                qrCodeName.setVisibility(View.GONE);
            } else {
                qrCodeName.setText(order.qrCodeName);
            }
            if (TextUtils.isEmpty(order.qrCodeNote)) {
                qrCodeNote.setVisibility(View.GONE);
            } else {
                qrCodeNote.setText(order.qrCodeNote);
            }
        }else{
            qrCodeImage.setVisibility(View.GONE);
            qrCodeName.setVisibility(View.GONE);
            qrCodeNote.setVisibility(View.GONE);
        }
        if (order.redeemCode != null&&order.isShowBarcode()) {
            barcode.setVisibility(View.VISIBLE);
            tvBarcodeHint.setVisibility(View.VISIBLE);
            String barcodeUrl = String.format("%s?content=%s", ApiManager.getBaseUrl() + "v4/open/common/barcodeimg", order.redeemCode);
            RpcEngine.loadBitmapAsync(barcodeUrl, 100,
                    new RpcEngine.OnBitmapDownloadedListener() {
                        @Override
                        public void onBitmapDownloaded(int id, Bitmap bitmap) {
                            if(bitmap!=null){
                                barcode.setImageBitmap(bitmap);
                            }
                        }
                    });
        }
        // Unlike the pager's QR page, this copy dialog appears even when the redeem code is null
        // and copies the code directly from its positive button.
        pinLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                Resources res = getActivity().getResources();
                builder.setPositiveButton(res.getString(R.string.copy_pin_code),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(order.getRedeemCode());
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                return false;
            }
        });
        layoutContent.addView(qrCodeView);
    }

    /**
     * Builds one timeline row. The first row hides its top line and the last row hides its bottom
     * line. A reached step gets the checked icon, an orange top line, its date when itemDate is
     * positive, and the title color, while an unreached step is grey with no time.
     */
    public final View createRefundItemView(boolean isFirstItem, boolean isLastItem, OrderRefundItem item,boolean shouldHighlightLine) {
        View refundItemView = getActivity().getLayoutInflater().inflate(R.layout.layout_order_refund_item, null);
        View topLine = refundItemView.findViewById(R.id.top_line);
        View bottomLine = refundItemView.findViewById(R.id.bottom_line);
        TextView image = (TextView) refundItemView.findViewById(R.id.image);
        TextView tvStatus = (TextView) refundItemView.findViewById(R.id.tv_status);
        TextView tvTime = (TextView) refundItemView.findViewById(R.id.tv_time);
        TextView tvTitle = (TextView) refundItemView.findViewById(R.id.tv_title);
        tvStatus.setText(item.itemName);
        tvTitle.setText(item.descrip);
        if (isFirstItem) {
            topLine.setVisibility(View.INVISIBLE);
        }
        if (isLastItem) {
            bottomLine.setVisibility(View.INVISIBLE);
        }
        //初始化复选框
        Drawable reachedDrawable = getResources().getDrawable(R.drawable.checked_icon);
        // setCompoundDrawables draws a drawable using its existing bounds, so each icon is sized
        // here to its intrinsic width and minimum height before use.
        reachedDrawable.setBounds(0, 0, reachedDrawable.getIntrinsicWidth(), reachedDrawable.getMinimumHeight());
        Drawable unreachedDrawable = getResources().getDrawable(R.drawable.checkbox_unchecked);
        unreachedDrawable.setBounds(0, 0, unreachedDrawable.getIntrinsicWidth(), unreachedDrawable.getMinimumHeight());
        if (item.isReached) {
            topLine.setBackgroundColor(getResources().getColor(R.color.bright_orange));
            image.setCompoundDrawables(reachedDrawable, null, null, null);
            tvTime.setText(item.itemDate > 0 ? item.getItemDate(): "");
            tvTitle.setTextColor(getResources().getColor(R.color.title_color));
        } else {
            topLine.setBackgroundColor(getResources().getColor(R.color.unchecked_grey));
            image.setCompoundDrawables(unreachedDrawable, null, null, null);
            tvTime.setText("");
            tvTitle.setTextColor(getResources().getColor(R.color.unchecked_grey));
        }
        // The bottom line color comes from the caller, because it depends on whether the next step
        // is reached.
        bottomLine.setBackgroundColor(getResources().getColor(shouldHighlightLine?R.color.bright_orange:R.color.unchecked_grey));
        return refundItemView;
    }

    /**
     * Opens the phone app with the number through a tel: URI using ACTION_VIEW. A null or empty
     * number shows a toast instead.
     */
    public final void callPhone(String tel) {
        if (!TextUtils.isEmpty(tel)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + tel));
            startActivity(intent);
        } else {
            ToastUtils.showStringResToast(R.string.outlet_no_phone_number);
        }
    }

    /**
     * Shows a progress dialog, then posts the PIN redeem request for the current order id. The
     * response JSON is parsed off the main thread, and the result is applied through
     * delayedDismissAndPost.
     */
    public final void sendPinRedeem(String pin, final GridPasswordView pinView) {
        showProgressDialog("兑换中");
        OrderWithPinRequest request = new OrderWithPinRequest(order.id, new Response.Listener<String>() {
            @Override
            public void onResponse(final String responseBody) {
                // Parsing runs in an AsyncTask, and onPostExecute returns to the main thread
                // before any view is touched.
                CommonUtils.executeTask(new AsyncTask<Object,Object,Envelope<Object>>(){
                    @Override
                    protected Envelope<Object> doInBackground(Object... params) {
                        return new Gson().fromJson(responseBody, new TypeToken<Envelope<Object>>() {
                        }.getType());
                    }

                    @Override
                    protected void onPostExecute(final Envelope<Object> envelope) {
                        delayedDismissAndPost(new Runnable() {
                            @Override
                            public void run() {
                                // An unparseable or empty body yields a null envelope, and then no
                                // toast or reload follows.
                                if (envelope == null) {
                                    return;
                                }

                                // On success the order is fetched again, so the rebuilt screen
                                // reflects the redeemed status. On failure the entered digits are
                                // cleared so the user can retype, and the server message is shown
                                // in both cases.
                                if (envelope.isSuccess()) {
                                    loadOrder();
                                    ToastUtils.showMessageToast(envelope.status.message);
                                    UmengEventWrapper.onPinRedeemSuccess(getActivity());
                                } else {
                                    pinView.clearPassword();
                                    ToastUtils.showMessageToast(envelope.status.message);
                                }
                            }
                        });

                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                delayedDismissAndPost(new Runnable() {
                    @Override
                    public void run() {
                        VolleyErrorHandler.handleError(getActivity(), error);
                    }
                });
            }
        });
        // The PIN is attached after construction, so it must be set before execute sends the
        // request.
        request.setPin(pin);
        requestManager.execute(request);
    }

    /**
     * Fetches the order by orderId, ends the pull-to-refresh animation, and on success replaces
     * the order and rebuilds the screen. Failures show the server message or the Volley error.
     */
    public final void loadOrder() {
        OrderInfoRequest request = new OrderInfoRequest(orderId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A response that arrives after the fragment has left its activity is dropped
                // before any view is touched.
                if(getActivity() == null){
                    return;
                }
                mP2RScrollView.onRefreshComplete();
                // Unlike sendPinRedeem, this parse runs on the main thread inside the Volley
                // callback.
                Envelope<Order> envelope = new Gson().fromJson(response, new TypeToken<Envelope<Order>>() {
                }.getType());
                if (envelope == null) {
                    return;
                }
                if (envelope.isSuccess() && !envelope.isEmpty()) {
                    // The server time from the envelope's status is copied onto the new order
                    // before the views read it.
                    order = envelope.data;
                    order.serverTime = envelope.status.serverTime;
                    setUpViews();
                    // The load duration is logged once per fragment instance: on the first
                    // successful fetch, measured from onCreateView.
                    if(timingPending){
                        timingPending = false;
                        long timeDuration = System.currentTimeMillis() - startTime;
                        LogDataUtils.logLoadDuration(pageName,timeDuration);
                    }
                } else {
                    ToastUtils.showMessageToast(envelope.status.message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The refresh indicator is stopped on errors too, so a failed pull does not leave
                // it spinning.
                mP2RScrollView.onRefreshComplete();
                VolleyErrorHandler.handleError(getActivity(), error);
            }
        });
        requestManager.execute(request);
    }

    /**
     * Positive button of the SimpleDialogFragment shown by the pager's QR-page long press; it
     * copies the current order's redeem code.
     */
    @Override
    public void onPositiveButtonClicked(int requestCode) {
        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(order.getRedeemCode());
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {

    }

    @Override
    public void onNeutralButtonClicked(int requestCode) {

    }

    /**
     * Serves the views held in pageViews, matched by identity. Pages are added to the pager when
     * instantiated and removed when destroyed, and no pager state is saved or restored.
     */
    public class MyAdapter extends PagerAdapter {

        private MyAdapter() {
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        /**
         * Returns the view itself as the page key, which is why isViewFromObject only compares
         * references.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void finishUpdate(View arg0) {

        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }
    }

    /**
     * Fills the outlet card's detail list and menu list, shows the description when it is
     * non-empty, and wires the question icon to a trade-tips dialog.
     */
    public final void bindOrderDetails(View view) {
        ImageView tradeTipsView = (ImageView) view.findViewById(R.id.img_question);
        RecyclerView infoListView = (RecyclerView) view.findViewById(R.id.detail_list);
        RecyclerView menuList = (RecyclerView) view.findViewById(R.id.order_menu_list);
        OrderInfoNewAdapter infoAdapter = new OrderInfoNewAdapter(order.orderDetailInfos);
        infoListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        menuList.setLayoutManager(new LinearLayoutManager(getActivity()));
        infoListView.setAdapter(infoAdapter);
        menuList.setAdapter(new OrderMenuAdapter(order.menus));
        TextView orderDescription = (TextView) view.findViewById(R.id.order_description);
        final String description = order.description;
        if (description != null && !TextUtils.isEmpty(description)) {
            orderDescription.setVisibility(View.VISIBLE);
            orderDescription.setText(order.description);
        }
        // Each tap builds a new dialog from the HTML in order.tradeTips and stores it in the
        // fields, so the close button dismisses the dialog currently shown.
        tradeTipsView.setOnClickListener(v -> {
            View dialogView = View.inflate(getActivity(), R.layout.dialog_trade_tips, null);
            closeTradeTipsButton = (TextView) dialogView.findViewById(R.id.close);
            tradeTipsText = (TextView) dialogView.findViewById(R.id.trade_tips);
            tradeTipsText.setText(Html.fromHtml(order.tradeTips));
            closeTradeTipsButton.setOnClickListener(view1 -> tradeTipsDialog.dismiss());
            tradeTipsDialog = new AlertDialog.Builder(getActivity())
                    .setView(dialogView)
                    .create();
            tradeTipsDialog.show();
        });
}

    /**
     * Result code 111 comes from the review screen that the expiry card opens. When it returns OK
     * and an order is loaded, the host activity finishes with RESULT_OK and the order id under
     * "orderId".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode != Activity.RESULT_OK){
            return;
        }
        if(requestCode == 111 && order!=null){
            Intent mIntent = new Intent();
            mIntent.putExtra("orderId", order.id);
            getActivity().setResult(Activity.RESULT_OK,mIntent);
            getActivity().finish();
        }
    }
}
