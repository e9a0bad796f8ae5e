/*
 * Shows one fan's details in a bottom sheet. show() puts a type and a user id into the arguments
 * and adds the fragment by tag. onCreate gets a FansViewModel and observes its fans info, then
 * onCreateView inflates the layout and initView wires the views and asks the view model to load
 * that user. A successful result goes to bindInfo, while an error shows the message and closes the
 * sheet. onStart stretches the sheet and clears its backgrounds each time it starts, and the
 * wechatId field carries the id from bindInfo to the copy click.
 */
package com.telbero.android.fxz.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.welnelin.android.common.utils.ClipboardUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.telbero.android.R;
import com.telbero.android.common.ImageLoader;
import com.telbero.android.common.Resource;
import com.telbero.android.fxz.model.FansInfo;
import com.telbero.android.fxz.viewmodel.FansViewModel;
import com.telbero.android.ui.widget.RoundImageView;
import com.telbero.android.ui.widget.toast.ToastUtils;

public class FansDetailDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Scoped to this fragment instance by ViewModelProviders.of(this); it must be set in onCreate
     * before initView calls loadFansInfo on it.
     */
    public FansViewModel viewModel;

    public RoundImageView avatarView;
    public TextView nameView;
    public View bindTimeLayout;
    public View bindTimeContainer;
    public TextView promoteOrderNumView;
    public TextView selfOrderNumView;
    public TextView timeLabelView;
    public TextView createTimeView;
    public TextView wechatIdView;
    public TextView copyButton;
    public TextView incomeView;

    /**
     * Last WeChat id stored by bindInfo and read by the copy click, which is only wired up when
     * this id is non-empty.
     */
    public String wechatId;

    public View rootView;

    /**
     * Runs from onCreateView, so onCreate has already created viewModel. With no arguments the
     * views keep their layout defaults and nothing is loaded.
     */
    public final void initView(View rootView) {
        rootView.findViewById(R.id.ivClose).setOnClickListener(this);
        avatarView = rootView.findViewById(R.id.ivAvatar);
        nameView = rootView.findViewById(R.id.tvName);
        bindTimeLayout = rootView.findViewById(R.id.bindTimeLayout);
        bindTimeContainer = rootView.findViewById(R.id.bindTimeContainer);
        promoteOrderNumView = rootView.findViewById(R.id.tvPromoteOrderNum);
        selfOrderNumView = rootView.findViewById(R.id.tvSelfOrderNum);
        timeLabelView = rootView.findViewById(R.id.tvTimeLabel);
        createTimeView = rootView.findViewById(R.id.tvCreateTime);
        wechatIdView = rootView.findViewById(R.id.tvWechatid);
        copyButton = rootView.findViewById(R.id.tvCopy);
        incomeView = rootView.findViewById(R.id.tvProfit);

        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        // Type "0" unsets the container's start constraint (-1 is ConstraintLayout's UNSET) and
        // shows the bind-time row. Any other type, including a missing one, pins the start to the
        // parent (0 is PARENT_ID) and hides that row. In both cases the label text changes to
        // match.
        if ("0".equals(bundle.getString("type"))) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bindTimeContainer.getLayoutParams();
            layoutParams.startToStart = -1;
            bindTimeContainer.setLayoutParams(layoutParams);
            bindTimeLayout.setVisibility(View.VISIBLE);
            timeLabelView.setText("绑定时间");
        } else {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bindTimeContainer.getLayoutParams();
            layoutParams.startToStart = 0;
            bindTimeContainer.setLayoutParams(layoutParams);
            bindTimeLayout.setVisibility(View.GONE);
            timeLabelView.setText("加入时间");
        }
        String userId = bundle.getString("userId");
        // An empty or missing user id skips the request, so the sheet keeps its layout defaults.
        if (!TextUtils.isEmpty(userId)) {
            viewModel.loadFansInfo(userId);
        }
    }

    /**
     * Called for a SUCCESS result; a null payload leaves whatever was bound before in place.
     */
    public final void bindInfo(FansInfo info) {
        if (info == null) {
            return;
        }
        wechatId = info.getWechatId();
        ImageLoader.displayImage(info.getAvatar(), avatarView);
        // For a null object value, String.valueOf gives the text "null" instead of throwing.
        nameView.setText(String.valueOf(info.getName()));
        promoteOrderNumView.setText(String.valueOf(info.getPromoteOrderNum()));
        selfOrderNumView.setText(String.valueOf(info.getSelfOrderNum()));
        createTimeView.setText(String.valueOf(info.getCreateTime()));
        // With an id, the button becomes an active copy link. Without one, the id text is cleared,
        // the button shows a placeholder in another colour and its listener is removed, so a tap
        // cannot copy a stale or empty id.
        if (!TextUtils.isEmpty(info.getWechatId())) {
            wechatIdView.setText(String.valueOf(info.getWechatId()));
            copyButton.setText("复制");
            copyButton.setTextColor(Color.parseColor("#008EE4"));
            copyButton.setOnClickListener(this);
        } else {
            wechatIdView.setText("");
            copyButton.setText("未填写");
            copyButton.setTextColor(Color.parseColor("#999999"));
            copyButton.setOnClickListener(null);
        }
        incomeView.setText(info.getIncome());
    }

    @Override
    public void onClick(View v) {
        // One listener serves both the close icon and the copy button; any other view id does
        // nothing.
        switch (v.getId()) {
            case R.id.ivClose:
                dismiss();
                break;
            case R.id.tvCopy:
                // Copies the id kept by bindInfo and confirms with a toast.
                ClipboardUtil.copyText(getActivity(), wechatId);
                ToastUtils.showDefaultToast("复制成功！");
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(FansViewModel.class);
        // With the fragment as owner, results arrive only while it is started, and the observer is
        // dropped when it is destroyed. LOADING and other statuses are ignored.
        viewModel.getFansInfo().observe(this, new Observer<Resource<FansInfo>>() {
            @Override
            public void onChanged(@Nullable Resource<FansInfo> fansInfoResource) {
                if (fansInfoResource == null) {
                    return;
                }
                switch (fansInfoResource.status) {
                    case SUCCESS:
                        bindInfo(fansInfoResource.data);
                        break;
                    case ERROR:
                        ToastUtils.showDefaultToast(fansInfoResource.getMessage());
                        // dismiss() commits a fragment transaction, which may throw once the state
                        // is saved. Any throwable is swallowed so that only the toast remains.
                        try {
                            dismiss();
                        } catch (Throwable e) {
                            // ignore.
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; initView wires it up and triggers the load.
        rootView = inflater.inflate(R.layout.dialog_fans_detail, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, after the dialog exists. The window background is made transparent
        // so only the layout's own background is drawn.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        Dialog dialog = getDialog();
        if (dialog != null) {
            // design_bottom_sheet is the material library's sheet container. Forcing MATCH_PARENT
            // lets the sheet take the full height, and tapping outside or pressing back closes it.
            View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            bottomSheet.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            setCancelable(true);
        }
        final View view = getView();
        if (view != null) {
            // Posted so it runs after layout, when the content's measured height is known. The
            // peek height is set to that height so the collapsed sheet shows all the content, and
            // the sheet parent's background is cleared.
            view.post(new Runnable() {
                @Override
                public void run() {
                    View parent = (View) view.getParent();
                    CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams)(parent.getLayoutParams())).getBehavior();
                    if(behavior instanceof BottomSheetBehavior) {
                        ((BottomSheetBehavior)behavior).setPeekHeight(view.getMeasuredHeight());
                    }
                    parent.setBackgroundColor(Color.TRANSPARENT);
                }
            });
        }
    }

    /**
     * Builds the arguments read by initView and adds the dialog under a fixed tag. This must be
     * called before the activity saves its state, because commit() throws after that.
     */
    public static void show(AppCompatActivity activity, String type, String userId) {
        Bundle data = new Bundle();
        data.putString("type", type);
        data.putString("userId", userId);
        Fragment dialogFragment = new FansDetailDialogFragment();
        dialogFragment.setArguments(data);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.add(dialogFragment, "fans-detail-dialog");
        transaction.commit();
    }

}
