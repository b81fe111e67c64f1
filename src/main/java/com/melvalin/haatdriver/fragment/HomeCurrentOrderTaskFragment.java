/*
 * initViews builds the task adapter over taskList and shows the permission bar when fine location
 * is missing, then loads the driver status, the area status and the tasks; the refresh icon
 * repeats those three loads. Tasks arrive as a JSON array and are parsed into taskList without the
 * finished ones. Each row's button posts the next status and, on success, advances or removes that
 * task in place. Status and area work goes through static helpers on HomeFragment. While resumed,
 * a local broadcast re-reads the stored online status, and every network callback checks isAdded
 * before touching views.
 */
package com.melvalin.haatdriver.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.melvalin.haatdriver.R;
import com.melvalin.haatdriver.base.BaseAdapter;
import com.melvalin.haatdriver.base.BaseFragment;
import com.melvalin.haatdriver.model.AreaStatusDisWiseModel;
import com.melvalin.haatdriver.model.TasksOrders;
import com.melvalin.haatdriver.retroutils.ApiInterface;
import com.melvalin.haatdriver.retroutils.Appurl;
import com.melvalin.haatdriver.utils.Common;
import com.melvalin.haatdriver.utils.SharedPreference;
import com.melvalin.haatdriver.utils.sidepanel.SlidingUpPanelLayout;

import io.intercom.android.sdk.Intercom;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home tab in task mode: status, area status and the driver's tasks in a sliding panel, each task
 * moved on to its next status from its row.
 */
public class HomeCurrentOrderTaskFragment extends BaseFragment {

    /**
     * Task statuses: 0 waiting, 1 accepted, 2 at the restaurant, 3 picked up, 4 delivered; a
     * delivered task leaves the list.
     */
    private static final int TASK_STATUS_DONE = 4;

    /**
     * Set by BaseFragment's bind before initViews runs, and null again after onDestroyView.
     */
    @BindView(R.id.ivStatus)
    ImageView ivStatus;
    @BindView(R.id.llOff)
    LinearLayout llOff;
    @BindView(R.id.llViewBtnLocationPermission)
    LinearLayout llViewBtnLocationPermission;
    @BindView(R.id.txtBtnLocationPermission)
    TextView txtBtnLocationPermission;
    @BindView(R.id.img_btn_current_location)
    ImageView imgBtnCurrentLocation;
    @BindView(R.id.txtAreName)
    TextView txtAreName;
    @BindView(R.id.txtAreStatus)
    TextView txtAreStatus;
    @BindView(R.id.recycleViewTasks)
    RecyclerView recycleViewTasks;
    @BindView(R.id.dragView)
    RelativeLayout dragView;
    @BindView(R.id.slidingUpPanelLayout)
    SlidingUpPanelLayout slidingUpPanelLayout;
    @BindView(R.id.llProgress)
    LinearLayout llProgress;
    @BindView(R.id.ivProgress)
    ImageView ivProgress;

    /**
     * Cached in initViews and used as the context in every callback, so it is set before any
     * request starts.
     */
    private FragmentActivity activity;
    /**
     * Mirror of the stored driver status, refreshed by setStatusView. The status icon sends the
     * opposite of this value.
     */
    private boolean isStatus = false;
    /**
     * The adapter holds this list by reference, so it is cleared and refilled in place and never
     * replaced.
     */
    private final ArrayList<TasksOrders> taskList = new ArrayList<>();
    /**
     * Passed by reference to HomeFragment's area call and to its areas dialog.
     */
    private final ArrayList<AreaStatusDisWiseModel> areaList = new ArrayList<>();
    private BaseAdapter<TasksOrders> taskAdapter;
    /**
     * A new receiver is created on each onResume and unregistered in onPause, so at most one is
     * registered at a time.
     */
    private BroadcastReceiver mReceiverRefreshStatus;

    public HomeCurrentOrderTaskFragment() {
    }

    @Override
    protected int setFragmentLayout() {
        return R.layout.fragment_home_current_order_task;
    }

    @Override
    protected void initViews(View view) {
        activity = getActivity();
        recycleViewTasks.setLayoutManager(new LinearLayoutManager(activity));
        taskAdapter = new BaseAdapter<TasksOrders>(activity, taskList) {
            @Override
            public int setItemLayout() {
                return R.layout.item_task;
            }

            @Override
            public void onBindData(RecyclerView.ViewHolder holder, TasksOrders task, int position) {
                // The status label comes from task_status and the button text from
                // task_next_action at the same index.
                String[] statuses = getResources().getStringArray(R.array.task_status);
                String[] actions = getResources().getStringArray(R.array.task_next_action);
                // Clamped so that a status from the server cannot index outside task_status. With
                // n labels, a status above n-1 shows the last label and a negative one shows the
                // first.
                int status = Math.max(0, Math.min(task.getValueStatus(), statuses.length - 1));
                ((TextView) holder.itemView.findViewById(R.id.tvTaskOrderId)).setText(getString(R.string.order_id) + " #" + task.getStrOrderId());
                ((TextView) holder.itemView.findViewById(R.id.tvTaskStatus)).setText(statuses[status]);
                ((TextView) holder.itemView.findViewById(R.id.tvTaskRestaurant)).setText(task.getStrResName() + "\n" + task.getStrResAddress());
                ((TextView) holder.itemView.findViewById(R.id.tvTaskClient)).setText(task.getStrUserName() + "\n" + task.getStrUserAddress());
                ((TextView) holder.itemView.findViewById(R.id.tvTaskCost)).setText(task.getValueTaskCost() + " " + getString(R.string.nis));
                TextView txtBtnTaskNext = holder.itemView.findViewById(R.id.txtBtnTaskNext);
                // The button hides once the clamped status reaches the length of task_next_action.
                // Example: with four actions, status 3 shows actions[3] and status 4 hides the
                // button.
                txtBtnTaskNext.setVisibility(status < actions.length ? View.VISIBLE : View.GONE);
                txtBtnTaskNext.setText(status < actions.length ? actions[status] : "");
                // The click passes the row's task object rather than its position, so the update
                // works on the same instance even if other rows move.
                txtBtnTaskNext.setOnClickListener(v -> updateTaskStatusApi(task));
            }

            @Override
            public TextView setNoDataView() {
                // No empty-list text is used, and the panel is simply not expanded when there are
                // no tasks.
                return null;
            }
        };
        recycleViewTasks.setAdapter(taskAdapter);
        // Only shows the bar here. onResume hides it again once access is granted.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            llViewBtnLocationPermission.setVisibility(View.VISIBLE);
        }
        // These three loads are the same ones the refresh icon repeats.
        setStatusView();
        getCurrentLocation();
        getTasksApi();
    }

    @OnClick({R.id.ivStatus, R.id.txtBtnLocationPermission, R.id.img_btn_current_location, R.id.txtAreName,
            R.id.txtAreStatus, R.id.ivRefresh1, R.id.imgBtnChat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivStatus:
                // Asks for the opposite of the cached status. The view is re-read from storage
                // only when the callback runs and the fragment is still attached.
                HomeFragment.statusApi(activity, !isStatus, () -> {
                    if (isAdded()) setStatusView();
                });
                break;
            case R.id.txtBtnLocationPermission:
                askLocationPermission();
                break;
            case R.id.img_btn_current_location:
                getCurrentLocation();
                break;
            case R.id.txtAreName:
            case R.id.txtAreStatus:
                // Both area texts open the same dialog over areaList.
                HomeFragment.showAreasDialog(activity, areaList);
                break;
            case R.id.ivRefresh1:
                setStatusView();
                getCurrentLocation();
                getTasksApi();
                break;
            case R.id.imgBtnChat:
                Intercom.client().displayMessenger();
                break;
        }
    }

    private void setStatusView() {
        // Reads the stored flag rather than any API answer, so broadcasts and the status callback
        // only need the stored value to be current.
        isStatus = SharedPreference.getBooleanPref(activity, SharedPreference.LOGIN_DRIVER_STATUS);
        ivStatus.setImageResource(isStatus ? android.R.drawable.presence_online : android.R.drawable.presence_invisible);
        // The off banner shows only while the driver is offline.
        llOff.setVisibility(isStatus ? View.GONE : View.VISIBLE);
    }

    private void askLocationPermission() {
        // Dexter asks for fine location at runtime, and the three callbacks cover grant, denial
        // and the rationale case.
        Dexter.withContext(activity).withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        // The permission answer can arrive after the fragment has been detached,
                        // when its views are gone.
                        if (!isAdded()) return;
                        llViewBtnLocationPermission.setVisibility(View.GONE);
                        getCurrentLocation();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        // Once denied, only the app's settings page can grant it; onResume checks again.
                        if (!isAdded()) return;
                        // Opens this app's own details page in system settings.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        startActivity(intent);
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Goes straight on to the system prompt without showing any rationale
                        // first.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    private void getCurrentLocation() {
        // Hands areaList and the two area texts to HomeFragment's area call. No device position is
        // read in this fragment.
        HomeFragment.getAreaStatusApi(activity, areaList, txtAreName, txtAreStatus);
    }

    private void getTasksApi() {
        // The progress bar stays visible until either callback runs, and both hide it when the
        // fragment is still attached.
        llProgress.setVisibility(View.VISIBLE);
        // Built from the stored login token and a full URL: the base path chosen at launch plus
        // the endpoint.
        Call<JsonArray> call = Appurl.getClient1().create(ApiInterface.class).callApiGetTasksOrders(
                SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN),
                Common.strImgMainUrlPath + Appurl.URL_GET_WAITING_CURRENT_TASKS);
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                // Returns early when detached, because getString and the views need an attached
                // fragment.
                if (!isAdded()) return;
                llProgress.setVisibility(View.GONE);
                if (response.isSuccessful() && response.body() != null) {
                    // The Gson array is turned back into text and parsed again with org.json by
                    // loadTasks.
                    loadTasks(response.body().toString());
                } else {
                    Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                if (!isAdded()) return;
                llProgress.setVisibility(View.GONE);
                Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
            }
        });
    }

    private void loadTasks(String strResponse) {
        // Cleared first, so a failed parse leaves an empty or partial list rather than stale
        // tasks.
        taskList.clear();
        try {
            JSONArray jsonTasks = new JSONArray(strResponse);
            for (int i = 0; i < jsonTasks.length(); i++) {
                JSONObject jsonTask = jsonTasks.getJSONObject(i);
                TasksOrders task = new TasksOrders();
                // getString, getInt and getJSONObject throw on a missing key, which ends the loop:
                // earlier tasks stay and later ones are skipped. taskCost is optional and defaults
                // to 0.
                task.setStrOrderId(jsonTask.getString("orderId"));
                task.setValueStatus(jsonTask.getInt("status"));
                task.setValueTaskCost(jsonTask.optDouble("taskCost", 0));
                JSONObject jsonRestaurant = jsonTask.getJSONObject("restaurant");
                // Only the restaurant name goes through the language-aware lookup. The other texts
                // are plain optString values, empty when absent.
                task.setStrResName(Common.textSetWithCheckLanguage(activity, jsonRestaurant, "name"));
                task.setStrResAddress(jsonRestaurant.optString("address"));
                JSONObject jsonClient = jsonTask.getJSONObject("client");
                task.setStrUserName(jsonClient.optString("name"));
                task.setStrUserAddress(jsonClient.optString("address"));
                // Tasks at status 4 or above are left out, just as a status update removes a task
                // that reaches 4.
                if (task.getValueStatus() < TASK_STATUS_DONE) {
                    taskList.add(task);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after the catch as well, so the list redraws even after a parse error.
        taskAdapter.notifyDataSetChanged();
        // The panel is opened only when there is something to show, and an empty result leaves it
        // as it was.
        if (!taskList.isEmpty()) {
            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }
    }

    private void updateTaskStatusApi(final TasksOrders task) {
        // Computed once and captured, so the callback applies exactly the status that was sent.
        // Example: a task at 2 sends status=3 and becomes 3 on success.
        final int nextStatus = task.getValueStatus() + 1;
        // A blocking dialog covers the request. Both callbacks dismiss it before their isAdded
        // check, so it does not stay up.
        Common.dialogView(activity, false, false);
        // The order id and status are appended as raw query text straight after the endpoint
        // constant, with no encoding.
        Call<JsonObject> call = Appurl.getClient1().create(ApiInterface.class).callApiPickedUpOrder(
                SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN),
                Common.strImgMainUrlPath + Appurl.URL_UPDATE_ORDER_STATUS + "orderId=" + task.getStrOrderId() + "&status=" + nextStatus);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Common.dialogDismiss();
                if (!isAdded()) return;
                // Local state changes only when HomeFragment.isSuccess accepts the response, so a
                // rejected update leaves the row at its old status.
                if (HomeFragment.isSuccess(activity, response)) {
                    task.setValueStatus(nextStatus);
                    // Reaching the done status removes the task by identity, the same instance its
                    // row was bound to.
                    if (nextStatus >= TASK_STATUS_DONE) {
                        taskList.remove(task);
                    }
                    // A full redraw, since the adapter reads taskList directly.
                    taskAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Common.dialogDismiss();
                if (isAdded()) {
                    Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the bar when access now exists, which covers a grant made on the settings page. It
        // never shows the bar again from here.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            llViewBtnLocationPermission.setVisibility(View.GONE);
        }
        mReceiverRefreshStatus = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (isAdded()) setStatusView();
            }
        };
        // Local broadcasts stay inside this process, and a sender must use exactly this action
        // string.
        LocalBroadcastManager.getInstance(activity).registerReceiver(mReceiverRefreshStatus,
                new IntentFilter("android.intent.action.HomeDriverRefreshStatus"));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistered while paused, so status broadcasts sent in that time are not received.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(mReceiverRefreshStatus);
    }

    @Override
    public void onDestroy() {
        // Dismisses Common's dialog so that one left up by an unfinished status update does not
        // outlive the fragment.
        Common.dialogDismiss();
        super.onDestroy();
    }
}
