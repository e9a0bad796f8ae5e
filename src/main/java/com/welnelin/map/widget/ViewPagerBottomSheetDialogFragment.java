/*
 * Each time the fragment starts, swaps the stock behavior of the dialog's bottom sheet for a
 * ViewPagerBottomSheetBehavior. If one is already in place it is left alone, so repeated starts
 * keep the same instance. The new behavior is hideable, copies the old peek height, and dismisses
 * the fragment when the sheet reaches the hidden state.
 */
package com.welnelin.map.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet dialog fragment whose sheet is driven by a {@link ViewPagerBottomSheetBehavior}, so a
 * ViewPager inside it can be bound with {@link BottomSheetUtils#bindBottomSheet}.
 */
public class ViewPagerBottomSheetDialogFragment extends BottomSheetDialogFragment {

    @Override
    public void onStart() {
        super.onStart();
        // Without a dialog, or without a sheet view found by the material library's sheet id,
        // there is nothing to swap.
        if (getDialog() == null) {
            return;
        }
        View sheet = getDialog().findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (sheet == null) {
            return;
        }
        ViewGroup.LayoutParams params = sheet.getLayoutParams();
        if (params instanceof CoordinatorLayout.LayoutParams
                && !(((CoordinatorLayout.LayoutParams) params).getBehavior() instanceof ViewPagerBottomSheetBehavior)) {
            CoordinatorLayout.Behavior old = ((CoordinatorLayout.LayoutParams) params).getBehavior();
            ViewPagerBottomSheetBehavior<View> behavior = new ViewPagerBottomSheetBehavior<>();
            behavior.setHideable(true);
            if (old instanceof BottomSheetBehavior) {
                // Only the peek height carries over; every other setting takes
                // BottomSheetBehavior's defaults.
                behavior.setPeekHeight(((BottomSheetBehavior) old).getPeekHeight());
            }
            behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        // Hiding the sheet closes the dialog with it.
                        dismiss();
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            });
            ((CoordinatorLayout.LayoutParams) params).setBehavior(behavior);
            // A new layout lets the new behavior lay out the sheet, which also fills its sheetRef.
            sheet.requestLayout();
        }
    }
}
