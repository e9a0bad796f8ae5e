/*
 * Robolectric tests of the profile tab and the settings screen behind it; each starts from a fresh
 * AccountsSupport, and most log in through the password screen. Screens the app starts are built
 * from the intents AccountsSupport catches, and results between separately built screens are
 * handed over with receiveResult. For the avatar tests, phoneWithApp grants permissions and
 * registers an app that answers the pick or capture intent, and Gallery answers media-store
 * queries with a temporary PNG. Further tests cover the toolbar's scanner entry, the version check
 * and a session the backend has dropped.
 */
package com.telbero.android.accounts;

import static com.telbero.android.testing.AppTestSupport.openProfileTab;
import static com.telbero.android.accounts.AccountsSupport.click;
import static com.telbero.android.accounts.AccountsSupport.type;
import static com.telbero.android.testing.AppTestSupport.shownTexts;
import static com.telbero.android.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.telbero.android.R;
import com.telbero.android.testing.PhotoProvider;
import com.telbero.android.model.User;
import com.telbero.android.testing.AppTestSupport;
import com.telbero.android.ui.activity.HomeActivity;
import com.telbero.android.ui.activity.ScanActivity;
import com.telbero.android.ui.activity.UpdateNicknameActivity;
import com.telbero.android.user.view.SettingsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** The profile tab ("我的") and the settings behind it: the nickname, logging out. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsTest {

    @BeforeClass
    public static void startBackend() {
        // Asks AppTestSupport for the backend once before any test; each AccountsSupport asks
        // again.
        AppTestSupport.backend();
    }

    @Test
    public void aNicknameChangedInSettingsShowsOnTheProfile() {
        AccountsSupport support = new AccountsSupport();
        support.logIn("13800000001", "secret1");
        ActivityController<HomeActivity> home = openProfileTab();
        // The profile has loaded the logged-in user once its nickname and invite code show.
        waitUntil("the nickname on the profile", () -> shownTexts(home.get()).contains("用户0001"));
        waitUntil("the invite code", () -> home.get().findViewById(R.id.tv_invite_code).isShown());
        AppTestSupport.assertReachable(home.get().getWindow().getDecorView(), R.id.tv_nickname, R.id.iv_settings,
                R.id.sign_in, R.id.tv_invite_code, R.id.ttbv_coins, R.id.ttbv_coupons, R.id.ttbv_favorites, R.id.ttbv_cuts,
                R.id.all_order_layout, R.id.wait_use_layout, R.id.my_ticket_record, R.id.my_promotion_list,
                R.id.my_tool_online_service, R.id.my_tool_merchant_join, R.id.my_tool_connect_us, R.id.my_tool_settings);

        click(home.get(), R.id.iv_settings);
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class,
                support.awaitStarted(SettingsActivity.class)).setup();
        AppTestSupport.assertReachable(settings.get().getWindow().getDecorView(), R.id.iv_avatar, R.id.tav_nickname,
                R.id.tav_account_security, R.id.aaboutview, R.id.aupdateview, R.id.logout);
        click(settings.get(), R.id.tav_nickname);
        Intent edit = support.awaitStarted(UpdateNicknameActivity.class);
        UpdateNicknameActivity editor = Robolectric.buildActivity(UpdateNicknameActivity.class, edit).setup().get();
        type(editor, R.id.edit_nickname, "爱吃的鸽子");
        // Saving goes through the options menu item, and clickMenuItem must report the click as
        // handled.
        assertTrue(shadowOf(editor).clickMenuItem(R.id.action_save));
        waitUntil("the nickname screen to close", editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The new name must reach the backend's stored user, not only the screen.
        assertEquals("爱吃的鸽子", support.backend.store().userByMobile("13800000001").get("username").getAsString());

        // The editor and the settings screen were built apart, so the editor's OK result is handed
        // to settings by hand; settings must then show the new name at once.
        shadowOf(settings.get()).receiveResult(edit, Activity.RESULT_OK, null);
        assertTrue(shownTexts(settings.get()).contains("爱吃的鸽子"));
        settings.pause().stop().destroy();
        // Settings is torn down, and home is paused and resumed as on returning to it; the profile
        // must then show the new nickname.
        home.pause().resume();
        waitUntil("the new nickname on the profile", () -> shownTexts(home.get()).contains("爱吃的鸽子"));
    }

    @Test
    public void loggingOutInSettingsLeavesTheProfileLoggedOut() {
        AccountsSupport support = new AccountsSupport();
        support.logIn("13800000001", "secret1");
        ActivityController<HomeActivity> home = openProfileTab();
        waitUntil("the nickname on the profile", () -> shownTexts(home.get()).contains("用户0001"));
        // Both the sign-in entry and the invite code must show before the logout, so that their
        // hiding afterwards proves the logout removed them.
        waitUntil("签到 and the invite code", () -> home.get().findViewById(R.id.sign_in).isShown()
                && home.get().findViewById(R.id.tv_invite_code).isShown());
        // The profile asks for the user on each resume; an answer that lands after the logout stores it again.
        int[] quiet = {-1, 0};
        // Waits until the backend's request log stops growing. quiet[0] holds the last count and
        // quiet[1] the number of polls in a row that saw it unchanged; the -1 start keeps the
        // first poll from counting. Counts 5, 7, then ten more 7s give quiet[1] = 10 and end the
        // wait.
        waitUntil("the profile's requests to be answered", () -> {
            int sent = support.backend.requestLog().size();
            quiet[1] = sent == quiet[0] ? quiet[1] + 1 : 0;
            quiet[0] = sent;
            return quiet[1] >= 10;
        });
        click(home.get(), R.id.iv_settings);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, support.awaitStarted(SettingsActivity.class)).setup().get();

        click(settings, R.id.logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The settings screen must close, the user must be cleared, and the app must send its
        // logout request.
        waitUntil("the settings screen to close", settings::isFinishing);
        assertNull(User.getLoggedInUser());
        waitUntil("the logout request", () -> support.backend.requestLog().contains("GET api/user/logout"));

        // Resuming home as on returning to it must show the login prompt and hide the nickname,
        // sign-in, invite code and member tools.
        home.pause().resume();
        assertTrue(home.get().findViewById(R.id.tv_login_prompt).getVisibility() == View.VISIBLE);
        assertTrue(!shownTexts(home.get()).contains("用户0001"));
        assertTrue("签到 and the invite code go with the user", !home.get().findViewById(R.id.sign_in).isShown()
                && !home.get().findViewById(R.id.tv_invite_code).isShown());
        assertTrue("the VIP member tools go with the user", !home.get().findViewById(R.id.member_tool_card).isShown());
    }

    @Test
    public void theProfileToolbarOpensTheScanner() {
        // No login is needed here; only the camera permission is granted before the tab opens.
        AccountsSupport support = new AccountsSupport();
        shadowOf(AccountsSupport.app()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<HomeActivity> home = openProfileTab();
        Toolbar toolbar = home.get().findViewById(R.id.toolbar);
        View scan = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The loop keeps overwriting, so the last ImageButton among the toolbar's children
            // becomes the scan entry.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                scan = toolbar.getChildAt(i);
            }
        }
        assertTrue("the scan entry is shown", scan != null && scan.isShown() && scan.getWidth() > 0);
        scan.performClick();
        // Clicking the scan entry must start ScanActivity.
        support.awaitStarted(ScanActivity.class);
    }

    @Test
    public void anAvatarPickedFromTheAlbumIsUploadedAndBecomesTheProfilePicture() throws Exception {
        AccountsSupport support = new AccountsSupport();
        support.logIn("13800000001", "secret1");
        // Settings is built without a start intent, straight after the login.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // the phone: the person allows camera and storage, and has a gallery app with one photo
        phoneWithApp(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), "gallery");
        File photo = File.createTempFile("photo", ".png");
        photo.deleteOnExit();
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        // Writes a blank 40 × 30 PNG to a temporary file that is deleted when the JVM exits; its
        // path is what Gallery returns.
        ImageIO.write(image, "png", photo);
        Gallery.photoPath = photo.getPath();
        ProviderInfo media = new ProviderInfo();
        media.authority = "media";
        Robolectric.buildContentProvider(Gallery.class).create(media);

        click(settings, R.id.iv_avatar);
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the chooser is the album entry; item 0, used in the camera test, is the
        // capture.
        choose.getListView().performItemClick(null, 1, 1); // 相册
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Gallery ignores the URI, so item id 7 gets the same row as any other id would.
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        // Waits until both the backend's stored avatar and the app's user point at an uploaded
        // file.
        waitUntil("the new avatar", () -> support.backend.store().userByMobile("13800000001").get("avatar").getAsString().contains("upload/")
                && User.getLoggedInUser().headUrl.contains("upload/"));
        String avatar = support.backend.store().userByMobile("13800000001").get("avatar").getAsString();
        // The app's URL must equal the stored avatar with {base} replaced by the backend's base
        // URL.
        assertEquals(avatar.replace("{base}", support.backend.baseUrl()), User.getLoggedInUser().headUrl);
    }

    @Test
    public void aPhotoTakenWhileTheSettingsScreenIsRecreatedGoesOnToTheCrop() {
        AccountsSupport support = new AccountsSupport();
        support.logIn("13800000001", "secret1");
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        // the phone: the person allows camera and storage, and has a camera app
        phoneWithApp(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), "camera");

        click(controller.get(), R.id.iv_avatar);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0); // 拍照
        ShadowActivity.IntentForResult capture = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The capture result then reaches the new activity instance, which must still start the
        // crop on the photo.
        controller.recreate(); // the phone turns while the camera app is in front

        shadowOf(controller.get()).receiveResult(capture.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertTrue("the crop starts on the photo", crop != null
                && "com.android.camera.action.CROP".equals(crop.intent.getAction()) && crop.intent.getData() != null);
        assertEquals(20, crop.requestCode);
    }

    /** The person allows camera and storage, and has an app (com.example.NAME) that answers the intent. */
    private static void phoneWithApp(Intent intent, String name) {
        shadowOf(AccountsSupport.app()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example." + name;
        app.activityInfo.name = "com.example." + name + ".Main";
        // addResolveInfoForIntent ties the app to this intent, so resolving an equal intent
        // returns com.example.NAME with its Main activity.
        shadowOf(AccountsSupport.app().getPackageManager()).addResolveInfoForIntent(intent, app);
    }

    @Test
    public void theVersionCheckFindsThisVersionIsTheLatest() {
        AccountsSupport support = new AccountsSupport();
        // No login is needed for the version check.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(settings, R.id.aupdateview);
        String latest = settings.getString(R.string.latest_version);
        // Every part is checked in turn because, while the answer is pending, the latest dialog
        // may be null, hidden or lack a message view.
        waitUntil("the answer", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
                && latest.contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText()));
        // The answer must come from an update request that the backend logged.
        assertTrue(support.backend.requestLog().contains("GET api/update"));
    }

    @Test
    public void aSessionTheServerNoLongerKnowsSendsTheUserToTheLogin() {
        AccountsSupport support = new AccountsSupport();
        support.logIn("13800000001", "secret1");
        // The app keeps its logged-in user while the backend is reset under it.
        support.backend.reset();
        openProfileTab();
        // Opening the profile must then start the login screen and clear the user.
        support.awaitStarted(com.telbero.android.ui.activity.LoginActivity.class);
        assertNull(User.getLoggedInUser());
    }

    /** The phone's media store, as far as the album answers: the path of the photo the person picks. */
    public static class Gallery extends PhotoProvider {
        /**
         * Static, so the test can set it before Robolectric builds the provider; it keeps its
         * value from one test to the next.
         */
        static String photoPath;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Ignores the URI, projection, selection and sort order, and answers every query with
            // one row holding only the DATA column.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{photoPath});
            return cursor;
        }
    }
}
