// Stand-in for com.google.devtools.build.android.desugar.runtime.ThrowableExtension (a runtime class
// that the desugar tool adds to an app build; not a library): on the JVM Throwable does the work.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
