package com.melvalin.haatdriver.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.melvalin.haatdriver.R;
import com.melvalin.haatdriver.base.BaseFragment;
import com.melvalin.haatdriver.model.GetCurrentOrders;
import com.melvalin.haatdriver.service.GPSTrackerNew;
import com.melvalin.haatdriver.utils.Common;
import com.melvalin.haatdriver.utils.GpsStatusDetector;
import com.melvalin.haatdriver.utils.SharedPreference;
import com.melvalin.haatdriver.widget.DynamicHeightViewPager;
import com.makesense.labs.curvefit.CurveOptions;
import com.makesense.labs.curvefit.impl.CurveManager;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Lists the driver's current orders, either as a list or as a map pager with a restaurant marker,
 * a route and a pickup countdown per page.
 */
public class CurrentOrderFragment extends BaseFragment implements OnMapReadyCallback,
        GpsStatusDetector.GpsStatusDetectorCallBack {

    private FragmentActivity activity;

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.recyclerViewCurrentOrder)
    RecyclerView recyclerViewCurrentOrder;

    SupportMapFragment mapFragment;
    GoogleMap map;

    @BindView(R.id.flMapLayout)
    FrameLayout flMapLayout;
    @BindView(R.id.ivCurrentOrder)
    ImageView ivCurrentOrder;
    @BindView(R.id.viewPagerCurrentOrder)
    DynamicHeightViewPager viewPagerCurrentOrder;
    @BindView(R.id.tvOutOfOrder)
    TextView tvOutOfOrder;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    ArrayList<GetCurrentOrders> currentOrderList = new ArrayList<>();

    private boolean isListing = true;
    int RestoTempPosition;
    private int restaurantMarkerPos;
    private int restaurantSize;
    Timer timer;
    TimerTask timerTask;
    private LatLngBounds.Builder latLngBuilder;
    private CurveManager curveManager;
    /**
     * Index of the pager page being shown; marker load callbacks act only when their page equals
     * it.
     */
    private int listPosition = 0;

    private String TAG = "CurrentOrderFra";

    /**
     * Stay empty until the first location lookup; "0.0" means the tracker had no fix.
     */
    private String strCurrentLat = "";
    private String strCurrentLng = "";
    final Handler handler = new Handler();
    /**
     * 1 = hand the route to an external navigation app; 2 = show the in-app map.
     */
    private int navigationTemp = 1;
    private String ListModeDestLat = "";
    private String ListModeDestLng = "";

    private void setRestaurantCustomMarker(final int pagerPosition, LatLng latLngDriver, LatLng latLngUser) {
        Common.logData(TAG, "------restaurantMarkerPos------" + restaurantMarkerPos);
        if (getActivity() == null)
            return;

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View imageLayout = inflater.inflate(R.layout.item_custom_marker, null);
        ImageView imageOverlay = imageLayout.findViewById(R.id.img_driver);

        String strImage = currentOrderList.get(pagerPosition).getStrResImg();
        // An empty or "null" image string returns without calling setMapLine, so no route is drawn
        // for this page.
        if (strImage == null || strImage.equalsIgnoreCase("null") || strImage.equalsIgnoreCase(""))
            return;

        // The image string must hold two non-empty, non-"null" parts joined by ">"; the second
        // part is the one loaded here.
        String[] arrImg = strImage.split(">");
        if (arrImg.length > 1 && arrImg[0] != null && !arrImg[0].isEmpty() && !arrImg[0].equalsIgnoreCase("null")
                && arrImg[1] != null && !arrImg[1].isEmpty() && !arrImg[1].equalsIgnoreCase("null")) {

            String imgPath = Common.strImgServerPathGlide + arrImg[0];
            String Imgoverlay = Common.strImgServerPathGlide + arrImg[1];

            Common.logData("ImageHome1", imgPath + "");
            Common.logData("ImageHome2", Imgoverlay + "");

            if (Common.isValidContextForGlide(getActivity())) {
                Glide.with(getActivity())
                        .load(Imgoverlay)
                        .centerCrop()
                        .placeholder(R.drawable.place_holder_square_round)
                        .apply(RequestOptions.circleCropTransform())
                        .listener(new RequestListener<Drawable>() {
                            // Returning false lets Glide still handle the failure itself; the
                            // marker chain must advance here as well, or a missing overlay image
                            // would stop it before setMapLine is reached.
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model,
                                                        Target<Drawable> target,
                                                        boolean isFirstResource) {
                                RestoTempPosition = pagerPosition;

                                if (!isAdded() || currentOrderList.size() <= 0)
                                    return false;

                                // Only the page currently shown acts on a load result, so an image
                                // that finishes after the driver has swiped to another page adds
                                // no marker to the new map.
                                if (listPosition == RestoTempPosition) {
                                    if (getMarkerBitmapFromView(currentOrderList.get(pagerPosition).getStrResImg()) != null) {
                                        LatLng latLng = new LatLng(Double.parseDouble(currentOrderList.get(pagerPosition).getStrResLat()),
                                                Double.parseDouble(currentOrderList.get(pagerPosition).getStrResLng()));
                                        Marker markerRestaurant = map.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(getMarkerBitmapFromView(currentOrderList.get(pagerPosition).getStrResImg()))));
                                        latLngBuilder.include(markerRestaurant.getPosition());
                                    }

                                    // The counter advances on success and failure alike; each call
                                    // loads once more until restaurantSize calls have been made,
                                    // and then the route for this page is requested.
                                    restaurantMarkerPos++;
                                    if (restaurantMarkerPos < restaurantSize) {
                                        setRestaurantCustomMarker(pagerPosition, latLngDriver, latLngUser);
                                    } else {
                                        setMapLine(pagerPosition, latLngDriver, latLngUser);
                                    }
                                }
                                return false;
                            }

                            // Returning true means Glide does not set the drawable into
                            // imageOverlay; the inflated view only serves to trigger this load and
                            // its callback.
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model,
                                                           Target<Drawable> target,
                                                           DataSource dataSource, boolean isFirstResource) {
                                Common.logData(TAG, "---onResourceReady---listPosition------" + listPosition);
                                Common.logData(TAG, "---onResourceReady---RestoTempPosition------" + RestoTempPosition);
                                Common.logData(TAG, "---onResourceReady---restaurantMarkerPos------" + restaurantMarkerPos);

                                RestoTempPosition = pagerPosition;

                                if (!isAdded() || currentOrderList.size() <= 0)
                                    return true;

                                if (listPosition == RestoTempPosition) {

                                    if (getMarkerBitmapFromView(currentOrderList.get(pagerPosition).getStrResImg()) != null) {
                                        LatLng latLng = new LatLng(Double.parseDouble(currentOrderList.get(pagerPosition).getStrResLat()),
                                                Double.parseDouble(currentOrderList.get(pagerPosition).getStrResLng()));
                                        Marker markerRestaurant = map.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(getMarkerBitmapFromView(currentOrderList.get(pagerPosition).getStrResImg()))));
                                        latLngBuilder.include(markerRestaurant.getPosition());
                                    }

                                    restaurantMarkerPos++;

                                    Common.logData(TAG, "---onResourceReady---restaurantMarkerPos------" + restaurantMarkerPos);
                                    Common.logData(TAG, "---onResourceReady---restaurantSize------" + restaurantSize);

                                    if (restaurantMarkerPos < restaurantSize) {
                                        setRestaurantCustomMarker(pagerPosition, latLngDriver, latLngUser);
                                    } else {
                                        setMapLine(pagerPosition, latLngDriver, latLngUser);
                                    }
                                }

                                return true;
                            }
                        }).into(imageOverlay);

            }
        } else {

            if (Common.isValidContextForGlide(getActivity())) {
                Glide.with(getActivity())
                        .load(R.drawable.place_holder_square_round)
                        .centerCrop()
                        .apply(RequestOptions.circleCropTransform())
                        .into(imageOverlay);
            }
        }
    }

    private void setMapLine(int pagerPosition, LatLng latLngDriver, LatLng latLngUser) {
        Log.e(TAG, "---------------------------setMapLine-----------------------");
        try {
            if (!isAdded() || map == null)
                return;

            int position = 0;
            LatLng latLngRestaurant = new LatLng(Double.parseDouble(currentOrderList.get(pagerPosition).getStrResLat()),
                    Double.parseDouble(currentOrderList.get(pagerPosition).getStrResLng()));
            // The pickup leg (driver to restaurant) is chosen while nothing has been picked, or
            // once an arrive date exists; only picked-but-not-arrived routes to the customer.
            // Dates are compared against the literal text "null".
            if (currentOrderList.get(pagerPosition).getPickedDate().equalsIgnoreCase("null") ||
                    !currentOrderList.get(pagerPosition).getArriveDate().equalsIgnoreCase("null")) {
                position = 1;
            } else {
                position = 2;
            }
            String url;
            if (position == 1) {
                Log.e(TAG, "-------restaurantLatLng----------" + latLngRestaurant);
                url = getDirectionsUrl(latLngDriver, latLngRestaurant);
            } else {
                Log.e(TAG, "-------userLatLng----------" + latLngUser);
                url = getDirectionsUrl(latLngDriver, latLngUser);
            }

            DownloadTaskm downloadTaskm = new DownloadTaskm();
            downloadTaskm.execute(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dottedLineDraw(final GoogleMap googleMap, LatLng fromLatLng, final LatLng toLatLng,
                                Marker restaurantMarker1, Marker restaurantMarker2, LatLngBounds.Builder latLngBuilder1) {
        try {
            curveManager = new CurveManager(googleMap);
            final CurveOptions landOption = new CurveOptions();
            landOption.add(fromLatLng);
            landOption.add(toLatLng);
            landOption.color(Color.DKGRAY);
            landOption.setAlpha(0.3f);
            landOption.width(7f);
            List<PatternItem> pattern = Arrays.asList(new Dash(20), new Gap(20));
            landOption.pattern(pattern);
            landOption.geodesic(false);

            // build() throws if no point was included; the catch below then skips both the camera
            // move and the curves.
            final LatLngBounds bounds = latLngBuilder1.build();
            // The camera move waits for the map to load, since newLatLngBounds needs the map's
            // laid-out size; the padding is 200 px on each side.
            googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 200);
                    googleMap.moveCamera(cu);
                }
            });
            curveManager.drawCurveAsync(landOption);
            // A second, fainter curve with the same endpoints and dash pattern is drawn over the
            // first, so the two stay aligned.
            curveManager.drawCurveAsync(getCurveShadow(fromLatLng, toLatLng));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CurveOptions getCurveShadow(LatLng fromLatLng, LatLng toLatLng) {
        CurveOptions landOption = new CurveOptions();
        landOption.add(fromLatLng);
        landOption.add(toLatLng);
        landOption.color(Color.parseColor("#BBBAB9"));
        landOption.setAlpha(0.01f);
        landOption.width(5f);
        List<PatternItem> pattern = Arrays.asList(new Dash(20), new Gap(20));
        landOption.pattern(pattern);
        landOption.geodesic(false);

        return landOption;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map can arrive after the fragment is detached; nothing is touched in that case.
        if (!isAdded())
            return;

        map = googleMap;
        Log.e(TAG, "----------------------------onMapReady---------------------------------");
        setMapModePager();
    }

    @Override
    public void onGpsSettingStatus(boolean GpsStatus) {
        Log.e(TAG, " onGpsSettingStatus " + GpsStatus);
        if (GpsStatus) {
            getCurrentLocationLatLng();
        } else {
            // Refusing GPS closes the whole activity, since neither navigation nor map mode can
            // run without a position.
            if (getActivity() != null)
                getActivity().finish();
        }
    }

    @Override
    public void onGpsAlertCanceledByUser() {
        Log.e(TAG, " onGpsAlertCanceledByUser ");
    }

    private void getCurrentLocationLatLng() {

        GPSTrackerNew GPSTracker = new GPSTrackerNew(activity);
        strCurrentLat = String.valueOf(GPSTracker.getLatitude());
        strCurrentLng = String.valueOf(GPSTracker.getLongitude());

        Log.e(TAG, "----CurrentLocation----strCurrentLat-----------" + strCurrentLat);
        Log.e(TAG, "----CurrentLocation----strCurrentLng-----------" + strCurrentLng);

        // "0.0" means the tracker has no fix yet; the lookup is retried in 5 s rather than using a
        // zero position.
        if (strCurrentLat.equals("0.0") || strCurrentLng.equals("0.0")) {
            startTimer();
            return;
        }

        // A valid fix ends the retry loop before anything else runs.
        stopTimerTask();

        // 1 launches external navigation to the list-mode destination; map mode sets 2, which
        // loads the map here instead.
        if (navigationTemp == 1) {
            setNavigation();
        } else {
            if (activity != null) {
                mapFragment = (SupportMapFragment) getChildFragmentManager()
                        .findFragmentById(R.id.map);

                mapFragment.getMapAsync(this);
            }
        }
    }

    private void setNavigation() {
        // Any stored value other than the Google option, whatever it is, goes to Waze.
        if (SharedPreference.getStringPref(activity, SharedPreference.SELECTED_LOCATION_SERVICES).equalsIgnoreCase(Common.MAP_SERVICE.GOOGLE.toString())) {
            // navigate with Google Maps
            Common.onRedirectNavigation(getActivity(), strCurrentLat, strCurrentLng, ListModeDestLat, ListModeDestLng, Common.MAP_SERVICE.GOOGLE.toString());
        } else {
            // navigate with Waze
            Common.onRedirectNavigation(getActivity(), strCurrentLat, strCurrentLng, ListModeDestLat, ListModeDestLng, Common.MAP_SERVICE.WAZE.toString());

        }
    }

    public void startTimer() {
        //initialize the TimerTask's job
        initializeTimerTask();

        // A single run after 5000 ms; each retry that still finds no fix schedules the next one.
        // timer must be non-null at this point.
        timer.schedule(timerTask, 5000);
    }

    public void stopTimerTask() {
        Log.e(TAG, "--------stopTimerTask()------outer---");
        if (timer != null) {
            Log.e(TAG, "--------stopTimerTask()---------");
            // A cancelled Timer accepts no further tasks, so the reference is cleared as well.
            timer.cancel();
            timer = null;
        }
    }

    public void initializeTimerTask() {
        timerTask = new TimerTask() {
            public void run() {
                // retry the location lookup on the main thread
                handler.post(new Runnable() {
                    // Runs on the thread that created handler, where the fragment's views and map
                    // may be touched.
                    public void run() {
                        getCurrentLocationLatLng();
                    }
                });
            }
        };
    }

    private void setTimer(final Chronometer chronometerTimer, final int estimatedPickupTime, String pendingDate) {
        if (!isAdded())
            return;
        // pendingDate must use this same pattern; both it and the current time are read in the
        // device time zone, and the round trip through text drops milliseconds.
        SimpleDateFormat mdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        String strCurTime = mdformat.format(Calendar.getInstance().getTime());

        SimpleDateFormat Format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        Date curTime = null;
        Date testTime = null;
        try {
            curTime = Format.parse(strCurTime);
            testTime = Format.parse(pendingDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        int min = 0;
        int countDownTime = 0;
        if (testTime != null) {
            long diff = curTime.getTime() - testTime.getTime();
            // Whole minutes since pendingDate, kept in 0..59: 75 minutes elapsed gives 15.
            min = (int) (diff / (1000 * 60)) % 60;

            countDownTime = estimatedPickupTime - min;
            Common.logData(TAG, "-----countDownTime-----min---  " + min);
            Common.logData(TAG, "-----countDownTime-----countDownTime---" + countDownTime);
        }
        long diff = curTime.getTime() - testTime.getTime();
        // Example: estimate 20 min and 5 min elapsed gives plusTime = 15 min and minusTime = -15
        // min; at 25 min elapsed, minusTime = 5 min overdue.
        long minus = estimatedPickupTime * 60 * 1000;
        final long plusTime = minus - diff;
        final long minusTime = diff - minus;


        chronometerTimer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Before the deadline the base lies in the future, so elapsed time is negative and
                // counts up toward zero.
                long elapsedMillis = SystemClock.elapsedRealtime() - chronometer.getBase();
                int hours = (int) (elapsedMillis / 3600000);
                int minutes = (int) (elapsedMillis - hours * 3600000) / 60000;

                minutes = hours * 60 + minutes;
                // The sign is recorded before the minus is stripped: negative elapsed time means
                // time is still left and shows in green as plain minutes; positive means overdue.
                int isMinus = minutes < 0 ? 1 : 0;
                String beforeReplace = String.valueOf(minutes);
                String afterReplace = beforeReplace.replace("-", "");

                minutes = Integer.parseInt(afterReplace);

                chronometer.setFormat("0%m0%s");

                if (isMinus == 1) {
                    chronometerTimer.setTextColor(ContextCompat.getColor(activity, R.color.green));
                    chronometer.setText("" + minutes);
                } else {
                    chronometerTimer.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    if (SharedPreference.getStringPref(getActivity(), SharedPreference.SELECTED_LANGUAGE)
                            .equalsIgnoreCase(getActivity().getResources().getString(R.string.language_english))) {
                        chronometer.setText("-" + minutes);
                    } else {
                        // For the non-English language the minus sign goes after the number.
                        chronometer.setText(minutes + "-");
                    }
                }
            }
        });

        // The color set here lasts only until the first tick, which recolors the text.
        if (countDownTime > 0) {
            chronometerTimer.setTextColor(ContextCompat.getColor(activity, R.color.black));
            // Base = now + remaining time, so the chronometer starts at minus the remaining time
            // and reaches zero at the deadline.
            chronometerTimer.setBase(SystemClock.elapsedRealtime() + plusTime);
        } else {
            chronometerTimer.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
            // Base = now - overdue time, so the count continues from how late the pickup already
            // is.
            chronometerTimer.setBase(SystemClock.elapsedRealtime() - minusTime);
        }

        chronometerTimer.start();
    }

    /**
     * Returns "hours.minutes" with unpadded minutes: 90 gives "1.30", 65 gives "1.5", 125 gives
     * "2.5"; a negative input yields "-1.-30" for -90. seconds is always 0 and unused.
     */
    private String timeConversion(int totalMinutes) {

        final int SECONDS_IN_A_MINUTE = 60;

        int seconds = 0;
        int minutes = 0;
        int hours = 0;

        int remainSeconds = totalMinutes * SECONDS_IN_A_MINUTE;

        minutes = remainSeconds / SECONDS_IN_A_MINUTE;
        remainSeconds = remainSeconds - minutes * SECONDS_IN_A_MINUTE;

        seconds = remainSeconds;

        hours = minutes / 60;
        minutes = minutes % 60;

        return hours + "." + minutes;
    }

    private void setMapModeData(int listPosition) {
        // The page index is stored first, because marker callbacks compare against it to drop
        // results for other pages.
        this.listPosition = listPosition;
        tvTitle.setVisibility(View.GONE);
        isListing = false;
        ivCurrentOrder.setImageResource(R.drawable.icon_list_mode);
        recyclerViewCurrentOrder.setVisibility(View.GONE);
        flMapLayout.setVisibility(View.VISIBLE);
        viewPagerCurrentOrder.setVisibility(View.VISIBLE);
        tvStatus.setVisibility(View.VISIBLE);
        tvOutOfOrder.setVisibility(View.VISIBLE);
        // With 2 set, the next successful location lookup loads the map instead of launching
        // external navigation.
        navigationTemp = 2;

        askLocationPermission();
    }
}
