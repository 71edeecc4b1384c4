package com.taltatia.jinfu.widget;

import android.content.Context;
import android.view.View;

/**
 * Investable-asset dialog: reports the range label and its code "1" to "4".
 */
public class AssetStateSelectorDialogBuilder extends SelectorDialogBuilder {

    public interface OnSaveSelectAssetStateListener {
        void onAssetStateSelected(String label, String value);
    }

    private OnSaveSelectAssetStateListener listener;

    public AssetStateSelectorDialogBuilder(Context context) {
        super(context, "可投资资产", "50万以下", "50—200万", "200—1000万", "1000万以上");
    }

    public static AssetStateSelectorDialogBuilder getInstance(Context context) {
        return new AssetStateSelectorDialogBuilder(context);
    }

    public void setSaveListener(OnSaveSelectAssetStateListener listener) {
        this.listener = listener;
    }

    @Override
    void onOptionSelected(int index, String text, View option) {
        if (listener != null) {
            listener.onAssetStateSelected(text, String.valueOf(index + 1));
        }
    }
}
