package com.melvalin.haatdriver.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.melvalin.haatdriver.R;
import com.melvalin.haatdriver.base.BaseFragment;
import com.melvalin.haatdriver.model.GetCurrentOrders;
import com.melvalin.haatdriver.model.Meals;
import com.melvalin.haatdriver.utils.Common;
import com.melvalin.haatdriver.utils.GpsStatusDetector;
import com.melvalin.haatdriver.utils.SharedPreference;
import java.util.ArrayList;

public class CurrentOrderFragment extends BaseFragment implements OnMapReadyCallback, GpsStatusDetector.GpsStatusDetectorCallBack {

    private FragmentActivity activity;
    CurrentOrderPagerRestaurantsAdapter currentOrderPagerRestaurantsAdapter;
    private String TAG = "CurrentOrderFra";
    /**
     * Current position used as the navigation origin when an order's navigation icon is clicked.
     */
    private String strCurrentLat = "";
    private String strCurrentLng = "";

    /**
     * Builds one page per GetCurrentOrders entry. The list is held by reference, so check-flag
     * changes made here are stored in the caller's items.
     */
    public class PageAdapter extends PagerAdapter {

        private ArrayList<GetCurrentOrders> arrayList;
        Context context;
        LayoutInflater inflater;

        PageAdapter(Context context, ArrayList<GetCurrentOrders> arrayList) {
            this.context = context;
            this.arrayList = arrayList;
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the inflated page view itself as the key, so identity
            // comparison is enough to match a page to its key.
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returning POSITION_NONE makes the ViewPager destroy and re-create every page on each
            // notifyDataSetChanged(), so each page is rebuilt from the current isCheck() and order
            // fields rather than kept as a stale view.
            return POSITION_NONE;
        }

        @NonNull
        @SuppressLint({"SimpleDateFormat", "SetTextI18n", "ClickableViewAccessibility"})
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Declare Variables
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            @SuppressLint("InflateParams")
            View itemView = inflater.inflate(R.layout.item_view_pager_current_order, container, false);
            TextView tvOrderIdS = itemView.findViewById(R.id.tvOrderIdS),
                    tvOrderIsReady = itemView.findViewById(R.id.tvOrderIsReady),
                    tvRestaurantName = itemView.findViewById(R.id.tvRestaurantName),
                    tvPriceS = itemView.findViewById(R.id.tvPriceS), tvClientName, tvClientAddress,
                    tvClientAddressDesc, txtDiscountS, tvOrderId, tvPrice, tvDate, txtDiscount, tvDateS;

            //Have a spilt view, here we will decide which view we will show
            // if in the getCurrentOrders parameter check is true then short view will be shown otherwise full
            final LinearLayout llMain = itemView.findViewById(R.id.llMain), llViewS_discount, llView_discount;
            final RelativeLayout rlOrderFullDetail = itemView.findViewById(R.id.rlOrderFullDetail), rlOrderShortDetail = itemView.findViewById(R.id.rlOrderShortDetail);

            ImageView ivCallS = itemView.findViewById(R.id.ivCallS), ivMoneyS = itemView.findViewById(R.id.ivMoneyS), ivCreditCardS = itemView.findViewById(R.id.ivCreditCardS), ivPayPalS = itemView.findViewById(R.id.ivPayPalS), ivClientProfile, ivClientCall, ivMoney, ivCreditCard, ivPayPal;

            ImageView ivNavigation = itemView.findViewById(R.id.ivNavigation);

            //RecyclerView
            RecyclerView recyclerView = itemView.findViewById(R.id.rvCurrentOrderRestaurantPager);

            (container).addView(itemView);

            Log.e(TAG, "------PageAdapter---getId-------------------" + arrayList.get(position).getId());

            //Decide which view will be shown in short tab
            if (arrayList.get(position).isCheck()) {
                rlOrderShortDetail.setVisibility(View.VISIBLE);
                rlOrderFullDetail.setVisibility(View.GONE);

                // The text "null", in any case, counts as absent. The ready label shows only when
                // DonePrepare holds a value and PickedDate is still "null", meaning the order is
                // prepared but not yet picked up.
                if (arrayList.get(position).getDonePrepare() != null && !arrayList.get(position).getDonePrepare().equalsIgnoreCase("null") && arrayList.get(position).getPickedDate().equalsIgnoreCase("null")) {
                    tvOrderIsReady.setVisibility(View.VISIBLE);
                } else {
                    tvOrderIsReady.setVisibility(View.GONE);
                }
            } else {
                rlOrderFullDetail.setVisibility(View.VISIBLE);
                rlOrderShortDetail.setVisibility(View.GONE);

                if (arrayList.get(position).getDonePrepare() != null && !arrayList.get(position).getDonePrepare().equalsIgnoreCase("null") && arrayList.get(position).getPickedDate().equalsIgnoreCase("null")) {
                    tvOrderIsReady.setVisibility(View.VISIBLE);
                } else {
                    tvOrderIsReady.setVisibility(View.GONE);
                }
            }

            //creating a layoutManger
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            //setting the orientation
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            //finally setting layout manager in recycler view
            recyclerView.setLayoutManager(layoutManager);
            ArrayList<Meals> mealsArrayList = new ArrayList<>();
            // This field is reassigned on every instantiateItem. It holds the adapter of the most
            // recently built page, which need not be the page on screen.
            currentOrderPagerRestaurantsAdapter = new CurrentOrderPagerRestaurantsAdapter(context, mealsArrayList, position, rlOrderShortDetail, rlOrderFullDetail);
            //adding whole layout to  recycler view
            recyclerView.setAdapter(currentOrderPagerRestaurantsAdapter);

            StringBuilder strFullMeals = new StringBuilder();
            if (mealsArrayList.size() > 0) {
                for (int i = 0; i < mealsArrayList.size(); i++) {
                    if (i != 0) {
                        strFullMeals.append("\n");
                    }
                    strFullMeals.append(((i + 1) + ". " + mealsArrayList.get(i).getName()));
                }
            }
            tvRestaurantName.setText(strFullMeals.toString());

            //Set Order Id according to its actual length
            String strOrderId;
            // Ids longer than three characters show their last three characters first, then the
            // full id, e.g. "12345" becomes "345 (12345)". Ids of three characters or fewer are
            // shown as they are.
            if (arrayList.get(position).getId().length() > 3) {
                strOrderId = arrayList.get(position).getId().substring(arrayList.get(position).getId().length() - 3) + " (" + arrayList.get(position).getId() + ")";
            } else {
                strOrderId = arrayList.get(position).getId();
            }
            tvOrderId = itemView.findViewById(R.id.tvOrderId);
            tvOrderIdS.setText(strOrderId);
            tvOrderId.setText(strOrderId);

            //Show discount when it is valid
            llViewS_discount = itemView.findViewById(R.id.llViewS_discount);
            txtDiscountS = itemView.findViewById(R.id.txtDiscountS);

            // The discount row uses the same rule as the full view's discount row below, so both
            // views either show or hide the discount together.
            if (arrayList.get(position).getPriceDiscount() != null && !arrayList.get(position).getPriceDiscount().equalsIgnoreCase("null")) {
                llViewS_discount.setVisibility(View.VISIBLE);
                txtDiscountS.setText(arrayList.get(position).getPriceDiscount() + " " + getString(R.string.nis));
            } else {
                llViewS_discount.setVisibility(View.GONE);
            }

            tvPriceS.setText(arrayList.get(position).getPrice() + " " + getString(R.string.nis));

            //Date
            tvDateS = itemView.findViewById(R.id.tvDateS);
            // The order date is converted from the "yyyy-MM-dd'T'HH:mm:ss" form to "dd/MM/yyyy".
            // The same string is reused for the full view's date further down.
            String strDate = Common.dateConvert(arrayList.get(position).getOrderDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy");
            tvDateS.setText(strDate);

            //Money, Credit Card, PayPal
            ivMoney = itemView.findViewById(R.id.ivMoney);
            ivCreditCard = itemView.findViewById(R.id.ivCreditCard);
            ivPayPal = itemView.findViewById(R.id.ivPayPal);

            //Payment method icons of the short and the full view
            switch (arrayList.get(position).getPaymentMethod()) {
                case "0":
                    ivMoneyS.setVisibility(View.VISIBLE);
                    ivCreditCardS.setVisibility(View.GONE);
                    ivPayPalS.setVisibility(View.GONE);
                    ivMoney.setVisibility(View.VISIBLE);
                    ivCreditCard.setVisibility(View.GONE);
                    ivPayPal.setVisibility(View.GONE);
                    break;

                case "1":
                    ivCreditCardS.setVisibility(View.VISIBLE);
                    ivMoneyS.setVisibility(View.GONE);
                    ivPayPalS.setVisibility(View.GONE);
                    ivCreditCard.setVisibility(View.VISIBLE);
                    ivMoney.setVisibility(View.GONE);
                    ivPayPal.setVisibility(View.GONE);
                    break;

                case "2":
                    ivPayPalS.setVisibility(View.VISIBLE);
                    ivMoneyS.setVisibility(View.GONE);
                    ivCreditCardS.setVisibility(View.GONE);
                    ivPayPal.setVisibility(View.VISIBLE);
                    ivMoney.setVisibility(View.GONE);
                    ivCreditCard.setVisibility(View.GONE);
                    break;
            }

            //On short layout click
            llMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (arrayList != null && arrayList.size() > 0) {
                        // The position is the one captured when this page was built. The check
                        // flag decides which detail layout shows: true shows the short one, false
                        // the full one.
                        if (arrayList.get(position).isCheck()) {
                            arrayList.get(position).setCheck(false);
                            rlOrderShortDetail.setVisibility(View.GONE);
                            rlOrderFullDetail.setVisibility(View.VISIBLE);
                        } else {
                            arrayList.get(position).setCheck(true);
                            rlOrderFullDetail.setVisibility(View.GONE);
                            rlOrderShortDetail.setVisibility(View.VISIBLE);
                        }
                        // Together with POSITION_NONE this rebuilds all pages. The toggled state
                        // survives because it is written to the list item before the call, not
                        // only to the views.
                        notifyDataSetChanged();
                    }
                }
            });

            ivCallS.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The two numbers are passed to callingInfoDialog, which shows the client's
                    // and the restaurant's phone numbers.
                    if (arrayList != null && arrayList.size() > 0) {
                        String userPhoneNumber = arrayList.get(position).getClientPhoneNumber();
                        String resPhoneNumber = arrayList.get(position).getStrResPhone();
                        callingInfoDialog(userPhoneNumber, resPhoneNumber);
                    }
                }
            });

            //Full Order Detail Layout components
            //Client's Image
            ivClientProfile = itemView.findViewById(R.id.ivClientProfile);

            // An empty, null or "null" image name falls back to the placeholder. Glide is called
            // only while the activity is valid for it; otherwise the view keeps its layout image.
            if (arrayList.get(position).getClientImage() != null && !arrayList.get(position).getClientImage().isEmpty() && !arrayList.get(position).getClientImage().equalsIgnoreCase("null")) {
                if (Common.isValidContextForGlide(CurrentOrderFragment.this.activity)) {
                    //Glide
                    Glide.with(CurrentOrderFragment.this.activity)
                            .load(Common.strImgServerPathGlide + arrayList.get(position).getClientImage())
                            .centerCrop()
                            .placeholder(R.drawable.user_placeholder_img)
                            .centerCrop()
                            .into(ivClientProfile);
                }
            } else {
                if (Common.isValidContextForGlide(CurrentOrderFragment.this.activity)) {
                    Glide.with(CurrentOrderFragment.this.activity)
                            .load(R.drawable.user_placeholder_img)
                            .centerCrop()
                            .into(ivClientProfile);
                }
            }

            //Date
            tvDate = itemView.findViewById(R.id.tvDate);
            tvDate.setText(strDate);

            //Client name
            tvClientName = itemView.findViewById(R.id.tvClientName);
            // A null or "null" client name is replaced with the unknown-name string.
            tvClientName.setText((arrayList.get(position).getClientName() != null && !arrayList.get(position).getClientName().equalsIgnoreCase("null")) ? arrayList.get(position).getClientName() : getString(R.string.unknown_name));

            //Client Address
            tvClientAddress = itemView.findViewById(R.id.tvClientAddress);
            tvClientAddressDesc = itemView.findViewById(R.id.tvClientAddressDesc);
            if (arrayList.get(position).getAddressSub() != null && !arrayList.get(position).getAddressSub().equalsIgnoreCase("null")) {
                String strFirstMsg = "", strSecondMsg;
                try {
                    //Split first and second line of address to display on different lines in one tvView
                    String[] arrMain = arrayList.get(position).getAddressSub().split("->");
                    if (arrMain.length > 1) {
                        strFirstMsg = arrMain[0] + "\n";
                        strSecondMsg = arrMain[1];
                    } else {
                        strSecondMsg = arrMain[0];
                    }
                } catch (Exception e) {
                    // If splitting fails, the raw address text is shown unchanged.
                    strSecondMsg = arrayList.get(position).getAddressSub();
                }
                tvClientAddressDesc.setText(strFirstMsg + strSecondMsg);
                tvClientAddressDesc.setVisibility(View.VISIBLE);
            } else {
                tvClientAddressDesc.setVisibility(View.GONE);
            }
            tvClientAddress.setText(arrayList.get(position).getAddress());

            //Show discount when it is valid
            llView_discount = itemView.findViewById(R.id.llView_discount);
            txtDiscount = itemView.findViewById(R.id.txtDiscount);
            if (arrayList.get(position).getPriceDiscount() != null && !arrayList.get(position).getPriceDiscount().equalsIgnoreCase("null")) {
                llView_discount.setVisibility(View.VISIBLE);
                txtDiscount.setText(arrayList.get(position).getPriceDiscount() + " " + getString(R.string.nis));
            } else {
                llView_discount.setVisibility(View.GONE);
            }

            //Price
            tvPrice = itemView.findViewById(R.id.tvPrice);
            tvPrice.setText(arrayList.get(position).getPrice() + " " + getString(R.string.nis));


            //Client Call Icon
            ivClientCall = itemView.findViewById(R.id.ivClientCall);
            ivClientCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String clientPhoneNumber = arrayList.get(position).getClientPhoneNumber();
                    askPerAndCall(clientPhoneNumber);
                }
            });

            //get navigation service from sharedPreference
            final String lsNavigationService = SharedPreference
                    .getStringPref(CurrentOrderFragment.this.activity, SharedPreference.SELECTED_LOCATION_SERVICES);
            // The navigation service is read once, when the page is built. Any stored value other
            // than GOOGLE is treated as Waze, both for the icon and for the click action below.
            if (lsNavigationService.equalsIgnoreCase(Common.MAP_SERVICE.GOOGLE.toString())) {
                ivNavigation.setImageResource(R.drawable.icon_navigation_google);
            } else {
                ivNavigation.setImageResource(R.drawable.icon_navigation_waze);
            }

            ivNavigation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current coordinates are read from the fragment fields at click time, so
                    // the latest values stored there are used, not the ones present when the page
                    // was built.
                    String strCurrentLat_ = strCurrentLat;
                    String strCurrentLng_ = strCurrentLng;
                    String strDestinationLat_ = arrayList.get(position).getLatitude();
                    String strDestinationLng_ = arrayList.get(position).getLongitude();
                    if (lsNavigationService.equalsIgnoreCase(Common.MAP_SERVICE.GOOGLE.toString())) {
                        Common.onRedirectNavigation(getActivity(), strCurrentLat_, strCurrentLng_, strDestinationLat_, strDestinationLng_, Common.MAP_SERVICE.GOOGLE.toString());
                    } else {
                        Common.onRedirectNavigation(getActivity(), strCurrentLat_, strCurrentLng_, strDestinationLat_, strDestinationLng_, Common.MAP_SERVICE.WAZE.toString());
                    }
                }
            });

            // The page was already added to the container above; returning the same view as the
            // key is what isViewFromObject relies on.
            return itemView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Only a LinearLayout key is cleared and detached, so this depends on the root of
            // item_view_pager_current_order being a LinearLayout; any other root stays in the
            // container.
            if (object instanceof LinearLayout) {
                LinearLayout layout = (LinearLayout) object;
                layout.removeAllViews();
                container.removeView(layout);
            }
        }
    }



}
