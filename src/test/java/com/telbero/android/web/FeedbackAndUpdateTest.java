/*
 * Covers feedback sent from FeedbackActivity and the update check in SettingsActivity, both
 * checked against the backend. The feedback tests fill the content and mobile fields, press the
 * send menu item, and poll the feedback stored on the backend. Empty content must raise a dialog
 * and store nothing. The update tests either publish a newer release or leave none, click the
 * update view, and read the AlertDialog that appears. When a release exists, the positive button
 * must queue a DownloadManager request for the release's file address.
 */
package com.telbero.android.web;

import static com.telbero.android.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.telbero.android.R;
import com.telbero.android.testing.AppTestSupport;
import com.telbero.android.ui.activity.FeedbackActivity;
import com.telbero.android.user.view.SettingsActivity;
import com.welnelin.android.arch.platform.update.UpdateManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.Backend;
import backend.WebApi;

/**
 * Feedback sent from the help screen reaches the backend; the update check in the settings offers
 * the version the backend reports.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackAndUpdateTest {
    private Backend backend;

    @Before
    public void startBackend() {
        backend = AppTestSupport.backend();
    }

    @Test
    public void feedbackMessageReachesTheBackend() {
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.feedback_content_editText)).setText("扫码券无法使用");
        ((EditText) screen.findViewById(R.id.mobile_editText)).setText("13800000001");
        // Sending is triggered through the screen's options menu item, not through a button.
        shadowOf(screen).clickMenuItem(R.id.action_send);

        // Sending is asynchronous, so the test polls the store instead of checking right after the
        // click.
        waitUntil("the feedback on the server", () -> !WebApi.feedbacks(backend.store()).isEmpty());
        // Index 0 is this message only if the store held no feedback before this test.
        JsonObject feedback = WebApi.feedbacks(backend.store()).get(0);
        assertEquals("扫码券无法使用", feedback.get("content").getAsString());
        assertEquals("13800000001", feedback.get("contact").getAsString());
    }

    @Test
    public void aMobileTypedWithSpacesIsSentAsItsNumber() {
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.feedback_content_editText)).setText("扫码券无法使用");
        ((EditText) screen.findViewById(R.id.mobile_editText)).setText("138 0000 0001");
        shadowOf(screen).clickMenuItem(R.id.action_send);

        waitUntil("the feedback on the server", () -> !WebApi.feedbacks(backend.store()).isEmpty());
        // The spaces in "138 0000 0001" are stripped, so the stored contact is the eleven digits
        // alone.
        assertEquals("13800000001", WebApi.feedbacks(backend.store()).get(0).get("contact").getAsString());
    }

    @Test
    public void feedbackWithoutContentIsNotSent() {
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.mobile_editText)).setText("13800000001");
        shadowOf(screen).clickMenuItem(R.id.action_send);

        // With empty content the screen shows a dialog instead of sending.
        waitUntil("the alert", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(WebApi.feedbacks(backend.store()).isEmpty());
    }

    @Test
    public void updateCheckOffersTheNewerVersionAndDownloadsIt() {
        // The file address sits on the backend and is compared exactly at the end.
        String apk = backend.baseUrl() + "h5/download";
        // The release's message is the text the offer dialog must show.
        WebApi.publishRelease(backend.store(), "6.4.0", "发现新版本 6.4.0", "更快的首页", apk);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.aupdateview).performClick();

        AlertDialog offer = latestAlert("the update offer");
        assertEquals("更快的首页", messageOf(offer));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the click, such as queuing the download,
        // before the request is read.
        shadowOf(Looper.getMainLooper()).idle();
        DownloadManager downloads = (DownloadManager) settings.getSystemService(Context.DOWNLOAD_SERVICE);
        // UpdateManager.downloadId is the id of the queued download. Its request's URI must equal
        // the published file address.
        assertEquals(apk, shadowOf(shadowOf(downloads).getRequest(UpdateManager.downloadId)).getUri().toString());
    }

    @Test
    public void updateCheckSaysLatestWhenTheServerHasNothingNewer() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.aupdateview).performClick();
        AlertDialog answer = latestAlert("the answer");
        // With no release published, the dialog shows the app's latest_version string.
        assertEquals(settings.getString(R.string.latest_version), messageOf(answer));
    }

    /**
     * Polls until the newest dialog is a showing AlertDialog, then returns it. A dialog of any
     * other type keeps the wait going.
     */
    private static AlertDialog latestAlert(String what) {
        waitUntil(what, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String messageOf(AlertDialog dialog) {
        // android.R.id.message is the platform id of an AlertDialog's message view. String.valueOf
        // turns a null text into "null" rather than throwing.
        return String.valueOf(((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText());
    }
}
