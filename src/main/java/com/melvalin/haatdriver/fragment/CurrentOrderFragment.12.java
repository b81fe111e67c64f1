package com.melvalin.haatdriver.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.melvalin.haatdriver.R;
import com.melvalin.haatdriver.base.BaseFragment;
import com.melvalin.haatdriver.model.GetCurrentOrders;
import com.melvalin.haatdriver.model.Meals;
import com.melvalin.haatdriver.utils.Common;
import com.melvalin.haatdriver.utils.GpsStatusDetector;
import com.melvalin.haatdriver.utils.SharedPreference;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the driver's current orders, each with a nested list of restaurants. It also handles the
 * result of a route download from a directions response.
 */
public class CurrentOrderFragment extends BaseFragment implements OnMapReadyCallback, GpsStatusDetector.GpsStatusDetectorCallBack {
    private FragmentActivity activity;
    private String TAG = "CurrentOrderFra";
    private String strCurrentLat = "", strCurrentLng = "";
    private int navigationTemp = 1;
    private String ListModeDestLat = "";
    private String ListModeDestLng = "";

    private class DownloadTaskm extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... url) {
            // Starts as "" so that onPostExecute always receives a non-null string, even when
            // downloadUrlm throws.
            String data = "";
            try {
                data = downloadUrlm(url[0]);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("Taskm Result", result.toString());
            String status = null;
            try {
                // A failed download returns "", which is not JSON, so status stays null here and
                // neither branch below runs.
                status = new JSONObject(result).getString("status");
                Log.e("status", status);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Only "OK" goes on to draw the route through ParserTaskm. "ZERO_RESULTS" falls back
            // to centring on the driver. Any other status, or a body that was not JSON, does
            // nothing.
            if (status != null && status.equalsIgnoreCase("OK")) {
                try {

                    JSONObject obj = new JSONObject(result);

                    // Reads the first leg of the first route. A missing array or object throws
                    // JSONException, which is caught below, and ParserTaskm still runs on the same
                    // result.
                    JSONObject leg = obj.getJSONArray("routes").getJSONObject(0).getJSONArray("legs").getJSONObject(0);

                    leg.getJSONObject("distance").getString("text");
                    leg.getJSONObject("duration").getString("text");


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Invokes the thread for parsing the JSON data
                new ParserTaskm().execute(result);
            } else if (status != null && status.equalsIgnoreCase("ZERO_RESULTS")) {

                String strCurrentLatFor = "", strCurrentLngFor = "";
                // Uses Common.latLast/lngLast unless either is exactly "0.0", then falls back to
                // this fragment's strCurrentLat/strCurrentLng. The chosen pair must hold parseable
                // numbers, or parseDouble throws.
                if (!Common.latLast.equals("0.0") && !(Common.lngLast.equals("0.0"))) {
                    strCurrentLatFor = Common.latLast;
                    strCurrentLngFor = Common.lngLast;
                } else {
                    strCurrentLatFor = strCurrentLat;
                    strCurrentLngFor = strCurrentLng;
                }
                LatLng driver = new LatLng(Double.parseDouble(strCurrentLatFor),
                        Double.parseDouble(strCurrentLngFor));
                CurrentOrderFragment.this.ShowLocation(driver);
            }
        }

    }



    /**
     * Binds one order's restaurants (Meals) with call, navigate and share-location actions.
     */
    public class CurrentOrderRestaurantsAdapter extends RecyclerView.Adapter<CurrentOrderRestaurantsAdapter.ItemRowHolder> {
        private ArrayList<Meals> mArrayList;
        private Activity mContext;

        public CurrentOrderRestaurantsAdapter(Activity context, ArrayList<Meals> arrayList) {
            this.mArrayList = arrayList;
            this.mContext = context;
        }

        @Override
        public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_current_order_restaurant, null);
            return new ItemRowHolder(v);
        }

        @Override
        public void onBindViewHolder(ItemRowHolder itemRowHolder, int i) {
            // Captured for the click listeners below. They read mArrayList when tapped, not when
            // bound.
            final int position = i;
            itemRowHolder.tvRestaurantName.setText(mArrayList.get(position).getName());
            itemRowHolder.tvAddress.setText(mArrayList.get(position).getAddress());
            Common.logData(TAG, "ResName: " + mArrayList.get(position).getName());

            String strImage1 = "", strImage2 = "";
            // The value is split on '>'. Index 0 is loaded as the thumbnail and index 1 as the
            // full image. Both must be non-empty and not the literal "null", else the placeholder
            // is shown.
            String[] strSplitImage = mArrayList.get(position).getTopPriorityImage().split(">");


            if (strSplitImage.length > 1 && strSplitImage[0] != null && !(strSplitImage[0].isEmpty()) &&
                    !(strSplitImage[0].equalsIgnoreCase("null")) && strSplitImage[1] != null && !(strSplitImage[1].isEmpty()) &&
                    !(strSplitImage[1].equalsIgnoreCase("null"))) {
                strImage1 = Common.strImgServerPathGlide + strSplitImage[0];
                strImage2 = Common.strImgServerPathGlide + strSplitImage[1];

                Common.logData("ImageHome1", strImage1 + "");
                Common.logData("ImageHome2", strImage2 + "");
                // Glide is bound to the fragment's activity field, not mContext, and only starts
                // when Common.isValidContextForGlide accepts it.
                if (Common.isValidContextForGlide(activity)) {
                    Glide.with(activity)
                            .load(strImage2)
                            .centerCrop()
                            .thumbnail(Glide.with(activity).load(strImage1))
                            .centerCrop()
                            .placeholder(R.drawable.placeholder_img)
                            .centerCrop()
                            .into(itemRowHolder.ivRestaurantImage);
                }
            } else {
                if (Common.isValidContextForGlide(activity)) {
                    Glide.with(activity)
                            .load(R.drawable.placeholder_img)
                            .centerCrop()
                            .into(itemRowHolder.ivRestaurantImage);
                }
            }

            itemRowHolder.imgBtnCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String strPhoneNumber = mArrayList.get(position).getPhoneNumber();
                    CurrentOrderFragment.this.askPerAndCall(strPhoneNumber);
                }
            });

            // Read again on every bind. Only a case-insensitive match with GOOGLE shows the Google
            // icon; any other value, including an unset one, shows the Waze icon. The same value
            // is passed on when sharing.
            final String lsNavigationService = SharedPreference.getStringPref(activity, SharedPreference.SELECTED_LOCATION_SERVICES);

            if (lsNavigationService.equalsIgnoreCase(Common.MAP_SERVICE.GOOGLE.toString()))
                itemRowHolder.ivNavigation.setImageResource(R.drawable.icon_navigation_google);
            else
                itemRowHolder.ivNavigation.setImageResource(R.drawable.icon_navigation_waze);

            itemRowHolder.ivNavigation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The destination is handed over through fragment fields rather than as
                        // arguments. Each navigation or share tap overwrites them.
                        navigationTemp = 1;
                        ListModeDestLat = mArrayList.get(position).getLatitude();
                        ListModeDestLng = mArrayList.get(position).getLongitude();
                        askLocationPermission();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            itemRowHolder.ivShareLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This also overwrites the destination used by a later navigation tap.
                    ListModeDestLat = mArrayList.get(position).getLatitude();
                    ListModeDestLng = mArrayList.get(position).getLongitude();
                    Common.onShareLocationRestaurant(getActivity(), lsNavigationService, ListModeDestLat, ListModeDestLng,
                            mArrayList.get(position).getName() + " \n" + mArrayList.get(position).getAddress());
                }
            });

        }


        @Override
        public int getItemCount() {
            // The list passed to the constructor must not be null.
            return mArrayList.size();
        }

        public class ItemRowHolder extends RecyclerView.ViewHolder {
            private final ImageView imgBtnCall, ivNavigation, ivShareLocation, ivRestaurantImage;
            private final TextView tvRestaurantName;
            private final TextView tvAddress;

            public ItemRowHolder(View view) {
                super(view);
                this.tvRestaurantName = (TextView) view.findViewById(R.id.tvRestaurantName);
                this.tvAddress = (TextView) view.findViewById(R.id.tvAddress);
                this.imgBtnCall = (ImageView) view.findViewById(R.id.img_btn_call);
                this.ivNavigation = (ImageView) view.findViewById(R.id.ivNavigation);
                this.ivRestaurantImage = (ImageView) view.findViewById(R.id.ivRestaurantImage);
                this.ivShareLocation = (ImageView) view.findViewById(R.id.ivShareLocation);
            }

        }


    }

    /**
     * Binds the current orders list. It holds its own nested restaurants adapter and layout
     * manager.
     */
    public class CurrentOrderAdapter extends RecyclerView.Adapter<CurrentOrderAdapter.ItemRowHolder> {
        private Activity mContext;
        private ArrayList<GetCurrentOrders> mArrayList;
        private CurrentOrderRestaurantsAdapter currentOrderRestaurantsAdapter;
        private LinearLayoutManager llm;

        public CurrentOrderAdapter(Activity context, ArrayList<GetCurrentOrders> arrayList) {
            this.mContext = context;
            this.mArrayList = arrayList;
        }

        @Override
        public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_current_order, null);
            return new ItemRowHolder(v);
        }


    }
}
