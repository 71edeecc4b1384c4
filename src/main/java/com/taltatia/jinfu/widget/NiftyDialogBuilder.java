/*
 * Builds its whole layout in code in the constructor: a white vertical root holding a header
 * RelativeLayout, a 1px divider and a FrameLayout panel that setCustomView fills. The setters
 * change these views directly, except for the size and the fade duration, which are stored and
 * applied in onCreate and onStart. The two side buttons carry fixed ids, so one shared click
 * listener can tell them apart by getId().
 */
package com.taltatia.jinfu.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatia.jinfu.R;

/**
 * Base of the picker dialogs: a header row (left button, title, right button) over a custom
 * view. The setters return the builder so they can be chained; the size applies when shown.
 */
public class NiftyDialogBuilder extends Dialog {

    private final LinearLayout rootView;
    private final TextView leftButton;
    private final TextView messageView;
    private final TextView rightButton;
    private final FrameLayout customPanel;
    /**
     * Both default to wrap content until setSize changes them.
     */
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Stays zero until setDuration is called, which makes the fade instant.
     */
    private int duration;

    public NiftyDialogBuilder(Context context, int theme) {
        super(context, theme);
        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setBackgroundColor(Color.WHITE);
        RelativeLayout header = new RelativeLayout(context);
        // Each header text is placed only by its one RelativeLayout rule, so the centred title
        // keeps its place whatever the buttons' widths.
        leftButton = addHeaderText(header, R.id.left_text_button, RelativeLayout.ALIGN_PARENT_LEFT);
        // The title needs no id, since no click listener is attached to it.
        messageView = addHeaderText(header, View.NO_ID, RelativeLayout.CENTER_IN_PARENT);
        // The title is 17sp; the buttons keep the 15sp set in addHeaderText.
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        rightButton = addHeaderText(header, R.id.right_text_button, RelativeLayout.ALIGN_PARENT_RIGHT);
        rootView.addView(header, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View divider = new View(context);
        divider.setBackgroundColor(0xFFE0E0E0);
        // The divider is 1px rather than dp, so it stays a hairline at every density.
        rootView.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        customPanel = new FrameLayout(context);
        rootView.addView(customPanel, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(rootView);
    }

    /**
     * Creates a 15sp centred TextView with 14dp padding on every side, gives it the id and one
     * layout rule, and adds it to the header.
     */
    private TextView addHeaderText(RelativeLayout header, int id, int rule) {
        TextView text = new TextView(getContext());
        text.setId(id);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                getContext().getResources().getDisplayMetrics());
        text.setPadding(padding, padding, padding, padding);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(rule);
        header.addView(text, params);
        return text;
    }

    /**
     * Only stored here; onCreate reads it, so it must be called before the dialog is first shown.
     */
    public NiftyDialogBuilder setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /** Shows or hides both header buttons; setTitleText and setRightText show their button again. */
    public NiftyDialogBuilder setButtonsVisibility(int visibility) {
        leftButton.setVisibility(visibility);
        rightButton.setVisibility(visibility);
        return this;
    }

    /** The header's middle text (the dialog title). */
    public NiftyDialogBuilder setMessage(CharSequence message) {
        messageView.setText(message);
        return this;
    }

    public NiftyDialogBuilder setMessageColor(String color) {
        // Color.parseColor takes forms such as #RRGGBB and throws IllegalArgumentException on text
        // it cannot read.
        messageView.setTextColor(Color.parseColor(color));
        return this;
    }

    /** Fade-in time in milliseconds when the dialog is shown. */
    public NiftyDialogBuilder setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    /** The left header button's text (e.g. 取消). */
    public NiftyDialogBuilder setTitleText(String text) {
        leftButton.setText(text);
        leftButton.setVisibility(View.VISIBLE);
        return this;
    }

    public NiftyDialogBuilder setTitleColor(String color) {
        leftButton.setTextColor(Color.parseColor(color));
        return this;
    }

    /** The right header button's text (e.g. 确定). */
    public NiftyDialogBuilder setRightText(String text) {
        rightButton.setText(text);
        rightButton.setVisibility(View.VISIBLE);
        return this;
    }

    public NiftyDialogBuilder setRightTextColor(String color) {
        rightButton.setTextColor(Color.parseColor(color));
        return this;
    }

    public NiftyDialogBuilder setCustomView(View view, Context context) {
        // Any earlier custom view is removed, so the panel holds only one view at a time.
        customPanel.removeAllViews();
        customPanel.addView(view);
        return this;
    }

    /** The listener gets the button view, whose id is R.id.left_text_button. */
    public NiftyDialogBuilder setLeftClickListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
        return this;
    }

    /** The listener gets the button view, whose id is R.id.right_text_button. */
    public NiftyDialogBuilder setRightClickListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied here, after the base has created the window, so setSize calls made during
        // construction take effect.
        getWindow().setLayout(width, height);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every show, so each appearance fades in from transparent over duration ms.
        rootView.setAlpha(0f);
        rootView.animate().alpha(1f).setDuration(duration);
    }
}
