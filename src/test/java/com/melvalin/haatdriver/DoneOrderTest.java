/*
 * Drives the dashboard's done-orders tab end to end under Robolectric against the stub server.
 * Each test logs a driver in, opens the dashboard, clicks the tab and then reads rows of the tab's
 * RecyclerView. start must run before the other helpers, because they all read the activity it
 * stores. The tests cover paging and the offline cache, the order-details dialog, call, navigate
 * and share intents in both modes, and the refund form from its field checks through to the record
 * the server keeps.
 */
package com.melvalin.haatdriver;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CALL_PHONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvalin.haatdriver.fragment.DoneOrderFragment;
import com.melvalin.haatdriver.fragment.DoneOrderTaskFragment;
import com.melvalin.haatdriver.utils.Common;
import com.melvalin.haatdriver.utils.SharedPreference;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Done orders: tab 2 of the dashboard, DoneOrderFragment in order mode (Omar), DoneOrderTaskFragment in task mode (Lina). */
public class DoneOrderTest extends AppTest {
    /**
     * Replaced on each start call, so a test that logs in twice reads the second dashboard from
     * then on.
     */
    private FragmentActivity activity;

    /**
     * Opens a fresh dashboard for the given credentials. Which done-orders fragment appears
     * depends on the driver, as the instanceof checks show.
     */
    private void start(String phone, String password) throws Exception {
        loginAs(phone, password);
        activity = dashboard();
        tapTab(R.id.ll_btn_tab_done_order);
    }

    /**
     * settle lets the fragment switch and its load finish before any view is read.
     */
    private void tapTab(int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /**
     * Returns the fragment now in the container, which after a tab click is the tab just shown.
     */
    private Fragment tab() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.recyclerViewDoneOrder);
    }

    private View row(int position) {
        return row(list(), position);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call reads the next launch in
     * order and gives null when none is left.
     */
    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void completedOrdersArePagedAndComeFromTheCacheWhenOffline() throws Exception {
        // The task-mode driver goes first, and its list has two rows.
        start("0502222222", "2222");
        assertTrue(tab() instanceof DoneOrderTaskFragment);
        assertEquals(2, list().getAdapter().getItemCount());
        assertEquals("210", text(row(0), R.id.tvOrderId));

        // Logging in again replaces activity, and the order-mode driver's first page holds five
        // rows.
        start("0501111111", "1111");
        assertTrue(tab() instanceof DoneOrderFragment);
        assertEquals(5, list().getAdapter().getItemCount());
        assertEquals("111", text(row(0), R.id.tvOrderId));
        // Each oversized scroll reaches the list end, and settle waits for the next page to load.
        // After both scrolls the adapter has grown from 5 to 8 rows, ending at order 117.
        list().scrollBy(0, 100000);
        settle();
        list().scrollBy(0, 100000);
        settle();
        assertEquals(8, list().getAdapter().getItemCount());
        assertEquals("117", text(row(7), R.id.tvOrderId));

        // Points this path at a loopback port that nothing listens on, so reopening the tab cannot
        // reach the server. The rows must then come from the cache: five rows, 114 at index 4, and
        // the empty-state label kept hidden.
        Common.strImgMainUrlPath = "http://127.0.0.1:1/";
        tapTab(R.id.ll_btn_tab_home);
        tapTab(R.id.ll_btn_tab_done_order);
        assertEquals(5, list().getAdapter().getItemCount());
        assertEquals("114", text(row(4), R.id.tvOrderId));
        assertEquals(View.GONE, activity.findViewById(R.id.tvNoOrdersFound).getVisibility());
    }

    @Test
    public void theMealsAndDealsOfACompletedOrderShowInADialog() throws Exception {
        start("0501111111", "1111");
        // The first row's details link opens a dialog, and ShadowDialog.getLatestDialog returns
        // it.
        tapIn(row(0), R.id.tvSeeOrderDetails);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView meals = dialog.findViewById(R.id.recyclerViewMeals);
        assertEquals(1, meals.getAdapter().getItemCount());
        // The only item is a deal, so its deal icon is visible and it nests a second list holding
        // the deal's two meals.
        View deal = meals.getChildAt(0);
        assertEquals("Pizza and drink", text(deal, R.id.tvOrderFoodName));
        assertEquals(View.VISIBLE, deal.findViewById(R.id.imgDealView).getVisibility());
        RecyclerView dealMeals = deal.findViewById(R.id.recycleViewDealMeals);
        assertEquals(2, dealMeals.getAdapter().getItemCount());
        assertEquals("Margherita", text(dealMeals.getChildAt(0), R.id.tvOrderFoodName));
        // The description is checked by substring rather than exact text.
        assertTrue(text(dealMeals.getChildAt(0), R.id.tvOrderFoodDescription).contains("Olives"));
        assertEquals("Cola", text(dealMeals.getChildAt(1), R.id.tvOrderFoodName));
    }

    @Test
    public void callsNavigatesAndSharesTheClientAndRestaurant() throws Exception {
        // Both permissions are granted up front so the taps can launch intents, and the stored map
        // service selects the navigation intent format.
        shadowOf(app()).grantPermissions(CALL_PHONE, ACCESS_FINE_LOCATION);
        SharedPreference.setStringPref(app(), SharedPreference.SELECTED_LOCATION_SERVICES, Common.MAP_SERVICE.GOOGLE.toString());
        // Gives the device a location fix before the dashboard starts.
        fix(32.08, 34.78);

        start("0501111111", "1111");
        View order111 = row(0);
        tapIn(order111, R.id.ivCall);
        assertEquals("tel:0521000003", started().getDataString());
        tapIn(order111, R.id.ivNavigation);
        // In order mode, with the selected map service, navigation builds a URI to the client's
        // coordinates.
        assertEquals("google.navigation:q=32.076,34.769", started().getDataString());
        tapIn(order111, R.id.ivShareLocation);
        // Sharing goes through a chooser, so the text sits in the wrapped intent under
        // EXTRA_INTENT.
        String shared = started().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains("8 Cedar Lane") && shared.contains("#111"));
        // Restaurants are a nested list inside each done-order row, and its first child is used
        // here.
        View restaurant = ((RecyclerView) order111.findViewById(R.id.rvDoneOrderRestaurant)).getChildAt(0);
        assertEquals("Pizza Corner", text(restaurant, R.id.tvRestaurantName));
        tapIn(restaurant, R.id.ivCall);
        assertTrue(started().getDataString().startsWith("tel:"));

        // In task mode, calls and navigation go through dialogs. The call option dials the number
        // from the string resources, and navigation opens a maps web URL rather than the
        // navigation scheme.
        start("0502222222", "2222");
        tapIn(row(0), R.id.imgBtnCall);
        ShadowDialog.getLatestDialog().findViewById(R.id.flCallHaat).performClick();
        assertEquals("tel:" + context().getString(R.string.haat_care_phone_no), started().getDataString());
        tapIn(row(0), R.id.imgBtnLocation);
        ShadowDialog.getLatestDialog().findViewById(R.id.ivNavigationClient).performClick();
        assertTrue(started().getDataString().startsWith("http://maps.google.com/maps?q=loc:32.079,34.771"));
    }

    @Test
    public void aRefundIsSentWithPriceReasonAndPhotoAfterTheFormsChecks() throws Exception {
        start("0501111111", "1111");
        // Opens the refund form for the row at index 2, which the server record below shows is
        // order 112.
        tapIn(row(2), R.id.ivRefund);
        View send = activity.findViewById(R.id.tvBtnSendRequestRefund);
        EditText price = activity.findViewById(R.id.edtPriceRefund);
        // The form checks fields in order and stops at the first failure. An empty price sets an
        // error on the price field, then a missing reason type shows a toast, then the type at the
        // chosen position makes the free-text reason required.
        send.performClick();
        assertNotNull(price.getError());
        price.setText("9.5");
        send.performClick();
        assertEquals(context().getString(R.string.SelectReasonType), ShadowToast.getTextOfLatestToast());
        Spinner reason = activity.findViewById(R.id.spinnerReasonType);
        reason.setSelection(6);
        settle();
        send.performClick();
        assertNotNull(((EditText) activity.findViewById(R.id.edtReason)).getError());
        ((EditText) activity.findViewById(R.id.edtReason)).setText("Food was cold");

        // Take photo launches the image picker for a result with option extra 0. The test answers
        // it with a copy of a stub image placed in the cache dir, passed as a file Uri under path.
        activity.findViewById(R.id.txtBtnProfilePhotoRefund).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_btn_take_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(0, pick.intent.getIntExtra("image_picker_option", -1));
        File photo = new File(context().getCacheDir(), "refund.png");
        Files.copy(Path.of("stubs/server/images/food.png"), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("path", Uri.fromFile(photo)));
        settle();
        // With every input set, sending succeeds. A toast shows, the refund panel hides, and the
        // server holds order, price, comment and an uploaded image name starting with refund-.
        send.performClick();
        settle();
        assertEquals(context().getString(R.string.resfund_req_sent_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.llViewRefund).getVisibility());
        JsonObject refund = JsonParser.parseString(http("GET", "api/driver/RefundRequests/1")).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(112, refund.get("orderId").getAsInt());
        assertEquals(9.5, refund.get("price").getAsDouble(), 1e-9);
        assertEquals("Food was cold", refund.get("comment").getAsString());
        assertTrue(refund.get("smallImageUrl").getAsString().startsWith("refund-"));
    }

    @Test
    public void aRefundPhotoThatCannotBeSavedIsReportedInBothModes() throws Exception {
        // Applied before any login, so saving the picked photo fails in every round.
        picturesFolderUnwritable();
        // Pairs each driver with the refund button its mode's row uses: task mode first, then
        // order mode.
        String[][] drivers = {{"0502222222", "2222"}, {"0501111111", "1111"}};
        int[] refundButtons = {R.id.llBtnRefund, R.id.ivRefund};
        for (int i = 0; i < drivers.length; i++) {
            start(drivers[i][0], drivers[i][1]);
            // Clears earlier toasts so the assert sees only this round's.
            ShadowToast.reset();
            tapIn(row(0), refundButtons[i]);
            activity.findViewById(R.id.txtBtnProfilePhotoRefund).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.txt_btn_take_photo).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
            // The stub image is passed directly by absolute path, and the failed save must surface
            // as the photo-not-saved toast.
            shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("path", Uri.fromFile(new File("stubs/server/images/food.png").getAbsoluteFile())));
            settle();
            assertEquals(context().getString(R.string.photo_not_saved), ShadowToast.getTextOfLatestToast());
        }
    }
}
