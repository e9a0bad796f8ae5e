/*
 * Shows a paged list of income records filtered by a commission status, and opens a bottom-sheet
 * detail for a tapped record. The fragment passes the status to WalletViewModel, requests the
 * first page and feeds each result into WalletAdapter, replacing the list on page 1 and appending
 * otherwise. The adapter's load-more callback asks the view model for the next page. Each
 * successful page is also handed to the hosting activity when it implements
 * OnRefreshWalletListener. Views are bound in onCreateView and released in onDestroyView, while
 * WalletDialog binds its own layout and releases it on dismiss.
 */
package com.telbero.android.wallet.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.welnelin.android.arch.tracker.TrackerFragment;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telbero.android.R;
import com.telbero.android.common.JumpService;
import com.telbero.android.common.RouteMapped;
import com.telbero.android.topic.widget.SimpleImageView;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.FormatUtils;
import com.telbero.android.wallet.adapter.WalletAdapter;
import com.telbero.android.wallet.model.IncomeModel;
import com.telbero.android.wallet.model.IncomeWarpModel;
import com.telbero.android.wallet.viewmodel.WalletViewModel;
import com.telbero.android.widget.CustomLoadMoreView;

/**
 * 我的收益
 */
public class WalletFragment extends TrackerFragment {
    /**
     * Returned by ButterKnife.bind in onCreateView and used once in onDestroyView; after unbind,
     * recyclerView is null.
     */
    public Unbinder unbinder;
    public String commissionStatus;

    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;

    public WalletViewModel viewModel;

    /**
     * Stores the status under the key that onViewCreated reads back. The fragment needs these
     * arguments, because onViewCreated calls getString on getArguments() without a null check.
     */
    public static WalletFragment newInstance(String commissionStatus) {
        WalletFragment walletFragment = new WalletFragment();
        Bundle bundle = new Bundle();
        bundle.putString("commissionStatus", commissionStatus);
        walletFragment.setArguments(bundle);
        return walletFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to this fragment, so the view model and its paging state survive this fragment's
        // configuration changes.
        viewModel = ViewModelProviders.of(this).get(WalletViewModel.class);

        commissionStatus = getArguments().getString("commissionStatus");
        viewModel.setCommissionStatus(commissionStatus);

        WalletAdapter walletAdapter = new WalletAdapter();
        walletAdapter.setLoadMoreView(new CustomLoadMoreView());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(walletAdapter);
        // Reaching the end of the list triggers loadNextPage, and that result comes back through
        // the same observer as the first page.
        walletAdapter.setOnLoadMoreListener(() -> viewModel.loadNextPage(), recyclerView);
        // A fresh dialog is built for each tap, from the record at that adapter position.
        walletAdapter.setOnItemClickListener((adapter, v, position) -> new WalletDialog(getActivity(), walletAdapter.getItem(position)).show());
        addEmptyView(walletAdapter);

        // Observed with the view lifecycle owner, so updates stop after onDestroyView and a
        // recreated view registers a new observer. Results that arrive while the activity is gone
        // or finishing are ignored.
        viewModel.getIncomeResult().observe(getViewLifecycleOwner(), result -> {
            if (result == null || getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            try {
                // Only SUCCESS and ERROR are handled; any other status leaves the list and the
                // load-more footer unchanged.
                switch (result.status) {
                    case SUCCESS:
                        IncomeWarpModel incomeWarpModel = result.data;
                        // A null payload on page "1" means there is nothing to show, so load-more
                        // is ended rather than marked failed.
                        if (incomeWarpModel == null && "1".equals(result.getExtraString("pageNum"))) {
                            walletAdapter.loadMoreEnd();
                            return;
                        }
                        if (incomeWarpModel != null && incomeWarpModel.getList() != null) {
                            viewModel.setHasMore(result.hasMore);
                            // Example: pageNum "1" replaces the adapter data, so a reload never
                            // keeps older rows, while pageNum "2" appends to what page 1 loaded.
                            if ("1".equals(result.getExtraString("pageNum"))) {
                                walletAdapter.setNewData(incomeWarpModel.getList());
                            } else {
                                walletAdapter.addData(incomeWarpModel.getList());
                            }
                            // hasMore decides whether the footer allows another load or shows the
                            // end state.
                            if (viewModel.isHasMore()) {
                                walletAdapter.loadMoreComplete();
                            } else {
                                walletAdapter.loadMoreEnd();
                            }

                            if (getActivity() instanceof OnRefreshWalletListener) {
                                ((OnRefreshWalletListener) getActivity()).onRefreshWallet(incomeWarpModel);
                            }
                        } else {
                            // A null payload on a later page, or a payload without a list, is
                            // reported to the adapter as a failed load.
                            walletAdapter.loadMoreFail();
                        }
                        break;
                    case ERROR:
                        ToastUtils.showDefaultToast(result.message);
                        walletAdapter.loadMoreFail();
                        break;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        });

        // Called after the observer is attached, which starts the sequence with page 1.
        viewModel.loadFirstPage();
    }

    public final void addEmptyView(WalletAdapter walletAdapter) {
        // Inflated against the RecyclerView's parent only to get its layout parameters.
        // attachToRoot is false, so the adapter takes the view.
        View view = getLayoutInflater().inflate(R.layout.item_common_empty_with_top, (ViewGroup) recyclerView.getParent(), false);
        TextView textView = view.findViewById(R.id.tvEmptyTip);
        textView.setText("暂无收益");

        walletAdapter.setEmptyView(view);
    }

    /**
     * Bottom sheet showing one income record. Its views are usable only between the constructor's
     * bind and dismiss, and after dismiss the bound fields are null.
     */
    public static class WalletDialog extends BottomSheetDialog {
        public Unbinder unbinder;
        @BindView(R.id.iv_goods)
        public com.telbero.android.topic.widget.SimpleImageView ivGoods;
        @BindView(R.id.tv_income)
        public TextView tvIncome;
        @BindView(R.id.tv_income_type)
        public TextView tvIncomeType;
        @BindView(R.id.in_income_value_tip)
        public ImageView inIncomeValueTip;
        @BindView(R.id.tv_name)
        public TextView tvName;
        @BindView(R.id.tv_order_no)
        public TextView tvOrderNo;
        @BindView(R.id.tv_order_money)
        public TextView tvOrderMoney;
        @BindView(R.id.tv_time)
        public TextView tvTime;
        @BindView(R.id.tv_button)
        public TextView tvButton;
        @BindView(R.id.rl_product_detail)
        public RelativeLayout rlProductDetail;

        public View mRootView;
        public IncomeModel item;

        public WalletDialog(@NonNull Context context, IncomeModel item) {
            super(context);
            this.item = item;

            mRootView = View.inflate(getContext(), R.layout.dialog_wallet, null);
            // Binding must happen before any field below is used, because it fills the annotated
            // fields from mRootView.
            unbinder = ButterKnife.bind(this, mRootView);

            setContentView(mRootView);
            tvIncomeType.setText(String.valueOf(item.getCommissionTypeText()));
            // The amount starts red, and only status 3 switches it to the golden color below.
            tvIncome.setText(String.format("%s", FormatUtils.formatPrice(item.getCommissionAmount())));
            tvIncome.setTextColor(context.getResources().getColor(R.color.action_red));
            // Statuses 1 to 4 each pick a status icon; any other value keeps the icon from the
            // layout.
            if (item.getCommissionStatus() == 1) {
                inIncomeValueTip.setImageResource(R.drawable.icon_wallter_not_accounted);
            } else if (item.getCommissionStatus() == 2) {
                inIncomeValueTip.setImageResource(R.drawable.icon_wallter_pending_settlement);
            } else if (item.getCommissionStatus() == 3) {
                inIncomeValueTip.setImageResource(R.drawable.icon_wallter_already_accounted);
                tvIncome.setText(String.format("%s", FormatUtils.formatPrice(item.getCommissionAmount())));
                tvIncome.setTextColor(context.getResources().getColor(R.color.text_golden));
            } else if (item.getCommissionStatus() == 4) {
                inIncomeValueTip.setImageResource(R.drawable.icon_wallter_invalid);
            }
            tvName.setText(item.getItemName());
            ivGoods.setAnimImageURI(item.getItemImage());
            tvOrderNo.setText(String.valueOf(item.getOrderId()));
            tvOrderMoney.setText(FormatUtils.formatPrice(item.getPayAmount()));
            tvTime.setText(item.getOrderCreatedAt());
        }

        @Override
        public void dismiss() {
            super.dismiss();
            // Runs after super.dismiss. Since unbind throws once the bindings are cleared, dismiss
            // is expected to reach here only once per dialog.
            unbinder.unbind();
        }

        @Override
        public void show() {
            try {
                ((ViewGroup) (mRootView.getParent())).setBackgroundColor(Color.TRANSPARENT);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            super.show();
        }

        @OnClick({R.id.tv_button, R.id.rl_product_detail})
        public void onViewClicked(View view) {
            // Both bound views share this handler and are told apart by id.
            switch (view.getId()) {
                case R.id.tv_button:
                    dismiss();
                    break;
                case R.id.rl_product_detail:
                    // The record's activity id replaces %s in the route template before the URL is
                    // opened.
                    JumpService.openUrlFromApp(RouteMapped.buildUrl("/fxz-detail?id=%s", item.getActivityId()));
                    break;
            }
        }
    }
}
