package com.melvalin.haatdriver.fragment;

import com.melvalin.haatdriver.activity.AreaServingNewActivity;
import com.melvalin.haatdriver.activity.ShiftNewActivity;

/**
 * Account tab (task mode): as in order mode, with the task-mode shift and serving-area screens.
 */
public class AccountTaskFragment extends AccountFragment {
    public AccountTaskFragment() {
        shiftScreen = ShiftNewActivity.class;
        areaServingScreen = AreaServingNewActivity.class;
    }
}
