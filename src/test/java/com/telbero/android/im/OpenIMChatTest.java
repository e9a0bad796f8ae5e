/*
 * Tests the OpenIM login and the service chat through OpenIMUtils and the chat UI, with
 * LocalIMServer answering logins and holding conversations. setUp resets the server, stores a User
 * whose openIMAccount and shareCode act as account and password, and calls InitHelper.init. Each
 * test then registers the account with LocalIMServer: a matching password lets login succeed, and
 * any other password makes it fail. The chat tests log in before calling openChat, then check the
 * screen, the input box and the messages stored on both sides of the P2P conversation. The texts
 * helper reads those messages back as plain strings.
 */
package com.telbero.android.im;

import static com.telbero.android.testing.AppTestSupport.shownTexts;
import static com.telbero.android.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.mobileim.LocalIMServer;
import com.alibaba.mobileim.WXAPI;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.presenter.conversation.ConversationItem;
import com.alibaba.mobileim.ui.WxChattingActvity;
import com.alibaba.mobileim.ui.chat.ChattingFragment;
import com.telbero.android.R;
import com.telbero.android.model.User;
import com.telbero.android.openIM.InitHelper;
import com.telbero.android.openIM.OpenIMUtils;
import com.telbero.android.testing.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OpenIMChatTest {
    /**
     * ACCOUNT and PASSWORD are set on the User in setUp and registered with LocalIMServer by the
     * tests. SERVICE is the peer in the conversation lookups, so it is the other side of the
     * service chat.
     */
    private static final String ACCOUNT = "iqg1001";
    private static final String PASSWORD = "share1001";
    private static final String SERVICE = "staff0001";

    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.backend();
        // The server is reset before every test, so no test relies on registrations or
        // conversations left by an earlier one.
        LocalIMServer.get().reset();
        app = RuntimeEnvironment.getApplication();
        User user = new User();
        user.id = 1001;
        user.openIMAccount = ACCOUNT;
        user.shareCode = PASSWORD;
        user.synchronize();
        // synchronize() runs first; only afterwards is the static mInstance reference set to null.
        User.mInstance = null;
        InitHelper.init(app);
    }

    /** Logs in with the given password on the stand-in; true on success, false on the -4 error. */
    private boolean login() {
        // A one-element array serves as a holder that the anonymous callback can write to. null
        // means neither callback has fired yet, which is what waitUntil polls on.
        final Boolean[] result = new Boolean[1];
        OpenIMUtils.getInstance().login(new OpenIMUtils.OnLoginSuc() {
            @Override
            public void onLoginErr() {
                result[0] = false;
            }

            @Override
            public void onLoginSuc() {
                result[0] = true;
            }
        });
        waitUntil("login answer", () -> result[0] != null);
        // This is read only after waitUntil has seen a value, so it is non-null here.
        return result[0];
    }

    private ActivityController<WxChattingActvity> openChat() {
        // openServiceChat only records the start. getNextStartedActivity takes that intent, which
        // must name WxChattingActvity, and the activity is built from it. The controller is
        // returned rather than the activity so a test can recreate the screen.
        OpenIMUtils.getInstance().openServiceChat(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WxChattingActvity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(WxChattingActvity.class, started).setup();
    }

    private static List<String> texts(YWConversation conversation) {
        List<String> texts = new ArrayList<>();
        // The cast to ConversationItem is what exposes getMessages(). The body contents are
        // collected in list order.
        for (YWMessage m : ((ConversationItem) conversation).getMessages()) {
            texts.add(m.getMessageBody().getContent());
        }
        return texts;
    }

    @Test
    public void logsInWithTheUsersOpenIMAccount() {
        // PASSWORD matches the shareCode stored in setUp, so login succeeds and ACCOUNT becomes
        // the logged-in user id.
        LocalIMServer.get().registerAccount(ACCOUNT, PASSWORD);
        assertTrue(login());
        assertEquals(ACCOUNT, WXAPI.getInstance().getLoginUserId());
    }

    @Test
    public void wrongPasswordReportsTheLoginError() {
        // With a different password registered, the error callback fires and ACCOUNT does not
        // become the logged-in user.
        LocalIMServer.get().registerAccount(ACCOUNT, "other");
        assertFalse(login());
        assertFalse(ACCOUNT.equals(WXAPI.getInstance().getLoginUserId()));
    }

    @Test
    public void openServiceChatShowsTheChattingScreen() {
        LocalIMServer.get().registerAccount(ACCOUNT, PASSWORD);
        login();
        WxChattingActvity activity = openChat().get();
        // The chat screen hosts a ChattingFragment under the tag "chat".
        Fragment chat = activity.getSupportFragmentManager().findFragmentByTag("chat");
        assertTrue(chat instanceof ChattingFragment);
        AppTestSupport.assertReachable(activity.getWindow().getDecorView(), R.id.chat_back, R.id.chat_title,
                R.id.chat_inputtext, R.id.reply_bar_record, R.id.face_button, R.id.reply_bar_expand);
    }

    @Test
    public void sentTextIsListedAndStoredInTheConversation() {
        LocalIMServer.get().registerAccount(ACCOUNT, PASSWORD);
        login();
        WxChattingActvity activity = openChat().get();
        ((EditText) activity.findViewById(R.id.chat_inputtext)).setText("Where is my order?");
        // Runs the main looper's pending work after the text change, before chat_send is checked
        // as reachable and tapped.
        shadowOf(Looper.getMainLooper()).idle();
        AppTestSupport.assertReachable(activity.getWindow().getDecorView(), R.id.chat_send);
        ((Button) activity.findViewById(R.id.chat_send)).performClick();

        waitUntil("the message in the list", () -> shownTexts(activity).contains("Where is my order?"));
        // On the sender's side, the P2P conversation must hold exactly this one message.
        YWConversation own = LocalIMServer.get().conversation(ACCOUNT, SERVICE, YWConversationType.P2P, false);
        assertEquals(1, texts(own).size());
        assertTrue(texts(own).contains("Where is my order?"));
        // The service's copy may arrive after the sender's, so it is polled for. A null
        // conversation counts as not delivered yet.
        waitUntil("the service's copy", () -> {
            YWConversation peer = LocalIMServer.get().conversation(SERVICE, ACCOUNT, YWConversationType.P2P, false);
            return peer != null && texts(peer).contains("Where is my order?");
        });
        // Sending clears the input box.
        assertEquals("", ((EditText) activity.findViewById(R.id.chat_inputtext)).getText().toString());
    }

    @Test
    public void sentTextIsStillShownAfterTheChatIsRecreated() {
        LocalIMServer.get().registerAccount(ACCOUNT, PASSWORD);
        login();
        ActivityController<WxChattingActvity> chat = openChat();
        ((EditText) chat.get().findViewById(R.id.chat_inputtext)).setText("Where is my order?");
        ((Button) chat.get().findViewById(R.id.chat_send)).performClick();
        waitUntil("the message in the list", () -> shownTexts(chat.get()).contains("Where is my order?"));

        // recreate() tears down the activity and builds a new one through the controller.
        // chat.get() then returns the new instance, which must show the message again.
        chat.recreate();
        waitUntil("the message after recreate", () -> shownTexts(chat.get()).contains("Where is my order?"));
    }

    @Test
    public void hasUnreadMessageReflectsADeliveredMessage() {
        LocalIMServer.get().registerAccount(ACCOUNT, PASSWORD);
        login();
        // This is checked before delivery, so the later true can only come from the delivered
        // message.
        assertFalse(OpenIMUtils.getInstance().hasUnreadMessage());
        LocalIMServer.get().deliver(SERVICE, ACCOUNT, "Your order ships today");
        waitUntil("the unread message", () -> OpenIMUtils.getInstance().hasUnreadMessage());
    }

    @Test
    public void cameraButtonStartsTheCamera() {
        // Marks external storage as mounted and gives its directory non-zero block counts before
        // the camera path runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // As the platform has it for an app targeting API 24 and up: a file Uri that leaves the app throws.
        StrictMode.VmPolicy policy = StrictMode.getVmPolicy();
        // enableDeathOnFileUriExposure is a hidden StrictMode method, so it is called by
        // reflection. The earlier policy is restored in the finally block so later tests do not
        // inherit it.
        ReflectionHelpers.callStaticMethod(StrictMode.class, "enableDeathOnFileUriExposure");
        try {
            LocalIMServer.get().registerAccount(ACCOUNT, PASSWORD);
            login();
            WxChattingActvity activity = openChat().get();
            // The expand button opens the extra panel, where the camera entry is found by its
            // label text.
            activity.findViewById(R.id.reply_bar_expand).performClick();
            TextView[] camera = new TextView[1];
            waitUntil("the camera button", () -> (camera[0] = AppTestSupport.viewWithText(activity.getWindow().getDecorView(),
                    activity.getString(R.string.aliwx_reply_bar_camera))) != null);
            View item = camera[0];
            // The label sits inside a GridView item. Walking up the parents until the parent is
            // the GridView finds the item view whose position performItemClick needs.
            while (!(item.getParent() instanceof GridView)) {
                item = (View) item.getParent();
            }
            GridView grid = (GridView) item.getParent();
            int position = grid.getPositionForView(item);
            grid.performItemClick(item, position, grid.getItemIdAtPosition(position));

            Intent[] started = new Intent[1];
            // Any other started intents are taken off the queue and skipped until the
            // image-capture one appears.
            waitUntil("the camera app", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null
                    && MediaStore.ACTION_IMAGE_CAPTURE.equals(started[0].getAction()));
            Uri output = started[0].getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The output must be a content Uri. A file Uri leaving the app would throw under the
            // policy enabled above.
            assertEquals("content", output.getScheme());
        } finally {
            StrictMode.setVmPolicy(policy);
        }
    }

    @Test
    public void blankTextIsNotSent() {
        LocalIMServer.get().registerAccount(ACCOUNT, PASSWORD);
        login();
        WxChattingActvity activity = openChat().get();
        EditText input = activity.findViewById(R.id.chat_inputtext);
        // Text made only of spaces and a newline counts as blank.
        input.setText(" \n ");
        ((Button) activity.findViewById(R.id.chat_send)).performClick();
        // The blank send must raise a toast with the empty-message text. The input keeps its text,
        // and the service side never gets a conversation.
        waitUntil("the toast", () -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(activity.getString(R.string.aliwx_msg_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(" \n ", input.getText().toString());
        assertNull(LocalIMServer.get().conversation(SERVICE, ACCOUNT, YWConversationType.P2P, false));
    }
}
