/*
 * Keeps SimpleDialogFragment's layout unchanged: build delegates to super and returns that same
 * builder.
 */
package com.telbero.android.ui.widget;

import eu.inmite.android.lib.dialogs.BaseDialogFragment;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

public class LoadingDialogFragment extends SimpleDialogFragment {
    @Override
    public BaseDialogFragment.Builder build(BaseDialogFragment.Builder builder) {
        super.build(builder);
        return builder;
    }
}
