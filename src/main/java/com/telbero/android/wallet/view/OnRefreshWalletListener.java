/*
 * Declares a single callback method that receives an IncomeWarpModel value.
 */
package com.telbero.android.wallet.view;

import com.telbero.android.wallet.model.IncomeWarpModel;

public interface OnRefreshWalletListener{
    void onRefreshWallet(IncomeWarpModel data);
}
