/*
 * Builds and shows a dialog for one RedPkg, and shows nothing when it is null. It inflates the
 * dialog layout, fills the price, type and scope text views, and wires the close control to
 * dismiss the dialog. The price text carries size and bold spans, so the currency sign renders
 * small and the amount large.
 */
package com.telbero.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.welnelin.android.common.utils.DipUtil;
import com.telbero.android.R;
import com.telbero.android.model.RedPkg;

public class RedPkgDialog {
    public void showRedPkg(Context context, RedPkg redPkg) {
        if (redPkg == null) {
            return;
        }

        View view = View.inflate(context, R.layout.dialog_red_pkg, null);
        TextView tvPrice = view.findViewById(R.id.tv_red_pkg_price);
        TextView tvType = view.findViewById(R.id.tv_red_pkg_type);
        TextView tvTip = view.findViewById(R.id.tv_red_pkg_tip);
        // The builder text is the currency sign followed by the amount, so index 0 is always the
        // sign and the amount starts at index 1.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(String.format("¥%s", redPkg.getAmount()));
        // Span 0..1 covers only the sign, sized at 16dp converted to pixels.
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(DipUtil.dipToPx(context, 16)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // For "¥12.5" the bold span covers "12.5", from index 1 to the end of the text.
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 1, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The amount gets a 38dp absolute size over the same range as the bold span.
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(DipUtil.dipToPx(context, 38)), 1, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPrice.setText(spannableStringBuilder);
        tvType.setText(String.valueOf(redPkg.getType()));
        tvTip.setText(String.valueOf(redPkg.getScope()));

        Dialog dialog = new Dialog(context, R.style.RedPkgDialog);
        view.findViewById(R.id.rl_red_pkg_close).setOnClickListener(v -> {
            // Any throwable from dismiss is only printed, so it never leaves the click handler.
            try {
                dialog.dismiss();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }
}
