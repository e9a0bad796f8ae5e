/*
 * Composite view that shows an order's detail rows, its menu list and a tappable snapshot image.
 * Construction inflates the layout into this view and looks up the child views. setOrderCommonInfo
 * stores the data and calls generateView, which wires two vertical RecyclerViews to new adapters
 * and forwards snapshot taps to the imgClick listener. The menu hint text is set separately
 * through setMenuHint.
 */
package com.telbero.android.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbero.android.R;
import com.telbero.android.model.OrderCommonInfo;
import com.telbero.android.ui.adapter.OrderInfoAdapter;
import com.telbero.android.ui.adapter.OrderMenuAdapter;
import com.telbero.android.ui.detail.model.DetailMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单通用信息：订单信息列表、菜单列表与快照
 */

public class OrderCommonInfoView extends LinearLayout {
    public Context ctx;
    public TextView menuHint;

    public RecyclerView recyclerViewMenus;
    public RecyclerView recyclerViewOrderInfo;
    public ImageView orderSnapshot;

    public OrderCommonInfo orderCommonInfo;
    public OrderInfoAdapter orderInfoAdapter;
    public OrderMenuAdapter orderMenuAdapter;
    /**
     * Read at tap time, so setting it after generateView still takes effect.
     */
    public imgClick clickListener;


    public OrderCommonInfoView(Context context) {
        this(context, null);
    }

    public OrderCommonInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderCommonInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.ctx = context;
        // Attaches the inflated layout to this view, so the returned view is this view and the
        // lookups search its children.
        View view = View.inflate(context, R.layout.layout_ticket_common_info, this);
        menuHint = (TextView) view.findViewById(R.id.tv_menu_hint);
        recyclerViewMenus = (RecyclerView) view.findViewById(R.id.rv_meuns);
        recyclerViewOrderInfo = (RecyclerView) view.findViewById(R.id.rv_order_infos);
        orderSnapshot = (ImageView) view.findViewById(R.id.iv_screenshot);
    }

    /**
     * 渲染视图
     */
    public void generateView() {
        // Without data nothing is rebuilt, and any earlier adapters stay in place.
        if (orderCommonInfo == null) {
            return;
        }

        orderSnapshot.setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.onClick();
            }
        });

        List<OrderCommonInfo.OrderDetailInfo> orderDetailInfos = orderCommonInfo.getOrderDetailInfos();
        // Every call builds new adapters and layout managers, replacing the earlier ones rather
        // than updating them.
        orderInfoAdapter = new OrderInfoAdapter(orderDetailInfos);
        recyclerViewOrderInfo.setLayoutManager(new LinearLayoutManager(ctx));
        recyclerViewOrderInfo.setAdapter(orderInfoAdapter);

        ArrayList<DetailMenu> detailMenus = orderCommonInfo.getDetailMenus();
        orderMenuAdapter = new OrderMenuAdapter(detailMenus);
        recyclerViewMenus.setLayoutManager(new LinearLayoutManager(ctx));
        recyclerViewMenus.setAdapter(orderMenuAdapter);
    }

    public OrderCommonInfo getOrderCommonInfo() {
        return orderCommonInfo;
    }

    public void setClickListener(imgClick clickListener) {
        this.clickListener = clickListener;
    }

    public void setMenuHint(String menuText) {
        menuHint.setText(menuText);
        // A null or empty text hides the hint; any other text shows it.
        if (!TextUtils.isEmpty(menuText)) {
            menuHint.setVisibility(VISIBLE);
        } else {
            menuHint.setVisibility(GONE);
        }
    }

    /**
     * Passing null stores null and leaves the lists as they were, since generateView then returns
     * early.
     */
    public void setOrderCommonInfo(OrderCommonInfo orderCommonInfo) {
        this.orderCommonInfo = orderCommonInfo;
        generateView();
    }

    public interface imgClick {
        void onClick();
    }
}
