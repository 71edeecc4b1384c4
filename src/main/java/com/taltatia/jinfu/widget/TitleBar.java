/*
 * Builds a title bar by inflating a fixed layout into itself and keeping handles to four slots:
 * left, middle, right and a second right one, each with an icon and a text view. Content setters
 * show one view of a slot and hide the other, so a slot shows either its icon or its text. Most
 * setters return this so that calls can be chained. One click listener is shared by the left,
 * right and second-right slots.
 */
package com.taltatia.jinfu.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.view.AlwaysMarqueeTextView;

public class TitleBar extends RelativeLayout {
    private RelativeLayout leftLayout;
    private ImageView leftIcon;
    private TextView leftText;
    private RelativeLayout middleLayout;
    private ImageView middleIcon;
    private AlwaysMarqueeTextView middleText;
    private RelativeLayout rightLayout;
    private ImageView rightIcon;
    private TextView rightText;
    private RelativeLayout rootLayout;
    private RelativeLayout backgroundLayout;
    private RelativeLayout secondRightLayout;
    private ImageView secondRightIcon;
    private TextView secondRightText;

    /**
     * Every constructor ends with initView, so all child handles are set before any setter can
     * run.
     */
    public TitleBar(Context context) {
        super(context);
        initView(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 填充视图
     */
    @SuppressLint("InflateParams")
    private void initView(Context mContext) {
        // Because inflate gets this as root and attaches to it, it returns the root itself, so
        // rootLayout is this TitleBar and the lookups below search the freshly inflated children.
        rootLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_title_bar, this);

        // The background layout is the target of the alpha setter and of both all-background
        // setters.
        backgroundLayout = (RelativeLayout) rootLayout.findViewById(R.id.background_layout);

        leftLayout = (RelativeLayout) rootLayout.findViewById(R.id.title_bar_left_layout);
        leftIcon = (ImageView) rootLayout.findViewById(R.id.title_bar_left_icon);
        leftText = (TextView) rootLayout.findViewById(R.id.title_bar_left_text);

        middleLayout = (RelativeLayout) rootLayout.findViewById(R.id.title_bar_middle_layout);
        middleIcon = (ImageView) rootLayout.findViewById(R.id.title_bar_middle_icon);
        middleText = (AlwaysMarqueeTextView) rootLayout.findViewById(R.id.title_bar_middle_text);


        rightLayout = (RelativeLayout) rootLayout.findViewById(R.id.title_bar_right_layout);
        rightIcon = (ImageView) rootLayout.findViewById(R.id.title_bar_right_icon);
        rightText = (TextView) rootLayout.findViewById(R.id.title_bar_right_text);

        secondRightLayout = (RelativeLayout) rootLayout.findViewById(R.id.title_bar_second_right_layout);
        secondRightIcon = (ImageView) rootLayout.findViewById(R.id.title_bar_second_right_icon);
        secondRightText = (TextView) rootLayout.findViewById(R.id.title_bar_second_right_text);
    }

    private void setViewGone(View view) {
        view.setVisibility(GONE);
    }

    private void setViewVisible(View view) {
        view.setVisibility(VISIBLE);
    }

    public TitleBar setRightTextWrapContent() {
        // LayoutParams resolves to RelativeLayout.LayoutParams here, and new params carry no rules
        // or margins, so any placement the right text had from the layout is dropped.
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightText.setLayoutParams(layoutParams);
        return this;
    }

    /**
     * 设置View的透明度
     *
     * @param alpha 0~1之间的值
     */
    public TitleBar setBackgroundAlpha(float alpha) {
        if (alpha < 0 || alpha > 1) {
            new IllegalArgumentException("请传0~1之间的数值");
        }
        // Alpha is set on backgroundLayout alone, not on the TitleBar as a whole.
        backgroundLayout.setAlpha(alpha);
        return this;
    }

    public TitleBar setLeftIcon(int iconRes) {
        // Showing the icon hides the text, so the left slot shows one or the other; a later
        // setLeftText call flips it back.
        setViewVisible(leftIcon);
        setViewGone(leftText);

        leftIcon.setImageResource(iconRes);

        return this;
    }

    public TitleBar setRightTextPadding(int left, int top, int right, int bottom) {
        rightText.setPadding(left, top, right, bottom);
        return this;
    }

    public TitleBar setLeftText(String text) {
        setViewVisible(leftText);
        setViewGone(leftIcon);

        leftText.setText(text);


        return this;
    }

    public TitleBar setRightIcon(int iconRes) {
        setViewVisible(rightIcon);
        setViewGone(rightText);

        rightIcon.setImageResource(iconRes);

        return this;
    }

    /**
     * Same switch as the left slot: whichever of setRightIcon or setRightText was called last
     * decides which view shows.
     */
    public TitleBar setRightText(String text) {
        setViewVisible(rightText);
        setViewGone(rightIcon);
        rightText.setText(text);

        return this;
    }

    /**
     * There is no text setter for this slot, so this call only ever hides secondRightText and
     * shows the icon.
     */
    public TitleBar setSecondRightIcon(int iconRes) {
        setViewVisible(secondRightIcon);
        setViewGone(secondRightText);

        secondRightIcon.setImageResource(iconRes);

        return this;
    }

    public TitleBar setMiddleText(String text) {
        // Only the middle text can be set, and the middle icon is hidden each time.
        setViewVisible(middleText);
        setViewGone(middleIcon);
        middleText.setText(text);

        return this;
    }

    public TitleBar setRightGravity(int gravity) {
        // Gravity places the children inside rightLayout; for example, Gravity.CENTER centers the
        // icon or text.
        rightLayout.setGravity(gravity);
        return this;
    }

    public TitleBar setAllBackgroundColor(int colorId) {
        // setBackgroundColor takes a packed color int, so a value from R.color must be resolved
        // first. The middle layout keeps its own background.
        backgroundLayout.setBackgroundColor(colorId);
        leftLayout.setBackgroundColor(colorId);
        rightLayout.setBackgroundColor(colorId);
        secondRightLayout.setBackgroundColor(colorId);

        return this;
    }

    public TitleBar setAllBackgroundResource(int iconRes) {
        // Takes a drawable resource id and applies it to the same four layouts as the color
        // setter, again skipping the middle one.
        backgroundLayout.setBackgroundResource(iconRes);
        leftLayout.setBackgroundResource(iconRes);
        rightLayout.setBackgroundResource(iconRes);
        secondRightLayout.setBackgroundResource(iconRes);


        return this;
    }

    public TitleBar setRightTextBackground(int iconRes) {
        rightText.setBackgroundResource(iconRes);

        return this;
    }

    public TitleBar setRightTextColor(int colorId) {
        rightText.setTextColor(colorId);

        return this;
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE and hides the whole slot; unlike the content setters
     * it returns nothing, so it ends a chain.
     */
    public void setLeftVisibility(int visibility) {
        leftLayout.setVisibility(visibility);
    }

    public void setMiddleVisibility(int visibility) {
        middleLayout.setVisibility(visibility);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // The listener goes only to these three layouts; the TitleBar and the middle slot get
        // none, and the listener can tell the slots apart with getId().
        leftLayout.setOnClickListener(listener);
        rightLayout.setOnClickListener(listener);
        secondRightLayout.setOnClickListener(listener);
    }

    public void setRightVisibility(int visibility) {
        rightLayout.setVisibility(visibility);
    }

    public void setSecondRightVisibility(int visibility) {
        secondRightLayout.setVisibility(visibility);
    }

}
