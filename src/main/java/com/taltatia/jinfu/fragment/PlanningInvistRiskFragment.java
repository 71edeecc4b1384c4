/*
 * Lets the adviser pick a risk score on a distribution view and shows what that score implies.
 * newInstance stores the label, start score and return rate. onCreate parses the score, defaulting
 * to 50, and prefers a saved score. onCreateView binds the views and places the value line, whose
 * changes arrive in onValueChanged. That method maps the score to a bracket, updates the level,
 * return, fluctuation and three-part pie, and describes the first non-zero part; touching a pie
 * part describes that part instead. 完成 sends "score（level）" and the return rate to the listener or
 * the host.
 */
package com.taltatia.jinfu.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.widget.ChartProp;
import com.taltatia.jinfu.widget.ChartPropChangeListener;
import com.taltatia.jinfu.widget.JinFuNomarlDistributionView;
import com.taltatia.jinfu.widget.PieView;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Risk-preference step of the quick plans: the adviser moves the value line on the distribution
 * of families like this one; the score's level, expected return, fluctuation and asset mix follow
 * (the brackets of the planning wizards). "完成" hands "score（level）" and the return rate back.
 */
public class PlanningInvistRiskFragment extends Fragment implements View.OnClickListener,
        JinFuNomarlDistributionView.OnValueChagedListener {

    private static final String ARG_LABEL = "planLabel";
    private static final String ARG_SCORE = "riskScore";
    private static final String ARG_RATE = "returnRate";

    /** Upper score of each bracket, its level, return (%), fluctuation (%) and conservative/balanced/aggressive shares. */
    private static final int[] BOUNDS = {20, 40, 49, 57, 66, 76, 86, 94, 100};
    private static final String[] LEVELS = {"极低", "低", "较低", "中低", "中", "中高", "较高", "高", "极高"};
    private static final String[] RETURNS = {"4.8", "6.0", "7.2", "8.4", "9.5", "10.7", "11.9", "13.1", "14.3"};
    private static final String[] FLUCTUATIONS = {"1.6", "2.6", "4.1", "8.3", "13.0", "17.9", "22.9", "27.8", "32.8"};
    /**
     * Each row's three shares add up to 1 (for example 0.618 + 0.355 + 0.027) and follow the order
     * of PARTS and PART_COLORS.
     */
    private static final float[][] MIXES = {
            {0.618f, 0.355f, 0.027f}, {0.237f, 0.715f, 0.048f}, {0f, 0.884f, 0.116f},
            {0f, 0.737f, 0.263f}, {0f, 0.589f, 0.411f}, {0f, 0.442f, 0.558f},
            {0f, 0.295f, 0.705f}, {0f, 0.147f, 0.853f}, {0f, 0f, 1f}};
    private static final String[] PARTS = {"保守", "平衡", "进取"};
    private static final int[] PART_COLORS = {Color.rgb(6, 158, 234), Color.rgb(255, 169, 68), Color.rgb(234, 85, 19)};

    /**
     * Keeps one decimal place, so a share of 0.884 shows as 88.4%.
     */
    private final DecimalFormat percentFormat = new DecimalFormat("0.0");

    private String planLabel;
    /**
     * Current score; it starts from the arguments or the saved state and then follows the value
     * line.
     */
    private int score;
    private String returnRate;
    /**
     * level is set only by onValueChanged. returnRate starts as the argument value and is then
     * replaced by the bracket's return.
     */
    private String level;

    private JinFuNomarlDistributionView distributionView;
    private PieView pieView;
    private TextView scoreView;
    private TextView levelView;
    private TextView partView;
    private TextView partValueView;
    private TextView rateView;
    private TextView deviationView;
    /**
     * The explicit listener. When it is null, onClick falls back to the host activity.
     */
    private TvCommitOnclickListener listener;

    /** Told the chosen preference ("45（较低）") and the return rate that goes with it ("7.2"). */
    public interface TvCommitOnclickListener {
        void setPlanInputs(String riskPreference, String riskValue);
    }

    public static PlanningInvistRiskFragment newInstance(String planLabel, String riskScore, String returnRate) {
        PlanningInvistRiskFragment fragment = new PlanningInvistRiskFragment();
        Bundle args = new Bundle();
        args.putString(ARG_LABEL, planLabel);
        args.putString(ARG_SCORE, riskScore);
        args.putString(ARG_RATE, returnRate);
        fragment.setArguments(args);
        return fragment;
    }

    /** Optional; without it the host activity is told when it implements the listener. */
    public void setListener(TvCommitOnclickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments act as an empty bundle, so the defaults below apply.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        planLabel = args.getString(ARG_LABEL, "");
        returnRate = args.getString(ARG_RATE, "");
        try {
            // Spaces around the score are trimmed, and a non-numeric score falls back to 50. For
            // example, " 62 " gives 62 and "abc" gives 50.
            score = Integer.parseInt(args.getString(ARG_SCORE, "50").trim());
        } catch (NumberFormatException e) {
            score = 50;
        }
        if (savedInstanceState != null) {
            // A saved score replaces the argument score, so recreation keeps the adviser's choice.
            score = savedInstanceState.getInt(ARG_SCORE, score);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_planning_invist_risk, container, false);
        ((TextView) view.findViewById(R.id.tv_nomarl_discrution_decription))
                .setText(getString(R.string.plan_risk_distribution_description, planLabel));
        ((TextView) view.findViewById(R.id.tv_invest_risk_item)).setText(R.string.plan_risk_item);
        scoreView = (TextView) view.findViewById(R.id.tv_invest_risk_value);
        levelView = (TextView) view.findViewById(R.id.tv_invest_risk_description);
        partView = (TextView) view.findViewById(R.id.tv_asset_allocation_chart_part);
        partValueView = (TextView) view.findViewById(R.id.tv_asset_allocation_chart_part_value);
        rateView = (TextView) view.findViewById(R.id.tv_asset_allocation_chart_part_rate);
        deviationView = (TextView) view.findViewById(R.id.tv_asset_allocation_chart_part_standard_deviation);
        pieView = (PieView) view.findViewById(R.id.pv_asset_allocation_pie_chart);
        pieView.setChartPropChangeListener(new ChartPropChangeListener() {
            @Override
            public void onChartPropChanged(ChartProp prop) {
                showPart(prop);
            }
        });
        view.findViewById(R.id.tv_planning_select_complete).setOnClickListener(this);

        distributionView = (JinFuNomarlDistributionView) view.findViewById(R.id.nd_asset_allocation_nomarl_distribution);
        distributionView.setNomarlDistributionPosition(55);
        // All views are looked up before this point, since onValueChanged writes to them. The
        // listener is attached before the value line is placed, so any value reported by that
        // placement reaches onValueChanged.
        distributionView.setOnValueChagedListener(this);
        distributionView.setValueLinePosition(score);
        pieView.startChart();
        return view;
    }

    @Override
    public void onValueChanged(int value) {
        score = value;
        int bracket = 0;
        // Stops at the first bound not below the value, or at the last index, so the index never
        // runs past the tables. For example, 20 stays in bracket 0, 21 moves to bracket 1, and 0
        // or negative values also give bracket 0.
        while (bracket < BOUNDS.length - 1 && value > BOUNDS[bracket]) {
            bracket++;
        }
        level = LEVELS[bracket];
        returnRate = RETURNS[bracket];
        scoreView.setText(String.valueOf(value));
        levelView.setText(level);
        rateView.setText(getString(R.string.plan_risk_return, returnRate));
        deviationView.setText(getString(R.string.plan_risk_fluctuation, FLUCTUATIONS[bracket]));

        // One prop per part, in PARTS order.
        ArrayList<ChartProp> props = pieView.createChartProps(PARTS.length);
        ChartProp shown = null;
        for (int i = 0; i < props.size(); i++) {
            ChartProp prop = props.get(i);
            prop.setColor(PART_COLORS[i]);
            prop.setName(PARTS[i]);
            prop.setPercent(MIXES[bracket][i]);
            // The first part with a non-zero share is the one described. From bracket 2 on the
            // conservative share is 0, so 平衡 is shown; in the last bracket only 进取 is non-zero.
            if (shown == null && MIXES[bracket][i] > 0) {
                shown = prop;
            }
        }
        pieView.refreshChart();
        pieView.stopChart();
        pieView.resetChart();
        showPart(shown);
    }

    private void showPart(ChartProp prop) {
        // partView is null before onCreateView, even though the pie may already report a part. A
        // null prop could come only from a row of all zeros.
        if (prop == null || partView == null) {
            return;
        }
        partView.setText(prop.getName());
        partView.setTextColor(prop.getColor());
        // The share is shown as a percentage with one decimal; for example, 0.737 gives 73.7%.
        partValueView.setText(percentFormat.format(prop.getPercent() * 100) + "%");
        partValueView.setTextColor(prop.getColor());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.tv_planning_select_complete) {
            return;
        }
        TvCommitOnclickListener target = listener;
        Activity host = getActivity();
        // The explicit listener wins; the host is used only when no listener was set and it
        // implements the interface.
        if (target == null && host instanceof TvCommitOnclickListener) {
            target = (TvCommitOnclickListener) host;
        }
        if (target != null) {
            // For example, score 45 sends "45（较低）" and "7.2".
            target.setPlanInputs(score + "（" + level + "）", returnRate);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under ARG_SCORE, the same key onCreate reads back from the saved state.
        outState.putInt(ARG_SCORE, score);
    }
}
