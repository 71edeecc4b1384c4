/*
 * Subclasses build their layout in code. createPanel installs the rounded panel, addText stacks
 * centered text views in it, addButtonRow appends a divider and a horizontal row, and addButton
 * fills that row with equal-width buttons. Each helper returns the view it made, so the subclass
 * sets text and click listeners on it. onStart then sizes the window to four fifths of the screen
 * width on a transparent background.
 */
package com.taltatia.jinfu.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base of the app's plain dialogs: no title bar, a white rounded panel built in code.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        // This must run before any content is set, and createPanel is the later setContentView
        // call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            // A transparent window background leaves only the panel's rounded white background
            // visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            int width = getContext().getResources().getDisplayMetrics().widthPixels;
            // This runs on every start. For example, a 1080 px wide display gives an 864 px wide
            // dialog; multiplying before dividing keeps the integer result exact where it can.
            window.setLayout(width * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Scales by display density and truncates the result, so 8 dp at density 2.0 gives 16 px and 8
     * dp at 1.5 gives 12 px.
     */
    protected int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }

    /** A vertical panel with a white rounded background, set as the dialog's content. */
    protected LinearLayout createPanel() {
        LinearLayout panel = new LinearLayout(getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        panel.setBackground(background);
        // Each call replaces the dialog's content, so a subclass calls it once and adds everything
        // to the returned panel.
        setContentView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return panel;
    }

    /**
     * The caller sets the text; views are stacked top to bottom in call order.
     */
    protected TextView addText(LinearLayout panel, float sizeSp, int color) {
        TextView text = new TextView(getContext());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        text.setTextColor(color);
        text.setGravity(Gravity.CENTER);
        // There is no bottom padding, so the gap below comes from the next text's top padding or
        // the button row's divider margin.
        text.setPadding(dp(20), dp(16), dp(20), 0);
        panel.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return text;
    }

    /** A row of equal-width text buttons under a thin divider. */
    protected LinearLayout addButtonRow(LinearLayout panel) {
        View divider = new View(getContext());
        divider.setBackgroundColor(0xFFE0E0E0);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        // Leaves a 16 dp gap above the 1 px line, followed by a 48 dp tall row.
        dividerParams.topMargin = dp(16);
        panel.addView(divider, dividerParams);
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        panel.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        return row;
    }

    protected TextView addButton(LinearLayout row, String label, int color) {
        // Every button but the first gets a 1 px vertical divider before it, so n buttons get n -
        // 1 dividers.
        if (row.getChildCount() > 0) {
            View divider = new View(getContext());
            divider.setBackgroundColor(0xFFE0E0E0);
            row.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        TextView button = new TextView(getContext());
        button.setText(label);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        button.setClickable(true);
        // Zero width with weight 1 splits the row equally among the buttons, while the unweighted
        // dividers keep their 1 px.
        row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return button;
    }
}
