/*
 * Exercises the shift calendar and serving-area screens in order mode and task mode against seed
 * data dated from `seedNow`. Each test logs in as the driver for its mode, builds the screen with
 * `start`, moves the week calendar with `showDay`, and reads list rows with the inherited `row`,
 * `rows` and `text` helpers. Catching or releasing a shift and picking an area are checked twice:
 * right after the tap, and again after the day is shown again or the screen is rebuilt, so the
 * change must come back from the server. The task-mode test sets the default time zone so that
 * shifts land in days on the device's clock.
 */
package com.melvalin.haatdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.melvalin.haatdriver.activity.AreaServingActivity;
import com.melvalin.haatdriver.activity.AreaServingNewActivity;
import com.melvalin.haatdriver.activity.ShiftActivity;
import com.melvalin.haatdriver.activity.ShiftNewActivity;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Shifts (order and task mode) and serving areas, against the seed's shifts and areas. */
public class ShiftTest extends AppTest {
    /**
     * Ordered from Sunday, so a weekday's `DayOfWeek` value mod 7 gives its index. Sunday (7) maps
     * to 0, Monday (1) to 1 and Saturday (6) to 6.
     */
    private static final int[] DAY_TABS = {R.id.tvSunday, R.id.tvMonday, R.id.tvTuesday, R.id.tvWednesday,
            R.id.tvThursday, R.id.tvFriday, R.id.tvSaturday};

    private <T extends Activity> T start(Class<T> cls) {
        // Running the looper after setup lets the screen's server replies fill its lists before
        // the rows are read.
        T activity = Robolectric.buildActivity(cls).setup().get();
        idle();
        return activity;
    }

    /**
     * `Locale.US` keeps the month abbreviation in English whatever the default locale is, so the
     * header both parses and formats the same way.
     */
    private static final DateTimeFormatter WEEK = DateTimeFormatter.ofPattern("'Week 'dd MMM yyyy", Locale.US);

    /** Moves the week calendar to the day's week and taps its weekday. */
    private void showDay(Activity activity, LocalDate day) {
        // Reads the Sunday of the week the header shows. Because only `ivNext` is tapped, the
        // target day must be in this week or a later one.
        LocalDate sunday = LocalDate.parse(text(activity.getWindow().getDecorView(), R.id.tvWeek), WEEK);
        // Integer division gives whole weeks ahead: 9 days after the shown Sunday means one tap, 6
        // days means none, and a negative count also means none.
        for (long w = ChronoUnit.DAYS.between(sunday, day) / 7; w > 0; w--) {
            activity.findViewById(R.id.ivNext).performClick();
            idle();
        }
        activity.findViewById(DAY_TABS[day.getDayOfWeek().getValue() % 7]).performClick();
        idle();
    }

    /** The seed's "tomorrow": its UTC date plus a day. */
    private LocalDate tomorrow() {
        // `seedNow` is taken as UTC, so this is the UTC calendar date of the day after the seed's
        // day.
        return seedNow.toLocalDate().plusDays(1);
    }

    private static String shift(View row) {
        // Combines the time range and the row's action label, for example "08:00 - 12:00 Full".
        return text(row, R.id.tvDate) + " " + text(row, R.id.tvShiftType);
    }

    @Test
    public void weekAndDayList() throws Exception {
        loginAs("0501111111", "1111");
        ShiftActivity activity = start(ShiftActivity.class);
        View root = activity.getWindow().getDecorView();
        // The header week starts on the Sunday on or before the seed day.
        LocalDate sunday = seedNow.toLocalDate().with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY));
        assertEquals("North", text(root, R.id.tvSelect));
        assertEquals(sunday.format(WEEK), text(root, R.id.tvWeek));
        activity.findViewById(R.id.ivNext).performClick();
        idle();
        assertEquals(sunday.plusDays(7).format(WEEK), text(root, R.id.tvWeek));
        activity.findViewById(R.id.ivPrev).performClick();
        idle();
        assertEquals(sunday.format(WEEK), text(root, R.id.tvWeek));

        showDay(activity, tomorrow());
        // The seed gives North three shifts tomorrow. The second one shows a wage of 100 in the
        // shekel format.
        assertEquals(3, rows(root, R.id.rvShift));
        assertEquals("08:00 - 12:00 Full", shift(row(root, R.id.rvShift, 0)));
        assertEquals("12:00 - 16:00 Catch", shift(row(root, R.id.rvShift, 1)));
        assertEquals("16:00 - 20:00 Release", shift(row(root, R.id.rvShift, 2)));
        assertEquals("100.0 ₪", text(row(root, R.id.rvShift, 1), R.id.tvWage));
    }

    @Test
    public void catchShift() throws Exception {
        loginAs("0501111111", "1111");
        ShiftActivity activity = start(ShiftActivity.class);
        View root = activity.getWindow().getDecorView();
        showDay(activity, tomorrow());
        // Tapping the Catch row is expected to flip its label to Release.
        row(root, R.id.rvShift, 1).findViewById(R.id.llRow).performClick();
        idle();
        assertEquals("12:00 - 16:00 Release", shift(row(root, R.id.rvShift, 1)));

        // Showing the day again reloads it, and the label stays Release, so the catch was saved.
        showDay(activity, tomorrow());
        assertEquals("12:00 - 16:00 Release", shift(row(root, R.id.rvShift, 1)));
    }

    @Test
    public void releaseShift() throws Exception {
        loginAs("0501111111", "1111");
        ShiftActivity activity = start(ShiftActivity.class);
        View root = activity.getWindow().getDecorView();
        showDay(activity, tomorrow());
        // Releasing is the reverse: the Release row turns to Catch and stays that way after a
        // reload.
        row(root, R.id.rvShift, 2).findViewById(R.id.llRow).performClick();
        idle();
        assertEquals("16:00 - 20:00 Catch", shift(row(root, R.id.rvShift, 2)));

        showDay(activity, tomorrow());
        assertEquals("16:00 - 20:00 Catch", shift(row(root, R.id.rvShift, 2)));
    }

    @Test
    public void changeArea() throws Exception {
        loginAs("0501111111", "1111");
        ShiftActivity activity = start(ShiftActivity.class);
        View root = activity.getWindow().getDecorView();
        showDay(activity, tomorrow());
        activity.findViewById(R.id.llSelectArea).performClick();
        idle();
        // The area picker is a popup window, so it is read through the app's latest popup. The
        // area name sits in the row's `tvDate` view.
        View popup = shadowOf(app()).getLatestPopupWindow().getContentView();
        assertEquals(3, rows(popup, R.id.rvAreas));
        View center = row(popup, R.id.rvAreas, 1);
        assertEquals("Center", text(center, R.id.tvDate));
        center.findViewById(R.id.llRow).performClick();
        idle();

        assertEquals("Center", text(root, R.id.tvSelect));
        // After Center is chosen, the day's list reloads for that area and holds its single shift.
        assertEquals(1, rows(root, R.id.rvShift));
        assertEquals("10:00 - 14:00 Catch", shift(row(root, R.id.rvShift, 0)));
    }

    /** Task mode: the driver's area from DriverAreas, and a day is 05:00 to 05:00 on the device's clock. */
    @Test
    public void taskModeShiftsFollowDeviceTime() throws Exception {
        // At GMT-10:00, 10:00 UTC on tomorrow's date becomes 00:00 local on that same date.
        // Because a task-mode day runs 05:00 to 05:00, that 00:00 to 04:00 shift belongs to the
        // previous day's list.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-10:00"));
        loginAs("0502222222", "2222");
        ShiftNewActivity activity = start(ShiftNewActivity.class);
        View root = activity.getWindow().getDecorView();
        assertEquals("Center", text(root, R.id.tvSelect));

        // Seed shift 7 runs tomorrow 10:00-14:00 UTC: 00:00-04:00 here, which belongs to the day before.
        ZonedDateTime start = tomorrow().atTime(10, 0).atZone(ZoneId.of("UTC"))
                .withZoneSameInstant(ZoneId.systemDefault());
        showDay(activity, start.toLocalDate().minusDays(1));
        assertEquals(1, rows(root, R.id.rvShift));
        assertEquals("00:00 - 04:00 Release", shift(row(root, R.id.rvShift, 0)));
    }

    private static boolean selected(View row) {
        // A row counts as selected when its name is drawn in white, which is the only selection
        // sign the test reads.
        return ((TextView) row.findViewById(R.id.tvDate)).getCurrentTextColor() == Color.WHITE;
    }

    @Test
    public void servingArea() throws Exception {
        loginAs("0501111111", "1111");
        // The first area starts selected. After the second is tapped, only the second is selected,
        // and a rebuilt screen still shows it, so the choice was saved.
        View root = start(AreaServingActivity.class).getWindow().getDecorView();
        assertEquals(3, rows(root, R.id.rvServing));
        assertTrue(selected(row(root, R.id.rvServing, 0)));
        row(root, R.id.rvServing, 1).findViewById(R.id.llRow).performClick();
        idle();
        assertFalse(selected(row(root, R.id.rvServing, 0)));
        assertTrue(selected(row(root, R.id.rvServing, 1)));

        View again = start(AreaServingActivity.class).getWindow().getDecorView();
        assertTrue(selected(row(again, R.id.rvServing, 1)));
    }

    @Test
    public void servingAreaTaskModeAndClear() throws Exception {
        loginAs("0502222222", "2222");
        // In task mode the Clear button is visible and the driver's area, the second row, starts
        // selected.
        View root = start(AreaServingNewActivity.class).getWindow().getDecorView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.tvBtnClear).getVisibility());
        assertTrue(selected(row(root, R.id.rvServing, 1)));
        row(root, R.id.rvServing, 0).findViewById(R.id.llRow).performClick();
        idle();
        assertTrue(selected(row(root, R.id.rvServing, 0)));
        assertFalse(selected(row(root, R.id.rvServing, 1)));

        // Clear is expected to leave no row selected, both on this screen and on a freshly built
        // one, so the clearing was saved.
        root.findViewById(R.id.tvBtnClear).performClick();
        idle();
        for (int i = 0; i < 3; i++) assertFalse(selected(row(root, R.id.rvServing, i)));
        View again = start(AreaServingNewActivity.class).getWindow().getDecorView();
        for (int i = 0; i < 3; i++) assertFalse(selected(row(again, R.id.rvServing, i)));
    }
}
