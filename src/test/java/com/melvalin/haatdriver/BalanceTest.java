/*
 * Checks the balance screen's current-month totals and days, its previous-months page and the
 * per-month transaction screen, with Robolectric against seeded orders dated relative to seedNow.
 * start logs in, sets today, builds the requested activity from an optional intent and idles, so
 * each test enters through it. Because month boundaries move with the calendar, the expected
 * totals branch on whether certain seeded dates fall inside the month in question. page is static
 * so that BalanceHistoryTest can reuse it to pick a pager page by fragment class.
 */
package com.melvalin.haatdriver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.melvalin.haatdriver.activity.BalanceActivity;
import com.melvalin.haatdriver.activity.TransactionActivity;
import com.melvalin.haatdriver.fragment.PreviousMonthFragment;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Balance: the current month's totals and days, a day's orders, previous months and a month's days. */
public class BalanceTest extends AppTest {
    /**
     * Set by start; every month and day check is computed from it.
     */
    private LocalDate today;

    /**
     * A null intent gives a plain launch; an intent recorded from another activity can be passed
     * in to open that screen as it was started.
     */
    private FragmentActivity start(Class<? extends FragmentActivity> cls, Intent intent) throws Exception {
        assumeSeedDeliveriesAreToday();
        today = seedNow.toLocalDate();
        loginAs("0501111111", "1111");
        FragmentActivity activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** The view of the pager's page of that class (the pages share ids). */
    static View page(FragmentActivity activity, Class<?> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return f.getView();
        }
        return null;
    }

    @Test
    public void currentMonthAndDayOrders() throws Exception {
        View root = start(BalanceActivity.class, null).getWindow().getDecorView();
        // Today: 110 cash 54 (driver 14), 111 card 96 (driver 20); 112 cash 45 (12) three days ago if still this month.
        boolean early = today.minusDays(3).getMonthValue() != today.getMonthValue();
        // Not early: total 54 + 96 + 45 = 195, cash 99, taken back 99 - 14 - 12 = 73, balance 20 -
        // 73 = -53; early: 150, 54, 40 and -20.
        assertEquals((early ? 150.0 : 195.0) + " ₪", text(root, R.id.tvTotalNis));
        assertEquals("96.0 ₪", text(root, R.id.tvPaidByVisa));
        assertEquals((early ? 54.0 : 99.0) + " ₪", text(root, R.id.tvPaidByCash));
        assertEquals("+20.0 ₪", text(root, R.id.tvHaatPayYou));
        assertEquals("-" + (early ? 40.0 : 73.0) + " ₪", text(root, R.id.tvHaatTakeFromYou));
        assertEquals((early ? -20.0 : -53.0) + " ₪", text(root, R.id.tvBalanceThisMonth));

        // The last row is today and an earlier day comes before it, so days are listed oldest
        // first here.
        int last = rows(root, R.id.recyclerViewTransaction) - 1;
        assertEquals(early ? 0 : 1, last);
        View day = row(root, R.id.recyclerViewTransaction, last);
        assertEquals(today.format(DateTimeFormatter.ofPattern("EEEE dd/MM/yyyy", Locale.US)), text(day, R.id.tvDate));
        assertEquals("150.0 ₪", text(day, R.id.tvGain));
        assertEquals("-20.0 ₪", text(day, R.id.tvBalanceParDay));
        // Tapping the day card opens a dialog of that day's orders, 111 first, with 110's driver
        // share of 14 in row 1.
        day.findViewById(R.id.cardItem).performClick();
        idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(2, rows(dialog, R.id.rvDayData));
        assertEquals("111", text(row(dialog, R.id.rvDayData, 0), R.id.tvOrderNo));
        assertEquals("96.0 ₪", text(row(dialog, R.id.rvDayData, 0), R.id.tvPrice));
        assertEquals("14.0 ₪", text(row(dialog, R.id.rvDayData, 1), R.id.tvNato));
    }

    @Test
    public void previousMonthsAndMonthDays() throws Exception {
        FragmentActivity balance = start(BalanceActivity.class, null);
        // Opens the previous-month page inside the same pager.
        balance.findViewById(R.id.tvPreviousMonth).performClick();
        idle();
        View root = page(balance, PreviousMonthFragment.class);
        // Months before this one, oldest first: -1y-1M, -1y, -2M, -1M. The last holds 113 (cash 70/16), 114 (card 120/22)
        // unless two days earlier is the month before, and 112 (cash 45/12) when three days ago was last month.
        LocalDate month = today.minusMonths(1);
        // Order 114 lies two days before the month-old date, so it counts only if that day is
        // still in the same month.
        boolean with114 = month.minusDays(2).getMonthValue() == month.getMonthValue();
        boolean with112 = today.minusDays(3).getMonthValue() == month.getMonthValue();
        // Both true: gain 115 + 120 = 235 and balance 22 - 115 + 28 = -65; both false: gain 70 and
        // balance 0 - 70 + 16 = -54.
        double cash = with112 ? 115 : 70, card = with114 ? 120 : 0;
        // Four earlier months, oldest first, so row 3 is last month.
        assertEquals(4, rows(root, R.id.recyclerViewTransaction));
        View row = row(root, R.id.recyclerViewTransaction, 3);
        assertEquals(month.format(DateTimeFormatter.ofPattern("MM/yyyy")), text(row, R.id.tvDate));
        assertEquals("Monthly balance", text(row, R.id.tvBalanceParDayTag));
        assertEquals((cash + card) + " ₪", text(row, R.id.tvGain));
        assertEquals(((with114 ? 22 : 0) - cash + (with112 ? 28 : 16)) + " ₪", text(row, R.id.tvBalanceParDay));

        row.findViewById(R.id.cardItem).performClick();
        // The card tap starts TransactionActivity; it is then built from that intent through
        // start, which logs in again.
        Intent next = shadowOf(balance).getNextStartedActivity();
        assertEquals(TransactionActivity.class.getName(), next.getComponent().getClassName());
        View days = start(TransactionActivity.class, next).getWindow().getDecorView();
        assertEquals(month.format(DateTimeFormatter.ofPattern("MM/yyyy")), text(days, R.id.tvTitle));
        // One row per delivery day in the month: 113's day plus the days of 114 and 112 when they
        // fall in it.
        assertEquals(1 + (with114 ? 1 : 0) + (with112 ? 1 : 0), rows(days, R.id.recyclerViewTransaction));
        // 112's day is later than 113's, so when it is present 113 moves to row 1 and the days run
        // newest first.
        View day113 = row(days, R.id.recyclerViewTransaction, with112 ? 1 : 0);
        assertEquals(month.format(DateTimeFormatter.ofPattern("EEEE dd/MM/yyyy", Locale.US)), text(day113, R.id.tvDate));
        assertEquals("70.0 ₪", text(day113, R.id.tvGain));
    }
}
