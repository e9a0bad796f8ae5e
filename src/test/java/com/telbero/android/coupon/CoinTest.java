/*
 * Tests coins through the UI against the test backend, logged in as the same mobile user each
 * time. The check-in test goes from the profile to the coin screen, checks in, and confirms that a
 * second coin screen is refused. It then reads the records and returns to the profile to check its
 * button, balance and contrast. The invite test goes from the coin screen's invite task to the
 * invite page and its records. The exchange test has one offer refused for lack of coins and
 * another accepted, checking the balance on screen and in the backend store. Robolectric does not
 * run started activities, so each next screen is built from the intent nextStarted captures.
 */
package com.telbero.android.coupon;

import static com.telbero.android.coupon.CouponSupport.login;
import static com.telbero.android.coupon.CouponSupport.nextStarted;
import static com.telbero.android.coupon.CouponSupport.pullDown;
import static com.telbero.android.testing.AppTestSupport.shownTexts;
import static com.telbero.android.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telbero.android.AiQGApplication;
import com.telbero.android.R;
import com.telbero.android.coin.obtain.view.GetCoinActivity;
import com.telbero.android.testing.AppTestSupport;
import com.telbero.android.ticket.TicketTestSupport;
import com.telbero.android.ui.activity.CoinAllRecordsActivity;
import com.telbero.android.ui.activity.CoinsExchangeActivity;
import com.telbero.android.ui.activity.HomeActivity;
import com.telbero.android.ui.activity.RecommendFriendActivity;
import com.telbero.android.ui.activity.RecommendRecordsActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Coins: the daily check-in and its record, the invite page's earned coins, and exchanging coins for a voucher. */
@RunWith(RobolectricTestRunner.class)
public class CoinTest {
    /**
     * Runs once before the class's tests; startBackend runs the same helper before each test and
     * keeps the Backend it returns for store checks.
     */
    @BeforeClass
    public static void startBackendBeforeTheApp() {
        AppTestSupport.backend();
    }

    private Backend backend;

    @Before
    public void startBackend() {
        backend = AppTestSupport.backend();
    }

    /**
     * Native graphics mode makes Robolectric draw real pixels; this is the only test here that
     * measures text contrast and saves a picture.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void checkInOnceADayAddsTheRewardToTheBalanceAndTheRecords() {
        login("13800000001", "secret1");
        ActivityController<HomeActivity> home = AppTestSupport.openProfileTab();
        HomeActivity profile = home.get();
        // the profile, once it holds the user's answer (the balance), offers today's check-in
        waitUntil("the profile's balance", () -> "120".equals(AppTestSupport.profileCount(profile, R.id.ttbv_coins)));
        assertEquals("签到", text(profile, R.id.sign_in));
        AppTestSupport.assertReachable(profile.getWindow().getDecorView(), R.id.fl_sign_in);
        TicketTestSupport.click(profile.findViewById(R.id.fl_sign_in));
        // The check-in entry must have started GetCoinActivity; nextStarted returns that intent to
        // build the screen from.
        GetCoinActivity screen = Robolectric.buildActivity(GetCoinActivity.class, nextStarted(profile, GetCoinActivity.class)).setup().get();
        // a second coin screen, opened before the check-in, still offers it
        GetCoinActivity again = Robolectric.buildActivity(GetCoinActivity.class).setup().get();
        // Both screens must show 120 before the check-in, so the second has loaded its state
        // before the first one checks in.
        waitUntil("the balance", () -> "120".equals(text(screen, R.id.tv_coin_amount)) && "120".equals(text(again, R.id.tv_coin_amount)));
        LinearLayout exchanges = screen.findViewById(R.id.ll_exchange_list);
        // Waits for rows in the exchange list before assertReachable looks for the exchange button
        // among them.
        waitUntil("the exchange list", () -> exchanges.getChildCount() > 0);
        // the balance, the check-in, its timeline, the tasks and an exchange button lie where a user can reach them
        AppTestSupport.assertReachable(screen.getWindow().getDecorView(), R.id.bar_btn_right, R.id.tv_coin_amount,
                R.id.tlv_time_line, R.id.btn_sign, R.id.btn_claim, R.id.tv_text3);

        screen.findViewById(R.id.btn_sign).performClick();
        // The balance goes from 120 to 135, so the check-in reward is 15, matching the +15 the
        // records show later.
        waitUntil("the balance after the check-in", () -> "135".equals(text(screen, R.id.tv_coin_amount)));
        assertEquals("已签到", text(screen, R.id.btn_sign));
        assertEquals("连续签到3天", text(screen, R.id.tv_sign_count));

        // The second screen still offers the check-in, and its tap must be refused: the toast says
        // so and the stored balance stays 135, not 150.
        again.findViewById(R.id.btn_sign).performClick();
        waitUntil("the refusal", () -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(135, backend.store().userByMobile("13800000001").get("coin").getAsInt());

        // The right bar button must start CoinAllRecordsActivity, built here from the captured
        // intent.
        screen.findViewById(R.id.bar_btn_right).performClick();
        CoinAllRecordsActivity records = Robolectric.buildActivity(CoinAllRecordsActivity.class,
                nextStarted(screen, CoinAllRecordsActivity.class)).setup().get();
        pullDown(records.lvRecommend);
        waitUntil("the check-in record", () -> shownTexts(records).contains("+15"));
        AppTestSupport.assertReachable(records.getWindow().getDecorView(), R.id.coin_amount);
        assertEquals(true, shownTexts(records).contains("每日签到"));

        // Returns to the profile through the same controller, which must then show the checked-in
        // label and a balance of 135.
        AppTestSupport.backToProfile(home);
        waitUntil("the profile's check-in button to read 已签到", () -> "已签到".equals(text(profile, R.id.sign_in)));
        assertEquals("135", AppTestSupport.profileCount(profile, R.id.ttbv_coins));
        // the word reads on the checked-in button's background
        TextView signed = profile.findViewById(R.id.sign_in);
        // The ratio between the label's text colour and the check-in background must exceed 2.5.
        assertTrue(AppTestSupport.textContrast(signed, profile.findViewById(R.id.fl_sign_in)) > 2.5);
        AppTestSupport.assertReachable(profile.getWindow().getDecorView(), R.id.fl_sign_in);
        // Saves the rendered profile as a picture for inspection.
        AppTestSupport.savePicture(profile, "coin-profile-checked-in");
    }

    @Test
    public void theInvitePageFromTheProfileShowsTheCoinsInvitationsEarned() {
        login("13800000001", "secret1");
        HomeActivity home = AppTestSupport.openProfileTab().get();
        TicketTestSupport.click(home.findViewById(R.id.fl_sign_in));
        GetCoinActivity coins = Robolectric.buildActivity(GetCoinActivity.class, nextStarted(home, GetCoinActivity.class)).setup().get();
        waitUntil("the invite task", () -> shownTexts(coins).contains("推荐好友"));
        View task = TicketTestSupport.findText(coins, "推荐好友");
        // Climbs from the task's text view through its parents until one holds a btn_claim. This
        // taps the invite task's own claim button rather than the first one in the screen.
        while (task.findViewById(R.id.btn_claim) == null) {
            task = (View) task.getParent();
        }
        TicketTestSupport.click(task.findViewById(R.id.btn_claim));
        RecommendFriendActivity invite = Robolectric.buildActivity(RecommendFriendActivity.class,
                nextStarted(coins, RecommendFriendActivity.class)).setup().get();
        TextView earned = invite.findViewById(R.id.tv_gain_gold);
        waitUntil("the coins invitations earned", () -> "邀请好友累计获得100金币".equals(earned.getText().toString()));
        Spanned text = (Spanned) earned.getText();
        // The first coloured span in the sentence must cover exactly "100", the coin figure.
        ForegroundColorSpan marked = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals("100", text.subSequence(text.getSpanStart(marked), text.getSpanEnd(marked)).toString());
        assertEquals("推荐好友", invite.getSupportActionBar().getTitle().toString());
        AppTestSupport.assertReachable(invite.getWindow().getDecorView(), R.id.tv_gain_gold, R.id.tv_recommend_records);

        TicketTestSupport.click(invite.findViewById(R.id.tv_recommend_records));
        RecommendRecordsActivity records = Robolectric.buildActivity(RecommendRecordsActivity.class,
                nextStarted(invite, RecommendRecordsActivity.class)).setup().get();
        waitUntil("the invite record", () -> shownTexts(records).contains("+100"));
    }

    @Test
    public void exchangingCoinsNeedsEnoughOfThem() {
        login("13800000001", "secret1");
        // The balance reaches this screen as the "currentCoins" extra, here 120.
        Intent intent = new Intent(AiQGApplication.getInstance(), CoinsExchangeActivity.class).putExtra("currentCoins", 120);
        CoinsExchangeActivity screen = Robolectric.buildActivity(CoinsExchangeActivity.class, intent).setup().get();
        LinearLayout offers = screen.findViewById(R.id.layout_exchange);
        waitUntil("the offers", () -> offers.getChildCount() == 3);
        AppTestSupport.assertReachable(screen.getWindow().getDecorView(), R.id.tv_coin, R.id.tv_exchange, R.id.btn_ticket);

        exchange(offers, "10元现金券");
        // The 10-yuan offer is refused as 380 coins short, so it costs 500 (120 + 380); the shown
        // balance stays 120.
        waitUntil("the refusal", () -> "金币不足，还差380金币".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("120", text(screen, R.id.tv_coin));

        exchange(offers, "2元现金券");
        // The 2-yuan offer goes through and leaves 20, so it costs 100 (120 - 20); the store must
        // hold the same 20.
        waitUntil("the balance after the exchange", () -> "20".equals(text(screen, R.id.tv_coin)));
        assertEquals(20, backend.store().userByMobile("13800000001").get("coin").getAsInt());
    }

    /**
     * Finds the offer row whose tv_price text equals title, taps its exchange button and confirms
     * the dialog with its positive button. If no row matches, the test fails with an
     * AssertionError.
     */
    private static void exchange(LinearLayout offers, String title) {
        for (int i = 0; i < offers.getChildCount(); i++) {
            if (title.equals(((TextView) offers.getChildAt(i).findViewById(R.id.tv_price)).getText().toString())) {
                // The confirm dialog is read as the latest dialog, so this tap must have opened
                // it.
                offers.getChildAt(i).findViewById(R.id.tv_exchange).performClick();
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                return;
            }
        }
        throw new AssertionError("no offer " + title);
    }

    /**
     * Reads a TextView's text by id; the view must exist in the activity.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
