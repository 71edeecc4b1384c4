/*
 * Only afterTextChanged does any work. When formatting is on and the text is digits with at most
 * one point, it builds a tidied copy. If the copy differs, it writes it back into the Editable and
 * returns; that write makes the field call the watcher again, and the second pass, finding nothing
 * to change, sets the unit label's colour. Non-numeric text skips tidying and is only recoloured.
 */
package com.taltatia.jinfu.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.taltatia.jinfu.R;

/**
 * Watcher for the planning forms' inputs. The unit label is dark while the input has text and
 * grey while it is empty. Numeric input is tidied unless setFormatEnabled(false): a leading
 * point gets a "0", redundant leading zeros go, and with limitDecimal at most two decimals stay.
 */
public class JinFuTextWatcher implements TextWatcher {

    private final TextView unitView;
    private final boolean limitDecimal;
    private final int emptyColor;
    private final int filledColor;
    private boolean formatEnabled = true;

    /** input and unit are the caller's field and its unit text; the unit label may be null. */
    public JinFuTextWatcher(Context context, EditText input, TextView unitView, String unit, boolean limitDecimal) {
        this.unitView = unitView;
        this.limitDecimal = limitDecimal;
        emptyColor = context.getResources().getColor(R.color.unit_text_normal);
        filledColor = context.getResources().getColor(R.color.color_text_black);
    }

    public void setFormatEnabled(boolean formatEnabled) {
        this.formatEnabled = formatEnabled;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // The pattern also matches the empty string and a lone point, so clearing the field passes
        // through tidying unchanged.
        if (formatEnabled && text.matches("\\d*\\.?\\d*")) {
            String tidy = text.startsWith(".") ? "0" + text : text;
            // Strips zeros one at a time but keeps the one before a point and a lone 0: 007
            // becomes 7, 00.5 becomes 0.5, and 0 stays.
            while (tidy.length() > 1 && tidy.charAt(0) == '0' && tidy.charAt(1) != '.') {
                tidy = tidy.substring(1);
            }
            int point = tidy.indexOf('.');
            // Keeps the point plus two digits: 3.14159 becomes 3.14, while 3.1 is left as it is.
            if (limitDecimal && point >= 0 && tidy.length() > point + 3) {
                tidy = tidy.substring(0, point + 3);
            }
            if (!tidy.equals(text)) {
                // Runs this watcher again with the tidy text.
                s.replace(0, s.length(), tidy);
                return;
            }
        }
        if (unitView != null) {
            unitView.setTextColor(text.length() == 0 ? emptyColor : filledColor);
        }
    }
}
