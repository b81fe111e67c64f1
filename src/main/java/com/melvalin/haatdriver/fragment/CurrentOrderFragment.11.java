package com.melvalin.haatdriver.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.melvalin.haatdriver.R;
import com.melvalin.haatdriver.base.BaseFragment;
import com.melvalin.haatdriver.model.DriverNewAssign;
import com.melvalin.haatdriver.model.MealContents;
import com.melvalin.haatdriver.model.Meals;
import com.melvalin.haatdriver.utils.Common;
import com.melvalin.haatdriver.utils.DirectionsJSONParser;
import com.melvalin.haatdriver.utils.GpsStatusDetector;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;

/**
 * Fragment for the current order screen. It receives map-ready and GPS-status callbacks and draws
 * the fetched route on the map.
 */
public class CurrentOrderFragment extends BaseFragment implements OnMapReadyCallback,
        GpsStatusDetector.GpsStatusDetectorCallBack {

    private FragmentActivity activity;
    /**
     * Stays null until the map is ready. Route results that arrive before then are parsed but not
     * drawn.
     */
    GoogleMap map;

    /**
     * Only one route polyline is kept. The first result adds it, and later results replace its
     * points instead of adding more lines.
     */
    private Polyline polylineFinal;

    @Override
    protected int setFragmentLayout() {
        return R.layout.fragment_current_order;
    }

    /**
     * Lists the ordered meals. A deal row shows its contained meals in a nested list, and any
     * other row shows its meal contents as text.
     */
    private class MealsAdapter extends RecyclerView.Adapter<MealsAdapter.ItemRowHolder> {

        private ArrayList<Meals> dataListSubItems;
        private Activity mContextSubRes;

        public MealsAdapter(Activity mContext, ArrayList<Meals> dataList) {
            this.dataListSubItems = dataList;
            this.mContextSubRes = mContext;
        }

        @Override
        public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_meals, null);
            ItemRowHolder mh = new ItemRowHolder(v);
            return mh;
        }

        @Override
        public void onBindViewHolder(final ItemRowHolder holder, final int pos) {

            holder.tvOrderFoodName.setText(dataListSubItems.get(pos).getNameMeals());

            holder.tvOrderFoodQty.setText(getString(R.string.qty) + dataListSubItems.get(pos).getQuantity());

            // Both image paths must be non-null, non-empty and not the literal text "null". The
            // large image then loads with the small one as its thumbnail. If either fails the
            // check, the placeholder is shown.
            if (dataListSubItems.get(pos).getMealLargeImage() != null && !dataListSubItems.get(pos).getMealLargeImage().isEmpty() && !dataListSubItems.get(pos).getMealLargeImage().equalsIgnoreCase("null") && dataListSubItems.get(pos).getMealSmallImage() != null && !dataListSubItems.get(pos).getMealSmallImage().isEmpty() && !dataListSubItems.get(pos).getMealSmallImage().equalsIgnoreCase("null")) {

                // Glide is only called when Common.isValidContextForGlide accepts the context.
                // Otherwise the image view keeps whatever it showed before.
                if (Common.isValidContextForGlide(mContextSubRes)){

                    Glide.with(mContextSubRes)
                            .load(Common.strImgServerPathGlide + dataListSubItems.get(pos).getMealLargeImage())
                            .thumbnail(Glide.with(mContextSubRes).load(Common.strImgServerPathGlide +dataListSubItems.get(pos).getMealSmallImage()))
                            .placeholder(R.drawable.place_holder_square)
                            .into(holder.ivOrderFood);
                }

            } else {

                if (Common.isValidContextForGlide(mContextSubRes)) {
                    Glide.with(mContextSubRes)
                            .load(R.drawable.place_holder_square)
                            .placeholder(R.drawable.place_holder_square)
                            .into(holder.ivOrderFood);
                }
            }

            // Rows are recycled, so every deal-only view and the description are reset here.
            // Without the reset, a plain meal bound into a former deal row would keep the deal
            // border, icon and nested list.
            holder.tvOrderFoodDescription.setVisibility(View.GONE);
            holder.recycleViewDealMeals.setVisibility(View.GONE);
            holder.imgDealView.setVisibility(View.GONE);

            holder.rlViewDealBg.setBackgroundColor(mContextSubRes.getResources().getColor(R.color.white));

            if(dataListSubItems.get(pos).isDealOrders()){
                holder.rlViewDealBg.setBackground(mContextSubRes.getResources().getDrawable(R.drawable.bg_color_primary_deals_stroke_radius));
                holder.imgDealView.setVisibility(View.VISIBLE);
                holder.recycleViewDealMeals.setVisibility(View.VISIBLE);

                // A one-column vertical grid acts as a plain list. It is built from the fragment's
                // activity, not the adapter's context.
                GridLayoutManager gridLayoutManagerResturants = new GridLayoutManager(activity, 1,GridLayoutManager.VERTICAL,false);

                holder.recycleViewDealMeals.setLayoutManager(gridLayoutManagerResturants);

                // A new adapter is created on every bind, so the nested list always shows this
                // row's deals.
                DealMealsAdapter orderedMealsAdapter = new DealMealsAdapter(mContextSubRes, dataListSubItems.get(pos).getArrayDeals());
                holder.recycleViewDealMeals.setAdapter(orderedMealsAdapter);
                // Nested scrolling is off so the inner list scrolls with the outer one and does
                // not take the gesture itself.
                holder.recycleViewDealMeals.setNestedScrollingEnabled(false);
            }else {

                // With no contents, the description stays hidden from the reset above.
                if (dataListSubItems.get(pos).getMealContents() != null && dataListSubItems.get(pos).getMealContents().size() != 0) {
                    String mealContext = "";

                    // Contents are joined one per line in list order. For example, two items give
                    // "A<addon>\nB<addon>", where <addon> is whatever Common.getAddonsTypeText
                    // returns for that item's type and pizza flag.
                    for (int i = 0; i < dataListSubItems.get(pos).getMealContents().size(); i++) {

                        String multiplyNumberText = "";

                        // The quantity suffix is added only when the content type is 2 and the
                        // quantity is above 1. With qty 3 the suffix is " (" + the qty label +
                        // "3)". With qty 1 nothing is added.
                        if (dataListSubItems.get(pos).getMealContents().get(i).getMealContentType() == 2 && dataListSubItems.get(pos).getMealContents().get(i).getQty() > 1) {
                            multiplyNumberText = " (" + mContextSubRes.getString(R.string.qty) + dataListSubItems.get(pos).getMealContents().get(i).getQty() + ")";
                        }

                        if (mealContext.isEmpty()) {
                            mealContext = dataListSubItems.get(pos).getMealContents().get(i).getName() + Common.getAddonsTypeText(dataListSubItems.get(pos).getMealContents().get(i).getType(), dataListSubItems.get(pos).isPizza(), mContextSubRes) + multiplyNumberText;
                        } else {
                            mealContext += "\n" + dataListSubItems.get(pos).getMealContents().get(i).getName() + Common.getAddonsTypeText(dataListSubItems.get(pos).getMealContents().get(i).getType(), dataListSubItems.get(pos).isPizza(), mContextSubRes) + multiplyNumberText;
                        }
                    }
                    holder.tvOrderFoodDescription.setText(mealContext);
                    holder.tvOrderFoodDescription.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the adapter shows no rows and never touches the
            // list.
            return (null != dataListSubItems ? dataListSubItems.size() : 0);
        }


        //DEALS ADAPTER

        private class DealMealsAdapter extends RecyclerView.Adapter<DealMealsAdapter.ItemRowHolder> {

            private ArrayList<Meals> dataListSubItems;
            private Activity mContextSubRes;

            public DealMealsAdapter(Activity mContext, ArrayList<Meals> dataList) {
                this.dataListSubItems = dataList;
                this.mContextSubRes = mContext;
            }

            @Override
            public DealMealsAdapter.ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_deal_meals, null);
                DealMealsAdapter.ItemRowHolder mh = new DealMealsAdapter.ItemRowHolder(v);
                return mh;
            }

            @Override
            public void onBindViewHolder(final DealMealsAdapter.ItemRowHolder holder, final int pos) {

                holder.tvOrderFoodName.setText(dataListSubItems.get(pos).getNameMeals());

                holder.tvOrderFoodQty.setText(getString(R.string.qty) + dataListSubItems.get(pos).getQuantity());

                if (dataListSubItems.get(pos).getMealLargeImage() != null && !dataListSubItems.get(pos).getMealLargeImage().isEmpty() && !dataListSubItems.get(pos).getMealLargeImage().equalsIgnoreCase("null") && dataListSubItems.get(pos).getMealSmallImage() != null && !dataListSubItems.get(pos).getMealSmallImage().isEmpty() && !dataListSubItems.get(pos).getMealSmallImage().equalsIgnoreCase("null")) {

                    if (Common.isValidContextForGlide(mContextSubRes)){

                        Glide.with(mContextSubRes)
                                .load(Common.strImgServerPathGlide + dataListSubItems.get(pos).getMealLargeImage())
                                .thumbnail(Glide.with(mContextSubRes).load(Common.strImgServerPathGlide +dataListSubItems.get(pos).getMealSmallImage()))
                                .placeholder(R.drawable.place_holder_square)
                                .into(holder.ivOrderFood);
                    }

                } else {

                    if (Common.isValidContextForGlide(mContextSubRes)) {
                        Glide.with(mContextSubRes)
                                .load(R.drawable.place_holder_square)
                                .placeholder(R.drawable.place_holder_square)
                                .into(holder.ivOrderFood);
                    }
                }


                if (dataListSubItems.get(pos).getMealContents() != null && dataListSubItems.get(pos).getMealContents().size() != 0) {
                    String mealContext = "";

                    for (int i = 0; i < dataListSubItems.get(pos).getMealContents().size(); i++) {

                        String multiplyNumberText = "";

                        if(dataListSubItems.get(pos).getMealContents().get(i).getMealContentType() == 2 && dataListSubItems.get(pos).getMealContents().get(i).getQty() > 1){
                            multiplyNumberText = " (" +  mContextSubRes.getString(R.string.qty) + dataListSubItems.get(pos).getMealContents().get(i).getQty() + ")";
                        }

                        if (mealContext.isEmpty()) {
                            mealContext = dataListSubItems.get(pos).getMealContents().get(i).getName() + Common.getAddonsTypeText(dataListSubItems.get(pos).getMealContents().get(i).getType(),dataListSubItems.get(pos).isPizza(),mContextSubRes) + multiplyNumberText;
                        } else {
                            mealContext += "\n" + dataListSubItems.get(pos).getMealContents().get(i).getName() + Common.getAddonsTypeText(dataListSubItems.get(pos).getMealContents().get(i).getType(),dataListSubItems.get(pos).isPizza(),mContextSubRes) + multiplyNumberText;
                        }
                    }
                    holder.tvOrderFoodDescription.setText(mealContext);
                    holder.tvOrderFoodDescription.setVisibility(View.VISIBLE);
                }else{
                    holder.tvOrderFoodDescription.setVisibility(View.GONE);
                }

            }


            @Override
            public int getItemCount() {
                return (null != dataListSubItems ? dataListSubItems.size() : 0);
            }

            public class ItemRowHolder extends RecyclerView.ViewHolder {

                private TextView tvOrderFoodName;
                private TextView tvOrderFoodDescription;
                private TextView tvOrderFoodQty;
                private ImageView ivOrderFood;
                private LinearLayout llRow;

                public ItemRowHolder(View view) {
                    super(view);

                    tvOrderFoodName = view.findViewById(R.id.tvOrderFoodName);
                    tvOrderFoodDescription = view.findViewById(R.id.tvOrderFoodDescription);
                    tvOrderFoodQty = view.findViewById(R.id.tvOrderFoodQty);
                    ivOrderFood = view.findViewById(R.id.ivOrderFood);
                    llRow = view.findViewById(R.id.llRow);
                }

            }

        }
        //DEALS ADAPTER

        public class ItemRowHolder extends RecyclerView.ViewHolder {

            private TextView tvOrderFoodName;
            private TextView tvOrderFoodDescription;
            private TextView tvOrderFoodQty;
            private ImageView ivOrderFood;
            private RecyclerView recycleViewDealMeals;
            private RelativeLayout rlViewDealBg;
            private ImageView imgDealView;
            private LinearLayout llRow;

            public ItemRowHolder(View view) {
                super(view);

                tvOrderFoodName = view.findViewById(R.id.tvOrderFoodName);
                tvOrderFoodDescription = view.findViewById(R.id.tvOrderFoodDescription);
                tvOrderFoodQty = view.findViewById(R.id.tvOrderFoodQty);
                ivOrderFood = view.findViewById(R.id.ivOrderFood);
                recycleViewDealMeals = (RecyclerView)itemView.findViewById(R.id.recycleViewDealMeals);
                rlViewDealBg = (RelativeLayout)itemView.findViewById(R.id.rlViewDealBg);
                imgDealView = (ImageView)itemView.findViewById(R.id.imgDealView);
                llRow = view.findViewById(R.id.llRow);
            }

        }

    }

    /**
     * Lists drivers that can be picked. At most one row shows the check mark.
     */
    private class DriverAssignAdapter extends RecyclerView.Adapter<DriverAssignAdapter.ItemRowHolder> {

        private ArrayList<DriverNewAssign> dataListSubItems;
        private Activity mContextSubRes;

        public DriverAssignAdapter(Activity mContext, ArrayList<DriverNewAssign> dataList) {
            this.dataListSubItems = dataList;
            this.mContextSubRes = mContext;
        }

        @Override
        public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_driver_assign, null);
            ItemRowHolder mh = new ItemRowHolder(v);
            return mh;
        }

        @Override
        public void onBindViewHolder(final ItemRowHolder holder, final int pos) {

            holder.txtDriverName.setText(dataListSubItems.get(pos).getName());

            if(dataListSubItems.get(pos).isCheck()){
                holder.imgDriverCheck.setVisibility(View.VISIBLE);
            }else{
                holder.imgDriverCheck.setVisibility(View.GONE);
            }

            // The small and server image paths must both pass the same null, empty and "null"
            // checks. Otherwise the user placeholder is shown.
            if (dataListSubItems.get(pos).getSmallImageUrl() != null && !dataListSubItems.get(pos).getSmallImageUrl().isEmpty() && !dataListSubItems.get(pos).getSmallImageUrl().equalsIgnoreCase("null") && dataListSubItems.get(pos).getServerImageUrl() != null && !dataListSubItems.get(pos).getServerImageUrl().isEmpty() && !dataListSubItems.get(pos).getServerImageUrl().equalsIgnoreCase("null")) {

                String strUserSmallImage = Common.strImgServerPathGlide + dataListSubItems.get(pos).getSmallImageUrl();
                String strUserLargeImage = Common.strImgServerPathGlide + dataListSubItems.get(pos).getServerImageUrl();

                if (Common.isValidContextForGlide(mContextSubRes)) {

                    Glide.with(mContextSubRes).
                            load(strUserLargeImage).
                            centerCrop().
                            thumbnail(Glide.with(mContextSubRes).load(strUserSmallImage)).
                            centerCrop().
                            placeholder(R.drawable.user_placeholder_img).
                            centerCrop().
                            into(holder.imgDriver);
                }

            } else {

                if (Common.isValidContextForGlide(mContextSubRes)) {

                    Glide.with(mContextSubRes).
                            load(R.drawable.user_placeholder_img).
                            centerCrop().
                            into(holder.imgDriver);
                }
            }

            // Clicking a row makes it the only checked driver. Every other entry is cleared, and
            // the whole list is redrawn so the old check mark disappears. The position used is the
            // one captured when the row was bound.
            holder.llRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int i=0;i<dataListSubItems.size();i++) {
                        if (pos != i) {
                            dataListSubItems.get(i).setCheck(false);
                        } else {
                            dataListSubItems.get(i).setCheck(true);
                        }
                    }
                    notifyDataSetChanged();
                }
            });



        }

        @Override
        public int getItemCount() {
            return (null != dataListSubItems ? dataListSubItems.size() : 0);
        }

        public class ItemRowHolder extends RecyclerView.ViewHolder {

            private ImageView imgDriver;
            private TextView txtDriverName;
            private ImageView imgDriverCheck;
            private LinearLayout llRow;

            public ItemRowHolder(View view) {
                super(view);
                imgDriver = view.findViewById(R.id.imgDriver);
                txtDriverName = view.findViewById(R.id.txtDriverName);
                imgDriverCheck = view.findViewById(R.id.imgDriverCheck);
                llRow = view.findViewById(R.id.llRow);
            }
        }
    }

    /**
     * Parses a directions JSON response off the UI thread and draws the route on the map.
     */
    private class ParserTaskm extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {

        // Parsing the data in non-ui thread
        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {

            JSONObject jObject;
            List<List<HashMap<String, String>>> routes = null;

            try {
                // Only the first argument is read. Any parse error is printed and leaves routes
                // null, which onPostExecute treats as nothing to draw.
                jObject = new JSONObject(jsonData[0]);
                DirectionsJSONParser parser = new DirectionsJSONParser();

                // Starts parsing data
                routes = parser.parse(jObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return routes;
        }

        // Executes in UI thread, after the parsing process
        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            // Parsing failed
            if (result == null) {
                return;
            }
            PolylineOptions lineOptions = null;
            // Traversing through all the routes
            ArrayList<LatLng> points = null;
            // points and lineOptions are rebuilt for every route, so only the last route survives
            // the loop. An empty result leaves lineOptions null, and nothing is drawn.
            for (int i = 0; i < result.size(); i++) {
                points = new ArrayList<LatLng>();
                lineOptions = new PolylineOptions();
                // Fetching i-th route
                List<HashMap<String, String>> path = result.get(i);
                // Fetching all the points in i-th route
                for (int j = 0; j < path.size(); j++) {
                    HashMap<String, String> point = path.get(j);
                    // Each point map must hold "lat" and "lng" as decimal strings. parseDouble
                    // throws on a missing or malformed value, and this loop is outside the try
                    // below.
                    double lat = Double.parseDouble(point.get("lat"));
                    double lng = Double.parseDouble(point.get("lng"));

                    LatLng position = new LatLng(lat, lng);
                    points.add(position);
                }
                // Adding all the points in the route to LineOptions
                lineOptions.addAll(points);
                lineOptions.width(10);
                lineOptions.color(R.color.blue);
            }

            // Drawing polyline in the Google Map for the last route
            if (map != null) {
                // The polyline is added once. Later results only swap its points, so the width and
                // color set on later lineOptions are not applied to it.
                if (lineOptions != null) {

                    try {
                        if (polylineFinal == null) {
                            polylineFinal = map.addPolyline(lineOptions);
                        } else
                            polylineFinal.setPoints(points);

                        // The first point of the drawn route is passed to ShowLocation. If the
                        // last route has no points, get(0) throws after the polyline update, and
                        // the catch below swallows it.
                        LatLng latLng = new LatLng(points.get(0).latitude,points.get(0).longitude);
                        ShowLocation(latLng);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
    }



}
