/*
 * Names the Page of MerchantCollectItem type without adding any members.
 */
package com.telbero.android.merchant.model;

import com.telbero.android.common.Page;

public class MerchantCollectList extends Page<MerchantCollectItem> {

}
