package com.melvalin.haatdriver.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.melvalin.haatdriver.R;
import com.melvalin.haatdriver.utils.Common;

/**
 * Applies the saved language, sets the layout from setLayout and binds the views; inItViews runs
 * once the subclass's onCreate has returned.
 */
public abstract class BaseActivity extends FragmentActivity {

    protected abstract int setLayout();

    protected abstract void inItViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Common.setLanguageFromController(this);
        setContentView(setLayout());
        ButterKnife.bind(this);
    }

    /**
     * Subclasses finish their own onCreate (several set their fields after super.onCreate) before
     * inItViews runs.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        inItViews();
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    /**
     * Starts cls as the only screen of a new task.
     */
    public void openClearTopActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    public void finishPage() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
