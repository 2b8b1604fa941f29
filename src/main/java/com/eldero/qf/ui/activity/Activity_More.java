/*
 * Grid menu of seven feature entries plus one blank cell; tapping an entry opens another screen.
 * onCreate builds the MenuListModel list, hands it to MenuAdapter and makes this the grid's item
 * click listener. onItemClick then maps the tapped position to a target activity. The list order
 * and the switch cases must stay aligned, since the position alone decides where a tap goes.
 */
package com.eldero.qf.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pay.Activity_ReCharge_Main;
import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.adapter.MenuAdapter;
import com.eldero.qf.ui.custom.MyGridView;
import com.eldero.qf.ui.model.MenuListModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class Activity_More extends BaseFragmentActivity implements AdapterView.OnItemClickListener {
	private MyGridView myGridView;
	private List<MenuListModel> gridViewListData;
	private MenuAdapter menuAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MApplication.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		gridViewListData = new ArrayList<MenuListModel>();
		gridViewListData.add(new MenuListModel("私人墓园", R.drawable.menu_cemetery, 0));
		gridViewListData.add(new MenuListModel("公祭平台", R.drawable.menu_sacrifice, 1));
		gridViewListData.add(new MenuListModel("宗祠族谱", R.drawable.menu_ancestral, 2));
		gridViewListData.add(new MenuListModel("拜佛礼佛", R.drawable.menu_buddha, 3));
		gridViewListData.add(new MenuListModel("许愿树", R.drawable.menu_wishingtree, 4));
		gridViewListData.add(new MenuListModel("文字信息", R.drawable.menu_knowledge, 5));
		gridViewListData.add(new MenuListModel("充值福币", R.drawable.menu_rechargemoney, 6));
		// The eighth item has an empty title and passes a white color value where the others pass
		// a drawable id, which gives a filler cell. Its position, 7, does nothing when tapped.
		gridViewListData.add(new MenuListModel("", getResources().getColor(R.color.white), 7));
		menuAdapter = new MenuAdapter(this, gridViewListData);
		myGridView.setAdapter(menuAdapter);
		myGridView.setOnItemClickListener(this);
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_more);
	}

	@Override
	public void findViewById() {
		setViewTitle("更多");
		myGridView = (MyGridView) findViewById(R.id.home_gridView);
	}

	@Override
	public void setListener() {
		setLeftBtn(R.drawable.left_button, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
	}

	@Override
	public String getJSONObject() throws JSONException {
		return null;
	}

	@Override
	protected boolean isTitleView() {

		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position comes from the grid. For example, tapping the third cell gives 2 and opens
		// AncestralActivity. Adding or reordering list items needs a matching change to these
		// cases.
		switch (position) {
			case 0:
				jumpActivity(PersonalGraveyardActivity.class);
				break;
			case 1:
				jumpActivity(PublicCeremonyActivity.class);
				break;
			case 2:
				jumpActivity(AncestralActivity.class);
				break;
			case 3:
				jumpActivity(WorshipBuddaActivity.class);
				break;
			case 4:
				jumpActivity(WishingTreeActivity.class);
				break;
			case 5:
				jumpActivity(TextInfoActivity.class);
				break;
			case 6:
				// The recharge screen lives in the com.pay package, outside this activity package.
				jumpActivity(Activity_ReCharge_Main.class);
				break;
			case 7:
				break;
			default:
				break;
		}
	}

}
