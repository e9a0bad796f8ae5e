// Stand-in for eu.inmite.android.lib.dialogs.SimpleDialogFragment (android-styled-dialogs, as the
// app calls it; the app was built against a shrunk copy, so its builder is called by short names,
// kept here as the app's calls use them: a(Context, FragmentManager) = createBuilder; on the
// builder e(int)/d(CharSequence) title, b(int)/a(CharSequence) message, d(int)/c(CharSequence)
// positive button, c(int)/b(CharSequence) negative button). Shows title, message and buttons from
// its arguments ("title", "message", "positive_button", "negative_button") and tells the listener
// (given to the builder, else the target fragment, else the activity) which button was pressed,
// with the request code.
package eu.inmite.android.lib.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

public class SimpleDialogFragment extends BaseDialogFragment {
    static final String ARG_TITLE = "title";
    static final String ARG_MESSAGE = "message";
    static final String ARG_POSITIVE = "positive_button";
    static final String ARG_NEGATIVE = "negative_button";

    /** createBuilder */
    public static SimpleDialogBuilder a(Context context, FragmentManager fragmentManager) {
        return createBuilder(context, fragmentManager);
    }

    public static SimpleDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new SimpleDialogBuilder(context, fragmentManager, SimpleDialogFragment.class);
    }

    @Override
    public Builder a(Builder builder) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        CharSequence title = args.getCharSequence(ARG_TITLE);
        if (!TextUtils.isEmpty(title)) {
            builder.b(title);
        }
        CharSequence message = args.getCharSequence(ARG_MESSAGE);
        if (!TextUtils.isEmpty(message)) {
            builder.a(message);
        }
        CharSequence positive = args.getCharSequence(ARG_POSITIVE);
        if (!TextUtils.isEmpty(positive)) {
            builder.c(positive, new View.OnClickListener() {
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
        protected SimpleDialogBuilder c() {
            return this;
        }

        /** Title from a string resource. */
        public SimpleDialogBuilder e(int titleRes) {
            return d(a.getText(titleRes));
        }

        public SimpleDialogBuilder setTitle(int titleRes) {
            return e(titleRes);
        }

        /** Title. */
        public SimpleDialogBuilder d(CharSequence title) {
            this.title = title;
            return this;
        }

        /** Message from a string resource. */
        public SimpleDialogBuilder b(int messageRes) {
            return a(a.getText(messageRes));
        }

        /** Message. */
        public SimpleDialogBuilder a(CharSequence message) {
            this.message = message;
            return this;
        }

        public SimpleDialogBuilder setMessage(CharSequence message) {
            return a(message);
        }

        /** Positive button text from a string resource. */
        public SimpleDialogBuilder d(int textRes) {
            return c(a.getText(textRes));
        }

        public SimpleDialogBuilder setPositiveButtonText(int textRes) {
            return d(textRes);
        }

        /** Positive button text. */
        public SimpleDialogBuilder c(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        /** Negative button text from a string resource. */
        public SimpleDialogBuilder c(int textRes) {
            return b(a.getText(textRes));
        }

        public SimpleDialogBuilder setNegativeButtonText(int textRes) {
            return c(textRes);
        }

        /** Negative button text. */
        public SimpleDialogBuilder b(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        @Override
        protected Bundle b() {
            Bundle args = new Bundle();
            args.putCharSequence(ARG_TITLE, title);
            args.putCharSequence(ARG_MESSAGE, message);
            args.putCharSequence(ARG_POSITIVE, positiveText);
            args.putCharSequence(ARG_NEGATIVE, negativeText);
            return args;
        }
    }
}
