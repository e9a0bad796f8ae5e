/*
 * Drives the wallet screens under Robolectric against the Backend that AppTestSupport.backend()
 * returns, checking shown texts, button state and the balance held in the backend's store. The
 * first test walks the whole chain in order: wallet, SMS code screen, amount entry with a confirm
 * dialog, result screen, then the record list. Each next screen is built by hand from the intent
 * the previous one started, because Robolectric only records started activities and does not
 * launch them. The second test skips the SMS step by handing WithdrawActivity a prepared
 * WithdrawCheckModel, then probes the amount limits. The look helper turns a button into one
 * string, its enabled flag plus its current background colour, so both tests can compare buttons
 * with a single assertEquals.
 */
package com.telbero.android.fxz;

import static com.telbero.android.fxz.FxzTestSupport.login;
import static com.telbero.android.fxz.FxzTestSupport.nextStarted;
import static com.telbero.android.fxz.FxzTestSupport.route;
import static com.telbero.android.testing.AppTestSupport.shownTexts;
import static com.telbero.android.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telbero.android.R;
import com.telbero.android.testing.AppTestSupport;
import com.telbero.android.wallet.model.WithdrawCheckModel;
import com.telbero.android.wallet.view.SmsAuthCodeActivity;
import com.telbero.android.wallet.view.WalletActivity;
import com.telbero.android.wallet.view.WithdrawActivity;
import com.telbero.android.wallet.view.WithdrawRecordActivity;
import com.telbero.android.wallet.view.WithdrawResultActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.Backend;
import backend.FxzApi;

/** The wallet (/wallet): income, the SMS check, a withdrawal to WeChat and its record. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * Runs once before any test. Each test still calls AppTestSupport.backend() itself, and the
     * first test keeps the returned Backend so it can read SMS codes and stored balances.
     */
    @BeforeClass
    public static void startBackend() {
        AppTestSupport.backend();
    }

    @Test
    public void withdrawPartOfTheIncomeAfterTheSmsCheck() {
        Backend backend = AppTestSupport.backend();
        login("13800000001", "secret1");
        // setup() takes the activity through create, start and resume. route("/wallet") supplies
        // the intent that opens the wallet.
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class, route("/wallet")).setup().get();
        TextView income = wallet.findViewById(R.id.tv_income);
        // The balance is shown some time after the screen is up, so the test polls until it reads
        // 14.60 instead of asserting at once. tv_income_all then holds 19.60, and the 5.00 gap
        // matches the paid-out -¥5.00 record checked at the end.
        waitUntil("the balance", () -> "14.60".equals(income.getText().toString()));
        assertEquals("19.60", ((TextView) wallet.findViewById(R.id.tv_income_all)).getText().toString());
        AppTestSupport.assertReachable(wallet.getWindow().getDecorView(), R.id.tv_income, R.id.tv_button, R.id.tv_record,
                R.id.tv_income_all, R.id.tv_income_future, R.id.tv_withdrawal, R.id.tabs, R.id.viewpager);
        // The tap only records a start request. nextStarted takes that intent so the SMS screen
        // can be built from it.
        wallet.findViewById(R.id.tv_button).performClick();

        SmsAuthCodeActivity sms = Robolectric.buildActivity(SmsAuthCodeActivity.class,
                nextStarted(SmsAuthCodeActivity.class)).setup().get();
        AppTestSupport.assertReachable(sms.getWindow().getDecorView(), R.id.tv_phone, R.id.et_sms, R.id.tv_send_sms, R.id.tv_button);
        // "false ff999999" means isEnabled() is false and the background is drawn in 0xff999999,
        // in the form look produces.
        assertEquals("disabled and grey until the code is typed", "false ff999999", look(sms.findViewById(R.id.tv_button)));
        sms.findViewById(R.id.tv_send_sms).performClick();
        // No one types the code by hand. The backend keeps the last code it issued for each mobile
        // number, and the test polls until one exists for this number before entering it.
        waitUntil("the SMS code", () -> backend.lastSmsCode("13800000001") != null);
        ((EditText) sms.findViewById(R.id.et_sms)).setText(backend.lastSmsCode("13800000001"));
        // Once a code is typed, the button is enabled and its colour changes to 0xffe64a19.
        assertEquals("true ffe64a19", look(sms.findViewById(R.id.tv_button)));
        sms.findViewById(R.id.tv_button).performClick();
        // A passed check finishes the SMS screen. The test waits for that before it looks for
        // WithdrawActivity's intent.
        waitUntil("the check", sms::isFinishing);

        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class,
                nextStarted(WithdrawActivity.class)).setup().get();
        AppTestSupport.assertReachable(withdraw.getWindow().getDecorView(), R.id.ed_money, R.id.tv_money_tip_link, R.id.tv_button);
        ((EditText) withdraw.findViewById(R.id.ed_money)).setText("10");
        withdraw.findViewById(R.id.tv_button).performClick();
        // getLatestDialog returns the most recently shown dialog, which the 10 entered above
        // should have raised. The cast requires it to be an androidx AlertDialog.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The activity finishing marks the end of the withdrawal call. After that, the result
        // screen's intent can be read.
        waitUntil("the withdrawal", withdraw::isFinishing);

        WithdrawResultActivity result = Robolectric.buildActivity(WithdrawResultActivity.class,
                nextStarted(WithdrawResultActivity.class)).setup().get();
        // The second shown text must begin with the success message. The full list is passed as
        // the failure message so a mismatch shows what was on screen.
        assertTrue(shownTexts(result).toString(), shownTexts(result).get(1).startsWith("提现申请成功"));
        AppTestSupport.assertReachable(result.getWindow().getDecorView(), R.id.tv_tip, R.id.tv_button);
        // The store keeps the balance in hundredths: 14.60 minus the 10.00 withdrawn leaves 4.60,
        // which is read back as 460.
        assertEquals("the balance drops by the withdrawal", 460,
                FxzApi.memberInfo(backend.store(), backend.store().userByMobile("13800000001"))
                        .get("withdrawal_balance_amount").getAsInt());

        // The record list is opened with an explicit intent instead of through tv_record.
        WithdrawRecordActivity records = Robolectric.buildActivity(WithdrawRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WithdrawRecordActivity.class)).setup().get();
        waitUntil("the records", () -> shownTexts(records).contains("-¥10.00"));
        List<String> texts = shownTexts(records);
        // Each record's status is the text shown right after its amount. So indexOf plus one reads
        // the status of the new 10.00 withdrawal and of the earlier 5.00 one.
        assertEquals("提现中", texts.get(texts.indexOf("-¥10.00") + 1));
        assertEquals("the earlier one, paid out", "提现成功", texts.get(texts.indexOf("-¥5.00") + 1));
        AppTestSupport.assertReachable(records.getWindow().getDecorView(), R.id.withdraw_money, R.id.wallet_status);
    }

    @Test
    public void noMoreThanTheBalanceAndAtLeastOneYuanCanBeAskedFor() {
        AppTestSupport.backend();
        login("13800000001", "secret1");
        // A prepared check model takes the place of the SMS step and travels under the
        // ACTIVITY_SMS_RESULT extra key. 1460 is the withdrawable amount in hundredths, which is
        // 14.60.
        WithdrawCheckModel check = new WithdrawCheckModel();
        check.setCommissionAmount(1460);
        check.setWithdrawCode("c0de");
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WithdrawActivity.class)
                        .putExtra(SmsAuthCodeActivity.ACTIVITY_SMS_RESULT, check)).setup().get();
        EditText amount = withdraw.findViewById(R.id.ed_money);
        // 14.61 is one hundredth above the 14.60 available, so the button must be disabled and
        // grey.
        amount.setText("14.61");
        assertEquals("disabled and grey", "false ff999999", look(withdraw.findViewById(R.id.tv_button)));
        // 0.99 is within the balance but under one yuan, so the button stays disabled.
        amount.setText("0.99");
        assertFalse(withdraw.findViewById(R.id.tv_button).isEnabled());
        // The tip link fills in the whole balance, 1460 hundredths shown as 14.60. That amount is
        // in range and enables the button.
        withdraw.findViewById(R.id.tv_money_tip_link).performClick();
        assertEquals("14.60", amount.getText().toString());
        assertEquals("true ffe64a19", look(withdraw.findViewById(R.id.tv_button)));
    }

    /** whether the button takes taps, and the colour its background is drawn in now */
    private static String look(View button) {
        // getCurrent() picks the drawable for the button's present state, and the cast fails if
        // that drawable is not a GradientDrawable. Integer.toHexString prints the ARGB value
        // without leading zeros, so an opaque colour gives eight digits.
        return button.isEnabled() + " "
                + Integer.toHexString(((GradientDrawable) button.getBackground().getCurrent()).getColor().getDefaultColor());
    }
}
