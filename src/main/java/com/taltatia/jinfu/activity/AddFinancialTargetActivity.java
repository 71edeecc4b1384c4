/*
 * Lists the kinds of financial target and opens the chosen target's screen with no plan to edit.
 * The row position is used as an index into SCREENS, so R.array.add_target_types must hold no more
 * entries than SCREENS, in the same order. The incoming extras are passed on, with isMarry
 * converted for the pension screen.
 */
package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.taltatia.jinfu.R;

/**
 * 添加理财目标 (from FinancialTargetListActivity's "+"): the kinds of target; a tap opens that
 * target's screen empty, with the extras the list gives it when editing ("isMarry" as the int 3/4
 * for the pension screen), and closes this list. Extras in: "isMarry", "customerId", "age",
 * "client_gender".
 */
public class AddFinancialTargetActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /** Screens in the order of R.array.add_target_types. */
    private static final Class<?>[] SCREENS = {PensionTargetActiivty.class, BuyHouseTargetActivity.class,
            BuyCarTargetActivity.class, EducationTargetActivity.class, SupportTargetActivity.class,
            WealthTargetActivity.class, FreeDreamTargetActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_financial_target);
        initTitleBar();
        titleBar.setLeftIcon(R.drawable.arrow_left_title).setMiddleText(getString(R.string.add_target_title));
        ListView list = (ListView) findViewById(R.id.lv_add_financial_target);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.add_target_types)));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent in = getIntent();
        // Position 0 opens PensionTargetActiivty, position 1 BuyHouseTargetActivity, and so on
        // through FreeDreamTargetActivity at position 6.
        Intent intent = new Intent(this, SCREENS[position]);
        intent.putExtra("customerId", in.getStringExtra("customerId"));
        if (SCREENS[position] == PensionTargetActiivty.class) {
            // The pension screen takes isMarry as an int: "1" becomes 3, and any other value, null
            // included, becomes 4. The other screens get the string unchanged.
            intent.putExtra("isMarry", "1".equals(in.getStringExtra("isMarry")) ? 3 : 4);
        } else {
            intent.putExtra("isMarry", in.getStringExtra("isMarry"));
        }
        intent.putExtra("age", in.getStringExtra("age"));
        intent.putExtra("client_gender", in.getStringExtra("client_gender"));
        startActivity(intent);
        // Because this list closes, pressing back on the target screen skips past it.
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_bar_left_layout) {
            finish();
        }
    }
}
