/*
 * View model for the order list; it adds nothing to BasePageViewModel and only passes the
 * Application up.
 */
package com.telbero.android.act.order.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.telbero.android.common.list.viewmodel.BasePageViewModel;

public class OrderListViewModel extends BasePageViewModel {


    public OrderListViewModel(@NonNull Application application) {
        super(application);
    }
}
