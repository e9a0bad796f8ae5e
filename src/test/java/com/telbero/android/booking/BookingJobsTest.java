/*
 * Tests booking a visit for a paid voucher and cancelling it. It builds on VoucherTestBase and on
 * TicketTestSupport helpers, which log in, buy vouchers on the backend and find rows and texts.
 * The main test goes from the profile's orders into BookingActivity and picks a day three days
 * ahead. It submits, opens the booking detail, cancels with a reason and checks HOLDER's record in
 * the backend. The second test books a day twice through the booking API and expects that day's
 * row to read as full and take no taps. Days are taken in Asia/Shanghai time.
 */
package com.telbero.android.booking;

import static com.telbero.android.ticket.TicketTestSupport.HOLDER;
import static com.telbero.android.ticket.TicketTestSupport.buyPaidVoucher;
import static com.telbero.android.ticket.TicketTestSupport.click;
import static com.telbero.android.ticket.TicketTestSupport.findText;
import static com.telbero.android.ticket.TicketTestSupport.login;
import static com.telbero.android.ticket.TicketTestSupport.nextStarted;
import static com.telbero.android.ticket.TicketTestSupport.rowShowing;
import static com.telbero.android.ticket.TicketTestSupport.voucherOrdersFromProfile;
import static com.telbero.android.ticket.TicketTestSupport.waitForText;
import static com.telbero.android.ticket.TicketTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.telbero.android.R;
import com.telbero.android.booking.view.BookingActivity;
import com.telbero.android.booking.view.BookingCancelActivity;
import com.telbero.android.booking.view.BookingDetailActivity;
import com.telbero.android.common.ApiManager;
import com.telbero.android.common.ApiResultListener;
import com.telbero.android.model.Envelope;
import com.telbero.android.testing.AppTestSupport;
import com.telbero.android.ticket.VoucherTestBase;
import com.telbero.android.ui.activity.CompletedOrdersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import backend.TicketApi;

/** Booking a visit for a paid voucher (from the profile's orders), and cancelling it. */
@RunWith(RobolectricTestRunner.class)
public class BookingJobsTest extends VoucherTestBase {
    /**
     * Each part gets two digits, so month 3 and day 7 give "03-07". Rows are found by this text.
     */
    private static String dateText(LocalDate day) {
        return String.format("%02d-%02d", day.getMonthValue(), day.getDayOfMonth());
    }

    /**
     * The id is passed as a string and the type as "2". Waiting for the voucher name means the
     * screen's data has arrived before the caller looks for rows.
     */
    private BookingActivity openBooking(int voucherId) {
        // as the payment result's booking button opens /booking-apply?id=..&type=2
        BookingActivity booking = Robolectric.buildActivity(BookingActivity.class,
                new Intent(app, BookingActivity.class).putExtra("id", String.valueOf(voucherId)).putExtra("type", "2"))
                .setup().get();
        waitForText(booking, "小林面馆100元代金券");
        return booking;
    }

    @Test
    public void bookAVisitFromTheOrdersAndCancelIt() {
        CompletedOrdersActivity orders = voucherOrdersFromProfile();
        TextView bookButton = findText(orders, "线上预约");
        // its orange word reads on its background about as well as on white (2.9), not on magenta (1.5)
        assertTrue(AppTestSupport.textContrast(bookButton, bookButton) > 2.5);
        click(bookButton);
        BookingActivity booking = Robolectric.buildActivity(BookingActivity.class, nextStarted("booking")).setup().get();
        waitForText(booking, "小林面馆100元代金券");
        // Three days ahead is a different day from the one the full-day test fills, two days
        // ahead.
        LocalDate day = LocalDate.now(ZoneId.of("Asia/Shanghai")).plusDays(3);
        AppTestSupport.assertReachable(booking.getWindow().getDecorView(), R.id.title, R.id.booking_date_wrapper,
                R.id.ev_username, R.id.ev_phone, R.id.tv_lady, R.id.tv_sir, R.id.btn_submit);
        // The day is chosen by tapping the row that shows its month-day text.
        click(rowShowing(booking, dateText(day)));
        ((EditText) booking.findViewById(R.id.ev_username)).setText("王小明");
        ((EditText) booking.findViewById(R.id.ev_phone)).setText("13912345678");
        // No sex is picked, so the preselected one is kept, as the last assertion checks.
        click(booking.findViewById(R.id.btn_submit));
        waitForToast("预约成功");

        Intent toDetail = nextStarted("booking detail");
        assertEquals(BookingDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        BookingDetailActivity detail = Robolectric.buildActivity(BookingDetailActivity.class, toDetail).setup().get();
        waitForText(detail, "预约成功");
        // The detail shows the full date from LocalDate.toString (year-month-day), not the
        // month-day text of the rows.
        assertNotNull(findText(detail, day.toString()));
        assertNotNull(findText(detail, "王小明 13912345678"));
        AppTestSupport.assertReachable(detail.getWindow().getDecorView(), R.id.tv_status, R.id.tv_merchant_name,
                R.id.tv_booking_date, R.id.tv_booking_mobile, R.id.layout_bottom_buttons);

        click(findText(detail, "取消预约"));
        // The confirmation dialog is taken as the latest one, without waiting, right after the
        // tap.
        AlertDialog confirm = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        waitForToast("取消预约成功！");
        // Once the cancel is confirmed, the screen for the reason opens next.
        Intent toReason = nextStarted("cancel reason");
        assertEquals(BookingCancelActivity.class.getName(), toReason.getComponent().getClassName());
        BookingCancelActivity reason = Robolectric.buildActivity(BookingCancelActivity.class, toReason).setup().get();
        waitForText(reason, "行程有变");
        AppTestSupport.assertReachable(reason.getWindow().getDecorView(), R.id.content_layout, R.id.btn_comfit);
        click(reason.findViewById(R.id.btn_comfit));
        waitForToast("提交成功！");

        // The first booking held for HOLDER is the one this test made and cancelled.
        JsonObject held = TicketApi.bookingsOf(backend, HOLDER).get(0);
        assertEquals(2, held.get("booking_status").getAsInt());
        // The reason stored is the option the reason screen shows first and has preselected, since
        // it is submitted without a tap.
        assertEquals("行程有变", held.get("_cancel_reason").getAsString());
        // booked for the preselected 女士 (sex 2; 先生 is 1)
        assertEquals(2, held.get("sex").getAsInt());
    }

    @Test
    public void aFullDayCannotBeChosen() {
        login();
        LocalDate day = LocalDate.now(ZoneId.of("Asia/Shanghai")).plusDays(2);
        // The test expects two bookings on one day to fill it.
        for (int i = 0; i < 2; i++) {
            // Each booking needs its own paid voucher. All are bought with the same "11" and "101"
            // as the one opened below.
            book(buyPaidVoucher(backend, "11", "101"), day);
        }
        BookingActivity booking = openBooking(buyPaidVoucher(backend, "11", "101"));
        android.view.View row = rowShowing(booking, dateText(day));
        assertNotNull(findText(row, "已约满"));
        // Having no click listener shows the row cannot be chosen, not only that it is labelled
        // full.
        assertFalse(row.hasOnClickListeners());
    }

    /**
     * Books through the API, without the screen, using activity_type "2" as openBooking does. It
     * waits for the envelope and fails the test with the server's message unless the booking
     * succeeded.
     */
    private void book(int voucher, LocalDate day) {
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", String.valueOf(voucher));
        params.put("activity_type", "2");
        params.put("booking_date", day.toString());
        params.put("booking_name", "李四");
        params.put("booking_phone", "13900000000");
        AtomicReference<Envelope<String>> answer = new AtomicReference<>();
        // The cast picks the ApiResultListener form of the call for the method reference.
        ApiManager.get2("v4/open/booking/applybooking", params, (ApiResultListener<String>) answer::set, String.class);
        AppTestSupport.waitUntil("booked", () -> answer.get() != null);
        if (!answer.get().isSuccess()) {
            throw new AssertionError(answer.get().message);
        }
    }
}
