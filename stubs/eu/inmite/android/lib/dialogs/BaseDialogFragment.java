// Stand-in for eu.inmite.android.lib.dialogs.BaseDialogFragment (android-styled-dialogs, as the app
// calls it: build(Builder) builds the content, listListener is the list listener). A DialogFragment
// whose subclasses describe title, message, buttons, list and custom view on a Builder, shown as an
// android.app.AlertDialog.
package eu.inmite.android.lib.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

public abstract class BaseDialogFragment extends DialogFragment {
    static final String ARG_REQUEST_CODE = "request_code";
    static final String ARG_CANCELABLE = "cancelable";

    /** The list listener: given to the builder, else the target or the host activity. */
    protected IListDialogListener listListener;
    /** The button listener given to the builder, if any. */
    ISimpleDialogListener simpleListener;
    /** The fragment given to the builder as target, if any. */
    Object target;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null && args.containsKey(ARG_CANCELABLE)) {
            setCancelable(args.getBoolean(ARG_CANCELABLE));
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        listListener = findListener(IListDialogListener.class, listListener);
        Builder builder = new Builder(getActivity());
        return build(builder).create();
    }

    /** Describes the dialog's content on the builder and returns it. */
    public abstract Builder build(Builder builder);

    /** The request code given to the builder, else the target fragment's request code. */
    protected int getRequestCode() {
        Bundle args = getArguments();
        if (args != null && args.containsKey(ARG_REQUEST_CODE)) {
            return args.getInt(ARG_REQUEST_CODE);
        }
        return getTargetRequestCode();
    }

    /** The listener given explicitly, else the builder's target, the target fragment or the activity. */
    <L> L findListener(Class<L> type, L explicit) {
        if (explicit != null) {
            return explicit;
        }
        if (type.isInstance(target)) {
            return type.cast(target);
        }
        Fragment targetFragment = getTargetFragment();
        if (type.isInstance(targetFragment)) {
            return type.cast(targetFragment);
        }
        if (type.isInstance(getActivity())) {
            return type.cast(getActivity());
        }
        return null;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        ISimpleDialogCancelListener listener = findListener(ISimpleDialogCancelListener.class, null);
        if (listener != null) {
            listener.onCancelled(getRequestCode());
        }
    }

    /** Collects the dialog's content; create() turns it into an AlertDialog. */
    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private View view;
        private ListAdapter adapter;
        private int checkedItem;
        private AdapterView.OnItemClickListener itemListener;
        private CharSequence positiveText;
        private View.OnClickListener positiveListener;
        private CharSequence negativeText;
        private View.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        /** Title. */
        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /** Title from a string resource. */
        public Builder setTitle(int titleRes) {
            this.title = context.getText(titleRes);
            return this;
        }

        /** Message. */
        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /** Custom content view. */
        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        /** Positive button. */
        public Builder setPositiveButton(CharSequence text, View.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        /** Positive button with its text from a string resource. */
        public Builder setPositiveButton(int textRes, View.OnClickListener listener) {
            return setPositiveButton(context.getText(textRes), listener);
        }

        Builder setNegativeButton(CharSequence text, View.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /** A list of rows from the adapter; checkedItem is the row scrolled to first. */
        public Builder setItems(ListAdapter adapter, int checkedItem, AdapterView.OnItemClickListener listener) {
            this.adapter = adapter;
            this.checkedItem = checkedItem;
            this.itemListener = listener;
            return this;
        }

        public AlertDialog create() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            if (title != null) {
                builder.setTitle(title);
            }
            if (message != null) {
                builder.setMessage(message);
            }
            View content = view;
            if (adapter != null) {
                ListView listView = new ListView(context);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(itemListener);
                listView.setSelection(checkedItem);
                if (content == null) {
                    content = listView;
                } else {
                    LinearLayout layout = new LinearLayout(context);
                    layout.setOrientation(LinearLayout.VERTICAL);
                    layout.addView(content);
                    layout.addView(listView);
                    content = layout;
                }
            }
            if (content != null) {
                builder.setView(content);
            }
            if (positiveText != null) {
                builder.setPositiveButton(positiveText, null);
            }
            if (negativeText != null) {
                builder.setNegativeButton(negativeText, null);
            }
            AlertDialog dialog = builder.create();
            // Creates the button views now, so that a click runs the given listener alone (the
            // listener decides whether the dialog closes).
            dialog.create();
            wire(dialog.getButton(DialogInterface.BUTTON_POSITIVE), positiveListener);
            wire(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), negativeListener);
            return dialog;
        }

        private static void wire(Button button, View.OnClickListener listener) {
            if (button != null) {
                button.setOnClickListener(listener);
            }
        }
    }
}
