package com.melvalin.haatdriver.fragment;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.gson.Gson;
import com.melvalin.haatdriver.R;
import com.melvalin.haatdriver.base.BaseFragment;
import com.melvalin.haatdriver.model.GetCurrentOrders;
import com.melvalin.haatdriver.model.Meals;
import com.melvalin.haatdriver.utils.Common;
import com.melvalin.haatdriver.utils.GpsStatusDetector;
import com.melvalin.haatdriver.utils.SharedPreference;
import com.ncorti.slidetoact.SlideToActView;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CurrentOrderFragment extends BaseFragment implements OnMapReadyCallback, GpsStatusDetector.GpsStatusDetectorCallBack {

    private String TAG = "CurrentOrderFra";
    private FragmentActivity activity;
    private LinearLayoutManager llm;

    int orderReverse = 1;
    private int navigationTemp = 1;

    private String ListModeDestLat = "", ListModeDestLng = "";

    /**
     * Binds the driver's current orders. Each row shows one order with its single restaurant in a
     * nested list, plus the controls to act on that order.
     */
    public  class CurrentOrderAdapter extends RecyclerView.Adapter<CurrentOrderAdapter.ItemRowHolder> {
        private Activity mContext;
        private ArrayList<GetCurrentOrders> mArrayList;
        private LinearLayoutManager llm;
        private CurrentOrderRestaurantsAdapter currentOrderRestaurantsAdapter;

        /**
         * Every visibility that varies is first set to a default, because rows are recycled and
         * would otherwise keep the previous order's state. Click listeners capture the bound
         * position, so each action reads the list at that index when it fires.
         */
        @Override
        public void onBindViewHolder(ItemRowHolder itemRowHolder, final int position) {

            // Creates a fresh vertical layout manager for each bind, since a RecyclerView takes a
            // layout manager of its own.
            llm = new LinearLayoutManager(mContext);
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            itemRowHolder.rvCurrentOrderRestaurant.setLayoutManager(llm);

            // The nested list always holds exactly one entry. It is built from the restaurant
            // fields of the order, and Meals serves here only as a carrier for them.
            ArrayList<Meals> restaurantsList = new ArrayList<>();
            Meals Meals = new Meals();
            Meals.setName(mArrayList.get(position).getStrRestName());
            Meals.setPhoneNumber(mArrayList.get(position).getStrResPhone());
            Meals.setDescription(mArrayList.get(position).getStrResDescription());
            Meals.setLatitude(mArrayList.get(position).getStrResLat());
            Meals.setTopPriorityImage(mArrayList.get(position).getStrResImg());
            Meals.setLongitude(mArrayList.get(position).getStrResLng());
            Meals.setAddress(mArrayList.get(position).getStrResAddress());
            restaurantsList.add(Meals);

            currentOrderRestaurantsAdapter = new CurrentOrderRestaurantsAdapter(mContext, restaurantsList);
            itemRowHolder.rvCurrentOrderRestaurant.setAdapter(currentOrderRestaurantsAdapter);

            Gson gson = new Gson();
            Common.logData(TAG, "Current Order Res: " + position + gson.toJsonTree(restaurantsList));

            String tempId = "";
            // Shows the last three characters of the id first, then the full id. For example
            // "104523" becomes "523 (104523)". Ids of three characters or fewer are shown
            // unchanged.
            if (mArrayList.get(position).getId().length() > 3) {
                tempId = mArrayList.get(position).getId().substring(mArrayList.get(position).getId().length() - 3) + " (" + mArrayList.get(position).getId() + ")";
            } else tempId = mArrayList.get(position).getId();

            itemRowHolder.tvOrderId.setText(tempId);


            String tempClientName = "";
            // The server may send the literal text "null", so it counts as missing, just like a
            // real null. Missing names fall back to the unknown-name string, and the share text
            // reuses that fallback.
            if (mArrayList.get(position).getClientName() != null && !mArrayList.get(position).getClientName().equalsIgnoreCase("null")) {
                tempClientName = mArrayList.get(position).getClientName();
            }else tempClientName = getString(R.string.unknown_name);
            itemRowHolder.tvClientName.setText(tempClientName);

            // Hidden by default and shown only when a sub-address is present.
            itemRowHolder.tvClientAddressDesc.setVisibility(View.GONE);
            itemRowHolder.viewClientAddDesc.setVisibility(View.GONE);
            if (mArrayList.get(position).getAddressSub() != null && !mArrayList.get(position).getAddressSub().equalsIgnoreCase("null")) {
                String address = "", cityDesc = "";
                try {
                    // A sub-address is split on "->". The first part becomes a line of its own and
                    // the second is the city description. For example "Herzl 5->North" gives
                    // "Herzl 5\nNorth". Parts after the second are dropped. Without a separator
                    // the whole text is the description.
                    String aa[] = mArrayList.get(position).getAddressSub().split("->");
                    if (aa.length> 1){
                        address = aa[0]+"\n";
                        cityDesc = aa[1];
                    }else cityDesc = aa[0];

                }catch (Exception ex){
                    cityDesc = mArrayList.get(position).getAddressSub();
                }

                String tempAdd = address+cityDesc;
                itemRowHolder.tvClientAddressDesc.setVisibility(View.VISIBLE);
                itemRowHolder.viewClientAddDesc.setVisibility(View.VISIBLE);
                itemRowHolder.tvClientAddressDesc.setText(tempAdd);

            }

            String tempAddressAccuracy = "";
            // Accuracy of "0" or "0.0" is treated as unknown, so the meters note is left out.
            if (mArrayList.get(position).getAddressAccuracy() != null && !mArrayList.get(position).getAddressAccuracy().equalsIgnoreCase("null") && !mArrayList.get(position).getAddressAccuracy().equalsIgnoreCase("0") && !mArrayList.get(position).getAddressAccuracy().equalsIgnoreCase("0.0")) {
                tempAddressAccuracy = "\n" + activity.getString(R.string.location_accuracy_meters1) + " " + mArrayList.get(position).getAddressAccuracy() + " " + activity.getString(R.string.location_accuracy_meters2);
            }
            itemRowHolder.tvClientAddress.setText(mArrayList.get(position).getAddress() + tempAddressAccuracy);


            // Any value other than null or "null" shows the discount row, including "0".
            if (mArrayList.get(position).getPriceDiscount() != null && !mArrayList.get(position).getPriceDiscount().equalsIgnoreCase("null")) {
                itemRowHolder.llView_discount.setVisibility(View.VISIBLE);
                itemRowHolder.txtDiscount.setText(mArrayList.get(position).getPriceDiscount() + " "
                        + getString(R.string.nis));
            }else {
                itemRowHolder.llView_discount.setVisibility(View.GONE);
            }

            itemRowHolder.tvPrice.setText(mArrayList.get(position).getPrice() + " " + getString(R.string.nis));

            itemRowHolder.tvDeliveryPrice.setText(mArrayList.get(position).getDriverPrice() + " " + getString(R.string.nis));
            itemRowHolder.tvResPrice.setText(mArrayList.get(position).getRestaurantPrice() + " " + getString(R.string.nis));

            // Payment codes are 0 for cash, 1 for card and 2 for PayPal. Any other code leaves the
            // three icons as the recycled row had them. Switching on a null String throws
            // NullPointerException.
            switch (mArrayList.get(position).getPaymentMethod()) {
                case "0":
                    itemRowHolder.ivMoney.setVisibility(View.VISIBLE);
                    itemRowHolder.ivCreditCard.setVisibility(View.GONE);
                    itemRowHolder.ivPayPal.setVisibility(View.GONE);
                    break;
                case "1":
                    itemRowHolder.ivCreditCard.setVisibility(View.VISIBLE);
                    itemRowHolder.ivMoney.setVisibility(View.GONE);
                    itemRowHolder.ivPayPal.setVisibility(View.GONE);
                    break;
                case "2":
                    itemRowHolder.ivPayPal.setVisibility(View.VISIBLE);
                    itemRowHolder.ivMoney.setVisibility(View.GONE);
                    itemRowHolder.ivCreditCard.setVisibility(View.GONE);
                    break;

            }

            // An empty start time means preparation has not begun, so no ready time or timer is
            // shown.
            if (!mArrayList.get(position).getStartPrepare().equals("")) {

                String tt = Common.dateConvert(mArrayList.get(position).getStartPrepare(), "yyyy-MM-dd'T'HH:mm:ss", "HH:mm");

                // Estimation time is in minutes. A non-numeric value throws NumberFormatException.
                int mint = Integer.parseInt(mArrayList.get(position).getEstimationTime());
                String nowTime = Common.dateConvert(mArrayList.get(position).getStartPrepare(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss");

                SimpleDateFormat df_ampm = new SimpleDateFormat("HH:mm", Locale.US);

                Date dateFormat = null;
                try {
                    dateFormat = df_ampm.parse(tt);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Only the time of day is kept, so adding minutes wraps at midnight. For example
                // 23:50 plus 20 minutes shows 00:10.
                Calendar cal = Calendar.getInstance();
                cal.setTime(dateFormat);
                cal.add(Calendar.MINUTE, mint); // Estimation Time
                String newTime = df_ampm.format(cal.getTime());

                itemRowHolder.tvOrderReady.setText(newTime);
                // The timer gets the full start timestamp, not just the time of day, so it can
                // count across dates.
                setTimer(itemRowHolder.chronometerFromNow, mint, nowTime);

            } else {
                itemRowHolder.chronometerFromNow.setText("-");
            }

            String tempSlideText = "";
            itemRowHolder.llAssignOtherDriver.setVisibility(View.GONE);
            itemRowHolder.llSeeOrderDetails.setVisibility(View.VISIBLE);
            itemRowHolder.llDriverArriveRestaurant.setVisibility(View.GONE);

            // The order stage comes from which dates are still "null". No pickup yet means status
            // 0 and the slider picks up the order. Picked up but not arrived means status 1 and
            // the slider delivers it. When both dates are set, the slide text is empty and the
            // status is left untouched. The slide listener acts on the status stored here.
            if (mArrayList.get(position).getPickedDate().equalsIgnoreCase("null")) {
                tempSlideText = getString(R.string.order_picked);
                mArrayList.get(position).setOrderStatus(0);
                itemRowHolder.SlideToActViewPickup.setOuterColor(ContextCompat.getColor(mContext, R.color.orange));

                // The arrived-at-restaurant button is offered only before pickup and only until
                // that arrival is recorded.
                if (mArrayList.get(position).getArrivedRestaurantDate().equalsIgnoreCase("null")) {
                    itemRowHolder.llDriverArriveRestaurant.setVisibility(View.VISIBLE);
                } else {
                    itemRowHolder.llDriverArriveRestaurant.setVisibility(View.GONE);
                }

                itemRowHolder.llAssignOtherDriver.setVisibility(View.VISIBLE);
                itemRowHolder.ivNotification.setVisibility(View.GONE);


            } else if (mArrayList.get(position).getArriveDate().equalsIgnoreCase("null")) {
                tempSlideText = getString(R.string.order_delivered);
                mArrayList.get(position).setOrderStatus(1);
                itemRowHolder.SlideToActViewPickup.setOuterColor(ContextCompat.getColor(mContext, R.color.green_accept));
                itemRowHolder.ivNotification.setVisibility(View.VISIBLE);

            }

            // "Order is ready" shows only when preparation is done and the order has not been
            // picked up yet.
            if (mArrayList.get(position).getDonePrepare() != null && !mArrayList.get(position).getDonePrepare().equalsIgnoreCase("null") && mArrayList.get(position).getPickedDate() != null && mArrayList.get(position).getPickedDate().equalsIgnoreCase("null")) {
                itemRowHolder.tvOrderIsReady.setVisibility(View.VISIBLE);
            } else itemRowHolder.tvOrderIsReady.setVisibility(View.GONE);

            itemRowHolder.SlideToActViewPickup.setText(tempSlideText);


            /* client Profile*/
            if (mArrayList.get(position).getClientImage() != null && !mArrayList.get(position).getClientImage().isEmpty() && !mArrayList.get(position).getClientImage().equalsIgnoreCase("null")){
                // Glide is started only while the activity can still take image requests. Missing,
                // empty or "null" images load the placeholder.
                if(Common.isValidContextForGlide(activity)){
                    Glide.with(activity)
                            .load(Common.strImgServerPathGlide+mArrayList.get(position).getClientImage())
                            .centerCrop()
                            .placeholder(R.drawable.user_placeholder_img)
                            .centerCrop()
                            .into(itemRowHolder.ivClientProfile);
                }
            }else {
                if(Common.isValidContextForGlide(activity)){
                    Glide.with(activity)
                            .load(R.drawable.user_placeholder_img)
                            .centerCrop()
                            .into(itemRowHolder.ivClientProfile);
                }
            }

            itemRowHolder.tvGetFromClient.setText(mArrayList.get(position).getGetFromClient() + getString(R.string.nis));
            itemRowHolder.tvPayInRestaurant.setText(mArrayList.get(position).getPayRestaurant() + getString(R.string.nis));

            itemRowHolder.ivCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (mArrayList != null && mArrayList.size() > 0) {
                            String tempNumber = mArrayList.get(position).getClientPhoneNumber();
                            askPerAndCall(tempNumber);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });


            itemRowHolder.SlideToActViewPickup.setOnSlideCompleteListener(new SlideToActView.OnSlideCompleteListener() {
                @Override
                public void onSlideComplete(SlideToActView view) {

                    try {
                        if (mArrayList != null && mArrayList.size() > 0) {

                            Log.e(TAG, "---------tempStatus-------" + mArrayList.get(position).getOrderStatus());

                            if (Common.isNetworkConnected(activity)) {

                                if (mArrayList.get(position).getOrderStatus()==0){
                                    // The pickup time is the device's current local time, in the
                                    // same pattern the order dates are parsed with.
                                    Date c = Calendar.getInstance().getTime();
                                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                                    String pickDate = df.format(c);

                                    // Sends status 0 for pickup and any other status for arrival
                                    // at the client.
                                    pickedUpOrderApi(mArrayList.get(position).getId(), position, pickDate,1);

                                }
                                else {
                                    arrivedOrderApi(mArrayList.get(position).getId(), position,1);
                                }
                            } else Common.AlertNoInternetConnection(activity);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.e("TAG", ">>Sile Done");
                    // Runs on every slide, including failure or no network, so the slider can be
                    // used again.
                    itemRowHolder.SlideToActViewPickup.resetSlider();
                }
            });

            itemRowHolder.llDriverArriveRestaurant.setOnClickListener(v -> {
                if (mArrayList != null && mArrayList.size() > 0) {
                    AlertConfirm(getActivity(), itemRowHolder.llDriverArriveRestaurant, mArrayList.get(position).getId());
                }
            });

            itemRowHolder.llAssignOtherDriver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        if (mArrayList != null && mArrayList.size() > 0) {
                            callApiGetDriverList(mArrayList.get(position).getId(), position);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            itemRowHolder.llSeeOrderDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (Common.isNetworkConnected(activity)) {
                        callApiOrderID(mArrayList.get(position).getId());
                    } else Common.AlertNoInternetConnection(activity);
                }
            });

            // Only a preference matching GOOGLE gets the Google icon. Any other value shows the
            // Waze icon.
            String lsNavigationService = SharedPreference.getStringPref(activity, SharedPreference.SELECTED_LOCATION_SERVICES);

            if (lsNavigationService.equalsIgnoreCase(Common.MAP_SERVICE.GOOGLE.toString())) {
                itemRowHolder.ivNavigation.setImageResource(R.drawable.icon_navigation_google);
            } else {
                itemRowHolder.ivNavigation.setImageResource(R.drawable.icon_navigation_waze);
            }

            itemRowHolder.ivNavigation
                    .setOnClickListener(new View.OnClickListener() {
                        @Override

                        public void onClick(View view) {

                            try {
                                if (mArrayList != null && mArrayList.size() > 0) {

                                    // askLocationPermission takes no arguments. The destination
                                    // therefore has to be stored in these fields before it is
                                    // called.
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

            // Starts from the displayed name, which may be the unknown-name fallback.
            String trackNewOrderTxt = tempClientName;

            itemRowHolder.ivShareLocation
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            try {
                                if (mArrayList != null && mArrayList.size() > 0) {

                                    // These also overwrite the destination fields that navigation
                                    // uses.
                                    ListModeDestLat = mArrayList.get(position).getLatitude();
                                    ListModeDestLng = mArrayList.get(position).getLongitude();

                                    String sub = "";
                                    if (mArrayList.get(position).getAddressSub()!=null && !mArrayList.get(position).getAddressSub().equalsIgnoreCase("null")){
                                        sub = "\n"+mArrayList.get(position).getAddressSub();
                                    }

                                    String accuracyNote = "";
                                    if (mArrayList.get(position).getAddressAccuracy() != null && !mArrayList.get(position).getAddressAccuracy().equalsIgnoreCase("null") && !mArrayList.get(position).getAddressAccuracy().equalsIgnoreCase("0") && !mArrayList.get(position).getAddressAccuracy().equalsIgnoreCase("0.0")) {
                                        accuracyNote = "\n" + activity.getString(R.string.location_accuracy_meters1) + " " + mArrayList.get(position).getAddressAccuracy() + " " + activity.getString(R.string.location_accuracy_meters2);
                                    }

                                    Common.onShareLocation(getActivity(),
                                            lsNavigationService,
                                            ListModeDestLat,
                                            ListModeDestLng,
                                            trackNewOrderTxt+" \n" + mArrayList.get(position).getAddress() + sub + accuracyNote,
                                            mArrayList.get(position).getId(),
                                            mArrayList.get(position).getClientName(),
                                            mArrayList.get(position).getClientPhoneNumber(),
                                            mArrayList.get(position).getPaymentMethod());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    });


            itemRowHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (mArrayList != null && mArrayList.size() > 0) {
                            // Stores the tapped row as a 1-based index. 1 is also the field's
                            // default.
                            orderReverse = position + 1;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            /*contacts dialog*/
            itemRowHolder.ivCalls.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mArrayList != null && mArrayList.size() > 0){
                        String tempClientNo = mArrayList.get(position).getClientPhoneNumber();
                        String tempResNo = mArrayList.get(position).getStrResPhone();
                        callingInfoDialog(tempClientNo, tempResNo);
                    }
                }
            });

            itemRowHolder.ivLocations.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    locationInfoDialog(lsNavigationService, mArrayList, position);
                }
            });

            /* waiting at the door notification*/
            itemRowHolder.ivNotification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mArrayList != null && mArrayList.size() > 0) {
                        if (Common.isNetworkConnected(activity)) {
                            callApiPostWaitingOnTheDoor(mArrayList.get(position).getId());
                        } else Common.AlertNoInternetConnection(activity);
                    }

                }
            });

            /*calculator dialog*/
            itemRowHolder.ivCalculator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCalculator();

                }
            });

            /*refund dialog*/
            itemRowHolder.ivRefund.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (mArrayList != null && mArrayList.size() > 0){

                        String tempOrderId = mArrayList.get(position).getId();
                        String tempTotalPriceCart = mArrayList.get(position).getPrice();

                        refundViews(tempOrderId, tempTotalPriceCart);
                    }

                }
            });

        }
    }
}
