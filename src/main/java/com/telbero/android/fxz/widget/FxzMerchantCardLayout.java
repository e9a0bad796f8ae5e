/*
 * Shows a merchant branch as a card with logo, name, rating stars and comment count, address, a
 * call icon and a store-count link. initView binds the child views once per constructor.
 * setBranchData fills them from a Branch and attaches the handlers: tapping the address starts map
 * navigation, a long press copies the details, and the call icon dials after a confirmation
 * dialog. bindStoreEntry sets the store-count text and chooses the screen its click opens from
 * fromWhere. setIsFxz shows or hides a group of views.
 */
package com.telbero.android.fxz.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.welnelin.android.arch.platform.BaseApplication;
import com.welnelin.android.common.utils.ClipboardUtil;
import com.welnelin.android.common.utils.DipUtil;
import com.telbero.android.merchant.view.StoreListActivity;
import com.telbero.android.ticket.model.Branch;
import com.telbero.android.ticket.shop.view.ShopListActivity;
import com.telbero.android.topic.widget.SimpleImageView;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.MapUtils;
import com.telbero.android.utils.view.CommentViewUtils;

public class FxzMerchantCardLayout extends ConstraintLayout {
    public SimpleImageView logoImage;
    public TextView nameText;
    public TextView commentCountText;
    public LinearLayout ratingLayout;
    public ImageView callIcon;
    public TextView addressText;
    public TextView moreStoresText;
    public Group fxzGroup;

    public ImageView getCallView() {
        return callIcon;
    }

    public FxzMerchantCardLayout(Context context) {
        super(context);
        initView(context);
    }

    public FxzMerchantCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FxzMerchantCardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The handlers capture branch, so calling this again with another Branch replaces them with
     * ones bound to the new data.
     */
    public void setBranchData(Branch branch, int storeNum) {
        logoImage.setAnimImageURI(branch.getLogo());
        nameText.setText(branch.getName());

        // With at least one comment, it shows the count in brackets and draws 5 stars at 14 dp
        // from the rating. With none, it shows a no-reviews text and draws a single star.
        if (branch.getCommentCount() > 0) {
            commentCountText.setText(String.format("(%s人已评)", branch.getCommentCount()));
            CommentViewUtils.fillRatingStarsSized(ratingLayout, (float) branch.getRating(), 5, DipUtil.dpToPx(getContext(), 14));
        } else {
            commentCountText.setText("暂无评价");
            CommentViewUtils.fillRatingStarsSized(ratingLayout, (float) branch.getRating(), 1, DipUtil.dpToPx(getContext(), 14));
        }
        addressText.setText(branch.getAddress());
        addressText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes longitude and latitude as strings in that order, after the name and the
                // address.
                MapUtils.navigateWithPermission(getContext(), branch.getName(), branch.getAddress(),
                        String.valueOf(branch.getLng()), String.valueOf(branch.getLat()));
            }
        });
        addressText.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Copies name, address and, when present, phone on separate lines. Returning true
                // consumes the long press, so the short-click navigation does not also run.
                ClipboardUtil.copyText(v.getContext(), branch.getName() + "\n" + branch.getAddress()
                        + (TextUtils.isEmpty(branch.getTel()) ? "" : "\n" + branch.getTel()));
                ToastUtils.showStringResToast(2131820984);
                return true;
            }
        });
        callIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any Throwable raised while handling the tap is printed instead of propagating
                // out of the click handler.
                try {
                    // An empty phone number shows a toast instead of the dial dialog.
                    if (!TextUtils.isEmpty(branch.getTel())) {
                        dial(branch.getTel(), BaseApplication.getInstance().getTopActivity());
                    } else {
                        ToastUtils.showStringResToast(2131820986);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
    }

    /**
     * true hides the group and false shows it.
     */
    public void setIsFxz(boolean isFxz) {
        if(isFxz){
            fxzGroup.setVisibility(View.GONE);
        }else {
            fxzGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the count only when there is more than one store; for example, 3 gives "3家门店通用>". A
     * count of 1 or less sets empty text, but the click handler is attached either way.
     */
    public void bindStoreEntry(String itemId, String branchId, int storeNum, int fromWhere) {
        if (storeNum > 1) {
            moreStoresText.setText(String.format("%s家门店通用>", storeNum));
        } else {
            moreStoresText.setText("");
        }

        moreStoresText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // With fromWhere 0, it opens ShopListActivity with branchId under
                    // "key.ticketId". With 1, it opens StoreListActivity with itemId and branchId
                    // for a result with request code 2. Any other value does nothing.
                    switch (fromWhere) {
                        case 0:
                            Intent intent0 = new Intent(getContext(), ShopListActivity.class);
                            intent0.putExtra("key.ticketId", branchId);
                            // Starting an activity from a context that is not an Activity needs
                            // FLAG_ACTIVITY_NEW_TASK.
                            if (!(getContext() instanceof Activity)) {
                                intent0.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            getContext().startActivity(intent0);
                            break;
                        case 1:
                            Intent goodsIntent = new Intent(getContext(), StoreListActivity.class);
                            goodsIntent.putExtra("itemId", itemId);
                            goodsIntent.putExtra("branchId", branchId);
                            // startActivityForResult exists only on Activity, so with any other
                            // context this case starts nothing.
                            if (getContext() instanceof Activity) {
                            ((Activity)getContext()).startActivityForResult(goodsIntent, 2);
                        }
                            break;
                    }

                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
    }

    /**
     * Uses fromWhere 0, so the link opens the shop list.
     */
    public void bindStoreEntryDefault(String itemId, String branchId, int storeNum) {
        bindStoreEntry(itemId,branchId,storeNum,0);
    }



    public final void initView(Context context) {
        View.inflate(context, 2131493160, this);
        moreStoresText = findViewById(2131297896);
        logoImage = findViewById(2131296884);
        nameText = findViewById(2131297780);
        commentCountText = findViewById(2131297778);
        ratingLayout = findViewById(2131297010);
        callIcon = findViewById(2131296859);
        addressText = findViewById(2131297775);
        fxzGroup = findViewById(2131296775);
    }

    /**
     * Shows a confirmation dialog with the number. Its positive button opens a tel: URI with
     * ACTION_VIEW, which opens the dialer rather than placing the call.
     */
    public final void dial(final String phoneNumber, final Activity activity) {
        new AlertDialog.Builder(activity).setMessage("拨打电话：" + phoneNumber)
                .setPositiveButton(2131820675, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Checked when the user confirms, because the activity may have been
                        // closed or may be finishing while the dialog was showing.
                        if (activity == null || activity.isFinishing()) return;
                        try {
                            Uri uri = Uri.parse(phoneNumber);
                            // The parsed number is turned back into text and prefixed, so "10086"
                            // becomes "tel:10086". If starting the activity fails, a toast is
                            // shown instead.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + uri));
                            activity.startActivity(intent);
                        } catch (Throwable t) {
                            ToastUtils.showStringResToast(2131821118);
                        }
                    }
                })
                .setNegativeButton(2131820654, null).show();
    }
}
