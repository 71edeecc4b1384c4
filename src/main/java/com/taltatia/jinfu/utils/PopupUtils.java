/*
 * Builds one product-kind drop-down under an anchor view and keeps it in a static field, so at
 * most one is open; show first dismisses the current one. Rows come from the given entities,
 * reduced by kindValue to known kind codes without duplicates, or the fixed five when none
 * qualify. Each row either gets an id from itemId and the showing activity as its click listener,
 * or only closes the popup. The listener last passed to either setDismissListener runs whenever
 * the window closes, including when a new show replaces it.
 */
package com.taltatia.jinfu.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.activity.BrokerageManagementActivity;
import com.taltatia.jinfu.activity.FundsActivity;
import com.taltatia.jinfu.activity.InsuranceDataActivity;
import com.taltatia.jinfu.activity.PrivateSunDataActivity;
import com.taltatia.jinfu.activity.SearchProductActivity;
import com.taltatia.jinfu.activity.TrustDataActivity;
import com.taltatia.jinfu.bean.ProductDataBean;
import com.taltatia.jinfu.view.DialogPopupwindow;

import java.util.ArrayList;

/**
 * The product-kind popup of the product lists. Each row carries the view id that the showing
 * activity's onClick handles for that kind, and the activity is the row's click listener.
 * Kinds: "1" 基金, "3" 券商资管, "4" 信托, "5" 阳光私募, "8" 保险.
 */
public class PopupUtils {

    /**
     * Parallel to KIND_NAMES: index i pairs a code with its name, and this order is the row order
     * of the fallback list.
     */
    private static final String[] KIND_VALUES = {"1", "8", "3", "4", "5"};
    private static final String[] KIND_NAMES = {"基金", "保险", "券商资管", "信托", "阳光私募"};

    /**
     * Shared by show, dismiss and the window's own dismiss listener; null means no popup is open.
     */
    private static PopupWindow popupWindow;
    /**
     * At most one of these two listeners is set, because each setter clears the other.
     */
    private static DialogPopupwindow.DismissListener dismissListener;
    private static PopupWindow.OnDismissListener onDismissListener;

    public static void show(View anchor, Activity activity, ArrayList<ProductDataBean.DataEntity> kinds, String kind) {
        // Dismissing first fires the old window's dismiss listener, so registered listeners also
        // see a replaced popup close.
        dismiss();
        // Nothing is shown for a missing anchor or a finishing activity, but any previous popup is
        // still closed.
        if (anchor == null || activity == null || activity.isFinishing()) {
            return;
        }
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);

        ArrayList<String> values = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        if (kinds != null) {
            for (ProductDataBean.DataEntity entity : kinds) {
                String value = kindValue(entity);
                // Entities with no known code are skipped, and a code seen before keeps its first
                // row. For example, two entities with value "4" give one row.
                if (value != null && !values.contains(value)) {
                    values.add(value);
                    // The entity's own text wins over the built-in name when it is non-empty.
                    names.add(JinFuUtils.isNullOrEmpty(entity.itemText) ? kindName(value) : entity.itemText);
                }
            }
        }
        // An empty, null or wholly unknown list falls back to all five kinds, in KIND_VALUES
        // order.
        if (values.isEmpty()) {
            for (int i = 0; i < KIND_VALUES.length; i++) {
                values.add(KIND_VALUES[i]);
                names.add(KIND_NAMES[i]);
            }
        }

        // 12 dp of vertical padding per row, converted to pixels by JinFuUtils.dpToPx.
        int padV = JinFuUtils.dpToPx(activity, 12);
        for (int i = 0; i < values.size(); i++) {
            TextView item = new TextView(activity);
            item.setText(names.get(i));
            item.setGravity(Gravity.CENTER);
            item.setTextSize(15);
            item.setPadding(0, padV, 0, padV);
            // The row whose code equals kind gets the highlight color; with a null or unknown
            // kind, every row uses the normal color.
            item.setTextColor(values.get(i).equals(kind) ? Color.parseColor("#E8452F") : Color.parseColor("#333333"));
            int id = itemId(activity, values.get(i));
            // The click goes to the activity's onClick, which tells rows apart by id, and this row
            // does not close the popup by itself. Without an id or a listener activity, the row
            // only dismisses.
            if (id != 0 && activity instanceof View.OnClickListener) {
                item.setId(id);
                item.setOnClickListener((View.OnClickListener) activity);
            } else {
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
            content.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Dividers go only between rows, so five rows get four 1 px lines.
            if (i < values.size() - 1) {
                View divider = new View(activity);
                divider.setBackgroundColor(Color.parseColor("#E5E5E5"));
                content.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
        }

        // The true argument makes the window focusable, so it takes key events such as back while
        // open.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that outside touches can close the window.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The field is cleared before the listeners run, so a listener that calls show()
                // keeps the new popup in the field.
                popupWindow = null;
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });
        popupWindow.showAsDropDown(anchor);
    }

    /**
     * Same as show; both names lead to one code path.
     */
    public static void showProductPopup(View anchor, Activity activity, ArrayList<ProductDataBean.DataEntity> kinds, String kind) {
        show(anchor, activity, kinds, kind);
    }

    public static void dismiss() {
        if (popupWindow != null) {
            // The field is cleared before dismissing, so a listener that calls dismiss() again
            // finds nothing to close. A failure inside PopupWindow.dismiss is ignored, leaving the
            // field empty anyway.
            PopupWindow window = popupWindow;
            popupWindow = null;
            try {
                window.dismiss();
            } catch (RuntimeException ignored) {
            }
        }
    }

    /**
     * Called when the popup closes; replaces any earlier listener.
     */
    public static void setDismissListener(DialogPopupwindow.DismissListener listener) {
        dismissListener = listener;
        onDismissListener = null;
    }

    public static void setDismissListener(PopupWindow.OnDismissListener listener) {
        onDismissListener = listener;
        dismissListener = null;
    }

    /**
     * The trimmed itemValue is matched against the known codes first, then the trimmed itemText
     * against the names. For example, value " 4 " gives "4", and a null value whose text equals
     * KIND_NAMES[1] gives "8". Null means the entity gets no row.
     */
    private static String kindValue(ProductDataBean.DataEntity entity) {
        if (entity == null) {
            return null;
        }
        String value = entity.itemValue == null ? "" : entity.itemValue.trim();
        for (String known : KIND_VALUES) {
            if (known.equals(value)) {
                return value;
            }
        }
        String text = entity.itemText == null ? "" : entity.itemText.trim();
        for (int i = 0; i < KIND_NAMES.length; i++) {
            if (KIND_NAMES[i].equals(text)) {
                return KIND_VALUES[i];
            }
        }
        return null;
    }

    /**
     * Values here come from kindValue or KIND_VALUES, so they always match; an unknown value would
     * be returned as its own name.
     */
    private static String kindName(String value) {
        for (int i = 0; i < KIND_VALUES.length; i++) {
            if (KIND_VALUES[i].equals(value)) {
                return KIND_NAMES[i];
            }
        }
        return value;
    }

    /**
     * The row id the given activity handles for a kind; 0 when it has none (the row then only
     * closes the popup).
     */
    private static int itemId(Activity activity, String kind) {
        // The instanceof checks run in this order, so an activity extending more than one of these
        // classes gets the first matching table.
        if (activity instanceof InsuranceDataActivity) {
            switch (kind) {
                case "1": return R.id.tv_product_library_tab_item_funds;
                case "3": return R.id.tv_product_library_tab_item_security;
                case "4": return R.id.tv_product_library_tab_item_xintou;
                case "5": return R.id.tv_product_library_tab_item_private_sun;
                case "8": return R.id.tv_product_library_tab_item_insurance;
                default: return 0;
            }
        }
        if (activity instanceof TrustDataActivity) {
            switch (kind) {
                case "1": return R.id.tv_title_middle_leftright;
                case "3": return R.id.tv_title_middle_rightleft;
                case "4": return R.id.tv_title_middle_right;
                case "5": return R.id.tv_title_middle_left;
                case "8": return R.id.tv_title_middle_leftleft;
                default: return 0;
            }
        }
        if (activity instanceof PrivateSunDataActivity) {
            switch (kind) {
                case "1": return R.id.tv_product_right_item1;
                case "3": return R.id.tv_product_right_item3;
                case "4": return R.id.tv_product_right_item5;
                case "5": return R.id.tv_product_right_item6;
                case "8": return R.id.tv_product_right_item2;
                default: return 0;
            }
        }
        // This table has no case for "1", so in FundsActivity the 基金 row only closes the popup.
        if (activity instanceof FundsActivity) {
            switch (kind) {
                case "3": return R.id.tv_brokerage;
                case "4": return R.id.tv_faith;
                case "5": return R.id.tv_private_placement;
                case "8": return R.id.tv_insurance;
                default: return 0;
            }
        }
        if (activity instanceof BrokerageManagementActivity) {
            switch (kind) {
                case "1": return R.id.rb_funds;
                case "3": return R.id.rb_brokerage_management;
                case "4": return R.id.rb_trust;
                case "5": return R.id.rb_private_sun;
                case "8": return R.id.rb_insurance;
                default: return 0;
            }
        }
        if (activity instanceof SearchProductActivity) {
            switch (kind) {
                case "1": return R.id.tv_middle_text_product_library;
                case "3": return R.id.tv_middle_text_bank;
                case "4": return R.id.tv_middle_text_trust;
                case "5": return R.id.tv_middle_text_Sunshine_SF;
                case "8": return R.id.tv_middle_text_insurance;
                default: return 0;
            }
        }
        return 0;
    }
}
