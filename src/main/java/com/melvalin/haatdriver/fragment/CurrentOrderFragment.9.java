package com.melvalin.haatdriver.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.gson.JsonObject;
import com.melvalin.haatdriver.R;
import com.melvalin.haatdriver.base.BaseFragment;
import com.melvalin.haatdriver.model.GetCurrentOrders;
import com.melvalin.haatdriver.model.MealContents;
import com.melvalin.haatdriver.model.Meals;
import com.melvalin.haatdriver.retroutils.ApiInterface;
import com.melvalin.haatdriver.retroutils.Appurl;
import com.melvalin.haatdriver.utils.Common;
import com.melvalin.haatdriver.utils.GpsStatusDetector;
import com.melvalin.haatdriver.utils.SharedPreference;
import com.melvalin.haatdriver.utils.calculator.CalcDialog;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment for the driver's current orders. It opens the location/navigation dialog, reports
 * "waiting on the door", shows the calculator and loads an order's meals and deals into a list
 * dialog.
 */
public class CurrentOrderFragment extends BaseFragment implements
        OnMapReadyCallback, GpsStatusDetector.GpsStatusDetectorCallBack {
    private FragmentActivity activity;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    private int navigationTemp = 1;
    /**
     * Destination for the next navigation request. Both start empty and are filled by the
     * navigation buttons just before askLocationPermission() runs.
     */
    private String ListModeDestLat = "", ListModeDestLng = "";
    /**
     * Fragment-manager tag for the calculator dialog, so it can be found again under one fixed
     * name.
     */
    private String DIALOG_TAG = "calc_dialog";


    /*-----------Dialog Location Info------------*/
    private void locationInfoDialog(String lsNavigationService,
                                    final ArrayList<GetCurrentOrders> mArrayList,
                                    final int position) {
        // Any failure while building or showing the dialog is only printed, so the caller never
        // sees an exception from here.
        try {
            final Dialog dialog = new Dialog(activity, R.style.AppCompatAlertDialogStyleBig);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            // Not cancelable: the only ways to close it are the cancel icon or one of the four
            // actions, each of which dismisses first.
            dialog.setCancelable(false);
            LayoutInflater inflater = LayoutInflater.from(activity);
            View vv = inflater.inflate(R.layout.dialog_location_info, null);

            ImageView ivCancel = (ImageView) vv.findViewById(R.id.ivCancel);
            ImageView ivClientLocation = (ImageView) vv.findViewById(R.id.ivClientLocation);
            ImageView ivRestaurantLocation = (ImageView) vv.findViewById(R.id.ivRestaurantLocation);
            ImageView ivNavigationClient = (ImageView) vv.findViewById(R.id.ivNavigationClient);
            ImageView ivNavigationRestaurant = (ImageView) vv.findViewById(R.id.ivNavigationRestaurant);

            // Only the Google value gets Google icons; any other service string, including an
            // unknown one, falls back to Waze icons.
            if (lsNavigationService.equalsIgnoreCase(Common.MAP_SERVICE.GOOGLE.toString())) {
                ivNavigationClient.setImageResource(R.drawable.icon_navigation_google);
                ivNavigationRestaurant.setImageResource(R.drawable.icon_navigation_google);
            } else {
                ivNavigationClient.setImageResource(R.drawable.icon_navigation_waze);
                ivNavigationRestaurant.setImageResource(R.drawable.icon_navigation_waze);
            }
            ivCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            ivClientLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    try {
                        // The list is only checked for null and emptiness, so position must
                        // already be a valid index into it.
                        if (mArrayList != null && mArrayList.size() > 0) {
                            String latitudeClient = mArrayList.get(position).getLatitude();
                            String longitudeClient = mArrayList.get(position).getLongitude();

                            String strAddressSub = "";
                            // The server can send the literal text "null", so that string is
                            // treated like a missing sub-address.
                            if (mArrayList.get(position).getAddressSub() != null && !mArrayList.get(position).getAddressSub().equalsIgnoreCase("null")) {
                                strAddressSub = "\n" + mArrayList.get(position).getAddressSub();
                            }
                            String strAddressAccuracy = "";
                            // An accuracy of "0" or "0.0" is treated as unknown and left out. For
                            // "12.5" the line becomes "\n" + meters1 + " 12.5 " + meters2.
                            if (mArrayList.get(position).getAddressAccuracy() != null &&
                                    !mArrayList.get(position).getAddressAccuracy().equalsIgnoreCase("null") &&
                                    !mArrayList.get(position).getAddressAccuracy().equalsIgnoreCase("0") &&
                                    !mArrayList.get(position).getAddressAccuracy().equalsIgnoreCase("0.0")) {
                                strAddressAccuracy = "\n" + activity.getString(R.string.location_accuracy_meters1) + " " +
                                        mArrayList.get(position).getAddressAccuracy() + " " + activity.getString(R.string.location_accuracy_meters2);
                            }
                            // The shared text is the client name, then the address on a new line,
                            // then the optional sub-address and accuracy lines, each starting with
                            // its own newline.
                            Common.onShareLocation(getActivity(), lsNavigationService, latitudeClient, longitudeClient,
                                    mArrayList.get(position).getClientName() + " \n" + mArrayList.get(position).getAddress() +
                                            strAddressSub + strAddressAccuracy, mArrayList.get(position).getId(),
                                    mArrayList.get(position).getClientName(),
                                    mArrayList.get(position).getClientPhoneNumber(),
                                    mArrayList.get(position).getPaymentMethod());

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            ivRestaurantLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Unlike the client branch, this call has no try/catch, so an exception here
                    // reaches the click handler.
                    if (mArrayList != null && mArrayList.size() > 0) {
                        Common.onShareLocationRestaurant(getActivity(), lsNavigationService,
                                mArrayList.get(position).getStrResLat(),
                                mArrayList.get(position).getStrResLng(),
                                mArrayList.get(position).getStrRestName() + " \n" +
                                        mArrayList.get(position).getAddress());
                    }
                }
            });
            ivNavigationClient.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    try {
                        if (mArrayList != null && mArrayList.size() > 0) {
                            // The fields are set before askLocationPermission() so they hold this
                            // client's coordinates when it runs.
                            navigationTemp = 1;
                            ListModeDestLat = mArrayList.get(position).getLatitude();
                            ListModeDestLng = mArrayList.get(position).getLongitude();
                            askLocationPermission();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            ivNavigationRestaurant.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    try {
                        if (mArrayList != null && mArrayList.size() > 0) {
                            // Same as the client button, but the destination is the restaurant's
                            // coordinates.
                            navigationTemp = 1;
                            ListModeDestLat = mArrayList.get(position).getStrResLat();
                            ListModeDestLng = mArrayList.get(position).getStrResLng();
                            askLocationPermission();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            dialog.setContentView(vv);
            // Showing a dialog on a finishing activity fails with a bad window token, so it is
            // skipped in that case.
            if (!activity.isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*-------Waiting On The Door API--------*/
    private void callApiPostWaitingOnTheDoor(String orderId) {
        // Stops before the progress dialog or network call when the fragment is detached, because
        // activity and getString() need an attached fragment.
        if (!isAdded()) return;
        Common.dialogView(activity, false, false);
        Call<JsonObject> call = Appurl.getClient1().create(ApiInterface.class).callApiWaitingOnTheDoor(SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN), Common.strImgMainUrlPath + "api/driver/WaitingOnTheDoor?Orderid=" + orderId);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The progress dialog is dismissed before the isAdded() check so it never stays on
                // screen after the fragment is gone.
                Common.dialogDismiss();
                if (!isAdded()) return;
                if (response.isSuccessful()) {
                    String res = response.body().toString();
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        // A successful HTTP response can still carry a failing statusCode in its
                        // body. Only that case shows an error; statusCode 200 shows nothing.
                        if (jsonObject.getInt("statusCode") != 200) {
                            Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                        }
                    } catch (JSONException e) {
                        // A body without an integer statusCode lands here and is reported like a
                        // failed call.
                        e.printStackTrace();
                        Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                    }
                } else {
                    Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Only the call is logged, not the Throwable, so the cause is not in this log
                // line.
                Log.e("Error>>", "" + call.toString());
                Common.dialogDismiss();
                // Same order as onResponse: dismiss first, then bail out if detached before
                // touching resources.
                if (!isAdded()) return;
                Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
            }
        });
    }


    public void showCalculator() {
        final CalcDialog calcDialog = new CalcDialog();
        // With the expression field shown, the user sees the typed expression and not only the
        // result.
        calcDialog.getSettings().setExpressionShown(true);    // Show expression field.
        calcDialog.show(getFragmentManager(), DIALOG_TAG);    // Display DialogFragment.
    }

    /**
     * Confirmation dialog for the driver's wait action. Ok dismisses and calls driverWaitOrderApi
     * with the given layout and order id; Cancel only dismisses.
     */
    public void AlertConfirm(final Activity context, final LinearLayout llDriverArriveRestaurant,
                             final String id) {
        try {
            final Dialog dialog = new Dialog(context, R.style.AppCompatAlertDialogStyle);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setCancelable(false);
            LayoutInflater inflater = LayoutInflater.from(context);
            View vv = inflater.inflate(R.layout.dlg_confirm, null);
            // This local tvTitle shadows the bound field of the same name, so only the dialog's
            // own view is looked up.
            TextView tvTitle = (TextView) vv.findViewById(R.id.tvTitle);
            TextView tvDesc = (TextView) vv.findViewById(R.id.tvDesc);
            TextView tvCancel = (TextView) vv.findViewById(R.id.tvCancel);
            TextView tvOk = (TextView) vv.findViewById(R.id.tvOk);
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    driverWaitOrderApi(llDriverArriveRestaurant, id);
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(vv);
            // Checked on the passed context, not the fragment's activity, since the dialog is
            // built from that context.
            if (!context.isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*-----------API Order meal details---------*/
    private void callApiOrderID(String id) {
        // Same guard as the other API calls: nothing runs once the fragment is detached.
        if (!isAdded()) return;
        Common.dialogView(activity, false, false);
        final Call<JsonObject> call = Appurl.getClient1().create(ApiInterface.class).callApiOrdermealIdetails(SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN), Common.strImgMainUrlPath + "api/driver/v2/Ordermealdetails/" + id);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Common.dialogDismiss();
                if (!isAdded()) return;
                if (response.isSuccessful()) {
                    // Only HTTP 200 is parsed. Any other successful code and any non-successful
                    // response end with the progress dialog dismissed and no message.
                    if (response.code() == 200) {
                        String res = response.body().toString();
                        try {
                            JSONObject jsonObject = new JSONObject(res);
                            // Meals come first and deals follow in the same list, so their display
                            // order is meals, then deals, each in server order.
                            final ArrayList<Meals> mealsArrayList = new ArrayList<>();

                            //----------------------------Meals List Data------------------------------
                            JSONArray mealOrderDataDriverArray = null;
                            // A missing or JSON-null meals array is treated as empty rather than
                            // as an error.
                            if (jsonObject.has("mealOrderDataDriver")
                                    && !jsonObject.isNull("mealOrderDataDriver")) {
                                mealOrderDataDriverArray = jsonObject.getJSONArray("mealOrderDataDriver");
                                if (mealOrderDataDriverArray.length() > 0) {
                                    for (int i = 0; i < mealOrderDataDriverArray.length(); i++) {
                                        JSONObject mealOrderDataDriver = mealOrderDataDriverArray.getJSONObject(i);
                                        Meals meals = new Meals();
                                        // These getters throw JSONException when a key is absent,
                                        // which aborts the whole parse. The catch below only
                                        // prints it, so the user gets no dialog and no error
                                        // message.
                                        meals.setId(mealOrderDataDriver.getString("id"));
                                        meals.setQuantity(mealOrderDataDriver.getString("quantity"));
                                        meals.setRestaurantid(mealOrderDataDriver.getString("restaurantid"));
                                        // The display name goes through textSetWithCheckLanguage,
                                        // which takes the whole object and the base key "name".
                                        meals.setNameMeals(Common.textSetWithCheckLanguage(getActivity(), mealOrderDataDriver, "name"));
                                        meals.setPizza(mealOrderDataDriver.getBoolean("isPizza"));
                                        meals.setMealSmallImage(mealOrderDataDriver.getString("smallImageUrl"));
                                        meals.setMealLargeImage(mealOrderDataDriver.getString("serverImageUrl"));

                                        JSONArray mealContentsArray = mealOrderDataDriver.getJSONArray("mealContents");
                                        ArrayList<MealContents> mealContentsArrayList = new ArrayList<>();
                                        // Meal contents are set only when the array is non-empty;
                                        // otherwise the Meals object keeps whatever default it
                                        // had.
                                        if (mealContentsArray.length() > 0) {
                                            for (int j = 0; j < mealContentsArray.length(); j++) {
                                                JSONObject mealContents = mealContentsArray.getJSONObject(j);
                                                MealContents mealContentsData = new MealContents();
                                                mealContentsData.setId(mealContents.getString("id"));
                                                mealContentsData.setType(mealContents.getString("type"));
                                                mealContentsData.setName(Common.textSetWithCheckLanguage(getActivity(), mealContents, "name"));
                                                // qty and mealContentType are optional and are set
                                                // only when present, so absent ones keep their
                                                // defaults.
                                                if (mealContents.has("qty")) {
                                                    mealContentsData.setQty(mealContents.getInt("qty"));
                                                }
                                                if (mealContents.has("mealContentType")) {
                                                    mealContentsData.setMealContentType(mealContents.getInt("mealContentType"));
                                                }
                                                mealContentsArrayList.add(mealContentsData);
                                            }
                                            meals.setMealContents(mealContentsArrayList);
                                        }
                                        mealsArrayList.add(meals);
                                    }
                                }
                            }
                            //----------------------------Deals List Data------------------------------
                            JSONArray dealOrderDataDriverArray = null;
                            // Deals follow the same null and missing rules as meals.
                            if (jsonObject.has("dealOrderDataDriver")
                                    && !jsonObject.isNull("dealOrderDataDriver")) {
                                dealOrderDataDriverArray = jsonObject.getJSONArray("dealOrderDataDriver");
                                if (dealOrderDataDriverArray.length() > 0) {
                                    for (int i = 0; i < dealOrderDataDriverArray.length(); i++) {
                                        JSONObject dealOrderDataDriver = dealOrderDataDriverArray.getJSONObject(i);
                                        Meals meals = new Meals();
                                        // Marks this entry as a deal so it can be told apart from
                                        // a plain meal in the combined list. Its meals go into
                                        // setArrayDeals below.
                                        meals.setDealOrders(true);
                                        meals.setId(dealOrderDataDriver.getString("id"));
                                        meals.setQuantity(dealOrderDataDriver.getString("quantity"));
                                        meals.setNameMeals(Common.textSetWithCheckLanguage(getActivity(), dealOrderDataDriver, "name"));
                                        meals.setMealSmallImage(dealOrderDataDriver.getString("smallImageUrl"));
                                        // Deal entries read no restaurantid or isPizza of their
                                        // own; those come per nested meal, and nested meals read
                                        // no restaurantid at all.
                                        meals.setMealLargeImage(dealOrderDataDriver.getString("serverImageUrl"));

                                        // Unlike the top-level arrays, "meals" and "mealContents"
                                        // are read with getJSONArray without a null check, so a
                                        // missing one aborts parsing.
                                        JSONArray mealsArray = dealOrderDataDriver.getJSONArray("meals");
                                        ArrayList<Meals> mealsArrayList1 = new ArrayList<>();
                                        if (mealsArray.length() > 0) {
                                            for (int j = 0; j < mealsArray.length(); j++) {
                                                JSONObject mealOrderDataDriver = mealsArray.getJSONObject(j);
                                                Meals meals1 = new Meals();
                                                meals1.setId(mealOrderDataDriver.getString("id"));
                                                meals1.setQuantity(mealOrderDataDriver.getString("quantity"));
                                                meals1.setNameMeals(Common.textSetWithCheckLanguage(getActivity(), mealOrderDataDriver, "name"));
                                                meals1.setPizza(mealOrderDataDriver.getBoolean("isPizza"));
                                                meals1.setMealSmallImage(mealOrderDataDriver.getString("smallImageUrl"));
                                                meals1.setMealLargeImage(mealOrderDataDriver.getString("serverImageUrl"));

                                                JSONArray mealContentsArray = mealOrderDataDriver.getJSONArray("mealContents");
                                                ArrayList<MealContents> mealContentsArrayList = new ArrayList<>();
                                                if (mealContentsArray.length() > 0) {
                                                    for (int k = 0; k < mealContentsArray.length(); k++) {
                                                        JSONObject mealContents = mealContentsArray.getJSONObject(k);
                                                        MealContents mealContentsData = new MealContents();
                                                        mealContentsData.setId(mealContents.getString("id"));
                                                        mealContentsData.setType(mealContents.getString("type"));
                                                        mealContentsData.setName(Common.textSetWithCheckLanguage(getActivity(), mealContents, "name"));
                                                        if (mealContents.has("qty")) {
                                                            mealContentsData.setQty(mealContents.getInt("qty"));
                                                        }
                                                        if (mealContents.has("mealContentType")) {
                                                            mealContentsData.setMealContentType(mealContents.getInt("mealContentType"));
                                                        }
                                                        mealContentsArrayList.add(mealContentsData);
                                                    }
                                                    meals1.setMealContents(mealContentsArrayList);
                                                }
                                                mealsArrayList1.add(meals1);
                                            }
                                        }
                                        // Set even when the nested array is empty, so a deal
                                        // always carries a list, possibly empty.
                                        meals.setArrayDeals(mealsArrayList1);
                                        mealsArrayList.add(meals);
                                    }
                                }
                            }
                            // An order with neither meals nor deals is reported as an error
                            // instead of opening an empty dialog.
                            if (mealsArrayList.size() > 0) {
                                dialogMealList(mealsArrayList);
                            } else {
                                Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network failure: the call is logged, the progress dialog is closed, and the
                // error is shown only while still attached.
                Log.e("Error>>", "" + call.toString());
                Common.dialogDismiss();
                if (!isAdded()) return;
                Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
            }
        });
    }

}
