/*
 * Shows the same category grid as the plain planning chooser, but every tap is gated by login and
 * the title bar can carry a plan-record entry. onCreate stores the launch intent, then
 * setupPlanList reads its "isClient" flag to pick the title bar and wires up the grid. Each tap
 * checks the stored user id first and sends a signed-out user to LoginActivity instead of a
 * planning screen. The right title button follows the same login check before opening
 * PlanRecordActivity.
 */
package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.adapter.ChoosePlanForHomeAdapter;
import com.taltatia.jinfu.bean.ChannelItem;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.mbean.BeanChoosePlanLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ChoosePlanForHomeActivity extends BaseActivity implements View.OnClickListener {

	private BeanChoosePlanLayout layout;
	Intent intent;

	public void setupPlanList() {
		initTitleBar();

		// When the extra is absent the default of true applies, so the title shows no right-hand
		// record button. Only an explicit false adds it.
		if (intent.getBooleanExtra("isClient", true)) {
			titleBar.setLeftIcon(R.drawable.icon_back).setMiddleText("规划");
		} else {
			titleBar.setLeftIcon(R.drawable.icon_back).setMiddleText("规划").setRightText("规划记录");
		}

		layout = new BeanChoosePlanLayout(this);

		// Positions 0 to 6 here line up with the switch cases below. The two blank entries fill
		// out nine cells and land in the default branch.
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

		final ChoosePlanForHomeAdapter userAdapter =
				new ChoosePlanForHomeAdapter(this, userChannel, R.layout.item_homechannel);
		userAdapter.setItemClickListener(new ChoosePlanForHomeAdapter.IOnItemClickListener() {
		});

		layout.gridView.setAdapter(userAdapter);

		layout.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// An empty or missing user id means no one is signed in. The return then skips
				// both the analytics event and the navigation.
				if (TextUtils.isEmpty(JinFuPreference.getUserId())) {
					openActivity(LoginActivity.class);
					return;
				} else {
					switch (position) {
					case 0:
						MobclickAgent.onEvent(ChoosePlanForHomeActivity.this,"click_planning_insure_user");
						// setClass retargets the launch intent, so its extras, including
						// "isClient", are passed on to the planning screen.
						intent.setClass(ChoosePlanForHomeActivity.this, InsuracePlanningActivity.class);
						ChoosePlanForHomeActivity.this.startActivity(intent);
						break;
					case 1:
						MobclickAgent.onEvent(ChoosePlanForHomeActivity.this,"click_planning_retire_user");
						intent.setClass(ChoosePlanForHomeActivity.this, PensionPlanActivity.class);
						ChoosePlanForHomeActivity.this.startActivity(intent);
						break;
					case 2:
						MobclickAgent.onEvent(ChoosePlanForHomeActivity.this,"click_planning_house_user");
						intent.setClass(ChoosePlanForHomeActivity.this, BuyHousePlanActivity.class);
						ChoosePlanForHomeActivity.this.startActivity(intent);
						break;
					case 3:
						MobclickAgent.onEvent(ChoosePlanForHomeActivity.this,"click_planning_education_user");
						intent.setClass(ChoosePlanForHomeActivity.this, EducationPlanActivity.class);
						ChoosePlanForHomeActivity.this.startActivity(intent);
						break;
					case 4:
						MobclickAgent.onEvent(ChoosePlanForHomeActivity.this,"click_planning_car_user");
						intent.setClass(ChoosePlanForHomeActivity.this, BuyCarPlanningActivity.class);
						ChoosePlanForHomeActivity.this.startActivity(intent);
						break;
					case 5:
						MobclickAgent.onEvent(ChoosePlanForHomeActivity.this,"click_planning_inherited_user");
						intent.setClass(ChoosePlanForHomeActivity.this, WealthPlanningActivity.class);
						ChoosePlanForHomeActivity.this.startActivity(intent);
						break;
					case 6:
						MobclickAgent.onEvent(ChoosePlanForHomeActivity.this,"click_planning_dream_user");
						intent.setClass(ChoosePlanForHomeActivity.this, FreeDreamPlanningActivity.class);
						ChoosePlanForHomeActivity.this.startActivity(intent);
						break;
					default:
						break;
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_button:
		case R.id.title_bar_left_layout:
			finish();
			break;
		// The analytics event below is recorded whether the tap leads to login or to the record
		// list.
		case R.id.title_bar_right_button:
		case R.id.title_bar_right_layout:
			if (TextUtils.isEmpty(JinFuPreference.getUserId())) {
				openActivity(LoginActivity.class);
			} else {
				startActivity(new Intent(this, PlanRecordActivity.class));
			}
			MobclickAgent.onEvent(this,"click_new_plan_record");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chooseplan_home);
		// Assigned before setupPlanList because that method reads the isClient extra from it right
		// away.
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
