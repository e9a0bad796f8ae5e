package com.telbero.android.web;

import static com.telbero.android.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.telbero.android.andfix.DownLoadTask;
import com.telbero.android.andfix.HotFixService;
import com.telbero.android.common.PluginUtils;
import com.telbero.android.testing.AppTestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.Backend;

/**
 * After the agreement the app starts its hot-fix check, which downloads the server's current patch.
 * The app names its hot-fix server by host; the run points that host at the stand-in backend as
 * the HTTP proxy.
 */
@RunWith(RobolectricTestRunner.class)
public class HotFixTest {

    @BeforeClass
    public static void pointTheHotFixHostAtTheBackend() {
        Backend backend = AppTestSupport.backend();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(URI.create(backend.baseUrl()).getPort()));
    }

    @AfterClass
    public static void noProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void theAgreedStartDownloadsTheCurrentPatch() throws Exception {
        PluginUtils.invokePlugin("app", "initVendorSDK"); // as the splash screen does after the agreement
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(HotFixService.class.getName(), started.getComponent().getClassName());

        HotFixService service = Robolectric.buildService(HotFixService.class, started).create().get();
        File patch = new File(DownLoadTask.patchDirectory, "6.3.0-1.apatch");
        waitUntil("the patch download", () -> shadowOf(service).isStoppedBySelf());
        assertTrue(patch.exists());
        assertEquals("AndFix patch 6.3.0-1 for the stand-in server",
                new String(Files.readAllBytes(patch.toPath()), StandardCharsets.UTF_8));
    }
}
