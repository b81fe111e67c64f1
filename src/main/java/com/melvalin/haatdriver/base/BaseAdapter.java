package com.melvalin.haatdriver.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * One row layout per list. The list is held by reference, so notifyDataSetChanged shows changes
 * made to it. The view from setNoDataView, when not null, is shown only while the list is empty.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    private final ArrayList<T> list;

    public BaseAdapter(Activity activity, ArrayList<T> list) {
        this.activity = activity;
        this.list = list;
    }

    public abstract int setItemLayout();

    public abstract void onBindData(RecyclerView.ViewHolder holder, T item, int position);

    public abstract TextView setNoDataView();

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(setItemLayout(), parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindData(holder, list.get(position), position);
    }

    @Override
    public int getItemCount() {
        TextView tvNoData = setNoDataView();
        if (tvNoData != null) {
            tvNoData.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        }
        return list.size();
    }
}
