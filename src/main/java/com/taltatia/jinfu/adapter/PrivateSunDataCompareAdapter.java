/*
 * Lists private funds with an add-to-compare toggle and shares selectedEntities with the caller to
 * hold the picks, matched by seCode. convert marks an entity as chosen when its seCode is in the
 * selection, sets the icon and wires the toggle. toggleSelection adds or removes the entity, shows
 * a short toast and saves the selection as JSON under privateSunProductCompareKey. When the
 * selection holds four, the toast is cancelled and a dialog states the limit. getView records the
 * row position for convert's stripe color.
 */
package com.taltatia.jinfu.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.PrivateSunCompareListBean;
import com.taltatia.jinfu.bean.PrivateSunContentBean;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.view.CustomToast;

import java.util.ArrayList;

public class PrivateSunDataCompareAdapter extends CommonAdapter<PrivateSunContentBean.DataEntity.privateFoundBasicinfoListEntity> {
    private int position;
    /**
     * The constructor stores the list reference without copying it, so additions and removals here
     * are seen by whoever holds the same list.
     */
    private ArrayList<PrivateSunContentBean.DataEntity.privateFoundBasicinfoListEntity> selectedEntities;
    public PrivateSunDataCompareAdapter(Context context, ArrayList<PrivateSunContentBean.DataEntity.privateFoundBasicinfoListEntity> data, int layoutId,
                                        ArrayList<PrivateSunContentBean.DataEntity.privateFoundBasicinfoListEntity> selectedEntities) {
        super(context, data, layoutId);
        this.selectedEntities = selectedEntities;
    }

    /**
     * Builds the limit dialog from dialog_transaction with a 280dp width. Its single button only
     * dismisses it.
     */
    private void showMaxSelectionDialog(){
        final AlertDialog builder = new AlertDialog.Builder(context).create();
        builder.show();
        builder.getWindow().setContentView(R.layout.dialog_transaction);
        builder.getWindow().setLayout(JinFuUtils.dpToPx(context, 280), ViewGroup.LayoutParams.WRAP_CONTENT);
        Button dialog_send = (Button) builder.getWindow().findViewById(R.id.dialog_send);
        dialog_send.setText("确定");
        TextView dialog_title= (TextView) builder.getWindow().findViewById(R.id.dialog_title);
        dialog_title.setText("最多添加4种产品对比哦!");
        dialog_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
    }
    private void toggleSelection(PrivateSunContentBean.DataEntity.privateFoundBasicinfoListEntity entity, ViewHolder holder){
        PrivateSunCompareListBean pcb = new PrivateSunCompareListBean();
        CustomToast toast = new CustomToast(context);
        // Deselect path: an entry whose seCode matches is removed, a cancel toast is shown, and
        // the shortened list is saved as JSON. The icon and flag are reset even when no entry
        // matched.
        if(entity.isChoosed){
            holder.setImageResource(R.id.add_to_cart,R.drawable.plus_image_cancel_selection);
            //取消选择
            for(int i = 0;i<selectedEntities.size();i++){
                if(selectedEntities.get(i).seCode.equals(entity.seCode)){
                    selectedEntities.remove(i);
                    toast.setText("取消对比");
                    toast.show(500);
                    pcb.datas = selectedEntities;
                    JinFuPreference.putString(BaseContents.privateSunProductCompareKey, GsonUtils.toJson(pcb));
                }
            }
            entity.isChoosed = false;
        }else{
            if(!entity.isChoosed){
                // With 3 selected, a tap adds the fourth entity and saves it but shows no add
                // toast, and the check below then opens the dialog. With 4 already selected, a tap
                // changes nothing except showing the dialog again.
                if(selectedEntities.size() < 4) {
                    entity.isChoosed = true;
                    holder.setImageResource(R.id.add_to_cart, R.drawable.plus_image_selected);
                    selectedEntities.add(entity);
                    if(selectedEntities.size() < 4) {
                        toast.setText("加入对比");
                        toast.show(500);
                    }
                    pcb.datas = selectedEntities;
                    JinFuPreference.putString(BaseContents.privateSunProductCompareKey, GsonUtils.toJson(pcb));
                }
            }

        }
        // Runs after either branch, so a tap made while four are selected reopens the dialog.
        if(selectedEntities.size() > 3){
            toast.cancel();
            showMaxSelectionDialog();
        }
    }
    @Override
    public void convert(final ViewHolder holder, final PrivateSunContentBean.DataEntity.privateFoundBasicinfoListEntity entity) {
        if (position % 2 == 0) {
            holder.getConvertView().setBackgroundColor(context.getResources().getColor(R.color.content_bg));
        } else {
            holder.getConvertView().setBackgroundColor(context.getResources().getColor(R.color.color_white));
        }
        // This only ever sets the flag. An entity whose seCode is not in the list keeps whatever
        // isChoosed value it already had.
        for (int i = 0;i<selectedEntities.size();i++) {
            if(selectedEntities.get(i).seCode.equals(entity.seCode)){
                entity.isChoosed = true;
            }
        }
        if(entity.isChoosed){
            holder.setImageResource(R.id.add_to_cart,R.drawable.plus_image_selected);
        }else{
            holder.setImageResource(R.id.add_to_cart,R.drawable.plus_image_cancel_selection);
        }

        holder.setText(R.id.title,entity.trustName);
        // The listener is replaced on every bind, so a recycled row toggles the entity it
        // currently shows.
        holder.setOnClickListener(R.id.add_to_cart, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelection(entity,holder);
            }
        });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Must precede super.getView so that convert sees this row's position.
        this.position = position;
        return super.getView(position, convertView, parent);
    }
}
