/*
 * Lets the user cancel a booking by choosing a reason. The record id comes from the intent, and
 * the view model fetches the reasons, which become one row each inside contentLayout. The first
 * reason is preselected, and clicks keep the reason list, the selectedReason field and each row's
 * icon in step. The confirm button sends the chosen reason's id and the note text through the view
 * model, and the cancel-result observer closes the screen on success. changeSelectedPosition
 * matches rows to reasons by index, so the rows in contentLayout must be in the same order as
 * cancelReasonlist.
 */
package com.telbero.android.booking.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.welnelin.android.arch.tracker.TrackerActivity;
import com.telbero.android.R;
import com.telbero.android.booking.model.CancelReasonDate;
import com.telbero.android.booking.viewmodel.BookingViewModel;
import com.telbero.android.common.Resource;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.FastClickUtils;
import com.telbero.android.utils.view.OnClickListenerWithCheck;
import com.telbero.android.widget.LoadingDialog;
import com.telbero.android.widget.SimpleToolbar;

import java.util.ArrayList;

public class BookingCancelActivity extends TrackerActivity {

    public SimpleToolbar toolbar;
    public LinearLayout contentLayout;
    public EditText mCancelNoteView;
    public TextView btnComfit;

    public BookingViewModel mViewModel;
    /**
     * Assigned from the fetch result; changeSelectedPosition reads it by child index, so its order
     * must match the rows added to contentLayout.
     */
    public ArrayList<CancelReasonDate.CancelReason> cancelReasonlist;
    /**
     * Null until reasons load; the first reason becomes the default, so submitting before any load
     * shows the choose-a-reason toast.
     */
    public CancelReasonDate.CancelReason selectedReason;

    public LoadingDialog mLoadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_activity_cancel_reason);

        mLoadingDialog = LoadingDialog.createDialog(this);

        mViewModel = ViewModelProviders.of(this).get(BookingViewModel.class);

        String id = getIntent().getStringExtra("id");
        if(TextUtils.isEmpty(id)) {
            ToastUtils.showDefaultToast("无效预约Id");
            finish();
            return;
        }

        // The record id must be set before fetchCancelReasons and cancelBooking, which run later
        // through the view model.
        mViewModel.setRecordId(id);

        mViewModel.getCancelReasonResult().observe(this, new Observer<Resource<CancelReasonDate>>() {
            @Override
            public void onChanged(@Nullable Resource<CancelReasonDate> cancelReasonDateResource) {
                if(cancelReasonDateResource == null) {
                    return;
                }
                if(cancelReasonDateResource.status != Resource.Status.LOADING && mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                switch (cancelReasonDateResource.status) {
                case LOADING:
                    if(mLoadingDialog != null) {
                        mLoadingDialog.show();
                    }
                    break;

                case SUCCESS:
                    CancelReasonDate data = cancelReasonDateResource.data;
                    if(data == null) {
                        return;
                    }
                    cancelReasonlist = data.getList();
                    // An empty or missing list builds no rows and leaves selectedReason null, so
                    // the confirm button only prompts for a reason.
                    if (cancelReasonlist == null || cancelReasonlist.isEmpty()) {
                        return;
                    }

                    loadSelectView(cancelReasonlist);
                    break;

                // Without reasons the screen cannot be used, so a fetch error closes it.
                case ERROR:
                    ToastUtils.showDefaultToast(cancelReasonDateResource.getMessage());
                    finish();
                    break;
                }
            }
        });

        mViewModel.getCancelResult().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(@Nullable Resource<String> resource) {
                if(resource == null) {
                    return;
                }

                if(resource.status != Resource.Status.LOADING && mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                switch (resource.status) {
                case LOADING:
                    if(mLoadingDialog != null) {
                        mLoadingDialog.show();
                    }
                    break;

                case SUCCESS:
                    ToastUtils.showDefaultToast("提交成功！");
                    finish();
                    break;

                // A failed cancel keeps the screen open with the current choice so the user can
                // retry.
                case ERROR:
                    ToastUtils.showDefaultToast(resource.getMessage());
                    break;
                }

            }
        });

        initView();

        mViewModel.fetchCancelReasons();
    }

    private void initView() {
        toolbar = (SimpleToolbar) findViewById(2131297589);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        mCancelNoteView = (EditText) findViewById(2131296698);
        btnComfit = (TextView) findViewById(R.id.btn_comfit);

        toolbar.setInnerText("取消原因");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnComfit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while isFastClick returns true, which keeps repeated taps from
                // sending several cancel requests.
                if (!FastClickUtils.isFastClick()) {
                    if (selectedReason == null) {
                        ToastUtils.showDefaultToast("请选择取消原因～");
                        return;
                    }

                    // A note is required only when the chosen reason's getRequiredNote returns 2;
                    // otherwise an empty note is sent as is.
                    if (selectedReason.getRequiredNote() == 2
                            && TextUtils.isEmpty(mCancelNoteView.getText().toString())) {
                        ToastUtils.showDefaultToast("请选填写取消原因～");
                        return;
                    }

                    mViewModel.cancelBooking(
                            selectedReason.getId()+"",
                            mCancelNoteView.getText().toString());
                }
            }
        });
    }

    /**
     * Adds one row per reason in list order and wires each row's click to select that reason and
     * show or hide the shared note field. After the loop it marks the first reason as selected.
     */
    private void loadSelectView(ArrayList<CancelReasonDate.CancelReason> list) {
        if (list == null) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            final CancelReasonDate.CancelReason reason = list.get(i);

            if (i == 0) {
                selectedReason = reason;
            }

            View view = generateItemView(reason, i == list.size() - 1);

            view.setOnClickListener(new OnClickListenerWithCheck() {
                @Override
                public void onCheckedClick(View view) {
                    changeSelectedPosition(reason);
                    selectedReason = reason;
                    // The note field is shown only for reasons whose getRequiredNote is 2. The
                    // first reason, preselected in the loop, does not run this line, so the field
                    // keeps its layout visibility until a row is tapped.
                    mCancelNoteView.setVisibility(reason.getRequiredNote() == 2 ? View.VISIBLE : View.GONE);
                }
            });

            contentLayout.addView(view);
        }

        changeSelectedPosition(selectedReason);
    }

    /**
     * Sets the selected flag on every reason by identity, then updates each row's icon by reading
     * the tag of child i against the reason at index i. Mismatched indexes are caught per row and
     * only printed.
     */
    private void changeSelectedPosition(CancelReasonDate.CancelReason cancelReason) {
        if (cancelReason == null) {
            return;
        }

        for (CancelReasonDate.CancelReason reason : cancelReasonlist) {
            reason.setSelected(reason == cancelReason);
        }

        if (contentLayout.getChildCount() > 0) {
            for (int i = 0, len = contentLayout.getChildCount(); i < len; i++) {
                try {
                    View view = contentLayout.getChildAt(i);
                    if (view == null) {
                        continue;
                    }
                    // each item view carries its selection icon as tag
                    Object tag = view.getTag();
                    if (tag instanceof ImageView) {
                        ((ImageView) tag).setImageResource(cancelReasonlist.get(i).isSelected() ?
                                R.drawable.create_order_payway_selected_icon :
                                R.drawable.create_order_payway_unselected_icon);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds one reason row. It is inflated with a null parent, so the root's layout_ attributes
     * are ignored and contentLayout applies its own defaults when the row is added.
     */
    private View generateItemView(CancelReasonDate.CancelReason reason, boolean isLast) {
        View view = getLayoutInflater().inflate(R.layout.book_item_cancel_reason_item, null);
        ImageView mIconImg = (ImageView) view.findViewById(R.id.iv_icon);
        TextView mTextview = (TextView) view.findViewById(R.id.tv_reason);
        View divider = view.findViewById(R.id.divider);
        EditText mNoteView = (EditText) view.findViewById(2131296703);

        mTextview.setTextSize(14);
        mTextview.setTextColor(getResources().getColor(R.color.text_color_dark));
        mTextview.setText(reason.getReasonName());
        // The last row drops its divider so no line trails the list.
        if (isLast) {
            divider.setVisibility(View.GONE);
        }

        // Each row's own note field stays hidden; the shared mCancelNoteView holds the note text
        // that is sent.
        mNoteView.setVisibility(View.GONE);

        // changeSelectedPosition finds the icon through this tag, so it must stay the row's
        // ImageView.
        view.setTag(mIconImg);
        return view;
    }
}
