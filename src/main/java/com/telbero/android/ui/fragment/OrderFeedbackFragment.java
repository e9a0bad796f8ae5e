/*
 * A screen where the user picks one reason from a server-supplied list, for the error-recovery
 * type or one of the two refund types, may add a note, and submits it for an order. onViewCreated
 * reads the arguments, then setupViews sends the list request, draws any options already cached by
 * SelectViewUtils, and wires the note field and a keyboard watcher. Responses are parsed on a
 * background task, saved to the cache and redrawn by populateOptions; the refund path also passes
 * a warning level to OrderRefundActivity and may set caveatConfirmed. Choosing an option sets
 * extraRequired, which updateSubmitState uses to enable or disable submit. Submit goes through
 * confirmAndSubmit, which either shows a confirmation dialog or calls submitFeedback directly.
 */
package com.telbero.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.verificationsdk.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.api.OrderFeedbackItemsRequest;
import com.telbero.android.api.OrderFeedbackRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.event.NotifyEvent;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.Order;
import com.telbero.android.model.RefundWarning;
import com.telbero.android.model.SelectModel;
import com.telbero.android.model.SelectModelWithoutImg;
import com.telbero.android.ui.activity.OrderRefundActivity;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.CommonUtils;
import com.telbero.android.utils.SelectViewUtils;
import com.telbero.android.utils.VolleyErrorHandler;
import com.telbero.android.utils.view.OnClickListenerWithCheck;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * The fragment registers itself as the dialog listener in confirmAndSubmit, so the dialog's
 * buttons call back into the three button methods below.
 */
public class OrderFeedbackFragment extends BaseFragment implements ISimpleDialogListener {

    @BindView(R.id.layout_panel)
    public LinearLayout layoutPanel;
    @BindView(R.id.btn_submit)
    public Button btnSubmit;
    @BindView(R.id.et_extra)
    public EditText etExtra;
    @BindView(cn.udesk.R.id.content)
    public LinearLayout mContent;

    /**
     * Set to 1 for ERROR_RECOVERY and 2 for either refund type in loadFeedbackItems, then read
     * when the response arrives to choose the parser; any other type leaves it 0, which takes the
     * refund branch.
     */
    public int requestType;
    /**
     * Read from the arguments, and newInstance always stores 1; it keys both the list request and
     * the SelectViewUtils cache.
     */
    public int orderType;
    /**
     * Options currently drawn in layoutPanel, replaced on each full rebuild in populateOptions;
     * null until one succeeds, and the load-failure checks treat null or empty as nothing shown.
     */
    public ArrayList<SelectModel> selectModels;
    public RequestManager requestManager;
    public int orderId;
    public OnKeyboardListner keyboardListener;
    /**
     * Records that the last layout pass saw the keyboard open, so the closed state is reported
     * once instead of on every layout.
     */
    public boolean keyboardVisible = false;
    public SelectViewUtils.Type feedbackType;
    // 退款警告级别为 CAVEAT 时，提交前需弹窗确认
    public boolean caveatConfirmed = false;
    /**
     * Copied from the chosen option; it is false before any choice, so typing a note alone enables
     * submit.
     */
    public boolean extraRequired;
    /**
     * Assigned only for the two refund types, and the refund-warning response path calls it, so
     * the host must be an OrderRefundActivity there.
     */
    public OrderRefundActivity refundActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the @BindView fields are usable only after the bind that
        // follows.
        View view = inflater.inflate(2131493049, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        feedbackType = (SelectViewUtils.Type) getArguments().getSerializable("typeTag");
        Order order = getArguments().getParcelable("ordertag");
        orderId = getArguments().getInt("orderid");
        orderType = getArguments().getInt("orderType");
        requestManager = RequestManager.getInstance();
        // Only the refund types cast the host activity; error recovery works in any activity.
        if (feedbackType == SelectViewUtils.Type.REFUND_REQUEST || feedbackType == SelectViewUtils.Type.REFUND_REQUEST_COUNTDOWN) {
            refundActivity = (OrderRefundActivity) getActivity();
        }
        setupViews();
    }

    public final void setupViews() {
        // The list request is sent first, then populateOptions draws what the cache already holds,
        // so options can show before the response; the response runs populateOptions again.
        loadFeedbackItems();
        populateOptions();
        setupSubmitButton();
        mContent.getPaddingBottom();
        etExtra.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so when a note is required the button follows the trimmed
                // text.
                updateSubmitState();
            }
        });
        etExtra.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is added whether or not one is set, so layouts before
                // setOnKeyboardListener are ignored.
                if (keyboardListener == null) return;
                Rect r = new Rect();
                mContent.getWindowVisibleDisplayFrame(r);
                int screenHeight = mContent.getRootView().getHeight();
                // Height hidden below the visible frame. Example: root height 1920 with frame top
                // 0 and bottom 1100 gives 820, above the 100 threshold, so 820 (1920 - 1100) is
                // reported.
                int keypadHeight = screenHeight - (r.bottom - r.top);
                if (keypadHeight > 100) { // 说明键盘是弹出状态
                    keyboardVisible = true;
                    keyboardListener.onKeyboardChanged(screenHeight - r.bottom);
                } else {
                    // On close the full root height is reported once and the flag cleared; later
                    // closed layouts report nothing.
                    if (keyboardVisible) {
                        keyboardListener.onKeyboardChanged(screenHeight);
                        keyboardVisible = false;
                    }
                }
            }
        });
    }

    public final void setupSubmitButton() {
        // Types outside the cases below keep the layout's own button text.
        switch (feedbackType) {
            case ERROR_RECOVERY:
                btnSubmit.setText(2131821098);
                break;
            case REFUND_REQUEST:
            case REFUND_REQUEST_COUNTDOWN:
                btnSubmit.setText(2131820962);
                break;
        }
        btnSubmit.setOnClickListener(new OnClickListenerWithCheck() {
            @Override
            public void onCheckedClick(View v) {
                confirmAndSubmit();
            }
        });
        // Starts disabled; only updateSubmitState enables it.
        btnSubmit.setEnabled(false);
    }

    public final void loadFeedbackItems() {
        switch (feedbackType) {
            case ERROR_RECOVERY:
                requestType = 1;
                break;
            case REFUND_REQUEST:
            case REFUND_REQUEST_COUNTDOWN:
                requestType = 2;
                break;
        }
        OrderFeedbackItemsRequest request = new OrderFeedbackItemsRequest(
                requestType,
                orderType,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        // Error recovery returns a bare option list, while every other value
                        // expects a RefundWarning that wraps the list.
                        if (requestType == 1) {
                            CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope<ArrayList<SelectModelWithoutImg>>>() {

                                @Override
                                public Envelope<ArrayList<SelectModelWithoutImg>> doInBackground(Object... params) {
                                    // Parsing runs in doInBackground, and onPostExecute then
                                    // updates views on the main thread.
                                    return new Gson().fromJson(response, new TypeToken<Envelope<ArrayList<SelectModelWithoutImg>>>() {
                                    }.getType());
                                }

                                @Override
                                public void onPostExecute(
                                        final Envelope<ArrayList<SelectModelWithoutImg>> envelope) {
                                    if (!envelope.isSuccess() || envelope.data == null) {
                                        // A failed response closes the screen only when no options
                                        // are shown; with cached options showing, the error is
                                        // dropped and the list stays usable.
                                        if (selectModels == null || selectModels.size() == 0) {
                                            ToastUtils.showMessageToast(envelope.status.message);
                                            if (getActivity() != null) getActivity().finish();
                                        }
                                        return;
                                    }

                                    ArrayList<SelectModelWithoutImg> selectList = envelope.data;

                                    // An empty list leaves cache and panel as they are; saving
                                    // before populateOptions matters because populateOptions reads
                                    // back from the cache.
                                    if (selectList.size() > 0) {
                                        SelectViewUtils.saveModels(feedbackType, selectList, orderType);
                                        populateOptions();
                                    }
                                }
                            });

                        } else {
                            CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope<RefundWarning>>() {

                                @Override
                                public Envelope<RefundWarning> doInBackground(Object... params) {
                                    return new Gson().fromJson(response, new TypeToken<Envelope<RefundWarning>>() {
                                    }.getType());
                                }

                                @Override
                                public void onPostExecute(
                                        final Envelope<RefundWarning> envelope) {
                                    if (!envelope.isSuccess() || envelope.data == null) {
                                        if (selectModels == null || selectModels.size() == 0) {
                                            ToastUtils.showMessageToast(envelope.status.message);
                                            if (getActivity() != null) getActivity().finish();
                                        }
                                        return;
                                    }
                                    RefundWarning refundWarning = envelope.data;
                                    // All three levels pass level and note to the activity; only
                                    // CAVEAT also turns on the confirmation dialog in
                                    // confirmAndSubmit.
                                    switch (refundWarning.getWarningLevel()) {
                                        case NORMAL:
                                            refundActivity.setWarningView(envelope.data.warningLevel, envelope.data.warningNote);
                                            break;
                                        case WARING:
                                            refundActivity.setWarningView(envelope.data.warningLevel, envelope.data.warningNote);
                                            break;
                                        case CAVEAT:
                                            caveatConfirmed = true;
                                            refundActivity.setWarningView(envelope.data.warningLevel, envelope.data.warningNote);
                                            break;
                                    }

                                    ArrayList<SelectModelWithoutImg> selectList = refundWarning.selectList;
                                    // Unlike the error-recovery branch, only the envelope data is
                                    // null-checked here; the list inside it is used directly.
                                    if (selectList.size() > 0) {
                                        SelectViewUtils.saveModels(feedbackType, selectList, orderType);
                                        populateOptions();
                                    }
                                }
                            });
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any network error closes the screen, even when cached options are
                        // showing.
                        if (getActivity() != null) {
                            getActivity().finish();
                            VolleyErrorHandler.handleError(getActivity(), error);
                        }
                    }
                }
        );
        requestManager.execute(request);
    }

    public final void updateSubmitState() {
        if (extraRequired) { // 当前选项是否需要填写详细信息
            // The check uses the trimmed length, matching the note that is sent.
            btnSubmit.setEnabled(etExtra.getText().toString().trim().length() > 0);
            // The cursor goes to the end, focus is taken and the keyboard is shown after 200 ms;
            // since afterTextChanged calls here, this repeats on every edit while a note is
            // required.
            etExtra.setSelection(etExtra.getText().toString().length());
            final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            etExtra.requestFocus();
            etExtra.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imm.showSoftInput(etExtra, 0);
                }
            }, 200);
        } else {
            // Options that need no note enable submit whatever the text.
            btnSubmit.setEnabled(true);
        }
    }

    /**
     * Sends the chosen option and trimmed note for orderId; with nothing chosen, feedback is null
     * and the id 0, as the two getters return.
     */
    public final void submitFeedback() {
        showProgressDialog("正在提交...");
        OrderFeedbackRequest request = new OrderFeedbackRequest(
                orderId,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(final String response) {
                        CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope<Object>>() {

                            @Override
                            public Envelope<Object> doInBackground(Object... params) {
                                return new Gson().fromJson(response, new TypeToken<Envelope<Object>>() {
                                }.getType());
                            }

                            @Override
                            public void onPostExecute(final Envelope<Object> envelope) {
                                // Both outcomes go through delayedDismissAndPost, paired with the
                                // showProgressDialog call above.
                                delayedDismissAndPost(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (envelope.isSuccess()) {
                                            ToastUtils.showStringResToast(feedbackType == SelectViewUtils.Type.ERROR_RECOVERY ? 2131821033 : 2131821036);
                                            // The caller receives orderId and whether this was
                                            // error recovery, and the refresh event lets other
                                            // subscribers reload orders.
                                            getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("orderId", orderId).putExtra("isErrorRecovery", feedbackType == SelectViewUtils.Type.ERROR_RECOVERY));
                                            EventBus.getDefault().post(new NotifyEvent(NotifyEvent.ACTION_ORDER_REFRESH));
                                            getActivity().finish();
                                        } else {
                                            // After a caveat warning, a rejected submit still
                                            // closes the screen with RESULT_OK but no extras;
                                            // either way the server message is shown.
                                            if (caveatConfirmed) {
                                                getActivity().setResult(Activity.RESULT_OK);
                                                getActivity().finish();
                                            }
                                            ToastUtils.showMessageToast(envelope.status.message);
                                        }
                                    }
                                });
                            }
                        });
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        delayedDismissAndPost(new Runnable() {
                            @Override
                            public void run() {
                                VolleyErrorHandler.handleError(getActivity(), error);
                            }
                        });
                    }
                });
        // Same 1/2 mapping as requestType, but taken straight from feedbackType.
        request.setType(feedbackType == SelectViewUtils.Type.ERROR_RECOVERY ? 1 : 2);
        request.setFeedback(getSelectedResult());
        request.setNote(etExtra.getText().toString().trim());
        request.setFeedbackId(getSelectedFeedbackId());
        requestManager.execute(request);
    }

    /**
     * orderType is fixed at 1; the keys match those read in onViewCreated.
     */
    public static OrderFeedbackFragment newInstance(SelectViewUtils.Type type, Order order, int orderId) {
        Bundle args = new Bundle();
        args.putSerializable("typeTag", type);
        args.putInt("orderType", 1);
        args.putParcelable("ordertag", order);
        args.putInt("orderid", orderId);
        OrderFeedbackFragment fragment = new OrderFeedbackFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnKeyboardListener(OnKeyboardListner listener) {
        keyboardListener = listener;
    }

    /**
     * Called at setup and after each successful load. A panel that already has rows is rebuilt
     * only when SelectViewUtils reports the cache differs from selectModels, and a rebuild
     * replaces selectModels with freshly loaded models.
     */
    public final void populateOptions() {
        if (feedbackType == null) return;
        if (layoutPanel.getChildCount() > 0) {
            if (SelectViewUtils.isModelsChanged(feedbackType, selectModels, orderType)) {
                layoutPanel.removeAllViews();
            } else {
                return;
            }
        }

        selectModels = SelectViewUtils.loadModels(feedbackType, orderType);
        if (selectModels == null) {
            return;
        }
        // Rows are inflated with the activity's inflater in createOptionView, so nothing is drawn
        // once detached.
        if (getActivity() == null) {
            return;
        }
        for (int i = 0; i < selectModels.size(); i++) {
            final SelectModel model = selectModels.get(i);
            // The last row is flagged so its divider is hidden.
            View view = createOptionView(model, i == selectModels.size() - 1);
            view.setOnClickListener(new OnClickListenerWithCheck() {
                @Override
                public void onCheckedClick(View v) {
                    selectModel(model);
                }
            });

            layoutPanel.addView(view);
        }
        etExtra.setHint(SelectViewUtils.getTypeTitle(feedbackType));
    }

    public final View createOptionView(SelectModel model, boolean isLast) {
        // The row layout has its own et_extra, held in a local that shadows the field; it is
        // hidden so only the fragment's note field takes input.
        View view = getActivity().getLayoutInflater().inflate(2131493132, null);
        ImageView checkBox = (ImageView) view.findViewById(R.id.check_box);
        TextView tvName = (TextView) view.findViewById(R.id.tv_feedback_title);
        View vDivider = view.findViewById(R.id.v_divider);
        EditText etExtra = (EditText) view.findViewById(R.id.et_extra);

        tvName.setText(model.name);
        if (isLast) vDivider.setVisibility(View.GONE);
        etExtra.setVisibility(View.GONE);
        model.setImgCheckBox(checkBox);

        return view;
    }

    /**
     * Single choice by reference: exactly the tapped model is selected and every other one
     * cleared. The note field is then enabled and the submit state recomputed under the new
     * option's note rule.
     */
    public final void selectModel(SelectModel selectedModel) {
        for (SelectModel model : selectModels) {
            model.setSelected(model == selectedModel);
        }
        if (selectedModel.isExtraRequeired) {
            extraRequired = true;
        } else {
            extraRequired = false;
        }
        etExtra.setEnabled(true);
        updateSubmitState();
    }

    public final int getSelectedFeedbackId() {
        // First selected model's id, or 0 when none is selected, as before any tap.
        for (SelectModel model : selectModels) {
            if (model.isSelected) {
                return model.getFeedbackId();
            }
        }
        return 0;
    }

    public final String getSelectedResult() {
        // Returns null when nothing is selected.
        for (SelectModel model : selectModels) {
            if (model.isSelected) {
                return model.getResult();
            }
        }
        return null;
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {

    }

    /**
     * The confirmation dialog puts the submit label on its negative button, so this is the
     * callback that submits; the positive and neutral ones do nothing.
     */
    @Override
    public void onNegativeButtonClicked(int requestCode) {
        submitFeedback();
    }

    @Override
    public void onNeutralButtonClicked(int requestCode) {

    }

    /**
     * height is the keyboard height while open, or the full root view height once when it closes.
     */
    public interface OnKeyboardListner {
        public void onKeyboardChanged(int height);
    }

    /**
     * With caveatConfirmed set by a CAVEAT warning, submitting waits for the dialog's negative
     * button; otherwise it submits at once. Request code 0 is not checked by the callbacks.
     */
    public final void confirmAndSubmit() {
        if (caveatConfirmed) {
            SimpleDialogFragment.SimpleDialogBuilder builder = SimpleDialogFragment.createBuilder(getActivity(),
                    getActivity().getSupportFragmentManager());
            builder.setTitle(2131820964);
            builder.setPositiveButtonText(2131820654);
            builder.setNegativeButtonText(2131820962);
            builder.setRequestCode(0).setSimpleListener(this).show();
        } else {
            submitFeedback();
        }
    }
}
