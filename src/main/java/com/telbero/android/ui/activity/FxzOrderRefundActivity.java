/*
 * Lets the user request a refund for an order. A refund detail is loaded for the order id and type
 * taken from the intent, its reasons are drawn as selectable rows, and the chosen reason is
 * submitted. FxzOrderViewModel supplies the reasons, product info and refund amount, while
 * OrderViewModel sends the request, and both report back through LiveData observers registered in
 * onCreate. Which reason is chosen is stored on the reason items themselves, and isExtraSelected
 * decides whether the typed text or the reason's own content is sent. A successful submit posts
 * two order-refresh events and closes the screen.
 */
package com.telbero.android.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.R;
import com.telbero.android.api.RequestManager;
import com.telbero.android.common.Resource;
import com.telbero.android.event.NotifyEvent;
import com.telbero.android.fxz.model.OrderRefundCreateModel;
import com.telbero.android.fxz.viewmodel.FxzOrderViewModel;
import com.telbero.android.model.PaymentRecord;
import com.telbero.android.topic.widget.SimpleImageView;
import com.telbero.android.ui.viewmodel.OrderViewModel;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.MoneyUtils;
import com.telbero.android.utils.SelectViewUtils;
import com.telbero.android.utils.view.OnClickListenerWithCheck;
import com.telbero.android.widget.SimpleToolbar;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class FxzOrderRefundActivity extends BaseActivity {

    public SimpleToolbar toolbar;
    public TextView confirmBtn;
    public LinearLayout contentLayout;
    /**
     * Reasons from the last loaded refund detail, in the same order as the rows added to
     * contentLayout; each item's selected flag is the only record of the user's choice.
     */
    public ArrayList<OrderRefundCreateModel.FeedBackList> viewModleList;
    public FxzOrderViewModel mFxzOrderViewModel;
    public OrderViewModel orderViewModel;
    public String orderId;
    public String orderType;
    public EditText etExtra;
    /**
     * True while the selected reason has getRequired() == 1; the text in etExtra is then sent
     * instead of the reason content, and it must be non-empty.
     */
    public boolean isExtraSelected;
    public SelectViewUtils.Type selectType;
    /**
     * Parsed from the paymentRecord JSON extra; stays null when that extra is missing, empty or
     * fails to parse.
     */
    public PaymentRecord[] paymentRecords;
    public TextView tvProductTitle;
    public TextView tvProductPrice;
    public TextView refoundPrice;
    public RequestManager requestManager;
    public ScrollView scrollView;
    public SimpleImageView productIcon;

    public static final int LEVLE_NORMAL = 0;
    public static final int LEVLE_SEVERE_WARNING = 1;
    public static final int LEVLE_CAVEAT = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fxz_refund_request);
        orderViewModel = ViewModelProviders.of(this).get(OrderViewModel.class);
        mFxzOrderViewModel = ViewModelProviders.of(this).get(FxzOrderViewModel.class);
        requestManager = RequestManager.getInstance();
        Bundle extras = getIntent().getExtras();
        // Without extras there is no order to refund, so the screen closes before any view or
        // request is set up.
        if (extras == null) {
            finish();
            return;
        }
        orderId = extras.getString("orderId");
        orderType = extras.getString("orderType");
        selectType = SelectViewUtils.Type.REFUND_REQUEST;
        // Malformed payment JSON is only logged, which leaves paymentRecords null so
        // setRefundChannel writes no channel text.
        try {
            String str = extras.getString("paymentRecord");
            if (!TextUtils.isEmpty(str)) {
                paymentRecords = new Gson().fromJson(str, new TypeToken<PaymentRecord[]>(){}.getType());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Result of the refund submission that the confirm button starts.
        orderViewModel.getFeedbackResult().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(@Nullable Resource<String> resource) {
                if (null == resource) {
                    return;
                }
                switch (resource.status) {
                    case SUCCESS:
                        ToastUtils.showDefaultToast("退款申请成功");
                        // One event is posted per refresh action, and both are posted before the
                        // screen finishes.
                        EventBus.getDefault().post(new NotifyEvent(NotifyEvent.ACTION_ORDER_REFRESH));
                        EventBus.getDefault().post(new NotifyEvent(NotifyEvent.ACTION_ORDER_REFRESH_LIST));
                        FxzOrderRefundActivity.this.finish();
                        break;
                    case ERROR:
                        ToastUtils.showDefaultToast(resource.getMessage());
                        break;
                }
            }
        });
        // Result of loading the refund detail; on failure the screen closes, because there are no
        // reasons to choose from.
        mFxzOrderViewModel.getFeedbackResult().observe(this, new Observer<Resource<OrderRefundCreateModel>>() {
            @Override
            public void onChanged(@Nullable Resource<OrderRefundCreateModel> resource) {
                if (null == resource) {
                    return;
                }
                switch (resource.status) {
                    case SUCCESS:
                        OrderRefundCreateModel orderRefundCreateModel = resource.data;
                        if (null == orderRefundCreateModel) {
                            return;
                        }
                        ArrayList<OrderRefundCreateModel.FeedBackList> list = orderRefundCreateModel.getList();
                        // Rows are built only for a non-empty list; otherwise viewModleList keeps
                        // its previous value, which is null on the first load.
                        if (null != list && !list.isEmpty() ) {
                            viewModleList = list;
                            loadSelectView(list);
                        }
                        OrderRefundCreateModel.Activity activity = orderRefundCreateModel.getActivity();
                        if (null != activity) {
                            tvProductTitle.setText(activity.getTitle());
                            tvProductPrice.setText(MoneyUtils.formatYuanPrecise(activity.getSalePrice()));
                            Glide.with(productIcon).load(activity.getPic()).into(productIcon);
                        }
                        refoundPrice.setText(MoneyUtils.formatFen(orderRefundCreateModel.getRefundAmount()));
                        break;
                    case ERROR:
                        ToastUtils.showDefaultToast(resource.getMessage());
                        FxzOrderRefundActivity.this.finish();
                        break;
                }
            }
        });
        // Views are bound before the load request starts because the observers above write into
        // them, and the order id and type are set before submitFeedback so that the request is
        // made for this order.
        initView();
        mFxzOrderViewModel.setOrderId(orderId);
        mFxzOrderViewModel.setOrderType(orderType);
        mFxzOrderViewModel.submitFeedback();
    }

    /**
     * Binds views, wires the back arrow and the confirm button, fills in the refund channel text,
     * and re-checks the confirm button after every edit of the free-text box.
     */
    public void initView() {
        confirmBtn = findViewById(R.id.confirm);
        contentLayout = findViewById(R.id.order_refund_select_layout);
        tvProductTitle = findViewById(R.id.tv_product_title);
        tvProductPrice = findViewById(R.id.tv_product_price);
        refoundPrice = findViewById(R.id.refoundPrice);
        productIcon = findViewById(R.id.product_icon);
        toolbar = findViewById(R.id.toolbar);
        etExtra = findViewById(R.id.et_extra);
        toolbar.setInnerText("申请退款");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Can run here because paymentRecords is parsed in onCreate before initView is called.
        setRefundChannel();
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap sends the current selection, with the reason id and text resolved by
                // getFeedbackId and getResult at tap time.
                orderViewModel.setOrderId(orderId);
                orderViewModel.setFeedbackItemId(getFeedbackId());
                orderViewModel.setFeedback(getResult());
                orderViewModel.submitFeedback();
            }
        });
        etExtra.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-evaluates the button; this only changes anything while a
                // text-required reason is selected.
                checkSubmitEnable();
            }
        });
    }

    /**
     * Returns the id of the first selected reason, or 0 when no list is loaded or nothing is
     * selected; changeSelectedPosition keeps at most one item selected.
     */
    private int getFeedbackId() {
        if (viewModleList == null) {
            return 0;
        }
        for (OrderRefundCreateModel.FeedBackList item : viewModleList) {
            if (item.isSelected()) {
                return item.getId();
            }
        }
        return 0;
    }

    /**
     * Picks the text to submit for the selected reason: etExtra's text when isExtraSelected is
     * true, otherwise the reason's own content, and null when there is no list or no selection.
     * For example, a reason with getRequired() == 1 and "broken" typed in the box yields "broken".
     */
    private String getResult() {
        if (viewModleList == null) {
            return null;
        }
        String result = null;
        for (OrderRefundCreateModel.FeedBackList item : viewModleList) {
            if (item.isSelected()) {
                result = isExtraSelected ? etExtra.getText().toString() : item.getContent();
                break;
            }
        }
        return result;
    }

    /**
     * Makes item the only selected reason by reference comparison, then updates each row's check
     * icon, the free-text mode and the confirm button.
     */
    private void changeSelectedPosition(OrderRefundCreateModel.FeedBackList item) {
        for (OrderRefundCreateModel.FeedBackList viewModel : viewModleList) {
            viewModel.setSelected(viewModel == item);
        }
        if (contentLayout.getChildCount() > 0) {
            int childCount = contentLayout.getChildCount();
            // Child i is paired with viewModleList.get(i), because loadSelectView adds one row per
            // item in list order; a child whose tag is not an ImageView is skipped.
            for (int i = 0; i < childCount; i++) {
                try {
                    View view = contentLayout.getChildAt(i);
                    if (view != null && view.getTag() instanceof ImageView) {
                        ImageView flag = (ImageView) view.getTag();
                        flag.setImageResource(viewModleList.get(i).isSelected() ? R.drawable.ic_check_cricle_primary : R.drawable.ic_check_cricle);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        // Only a getRequired() value of 1 switches to free text; any other value sends the reason
        // content.
        if (item.getRequired() == 1) {
            isExtraSelected = true;
        } else {
            isExtraSelected = false;
        }
        etExtra.setEnabled(true);
        checkSubmitEnable();
    }

    /**
     * When free text is required, the button is enabled only if etExtra holds at least one
     * character, the cursor moves to the end of the text, and the keyboard is shown 200 ms after
     * focus is requested. Otherwise the button is always enabled.
     */
    private void checkSubmitEnable() {
        if (isExtraSelected) {
            boolean gtZero = etExtra.getText().toString().length() > 0;
            confirmBtn.setEnabled(gtZero);
            etExtra.setSelection(etExtra.getText().toString().length());
            final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            etExtra.requestFocus();
            etExtra.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imm.showSoftInput(etExtra, 0);
                }
            }, 200);
        } else {
            confirmBtn.setEnabled(true);
        }
    }

    /**
     * Appends one tappable row per reason to contentLayout without clearing earlier rows, then
     * sets etExtra's hint from the REFUND_REQUEST type.
     */
    private void loadSelectView(ArrayList<OrderRefundCreateModel.FeedBackList> dataList) {
        if (null == dataList) {
            return;
        }
        for (int i = 0; i < dataList.size(); i++) {
            final OrderRefundCreateModel.FeedBackList item = dataList.get(i);
            View view = generateItemView(item,  i == dataList.size() - 1);
            // item is final, so each row's listener selects its own reason.
            view.setOnClickListener(new OnClickListenerWithCheck() {
                @Override
                public void onCheckedClick(View v) {
                    changeSelectedPosition(item);
                }
            });
            contentLayout.addView(view);
        }
        etExtra.setHint(SelectViewUtils.getTypeTitle(selectType));

    }


    /**
     * Inflates a reason row and stores its flag ImageView as the row's tag, so
     * changeSelectedPosition can swap the icon without searching. The row's own text field is
     * hidden because the activity's etExtra takes the text, and the divider is hidden for the last
     * row.
     */
    private View generateItemView(OrderRefundCreateModel.FeedBackList item, boolean lastItem) {
        View view = getLayoutInflater().inflate(R.layout.item_refund_select_reason, null);
        ImageView flagView = view.findViewById(R.id.flag);
        TextView labelView = view.findViewById(R.id.label);
        View divider = view.findViewById(R.id.divider);
        EditText et = view.findViewById(R.id.et_extra);
        labelView.setTextSize(14);
        labelView.setTextColor(getResources().getColor(R.color.gray3));
        labelView.setText(item.getContent());
        if (lastItem) {
            divider.setVisibility(View.GONE);
        }
        et.setVisibility(View.GONE);
        view.setTag(flagView);
        return view;
    }

    /**
     * Builds the refund channel line from paymentRecords, one clause per record with each amount
     * in the primary colour, and shows it in refoundPrice; nothing is set when there are no
     * records.
     */
    private void setRefundChannel() {
        int textColor = getResources().getColor(R.color.primary);
        if (paymentRecords != null && paymentRecords.length != 0) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder("");
            for (int i = 0; i < paymentRecords.length; i++) {
                // Coupon records read as the amount, a space, then the name and the tag, with only
                // the amount coloured.
                if (paymentRecords[i].getPaymentMethod() == PaymentRecord.PaymentMethod.COUPON) {
                    PaymentRecord payment = paymentRecords[i];
                    String content1 = payment.getAmount();
                    int start = stringBuilder.length();
                    stringBuilder.append(content1);
                    stringBuilder.setSpan(new ForegroundColorSpan(textColor), start, start + content1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    String content2 = " " + payment.name + payment.getTagByType(this);
                    stringBuilder.append(content2);
                } else {
                    // Other records append the amount, then the
                    // payment_returned_to_original_account string formatted with the tag, and the
                    // tag is coloured as well.
                    PaymentRecord payment = paymentRecords[i];
                    String content1 = payment.getAmount();
                    int start = stringBuilder.length();
                    stringBuilder.append(content1);
                    stringBuilder.setSpan(new ForegroundColorSpan(textColor), start, start + content1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    stringBuilder.append(" ");
                    String content2 = payment.getTagByType(this);
                    stringBuilder.append(getResources().getString(R.string.payment_returned_to_original_account, content2));
                    // The search for the tag starts after the amount so that the tag is found
                    // inside the formatted string rather than in earlier text. For example, with
                    // an empty builder, amount "5.00" and tag "T", start is 0, the amount span
                    // covers 0 to 4, and the search begins at index 4.
                    int index1 = stringBuilder.toString().indexOf(content2, start + content1.length());
                    stringBuilder.setSpan(new ForegroundColorSpan(textColor), index1, index1 + content2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // The last clause ends with a full-width full stop and every other clause with a
                // full-width comma, so two records read as "A，B。".
                if (i == paymentRecords.length - 1) {
                    stringBuilder.append("。");
                } else {
                    stringBuilder.append("，");
                }
            }
            refoundPrice.setText(stringBuilder);
        }
    }
}
