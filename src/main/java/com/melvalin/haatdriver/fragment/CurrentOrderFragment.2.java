package com.melvalin.haatdriver.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.melvalin.haatdriver.R;
import com.melvalin.haatdriver.base.BaseFragment;
import com.melvalin.haatdriver.model.GetCurrentOrders;
import com.melvalin.haatdriver.utils.GpsStatusDetector;
import com.melvalin.haatdriver.utils.PaginationScrollListener;
import com.melvalin.haatdriver.utils.SharedPreference;
import com.melvalin.haatdriver.widget.DynamicHeightViewPager;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import java.util.ArrayList;
import java.util.Collections;

public class CurrentOrderFragment extends BaseFragment implements OnMapReadyCallback, GpsStatusDetector.GpsStatusDetectorCallBack {

    /**
     * The two codes must stay distinct so onRequestPermissionsResult can tell which dialog started
     * a request.
     */
    public static int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE1 = 23231;
    public static int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE2 = 23232;

    private FragmentActivity activity;
    ArrayList<GetCurrentOrders> currentOrderList = new ArrayList<>();

    CurrentOrderAdapter currentOrderAdapter;


    @BindView(R.id.recyclerViewCurrentOrder)
    RecyclerView recyclerViewCurrentOrder;
    PageAdapter adapter;
    @BindView(R.id.viewPagerCurrentOrder)
    DynamicHeightViewPager viewPagerCurrentOrder;
    private boolean isListing = true;
    private int listPosition = 0;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.ivPrevious)
    ImageView ivPrevious;
    @BindView(R.id.ivNext)
    ImageView ivNext;
    @BindView(R.id.ivCurrentOrder)
    ImageView ivCurrentOrder;
    @BindView(R.id.ivRefresh)
    ImageView ivRefresh;
    @BindView(R.id.flMapLayout)
    FrameLayout flMapLayout;
    @BindView(R.id.tvOutOfOrder)
    TextView tvOutOfOrder;
    private LinearLayoutManager llm;
    private String TAG = "CurrentOrderFra";
    @BindView(R.id.txtBtnLocationPermission)
    TextView txtBtnLocationPermission;

    @BindView(R.id.llViewBtnLocationPermission)
    LinearLayout llViewBtnLocationPermission;
    private GpsStatusDetector mGpsStatusDetector;

    /**
     * The pagination listener reads isLoading and isLastPage on every scroll. isLoading must be
     * cleared once a page arrives, or no further pages are requested.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Pages are 1-based. A refresh resets this to 1 before calling getCurrentOrdersApi(1).
     */
    private int currentPage = 1;

    /**
     * With i == 1, a new adapter is bound to currentOrderList. Any other value only notifies the
     * existing adapter, so setRecyclerViewAdapter(1) must have run first.
     */
    private void setRecyclerViewAdapter(int i) {
        if (isAdded()) {
            if (i == 1) {
                currentOrderAdapter = new CurrentOrderAdapter(getActivity(), currentOrderList);
                recyclerViewCurrentOrder.setAdapter(currentOrderAdapter);
            } else {
                currentOrderAdapter.notifyDataSetChanged();
            }

            recyclerViewCurrentOrder.addOnScrollListener(new PaginationScrollListener(llm) {
                @Override
                protected void loadMoreItems() {
                    // The flag is set before the page number changes, so further scroll events
                    // while this page loads do not request it again. For example, page 1 becomes
                    // 2, then 3 on the next load.
                    isLoading = true;
                    currentPage += 1;

                    // Argument 2 marks a follow-up page load; refreshes in this class pass 1.
                    getCurrentOrdersApi(2);

                }

                @Override
                public boolean isLastPage() {
                    return isLastPage;
                }

                @Override
                public boolean isLoading() {
                    return isLoading;
                }
            });
        }

    }


    @OnClick({2131296861, 2131296882, 2131296874, 2131297498, 2131296886, 2131297530})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivCurrentOrder:
                // Toggles between map mode and list mode
                if (isListing) {
                    ivRefresh.setVisibility(View.GONE);
                    // With no orders, map mode is not entered and the list stays visible.
                    if (currentOrderList != null && currentOrderList.size() > 0) {
                        setMapModeData(0);

                    } else {
                        Toast.makeText(activity, "No Orders Found.", Toast.LENGTH_SHORT).show();
                    }
                } else {

                    stopTimerTask();
                    tvTitle.setVisibility(View.VISIBLE);

                    isListing = true;
                    ivCurrentOrder.setImageResource(R.drawable.icon_map_mode);
                    ivRefresh.setVisibility(View.VISIBLE);
                    flMapLayout.setVisibility(View.GONE);
                    viewPagerCurrentOrder.setVisibility(View.GONE);


                    tvStatus.setVisibility(View.GONE);
                    ivPrevious.setVisibility(View.GONE);
                    ivNext.setVisibility(View.GONE);
                    tvOutOfOrder.setVisibility(View.GONE);

                    recyclerViewCurrentOrder.setVisibility(View.VISIBLE);

                    // For any language other than English, the shared list is reversed in place.
                    // Each switch back to the list reverses it again, and the adapter's data is
                    // the same list object.
                    if (!SharedPreference.getStringPref(activity, SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(activity.getResources().getString(R.string.language_english))) {
                        Collections.reverse(currentOrderList);
                    }

                    // The adapter only exists after setRecyclerViewAdapter(1), so it can still be
                    // null here.
                    if (currentOrderAdapter != null) {
                        currentOrderAdapter.notifyDataSetChanged();
                    }

                }
                break;
            case R.id.ivNext:
                // listPosition is kept in step with the pager by hand. Both buttons change it
                // before moving the pager.
                listPosition = listPosition + 1;
                viewPagerCurrentOrder.setCurrentItem(listPosition, true);
                break;
            case R.id.ivPrevious:
                listPosition = listPosition - 1;

                viewPagerCurrentOrder.setCurrentItem(listPosition, true);

                break;
            case R.id.ivRefresh:
                // Refresh restarts paging from the first page.
                currentPage = 1;
                getCurrentOrdersApi(1);
                break;
            case R.id.txtBtnLocationPermission:
                askLocationPermissionBtnLocationPermission();
                break;
        }
    }


    // Whether fine location permission is granted
    private boolean checkWriteExternalPermission() {
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * Runs when the driver taps the location-permission button. Unlike askLocationPermission, a
     * grant here reloads the first page of orders instead of starting GPS detection, and the
     * both-missing case uses request code 1.
     */
    private void askLocationPermissionBtnLocationPermission() {
        if (!isAdded()) {
            return;
        }
        boolean isPermissionGranted;
        // On Android Q and later, when neither fine nor background location is granted, both are
        // requested through an explanatory dialog first. Before Q, or once background access is
        // held, only fine location goes through Dexter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            showSettingsDialogLocation(ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE1, true);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                showSettingsDialogLocation1(ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE2, true);
            } else {
                // This is read before Dexter runs, so it holds the state from before the request.
                // If fine location is granted only by this request, it is false and the activity
                // is restarted instead of being updated in place.
                isPermissionGranted = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

                Dexter.withContext(activity).withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                        .withListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted(PermissionGrantedResponse response) {
                                // Dexter answers asynchronously, and the fragment may have been
                                // detached by then. Touching views or calling getCurrentOrdersApi
                                // afterwards would act on a dead fragment.
                                if (!isAdded()) {
                                    return;
                                }
                                Log.e(TAG, " onPermissionGranted ");
                                if (isPermissionGranted) {
                                    llViewBtnLocationPermission.setVisibility(View.GONE);
                                    currentPage = 1;
                                    getCurrentOrdersApi(1);
                                } else {
                                    refreshMainActivity(activity);
                                }
                            }

                            @Override
                            public void onPermissionDenied(PermissionDeniedResponse response) {
                                Log.e(TAG, " onPermissionDenied ");

                                showSettingsDialog();
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                // Continues straight to the system prompt without showing a custom
                                // rationale first.
                                token.continuePermissionRequest();
                            }
                        }).check();
            }
        } else {
            // Same snapshot as above: true only if fine location was already held before the
            // prompt.
            isPermissionGranted = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

            Dexter.withContext(activity).withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    .withListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse response) {
                            if (!isAdded()) {
                                return;
                            }
                            Log.e(TAG, " onPermissionGranted ");
                            if (isPermissionGranted) {
                                llViewBtnLocationPermission.setVisibility(View.GONE);
                                currentPage = 1;
                                getCurrentOrdersApi(1);
                            } else {
                                refreshMainActivity(activity);
                            }
                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse response) {
                            Log.e(TAG, " onPermissionDenied ");

                            showSettingsDialog();
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                            token.continuePermissionRequest();
                        }
                    }).check();
        }
    }


    /**
     * Automatic variant of the permission flow. It uses request code 2 in both dialog branches,
     * and on success starts GPS status detection rather than reloading orders.
     */
    private void askLocationPermission() {
        if (!isAdded()) {
            return;
        }
        boolean isPermissionGranted;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            showSettingsDialogLocation(ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE2, false);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                showSettingsDialogLocation1(ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE2, false);
            } else {
                isPermissionGranted = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

                Dexter.withContext(activity).withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                        .withListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted(PermissionGrantedResponse response) {
                                if (!isAdded()) {
                                    return;
                                }
                                Log.e(TAG, " onPermissionGranted ");
                                if (isPermissionGranted) {
                                    llViewBtnLocationPermission.setVisibility(View.GONE);
                                    // The detector reports back through this fragment's
                                    // GpsStatusDetectorCallBack.
                                    mGpsStatusDetector = new GpsStatusDetector(CurrentOrderFragment.this);
                                    mGpsStatusDetector.checkGpsStatus();
                                } else {
                                    refreshMainActivity(activity);
                                }
                            }

                            @Override
                            public void onPermissionDenied(PermissionDeniedResponse response) {
                                Log.e(TAG, " onPermissionDenied ");

                                showSettingsDialog();
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                token.continuePermissionRequest();
                            }
                        }).check();
            }
        } else {
            isPermissionGranted = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

            Dexter.withContext(activity).withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    .withListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse response) {
                            if (!isAdded()) {
                                return;
                            }
                            Log.e(TAG, " onPermissionGranted ");
                            if (isPermissionGranted) {
                                llViewBtnLocationPermission.setVisibility(View.GONE);
                                mGpsStatusDetector = new GpsStatusDetector(CurrentOrderFragment.this);
                                mGpsStatusDetector.checkGpsStatus();
                            } else {
                                refreshMainActivity(activity);
                            }
                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse response) {
                            Log.e(TAG, " onPermissionDenied ");

                            showSettingsDialog();
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                            token.continuePermissionRequest();
                        }
                    }).check();
        }
    }

    /**
     * Restarts the host activity with its own launch intent so the screen is rebuilt under the new
     * permission state. startActivity goes through the fragment, so the fragment must still be
     * added; callers check isAdded() first.
     */
    private void refreshMainActivity(Activity activity) {
        Intent intent = activity.getIntent();
        activity.finish();
        startActivity(intent);
    }

    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(getString(R.string.dialog_permission_message));
        builder.setPositiveButton(getString(R.string.go_to_settings), (dialog, which) -> {
            dialog.cancel();

            openSettings();
        });
        builder.setNegativeButton(getString(android.R.string.cancel), (dialog, which) -> {


            // Cancelling brings back the permission button so the driver can try again later.
            if (activity != null) {
                llViewBtnLocationPermission.setVisibility(View.VISIBLE);
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
        // The window is resized after show(). Before that, the dialog applies its own default
        // width when it is displayed.
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        // Results can arrive after the fragment is detached, and the branches below use activity
        // and start dialogs.
        if (!isAdded()) {
            return;
        }
        if (requestCode == ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE1) {

            // grantResults can be empty when the request is interrupted. Index 0 is
            // ACCESS_FINE_LOCATION, since showSettingsDialogLocation puts it first in the request
            // array.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Fine location was granted, but background may still be missing on Q and later.
                // In that case a second dialog asks for it; otherwise the activity is restarted to
                // pick up the grant.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {

                    if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                        showSettingsDialogLocation1(requestCode, false);
                    } else {
                        refreshMainActivity(activity);
                    }
                } else {
                    refreshMainActivity(activity);
                }
            } else {
                // A denial shows the explanatory dialog again under the same request code, so the
                // next result is routed back here.
                showSettingsDialogLocation(requestCode, false);
            }
        } else if (requestCode == ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE2) {

            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {

                    if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                        showSettingsDialogLocation1(requestCode, false);
                    } else {
                        refreshMainActivity(activity);
                    }
                } else {
                    refreshMainActivity(activity);
                }
            } else {
                showSettingsDialogLocation(requestCode, false);
            }
        }
    }

    /**
     * Asks for fine and background location together. The request code passed in comes back to
     * onRequestPermissionsResult. Cancel only closes the dialog.
     */
    private void showSettingsDialogLocation(int request, boolean isClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(getString(R.string.update_location_settings));
        builder.setMessage(getString(R.string.update_location_settings_sub));
        builder.setPositiveButton(getString(R.string.go_to_settings), (dialog, which) -> {
            dialog.cancel();

            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                    request);
        });
        builder.setNegativeButton(getString(android.R.string.cancel), (dialog, which) -> {
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

    }

}
