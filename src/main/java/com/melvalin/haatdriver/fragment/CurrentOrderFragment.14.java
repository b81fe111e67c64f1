package com.melvalin.haatdriver.fragment;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.melvalin.haatdriver.R;
import com.melvalin.haatdriver.base.BaseFragment;
import com.melvalin.haatdriver.model.GetCurrentOrders;
import com.melvalin.haatdriver.model.Meals;
import com.melvalin.haatdriver.utils.Common;
import com.melvalin.haatdriver.utils.GpsStatusDetector;
import com.melvalin.haatdriver.utils.SharedPreference;
import com.ncorti.slidetoact.SlideToActView;
import java.util.ArrayList;

/**
 * Shows the driver's current orders. Each order can list several restaurants in its own nested
 * list.
 */
public class CurrentOrderFragment extends BaseFragment implements OnMapReadyCallback, GpsStatusDetector.GpsStatusDetectorCallBack {

    private FragmentActivity activity;

    CurrentOrderPagerRestaurantsAdapter currentOrderPagerRestaurantsAdapter;
    /**
     * Orders indexed by the position passed to each restaurants adapter. Each order's check flag
     * decides which detail layout is shown.
     */
    ArrayList<GetCurrentOrders> currentOrderList = new ArrayList<>();

    //Current Lat Lng
    private String strCurrentLat = "", strCurrentLng = "";

    /*Adapters*/
    public class CurrentOrderAdapter extends RecyclerView.Adapter<CurrentOrderAdapter.ItemRowHolder> {
        private ArrayList<GetCurrentOrders> mArrayList;

        @Override
        public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_current_order_active, null);
            return new ItemRowHolder(v);
        }

        @Override
        public void onBindViewHolder(ItemRowHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return mArrayList.size();
        }


        public class ItemRowHolder extends RecyclerView.ViewHolder {
            private final RecyclerView rvCurrentOrderRestaurant;
            private final TextView tvOrderIsReady, tvFromNow;
            private final ImageView ivCall, ivNavigation, ivMoney, ivCreditCard, ivPayPal, ivRefund, ivClientProfile,
                    ivShareLocation,ivLocations,ivCalculator,ivCalls,ivNotification;
            private final Chronometer chronometerFromNow;
            private final LinearLayout llView_discount,llDriverArriveRestaurant,llAssignOtherDriver,llSeeOrderDetails;
            private final View llFrameBlink,viewClientAddDesc;
            private final TextView txtDiscount,tvOrderReady,tvPayInRestaurant,tvClientName,tvClientAddress,tvPrice;
            private final SlideToActView SlideToActViewPickup;
            private final TextView tvResPrice,tvClientAddressDesc,tvDeliveryPrice,tvGetFromClient,tvOrderId;

            public ItemRowHolder(View itemView) {
                super(itemView);
                tvOrderId = (TextView) itemView.findViewById(R.id.tvOrderId);
                tvClientName = (TextView) itemView.findViewById(R.id.tvClientName);
                tvClientAddress = (TextView) itemView.findViewById(R.id.tvClientAddress);
                tvClientAddressDesc = (TextView) itemView.findViewById(R.id.tvClientAddressDesc);
                viewClientAddDesc = (View) itemView.findViewById(R.id.viewClientAddDesc);
                ivCall = (ImageView) itemView.findViewById(R.id.ivCall);
                tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
                llView_discount = (LinearLayout) itemView.findViewById(R.id.llView_discount);
                txtDiscount = (TextView) itemView.findViewById(R.id.txtDiscount);
                SlideToActViewPickup = (SlideToActView) itemView.findViewById(R.id.SlideToActViewPickup);
                llDriverArriveRestaurant = (LinearLayout) itemView.findViewById(R.id.llDriverArriveRestaurant);
                llAssignOtherDriver = (LinearLayout) itemView.findViewById(R.id.llAssignOtherDriver);
                llSeeOrderDetails = (LinearLayout) itemView.findViewById(R.id.llSeeOrderDetails);
                tvOrderIsReady = (TextView) itemView.findViewById(R.id.tvOrderIsReady);
                rvCurrentOrderRestaurant = (RecyclerView) itemView.findViewById(R.id.rvCurrentOrderRestaurant);
                ivNavigation = (ImageView) itemView.findViewById(R.id.ivNavigation);
                tvDeliveryPrice = (TextView) itemView.findViewById(R.id.tvDeliveryPrice);
                tvResPrice = (TextView) itemView.findViewById(R.id.tvResPrice);
                ivClientProfile = (ImageView) itemView.findViewById(R.id.ivClientProfile);
                ivMoney = (ImageView) itemView.findViewById(R.id.ivMoney);
                ivCreditCard = (ImageView) itemView.findViewById(R.id.ivCreditCard);
                ivPayPal = (ImageView) itemView.findViewById(R.id.ivPayPal);
                ivRefund = (ImageView) itemView.findViewById(R.id.ivRefund);
                tvOrderReady = (TextView) itemView.findViewById(R.id.tvOrderReady);
                chronometerFromNow = (Chronometer) itemView.findViewById(R.id.chronometerFromNow);
                tvFromNow = (TextView) itemView.findViewById(R.id.tvFromNow);
                llFrameBlink = (View) itemView.findViewById(R.id.llFrameBlink);
                ivShareLocation = (ImageView) itemView.findViewById(R.id.ivShareLocation);

                ivLocations = (ImageView) itemView.findViewById(R.id.ivLocations);
                ivCalculator = (ImageView) itemView.findViewById(R.id.ivCalculator);
                ivCalls = (ImageView) itemView.findViewById(R.id.ivCalls);

                ivNotification = (ImageView) itemView.findViewById(R.id.ivNotification);
                tvPayInRestaurant = (TextView) itemView.findViewById(R.id.tvPayInRestaurant);
                tvGetFromClient = (TextView) itemView.findViewById(R.id.tvGetFromClient);

            }
        }
    }


    /**
     * Lists the restaurants (meals) of one order. Tapping a row switches that order between its
     * short and full detail layouts.
     */
    public class CurrentOrderPagerRestaurantsAdapter extends RecyclerView.Adapter<CurrentOrderPagerRestaurantsAdapter.ItemRowHolder> {

        private Context mContext;
        private ArrayList<Meals> mArrayList;
        private int position;
        private RelativeLayout rlOrderShortDetail;
        private RelativeLayout rlOrderFullDetail;

        /**
         * "position" is the order's index in currentOrderList, not a meal index. The two layouts
         * belong to that order's row and are toggled by row clicks.
         */
        public CurrentOrderPagerRestaurantsAdapter(Context context, ArrayList<Meals> arrayList, int position,
                RelativeLayout rlOrderShortDetail, RelativeLayout rlOrderFullDetail) {
            mContext = context;
            mArrayList = arrayList;
            this.position = position;
            this.rlOrderShortDetail = rlOrderShortDetail;
            this.rlOrderFullDetail = rlOrderFullDetail;
        }

        @Override
        public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_view_pager_current_order_restaurant, null);
            return new ItemRowHolder(v);
        }

        @Override
        public void onBindViewHolder(ItemRowHolder holder, int position) {

            holder.tvRestaurantName.setText(mArrayList.get(position).getName());
            holder.tvAddress.setText(mArrayList.get(position).getAddress());

            String img1 = mArrayList.get(position).getTopPriorityImage();
            // The image value packs two paths joined by ">", e.g. "a.jpg>b.jpg" gives "a.jpg" as
            // the thumbnail and "b.jpg" as the main image. The value must not be null, since split
            // is called on it directly.
            String[] imgParts = img1.split(">");

            //Set First Logo
            if (imgParts.length > 1 && imgParts[0] != null && !imgParts[0].isEmpty() && !imgParts[0].equalsIgnoreCase("null") && imgParts[1] != null && !imgParts[1].isEmpty() && !imgParts[1].equalsIgnoreCase("null")) {

                String strOnlyImage1 = Common.strImgServerPathGlide + imgParts[0];
                String strOnlyImage2 = Common.strImgServerPathGlide + imgParts[1];

                Common.logData("ImageHome1", "" + strOnlyImage1);
                Common.logData("ImageHome2", "" + strOnlyImage2);

                // When this check fails, no load is started, so a recycled row keeps whatever
                // image it showed before.
                if (Common.isValidContextForGlide(activity)) {
                    // The second path is the main image and the first is loaded as its thumbnail,
                    // so the thumbnail shows while the main image loads. The placeholder covers
                    // the time before either arrives.
                    Glide.with(activity).load(strOnlyImage2)
                            .centerCrop()
                            .thumbnail(Glide.with(activity).load(strOnlyImage1))
                            .centerCrop()
                            .placeholder(R.drawable.placeholder_img)
                            .centerCrop()
                            .into(holder.ivRestaurantImage);
                }
            } else {
                //NO Logo
                if (Common.isValidContextForGlide(activity)) {
                    Glide.with(activity).load(R.drawable.placeholder_img)
                            .centerCrop()
                            .into(holder.ivRestaurantImage);
                }
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Toggles the order this adapter was built for, not the tapped meal row. The
                    // qualified field is needed because the bind parameter "position" shadows it
                    // and indexes mArrayList instead. A checked order shows the short detail
                    // layout; an unchecked one shows the full layout.
                    if (currentOrderList.get(CurrentOrderPagerRestaurantsAdapter.this.position).isCheck()) {
                        currentOrderList.get(CurrentOrderPagerRestaurantsAdapter.this.position).setCheck(false);
                        rlOrderShortDetail.setVisibility(View.GONE);
                        rlOrderFullDetail.setVisibility(View.VISIBLE);

                    } else {
                        currentOrderList.get(CurrentOrderPagerRestaurantsAdapter.this.position).setCheck(true);
                        rlOrderFullDetail.setVisibility(View.GONE);
                        rlOrderShortDetail.setVisibility(View.VISIBLE);
                    }

                    // Refreshes the adapter held in the fragment field, which must be set before
                    // any row can be clicked.
                    currentOrderPagerRestaurantsAdapter.notifyDataSetChanged();

                }
            });


            holder.ivCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the meal index captured when this row was bound.
                    String phoneNumber = mArrayList.get(position).getPhoneNumber();
                    askPerAndCall(phoneNumber);
                }
            });

            // Any stored value other than the Google service name, compared case-insensitively,
            // gets the Waze icon. That includes a value that was never set, provided the
            // preference read returns a non-null string.
            if (SharedPreference.getStringPref(activity, SharedPreference.SELECTED_LOCATION_SERVICES).equalsIgnoreCase(Common.MAP_SERVICE.GOOGLE.toString())) {
                holder.ivNavigation.setImageResource(R.drawable.icon_navigation_google);
            } else {
                holder.ivNavigation.setImageResource(R.drawable.icon_navigation_waze);
            }

            holder.ivNavigation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The origin is the fragment's last known position. It stays an empty string
                    // until a location has been stored.
                    String originLat = strCurrentLat;
                    String originLng = strCurrentLng;
                    String destinationLat = mArrayList.get(position).getLatitude();
                    String destinationLng = mArrayList.get(position).getLongitude();
                    // The preference is read again at click time, so a change made after binding
                    // picks the new service even if the icon still shows the old one.
                    if (SharedPreference.getStringPref(activity, SharedPreference.SELECTED_LOCATION_SERVICES).equalsIgnoreCase(Common.MAP_SERVICE.GOOGLE.toString())) {
                        Common.onRedirectNavigation(getActivity(), originLat, originLng, destinationLat, destinationLng, Common.MAP_SERVICE.GOOGLE.toString());
                    } else {
                        Common.onRedirectNavigation(getActivity(), originLat, originLng, destinationLat, destinationLng, Common.MAP_SERVICE.WAZE.toString());
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return mArrayList.size();
        }


        public class ItemRowHolder extends RecyclerView.ViewHolder {

            private TextView tvRestaurantName, tvAddress;

            private ImageView ivRestaurantImage, ivCall, ivNavigation;

            public ItemRowHolder(View itemView) {
                super(itemView);
                tvRestaurantName = (TextView) itemView.findViewById(R.id.tvRestaurantName);
                tvAddress = (TextView) itemView.findViewById(R.id.tvAddress);
                ivRestaurantImage = (ImageView) itemView.findViewById(R.id.ivRestaurantImage);
                ivCall = (ImageView) itemView.findViewById(R.id.ivCall);
                ivNavigation = (ImageView) itemView.findViewById(R.id.ivNavigation);
            }
        }
    }

}
