package com.melvalin.haatdriver.fragment;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.gson.JsonObject;
import com.melvalin.haatdriver.R;
import com.melvalin.haatdriver.base.BaseFragment;
import com.melvalin.haatdriver.model.GetCurrentOrders;
import com.melvalin.haatdriver.retroutils.ApiInterface;
import com.melvalin.haatdriver.retroutils.Appurl;
import com.melvalin.haatdriver.utils.Common;
import com.melvalin.haatdriver.utils.GpsStatusDetector;
import com.melvalin.haatdriver.utils.SharedPreference;
import com.melvalin.haatdriver.widget.DynamicHeightViewPager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CurrentOrderFragment extends BaseFragment implements OnMapReadyCallback, GpsStatusDetector.GpsStatusDetectorCallBack {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivCurrentOrder)
    ImageView ivCurrentOrder;
    @BindView(R.id.flMapLayout)
    FrameLayout flMapLayout;
    @BindView(R.id.viewPagerCurrentOrder)
    DynamicHeightViewPager viewPagerCurrentOrder;
    @BindView(R.id.recyclerViewCurrentOrder)
    RecyclerView recyclerViewCurrentOrder;
    @BindView(R.id.tvOutOfOrder)
    TextView tvOutOfOrder;
    @BindView(R.id.tvNoOrdersFound)
    TextView tvNoOrdersFound;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.ivPrevious)
    ImageView ivPrevious;
    @BindView(R.id.ivNext)
    ImageView ivNext;
    ArrayList<GetCurrentOrders> currentOrderList = new ArrayList<>();
    CurrentOrderAdapter currentOrderAdapter;
    PageAdapter adapter;
    int rating;
    private FragmentActivity activity;
    private boolean isListing = true;
    private int listPosition = 0;
    private String TAG = "CurrentOrderFra";

    int orderReverse = 1;

    /**
     * Shows the rating dialog for the order at pos. When temp is 1 the list adapter is refreshed
     * afterwards, otherwise the pager adapter is. Submit sends the review; cancel drops the order
     * locally without any request.
     */
    private void rateDialog(final String id, final int pos, final int temp) {
        try {
            // A one-element array so the anonymous click listeners can flip the flag that a final
            // local cannot change. It starts true, matching the "yes" state of ivStatus.
            final boolean locationAccurate[] = {true};
            final Dialog dialog = new Dialog(activity, R.style.AppCompatAlertDialogStyleBig);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            // Not cancelable: only ivCancel or tvSubmit can close the dialog, and each of them
            // removes or reviews the order.
            dialog.setCancelable(false);

            View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_rate, null);

            ImageView ivCancel = (ImageView) dialogView.findViewById(R.id.ivCancel);
            ImageView ivStatus = (ImageView) dialogView.findViewById(R.id.ivStatus);
            TextView tvSubmit = (TextView) dialogView.findViewById(R.id.tvSubmit);
            ImageView ivStar1 = (ImageView) dialogView.findViewById(R.id.ivStar1);
            ImageView ivStar2 = (ImageView) dialogView.findViewById(R.id.ivStar2);
            ImageView ivStar3 = (ImageView) dialogView.findViewById(R.id.ivStar3);
            ImageView ivStar4 = (ImageView) dialogView.findViewById(R.id.ivStar4);
            ImageView ivStar5 = (ImageView) dialogView.findViewById(R.id.ivStar5);
            EditText edComment = (EditText) dialogView.findViewById(R.id.edComment);
            // Reset per dialog so a submit without touching the stars sends 5, not the rating left
            // over from the last dialog.
            rating = 5;
            ivCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    int reverseOrder;
                    boolean isSameSize = false;
                    // When the removed order is the last one, the current page index moves back by
                    // one. For example, with 3 orders, pos 2 and listPosition 2, listPosition
                    // becomes 1 and the label reads "2 out of 2". Otherwise the index stays and
                    // the next order slides into that slot.
                    if (pos == currentOrderList.size() - 1) {
                        listPosition = listPosition - 1;
                        reverseOrder = orderReverse;
                        isSameSize = true;
                    } else {
                        reverseOrder = orderReverse - 1;
                        isSameSize = false;
                    }
                    // Removed before notifying so the adapters bind against the shrunk list.
                    currentOrderList.remove(pos);
                    if (temp == 1) {
                        if (currentOrderAdapter != null) {
                            currentOrderAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (adapter != null && currentOrderList != null && currentOrderList.size() > 0) {
                            adapter.notifyDataSetChanged();
                            if (SharedPreference.getStringPref(activity, SharedPreference.SELECTED_LANGUAGE)
                                    .equalsIgnoreCase(activity.getResources().getString(R.string.language_english))) {
                                tvOutOfOrder.setText((listPosition + 1) + " out of " + currentOrderList.size());
                            } else {
                                // The non-English label counts with reverseOrder, not listPosition
                                // + 1.
                                tvOutOfOrder.setText((reverseOrder) + " \uFEE3ن " + currentOrderList.size());
                            }
                            // setTimer runs only when a different order now sits at listPosition.
                            // When the last item was removed, this branch does not restart it.
                            if (!isSameSize) {
                                Common.logData(TAG, "----ivCancel--getId()------" + currentOrderList.get(listPosition).getId());
                                setTimer(listPosition);
                            }
                        } else {
                            tvTitle.setVisibility(View.VISIBLE);
                            isListing = true;
                            ivCurrentOrder.setImageResource(R.drawable.icon_map_mode);
                            flMapLayout.setVisibility(View.GONE);
                            viewPagerCurrentOrder.setVisibility(View.GONE);
                            tvStatus.setVisibility(View.GONE);
                            ivPrevious.setVisibility(View.GONE);
                            ivNext.setVisibility(View.GONE);
                            tvOutOfOrder.setVisibility(View.GONE);
                            recyclerViewCurrentOrder.setVisibility(View.VISIBLE);
                            tvNoOrdersFound.setVisibility(View.VISIBLE);

                        }
                    }
                }
            });

            ivStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the accuracy flag, with the icon set chosen by the selected
                    // language.
                    if (locationAccurate[0]) {
                        locationAccurate[0] = false;
                        if (SharedPreference.getStringPref(activity, SharedPreference.SELECTED_LANGUAGE)
                                .equalsIgnoreCase(getActivity().getResources().getString(R.string.language_english))) {
                            ivStatus.setImageResource(R.drawable.icon_no);
                        } else {
                            ivStatus.setImageResource(R.drawable.icon_no_arabic);
                        }
                    } else {
                        locationAccurate[0] = true;
                        if (SharedPreference.getStringPref(activity, SharedPreference.SELECTED_LANGUAGE)
                                .equalsIgnoreCase(getActivity().getResources().getString(R.string.language_english))) {
                            ivStatus.setImageResource(R.drawable.icon_yes);
                        } else {
                            ivStatus.setImageResource(R.drawable.icon_yes_arabic);
                        }
                    }
                }
            });
            ivStar1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rating = 1;
                    ivStar1.setImageResource(R.drawable.icon_star_active);
                    ivStar2.setImageResource(R.drawable.icon_star_unactive);
                    ivStar3.setImageResource(R.drawable.icon_star_unactive);
                    ivStar4.setImageResource(R.drawable.icon_star_unactive);
                    ivStar5.setImageResource(R.drawable.icon_star_unactive);
                }
            });
            ivStar2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rating = 2;
                    ivStar1.setImageResource(R.drawable.icon_star_active);
                    ivStar2.setImageResource(R.drawable.icon_star_active);
                    ivStar3.setImageResource(R.drawable.icon_star_unactive);
                    ivStar4.setImageResource(R.drawable.icon_star_unactive);
                    ivStar5.setImageResource(R.drawable.icon_star_unactive);
                }
            });
            ivStar3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rating = 3;
                    ivStar1.setImageResource(R.drawable.icon_star_active);
                    ivStar2.setImageResource(R.drawable.icon_star_active);
                    ivStar3.setImageResource(R.drawable.icon_star_active);
                    ivStar4.setImageResource(R.drawable.icon_star_unactive);
                    ivStar5.setImageResource(R.drawable.icon_star_unactive);
                }
            });
            ivStar4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rating = 4;
                    ivStar1.setImageResource(R.drawable.icon_star_active);
                    ivStar2.setImageResource(R.drawable.icon_star_active);
                    ivStar3.setImageResource(R.drawable.icon_star_active);
                    ivStar4.setImageResource(R.drawable.icon_star_active);
                    ivStar5.setImageResource(R.drawable.icon_star_unactive);
                }
            });
            ivStar5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rating = 5;
                    ivStar1.setImageResource(R.drawable.icon_star_active);
                    ivStar2.setImageResource(R.drawable.icon_star_active);
                    ivStar3.setImageResource(R.drawable.icon_star_active);
                    ivStar4.setImageResource(R.drawable.icon_star_active);
                    ivStar5.setImageResource(R.drawable.icon_star_active);
                }
            });
            tvSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String comment = edComment.getText().toString();
                    dialog.dismiss();
                    clientReview(id, pos, temp, locationAccurate[0], rating, comment);
                }
            });

            dialog.setContentView(dialogView);
            // Showing a dialog for a finishing activity throws a window token error, so it is
            // skipped then.
            if (!activity.isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the driver's review. On 200 it removes the order at pos the same way the cancel path
     * in rateDialog does.
     */
    private void clientReview(String orderId, final int pos, final int temp, boolean IsLocationAccurate, int rating, String comment) {
        // getString and the views need an attached fragment, so nothing is done after detach.
        if (!isAdded()) {
            return;
        }
        Common.dialogView(activity, false, false);
        // The comment is free user text, so it is encoded before going into the query string.
        String encodedComment = comment;
        if (comment != null) {
            try {
                encodedComment = URLEncoder.encode(comment, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // orderId and the booleans go into the URL as they are. A boolean renders as "true" or
        // "false", and a null comment would appear as the text "null".
        Call<JsonObject> bookingResponce = Appurl.getClient1().create(ApiInterface.class).callApiClientReview(
                SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN),
                Common.strImgMainUrlPath + "api/driver/ClientReview?orderId=" + orderId +
                        "&IsLocationAccurate=" + IsLocationAccurate + "&Rating=" + rating + "&comment=" + encodedComment);

        bookingResponce.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Dismissed before the isAdded check so the dialog opened by the Common.dialogView
                // call at the start closes even if the fragment has detached.
                Common.dialogDismiss();
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()) {
                    // isSuccessful accepts any 2xx, but only 200 counts as success here. Other 2xx
                    // codes fall through to the error message.
                    if (response.code() == 200) {

                        Toast.makeText(activity, getString(R.string.review_added_successfully), Toast.LENGTH_SHORT).show();
                        // The list may have been emptied while the request was in flight, and
                        // remove(pos) would then throw.
                        if (currentOrderList.size() == 0) {
                            return;
                        }

                        int reverseOrder;
                        boolean isSameSize = false;
                        // Same index bookkeeping as the cancel path: removing the last order moves
                        // listPosition back by one and keeps orderReverse as the label.
                        if (pos == currentOrderList.size() - 1) {
                            listPosition = listPosition - 1;
                            reverseOrder = orderReverse;
                            isSameSize = true;
                        } else {
                            reverseOrder = orderReverse - 1;
                            isSameSize = false;
                        }
                        currentOrderList.remove(pos);
                        if (temp == 1) {
                            if (currentOrderAdapter != null) {
                                currentOrderAdapter.notifyDataSetChanged();
                                // Unlike the cancel path, list mode also hides the empty text
                                // after a successful review.
                                tvNoOrdersFound.setVisibility(View.GONE);
                            }
                        } else {
                            if (adapter != null && currentOrderList != null && currentOrderList.size() > 0) {
                                adapter.notifyDataSetChanged();
                                if (SharedPreference.getStringPref(activity, SharedPreference.SELECTED_LANGUAGE)
                                        .equalsIgnoreCase(activity.getResources().getString(R.string.language_english))) {
                                    tvOutOfOrder.setText((listPosition + 1) + " out of " + currentOrderList.size());
                                } else {
                                    tvOutOfOrder.setText((reverseOrder) + " \uFEE3ن " + currentOrderList.size());
                                }
                                // Restart the timer only when a following order has moved into
                                // listPosition.
                                if (!isSameSize) {
                                    Common.logData(TAG, "----ivCancel--getId()------" + currentOrderList.get(listPosition).getId());
                                    setTimer(listPosition);
                                }
                            } else {
                                tvTitle.setVisibility(View.VISIBLE);
                                isListing = true;
                                ivCurrentOrder.setImageResource(R.drawable.icon_map_mode);
                                flMapLayout.setVisibility(View.GONE);
                                viewPagerCurrentOrder.setVisibility(View.GONE);
                                tvStatus.setVisibility(View.GONE);
                                ivPrevious.setVisibility(View.GONE);
                                ivNext.setVisibility(View.GONE);
                                tvOutOfOrder.setVisibility(View.GONE);
                                recyclerViewCurrentOrder.setVisibility(View.VISIBLE);
                                tvNoOrdersFound.setVisibility(View.VISIBLE);
                            }
                        }

                    } else {
                        Common.ResponseErrorMessage(activity, getString(R.string.response_failed),
                                getString(R.string.something_wrong));
                    }
                } else {
                    Common.ResponseErrorMessage(activity, getString(R.string.response_failed),
                            getString(R.string.something_wrong));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e("Error>>", "" + call.toString());
                Common.dialogDismiss();
                if (!isAdded()) {
                    return;
                }
                Common.ResponseErrorMessage(activity, getString(R.string.response_failed),
                        getString(R.string.something_wrong));
            }
        });
    }
}
