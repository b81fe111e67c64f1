/*
 * Drives the balance history screen through Robolectric as a logged-in driver and checks its
 * daily, monthly and yearly pages against seeded deliveries. The seeded dates are all relative to
 * seedNow, so the expected values shift with the calendar. Each test first calls open, which sets
 * today and activity, and every other helper reads both. Pages are found by fragment class through
 * BalanceTest.page because they share view ids. entries lets a page fetch its further pages before
 * it reads the non-header rows. Navigation goes from year to month to day by tapping entries and
 * checking which pager page is current.
 */
package com.melvalin.haatdriver;

import static com.melvalin.haatdriver.BalanceTest.page;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.melvalin.haatdriver.activity.BalanceHistoryActivity;
import com.melvalin.haatdriver.activity.BalanceHistoryDateActivity;
import com.melvalin.haatdriver.fragment.BalanceHistoryDailyFragment;
import com.melvalin.haatdriver.fragment.BalanceHistoryMonthlyFragment;
import com.melvalin.haatdriver.fragment.BalanceHistoryYearlyFragment;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Balance history: daily, monthly and yearly pages, year → months → days, pull to refresh, a day's orders. */
public class BalanceHistoryTest extends AppTest {
    /**
     * Day first, then month, both zero-padded, then a four-digit year; the daily entries and the
     * Date extra are compared in this form.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    /**
     * The seed's current day, set by open; every expected date and year below is derived from it.
     */
    private LocalDate today;
    /**
     * The balance history activity built by open; page lookups and pageShown read it, so open must
     * run first.
     */
    private FragmentActivity activity;

    private void open() throws Exception {
        assumeSeedDeliveriesAreToday();
        today = seedNow.toLocalDate();
        loginAs("0501111111", "1111");
        // setup takes the activity through create, start and resume; idle comes before any page is
        // read so the first answers are in.
        activity = Robolectric.buildActivity(BalanceHistoryActivity.class).setup().get();
        idle();
    }

    /** "date price" of the page's rows that are not headers, once all rows shown (as scrolled to the end) got every page. */
    private List<String> entries(Class<?> pageClass) {
        View root = page(activity, pageClass);
        // Each round of binding row 0 and idling lets one more page request finish; the daily page
        // needs all three rounds before its paging stops, and fewer rounds would leave entries
        // short.
        for (int i = 0; i < 3; i++) {
            row(root, R.id.recycleViewOrders, 0);
            idle();
        }
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows(root, R.id.recycleViewOrders); i++) {
            View row = row(root, R.id.recycleViewOrders, i);
            // Header rows keep rlViewSub hidden, so only real entries are collected, in list
            // order.
            if (row.findViewById(R.id.rlViewSub).getVisibility() == View.VISIBLE) {
                out.add(text(row, R.id.txtDate) + " " + text(row, R.id.txtPrice));
            }
        }
        return out;
    }

    /** Taps the entry whose date reads so. */
    private void tapEntry(Class<?> pageClass, String date) {
        View root = page(activity, pageClass);
        for (int i = 0; i < rows(root, R.id.recycleViewOrders); i++) {
            View row = row(root, R.id.recycleViewOrders, i);
            // The first visible entry whose date text matches wins, and the click goes to
            // rlViewSub itself; with no match the test fails and names the date.
            if (row.findViewById(R.id.rlViewSub).getVisibility() == View.VISIBLE && date.equals(text(row, R.id.txtDate))) {
                row.findViewById(R.id.rlViewSub).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no entry " + date);
    }

    /** The days of Omar's deliveries and of his caught shifts that started, newest first, as the seed dates them. */
    private List<LocalDate> seedDays() {
        // Eight dates: today, -1d, -3d, -1M, -1M-2d, -2M, -1y and -1y-1M. The year and month
        // counts below are computed from this list, so they hold on any calendar day.
        LocalDate month = today.minusMonths(1), year = today.minusYears(1);
        return List.of(today, today.minusDays(1), today.minusDays(3), month, month.minusDays(2), today.minusMonths(2), year, year.minusMonths(1));
    }

    /**
     * Index 0 is the daily page and 1 the monthly one, as the year and month taps below show.
     */
    private int pageShown() {
        return ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem();
    }

    @Test
    public void dailyPagesAndDayOrders() throws Exception {
        open();
        // Both pages of 5 days (page 3 comes back empty): newest first, balance = driver's share topped up to caught shifts' wages.
        List<String> days = entries(BalanceHistoryDailyFragment.class);
        // One entry per date in seedDays.
        assertEquals(8, days.size());
        assertEquals(today.format(DAY) + " +₪34.0", days.get(0));
        assertEquals(today.minusDays(1).format(DAY) + " +₪150.0", days.get(1));
        assertEquals(today.minusYears(1).minusMonths(1).format(DAY) + " +₪19.0", days.get(7));

        // Tapping today's entry expands it; the expanded day then sits at row index 1.
        tapEntry(BalanceHistoryDailyFragment.class, today.format(DAY));
        View day = row(page(activity, BalanceHistoryDailyFragment.class), R.id.recycleViewOrders, 1);
        assertEquals(View.VISIBLE, day.findViewById(R.id.llViewSubChild).getVisibility());
        // 34 is the sum of the driver's shares of orders 110 and 111 (14 + 20).
        assertEquals("34.0", text(day, R.id.txtBalanceDone));
        assertEquals("54.0", text(day, R.id.txtTransferCash));
        // -20 is the card share owed to the driver minus the cash kept beyond the driver's share:
        // 20 - (54 - 14).
        assertEquals("-20.0", text(day, R.id.txtTransferTotal));
        assertEquals("(+₪96.0)", text(day, R.id.txtCreditMain));
        assertEquals(View.GONE, day.findViewById(R.id.llViewHaatPay).getVisibility());

        day.findViewById(R.id.tvBtnDetails).performClick();
        // Robolectric only records started activities, so the date screen is built from the
        // recorded intent on the next lines.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(today.format(DAY), next.getStringExtra("Date"));
        View orders = Robolectric.buildActivity(BalanceHistoryDateActivity.class, next).setup().get().getWindow().getDecorView();
        idle();
        assertEquals(2, rows(orders, R.id.recycleViewOrders));
        View first = row(orders, R.id.recycleViewOrders, 0);
        // Order 111 is listed before 110, and the icon check below ties the card payment to its
        // debit-card drawable.
        assertEquals("111 Pizza Corner ₪96.0", text(first, R.id.txtId) + " " + text(first, R.id.txtResName) + " " + text(first, R.id.txtPrice));
        assertEquals(R.drawable.icon_debit_card, shadowOf(((ImageView) first.findViewById(R.id.ivMoney)).getDrawable()).getCreatedFromResId());
        assertEquals("110", text(row(orders, R.id.recycleViewOrders, 1), R.id.txtId));
    }

    @Test
    public void yearToMonthsToDaysAndRefresh() throws Exception {
        open();
        // Switches the pager to the yearly page.
        activity.findViewById(R.id.tvYearly).performClick();
        idle();
        // A year's balance is the driver's share topped up to the wages of its caught shifts: this year 350 once the
        // month-old shift (200) falls in it beside yesterday's (150); early in January 150; on January 1st today's 34.
        List<String> years = entries(BalanceHistoryYearlyFragment.class);
        // One entry per distinct year in seedDays; run in January, -1y-1M falls two years back,
        // which gives three years instead of two.
        assertEquals(seedDays().stream().map(LocalDate::getYear).distinct().count(), years.size());
        // Traced: in March, 150 + 200 = 350; on January 15th the month-old shift lies in last
        // year, which leaves 150; on January 1st yesterday is last year too, which leaves today's
        // 34.
        double thisYear = today.getMonthValue() > 1 ? 350 : today.getDayOfMonth() > 1 ? 150 : 34;
        assertEquals(today.getYear() + " +₪" + thisYear, years.get(0));

        // The oldest delivery, 117 (-1y-1M, driver's share 19), alone in its month and day.
        LocalDate oldest = today.minusYears(1).minusMonths(1);
        // Tapping a year filters the monthly page to that year and moves the pager to it.
        tapEntry(BalanceHistoryYearlyFragment.class, String.valueOf(oldest.getYear()));
        assertEquals(1, pageShown());
        String month = oldest.getMonth().getDisplayName(TextStyle.FULL, Locale.US);
        List<String> months = entries(BalanceHistoryMonthlyFragment.class);
        assertEquals(seedDays().stream().filter(d -> d.getYear() == oldest.getYear()).map(YearMonth::from).distinct().count(), months.size());
        // The oldest month comes last, so months run newest first.
        assertEquals(month + " +₪19.0", months.get(months.size() - 1));

        // Tapping a month moves the pager back to the daily page, filtered to that month's single
        // day.
        tapEntry(BalanceHistoryMonthlyFragment.class, month);
        assertEquals(0, pageShown());
        assertEquals(List.of(oldest.format(DAY) + " +₪19.0"), entries(BalanceHistoryDailyFragment.class));

        SwipeRefreshLayout swipe = page(activity, BalanceHistoryDailyFragment.class).findViewById(R.id.swipeRefreshLayout);
        // SwipeRefreshLayout exposes no getter for its listener, so the private mListener field is
        // read by reflection and onRefresh is called directly; the test depends on that library
        // field name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        idle();
        // The refresh drops the month filter and brings all eight days back.
        assertEquals(8, entries(BalanceHistoryDailyFragment.class).size());
    }
}
