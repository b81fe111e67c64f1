/*
 * Drives the dashboard's current-orders tab with Robolectric as a logged-in driver and covers list
 * paging, map mode, order actions, refund requests and the location-permission path. A login runs
 * before each test, then start can grant location permissions, opens the dashboard and selects the
 * tab; the other helpers look views up in that activity. Some server state is set with http calls
 * before start, and server state is read back with http calls afterwards, so tests check both what
 * the screen shows and what the server kept. Map tests poll with short sleeps and settle calls,
 * because the map and a java.util.Timer do their work off the main looper.
 */
package com.melvalin.haatdriver;

import static android.Manifest.permission.ACCESS_BACKGROUND_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvalin.haatdriver.activity.ImagePickerActivity;
import com.melvalin.haatdriver.fragment.CurrentOrderFragment;
import com.melvalin.haatdriver.utils.Common;
import com.melvalin.haatdriver.utils.SharedPreference;
import com.melvalin.haatdriver.utils.calculator.CalcDialog;
import com.ncorti.slidetoact.SlideToActView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Current orders: the dashboard's current-orders tab against the backend stand-in. */
public class CurrentOrderFragmentTest extends AppTest {
    /**
     * Dashboard set by start; view, tap and text look views up in it.
     */
    private FragmentActivity activity;
    /**
     * The tab's fragment, looked up in R.id.container after the tab tap; map tests reach the map
     * fragment through it.
     */
    private CurrentOrderFragment fragment;

    @Before
    public void logInAsAnOrderDriver() throws Exception {
        // Runs before every test, so server calls and start both act as the logged-in driver.
        loginAs("0501111111", "1111");
    }

    private void start(boolean locationGranted) {
        // Permissions are granted before the dashboard is built; without them the tab shows its
        // permission button instead of the list.
        if (locationGranted) shadowOf(app()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_BACKGROUND_LOCATION);
        activity = dashboard();
        tap(R.id.ll_btn_tab_current_order);
        fragment = (CurrentOrderFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * The caller picks the type, so asking for the wrong one fails with a ClassCastException where
     * the value is used.
     */
    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private void tap(int id) {
        view(id).performClick();
        settle();
    }

    private RecyclerView list() {
        return view(R.id.recyclerViewCurrentOrder);
    }

    /**
     * Binding a row near the end of the list can ask for the next page, so tests call row to
     * scroll as well as to read.
     */
    private View row(int position) {
        return row(list(), position);
    }

    private String text(int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private void slide(View row) {
        SlideToActView slider = row.findViewById(R.id.SlideToActViewPickup);
        // Calls the slider's completion listener directly instead of simulating the drag, then
        // settles.
        slider.getOnSlideCompleteListener().onSlideComplete(slider);
        settle();
    }

    private JsonArray serverCurrentOrders() throws Exception {
        // Orders are read from the orderDriverData array of the server's answer to confirm that an
        // action reached the server.
        return JsonParser.parseString(http("GET", "api/driver/GetCurrentOrders/1")).getAsJsonObject().getAsJsonArray("orderDriverData");
    }

    @Test
    public void listsCurrentOrdersPageByPageWithPickupCountdown() throws Exception {
        // Accepting 101 and 102 and assigning 120 before the screen opens gives a first page of
        // five and a sixth order on the next page.
        http("PUT", "api/driver/v1/Acceptorder?orderid=101");
        http("PUT", "api/driver/v1/Acceptorder?orderid=102");
        http("PUT", "api/driver/AssignSuggestedDriver?orderId=120");
        start(true);
        assertEquals(5, list().getAdapter().getItemCount());
        assertEquals("105", text(row(0), R.id.tvOrderId));
        assertEquals(View.GONE, view(R.id.tvNoOrdersFound).getVisibility());
        View order103 = row(2);
        // The ready time is shown as two-digit hours and minutes.
        assertTrue(text(order103, R.id.tvOrderReady).matches("\\d\\d:\\d\\d"));
        // Time left is the chronometer base minus the current elapsed time; it must be over one
        // minute and at most two.
        long left = ((Chronometer) order103.findViewById(R.id.chronometerFromNow)).getBase() - SystemClock.elapsedRealtime();
        assertTrue(left > 60_000 && left <= 120_000);
        // Binding the last of the five rows loads the next page.
        row(4);
        assertEquals(6, list().getAdapter().getItemCount());
    }

    @Test
    public void noPageIsAskedForAfterAnEmptyPage() throws Exception {
        start(true);
        // Each request shows a progress dialog, so the count of shown dialogs serves as a request
        // counter.
        int requests = ShadowDialog.getShownDialogs().size();
        // Binding the last of three rows asks once, and that page comes back empty.
        row(2);
        assertEquals(requests + 1, ShadowDialog.getShownDialogs().size());
        row(0);
        // Binding the last row again asks nothing, and the list stays at three.
        row(2);
        assertEquals(requests + 1, ShadowDialog.getShownDialogs().size());
        assertEquals(3, list().getAdapter().getItemCount());
    }

    @Test
    public void aFailedRequestShowsTheCachedPage() {
        start(true);
        // Points the base URL at a local port where nothing answers, so the refresh fails and the
        // three orders from the first load stay listed.
        Common.strImgMainUrlPath = "http://127.0.0.1:1/";
        tap(R.id.ivRefresh);
        assertEquals(3, list().getAdapter().getItemCount());
        assertEquals("104", text(row(1), R.id.tvOrderId));
        assertEquals(View.GONE, view(R.id.tvNoOrdersFound).getVisibility());
    }

    @Test
    public void mapModeShowsOnePagePerOrderWithMarkersAndDeliversFromTheStatusButton() throws Exception {
        // The location fix is set before start so map mode has a position to work from.
        fix(32.08, 34.78);
        start(true);
        // ivCurrentOrder switches between the list and map mode, as the last tap of this test
        // shows.
        tap(R.id.ivCurrentOrder);
        ViewPager pager = view(R.id.viewPagerCurrentOrder);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(3, pager.getAdapter().getCount());
        // One pager page per order, with an "n out of m" counter and a status button for the shown
        // order.
        assertEquals("1 out of 3", text(R.id.tvOutOfOrder));
        assertEquals("Arrived", text(R.id.tvStatus));
        assertEquals("1. Sushi Bar", text(pager.getChildAt(0), R.id.tvRestaurantName));
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) fragment.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // The map arrives asynchronously; this polls up to 100 times at 20 ms, settling each time,
        // until the map exists and has markers.
        for (int i = 0; i < 100 && (map[0] == null || map[0].getMarkers().isEmpty()); i++) {
            Thread.sleep(20);
            settle();
        }
        assertEquals(32.088, map[0].getMarkers().get(0).getPosition().latitude, 1e-9);
        tap(R.id.ivNext);
        assertEquals("2 out of 3", text(R.id.tvOutOfOrder));
        // The second order is not picked up yet, so its status button offers pickup.
        assertEquals("Order\nPicked", text(R.id.tvStatus));
        // A new fix redraws the route; not picked up yet, it ends at the restaurant (Falafel House).
        fix(32.085, 34.78);
        // Polls the same way until the new fix has drawn a route.
        for (int i = 0; i < 100 && map[0].getPolylines().isEmpty(); i++) {
            Thread.sleep(20);
            settle();
        }
        List<LatLng> route = map[0].getPolylines().get(0).getPoints();
        assertEquals(32.087, route.get(route.size() - 1).latitude, 1e-9);
        assertEquals(34.789, route.get(route.size() - 1).longitude, 1e-9);
        tap(R.id.ivPrevious);
        // Back on the first order, tapping the status button delivers it, which leaves two orders
        // on screen and on the server.
        tap(R.id.tvStatus);
        assertEquals("1 out of 2", text(R.id.tvOutOfOrder));
        assertEquals(2, serverCurrentOrders().size());
        tap(R.id.ivCurrentOrder);
        assertEquals(View.VISIBLE, list().getVisibility());
        assertEquals(View.GONE, pager.getVisibility());
    }

    @Test
    public void mapModeCanWaitForALocationFixAgainAfterGoingBackToTheList() throws Exception {
        // GPS is on but no fix exists yet, so map mode has to wait for one.
        gpsOn();
        start(true);
        // Map, list, then map again: the second time map mode is entered it must still wait for a
        // fix.
        tap(R.id.ivCurrentOrder);
        tap(R.id.ivCurrentOrder);
        tap(R.id.ivCurrentOrder);
        fix(32.08, 34.78);
        // The screen looks for a fix again 5 s after map mode was turned on (a java.util.Timer).
        ViewPager pager = view(R.id.viewPagerCurrentOrder);
        // No pages exist until the waiting search picks up the fix.
        assertNull(pager.getAdapter());
        // Polls up to 100 times at 100 ms, about 10 s, which covers the 5 s timer.
        for (int i = 0; i < 100 && pager.getAdapter() == null; i++) {
            Thread.sleep(100);
            settle();
        }
        assertEquals(3, pager.getAdapter().getCount());
    }

    @Test
    public void arrivedAtTheRestaurantHidesTheButtonForGood() throws Exception {
        start(true);
        View order103 = row(2);
        assertEquals(View.VISIBLE, order103.findViewById(R.id.llDriverArriveRestaurant).getVisibility());
        tapIn(order103, R.id.llDriverArriveRestaurant);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The arrival needs the confirm dialog's OK; after it the button is gone.
        confirm.findViewById(R.id.tvOk).performClick();
        settle();
        assertEquals(View.GONE, row(2).findViewById(R.id.llDriverArriveRestaurant).getVisibility());
        // Sliding another order reloads the list, and 103's button stays hidden afterwards.
        slide(row(1));
        assertEquals(View.GONE, row(2).findViewById(R.id.llDriverArriveRestaurant).getVisibility());
        // isJsonPrimitive is false for JSON null, so this proves the server stored an arrival
        // date.
        assertTrue(serverCurrentOrders().get(2).getAsJsonObject().get("arrivedRestaurntDate").isJsonPrimitive());
    }

    @Test
    public void slidingPicksTheOrderUpThenDeliversIt() throws Exception {
        start(true);
        View order103 = row(2);
        // The slider label follows the order's status: the first slide picks the order up and the
        // second delivers it.
        assertEquals("Order picked up", ((SlideToActView) order103.findViewById(R.id.SlideToActViewPickup)).getText().toString());
        slide(order103);
        order103 = row(2);
        assertEquals("Order delivered", ((SlideToActView) order103.findViewById(R.id.SlideToActViewPickup)).getText().toString());
        // The waiting-at-door bell appears once the order is picked up.
        assertEquals(View.VISIBLE, order103.findViewById(R.id.ivNotification).getVisibility());
        slide(order103);
        // The delivered order is gone both from the screen and from the server.
        assertEquals(2, list().getAdapter().getItemCount());
        assertEquals(2, serverCurrentOrders().size());
    }

    @Test
    public void waitingAtTheDoorIsSentForAPickedUpOrder() {
        start(true);
        // The bell is hidden while 103 is not picked up; row 0 is already picked up and shows it.
        assertEquals(View.GONE, row(2).findViewById(R.id.ivNotification).getVisibility());
        int dialogs = ShadowDialog.getShownDialogs().size();
        tapIn(row(0), R.id.ivNotification);
        // The request's progress dialog, and no error after the answer.
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        // No alert dialog means no error was reported after the answer.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void anOrderIsHandedToTheChosenDriver() throws Exception {
        start(true);
        tapIn(row(2), R.id.llAssignOtherDriver);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView drivers = dialog.findViewById(R.id.recyclerViewDriver);
        // Two candidate drivers are offered.
        assertEquals(2, drivers.getAdapter().getItemCount());
        // Submitting with none chosen shows a toast and keeps the dialog open.
        dialog.findViewById(R.id.tvSubmit).performClick();
        assertEquals(context().getString(R.string.select_one_driver), ShadowToast.getTextOfLatestToast());
        View rami = drivers.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Rami Khoury", text(rami, R.id.txtDriverName));
        rami.performClick();
        dialog.findViewById(R.id.tvSubmit).performClick();
        settle();
        assertEquals(2, list().getAdapter().getItemCount());
        // Read with the chosen driver's own token, that driver's current orders now include 103.
        assertTrue(http("GET", "api/driver/GetCurrentOrders/1", "bearer " + server.login("0504444444", "4444")).contains("\"id\":103,"));
    }

    @Test
    public void orderDetailsListTheMeals() {
        start(true);
        tapIn(row(0), R.id.llSeeOrderDetails);
        RecyclerView meals = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerViewMeals);
        View meal = meals.findViewHolderForAdapterPosition(0).itemView;
        // One meal with quantity 3; its extra is shown with its own quantity.
        assertEquals(1, meals.getAdapter().getItemCount());
        assertEquals("Salmon roll", text(meal, R.id.tvOrderFoodName));
        assertEquals("Qty: 3", text(meal, R.id.tvOrderFoodQty));
        assertEquals("Soy sauce (Qty: 3)", text(meal, R.id.tvOrderFoodDescription));
    }

    @Test
    public void aRefundIsSentWithReasonPriceAndPhoto() throws Exception {
        start(true);
        tapIn(row(0), R.id.ivRefund);
        assertEquals(View.VISIBLE, view(R.id.llViewRefund).getVisibility());
        ((EditText) view(R.id.edtPriceRefund)).setText("12.5");
        ((Spinner) view(R.id.spinnerReasonType)).setSelection(1);
        tap(R.id.imgBtnPhotoRefund);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_btn_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The gallery option starts ImagePickerActivity for a result; Robolectric only records it,
        // so the result is fed back with receiveResult.
        assertEquals(ImagePickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(1, pick.intent.getIntExtra("image_picker_option", -1));
        File photo = File.createTempFile("photo", ".png");
        // createTempFile has already made the file, so the copy needs REPLACE_EXISTING.
        Files.copy(Path.of("stubs/server/images/food.png"), photo.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // The picked image comes back as a file Uri under the "path" extra.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("path", Uri.fromFile(photo)));
        settle();
        tap(R.id.tvBtnSendRequestRefund);
        assertEquals(context().getString(R.string.resfund_req_sent_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(R.id.llViewRefund).getVisibility());
        // The first refund in the driver's list is the new one, for order 105.
        JsonObject refund = JsonParser.parseString(http("GET", "api/driver/RefundRequests/1")).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(105, refund.get("orderId").getAsInt());
        assertEquals(12.5, refund.get("price").getAsDouble(), 1e-9);
        assertEquals("Client does not answer", refund.get("comment").getAsString());
        // The stored image name must resolve to a file the server serves.
        assertTrue(http("GET", "images/" + refund.get("smallImageUrl").getAsString()).length() > 0);
    }

    @Test
    public void aRefundPhotoThatCannotBeSavedIsReported() throws Exception {
        start(true);
        // The pictures folder is made unwritable before the photo comes back, so saving it fails
        // and a toast reports that.
        picturesFolderUnwritable();
        tapIn(row(0), R.id.ivRefund);
        tap(R.id.imgBtnPhotoRefund);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_btn_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("path", Uri.fromFile(new File("stubs/server/images/food.png").getAbsoluteFile())));
        settle();
        assertEquals(context().getString(R.string.photo_not_saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRefundFormNeedsAPriceAReasonAndTextForOther() throws Exception {
        start(true);
        tapIn(row(0), R.id.ivRefund);
        tap(R.id.tvBtnSendRequestRefund);
        // An empty price sets an error on the field and sends nothing.
        assertNotNull(((EditText) view(R.id.edtPriceRefund)).getError());
        ((EditText) view(R.id.edtPriceRefund)).setText("10");
        tap(R.id.tvBtnSendRequestRefund);
        // With a price but no reason type, a toast asks for one.
        assertEquals(context().getString(R.string.SelectReasonType), ShadowToast.getTextOfLatestToast());
        ((Spinner) view(R.id.spinnerReasonType)).setSelection(6);
        settle();
        tap(R.id.tvBtnSendRequestRefund);
        assertNotNull(((EditText) view(R.id.edtReason)).getError());
        assertEquals(View.VISIBLE, view(R.id.llViewRefund).getVisibility());
        // The server still holds four refunds, so none of the failed attempts sent a request.
        assertEquals(4, JsonParser.parseString(http("GET", "api/driver/RefundRequests/1")).getAsJsonArray().size());
    }

    @Test
    public void navigatesSharesTheLocationAndCalls() {
        // Choosing Google makes navigation use the google.navigation URI.
        SharedPreference.setStringPref(context(), SharedPreference.SELECTED_LOCATION_SERVICES, Common.MAP_SERVICE.GOOGLE.toString());
        // With CALL_PHONE granted, the call starts directly as ACTION_CALL.
        shadowOf(app()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        fix(32.08, 34.78);
        start(true);
        View order105 = row(0);
        tapIn(order105, R.id.ivNavigation);
        assertEquals("google.navigation:q=32.088,34.785", shadowOf(activity).getNextStartedActivity().getDataString());
        tapIn(order105, R.id.ivShareLocation);
        // Sharing goes through a chooser, so the real share intent sits in EXTRA_INTENT and
        // carries the address and order number in its text.
        String shared = shadowOf(activity).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains("5 Rose Street") && shared.contains("#105"));
        tapIn(order105, R.id.ivCalls);
        // The calls dialog's client option dials the client's number.
        ShadowDialog.getLatestDialog().findViewById(R.id.flCallClient).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0521000001", call.getDataString());
    }

    @Test
    public void theCalculatorOpens() {
        start(true);
        tapIn(row(0), R.id.ivCalculator);
        CalcDialog calc = (CalcDialog) activity.getSupportFragmentManager().findFragmentByTag("calc_dialog");
        assertTrue(calc.getDialog().isShowing());
        // Keys 1, 2, +, 3, 0 and = compute 12 + 30 = 42.
        for (int key : new int[]{R.id.btnCalc1, R.id.btnCalc2, R.id.btnCalcPlus, R.id.btnCalc3, R.id.btnCalc0, R.id.btnCalcEquals}) calc.getDialog().findViewById(key).performClick();
        assertEquals("42", ((TextView) calc.getDialog().findViewById(R.id.tvCalcValue)).getText().toString());
    }

    @Test
    public void withoutLocationPermissionTheButtonAsksAndRestartsTheScreen() {
        start(false);
        // Without location permission the permission button shows and the list gets no adapter.
        assertEquals(View.VISIBLE, view(R.id.llViewBtnLocationPermission).getVisibility());
        assertNull(list().getAdapter());
        tap(R.id.txtBtnLocationPermission);
        // The explanation dialog's positive button leads to the permission request that is read
        // back next.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(app()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_BACKGROUND_LOCATION);
        // Results of 0 are PERMISSION_GRANTED for both permissions; the activity then finishes and
        // starts its own component again.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0});
        settle();
        assertTrue(activity.isFinishing());
        assertEquals(activity.getIntent().getComponent(), shadowOf(activity).getNextStartedActivity().getComponent());
    }
}
