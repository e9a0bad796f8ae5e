// Stand-in for eu.inmite.android.lib.dialogs.BaseDialogBuilder (android-styled-dialogs, as the app
// calls it; the app was built against a shrunk copy, so it calls both the short names and some full
// names, each kept here as called: a is the context, b() gives the fragment's arguments, c()
// returns the builder itself, a(int) sets the request code, a(boolean) cancelable, d() shows).
// Creates the dialog fragment of the given class, hands it the arguments, request code, target and
// listeners, and shows it.
package eu.inmite.android.lib.dialogs;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public abstract class BaseDialogBuilder<T extends BaseDialogBuilder<T>> {
    static final String DEFAULT_TAG = "simple_dialog";

    protected final Context a;
    private final FragmentManager fragmentManager;
    private final Class<? extends BaseDialogFragment> dialogClass;
    private int requestCode;
    private boolean cancelable = true;
    private Object target;
    private ISimpleDialogListener simpleListener;
    private IListDialogListener listListener;

    public BaseDialogBuilder(Context context, FragmentManager fragmentManager,
                             Class<? extends BaseDialogFragment> dialogClass) {
        this.a = context;
        this.fragmentManager = fragmentManager;
        this.dialogClass = dialogClass;
    }

    /** The arguments of the dialog fragment. */
    protected abstract Bundle b();

    /** This builder, typed. */
    protected abstract T c();

    /** Request code passed to the listener. */
    public T a(int requestCode) {
        this.requestCode = requestCode;
        return c();
    }

    public T setRequestCode(int requestCode) {
        return a(requestCode);
    }

    /** Whether back and a touch outside cancel the dialog. */
    public T a(boolean cancelable) {
        this.cancelable = cancelable;
        return c();
    }

    /** Fragment told of the result, with the request code. */
    public T a(Fragment target, int requestCode) {
        this.target = target;
        this.requestCode = requestCode;
        return c();
    }

    public T setTargetFragment(Fragment target, int requestCode) {
        return a(target, requestCode);
    }

    /** Fragment told of the result, with the request code set before. */
    public T setTargetFragment(Fragment target) {
        this.target = target;
        return c();
    }

    /** Listener for the buttons. */
    public T a(ISimpleDialogListener listener) {
        this.simpleListener = listener;
        return c();
    }

    /** Listener for a list row. */
    public T a(IListDialogListener listener) {
        this.listListener = listener;
        return c();
    }

    public T setListener(IListDialogListener listener) {
        return a(listener);
    }

    /** Shows the dialog and returns its fragment. */
    public BaseDialogFragment d() {
        BaseDialogFragment fragment = create();
        fragment.show(fragmentManager, DEFAULT_TAG);
        return fragment;
    }

    public BaseDialogFragment show() {
        return d();
    }

    /** Shows the dialog even after the host's state was saved. */
    public BaseDialogFragment e() {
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
        Bundle args = b();
        if (args == null) {
            args = new Bundle();
        }
        args.putInt(BaseDialogFragment.ARG_REQUEST_CODE, requestCode);
        args.putBoolean(BaseDialogFragment.ARG_CANCELABLE, cancelable);
        fragment.setArguments(args);
        fragment.target = target;
        fragment.simpleListener = simpleListener;
        fragment.b = listListener;
        return fragment;
    }
}
