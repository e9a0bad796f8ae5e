// Stand-in for eu.inmite.android.lib.dialogs.SimpleDialogFragment (android-styled-dialogs, as the
// app calls it). Shows title, message and buttons from its arguments ("title", "message",
// "positive_button", "negative_button") and tells the listener (given to the builder, else the
// target fragment, else the activity) which button was pressed, with the request code.
package eu.inmite.android.lib.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

/**
 * Builds a simple dialog from the arguments that SimpleDialogBuilder puts in its Bundle, and has
 * each button report to the listener, with the request code, and then dismiss the dialog; a button
 * whose text is empty or null is not shown. This stub has no neutral button, so
 * onNeutralButtonClicked is never called, unlike android-styled-dialogs, whose builder also offers
 * a neutral button text.
 */
public class SimpleDialogFragment extends BaseDialogFragment {
    static final String ARG_TITLE = "title";
    static final String ARG_MESSAGE = "message";
    static final String ARG_POSITIVE = "positive_button";
    static final String ARG_NEGATIVE = "negative_button";

    public static SimpleDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new SimpleDialogBuilder(context, fragmentManager, SimpleDialogFragment.class);
    }

    @Override
    public Builder build(Builder builder) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        CharSequence title = args.getCharSequence(ARG_TITLE);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        CharSequence message = args.getCharSequence(ARG_MESSAGE);
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        CharSequence positive = args.getCharSequence(ARG_POSITIVE);
        if (!TextUtils.isEmpty(positive)) {
            builder.setPositiveButton(positive, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ISimpleDialogListener listener = findListener(ISimpleDialogListener.class, simpleListener);
                    if (listener != null) {
                        listener.onPositiveButtonClicked(getRequestCode());
                    }
                    dismiss();
                }
            });
        }
        CharSequence negative = args.getCharSequence(ARG_NEGATIVE);
        if (!TextUtils.isEmpty(negative)) {
            builder.setNegativeButton(negative, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ISimpleDialogListener listener = findListener(ISimpleDialogListener.class, simpleListener);
                    if (listener != null) {
                        listener.onNegativeButtonClicked(getRequestCode());
                    }
                    dismiss();
                }
            });
        }
        return builder;
    }

    public static class SimpleDialogBuilder extends BaseDialogBuilder<SimpleDialogBuilder> {
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private CharSequence negativeText;

        protected SimpleDialogBuilder(Context context, FragmentManager fragmentManager,
                                      Class<? extends SimpleDialogFragment> dialogClass) {
            super(context, fragmentManager, dialogClass);
        }

        @Override
        protected SimpleDialogBuilder self() {
            return this;
        }

        /** Title from a string resource. */
        public SimpleDialogBuilder setTitle(int titleRes) {
            return setTitle(mContext.getText(titleRes));
        }

        /** Title. */
        public SimpleDialogBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /** Message from a string resource. */
        public SimpleDialogBuilder setMessage(int messageRes) {
            return setMessage(mContext.getText(messageRes));
        }

        /** Message. */
        public SimpleDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /** Positive button text from a string resource. */
        public SimpleDialogBuilder setPositiveButtonText(int textRes) {
            return setPositiveButtonText(mContext.getText(textRes));
        }

        /** Positive button text. */
        public SimpleDialogBuilder setPositiveButtonText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        /** Negative button text from a string resource. */
        public SimpleDialogBuilder setNegativeButtonText(int textRes) {
            return setNegativeButtonText(mContext.getText(textRes));
        }

        /** Negative button text. */
        public SimpleDialogBuilder setNegativeButtonText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        @Override
        protected Bundle prepareArguments() {
            Bundle args = new Bundle();
            args.putCharSequence(ARG_TITLE, title);
            args.putCharSequence(ARG_MESSAGE, message);
            args.putCharSequence(ARG_POSITIVE, positiveText);
            args.putCharSequence(ARG_NEGATIVE, negativeText);
            return args;
        }
    }
}
