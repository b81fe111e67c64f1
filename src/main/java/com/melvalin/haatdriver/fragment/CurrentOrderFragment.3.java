package com.melvalin.haatdriver.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.melvalin.haatdriver.R;
import com.melvalin.haatdriver.base.BaseFragment;
import com.melvalin.haatdriver.model.GetCurrentOrders;
import com.melvalin.haatdriver.utils.Common;
import com.melvalin.haatdriver.utils.GpsStatusDetector;
import com.melvalin.haatdriver.utils.SharedPreference;
import com.melvalin.haatdriver.widget.DynamicHeightViewPager;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Shows the driver's current orders one per page in a pager, with a map of the driver's position
 * and the selected order's customer. Orders are fetched page by page and shown in reverse order
 * when the language is not English.
 */
public class CurrentOrderFragment extends BaseFragment implements OnMapReadyCallback, GpsStatusDetector.GpsStatusDetectorCallBack {

    GoogleMap map;
    @BindView(R.id.viewPagerCurrentOrder)
    DynamicHeightViewPager viewPagerCurrentOrder;
    ArrayList<GetCurrentOrders> currentOrderList = new ArrayList<>();
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.tvOutOfOrder)
    TextView tvOutOfOrder;
    @BindView(R.id.ivPrevious)
    ImageView ivPrevious;
    @BindView(R.id.ivNext)
    ImageView ivNext;
    int userTempPosition;
    private int restaurantMarkerPos, restaurantSize;
    /**
     * Index into currentOrderList as it is currently ordered, which is reversed for non-English
     * layouts.
     */
    private int listPosition = 0;
    private String TAG = "CurrentOrderFra";
    private String strCurrentLat = "";
    private String strCurrentLng = "";
    private FragmentActivity activity;

    PageAdapter adapter;

    private Polyline polylineFinal;
    private Marker driverMarker;
    private LatLngBounds.Builder latLngBuilder;

    /**
     * Once the last page has been fetched, no more page requests are made when paging near the
     * end.
     */
    private boolean isLastPage = false;
    private int currentPage = 1;
    public static int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE1 = 23231;
    int orderReverse=1;

    private void showSettingsDialogLocation1(final int fineLocationRequestCode, boolean IS_FROM_TXT_BTN_LOCATION_PERMISSION) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        builder.setTitle(getString(R.string.update_location_settings));
        builder.setMessage(getString(R.string.update_location_settings_sub));
        builder.setPositiveButton(getString(R.string.go_to_settings), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int locationState;
                dialog.cancel();
                // Background location is only a separate permission from Android 10 (Q); on older
                // versions it is treated as granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    locationState = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                } else {
                    locationState = PackageManager.PERMISSION_GRANTED;
                }
                // Unless background location is denied, the runtime prompt is shown; once it is
                // denied, the driver is sent to the app's system settings page instead.
                if (locationState != PackageManager.PERMISSION_DENIED) {
                    requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                            fineLocationRequestCode);
                } else {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                    intent.setData(uri);
                    startActivityForResult(intent, ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE1);
                }
            }
        });
        builder.setNegativeButton(getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        // Set after show() so the dialog's default width does not override the full width layout.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @SuppressLint("MissingPermission")
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        // The two settings screens use different request codes, 102 here and
        // ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE1 above, so their results can be told
        // apart.
        startActivityForResult(intent, 102);
    }

    private void setMapModePager() {
        setPagerAdapter();
    }

    /**
     * Rebuilds the adapter on every call and resets the arrows, the counter, the page listener and
     * the status button for listPosition.
     */
    private void setPagerAdapter() {
        if (isAdded()) {

            // Listeners are cleared only once an adapter exists, so repeated calls do not stack
            // page change listeners.
            if (adapter != null) {
                viewPagerCurrentOrder.clearOnPageChangeListeners();
            }

            if (SharedPreference.getStringPref(activity, SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(getActivity().getResources().getString(R.string.language_english))) {
                if (listPosition == currentOrderList.size() - 1) {
                    ivNext.setVisibility(View.GONE);
                } else {
                    ivNext.setVisibility(View.VISIBLE);
                }
                if (listPosition <= 0) {
                    ivPrevious.setVisibility(View.GONE);
                } else {
                    ivPrevious.setVisibility(View.VISIBLE);
                }

                tvOutOfOrder.setText((listPosition + 1) + " out of " + currentOrderList.size());
                Common.logData(TAG, "Refresh::2>>> Set ViewPager");
                adapter = new PageAdapter(activity, currentOrderList);
                viewPagerCurrentOrder.setAdapter(adapter);
                viewPagerCurrentOrder.setCurrentItem(listPosition);
            } else {
                // Non-English layouts show the orders in reverse order
                if (listPosition == currentOrderList.size() - 1) {
                    ivPrevious.setVisibility(View.GONE);
                } else {
                    ivPrevious.setVisibility(View.VISIBLE);

                }
                if (listPosition <= 0) {
                    ivNext.setVisibility(View.GONE);
                } else {
                    ivNext.setVisibility(View.VISIBLE);

                }
                tvOutOfOrder.setText((listPosition + 1) + " \ufee3\u0646 " + currentOrderList.size());
                // Positions are mirrored before the list is reversed so the same order stays
                // selected: with 5 orders, index 1 becomes 5 - (1 + 1) = 3. The counter text above
                // still uses the unmirrored index.
                int mListPostion =currentOrderList.size()-(listPosition+1);
                listPosition=mListPostion;
                // Reverses currentOrderList in place, so every index held elsewhere refers to the
                // reversed order from here on.
                Collections.reverse(currentOrderList);
                adapter = new PageAdapter(activity, currentOrderList);
                viewPagerCurrentOrder.setAdapter(adapter);
                viewPagerCurrentOrder.setCurrentItem(listPosition);
            }
            viewPagerCurrentOrder.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The listener can fire after the fragment is detached, when activity
                    // resources and views are no longer usable.
                    if (!isAdded()) {
                        return;
                    }
                    // listPosition follows the pager, so in non-English layouts it indexes the
                    // reversed list.
                    listPosition = position;
                    if (position == 0) {
                        ivPrevious.setVisibility(View.GONE);
                    } else {
                        ivPrevious.setVisibility(View.VISIBLE);
                    }
                    if (position == currentOrderList.size() - 1) {
                        ivNext.setVisibility(View.GONE);
                    } else {
                        ivNext.setVisibility(View.VISIBLE);
                    }

                    Log.e(TAG, "------setMap(position)-----addOnPageChangeListener---------------------------" + position + " Id : " + currentOrderList.get(position).getId());

                    setTimer(position);

                    int arraySize = currentOrderList.size();

                    if(SharedPreference.getStringPref(activity, SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(activity.getResources().getString(R.string.language_english))) {
                        tvOutOfOrder.setText((position + 1) + " out of " + arraySize);


                        if (!isLastPage) {
                            // The next page is requested when the second to last page is selected,
                            // before the driver reaches the end.
                            if (position == currentOrderList.size() - 2) {
                                currentPage++;
                                getCurrentOrdersApi(3);
                            }
                        }
                    }else{
                        // In reversed order the shown number counts down from the end: with 5
                        // orders, pager index 4 shows as 1 and index 0 as 5.
                        int mPosition =arraySize-position;
                        tvOutOfOrder.setText(mPosition + " \ufee3\u0646 " + arraySize);
                        // Holds the 1-based number shown to the user for the current page in
                        // reversed layouts.
                        orderReverse=mPosition;
                        if (!isLastPage) {
                            // Reversed, the end of the fetched orders sits at index 0, so the next
                            // page is asked for one step before it, at index 1, mirroring the size
                            // - 2 check of the English branch.
                            if (position == 1) {
                                currentPage++;
                                getCurrentOrdersApi(3);
                            }
                        }

                    }


                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // The first page is drawn here because setting the adapter and current item does not
            // call onPageSelected for it.
            setTimer(listPosition);

            tvStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Status 0 sends the pickup call with the current time, any other status sends
                    // the arrival call; both use the order at listPosition as currently ordered.
                    if (currentOrderList.get(listPosition).getOrderStatus() == 0) {
                        Date c = Calendar.getInstance().getTime();
                        // Locale.US keeps the digits ASCII whatever the device language; the text
                        // is local time with no zone offset.
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                        String currentDate = df.format(c);
                        pickedUpOrderApi(currentOrderList.get(listPosition).getId(), listPosition, currentDate, 2);
                    } else {
                        arrivedOrderApi(currentOrderList.get(listPosition).getId(), listPosition, 2);
                    }
                }
            });

        }
    }

    /**
     * Sets the status button text and colour from the order's dates, then redraws the map for that
     * order.
     */
    private void setTimer(int position) {
        String status;
        // The server sends a missing date as the text "null". No pickup date gives status 0 and no
        // arrival date gives status 1; tvStatus uses that status to decide which call its click
        // makes.
        if (currentOrderList.get(position).getPickedDate().equalsIgnoreCase("null")) {
            if (SharedPreference.getStringPref(activity, SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(getString(R.string.language_english))) {
                status = "Order\nPicked";
            } else {
                status = "\ufe97\u0645 \u0627\ufea7\u0630 \u0627\ufedf\u0637\ufee0\ufe91\ufbfe\ufe94 \ufee3\u0646 \u0627\ufedf\ufee3\u0637\ufecc\u0645";

            }
            currentOrderList.get(position).setOrderStatus(0);
            tvStatus.getBackground().setColorFilter(ContextCompat.getColor(activity, R.color.orange), PorterDuff.Mode.SRC_IN);
        } else if (currentOrderList.get(position).getArriveDate().equalsIgnoreCase("null")) {
            if (SharedPreference.getStringPref(activity, SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(getString(R.string.language_english))) {
                status = "Arrived";
            } else {
                status = "\u0648\ufebb\ufee0\u062a \u0627\ufedf\u0637\ufee0\ufe91\ufbfe\ufe94";

            }
            currentOrderList.get(position).setOrderStatus(1);
            tvStatus.getBackground().setColorFilter(ContextCompat.getColor(activity, R.color.green), PorterDuff.Mode.SRC_IN);
        } else {
            status = "";
        }

        tvStatus.setText(status);
        // Every status refresh also redraws the map for that order.
        setMap(position);
    }

    private void setMap(int position) {
        if (isAdded()) {
            if (map != null && currentOrderList.size() > 0) {
                // clear() removes every marker and polyline, so the references to them are dropped
                // and the bounds builder starts again empty.
                map.clear();
                driverMarker = null;
                polylineFinal = null;
                latLngBuilder = new LatLngBounds.Builder();
                String sourceLat;
                String sourceLng;
                // The last known location is used unless either coordinate is the text "0.0".
                // Whichever pair is picked must parse as a double, or parseDouble throws
                // NumberFormatException.
                if (!Common.latLast.equals("0.0") && !Common.lngLast.equals("0.0")) {
                    sourceLat = Common.latLast;
                    sourceLng = Common.lngLast;
                } else {
                    sourceLat = strCurrentLat;
                    sourceLng = strCurrentLng;
                }
                LatLng driverLatLng = new LatLng(Double.parseDouble(sourceLat),
                        Double.parseDouble(sourceLng));
                LatLng userLatLng = new LatLng(Double.parseDouble(currentOrderList.get(position).getLatitude()),
                        Double.parseDouble(currentOrderList.get(position).getLongitude()));
                setUserCustomMarker(position, userLatLng, driverLatLng);

            }
        }
    }

    /**
     * Loads the customer's image and, once it is ready or has failed, adds the customer marker and
     * then the restaurant markers for the same page.
     */
    private void setUserCustomMarker(final int pagerPosition, LatLng userLatLng, LatLng driverLatLng) {
        @SuppressLint("InflateParams") View customMarkerView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_custom_user_marker, null);
        ImageView img_driver = (ImageView) customMarkerView.findViewById(R.id.img_driver);

        if (currentOrderList.get(pagerPosition).getClientImage() != null && !currentOrderList.get(pagerPosition).getClientImage().isEmpty() && !currentOrderList.get(pagerPosition).getClientImage().equalsIgnoreCase("null")) {
            if (Common.isValidContextForGlide(activity)) {
                RequestBuilder rb1 = Glide.with(activity).load(Common.strImgServerPathGlide + currentOrderList.get(pagerPosition).getClientImage()).centerCrop().placeholder(R.drawable.user_place_holder_square_round);
                rb1.apply(RequestOptions.circleCropTransform()).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // A failed image takes the same path as a loaded one, so the restaurant
                        // markers are still added after an image load fails.
                        userTempPosition = pagerPosition;
                        if (isAdded() &&
                                currentOrderList.size() > 0 && listPosition == userTempPosition) {
                            Bitmap bitmapUser = getUserMarkerBitmapFromView(currentOrderList.get(pagerPosition).getClientImage());
                            if(bitmapUser!=null)
                            {
                                Marker usermarker =map.addMarker(new MarkerOptions().position(userLatLng).icon(BitmapDescriptorFactory.fromBitmap(getUserMarkerBitmapFromView(currentOrderList.get(pagerPosition).getClientImage()))));
                                latLngBuilder.include(usermarker.getPosition());
                            }
                            restaurantMarkerPos = 0;
                            restaurantSize = 0;

                            setRestaurantCustomMarker(pagerPosition, driverLatLng, userLatLng);
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Glide calls back asynchronously; the marker is drawn only if this page
                        // is still the selected one, so a late image for a page swiped away is
                        // dropped.
                        userTempPosition = pagerPosition;
                        if (isAdded() &&
                                currentOrderList.size() > 0 && listPosition == userTempPosition) {
                            Bitmap bitmapUser = getUserMarkerBitmapFromView(currentOrderList.get(pagerPosition).getClientImage());
                            if(bitmapUser!=null) {
                                Marker usermarker = map.addMarker(new MarkerOptions().position(userLatLng).icon(BitmapDescriptorFactory.fromBitmap(getUserMarkerBitmapFromView(currentOrderList.get(pagerPosition).getClientImage()))));
                                latLngBuilder.include(usermarker.getPosition());
                            }
                            restaurantMarkerPos = 0;
                            restaurantSize = 0;
                            setRestaurantCustomMarker(pagerPosition, driverLatLng, userLatLng);
                        }
                        // Returning true stops Glide from putting the drawable into img_driver;
                        // the marker bitmap is built separately by getUserMarkerBitmapFromView.
                        return true;
                    }
                }).into(img_driver);
            }
        } else if (Common.isValidContextForGlide(activity)) {
            RequestBuilder rb2 = Glide.with(activity).load(R.drawable.user_place_holder_square_round).centerCrop();
            rb2.apply(RequestOptions.circleCropTransform()).into(img_driver);
        }
    }

    /**
     * Draws the customer marker layout into an ARGB_8888 bitmap for use as a map marker icon.
     */
    private Bitmap getUserMarkerBitmapFromView(String getImage) {
        if (getActivity() != null) {
            View customMarkerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_custom_user_marker, null);
            ImageView
                    img_driver = customMarkerView.findViewById(R.id.img_driver);
            if (getImage != null && !getImage.isEmpty() && !getImage.equalsIgnoreCase("null")) {
                if (Common.isValidContextForGlide(getActivity())) {
                    RequestBuilder rb1 = Glide.with(getActivity()).load(Common.strImgServerPathGlide + getImage).centerCrop().placeholder(R.drawable.user_place_holder_square_round);
                    rb1.apply(RequestOptions.circleCropTransform()).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).into(img_driver);

                }
            } else {
                if (Common.isValidContextForGlide(getActivity())) {
                    RequestBuilder rb2 = Glide.with(getActivity()).load(R.drawable.user_place_holder_square_round).centerCrop();
                    rb2.apply(RequestOptions.circleCropTransform()).into(img_driver);
                }
            }
            // The view is never attached to a window, so it is measured and laid out by hand at
            // its natural size before drawing it into a bitmap.
            customMarkerView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            customMarkerView.layout(0, 0, customMarkerView.getMeasuredWidth(), customMarkerView.getMeasuredHeight());
            customMarkerView.buildDrawingCache();
            Bitmap returnedBitmap = Bitmap.createBitmap(customMarkerView.getMeasuredWidth(), customMarkerView.getMeasuredHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(returnedBitmap);
            canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_IN);
            Drawable drawable = customMarkerView.getBackground();
            if (drawable != null)
                drawable.draw(canvas);
            customMarkerView.draw(canvas);
            return returnedBitmap;
        }
        // Returns null when the fragment has no activity; callers add a marker only for a non-null
        // bitmap.
        return null;
    }
}
