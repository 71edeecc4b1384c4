package com.taltatia.jinfu.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.fragment.InformationFragment;
import com.taltatia.jinfu.fragment.JinFuFragment2;
import com.taltatia.jinfu.fragment.ProductLibraryFragment;
import com.taltatia.jinfu.fragment.UserCenterFragment;

/**
 * The main screen: four bottom tabs (home, information, product library, user centre), each
 * showing its fragment in the content frame.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, JinFuFragment2.JinFuFragmentListener {
    private static final int[] TAB_IDS = {R.id.fm_jinfu, R.id.fm_data_qurey, R.id.fm_productLibrary, R.id.fm_user_center};
    private static final String[] TAB_NAMES = {"首页", "资讯", "产品库", "我的"};

    public boolean isBottomBarVisible = true;
    private final Fragment[] fragments = new Fragment[TAB_IDS.length];
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int i = 0; i < TAB_IDS.length; i++) {
            View tab = findViewById(TAB_IDS[i]);
            ((TextView) tab.findViewById(R.id.tv_tab_name)).setText(TAB_NAMES[i]);
            tab.setOnClickListener(this);
        }
        selectTab(0);
    }

    /** The unread message count, kept by the message screens, shows on the user centre's tab. */
    @Override
    protected void onResume() {
        super.onResume();
        String count = JinFuPreference.getMsgCount();
        TextView badge = (TextView) findViewById(R.id.fm_user_center).findViewById(R.id.tv_news_count);
        badge.setText(count);
        badge.setVisibility(TextUtils.isEmpty(count) ? View.GONE : View.VISIBLE);
    }

    /** Shows the fragment of the tab at index, creating it on first use. */
    public void selectTab(int index) {
        if (index == currentTab) return;
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (currentTab >= 0) transaction.hide(fragments[currentTab]);
        if (fragments[index] == null) {
            fragments[index] = createFragment(index);
            transaction.add(R.id.container_frameContent, fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commitAllowingStateLoss();
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == index);
        }
        currentTab = index;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    private Fragment createFragment(int index) {
        switch (index) {
            case 1:
                return new InformationFragment();
            case 2:
                return new ProductLibraryFragment();
            case 3:
                return new UserCenterFragment();
            default:
                return new JinFuFragment2();
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (v.getId() == TAB_IDS[i]) selectTab(i);
        }
    }

    public void setBottomBarVisible(boolean visible) {
        isBottomBarVisible = visible;
        findViewById(R.id.ll_fragment_tabs).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void handleBackPressed() {
        finish();
    }

    /** The home tab's "more news": switches to the information tab. */
    @Override
    public void onFragmentAction() {
        selectTab(1);
    }
}
