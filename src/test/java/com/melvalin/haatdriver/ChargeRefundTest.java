/*
 * Exercises the charges-and-refunds screen's approval, charge, refund and summary tabs with
 * Robolectric against seeded charges and refunds. page logs in, builds ChargeOrRefundActivity,
 * taps a tab and returns the matching fragment's view. It keeps the controller in screen so that a
 * later step can pause and resume. Date pickers are answered by taking the latest dialog, setting
 * its date and pressing OK, and customRange widens the range to take in the month-old seeded
 * entries. Switching tabs away and back makes a list load again after a change.
 */
package com.melvalin.haatdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.melvalin.haatdriver.activity.ChargeOrRefundActivity;
import com.melvalin.haatdriver.fragment.ApprovalFragment;
import com.melvalin.haatdriver.fragment.ChargeFragment;
import com.melvalin.haatdriver.fragment.RefundFragment;
import com.melvalin.haatdriver.fragment.SummaryFragment;

import java.time.LocalDate;
import java.time.LocalDateTime;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Charges and refunds: approvals, charge and refund totals, summary, as pages of ChargeOrRefundActivity. */
public class ChargeRefundTest extends AppTest {
    /**
     * Controller from the latest page call; summaryLoadsAgainAfterLeavingWhileLoading pauses and
     * resumes through it.
     */
    private ActivityController<ChargeOrRefundActivity> screen;

    /** Opens the charges and refunds screen on the tab and returns that page's view. */
    private View page(int tabId, Class<? extends Fragment> cls) throws Exception {
        loginAs("0501111111", "1111");
        screen = Robolectric.buildActivity(ChargeOrRefundActivity.class).setup();
        FragmentActivity activity = screen.get();
        idle();
        click(activity.getWindow().getDecorView(), tabId);
        // The tab tap must have attached a fragment of cls by now; otherwise the test fails with
        // the class name.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return f.getView();
        }
        throw new AssertionError(cls.getSimpleName() + " is not shown");
    }

    /**
     * Idling after the click lets the handler's requests and redraws finish before anything is
     * asserted.
     */
    private void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** Answers the date picker that the tap opened. */
    private void pickDate(View root, int id, LocalDate date) {
        pickDateWithoutWaiting(root, id, date);
        idle();
    }

    /**
     * The tap must leave a DatePickerDialog as the latest dialog, or the cast fails. No idle
     * follows the OK press, so whatever it queued is still pending on return.
     */
    private void pickDateWithoutWaiting(View root, int id, LocalDate date) {
        root.findViewById(id).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so March, with month value 3, is passed as 2.
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** A custom range from a day before the seed's month-old charge and refund to today. */
    private void customRange(View root) {
        // Custom mode has to be chosen before the start-date picker is used; only the start date
        // is set here.
        click(root, R.id.txtBtnCustom);
        pickDate(root, R.id.llBtnStartDate, seedNow.toLocalDate().minusMonths(1).minusDays(1));
    }

    @Test
    public void approveAndDenyCharges() throws Exception {
        View root = page(R.id.tvApproval, ApprovalFragment.class);
        // Two pending charges, order 110 first.
        assertEquals(2, rows(root, R.id.recycle_view_charge));
        assertEquals("110", text(row(root, R.id.recycle_view_charge, 0), R.id.tvOrderId));
        row(root, R.id.recycle_view_charge, 0).findViewById(R.id.txtBtnApprove).performClick();
        idle();
        assertEquals("Charge approved", ShadowToast.getTextOfLatestToast());
        // The approved charge leaves the list; denying the next one empties it.
        assertEquals(1, rows(root, R.id.recycle_view_charge));
        assertEquals("112", text(row(root, R.id.recycle_view_charge, 0), R.id.tvOrderId));
        row(root, R.id.recycle_view_charge, 0).findViewById(R.id.txtBtnDeny).performClick();
        idle();
        assertEquals("Charge denied", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(root, R.id.recycle_view_charge));

        // A tab round trip reloads the charges; an empty answer shows tvNoData.
        click(root, R.id.tvRefund);
        click(root, R.id.tvCharge);
        assertEquals(View.VISIBLE, root.findViewById(R.id.tvNoData).getVisibility());
    }

    @Test
    public void refundStatusesAndEdit() throws Exception {
        View root = page(R.id.tvApproval, ApprovalFragment.class);
        click(root, R.id.tvRefund);
        // Four refunds: row 0 waiting and editable, row 1 without an update button, row 2 denied
        // with its reason.
        assertEquals(4, rows(root, R.id.recycle_view_charge));
        View denied = row(root, R.id.recycle_view_charge, 2);
        assertEquals(View.VISIBLE, denied.findViewById(R.id.txtBtnDeny).getVisibility());
        assertEquals("No call log attached", text(denied, R.id.txtDenyReason));
        assertEquals(View.GONE, row(root, R.id.recycle_view_charge, 1).findViewById(R.id.llBtnUpdateRefund).getVisibility());

        View waiting = row(root, R.id.recycle_view_charge, 0);
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.txtBtnWaiting).getVisibility());
        waiting.findViewById(R.id.llBtnUpdateRefund).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText price = dialog.findViewById(R.id.edUpdatePrice);
        EditText reason = dialog.findViewById(R.id.edUpdateReason);
        // The edit dialog opens prefilled with the refund's current price.
        assertEquals("18.5", price.getText().toString());
        // A lone space is refused like an empty field, and a failed check leaves the dialog open
        // with the error on that field.
        price.setText(" ");
        dialog.findViewById(R.id.txtBtnUpdateRefund).performClick();
        assertEquals("Please enter the price", String.valueOf(price.getError()));
        price.setText("21");
        reason.setText("");
        dialog.findViewById(R.id.txtBtnUpdateRefund).performClick();
        assertEquals("Please enter the reason", String.valueOf(reason.getError()));
        reason.setText("Waited 20 minutes & more");
        dialog.findViewById(R.id.txtBtnUpdateRefund).performClick();
        idle();
        // Only a form with both price and reason closes the dialog.
        assertFalse(dialog.isShowing());
        assertEquals("Refund updated", ShadowToast.getTextOfLatestToast());

        // A tab round trip reloads the list, so the new price and comment are read back from the
        // server.
        click(root, R.id.tvCharge);
        click(root, R.id.tvRefund);
        waiting = row(root, R.id.recycle_view_charge, 0);
        assertEquals("₪21.0", text(waiting, R.id.tvPrice));
        assertEquals("Waited 20 minutes & more", text(waiting, R.id.tvComment));
    }

    @Test
    public void chargeTotals() throws Exception {
        View root = page(R.id.tvCharge, ChargeFragment.class);
        // Day mode: 05:00 to 05:00 around the seed's month-old approved charge (order 113).
        LocalDateTime monthAgo = seedNow.minusMonths(1);
        // A day runs from 05:00 to 05:00, so the date of monthAgo minus five hours always has the
        // charge in its window; at 03:00 on the 10th the 9th is picked, and at 14:00 the 10th
        // itself.
        pickDate(root, R.id.llBtnStartDate, monthAgo.minusHours(5).toLocalDate());
        assertEquals("₪25.0", text(root, R.id.txtTotal));
        assertEquals(1, rows(root, R.id.recycleViewOrders));
        assertEquals("113", text(row(root, R.id.recycleViewOrders, 0), R.id.txtId));

        customRange(root);
        // 40 is spread over two day rows: 113's 25 at index 1 and 15 on the other day.
        assertEquals("₪40.0", text(root, R.id.txtTotal));
        assertEquals(2, rows(root, R.id.recycleViewOrders));
        assertEquals("₪25.0", text(row(root, R.id.recycleViewOrders, 1), R.id.txtPriceParent));
        // Tapping a day row opens a dialog listing that day's charges.
        row(root, R.id.recycleViewOrders, 1).performClick();
        View day = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(1, rows(day, R.id.recycleViewOrders));
        assertEquals("113", text(row(day, R.id.recycleViewOrders, 0), R.id.txtId));
        assertEquals("₪25.0", text(row(day, R.id.recycleViewOrders, 0), R.id.txtPrice));
    }

    @Test
    public void refundTotals() throws Exception {
        View root = page(R.id.tvRefund, RefundFragment.class);
        customRange(root);
        // 52 is spread over two day rows: 30 first and 22 on the other.
        assertEquals("₪52.0", text(root, R.id.txtTotal));
        assertEquals(2, rows(root, R.id.recycleViewOrders));
        assertEquals("₪30.0", text(row(root, R.id.recycleViewOrders, 0), R.id.txtPriceParent));
    }

    @Test
    public void summary() throws Exception {
        View root = page(R.id.tvSummary, SummaryFragment.class);
        customRange(root);
        assertEquals("₪40.0", text(root, R.id.txtCharge));
        assertEquals("₪52.0", text(root, R.id.txtRefund));
        // Delivered orders 110, 111, 112 and 113 in the range: 14 + 20 + 12 + 16.
        assertEquals("₪62.0", text(root, R.id.txtIncome));
        // Net profit is income plus refunds minus charges: 62 + 52 - 40 = 74.
        assertEquals("₪74.0", text(root, R.id.txtNetProfit));
    }

    @Test
    public void summaryLoadsAgainAfterLeavingWhileLoading() throws Exception {
        View root = page(R.id.tvSummary, SummaryFragment.class);
        click(root, R.id.txtBtnCustom);
        // The answer is left pending, so the request has not been sent yet.
        pickDateWithoutWaiting(root, R.id.llBtnStartDate, seedNow.toLocalDate().minusMonths(1).minusDays(1));
        // The picker's answer starts the request; the screen is left before its answer comes.
        while (root.findViewById(R.id.llViewProgress).getVisibility() != View.VISIBLE) {
            // Runs the main looper one task at a time until the progress view shows, which leaves
            // the request in flight; idle would run it to the end.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Pausing and resuming while the request is in flight must still end with the range's
        // charge and income shown.
        screen.pause().resume();
        idle();
        assertEquals("₪40.0", text(root, R.id.txtCharge));
        assertEquals("₪62.0", text(root, R.id.txtIncome));
    }
}
