/*
 * Shows a plan page in a web view, with a button that swaps it for the report page. newInstance
 * stores both addresses as arguments, and onCreate reads them along with a saved reportShown flag.
 * onCreateView loads the report when it was already shown, and the plan otherwise. showReport sets
 * the flag, hides the button, loads the report and tells a host that implements the listener.
 * shareReport shares whichever page is current. The flag is saved in onSaveInstanceState, so a
 * recreated fragment reopens on the same page.
 */
package com.taltatia.jinfu.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.activity.BaseActivity;
import com.taltatia.jinfu.utils.JavaScriptinterface;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.view.DfheWebView;

/**
 * Result step of the quick plans (pension, house, education) and of a plan record: shows the plan
 * page, and on "生成报告" the report page, which the host can then share.
 */
public class PlanResultFragment extends Fragment implements View.OnClickListener {

    private static final String ARG_PLAN_URL = "planUrl";
    private static final String ARG_REPORT_URL = "reportUrl";

    private String planUrl;
    private String reportUrl;
    private DfheWebView webView;
    private View generateLayout;
    /**
     * Decides which page each view build loads and which address is shared. It survives recreation
     * through the saved state.
     */
    private boolean reportShown;

    /** The host is told once the report page is shown. */
    public interface OnPlanResultFragmentListener {
        void onReportReady(String reportUrl);
    }

    public static PlanResultFragment newInstance(String planUrl, String reportUrl) {
        PlanResultFragment fragment = new PlanResultFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PLAN_URL, planUrl);
        args.putString(ARG_REPORT_URL, reportUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both addresses stay null: nothing loads and the button area stays
        // hidden.
        if (getArguments() != null) {
            planUrl = getArguments().getString(ARG_PLAN_URL);
            reportUrl = getArguments().getString(ARG_REPORT_URL);
        }
        // The restored flag replaces the default false, so after rotation the report stays up
        // instead of the plan page coming back.
        if (savedInstanceState != null) {
            reportShown = savedInstanceState.getBoolean("reportShown");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plan_result, container, false);
        webView = (DfheWebView) view.findViewById(R.id.wv_plan_result);
        generateLayout = view.findViewById(R.id.rl_plan_generate_report);
        view.findViewById(R.id.bt_plan_generate_report).setOnClickListener(this);
        // LOAD_NO_CACHE makes every load fetch the page from the network instead of the cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Pages can reach the JavaScriptinterface object under the name android.
        webView.addJavascriptInterface(new JavaScriptinterface(getActivity()), "android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is handed to JinFuUtils.loadOwnLinkOrOpenOutside with the plan
                // address to compare against. Returning true stops the web view from loading the
                // URL on its own.
                JinFuUtils.loadOwnLinkOrOpenOutside(view, planUrl, url);
                return true;
            }
        });
        // Without a report address there is nothing to generate.
        generateLayout.setVisibility(reportShown || TextUtils.isEmpty(reportUrl) ? View.GONE : View.VISIBLE);
        // The same flag picks the page. For example, once the report has been generated and the
        // screen rotates, reportShown is true and the report address is loaded again.
        String url = reportShown ? reportUrl : planUrl;
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_plan_generate_report) {
            showReport();
        }
    }

    private void showReport() {
        reportShown = true;
        generateLayout.setVisibility(View.GONE);
        webView.loadUrl(reportUrl);
        Activity host = getActivity();
        // Only a host that implements OnPlanResultFragmentListener is told; any other host just
        // sees the page change.
        if (host instanceof OnPlanResultFragmentListener) {
            ((OnPlanResultFragmentListener) host).onReportReady(reportUrl);
        }
    }

    /** Shares the report (the plan page while no report is shown) through the host's share dialog. */
    public void shareReport() {
        // Sharing needs BaseActivity's showShareDialog, so any other host gets no dialog.
        if (!(getActivity() instanceof BaseActivity)) {
            return;
        }
        // webView is null before onCreateView. The page's own title is preferred, and a missing or
        // empty title falls back to the string resource.
        String title = webView == null ? null : webView.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.plan_result_share_title);
        }
        ((BaseActivity) getActivity()).showShareDialog(title, getString(R.string.plan_result_share_text),
                reportShown ? reportUrl : planUrl, null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one onCreate reads.
        outState.putBoolean("reportShown", reportShown);
    }
}
