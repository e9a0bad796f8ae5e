/*
 * Fills the header of a merchant detail page from a BranchInfo: logo, name, address, star rating
 * and a review count. It also sets click handlers that call the store, open map navigation and,
 * for logged-in users, open the license page in the in-app web view. setBranchInfo wires
 * everything from one branch. setCommentCount is called separately and is the only code that shows
 * the count label.
 */
package com.telbero.android.merchant.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welnelin.android.common.utils.DipUtil;
import com.telbero.android.R;
import com.telbero.android.common.ApiHeaderProvider;
import com.telbero.android.common.HttpUtils;
import com.telbero.android.common.JumpService;
import com.telbero.android.common.RouteMapped;
import com.telbero.android.merchant.model.BranchInfo;
import com.telbero.android.model.User;
import com.telbero.android.topic.widget.SimpleImageView;
import com.telbero.android.ui.activity.OnekeyLoginActivity;
import com.telbero.android.utils.MapUtils;
import com.telbero.android.utils.PhoneUtils;
import com.telbero.android.utils.image.ImageUtils;
import com.telbero.android.utils.view.CommentViewUtils;

public class MerchantDetailHeaderLayout extends ConstraintLayout {
    public ImageView logoView;
    public SimpleImageView logoAnimView;
    public TextView nameView;
    public LinearLayout ratingContainer;
    public TextView addressView;
    public TextView commentCountView;
    public View phoneView;
    public View licenseView;

    public MerchantDetailHeaderLayout(Context context) {
        super(context);
        initView(context);
    }

    public MerchantDetailHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MerchantDetailHeaderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public final void initView(Context context) {
        inflate(context, R.layout.widget_merchant_detail_header, this);
        this.logoView = (ImageView) findViewById(R.id.logo);
        this.logoAnimView = (SimpleImageView) findViewById(R.id.logo_animation_view);
        this.nameView = (TextView) findViewById(R.id.shop_name_text_view);
        this.ratingContainer = (LinearLayout) findViewById(R.id.rating_container);
        this.commentCountView = (TextView) findViewById(R.id.comment_count);
        this.addressView = findViewById(R.id.address_text_view);
        this.phoneView = findViewById(R.id.call_button);
        this.licenseView = findViewById(R.id.license_btn);
        // Hidden until setCommentCount shows it.
        commentCountView.setVisibility(GONE);
    }

    /**
     * A null branch is ignored. Every listener captures this branch, so clicks act on the one
     * passed in the latest call; the logo is left unchanged when the branch has no logo URL.
     */
    public void setBranchInfo(BranchInfo branch) {
        if (branch == null) {
            return;
        }
        if (!TextUtils.isEmpty(branch.getLogo())) {
            this.logoAnimView.setAnimImageURI(branch.getLogo());
            ImageUtils.getInstance().displayImage(this.logoView, branch.getLogo());
        }
        this.nameView.setText(branch.getName());
        this.addressView.setText(branch.getAddress());
        phoneView.setOnClickListener(v -> {
            // getContext() is cast straight to Activity, so this header must be inflated with an
            // Activity context.
            PhoneUtils.showCallDialog(String.valueOf(branch.getTel()), (Activity) getContext());
        });
        CommentViewUtils.fillRatingStarsSized(ratingContainer, branch.getRating(), 5, DipUtil.dip2px(getContext(), 16));
        addressView.setOnClickListener(view -> {
            // Coordinates are passed as strings, longitude before latitude.
            MapUtils.navigateWithPermission(getContext(), branch.getName(), branch.getAddress(), String.valueOf(branch.getLng()), String.valueOf(branch.getLat()));
        });
        licenseView.setVisibility(branch.getShowLicense() ? VISIBLE : GONE);
        // The click re-checks showLicense, finds the hosting activity and opens the verification
        // page, keyed by the branch id, only once isLoginAllowed passes.
        licenseView.setOnClickListener(v -> {
            if (!branch.getShowLicense()) {
                return;
            }
            Activity activity = getActivityOf(v);
            if (activity != null && isLoginAllowed(activity)) {
                ApiHeaderProvider headerProvider = (ApiHeaderProvider) HttpUtils.getHeaderProvider();
                headerProvider.getSessionId();
                JumpService.openUrlFromApp(RouteMapped.buildUrl("/inappweb?url=%s", "https://m.merchant.example/v2/verify-code?branch_id=" + branch.getId()));
            }
        });
    }

    /**
     * A count of zero or less replaces the rating row with a single empty star and a no-review
     * label; otherwise the label shows the count, e.g. 12 gives (12人已评论).
     */
    public void setCommentCount(int count) {
        if (count <= 0) {
            CommentViewUtils.fillRatingStarsSized(ratingContainer, 0f, 1, DipUtil.dip2px(getContext(), 16));
            commentCountView.setVisibility(View.VISIBLE);
            commentCountView.setText("暂无评价");
            return;
        }
        commentCountView.setVisibility(View.VISIBLE);
        commentCountView.setText(String.format("(%s人已评论)", count));
    }

    /**
     * Returns false while the activity is finishing, when User.isBindAndNotLogin holds, or when no
     * user is logged in; in the last case it first launches OnekeyLoginActivity through
     * JumpService. Only a logged-in user on a live activity gets true.
     */
    public final boolean isLoginAllowed(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        if (User.isBindAndNotLogin(activity, true)) {
            return false;
        }
        if (User.getLoggedInUser() == null) {
            JumpService.startWithLogin(new Intent(activity, OnekeyLoginActivity.class), true, 1000);
            return false;
        }
        return true;
    }

    /**
     * 找包着指定View的Activity、本方法允许例如Dialog的情形（dialog外的ActivityContext是无效的）
     */
    public final Activity getActivityOf(View view) {
        // Each step unwraps one ContextWrapper through getBaseContext, e.g. a ContextThemeWrapper
        // around an Activity takes one step; reaching a context that is not a wrapper returns
        // null.
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
