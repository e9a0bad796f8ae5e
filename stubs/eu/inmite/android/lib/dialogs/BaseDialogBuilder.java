// Stand-in for eu.inmite.android.lib.dialogs.BaseDialogBuilder (android-styled-dialogs, as the app
// calls it: mContext is the context, prepareArguments() gives the fragment's arguments, self()
// returns the builder itself).
// Creates the dialog fragment of the given class, hands it the arguments, request code, target and
// listeners, and shows it.
package eu.inmite.android.lib.dialogs;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public abstract class BaseDialogBuilder<T extends BaseDialogBuilder<T>> {
    static final String DEFAULT_TAG = "simple_dialog";

    protected final Context mContext;
    private final FragmentManager fragmentManager;
    private final Class<? extends BaseDialogFragment> dialogClass;
    private int requestCode;
    private boolean cancelable = true;
    private Object target;
    private ISimpleDialogListener simpleListener;
    private IListDialogListener listListener;

    public BaseDialogBuilder(Context context, FragmentManager fragmentManager,
                             Class<? extends BaseDialogFragment> dialogClass) {
        this.mContext = context;
        this.fragmentManager = fragmentManager;
        this.dialogClass = dialogClass;
    }

    /** The arguments of the dialog fragment. */
    protected abstract Bundle prepareArguments();

    /** This builder, typed. */
    protected abstract T self();

    /** Request code passed to the listener. */
    public T setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return self();
    }

    /** Whether back and a touch outside cancel the dialog. */
    public T setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return self();
    }

    /** Fragment told of the result, with the request code. */
    public T setTargetFragment(Fragment target, int requestCode) {
        this.target = target;
        this.requestCode = requestCode;
        return self();
    }

    /** Fragment told of the result, with the request code set before. */
    public T setTargetFragment(Fragment target) {
        this.target = target;
        return self();
    }

    /** Listener for the buttons. */
    public T setSimpleListener(ISimpleDialogListener listener) {
        this.simpleListener = listener;
        return self();
    }

    /** Listener for a list row. */
    public T setListener(IListDialogListener listener) {
        this.listListener = listener;
        return self();
    }

    /** Shows the dialog and returns its fragment. */
    public BaseDialogFragment show() {
        BaseDialogFragment fragment = create();
        fragment.show(fragmentManager, DEFAULT_TAG);
        return fragment;
    }

    /** Shows the dialog even after the host's state was saved. */
    public BaseDialogFragment showAllowingStateLoss() {
        BaseDialogFragment fragment = create();
        fragmentManager.beginTransaction().add(fragment, DEFAULT_TAG).commitAllowingStateLoss();
        return fragment;
    }

    private BaseDialogFragment create() {
        BaseDialogFragment fragment;
        try {
            fragment = dialogClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + dialogClass.getName(), e);
        }
        Bundle args = prepareArguments();
        if (args == null) {
            args = new Bundle();
        }
        args.putInt(BaseDialogFragment.ARG_REQUEST_CODE, requestCode);
        args.putBoolean(BaseDialogFragment.ARG_CANCELABLE, cancelable);
        fragment.setArguments(args);
        fragment.target = target;
        fragment.simpleListener = simpleListener;
        fragment.listListener = listListener;
        return fragment;
    }
}
