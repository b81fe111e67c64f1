/*
 * Loads the driver's pending charge requests from the server into a list and lets the driver
 * approve or deny each one. initViews wires a RecyclerView to ChargeAdapter over the shared
 * arrayCharge list and starts apiCallChargeOrder, whose callback fills that list and switches
 * between the list and the tvNoData message. The in-flight load is kept in callApi: onPause,
 * onStop and onDestroy cancel it, and onResume starts a new load only if the last one was
 * cancelled. Each row's approve or deny button sends a status change; on success the row is
 * removed from the same list, and tapping a row's image opens it enlarged in a dialog.
 */
package com.melvalin.haatdriver.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melvalin.haatdriver.R;
import com.melvalin.haatdriver.base.BaseFragment;
import com.melvalin.haatdriver.model.ApprovalChargeModel;
import com.melvalin.haatdriver.retroutils.ApiInterface;
import com.melvalin.haatdriver.retroutils.Appurl;
import com.melvalin.haatdriver.utils.Common;
import com.melvalin.haatdriver.utils.SharedPreference;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApprovalChargeFragment extends BaseFragment {
    private String TAG = "ApprovalChargeFragment";
    @BindView(R.id.recycle_view_charge)
    RecyclerView recycleViewCharge;
    @BindView(R.id.llViewProgress)
    LinearLayout llViewProgress;

    private FragmentActivity activity;
    /**
     * Backing list shared by reference with chargeAdapter: the load callback fills it and the
     * adapter removes entries after a status change, so both always see the same rows.
     */
    private ArrayList<ApprovalChargeModel> arrayCharge;
    private ChargeAdapter chargeAdapter;
    /**
     * Set when a load is enqueued and cleared to null in onResponse; onFailure leaves it set, so
     * after a lifecycle cancel it still holds the cancelled call that onResume checks.
     */
    private Call<JsonArray> callApi;
    @BindView(R.id.llFilterType)
    LinearLayout llFilterType;
    @BindView(R.id.tvNoData)
    TextView tvNoData;

    @Override
    public void onPause() {
        super.onPause();
        if (isAdded()) {
            // isExecuted() is true from the moment the call is enqueued; a load whose response
            // was delivered has already cleared callApi.
            if (callApi != null && callApi.isExecuted()) {
                callApi.cancel();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A finished load has already set callApi to null, so returning to the screen refetches
        // only when a load was cut off by onPause, onStop or onDestroy and the network is up.
        if (callApi != null && callApi.isCanceled() && Common.isNetworkConnected(activity)) {
            apiCallChargeOrder(SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN));
        }
    }

    @Override
    public void onStop() {
        if (isAdded()) {
            // Same cancel as in onPause, done before super.onStop(); cancelling a call that is
            // already cancelled again does no harm.
            if (callApi != null && callApi.isExecuted()) {
                callApi.cancel();
            }
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (isAdded()) {
            if (callApi != null && callApi.isExecuted()) {
                callApi.cancel();
            }
        }
        super.onDestroy();
    }

    @Override
    protected int setFragmentLayout() {
        return R.layout.fragment_approval_charge;
    }

    @Override
    protected void initViews(View mView) {
        activity = getActivity();
        arrayCharge = new ArrayList<>();
        // The filter row in this layout is not used on this screen, so it is hidden for the
        // fragment's whole life.
        llFilterType.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recycleViewCharge.setLayoutManager(layoutManager);
        recycleViewCharge.setItemAnimator(new DefaultItemAnimator());
        recycleViewCharge.setNestedScrollingEnabled(false);
        // apply the adapter to the list view
        chargeAdapter = new ChargeAdapter(getActivity(), arrayCharge);
        recycleViewCharge.setAdapter(chargeAdapter);

        // Without a connection no request is made and callApi stays null, so onResume will not
        // retry the load later either.
        if (Common.isNetworkConnected(activity)) {
            String strUserToken = SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN);
            apiCallChargeOrder(strUserToken);
        } else {
            Common.AlertNoInternetConnection(activity);
        }
    }

    private void apiCallChargeOrder(String strUserToken) {
        // Cleared before every load so a reload replaces the previous rows instead of appending to
        // them.
        arrayCharge.clear();
        llViewProgress.setVisibility(View.VISIBLE);
        ApiInterface apiInterface = Appurl.getClient1().create(ApiInterface.class);
        // set parameter here
        String strMainUrl = Common.strImgMainUrlPath + Appurl.CHARGE_REQUEST;
        String str_english = getString(R.string.language_english);
        // Falls back to the English language string when no language has been stored in
        // preferences.
        String strSelectedLang = SharedPreference.getStringPref(activity, SharedPreference.SELECTED_LANGUAGE) != null ?
                SharedPreference.getStringPref(activity, SharedPreference.SELECTED_LANGUAGE) : str_english;
        // Kept in callApi so the lifecycle methods can cancel it and onResume can tell that it was
        // cancelled.
        callApi = apiInterface.callApiApprovalCharge(strMainUrl, strUserToken, strSelectedLang);
        callApi.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                // Cleared first, before the isAdded check, so a completed call is never mistaken
                // for a cancelled one by onResume.
                callApi = null;
                // The response can arrive after the fragment has been detached; the views and
                // getString must not be touched then.
                if (!isAdded()) {
                    return;
                }
                llViewProgress.setVisibility(View.GONE);
                if (response.isSuccessful() && response.code() == 200) {
                    String strData = response.body().toString();
                    try {
                        JSONArray jsonArray = new JSONArray(strData);
                        // Each array element becomes one model, with both dates converted from UTC
                        // to device time; getString throws on a missing key, which stops parsing
                        // at that element while rows added before it stay in arrayCharge.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            ApprovalChargeModel chargeModel = new ApprovalChargeModel();
                            chargeModel.setStrChargeId(jsonObject.getString("id"));
                            chargeModel.setStrCreationDate(Common.convertTimeUtcToDeviceDefaultTime(jsonObject.getString("creationDate"), Common.strOrdersDateFormat));
                            chargeModel.setStrOrderId(jsonObject.getString("orderId"));
                            chargeModel.setStrOrderDate(Common.convertTimeUtcToDeviceDefaultTime(jsonObject.getString("orderDate"), Common.strOrdersDateFormat));
                            chargeModel.setStrComment(jsonObject.getString("comment"));
                            chargeModel.setStrPrice(jsonObject.getString("price"));
                            chargeModel.setStrServerImageUrl(jsonObject.getString("serverImageUrl"));
                            chargeModel.setStrSmallImageUrl(jsonObject.getString("smallImageUrl"));

                            arrayCharge.add(chargeModel);
                        }

                        if (arrayCharge.size() != 0) {
                            chargeAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Runs after every response, successful or not: an error status, a parse failure
                // or an empty array with no rows collected shows tvNoData instead of the list.
                if (arrayCharge.size() == 0) {
                    recycleViewCharge.setVisibility(View.GONE);
                    tvNoData.setVisibility(View.VISIBLE);
                } else {
                    recycleViewCharge.setVisibility(View.VISIBLE);
                    tvNoData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                llViewProgress.setVisibility(View.GONE);
                if (arrayCharge.size() == 0) {
                    recycleViewCharge.setVisibility(View.GONE);
                    tvNoData.setVisibility(View.VISIBLE);
                } else {
                    recycleViewCharge.setVisibility(View.VISIBLE);
                    tvNoData.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Inner, non-static adapter, so it can use the fragment's activity, arrayCharge, isAdded and
     * getString directly; chargeList is the same list object as arrayCharge.
     */
    public class ChargeAdapter extends RecyclerView.Adapter<ChargeAdapter.CurrentOrderHolder> {
        Activity mActivity;
        ArrayList<ApprovalChargeModel> chargeList;

        ChargeAdapter(Activity activity, ArrayList<ApprovalChargeModel> array_charge) {
            this.mActivity = activity;
            this.chargeList = array_charge;
        }

        @Override
        public CurrentOrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View listItem = LayoutInflater.from(mActivity).inflate(R.layout.row_approval_charge, parent, false);
            return new ChargeAdapter.CurrentOrderHolder(listItem);
        }

        @Override
        public int getItemCount() {
            return chargeList.size();
        }

        @Override
        public void onBindViewHolder(final CurrentOrderHolder holder, final int position) {

            // Both stored dates are parsed with this pattern and shown as year-month-day and
            // hour:minute, without seconds.
            String strCommonDate = "yyyy-MM-dd'T'HH:mm:ss";
            // Despite the variable names, strOrderDate holds the creation date and is shown in
            // tvChargeDate, while strChargeDate holds the order date and is shown in tvOrderDate.
            String strOrderDate = Common.dateConvert(chargeList.get(position).getStrCreationDate(), strCommonDate, "yyyy-MM-dd HH:mm");
            String strChargeDate = Common.dateConvert(chargeList.get(position).getStrOrderDate(), strCommonDate, "yyyy-MM-dd HH:mm");
            holder.tvChargeDate.setText(strOrderDate);
            holder.tvOrderId.setText(chargeList.get(position).getStrOrderId());
            holder.tvOrderDate.setText(strChargeDate);
            // The price text is the currency string from resources followed directly by the raw
            // price value from the server.
            holder.tvPrice.setText(mActivity.getString(R.string.nis) + chargeList.get(position).getStrPrice());
            holder.tvComment.setText(chargeList.get(position).getStrComment());

            // The full image, with the small one as its thumbnail, is loaded only when both paths
            // are non-null, non-empty and not the literal text "null"; otherwise the placeholder
            // is loaded, so a recycled row does not keep showing a previous row's image.
            if (chargeList.get(position).getStrServerImageUrl() != null && !chargeList.get(position).getStrServerImageUrl().isEmpty() && !chargeList.get(position).getStrServerImageUrl().equalsIgnoreCase("null") &&
                    chargeList.get(position).getStrSmallImageUrl() != null && !chargeList.get(position).getStrSmallImageUrl().isEmpty() && !chargeList.get(position).getStrSmallImageUrl().equalsIgnoreCase("null")) {

                if (Common.isValidContextForGlide(mActivity)) {
                    Glide.with(mActivity).load(Common.strImgServerPathGlide + chargeList.get(position).getStrServerImageUrl())
                            .thumbnail(Glide.with(mActivity).load(Common.strImgServerPathGlide + chargeList.get(position).getStrSmallImageUrl()))
                            .placeholder(R.drawable.place_holder_square_round)
                            .into(holder.ivImg);
                }
            } else {
                if (Common.isValidContextForGlide(mActivity)) {
                    Glide.with(mActivity).load(R.drawable.place_holder_square_round)
                            .placeholder(R.drawable.place_holder_square_round)
                            .into(holder.ivImg);
                }
            }
            holder.ivImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same check as when binding, so tapping a row that only shows the placeholder
                    // does nothing.
                    if (chargeList.get(position).getStrServerImageUrl() != null && !chargeList.get(position).getStrServerImageUrl().isEmpty() && !chargeList.get(position).getStrServerImageUrl().equalsIgnoreCase("null") &&
                            chargeList.get(position).getStrSmallImageUrl() != null && !chargeList.get(position).getStrSmallImageUrl().isEmpty() && !chargeList.get(position).getStrSmallImageUrl().equalsIgnoreCase("null")) {
                        //profile pic show big
                        viewProfilePic(chargeList.get(position).getStrServerImageUrl(), chargeList.get(position).getStrSmallImageUrl());
                    }
                }
            });
            // Approve sends approvalStatus 1 and deny sends 2; both use the position captured when
            // this row was bound.
            holder.txtBtnApprove.setOnClickListener(view -> {
                // Skipped after detach, because the request below needs getString and the
                // fragment's activity.
                if (!isAdded()) {
                    return;
                }
                if (Common.isNetworkConnected(mActivity)) {
                    String strUserToken = SharedPreference.getStringPref(mActivity, SharedPreference.LOGIN_USER_TOKEN);
                    apiCallChargeOrderChangeStatus(strUserToken, 1, position);
                } else {
                    Common.AlertNoInternetConnection(mActivity);
                }
            });
            holder.txtBtnDeny.setOnClickListener(view -> {
                if (!isAdded()) {
                    return;
                }
                if (Common.isNetworkConnected(mActivity)) {
                    String strUserToken = SharedPreference.getStringPref(mActivity, SharedPreference.LOGIN_USER_TOKEN);
                    apiCallChargeOrderChangeStatus(strUserToken, 2, position);
                } else {
                    Common.AlertNoInternetConnection(mActivity);
                }
            });
        }

        /**
         * Sends chargeId and approvalStatus as query parameters. pos indexes arrayCharge, the same
         * list the adapter shows, and is the row's position from its latest bind.
         */
        private void apiCallChargeOrderChangeStatus(String strUserToken, int approvalStatus, final int pos) {

            // A progress dialog covers the screen until either callback dismisses it at the very
            // start.
            Common.dialogView(activity, false, false);
            ApiInterface apiInterface = Appurl.getClient1().create(ApiInterface.class);
            // set parameter here
            String strMainUrl = Common.strImgMainUrlPath + Appurl.CHARGE_REQUEST_STATUS_CHANGE + "?chargeId=" + arrayCharge.get(pos).getStrChargeId() + "&approvalStatus=" + approvalStatus;
            String str_english = getString(R.string.language_english);
            String strSelectedLang = SharedPreference.getStringPref(activity, SharedPreference.SELECTED_LANGUAGE) != null ?
                    SharedPreference.getStringPref(activity, SharedPreference.SELECTED_LANGUAGE) : str_english;
            apiInterface.callApiApprovalChargeStatusChange(strMainUrl, strUserToken, strSelectedLang).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // Dismissed before the isAdded check so the dialog does not stay on screen
                    // when the fragment has already gone.
                    Common.dialogDismiss();
                    if (!isAdded()) {
                        return;
                    }
                    // HTTP success alone is not enough: the body carries its own statusCode, and
                    // anything other than 200 there is treated as a refusal.
                    if (response.isSuccessful() && response.code() == 200) {
                        try {
                            String strData = response.body().toString();
                            JSONObject jsonObject = new JSONObject(strData);
                            int statusCode = jsonObject.getInt("statusCode");
                            if (statusCode == 200) {
                                // The row is removed locally without refetching the list;
                                // notifyDataSetChanged rebinds every row, so positions shift, e.g.
                                // removing position 1 of 3 makes the old position 2 rebind as
                                // position 1.
                                arrayCharge.remove(pos);
                                ChargeAdapter.this.notifyDataSetChanged();
                                // Every header entry whose key equals "value", in any case,
                                // contributes a toast showing the first element of its value
                                // array.
                                JSONArray jsonArray = jsonObject.getJSONArray("headers");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObjectSubKey = jsonArray.getJSONObject(i);
                                    String headKey = jsonObjectSubKey.getString("key");
                                    if (headKey.equalsIgnoreCase("value")) {
                                        JSONArray jsonArrayHeadValue = jsonObjectSubKey.getJSONArray("value");
                                        String strSuccessMsg = String.valueOf(jsonArrayHeadValue.get(0));
                                        Common.toastMsg(mActivity, strSuccessMsg);
                                    }
                                }
                            } else {
                                // On refusal the message is taken from the first element of the
                                // first header entry's value array, whatever that entry's key is.
                                JSONArray jsonArray = jsonObject.getJSONArray("headers");
                                JSONObject jsonObjectSubKey = jsonArray.getJSONObject(0);
                                JSONArray jsonArrayHeadValue = jsonObjectSubKey.getJSONArray("value");
                                Common.ResponseErrorMessage(activity, getString(R.string.app_name), jsonArrayHeadValue.getString(0));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Common.dialogDismiss();
                            // Any missing key or wrong type in the body ends up here with a
                            // generic failure message instead of the server's text.
                            Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                        }
                    } else {
                        Common.ResponseErrorMessage(activity, activity.getString(R.string.response_failed), activity.getString(R.string.something_wrong));
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    Common.dialogDismiss();
                    if (!isAdded()) {
                        return;
                    }
                    // Network failures show the same generic message; the row stays in the list,
                    // so the driver can tap again.
                    Common.ResponseErrorMessage(activity, activity.getString(R.string.response_failed), activity.getString(R.string.something_wrong));
                }
            });
        }

        /**
         * Shows the full image, with the small one as its thumbnail, in a cancellable dialog that
         * closes by back press, outside touch or the cancel button.
         */
        private void viewProfilePic(String strServerPath, String strSmallPath) { // Custom Android Dialog

            final Dialog dialogViewPic = new Dialog(activity);
            dialogViewPic.setContentView(R.layout.dlg_profile_register_img_view);
            // A transparent window background leaves only the layout's own content visible around
            // the image.
            dialogViewPic.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialogViewPic.setCancelable(true);

            RoundedImageView imgProfileBig = dialogViewPic.findViewById(R.id.imgProfile);
            if (Common.isValidContextForGlide(mActivity)) {
                Glide.with(mActivity).load(Common.strImgServerPathGlide + strServerPath)
                        .thumbnail(Glide.with(mActivity).load(Common.strImgServerPathGlide + strSmallPath))
                        .placeholder(R.drawable.place_holder_square_round)
                        .into(imgProfileBig);
            }
            ImageView imgBtnCancel = dialogViewPic.findViewById(R.id.img_btn_cancel);
            imgBtnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogViewPic.dismiss();
                }
            });
            dialogViewPic.show();
        }

        /**
         * Looks up each row's views once when the row is inflated, so binding does not repeat
         * findViewById.
         */
        class CurrentOrderHolder extends RecyclerView.ViewHolder {
            ImageView ivImg;
            TextView tvChargeDate, tvOrderId, tvOrderDate, tvPrice, tvComment, txtBtnApprove, txtBtnDeny;

            CurrentOrderHolder(View itemView) {
                super(itemView);
                ivImg = itemView.findViewById(R.id.ivImg);
                tvChargeDate = itemView.findViewById(R.id.tvChargeDate);
                tvOrderId = itemView.findViewById(R.id.tvOrderId);
                tvOrderDate = itemView.findViewById(R.id.tvOrderDate);
                tvPrice = itemView.findViewById(R.id.tvPrice);
                tvComment = itemView.findViewById(R.id.tvComment);
                txtBtnApprove = itemView.findViewById(R.id.txtBtnApprove);
                txtBtnDeny = itemView.findViewById(R.id.txtBtnDeny);
            }
        }
    }
}
