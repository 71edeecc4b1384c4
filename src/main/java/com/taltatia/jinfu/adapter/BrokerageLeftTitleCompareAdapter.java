/*
 * Drives the fixed left column in compare mode, where each row shows a FundTitle name plus a
 * compare toggle for the FinanceListEntity at the same index in financeList. getView stores the
 * row index in a field before delegating to CommonAdapter, and convert reads that field to pick
 * the entity, so financeList must cover every title index. Tapping the toggle adds to or removes
 * from the shared compareList, which is capped at four. The whole list is then saved as JSON to
 * JinFuPreference under a key chosen by compareType.
 */
package com.taltatia.jinfu.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.BrokerageBean.DataEntity.FinanceListEntity;
import com.taltatia.jinfu.bean.BrokerageCompareListBean;
import com.taltatia.jinfu.bean.FundBean.FundTitle;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.view.CustomToast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 对比时左边固定标题
 * 
 */
public class BrokerageLeftTitleCompareAdapter extends CommonAdapter<FundTitle> {
	/**
	 * 对比列表
	 */
	private ArrayList<FinanceListEntity> compareList;
	private ArrayList<FundTitle> titles;
	/**
	 * 跳转页面传递过来的列表
	 */
	private ArrayList<FinanceListEntity> financeList;
	/**
	 * 对比类型
	 */
	private final String compareType;

	public BrokerageLeftTitleCompareAdapter(Context context, ArrayList<FundTitle> fundTitles, ArrayList<FinanceListEntity> compareList, int itemLayoutId, ArrayList<FinanceListEntity> finanList,
			String compareType) {
		super(context, fundTitles, itemLayoutId);
		this.compareList = compareList;
		this.titles = fundTitles;
		this.financeList = finanList;
		this.compareType = compareType;
	}

	/**
	 * show() comes before setContentView so the custom layout replaces the content AlertDialog
	 * installs when it is first shown; the dialog is 280dp wide and its OK button only dismisses
	 * it.
	 */
	private void showMaxCompareDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.getWindow().setContentView(R.layout.dialog_max_compare);
		dialog.getWindow().setLayout(JinFuUtils.dpToPx(context, 280.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
		Button btnSure = (Button) dialog.getWindow().findViewById(R.id.btn_dialog_ok);
		btnSure.setText("确定");
		TextView tvMsg = (TextView) dialog.getWindow().findViewById(R.id.tv_dialog_msg);
		tvMsg.setText("最多添加4种产品对比哦!");
		btnSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 点击对比按钮
	 */
	private void toggleCompare(FinanceListEntity finance, ViewHolder viewHolder) {
		BrokerageCompareListBean pCompareListBean = new BrokerageCompareListBean();
		CustomToast customToast = new CustomToast(context);
		// A checked entity is unchecked and its seCode entries are taken out of compareList. An
		// unchecked one is added only while compareList holds fewer than four, so a tap on an
		// unchecked row at four changes nothing but still re-saves the list and reopens the limit
		// dialog.
		if (finance.isAdd) {
			MobclickAgent.onEvent(context, "Data_information_fund_Compare_delect");
			viewHolder.setImageResource(R.id.iv_compare_button, R.drawable.ic_compare_unchecked);
			for (int i = 0; i < compareList.size(); i++) {
				if (compareList.get(i).seCode.equals(finance.seCode)) {
					compareList.remove(i);
					customToast.setText("取消对比");
					customToast.show(500L);
				}
			}
			finance.isAdd = false;
		} else if (!finance.isAdd && compareList.size() < 4) {
			finance.isAdd = true;
			MobclickAgent.onEvent(context, "Data_information_fund_Compare_add");
			viewHolder.setImageResource(R.id.iv_compare_button, R.drawable.ic_compare_checked);
			compareList.add(finance);
			// The add toast is skipped when this add reaches the limit, for example going from
			// three items to four, because the dialog below takes its place.
			if (compareList.size() < 4) {
				customToast.setText("加入对比");
				customToast.show(500L);
			}
		}
		pCompareListBean.datas = compareList;
		String json = GsonUtils.toJson(pCompareListBean);
		// Fund and finance comparisons are stored under separate preference keys, chosen by
		// whether compareType equals BaseContents.financeTitleKey.
		if (BaseContents.financeTitleKey.equals(compareType)) {
			JinFuPreference.putString(BaseContents.brokerageProductCompareKey, json);
		} else {
			JinFuPreference.putString(BaseContents.brokerageProductCompareFinanceKey, json);
		}
		if (compareList.size() > 3) {
			customToast.cancel();
			showMaxCompareDialog();
		}
	}

	@Override
	public void convert(final ViewHolder viewHplder, FundTitle item) {
		final FinanceListEntity finance = financeList.get(position);
		if (position % 2 == 0) {
			viewHplder.getConvertView().setBackgroundColor(context.getResources().getColor(R.color.bg_grayd6));
		} else {
			viewHplder.getConvertView().setBackgroundColor(context.getResources().getColor(R.color.bg_graycc));
		}
		// This loop only ever sets isAdd and never clears it; clearing is left to toggleCompare,
		// so the flag reflects both compareList and earlier taps.
		for (int i = 0; i < compareList.size(); i++) {
			if (compareList.get(i).seCode.equals(finance.seCode)) {
				finance.isAdd = true;
			}
		}
		if (finance.isAdd) {
			viewHplder.setImageResource(R.id.iv_compare_button, R.drawable.ic_compare_checked);
		} else {
			viewHplder.setImageResource(R.id.iv_compare_button, R.drawable.ic_compare_unchecked);
		}
		viewHplder.setText(R.id.tv_compare_fund_name, item.fundName);
		// The listener is replaced on each bind, so the button toggles the entity from this row's
		// latest bind.
		viewHplder.setOnClickListener(R.id.iv_compare_button, new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				toggleCompare(finance, viewHplder);
			}
		});
	}

	/**
	 * 对比列表
	 */
	public void setCompareList(ArrayList<FinanceListEntity> commonplanAddItems) {
		// Only the reference is stored, so the adds and removes made by toggleCompare land in the
		// caller's list.
		this.compareList = commonplanAddItems;
	}

	/**
	 * 跳转页面传递过来的列表
	 */
	public void setFinanceList(ArrayList<FinanceListEntity> financeList) {
		this.financeList = financeList;
	}

	private int position;

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		this.position = position;
		return super.getView(position, view, parent);
	}
}
