/*
 * Shows a paged list of refund requests fetched from the server, and lets the user edit the price
 * and comment of any request still waiting for approval. initViews sets up a RecyclerView with a
 * pagination scroll listener and then requests page 1. Each page is parsed into
 * ApprovalChargeModel rows and appended to one list that the fragment and the inner adapter share.
 * The fields pageNo, loading and isLastPage are shared between the scroll listener and the
 * response callbacks. The lifecycle methods cancel callApi, and onResume checks it. An edit goes
 * from a row button, through an edit dialog, to an update request that patches that row in place
 * when it succeeds.
 */
package com.melvalin.haatdriver.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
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
import com.melvalin.haatdriver.utils.PaginationScrollListener;
import com.melvalin.haatdriver.utils.SharedPreference;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment supplies its layout through setFragmentLayout, and BaseFragment then calls
 * initViews with the inflated view, on which the BindView fields below are bound.
 */
public class ApprovalRefundFragment extends BaseFragment {

    private String TAG = "ApprovalFragment";

    private FragmentActivity activity;
    /**
     * Built once in initViews around arrayCharge, so any row appended to that list becomes visible
     * after a notify call on this adapter.
     */
    private ChargeAdapter chargeAdapter;
    /**
     * The single backing list for the screen; the adapter keeps a reference to this same instance
     * rather than its own copy.
     */
    private ArrayList<ApprovalChargeModel> arrayCharge;

    /**
     * Holds the most recent page request, so the lifecycle methods can cancel it and onResume can
     * tell whether it was cancelled.
     */
    private Call<JsonArray> callApi;

    /**
     * One-based page index appended to the list URL; it is incremented before a request for more
     * rows and decremented again when that request fails.
     */
    private int pageNo = 1;
    /**
     * Starts true so the scroll listener asks for nothing until the first page has been handled;
     * the scroll listener reads it through isLoading.
     */
    private boolean loading = true;
    /**
     * Set once the server returns an empty page; the scroll listener reads it through isLastPage.
     */
    private boolean isLastPage = false;

    @BindView(R.id.llFilterType)
    LinearLayout llFilterType;

    @BindView(R.id.recycle_view_charge)
    RecyclerView recycleViewCharge;

    @BindView(R.id.tvNoData)
    TextView tvNoData;

    @BindView(R.id.llViewProgress)
    LinearLayout llViewProgress;

    @Override
    protected void initViews(View view) {
        activity = getActivity();


        // Created before the adapter so both point at the same list; replacing this reference
        // later would detach the adapter from new rows.
        arrayCharge = new ArrayList<>();

        llFilterType.setVisibility(View.GONE);

        final LinearLayoutManager llmCreTrans = new LinearLayoutManager(activity);
        recycleViewCharge.setLayoutManager(llmCreTrans);
        recycleViewCharge.setItemAnimator(new DefaultItemAnimator());
        // Nested scrolling is disabled here, so the list does not take part in nested scrolling
        // with any scrolling parent in the layout.
        recycleViewCharge.setNestedScrollingEnabled(false);

        chargeAdapter = new ChargeAdapter(getActivity(), arrayCharge);
        recycleViewCharge.setAdapter(chargeAdapter);


        // The listener is given the same layout manager that was set on the list above, so the two
        // share one layout manager.
        recycleViewCharge.addOnScrollListener(new PaginationScrollListener(llmCreTrans) {
            @Override
            protected void loadMoreItems() {
                // Set before the request so that the listener does not fire again while this page
                // is in flight. It is cleared once the page has been handled or has failed.
                loading = true;

                pageNo = pageNo + 1;
                // More rows are requested only when more than seven rows are already held.
                // Example: with 10 rows held and pageNo at 1, pageNo becomes 2 and page 2 is
                // requested.
                if (arrayCharge.size() > 7) {
                    apiCallChargeOrder(SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN));
                }
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return loading;
            }
        });


        // Makes sure the first request on this screen asks for page 1.
        pageNo = 1;

        // The connectivity check decides between starting the first request and showing the
        // no-connection alert; nothing is queued for later.
        if (Common.isNetworkConnected(activity)) {
            apiCallChargeOrder(SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN));
        } else {
            Common.AlertNoInternetConnection(activity);
        }
    }

    public ApprovalRefundFragment() {
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isAdded()) {
            // Only a call that has been enqueued is cancelled. Retrofit reports a cancelled call
            // to onFailure, which rolls pageNo back.
            if (callApi != null && callApi.isExecuted()) {
                callApi.cancel();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A first page cancelled by onPause left nothing to scroll, so it is asked for again.
        if (callApi != null && callApi.isCanceled() && arrayCharge.isEmpty() && Common.isNetworkConnected(activity)) {
            apiCallChargeOrder(SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN));
        }
    }

    @Override
    public void onStop() {
        if (isAdded()) {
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

    /**
     * Shows the progress view, then builds and enqueues the list request for the current pageNo.
     * The request carries the given token and a language value. Results are appended to
     * arrayCharge, never replacing it.
     */
    private void apiCallChargeOrder(String strToken) {

        llViewProgress.setVisibility(View.VISIBLE);
        ApiInterface apiService = Appurl.getClient1().create(ApiInterface.class);

        // The page number is appended as plain text. Example: with pageNo 3, the text "3" is added
        // to the end of the base path and the endpoint.
        String url = Common.strImgMainUrlPath + Appurl.REFUND_REQUEST + pageNo;
        String lang = getString(R.string.language_english);

        // The stored language preference is used when present; otherwise the English language
        // string resource is sent.
        callApi = apiService.callApiApprovalCharge(url, strToken
                , (SharedPreference.getStringPref(activity
                        , SharedPreference.SELECTED_LANGUAGE) != null) ? SharedPreference.getStringPref(activity
                        , SharedPreference.SELECTED_LANGUAGE) : lang);


        callApi.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                // Once the fragment is detached, the bound views and getString can no longer be
                // used, so the response is dropped.
                if (!isAdded()) return;
                llViewProgress.setVisibility(View.GONE);

                // isSuccessful accepts any 2xx status, and the extra check narrows it to exactly
                // 200; any other status takes the rollback branch below.
                if (response.isSuccessful() && response.code() == 200) {
                    // The Gson JsonArray body is turned back into text and parsed again with
                    // org.json, so the loop below works on JSONObject values.
                    String strCurrOrder = response.body().toString();
                    try {
                        JSONArray responseArr = new JSONArray(strCurrOrder);
                        if (responseArr != null && responseArr.length() != 0) {
                            for (int i = 0; i < responseArr.length(); i++) {
                                JSONObject jsonObj = responseArr.getJSONObject(i);

                                ApprovalChargeModel model = new ApprovalChargeModel();

                                // Only id and denyReason are optional. A missing required field
                                // makes getString or getInt throw, which ends the loop. Rows added
                                // before that point stay in the list, and the adapter is notified
                                // of them.
                                if (jsonObj.has("id") && !jsonObj.isNull("id")) {
                                    // With org.json, getString on a JSON null returns the text
                                    // "null"; the isNull check stops that text from being stored
                                    // as the id.
                                    model.setStrChargeId(jsonObj.getString("id"));
                                }

                                // Both dates are converted from UTC to device time in the shared
                                // orders format, and the adapter then reformats them again for
                                // display.
                                String creationDate = Common.convertTimeUtcToDeviceDefaultTime(jsonObj.getString("creationDate"), Common.strOrdersDateFormat);
                                model.setStrCreationDate(creationDate);

                                model.setStrOrderId(jsonObj.getString("orderId"));

                                String orderDate = Common.convertTimeUtcToDeviceDefaultTime(jsonObj.getString("orderDate"), Common.strOrdersDateFormat);
                                model.setStrOrderDate(orderDate);
                                model.setStrComment(jsonObj.getString("comment"));

                                model.setStrPrice(jsonObj.getString("price"));
                                model.setStrServerImageUrl(jsonObj.getString("serverImageUrl"));
                                model.setStrSmallImageUrl(jsonObj.getString("smallImageUrl"));

                                // getInt throws on a missing or non-numeric status, and that
                                // exception is caught below like any other parse failure.
                                model.setApprovalStatus(jsonObj.getInt("approvalStatus"));

                                if (jsonObj.has("denyReason") && !jsonObj.isNull("denyReason")) {
                                    model.setStrDenyReason(jsonObj.getString("denyReason"));
                                }

                                arrayCharge.add(model);
                            }

                            // Cleared only after the whole page has been appended, so the scroll
                            // listener cannot ask for the next page while rows are still being
                            // added.
                            loading = false;

                            if (arrayCharge.size() != 0) {
                                chargeAdapter.notifyDataSetChanged();
                            }

                        } else {
                            // An empty page means there is nothing more to load
                            isLastPage = true;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // After a partial parse, rows added before the failure are shown and
                        // paging is allowed to continue from the current pageNo.
                        loading = false;
                        chargeAdapter.notifyDataSetChanged();
                    }

                } else {
                    loading = false;
                    // Rolls the page back so the next scroll asks for the same page again.
                    // Example: a failed page 3 leaves pageNo at 2, and the next loadMoreItems
                    // makes it 3 again. It never goes below 1.
                    if (pageNo > 1) pageNo--;
                }

                // This runs after every response, whatever its outcome, so the empty-state text
                // matches the list even when the first page failed.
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
                // The counters are restored before the isAdded check, so paging state stays
                // consistent even when the fragment has been detached.
                loading = false;
                if (pageNo > 1) pageNo--;
                if (!isAdded()) return;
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

    @Override
    protected int setFragmentLayout() {
        return R.layout.fragment_approval_charge;
    }

    /**
     * Renders arrayCharge rows and handles both row actions, viewing the image and editing a
     * waiting refund. The edit dialog and its network call are also held here.
     */
    public class ChargeAdapter extends RecyclerView.Adapter<ChargeAdapter.CurrentOrderHolder> {
        ArrayList<ApprovalChargeModel> chargeList;
        Activity mActivity;

        /**
         * The list passed in is kept by reference; the fragment appends to it and then calls
         * notify, and the adapter never copies it.
         */
        ChargeAdapter(Activity mActivity, ArrayList<ApprovalChargeModel> chargeList) {
            this.mActivity = mActivity;
            this.chargeList = chargeList;
        }

        @Override
        public CurrentOrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(mActivity).inflate(R.layout.row_approval_refund, parent, false);
            return new CurrentOrderHolder(v);
        }

        @Override
        public int getItemCount() {
            return chargeList.size();
        }

        @Override
        public void onBindViewHolder(CurrentOrderHolder holder, final int position) {
            // The stored dates are parsed with the pattern yyyy-MM-dd'T'HH:mm:ss and shown as
            // yyyy-MM-dd HH:mm, so "2020-01-05T14:30:00" would display as "2020-01-05 14:30".
            String strDate1 = Common.dateConvert(chargeList.get(position).getStrCreationDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm");
            String strDate2 = Common.dateConvert(chargeList.get(position).getStrOrderDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm");

            String strChargeDate = strDate1;
            holder.tvChargeDate.setText(strChargeDate);
            holder.tvOrderId.setText(chargeList.get(position).getStrOrderId());
            holder.tvOrderDate.setText(strDate2);
            // The price text is prefixed with the currency string resource.
            holder.tvPrice.setText(mActivity.getString(R.string.nis) + chargeList.get(position).getStrPrice());

            holder.tvComment.setText(chargeList.get(position).getStrComment());

            // Both image paths must be present. The literal "null" is also rejected, because
            // org.json getString returns that text for a JSON null value.
            if (chargeList.get(position).getStrServerImageUrl() != null
                    && !chargeList.get(position).getStrServerImageUrl().isEmpty()
                    && !chargeList.get(position).getStrServerImageUrl().equalsIgnoreCase("null")
                    && chargeList.get(position).getStrSmallImageUrl() != null
                    && !chargeList.get(position).getStrSmallImageUrl().isEmpty()
                    && !chargeList.get(position).getStrSmallImageUrl().equalsIgnoreCase("null")) {

                if (Common.isValidContextForGlide(mActivity)) {
                    // The small image is loaded as a thumbnail while the full image loads; both
                    // paths are prefixed with the shared server path.
                    Glide.with(mActivity).load(Common.strImgServerPathGlide + chargeList.get(position).getStrServerImageUrl())
                            .thumbnail(Glide.with(mActivity).load(Common.strImgServerPathGlide + chargeList.get(position).getStrSmallImageUrl()))
                            .placeholder(R.drawable.place_holder_square_round)
                            .into(holder.ivImg);
                }
            } else {

                if (Common.isValidContextForGlide(mActivity)) {
                    // The placeholder is loaded explicitly, so a recycled holder does not keep
                    // showing the image of the row it displayed before.
                    Glide.with(mActivity)
                            .load(R.drawable.place_holder_square_round)
                            .placeholder(R.drawable.place_holder_square_round)
                            .into(holder.ivImg);
                }
            }

            // The position is captured when the row is bound, so the listener reads the row that
            // was at that index when it was bound.
            holder.ivImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The same image check as above is repeated here, so the preview dialog only
                    // opens when there is an image to show.
                    if (!isAdded()) return;

                    if (chargeList.get(position).getStrServerImageUrl() != null
                            && !chargeList.get(position).getStrServerImageUrl().isEmpty()
                            && !chargeList.get(position).getStrServerImageUrl().equalsIgnoreCase("null")
                            && chargeList.get(position).getStrSmallImageUrl() != null
                            && !chargeList.get(position).getStrSmallImageUrl().isEmpty()
                            && !chargeList.get(position).getStrSmallImageUrl().equalsIgnoreCase("null")) {

                        viewProfilePic(chargeList.get(position).getStrServerImageUrl(), chargeList.get(position).getStrSmallImageUrl());
                    }
                }
            });

            holder.llBtnUpdateRefund.setOnClickListener(view -> {
                if (!isAdded()) return;

                // Only waiting rows, status 3, open the edit dialog. The charge id is sent when
                // present, and the order id otherwise; a null comment becomes an empty string.
                if (arrayCharge.get(position).getApprovalStatus() == 3) {

                    String strOrderId = arrayCharge.get(position).getStrOrderId();
                    dialogUpdateRefund(position, (arrayCharge.get(position).getStrChargeId() != null
                                    && !arrayCharge.get(position).getStrChargeId().isEmpty())
                                    ? arrayCharge.get(position).getStrChargeId() : strOrderId,
                            arrayCharge.get(position).getStrPrice(),
                            (arrayCharge.get(position).getStrComment() != null
                                    && !arrayCharge.get(position).getStrComment().isEmpty())
                                    ? arrayCharge.get(position).getStrComment() : "");
                }
            });

            // Every status view is hidden first because holders are recycled; each row then shows
            // only the views for its own status.
            holder.txtBtnApprove.setVisibility(View.GONE);
            holder.txtBtnDeny.setVisibility(View.GONE);
            holder.txtBtnWaiting.setVisibility(View.GONE);

            holder.txtDenyReason.setVisibility(View.GONE);
            holder.llBtnUpdateRefund.setVisibility(View.GONE);

            // 1 = approved, 2 = denied, 3 = waiting (still editable)
            if (arrayCharge.get(position).getApprovalStatus() == 1) {

                holder.txtBtnApprove.setVisibility(View.VISIBLE);
            } else if (arrayCharge.get(position).getApprovalStatus() == 2) {

                holder.txtBtnDeny.setVisibility(View.VISIBLE);

                // A denied row shows its reason only when the server supplied a non-empty one.
                if (arrayCharge.get(position).getStrDenyReason() != null
                        && !arrayCharge.get(position).getStrDenyReason().isEmpty()) {

                    holder.txtDenyReason.setVisibility(View.VISIBLE);
                    holder.txtDenyReason.setText(arrayCharge.get(position).getStrDenyReason());
                }
            } else if (arrayCharge.get(position).getApprovalStatus() == 3) {

                holder.txtBtnWaiting.setVisibility(View.VISIBLE);
                holder.llBtnUpdateRefund.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Opens a cancelable, transparent-background dialog showing the full image, with the small
         * image used as a thumbnail. The dialog closes by its cancel button or by the usual cancel
         * gestures.
         */
        private void viewProfilePic(String serverImg, String smallImg) {
            final Dialog dialogViewPic = new Dialog(activity);
            dialogViewPic.setContentView(R.layout.dlg_profile_register_img_view);
            dialogViewPic.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogViewPic.setCancelable(true);

            final RoundedImageView imgProfile = dialogViewPic.findViewById(R.id.imgProfile);

            if (Common.isValidContextForGlide(mActivity)) {
                Glide.with(mActivity).load(Common.strImgServerPathGlide + serverImg)
                        .thumbnail(Glide.with(mActivity).load(Common.strImgServerPathGlide + smallImg))
                        .placeholder(R.drawable.place_holder_square_round)
                        .into(imgProfile);
            }


            ImageView imgBtnCancel = dialogViewPic.findViewById(R.id.img_btn_cancel);
            imgBtnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogViewPic.dismiss();
                }
            });

            dialogViewPic.show();
        }

        /**
         * Shows an edit dialog prefilled with the current price and comment. Both fields are
         * required, and on submit it passes the dialog itself to the update call, so that the call
         * can close it.
         */
        private void dialogUpdateRefund(final int position, final String refundId
                , final String strPrice, final String strReason) {

            try {
                final Dialog dialog = new Dialog(getActivity(), R.style.AppCompatAlertDialogStyleBig);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);

                LayoutInflater li = LayoutInflater.from(getActivity());
                final View dialogView = li.inflate(R.layout.dlg_refund_update, null);


                final EditText edUpdatePrice = dialogView.findViewById(R.id.edUpdatePrice);
                // Prefilling with the current values lets the user change only one field;
                // submitting still sends both.
                edUpdatePrice.setText(strPrice);
                final TextView edUpdateReason = dialogView.findViewById(R.id.edUpdateReason);
                edUpdateReason.setText(strReason);

                ImageView img_btn_cancel = dialogView.findViewById(R.id.img_btn_cancel);

                TextView txtBtnUpdateRefund = dialogView.findViewById(R.id.txtBtnUpdateRefund);
                txtBtnUpdateRefund.setOnClickListener(view -> {

                    if (!isAdded()) return;

                    String updatePrice = edUpdatePrice.getText().toString().trim();
                    String updateReason = edUpdateReason.getText().toString().trim();

                    // Empty or whitespace-only input is caught here, after trimming, and the
                    // request is not sent; the dialog stays open with an inline error.
                    if (updatePrice.isEmpty()) {
                        edUpdatePrice.setError(getString(R.string.fill_price));
                        return;
                    }

                    if (updateReason.isEmpty()) {
                        edUpdateReason.setError(getString(R.string.fill_reason));
                        return;
                    }

                    // Without a connection the alert is shown and the dialog stays open, so the
                    // entered values are kept for another try.
                    if (Common.isNetworkConnected(getActivity())) {
                        callApiPostUpdateRefund(position, refundId, updatePrice, updateReason, dialog);
                    } else {
                        Common.AlertNoInternetConnection(getActivity());
                    }
                });

                img_btn_cancel.setOnClickListener(view -> {
                    if (!isAdded()) return;

                    // Shows the shared progress dialog, closes the edit dialog, and dismisses the
                    // progress dialog again after 10 milliseconds on this thread.
                    Common.dialogView(getActivity(), false, false);
                    dialog.dismiss();

                    new Handler().postDelayed(() -> {
                        Common.dialogDismiss();
                    }, 10);
                });

                dialog.setContentView(dialogView);
                // Showing a dialog over a finishing activity is skipped; any exception while
                // building the dialog is only printed by the catch below.
                if (!getActivity().isFinishing()) {
                    dialog.show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Sends the new price and comment for one refund. On success it patches the row at
         * position in arrayCharge and closes the edit dialog; on failure it leaves the edit dialog
         * open and shows an error message.
         */
        private void callApiPostUpdateRefund(int position, String refundId, String price, String reason, Dialog dialog) {
            Common.dialogView(getActivity(), false, false);

            ApiInterface apiService = Appurl.getClient1().create(ApiInterface.class);
            final String mToken = SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN);

            // Price and comment are URI-encoded query values, while the id is appended as it is.
            // Example: the price "12.5" and the reason "bad item" give
            // "&price=12.5&comment=bad%20item".
            String url = Common.strImgMainUrlPath + Appurl.PostUpdateRefund + "?driverChargeRefundId=" + refundId
                    + "&price=" + Uri.encode(price) + "&comment=" + Uri.encode(reason);


            apiService.callApiPostUpdateRefund(url, mToken).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // The shared progress dialog is dismissed before the isAdded check, so it is
                    // closed even when the fragment has gone.
                    Common.dialogDismiss();
                    if (!isAdded()) return;

                    if (response.isSuccessful() && response.body() != null && response.code() == 200) {
                        dialog.dismiss();
                        // The local row is updated with exactly the values sent rather than values
                        // read back from the response, and only that row is rebound.
                        arrayCharge.get(position).setStrPrice(price);
                        arrayCharge.get(position).setStrComment(reason);

                        chargeAdapter.notifyItemChanged(position);

                        Common.toastMsg(activity, getString(R.string.refund_data_updated));
                    } else {
                        if (response.code() == 401 || response.code() == 403) {
                            // For 401 and 403 the status code itself is passed to the shared error
                            // handler; all other failures pass 0.
                            Common.ResponseErrorMessage(getActivity(), getString(R.string.response_failed), getString(R.string.something_wrong), response.code());
                        } else {
                            try {
                                // The error body is tried in two shapes: first a nested
                                // headers.headers array of key/value entries, then a top-level
                                // title field. Anything else gets the generic message.
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                if (jObjError.has("headers") && !jObjError.isNull("headers")) {
                                    JSONObject jobjHeader = jObjError.getJSONObject("headers");
                                    if (jobjHeader.has("headers") && !jobjHeader.isNull("headers")) {
                                        String msg = "";
                                        JSONArray jsonArray = jobjHeader.getJSONArray("headers");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jObj = jsonArray.getJSONObject(i);
                                            // The key match ignores case, and the first element of
                                            // that entry's value array becomes the message. If
                                            // several entries match, the last one wins. Example:
                                            // {"headers":{"headers":[{"key":"Message","value":["Price
                                            // too high"]}]}} shows "Price too high".
                                            if (jObj.has("key") && jObj.getString("key").equalsIgnoreCase("message")) {
                                                JSONArray jsonArr = jObj.getJSONArray("value");
                                                msg = jsonArr.getString(0);
                                            }
                                        }

                                        if (!msg.isEmpty()) {
                                            Common.ResponseErrorMessage(getActivity(), getString(R.string.response_failed), msg, 0);
                                        } else {
                                            Common.ResponseErrorMessage(getActivity(), getString(R.string.response_failed), getString(R.string.something_wrong), 0);
                                        }
                                    } else {
                                        Common.ResponseErrorMessage(getActivity(), getString(R.string.response_failed), getString(R.string.something_wrong), 0);
                                    }
                                } else if (jObjError.has("title") && !jObjError.isNull("title")) {
                                    String title = jObjError.getString("title");
                                    if (!title.isEmpty()) {
                                        Common.ResponseErrorMessage(getActivity(), getString(R.string.response_failed), title, 0);
                                    } else {
                                        Common.ResponseErrorMessage(getActivity(), getString(R.string.response_failed), getString(R.string.something_wrong), 0);
                                    }
                                } else {
                                    Common.ResponseErrorMessage(getActivity(), getString(R.string.response_failed), getString(R.string.something_wrong), 0);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Common.ResponseErrorMessage(getActivity(), getString(R.string.response_failed), getString(R.string.something_wrong), 0);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // When the fragment is detached this returns before the progress dialog is
                    // dismissed; otherwise the failure is logged and the generic error is shown.
                    if (!isAdded()) return;

                    Common.logData("Error2>>", call.toString() + "");
                    Common.dialogDismiss();
                    Common.ResponseErrorMessage(getActivity(), getString(R.string.response_failed), getString(R.string.something_wrong), 0);
                }
            });
        }


        /**
         * Looks up each row's views once, when the holder is created, so binding only sets text,
         * images, visibility and listeners.
         */
        class CurrentOrderHolder extends RecyclerView.ViewHolder {
            ImageView ivImg;
            TextView tvChargeDate, tvOrderId, tvOrderDate, tvPrice, tvComment;

            ImageView txtBtnApprove, txtBtnDeny, txtBtnWaiting;
            TextView txtDenyReason;
            LinearLayout llBtnUpdateRefund;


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
                txtBtnWaiting = itemView.findViewById(R.id.txtBtnWaiting);

                llBtnUpdateRefund = itemView.findViewById(R.id.llBtnUpdateRefund);

                txtDenyReason = itemView.findViewById(R.id.txtDenyReason);
            }
        }
    }
}
