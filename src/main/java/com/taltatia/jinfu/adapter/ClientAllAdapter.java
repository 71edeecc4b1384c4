/*
 * Binds a client contact row showing the name, age, latest record, labels for the coded asset and
 * family-structure values, an appointment summary, and yes/no icons for plans and bought products.
 * Taps are reported through OnOperationClickListener with a type code: 22 for the inner check area
 * and 11 for the whole row. Every bind also puts the row view into GlobalContents.clientRowViews
 * under the contact's customerId.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;
import android.view.View;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.ClientContacts;
import com.taltatia.jinfu.contents.GlobalContents;

import java.util.ArrayList;

public class ClientAllAdapter extends CommonAdapter<ClientContacts> {

	OnOperationClickListener operationListener;

	private boolean compactMode;

	public ClientAllAdapter(Context context, ArrayList<ClientContacts> list, int itemLayoutId) {
		super(context, list, itemLayoutId);
	}

	/**
	 * 设置模式，精简
	 */
	public void setMode(int type) {
		// Mode 0 turns compact mode on, modes 1 and 2 turn it off, and any other value leaves it
		// unchanged.
		switch (type) {
			case 0: // 精简模式
				compactMode = true;
				break;
			case 1:
				compactMode = false;
				break;
			case 2:
				compactMode = false;
				break;
			default:
		}
	}

	/**
	 * Scrolls the given view back to its origin and touches no adapter state.
	 */
	public void scrollToTop(View view) {
		view.scrollTo(0, 0);
	}

	public void setOperationListener(OnOperationClickListener operationListener) {
		this.operationListener = operationListener;
	}

	@Override
	public void convert(final ViewHolder holder, final ClientContacts item) {
		final ClientContacts contact = item;
		if (compactMode) {
			holder.getView(R.id.fl_client_record).setVisibility(View.GONE);
			holder.getView(R.id.fl_layout_horizontal_scroll).setVisibility(View.GONE);
		} else {
			holder.getView(R.id.fl_client_record).setVisibility(View.GONE);
			holder.getView(R.id.fl_layout_horizontal_scroll).setVisibility(View.GONE);
		}
		//背景色
		if (holder.getPosition() % 2 == 0) {
			holder.setBackgroundRes(R.id.ll_divider_info, R.color.bg_grayd6);
		} else if (holder.getPosition() % 2 == 1) {
			holder.setBackgroundRes(R.id.ll_divider_info, R.color.bg_graycc);
		}

		holder.setText(R.id.tv_client_name, contact.customerName);


		holder.setText(R.id.tv_client_age, contact.age + "岁");
		holder.setText(R.id.tv_client_record, contact.LastUpdateTime + ":" + contact.recentlyContent);

		// Codes "1" to "4" pick an asset band, so "3" shows 200万-1000万. Any other string shows the
		// no-data label, and null throws NullPointerException from the String switch.
		switch (contact.investAsset) {
			case "1":
				holder.setText(R.id.tv_assets_content, "小于50万");
				break;
			case "2":
				holder.setText(R.id.tv_assets_content, "50万-200万");
				break;
			case "3":
				holder.setText(R.id.tv_assets_content, "200万-1000万");
				break;
			case "4":
				holder.setText(R.id.tv_assets_content, "1000以上");
				break;
			default:
				holder.setText(R.id.tv_assets_content, "资产状况（无）");
				break;
		}

		// Family structure follows the same scheme with codes "1" to "7", so "4" shows 标准家庭A型.
		switch (contact.familyStructures) {
			case "1":
				holder.setText(R.id.tv_family_structure_content, "单身贵族");
				break;
			case "2":
				holder.setText(R.id.tv_family_structure_content, "二人世界");
				break;
			case "3":
				holder.setText(R.id.tv_family_structure_content, "单亲家庭");
				break;
			case "4":
				holder.setText(R.id.tv_family_structure_content, "标准家庭A型");
				break;
			case "5":
				holder.setText(R.id.tv_family_structure_content, "标准家庭B型");
				break;
			case "6":
				holder.setText(R.id.tv_family_structure_content, "三代同堂A型");
				break;
			case "7":
				holder.setText(R.id.tv_family_structure_content, "三代同堂B型");
				break;
			default:
				holder.setText(R.id.tv_family_structure_content, "家庭结构（无）");
				break;
		}

		// "-1" and any count of zero or less show 无约访, while "2" shows 约访（2）; a non-numeric value
		// makes parseInt throw NumberFormatException.
		if ("-1".equals(contact.subscribeVisitNum)) {
			holder.setText(R.id.tv_appointment_content, "无约访");
		} else {
			if (Integer.parseInt(contact.subscribeVisitNum) > 0) {
				holder.setText(R.id.tv_appointment_content, "约访（" + contact.subscribeVisitNum + "）");
			} else {
				holder.setText(R.id.tv_appointment_content, "无约访");
			}
		}


		// planCount and buyProduct are parsed the same way, and a positive count selects the yes
		// icon while anything else selects the no icon.
		if (Integer.parseInt(contact.planCount) > 0) {
			holder.setImageResource(R.id.iv_commonplan, R.drawable.ic_client_plan_yes);
		} else {
			holder.setImageResource(R.id.iv_commonplan, R.drawable.ic_client_plan_no);
		}
		if (Integer.parseInt(contact.buyProduct) > 0) {
			holder.setImageResource(R.id.iv_rmk_flag, R.drawable.ic_client_product_yes);
		} else {
			holder.setImageResource(R.id.iv_rmk_flag, R.drawable.ic_client_product_no);
		}
		holder.getView(R.id.ll_layout_innercheck).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored while no listener is set.
				if (operationListener != null) {
					operationListener.onOperationClick(contact, 22);
				}
			}
		});


		holder.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (operationListener != null) {
					operationListener.onOperationClick(contact, 11);
				}
			}
		});
		GlobalContents.clientRowViews.put(contact.customerId, holder.getConvertView());
	}

	public interface OnOperationClickListener {
		void onOperationClick(ClientContacts contact, int type);
	}

}
