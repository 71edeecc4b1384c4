/*
 * Shows a full-screen modal loading dialog with an animated image and a line of text. Every
 * constructor chains to the three-argument one, which picks the theme and the background from the
 * resource type of its third argument. onCreate then builds the views, and the animation starts
 * once the window gets focus. Cancelling stops the animation and notifies an optional listener.
 */
package com.taltatia.jinfu.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.app.JinFuApp;
import com.taltatia.jinfu.interfaces.ProgressCancelListener;
import com.taltatia.jinfu.utils.JinFuUtils;

/**
 * 加载中的菊花
 */
public class WaitProgressDialog extends Dialog {

    private Context context;

    /**
     * 背景图片资源
     */
    private int backgroundRes = R.anim.waitprogress_dialog_anim;
    /**
     * 要显示的文本
     */
    private String text = DEFAULT_TEXT;

    private static String DEFAULT_TEXT = "玩命加载中~";


    /**
     * Animation
     */
    private AnimationDrawable animation;
    private TextView textView;
    private ImageView animImage;
    private Activity activity;

    private ProgressCancelListener cancelListener;

    /**
     * 文本颜色
     */
    private int textColor;

    /**
     * The context must be an Activity, or the cast throws ClassCastException; cancel keeps the
     * activity so it can check whether it is finishing.
     */
    public WaitProgressDialog(Context context) {
        this(context, DEFAULT_TEXT);
        activity = (Activity) context;
        this.context = context;
    }

    public WaitProgressDialog(Context context, ProgressCancelListener cancelListener) {
        this(context, DEFAULT_TEXT);
        activity = (Activity) context;
        this.cancelListener = cancelListener;
        this.context = context;
    }

    public WaitProgressDialog(Context context, String text) {
        this(context, text, 0);
        activity = (Activity) context;
        this.context = context;
    }

    public WaitProgressDialog(Context context, String text, int backgroundRes) {
        // A style id is taken as the dialog theme; an anim, drawable or mipmap id as the background.
        super(context, "style".equals(typeOf(context, backgroundRes)) ? backgroundRes : R.style.DialogStyle);

        // Examples: a drawable id becomes the background and the theme falls back to DialogStyle;
        // a style id becomes the theme and the default anim stays; 0 gives DialogStyle and the
        // default anim.
        if (typeOf(context, backgroundRes).matches("anim|drawable|mipmap")) {
            this.backgroundRes = backgroundRes;
        }

        this.text = text;
        activity = (Activity) context;
        this.context = context;
    }

    /** The resource's type name ("style", "anim", ...), or "" for 0 or an unknown id. */
    private static String typeOf(Context context, int res) {
        try {
            // getResourceTypeName throws NotFoundException for an id the app does not have, and
            // that is mapped to "" so both checks in the constructor fail.
            return res == 0 ? "" : context.getResources().getResourceTypeName(res);
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    /**
     * onCreate reads this once, when the dialog is first shown, so set it before calling show.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public void cancel() {
        // super.cancel runs only while the activity is alive, but the animation stop and the
        // listener call below happen either way.
        if (activity != null && !activity.isFinishing()) {
            super.cancel();
        }

        if (animation != null) animation.stop();
        if (cancelListener != null) cancelListener.onCancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_waitprogress_dialog);


        RelativeLayout outLayout = (RelativeLayout) this.findViewById(R.id.waitprogress_outlayout);
        // The outer layout is stretched to the full screen width and height, read through the
        // application context.
        outLayout.getLayoutParams().width = JinFuUtils.getScreenWidth(JinFuApp.getContext());
        outLayout.getLayoutParams().height = JinFuUtils.getScreenHeight(JinFuApp.getContext());
        animImage = (ImageView) this.findViewById(R.id.waitprogress_animlayout_image);
        textView = (TextView) this.findViewById(R.id.waitprogress_animlayout_textview);

        animImage.setBackgroundResource(backgroundRes);
        textView.setText(text);
        // If setTextColor was never called, textColor stays 0 and the layout's text color is kept.
        if (textColor != 0) textView.setTextColor(textColor);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The exact class check means a subclass of AnimationDrawable is never started. This runs
        // whether focus is gained or lost, and the stored animation is what cancel stops.
        if (animImage.getBackground().getClass() == AnimationDrawable.class) {
            animation = (AnimationDrawable) animImage.getBackground();
            animation.start();
        }
    }

    @Override
    public void show() {
        super.show();
    }
}
