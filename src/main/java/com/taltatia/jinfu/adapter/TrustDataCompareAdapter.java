/*
 * Lists trust products, each row with a name and a compare toggle, and keeps the caller's
 * compareList as the shared set of picked products, capped at four. getView records the row index
 * before CommonAdapter binds the row through convert, which uses it to alternate the background.
 * convert marks an item as chosen when its seCode matches an entry already in compareList, then
 * draws the matching toggle image. A tap runs toggleCompare, which adds or removes the item and
 * saves the whole list as JSON under trustProductCompareKey in JinFuPreference. Reaching four
 * entries opens a dialog.
 */
package com.taltatia.jinfu.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.TrustCompareListBean;
import com.taltatia.jinfu.bean.TrustContentBean;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.view.CustomToast;

import java.util.ArrayList;

/**
 * 信托产品数据对比adapter
 */
public class TrustDataCompareAdapter extends CommonAdapter<TrustContentBean.DataEntity.TrustListEntity> {

    /**
     * The caller's own list, kept by reference: toggleCompare adds and removes entries in place,
     * so the caller sees every change.
     */
    private ArrayList<TrustContentBean.DataEntity.TrustListEntity> compareList;
    /**
     * Row index of the getView call in progress, set there so convert can pick the alternating
     * background.
     */
    private int position;


    public TrustDataCompareAdapter(Context context, ArrayList<TrustContentBean.DataEntity.TrustListEntity> items, int layout, ArrayList<TrustContentBean.DataEntity.TrustListEntity> compareList) {
        super(context, items, layout);
        this.compareList = compareList;
    }

    @Override
    public void convert(final ViewHolder holder, final TrustContentBean.DataEntity.TrustListEntity item) {
        // Even rows get the f6f9fa tint and odd rows white, using the index getView stored just
        // before this call.
        if (position % 2 == 0) {
            holder.getConvertView().setBackgroundColor(context.getResources().getColor(R.color.color_custom_f6f9fa));
        } else {
            holder.getConvertView().setBackgroundColor(context.getResources().getColor(R.color.color_custom_white));
        }
        // Matches by seCode and only ever sets isChoosed to true, so a flag set earlier stays set
        // on the item.
        for (int i = 0; i < compareList.size(); i++) {
            if (compareList.get(i).seCode.equals(item.seCode)) {
                item.isChoosed = true;
            }
        }
        if (item.isChoosed) {
            holder.setImageResource(R.id.trust_data_compare_adapter_checkBox, R.mipmap.ic_qianh_con_100);
        } else {
            holder.setImageResource(R.id.trust_data_compare_adapter_checkBox, R.mipmap.ic_qianh_con_99);
        }
        holder.setText(R.id.data_compare_adapter_trust_name, item.trustName);
        // The listener is set again on every bind, so a recycled row acts on the item and holder
        // it shows now.
        holder.setOnClickListener(R.id.trust_data_compare_adapter_checkBox, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCompare(item, holder);
            }
        });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Must run before super.getView, since that call is what ends up in convert, which reads
        // this field.
        this.position = position;
        return super.getView(position, convertView, parent);
    }

    /**
     * 显示dialog
     */
    private void showMaxDialog() {
        // show() runs before the window's content view is set, so the custom layout replaces the
        // dialog's default content.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dailog_back_recharge);
        // Width is 280dp converted to pixels; height wraps the content.
        dialog.getWindow().setLayout(JinFuUtils.dpToPx(context, 280.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        Button saveExitBtn = (Button) dialog.getWindow().findViewById(R.id.dailog_back_recharge_btn_save_exit);
        saveExitBtn.setText("确定");
        // This local named context hides the context field for the rest of the method.
        TextView context = (TextView) dialog.getWindow().findViewById(R.id.dialog_text);
        context.setText("最多添加4种产品对比哦!");
        saveExitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Unchecks and removes a chosen item, or adds an unchosen one only while fewer than four are
     * stored. Each change is saved as JSON, and the dialog opens once the list holds more than
     * three. Example: with 3 stored, adding makes 4, so the 加入对比 toast is skipped and the dialog
     * shows. With 4 stored, an unchosen item is not added, but the dialog still shows.
     */
    private void toggleCompare(TrustContentBean.DataEntity.TrustListEntity item, ViewHolder holder) {
        TrustCompareListBean listBean = new TrustCompareListBean();
        CustomToast customToast = new CustomToast(context);
        if (item.isChoosed) {
            holder.setImageResource(R.id.trust_data_compare_adapter_checkBox, R.mipmap.ic_qianh_con_99);
            for (int i = 0; i < compareList.size(); i++) {
                if (compareList.get(i).seCode.equals(item.seCode)) {
                    compareList.remove(i);
                    customToast.setText("取消对比");
                    customToast.show(500L);
                    listBean.datas = compareList;
                    // The list is saved right after each matching entry is removed.
                    JinFuPreference.putString(BaseContents.trustProductCompareKey, GsonUtils.toJson(listBean));
                }
            }
            item.isChoosed = false;
        } else if (!item.isChoosed) {
            if (compareList.size() < 4) {
                item.isChoosed = true;
                holder.setImageResource(R.id.trust_data_compare_adapter_checkBox, R.mipmap.ic_qianh_con_100);
                compareList.add(item);
                // When this add reaches four entries, the toast is skipped because the dialog
                // below takes over.
                if (compareList.size() < 4) {
                    customToast.setText("加入对比");
                    customToast.show(500L);
                }
                listBean.datas = compareList;
                JinFuPreference.putString(BaseContents.trustProductCompareKey, GsonUtils.toJson(listBean));
            }
        }
        // Cancels any toast first so it does not show on top of the max dialog.
        if (compareList.size() > 3) {
            customToast.cancel();
            showMaxDialog();
        }
    }
}
