/*
 * Ties one EditText to an optional clear button and an optional focus listener. The constructor
 * saves the field's existing focus listener before putting this holder in its place, so both still
 * hear focus changes. It then registers for text changes. updateClearButton runs once at
 * construction and again after every focus or text change, so the button's visibility always
 * follows the current focus and length.
 */
package com.taltatia.jinfu.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * Pairs an EditText with a clear button: the button shows while the field has focus and text,
 * and a tap on it empties the field. Focus changes go to the listener, and to any focus
 * listener the field already had.
 */
public class DfheEditTextHolder implements View.OnFocusChangeListener, View.OnClickListener, TextWatcher {

    public interface OnDfheEditTextFocusChangeListener {
        void onEditTextFocusChange(View view, boolean hasFocus);
    }

    private final EditText editText;
    private final ImageView clearButton;
    private final OnDfheEditTextFocusChangeListener listener;
    /**
     * Saved once, at construction. A focus listener set on the field later replaces this holder
     * rather than joining the chain.
     */
    private final View.OnFocusChangeListener previousFocusListener;

    public DfheEditTextHolder(EditText editText, ImageView clearButton,
                              OnDfheEditTextFocusChangeListener listener) {
        this.editText = editText;
        this.clearButton = clearButton;
        this.listener = listener;
        // This must be read before setOnFocusChangeListener(this), or the holder would save itself
        // and call itself.
        previousFocusListener = editText.getOnFocusChangeListener();
        editText.setOnFocusChangeListener(this);
        editText.addTextChangedListener(this);
        if (clearButton != null) {
            clearButton.setOnClickListener(this);
        }
        // Sets the starting visibility, because a field may already have focus and text when it is
        // wrapped.
        updateClearButton();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The button is updated before either callback runs, so callbacks see the new visibility.
        updateClearButton();
        if (previousFocusListener != null) {
            previousFocusListener.onFocusChange(v, hasFocus);
        }
        if (listener != null) {
            listener.onEditTextFocusChange(v, hasFocus);
        }
    }

    @Override
    public void onClick(View v) {
        // Emptying the text fires onTextChanged, which hides the button because the length is now
        // 0.
        editText.setText("");
        editText.requestFocus();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateClearButton();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    private void updateClearButton() {
        if (clearButton != null) {
            boolean show = editText.hasFocus() && editText.length() > 0;
            // INVISIBLE rather than GONE keeps the button's space, so the field does not shift as
            // the button shows and hides.
            clearButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
