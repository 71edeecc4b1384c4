/*
 * Stores the host activity on attach, in three fields for the subclasses: as a Context, as an
 * Activity, and as MainActivity when the host is the main screen.
 */
package com.taltatia.jinfu.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

import com.taltatia.jinfu.activity.MainActivity;

/**
 * Base of the main screen's tab fragments. The host activity is kept under the names the
 * subclasses read it by; activity is set only when the host is the main screen.
 */
public class BaseFragment extends Fragment {
    protected Context context;
    protected Activity hostActivity;
    protected MainActivity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        this.hostActivity = activity;
        // activity stays null under any other host, so subclasses must check it before use.
        if (activity instanceof MainActivity) this.activity = (MainActivity) activity;
    }
}
