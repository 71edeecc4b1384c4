/*
 * Shows a grid of planning categories and opens the matching planning screen when a cell is
 * tapped, logging an analytics event first. onCreate sets the layout and stores the launch intent
 * before setupPlanList builds the title bar, the adapter and the click handler. That order matters
 * because the click handler reuses the stored intent to start each target. The back button or its
 * layout closes the screen.
 */
package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.adapter.ChoosePlanAdapter;
import com.taltatia.jinfu.bean.ChannelItem;
import com.taltatia.jinfu.mbean.BeanChoosePlanLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ChoosePlanActivity extends BaseActivity implements View.OnClickListener {

	private BeanChoosePlanLayout layout;
	/**
	 * Holds the intent this activity was started with; each grid tap retargets this same object
	 * with setClass, so whatever extras arrived here travel on to the chosen planning screen.
	 */
	Intent intent;

	public void setupPlanList() {
		initTitleBar();

		titleBar.setLeftIcon(R.drawable.icon_back).setMiddleText("规划");

		layout = new BeanChoosePlanLayout(this);

		// The seven labelled cells map to positions 0 to 6 in the click switch below. The two
		// single-space entries pad the list to nine cells, and taps on positions 7 and 8 fall to
		// the default branch and do nothing.
		ArrayList<ChannelItem> userChannel = new ArrayList<ChannelItem>();

		userChannel.add(new ChannelItem("保险规划"));
		userChannel.add(new ChannelItem("养老规划"));
		userChannel.add(new ChannelItem("购房规划"));
		userChannel.add(new ChannelItem("教育规划"));
		userChannel.add(new ChannelItem("购车规划"));
		userChannel.add(new ChannelItem("财富传承"));
		userChannel.add(new ChannelItem("自由梦想"));
		userChannel.add(new ChannelItem(" "));
		userChannel.add(new ChannelItem(" "));

		final ChoosePlanAdapter userAdapter = new ChoosePlanAdapter(this, userChannel, R.layout.item_recommend_item);
		userAdapter.setItemClickListener(new ChoosePlanAdapter.IOnItemClickListener() {
		});

		layout.gridView.setAdapter(userAdapter);

		layout.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Each position logs its own event name and then navigates; for example, position 2
			// records the house event and starts BuyHousePlanActivity. Reordering the list above
			// without reordering these cases would send taps to the wrong screen.
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				switch (position) {
				case 0:
					MobclickAgent.onEvent(ChoosePlanActivity.this,"click_planning_insure_user");
					intent.setClass(ChoosePlanActivity.this, InsuracePlanningActivity.class);
					ChoosePlanActivity.this.startActivity(intent);
					break;
				case 1:
					MobclickAgent.onEvent(ChoosePlanActivity.this,"click_planning_retire_user");
					intent.setClass(ChoosePlanActivity.this, PensionPlanActivity.class);
					ChoosePlanActivity.this.startActivity(intent);
					break;
				case 2:
					MobclickAgent.onEvent(ChoosePlanActivity.this,"click_planning_house_user");
					intent.setClass(ChoosePlanActivity.this, BuyHousePlanActivity.class);
					ChoosePlanActivity.this.startActivity(intent);
					break;
				case 3:
					MobclickAgent.onEvent(ChoosePlanActivity.this,"click_planning_education_user");
					intent.setClass(ChoosePlanActivity.this, EducationPlanActivity.class);
					ChoosePlanActivity.this.startActivity(intent);
					break;
				case 4:
					MobclickAgent.onEvent(ChoosePlanActivity.this,"click_planning_car_user");
					intent.setClass(ChoosePlanActivity.this, BuyCarPlanningActivity.class);
					ChoosePlanActivity.this.startActivity(intent);
					break;
				case 5:
					MobclickAgent.onEvent(ChoosePlanActivity.this,"click_planning_inherited_user");
					intent.setClass(ChoosePlanActivity.this, WealthPlanningActivity.class);
					ChoosePlanActivity.this.startActivity(intent);
					break;
				case 6:
					MobclickAgent.onEvent(ChoosePlanActivity.this,"click_planning_dream_user");
					intent.setClass(ChoosePlanActivity.this, FreeDreamPlanningActivity.class);
					ChoosePlanActivity.this.startActivity(intent);
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Both the left button and its enclosing layout close the screen; other ids are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_button:
		case R.id.title_bar_left_layout:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_chooseplan);
		// Must be assigned before setupPlanList runs, because the grid's click handler uses this
		// field to start each target.
		intent = getIntent();
		setupPlanList();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
