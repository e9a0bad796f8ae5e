/*
 * Shows a one-off dialog after a member upgrade. The caller passes a Bundle to showSuccessDialog,
 * and the dialog reads that Bundle when its view is built. The Bundle picks the level icon,
 * colours the tail of the level text and supplies the description. Every way of closing the dialog
 * posts the same close-page event on the default EventBus: the submit button, the close icon, and
 * a cancel such as the back key. The submit button also opens the list route after dismissing.
 */
package com.telbero.android.fxz.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.alibaba.verificationsdk.R;
import com.telbero.android.common.JumpService;
import com.telbero.android.common.RouteMapped;
import com.telbero.android.fxz.event.FxzActionEvent;

import org.greenrobot.eventbus.EventBus;

public class MemberUpgradeSuccessDialog extends DialogFragment {
    public TextView descText;
    public TextView levelText;
    public TextView submitButton;
    public ImageView closeButton;
    public ImageView levelIcon;

    /**
     * Anything the base dismiss throws is printed and not rethrown, so the click handlers below
     * carry on to their navigation and event posting even when dismissing fails.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The Bundle is read in initView under the keys "level" (int), "level_desc" and "desc"
     * (strings). A missing key falls back to 0 or an empty string.
     */
    public static void showSuccessDialog(AppCompatActivity activity, Bundle args) {
        MemberUpgradeSuccessDialog dialog = new MemberUpgradeSuccessDialog();
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "member-upgrade-success-dialog");
    }

    /**
     * Runs from onCreateView, so getArguments already holds what showSuccessDialog set. The
     * listeners are attached before the null-arguments return, so the buttons still work when no
     * Bundle was passed.
     */
    public final void initView(View view) {
        levelIcon = view.findViewById(R.id.iv_level);
        levelText = view.findViewById(R.id.tv_level);
        descText = view.findViewById(R.id.tv_desc);
        submitButton = view.findViewById(R.id.btn_submit);
        closeButton = view.findViewById(R.id.iv_close);

        // Order here: dismiss, then open the route, then post the event. The close icon posts the
        // same event without navigating.
        submitButton.setOnClickListener(v -> {
            dismiss();
            JumpService.openUrlFromApp(RouteMapped.buildUrl("/fxz-list"));
            EventBus.getDefault().post(new FxzActionEvent(FxzActionEvent.ACTION_JOIN_MEMBER_CLOSE_PAGE));
        });
        closeButton.setOnClickListener(v -> {
            dismiss();
            EventBus.getDefault().post(new FxzActionEvent(FxzActionEvent.ACTION_JOIN_MEMBER_CLOSE_PAGE));
        });
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        int level = args.getInt("level", 0);
        String levelStr = args.getString("level_desc", "");
        String desc = args.getString("desc", "");
        SpannableStringBuilder levelStrSpanBuilder = new SpannableStringBuilder(String.valueOf(levelStr));
        // Level 1 colours from index 8 to the end, and level 2 from index 9. For a 12-character
        // level string at level 1, the span covers characters 8 to 11. Math.min clamps the start
        // for shorter strings, which gives an empty span instead of an out-of-range error. Any
        // other level, including a missing key (0), gets the vip0 icon and no colour.
        if (level == 1) {
            levelIcon.setImageResource(R.drawable.vip1);
            levelStrSpanBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#F6D1B2")), Math.min(8, levelStrSpanBuilder.length()), levelStrSpanBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        else if (level == 2) {
            levelIcon.setImageResource(R.drawable.vip3);
            levelStrSpanBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#F6D1B2")), Math.min(9, levelStrSpanBuilder.length()), levelStrSpanBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        else {
            levelIcon.setImageResource(R.drawable.vip0);
        }
        levelText.setText(levelStrSpanBuilder);
        descText.setText(String.valueOf(desc));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_member_upgrade_success_dialog, container, false);
        initView(view);
        return view;
    }
    /**
     * Window settings go here because the Dialog exists only after onCreateView. This code assumes
     * getDialog is non-null.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Touching outside does not close the dialog, but back still cancels it. A cancel does not
        // pass through the button listeners, so this listener posts the close event for that path.
        // A plain dismiss from a button does not fire onCancel, so the event is posted once per
        // close.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(dialog1 -> {
            EventBus.getDefault().post(new FxzActionEvent(FxzActionEvent.ACTION_JOIN_MEMBER_CLOSE_PAGE));
        });
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background leaves only the inflated layout's own shape visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
