package com.melvalin.haatdriver.fragment;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.gson.JsonObject;
import com.melvalin.haatdriver.R;
import com.melvalin.haatdriver.base.BaseFragment;
import com.melvalin.haatdriver.model.GetCurrentOrders;
import com.melvalin.haatdriver.retroutils.ApiInterface;
import com.melvalin.haatdriver.retroutils.Appurl;
import com.melvalin.haatdriver.utils.Common;
import com.melvalin.haatdriver.utils.GpsStatusDetector;
import com.melvalin.haatdriver.utils.SharedPreference;
import com.melvalin.haatdriver.widget.DynamicHeightViewPager;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CurrentOrderFragment extends BaseFragment implements OnMapReadyCallback, GpsStatusDetector.GpsStatusDetectorCallBack {

    private FragmentActivity activity;
    @BindView(R.id.ivCurrentOrder)
    ImageView ivCurrentOrder;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.ivPrevious)
    ImageView ivPrevious;
    @BindView(R.id.ivNext)
    ImageView ivNext;
    @BindView(R.id.tvOutOfOrder)
    TextView tvOutOfOrder;
    @BindView(R.id.flMapLayout)
    FrameLayout flMapLayout;
    @BindView(R.id.recyclerViewCurrentOrder)
    RecyclerView recyclerViewCurrentOrder;
    @BindView(R.id.tvNoOrdersFound)
    TextView tvNoOrdersFound;
    @BindView(R.id.viewPagerCurrentOrder)
    DynamicHeightViewPager viewPagerCurrentOrder;
    CurrentOrderAdapter currentOrderAdapter;
    PageAdapter adapter;
    ArrayList<GetCurrentOrders> currentOrderList = new ArrayList<>();
    /**
     * True while the order list is shown; false while the pager and map are shown.
     */
    private boolean isListing = true;
    /**
     * Index of the order currently shown in the pager.
     */
    private int listPosition = 0;
    private String TAG = "CurrentOrderFra";
    private String strCurrentLat = "", strCurrentLng = "";
    /**
     * Counter value shown in the Arabic label; it starts at 1 and is not changed by removals in
     * this class.
     */
    int orderReverse = 1;

    /**
     * Reports that the driver has reached the restaurant, sending the order id and the last stored
     * coordinates. On success only the passed button row is hidden; the order list is untouched.
     */
    private void driverWaitOrderApi(LinearLayout llDriverArriveRestaurant, String strId) {

        if (!isAdded()) {
            return;
        }

        Common.dialogView(activity, false, false);

        // The full path and query are concatenated here, so values go into the URL exactly as
        // stored.
        Call<JsonObject> call = Appurl.getClient1().create(ApiInterface.class).callApiPickedUpOrder(
                SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN),
                Common.strImgMainUrlPath + "api/driver/ArrivedRestaurant?orderid=" + strId + "&latitude=" + strCurrentLat + "&longitude=" + strCurrentLng);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // The dialog is dismissed before the isAdded check so it never stays on screen
                // after the fragment is detached.
                Common.dialogDismiss();

                // getString and the views need an attached fragment, and a callback can arrive
                // after the user has left.
                if (!isAdded()) {
                    return;
                }

                if (response.isSuccessful()) {
                    try {
                        String responseData = response.body().toString();
                        JSONObject jsonInfo = new JSONObject(responseData);
                        int status = jsonInfo.getInt("statusCode");
                        // A successful HTTP response can still carry a failure in its body; only
                        // statusCode 200 counts as done.
                        if (status == 200) {

                            llDriverArriveRestaurant.setVisibility(View.GONE);

                        } else {
                            // On a body-level failure the message shown is the first value of the
                            // first header. A missing key throws and lands in the generic error
                            // below.
                            JSONObject jOBjHeader = jsonInfo.getJSONArray("headers").getJSONObject(0);
                            JSONArray jOBjvalue = jOBjHeader.getJSONArray("value");

                            Common.ResponseErrorMessage(activity, getString(R.string.app_name), jOBjvalue.getString(0));

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                    }
                } else {
                    Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e("Error>>", "" + call.toString());
                // Same order as in onResponse: dismiss the dialog first, then stop if detached.
                Common.dialogDismiss();
                if (!isAdded()) {
                    return;
                }
                Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));

            }
        });

    }

    /**
     * Marks an order as picked up on the server, then updates the local copy and whichever view
     * (list or pager) type selects.
     */
    private void pickedUpOrderApi(String strId, int selectedPos, String currentDate, int type) {

        if (!isAdded()) {
            return;
        }

        Common.dialogView(activity, false, false);

        Call<JsonObject> call = Appurl.getClient1().create(ApiInterface.class).callApiPickedUpOrder(
                SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN),
                Common.strImgMainUrlPath + "api/driver/PickedUpOrder?orderId=" + strId);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                Common.dialogDismiss();

                if (!isAdded()) {
                    return;
                }

                if (response.isSuccessful()) {
                    try {
                        String responseData = response.body().toString();
                        JSONObject jsonInfo = new JSONObject(responseData);
                        int status = jsonInfo.getInt("statusCode");
                        if (status == 200) {

                            Log.e(TAG, "---------currentDate-------" + currentDate);
                            // selectedPos must still be a valid index when the response arrives;
                            // the list is not re-checked here.
                            currentOrderList.get(selectedPos).setPickedDate(currentDate);
                            // Status 1 is what this screen stores for a picked-up order.
                            currentOrderList.get(selectedPos).setOrderStatus(1);
                            if (type == 1) {
                                currentOrderAdapter.notifyDataSetChanged();
                            } else {
                                adapter.notifyDataSetChanged();
                                if (SharedPreference.getStringPref(activity, SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(getString(R.string.language_english))) {
                                    tvStatus.setText("Arrived");
                                } else {
                                    tvStatus.setText("\u0648\ufebb\ufee0\u062a \u0627\ufedf\u0637\ufee0\ufe91\ufbfe\ufe94");
                                }
                                tvStatus.getBackground().setColorFilter(
                                        ContextCompat.getColor(activity, R.color.green),
                                        PorterDuff.Mode.SRC_IN);
                                // In pager mode the label turns green and the map is redrawn for
                                // the page now shown, not for selectedPos.
                                setMap(listPosition);
                            }
                        } else {
                            JSONObject jOBjHeader = jsonInfo.getJSONArray("headers").getJSONObject(0);
                            JSONArray jOBjvalue = jOBjHeader.getJSONArray("value");

                            Common.ResponseErrorMessage(activity, getString(R.string.app_name), jOBjvalue.getString(0));

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                    }
                } else {
                    Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e("Error>>", "" + call.toString());
                Common.dialogDismiss();
                if (!isAdded()) {
                    return;
                }
                Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));

            }
        });

    }

    /**
     * Marks an order as arrived (delivered) on the server and removes it from the local list,
     * keeping the pager position and counters consistent.
     */
    private void arrivedOrderApi(String strId, int pos, int type) {

        if (!isAdded()) {
            return;
        }

        Common.dialogView(activity, false, false);

        Call<JsonObject> call = Appurl.getClient1().create(ApiInterface.class).callApiArrivedOrder(
                SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN),
                Common.strImgMainUrlPath + "api/driver/ArrivedOrder?orderId=" + strId);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                Common.dialogDismiss();

                if (!isAdded()) {
                    return;
                }

                if (response.isSuccessful()) {
                    try {
                        String responseData = response.body().toString();
                        JSONObject jsonInfo = new JSONObject(responseData);
                        int status = jsonInfo.getInt("statusCode");
                        if (status == 200) {

                            // Position bookkeeping must be decided before the remove below,
                            // because the last-item check compares against the size before
                            // removal. Example with 3 orders: removing index 2 (the last) moves
                            // listPosition from 2 to 1, so the counter reads "2 out of 2".
                            // Removing index 0 keeps listPosition at 0, which now holds the order
                            // that slid up, so the counter reads "1 out of 2".
                            boolean isLast = false;
                            // Position shown in the Arabic counter; the field itself stays unchanged
                            int shownReverse = orderReverse;

                            if (pos == currentOrderList.size() - 1) {
                                isLast = true;
                                // After removing the last item, this keeps listPosition pointing
                                // at what is now the last index, so the get() below stays in
                                // range.
                                listPosition = listPosition - 1;
                            } else {
                                shownReverse = orderReverse - 1;
                            }
                            currentOrderList.remove(pos);
                            if (type == 1) {
                                if (currentOrderAdapter != null) {
                                    currentOrderAdapter.notifyDataSetChanged();
                                }
                            } else if (adapter != null && currentOrderList != null && currentOrderList.size() > 0) {
                                adapter.notifyDataSetChanged();

                                if (SharedPreference.getStringPref(activity, SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(activity.getResources().

                                        getString(R.string.language_english))) {
                                    tvOutOfOrder.setText((listPosition + 1) + " out of " + currentOrderList.size());
                                } else {
                                    tvOutOfOrder.setText((shownReverse) + " \ufee3\u0646 " + currentOrderList.size());
                                }

                                // Only a non-last removal puts a different order at listPosition,
                                // so only then is its timer restarted.
                                if (!isLast) {
                                    Common.logData(TAG, "----ivCancel--getId()------" + currentOrderList.get(listPosition).getId());

                                    setTimer(listPosition);

                                }

                            } else {
                                tvTitle.setVisibility(View.VISIBLE);
                                isListing = true;
                                ivCurrentOrder.setImageResource(R.drawable.icon_map_mode);
                                flMapLayout.setVisibility(View.GONE);
                                viewPagerCurrentOrder.setVisibility(View.GONE);
                                tvStatus.setVisibility(View.GONE);
                                ivPrevious.setVisibility(View.GONE);
                                ivNext.setVisibility(View.GONE);
                                tvOutOfOrder.setVisibility(View.GONE);
                                recyclerViewCurrentOrder.setVisibility(View.VISIBLE);
                                tvNoOrdersFound.setVisibility(View.VISIBLE);
                            }

                        } else {
                            JSONObject jOBjHeader = jsonInfo.getJSONArray("headers").getJSONObject(0);
                            JSONArray jOBjvalue = jOBjHeader.getJSONArray("value");

                            Common.ResponseErrorMessage(activity, getString(R.string.app_name), jOBjvalue.getString(0));

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                    }
                } else {
                    Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e("Error>>", "" + call.toString());
                Common.dialogDismiss();
                if (!isAdded()) {
                    return;
                }
                Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
            }
        });
    }
}
