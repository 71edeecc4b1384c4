package com.taltatia.jinfu;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taltatia.jinfu.activity.FundsActivity;
import com.taltatia.jinfu.activity.LoginActivity;
import com.taltatia.jinfu.activity.MainActivity;
import com.taltatia.jinfu.activity.SearchProductActivity;
import com.taltatia.jinfu.bean.ProductDataBean;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.fragment.ProductLibraryFragment;
import com.taltatia.jinfu.utils.JinFuUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J31–J41: the product library, its lists, filters and comparisons. */
@RunWith(RobolectricTestRunner.class)
public class ProductJobTest extends JobTestSupport {

    /** J31: the product tab lists the kinds; a word searched under two kinds lists each kind's matches. */
    @Test
    public void productTabThenSearchListsMatchesOfTwoKinds() {
        Intent fundsIntent = openKindFromProductTab("基金");
        assertEquals(FundsActivity.class.getName(), fundsIntent.getComponent().getClassName());
        ProductDataBean kinds = (ProductDataBean) fundsIntent.getSerializableExtra(BaseContents.productLibraryPopKey);
        assertNotNull(kinds);

        // FundsActivity's search box: its own intent plus the kind name
        Intent searchIntent = new Intent(fundsIntent).setClass(RuntimeEnvironment.getApplication(), SearchProductActivity.class);
        searchIntent.putExtra(BaseContents.searchTypeKey, "基金");
        SearchProductActivity search = Robolectric.buildActivity(SearchProductActivity.class, searchIntent).setup().get();
        List<String> funds = search(search, "稳");
        assertTrue(funds.toString(), funds.contains("金福稳健增长混合"));
        assertEquals(funds.toString(), 1, count(funds, "金福"));

        // switch the kind in the title popup to 信托 and search the same word
        search.findViewById(R.id.tv_middle_text_pop).performClick();
        search.onClick(viewWithId(search, R.id.tv_middle_text_trust));
        List<String> trusts = search(search, "稳");
        assertTrue(trusts.toString(), trusts.contains("平安信托·稳盈12期"));
        assertEquals(trusts.toString(), 0, count(trusts, "金福"));
    }

    // ---------------------------------------------------------------- helpers

    /** Logs in as the VIP demo adviser through the login screen. */
    static void loginDemo() {
        if (JinFuUtils.isVip()) {
            return;
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_mobile)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_login_psw)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        waitFor("login", () -> !android.text.TextUtils.isEmpty(JinFuPreference.getUserId()), 20000);
    }

    /** Main screen → product tab → the kind's row; answers the started activity's intent. */
    static Intent openKindFromProductTab(String kindName) {
        loginDemo();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the home tab loads the adviser's card, which holds the VIP flag the product tab checks
        waitFor("the adviser's card", JinFuUtils::isVip, 20000);
        main.findViewById(R.id.fm_productLibrary).performClick();
        main.getFragmentManager().executePendingTransactions();
        ProductLibraryFragment tab = null;
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (f instanceof ProductLibraryFragment) tab = (ProductLibraryFragment) f;
        }
        assertNotNull(tab);
        final View root = tab.getView();
        waitFor("the product kinds", () -> texts(root).contains(kindName), 20000);
        List<String> shown = texts(root);
        assertTrue(shown.toString(), !shown.contains("P2P") && shown.contains("保险"));
        View row = rowWithText((ViewGroup) root.findViewById(R.id.gridview_product_data), kindName);
        touch(row.findViewById(R.id.ll_data_root));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    /** Types the word and presses the keyboard's search key; answers the names listed. */
    static List<String> search(SearchProductActivity search, String word) {
        EditText box = (EditText) search.findViewById(R.id.et_insurance_search);
        box.setText(word);
        search.onEditorAction(box, EditorInfo.IME_ACTION_SEARCH, null);
        final ListView list = (ListView) search.findViewById(R.id.lv_search_result);
        waitFor("search results", () -> list.getAdapter() != null && search.findViewById(R.id.rl_search_product).getVisibility() == View.VISIBLE
                && namesIn(list).size() > 0, 20000);
        return namesIn(list);
    }

    static List<String> namesIn(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : new int[]{R.id.tv_name, R.id.product_name, R.id.insure_name_text}) {
                View v = list.getChildAt(i).findViewById(id);
                if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                    out.add(((TextView) v).getText().toString());
                }
            }
        }
        return out;
    }

    static int count(List<String> names, String part) {
        int n = 0;
        for (String s : names) if (s.contains(part)) n++;
        return n;
    }

    /** All texts under a view. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            if (g instanceof ListView && g.getChildCount() == 0 && ((ListView) g).getAdapter() != null) {
                g.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                g.layout(0, 0, 1080, 4000);
            }
            for (int i = 0; i < g.getChildCount(); i++) out.addAll(texts(g.getChildAt(i)));
        }
        return out;
    }

    static View rowWithText(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** A view with this id in the activity's windows (popups included). */
    static View viewWithId(Activity a, int id) {
        View v = a.findViewById(id);
        if (v != null) return v;
        for (View root : rootViews()) {
            View found = root.findViewById(id);
            if (found != null) return found;
        }
        throw new AssertionError("no view " + id);
    }

    @SuppressWarnings("unchecked")
    static List<View> rootViews() {
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            java.lang.reflect.Field f = global.getClass().getDeclaredField("mViews");
            f.setAccessible(true);
            return new ArrayList<>((List<View>) f.get(global));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void touch(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
