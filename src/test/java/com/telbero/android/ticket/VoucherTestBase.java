package com.telbero.android.ticket;

import android.app.Application;

import com.telbero.android.testing.AppTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** The backend (back to its seed for each test) and the application that the voucher and booking tests use. */
public abstract class VoucherTestBase {
    protected Backend backend;
    protected Application app;

    @BeforeClass
    public static void startBackend() {
        // before the Application reads the backend's address
        Backend.shared();
    }

    /** Runs before each subclass's own @Before. */
    @Before
    public void resetBackend() {
        backend = AppTestSupport.backend();
        app = RuntimeEnvironment.getApplication();
    }
}
