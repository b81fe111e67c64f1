/*
 * Subclasses get their bound fields set before initViews runs and may use them until
 * onDestroyView. After that the unbind sets them to null, so no callback should touch them. The
 * inflated view is handed back to the host rather than attached here.
 */
package com.melvalin.haatdriver.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Inflates setFragmentLayout, binds the views and then calls initViews. The views are unbound
 * when the fragment's view is destroyed.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private Unbinder unbinder;

    public BaseFragment() {
    }

    protected abstract int setFragmentLayout();

    protected abstract void initViews(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(setFragmentLayout(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset stop a second onDestroyView from calling unbind twice, which
        // the generated bindings reject with IllegalStateException.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
