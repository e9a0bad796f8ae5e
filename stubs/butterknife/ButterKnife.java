// Stand-in for butterknife.ButterKnife (the butterknife library AAR is not a dependency; runtime and
// annotations 10.2.3 are). Binds a target through its generated binding class: X_ViewBinding
// (10.x form, constructor (X target, View source)) where one exists for the class or a superclass,
// else X$$ViewBinder (7.x form, ButterKnife.ViewBinder with a Finder).
package butterknife;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Looks for a generated binding on the target's class and then on each superclass, stopping at
 * android., androidx. and java. classes. At each class it tries the X_ViewBinding constructor
 * before the X$$ViewBinder, and the first match wins. If neither is found, it returns
 * Unbinder.EMPTY and records nothing. The unbinder it finds is kept in a weak map keyed by the
 * target, so that the static unbind(Object) can release it and drop it once.
 */
public final class ButterKnife {
    private ButterKnife() {
    }

    /** 7.x binder form: generated X$$ViewBinder classes implement this. */
    public interface ViewBinder<T> {
        void bind(Finder finder, T target, Object source);

        void unbind(T target);
    }

    /** 7.x view lookup: finds views in a View or an Activity source. */
    public enum Finder {
        VIEW {
            @Override
            protected View findView(Object source, int id) {
                return ((View) source).findViewById(id);
            }

            @Override
            protected String getResourceEntryName(Object source, int id) {
                return ((View) source).getContext().getResources().getResourceEntryName(id);
            }
        },
        ACTIVITY {
            @Override
            protected View findView(Object source, int id) {
                return ((Activity) source).findViewById(id);
            }

            @Override
            protected String getResourceEntryName(Object source, int id) {
                return ((Activity) source).getResources().getResourceEntryName(id);
            }
        };

        protected abstract View findView(Object source, int id);

        protected abstract String getResourceEntryName(Object source, int id);

        public View findRequiredView(Object source, int id, String who) {
            View view = findView(source, id);
            if (view == null) {
                String name = entryName(source, id);
                throw new IllegalStateException("Required view '" + name + "' with ID " + id + " for " + who
                        + " was not found. If this view is optional add '@Nullable' annotation.");
            }
            return view;
        }

        /** The cast happens where the caller assigns the result to its field's type. */
        @SuppressWarnings("unchecked")
        public <T> T castView(View view, int id, String who) {
            return (T) view;
        }

        /** The cast happens where the caller passes the result as the method's parameter type. */
        @SuppressWarnings("unchecked")
        public <T> T castParam(Object value, String from, int fromPosition, String to, int toPosition) {
            return (T) value;
        }

        private String entryName(Object source, int id) {
            try {
                return getResourceEntryName(source, id);
            } catch (RuntimeException e) {
                return String.valueOf(id);
            }
        }
    }

    private static final Map<Object, Unbinder> BOUND = new WeakHashMap<>();

    public static Unbinder bind(Activity target) {
        return bind(target, target.getWindow().getDecorView(), Finder.ACTIVITY, target);
    }

    public static Unbinder bind(Object target, View source) {
        return bind(target, source, Finder.VIEW, source);
    }

    /** Clears what bind() set on the target (7.x form). */
    public static void unbind(Object target) {
        Unbinder unbinder;
        synchronized (BOUND) {
            unbinder = BOUND.remove(target);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private static Unbinder bind(final Object target, View view, Finder finder, Object source) {
        Unbinder unbinder = null;
        for (Class<?> cls = target.getClass(); cls != null && !isFrameworkClass(cls); cls = cls.getSuperclass()) {
            unbinder = viewBinding(cls, target, view);
            if (unbinder == null) {
                unbinder = viewBinder(cls, target, finder, source);
            }
            if (unbinder != null) {
                break;
            }
        }
        if (unbinder == null) {
            return Unbinder.EMPTY;
        }
        synchronized (BOUND) {
            BOUND.put(target, unbinder);
        }
        return unbinder;
    }

    private static boolean isFrameworkClass(Class<?> cls) {
        String name = cls.getName();
        return name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.");
    }

    private static Class<?> load(Class<?> cls, String name) {
        try {
            ClassLoader loader = cls.getClassLoader();
            return loader != null ? loader.loadClass(name) : Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static Unbinder viewBinding(Class<?> cls, Object target, View view) {
        Class<?> binding = load(cls, cls.getName() + "_ViewBinding");
        if (binding == null || !Unbinder.class.isAssignableFrom(binding)) {
            return null;
        }
        for (Constructor<?> constructor : binding.getDeclaredConstructors()) {
            Class<?>[] types = constructor.getParameterTypes();
            if (types.length == 2 && types[0].isAssignableFrom(cls) && types[1].isAssignableFrom(View.class)) {
                constructor.setAccessible(true);
                try {
                    return (Unbinder) constructor.newInstance(target, view);
                } catch (InvocationTargetException e) {
                    throw rethrow(e.getCause(), binding);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException("Unable to invoke " + constructor, e);
                }
            }
        }
        throw new RuntimeException("No (" + cls.getName() + ", View) constructor in " + binding.getName());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Unbinder viewBinder(Class<?> cls, final Object target, Finder finder, Object source) {
        Class<?> binderClass = load(cls, cls.getName() + "$$ViewBinder");
        if (binderClass == null || !ViewBinder.class.isAssignableFrom(binderClass)) {
            return null;
        }
        final ViewBinder binder;
        try {
            Constructor<?> constructor = binderClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            binder = (ViewBinder) constructor.newInstance();
        } catch (InvocationTargetException e) {
            throw rethrow(e.getCause(), binderClass);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to create " + binderClass.getName(), e);
        }
        binder.bind(finder, target, source);
        return new Unbinder() {
            @Override
            public void unbind() {
                binder.unbind(target);
            }
        };
    }

    private static RuntimeException rethrow(Throwable cause, Class<?> binding) {
        if (cause instanceof RuntimeException) {
            return (RuntimeException) cause;
        }
        if (cause instanceof Error) {
            throw (Error) cause;
        }
        return new RuntimeException("Unable to bind with " + binding.getName(), cause);
    }
}
