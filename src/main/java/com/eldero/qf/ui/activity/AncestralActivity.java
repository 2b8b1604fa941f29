/*
 * Shows four server lists as tabs, each backed by its own fragment and paged by a cursor string in
 * minValueMap. Checking a radio button runs setTabSelection, which swaps the visible fragment and
 * loads that tab only if its cursor is still "-1". getData posts the request that getJSONObject
 * builds for the current tab, and reshView then either replaces or appends the fragment's content
 * and stores the last item's value as the next cursor. Pull-down resets the cursor to reload from
 * the start; pull-up fetches the next page.
 */
package com.eldero.qf.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragment;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.fragment.Ancestral_Fragment1;
import com.eldero.qf.ui.fragment.Ancestral_Fragment2;
import com.eldero.qf.ui.fragment.Ancestral_Fragment3;
import com.eldero.qf.ui.fragment.Ancestral_Fragment4;
import com.eldero.qf.ui.model.AncestralHallNewestSacrificeModel;
import com.eldero.qf.ui.model.AncestralHallNewestSacrificeModelList;
import com.eldero.qf.ui.model.NewestAncestralHallModel;
import com.eldero.qf.ui.model.NewestAncestralHallModelList;
import com.eldero.qf.ui.model.ProsperousRankingModel;
import com.eldero.qf.ui.model.ProsperousRankingModelList;
import com.eldero.qf.ui.model.RepairLogModel;
import com.eldero.qf.ui.model.RepairLogModelList;

import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class AncestralActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener {
	private RadioGroup mRadioGroup;
	private RadioButton rbtn_graveyard_menu_newfete, rbtn_graveyard_menu_newcreate;
	private RadioButton rbtn_graveyard_menu_incenserank,rbtn_graveyard_menu_startyard;
	
	/**
	 * Marks a tab that has never loaded or was reset by pull-down; reshView treats this value as
	 * "replace content" rather than "append".
	 */
	private String minValueInit="-1";
	/**
	 * Per-tab cursor keyed by tab index 0 to 3: "-1" when not loaded, "0" after a non-success
	 * response, otherwise the last item's field value from the latest page, sent back in the next
	 * request.
	 */
	private HashMap<Integer, String> minValueMap;
	
	
	private FragmentManager fragmentManager;
	private Ancestral_Fragment1  fragment1;
	private Ancestral_Fragment2  fragment2;
	private Ancestral_Fragment3  fragment3;
	private Ancestral_Fragment4  fragment4;
	
	private BaseFragment currentFragment;
	/**
	 * Index of the tab now shown; getJSONObject, both refresh callbacks and getData all read it.
	 */
	private int fragment_flag;
	private PullToRefreshScrollView pullToRefreshScrollView;
	private ScrollView mScrollView;
	
	private DisplayMetrics localDisplayMetrics;
	private float width;
	private float height;
	private float aspectRatio = 0.33333333333f;
	private android.widget.LinearLayout.LayoutParams param;
	private ImageView imageView_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MApplication.getInstance().addActivity(this);
		// Checking the first button fires onCheckedChanged, which shows tab 0 and starts its first
		// load. This needs the buttons bound in findViewById and the group listener set in
		// setListener beforehand.
		initRadioBtnView(0);
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.ancestral_activity);
	}

	@SuppressLint("UseSparseArrays")
	@Override
	public void findViewById() {
		setViewTitle("宗祠族谱");
		localDisplayMetrics = getResources().getDisplayMetrics();
		width = localDisplayMetrics.widthPixels;
		// The banner keeps a 3:1 ratio: a 1080-pixel-wide screen gives a 360-pixel-high image.
		height = width * aspectRatio;
		param = new LinearLayout.LayoutParams((int) width, (int) height);
		// All four tabs start unloaded, so the first visit to each triggers a fetch;
		// setTabSelection and getData read these entries without a null check.
		minValueMap=new HashMap<Integer, String>();
		minValueMap.put(0, minValueInit);
		minValueMap.put(1, minValueInit);
		minValueMap.put(2, minValueInit);
		minValueMap.put(3, minValueInit);

		pullToRefreshScrollView=(PullToRefreshScrollView) findViewById(R.id.graveyard_pull_refresh_ScrollView);
		// BOTH enables pull-down to reload a tab and pull-up to fetch its next page.
		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		mScrollView=pullToRefreshScrollView.getRefreshableView();

		rbtn_graveyard_menu_newfete=(RadioButton) findViewById(R.id.rbtn_graveyard_menu_newfete);
		rbtn_graveyard_menu_newcreate=(RadioButton) findViewById(R.id.rbtn_graveyard_menu_newcreate);
		rbtn_graveyard_menu_incenserank=(RadioButton) findViewById(R.id.rbtn_graveyard_menu_incenserank);
		rbtn_graveyard_menu_startyard=(RadioButton) findViewById(R.id.rbtn_graveyard_menu_startyard);
		mRadioGroup=(RadioGroup) findViewById(R.id.rg_graveyard);
		fragmentManager=getSupportFragmentManager();
		// When the activity is recreated, fragments the manager already holds are found by the
		// same tags "0" to "3" that setTabSelection adds them with, so they are reused instead of
		// added again.
		fragment1 = (Ancestral_Fragment1) fragmentManager.findFragmentByTag("0");
		fragment2 = (Ancestral_Fragment2) fragmentManager.findFragmentByTag("1");
		fragment3 = (Ancestral_Fragment3) fragmentManager.findFragmentByTag("2");
		fragment4 = (Ancestral_Fragment4) fragmentManager.findFragmentByTag("3");
		imageView_title = (ImageView) findViewById(R.id.imageView_title);
		imageView_title.setLayoutParams(param);
	}

	@Override
	public void setListener() {
		mRadioGroup.setOnCheckedChangeListener(this);

		setLeftBtn(R.drawable.left_button, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		setRightBtn("管理", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpActivity(AncestralManageActivity.class);
			}
		});
		
		pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
		    @SuppressLint("ShowToast")
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {	
				// Resetting to "-1" makes this load replace the tab's content in reshView, and it
				// also makes getData show the progress dialog.
				minValueMap.put(fragment_flag, "-1");
				getData();
			}

			@Override
			@SuppressLint("ShowToast")
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Tab 2 always requests more. The other tabs stop at once when their cursor is
				// "0", closing the indicator without sending a request.
				if(fragment_flag==2){
					getData();
				}else {
					if(minValueMap.get(fragment_flag).equals("0")){
						pullToRefreshScrollView.onRefreshComplete();
					}else{
						getData();
					}
				}
			}
		});

	}

	

	@Override
	public String getJSONObject() throws JSONException {
		JSONObject mJson = new JSONObject();
		// Each tab sends its own action with its cursor under a tab-specific key; any other
		// fragment_flag yields an empty object.
		if(fragment_flag==0){
			mJson.put("action", "appAncestralHall/queryAncestralHallSacrifice");
			mJson.put("sacrifice_time_int", minValueMap.get(fragment_flag));
		}else if(fragment_flag==1){
			mJson.put("action", "appAncestralHall/queryAncestralHallList");
			mJson.put("ancestral_hall_addtime", minValueMap.get(fragment_flag));
		}else if(fragment_flag==2){
			mJson.put("action", "appAncestralHall/queryAncestralHallSucceed");
			mJson.put("ancestral_hall_succeed", minValueMap.get(fragment_flag));
		}else if(fragment_flag==3){
			mJson.put("action", "appAncestralHall/queryAncestralHallRepair");
			mJson.put("repair_time_int", minValueMap.get(fragment_flag));
		}
		return mJson.toString();
	}

	@Override
	protected boolean isTitleView() {
		return true;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Unknown ids are ignored, which leaves the current tab and fragment_flag unchanged.
		switch (checkedId) {
		case R.id.rbtn_graveyard_menu_newfete:
			setTabSelection(0);
			fragment_flag=0;
			break;
		case R.id.rbtn_graveyard_menu_newcreate:
			setTabSelection(1);
			fragment_flag=1;
			break;
		case R.id.rbtn_graveyard_menu_incenserank:
			setTabSelection(2);
			fragment_flag=2;
			break;
		case R.id.rbtn_graveyard_menu_startyard:
			setTabSelection(3);
			fragment_flag=3;
			break;

		default:
			break;
		}
	}
	
	
	/**
	 * Only checks a button; the tab switch and the load follow from the change listener.
	 */
	private void initRadioBtnView(int index) {
		switch (index) {
		case 0:
			rbtn_graveyard_menu_newfete.setChecked(true);
			break;
		case 1:
			rbtn_graveyard_menu_newcreate.setChecked(true);
			break;
		case 2:
			rbtn_graveyard_menu_incenserank.setChecked(true);
			break;
		case 3:
			rbtn_graveyard_menu_startyard.setChecked(true);
			break;

		default:
			break;
		}
	}

	/**
	 * Hides every created fragment and pauses the outgoing one. It then adds the chosen fragment
	 * on first use, or shows it and calls its onResume directly, because hide and show alone do
	 * not run those callbacks.
	 */
	private void setTabSelection(int index) {
		fragment_flag=index;
		FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();

		hideFragment(fragmentTransaction);
		if(getCurrentFragment()!=null){
			getCurrentFragment().onPause();
		}
		switch (index) {
		case 0:
			if(fragment1==null){
				fragment1=new Ancestral_Fragment1();
				fragmentTransaction.add(R.id.fl_pergraveyard_view, fragment1,index+"");
			}else {
				fragmentTransaction.show(fragment1);
				if(fragment1.isAdded()){
					fragment1.onResume();
				}
			}
			setCurrentFragment(fragment1);
			break;
		case 1:
			if(fragment2==null){
				fragment2=new Ancestral_Fragment2();
				fragmentTransaction.add(R.id.fl_pergraveyard_view, fragment2, index+"");
			}else {
				fragmentTransaction.show(fragment2);
				if(fragment2.isAdded()){
					fragment2.onResume();
				}
			}
			setCurrentFragment(fragment2);
			break;
		case 2:
			if(fragment3==null){
				fragment3=new Ancestral_Fragment3();
				fragmentTransaction.add(R.id.fl_pergraveyard_view, fragment3, index+"");
			}else {
				fragmentTransaction.show(fragment3);
				if(fragment3.isAdded()){
					fragment3.onResume();
				}
			}
			setCurrentFragment(fragment3);
			break;
		case 3:
			if(fragment4==null){
				fragment4=new Ancestral_Fragment4();
				fragmentTransaction.add(R.id.fl_pergraveyard_view, fragment4, index+"");
			}else {
				fragmentTransaction.show(fragment4);
				if(fragment4.isAdded()){
					fragment4.onResume();
				}
			}
			setCurrentFragment(fragment4);
			break;

		default:
			break;
		}
		fragmentTransaction.commit();
		// A tab is fetched only when it has never loaded or was reset; otherwise its previous
		// content is kept. While a refresh is running, its indicator is closed and the load still
		// starts.
		if(minValueMap.get(index).equals(minValueInit)){
			if(pullToRefreshScrollView.isRefreshing()){
                pullToRefreshScrollView.onRefreshComplete();
			}
			getData();
		}
		mScrollView.smoothScrollTo(0,mScrollView.getScrollY());
	}
	
	/**
	 * Fragments still null have not been created yet, so there is nothing to hide.
	 */
	private void hideFragment(FragmentTransaction fragmentTransaction){
		if(fragment1!=null){fragmentTransaction.hide(fragment1);}
	    if(fragment2!=null){fragmentTransaction.hide(fragment2);}
	    if(fragment3!=null){fragmentTransaction.hide(fragment3);}
	    if(fragment4!=null){fragmentTransaction.hide(fragment4);}
	}
	
	public Fragment getCurrentFragment() {
		return currentFragment;
	}

	public void setCurrentFragment(BaseFragment currentFragment) {
		this.currentFragment = currentFragment;
	}
	
	/**
	 * Works on fragment_flag as it is at call time; the captured copy lets the response be handled
	 * for the tab that sent it, even if the user switches tabs before it arrives.
	 */
	private void getData() {
		if(minValueMap.get(fragment_flag).equals(minValueInit)){
			// The dialog appears only for a first load or a reload; next-page loads rely on the
			// pull indicator instead.
			customProDialog.showProDialog("加载中...");
		}
		final int flag=fragment_flag;
		try {
			postDataTask(getJSONObject(), new AjaxCallBack<String>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					onBaseFailure(pullToRefreshScrollView);
				}
				@Override
				public void onSuccess(String string) {
					try {
						// The response type is chosen by the tab that sent the request. If the
						// tab changed while the request was in flight, the list is not shown.
						if(flag==0){
							AncestralHallNewestSacrificeModelList entity=(AncestralHallNewestSacrificeModelList) fromJosn(string, null, AncestralHallNewestSacrificeModelList.class);
							if(entity.result==1){
								// A successful response with an empty list leaves the cursor
								// unchanged, so a later pull-up resends the same value.
								if(flag==fragment_flag&&entity.getList()!=null&&entity.getList().size()>0){
									reshView(flag, entity.getList(),null,null,null);
								}
							}else{
								// A non-success result sets the cursor to "0". Later pull-ups on
								// this tab then stop without a request, and returning to the tab
								// will not refetch until a pull-down resets it to "-1".
								minValueMap.put(flag, "0");
								Toast.makeText(getApplicationContext(),entity.msg, Toast.LENGTH_SHORT).show();
							}
							
						}else if(flag==1){
							NewestAncestralHallModelList entity=(NewestAncestralHallModelList) fromJosn(string, null, NewestAncestralHallModelList.class);
							if(entity.result==1){
								if(flag==fragment_flag&&entity.getList()!=null&&entity.getList().size()>0){
									reshView(flag, null,entity.getList(),null,null);
								}
							}else{
								minValueMap.put(flag, "0");
								Toast.makeText(getApplicationContext(),entity.msg, Toast.LENGTH_SHORT).show();
							}

						}else if(flag==2){
							ProsperousRankingModelList entity=(ProsperousRankingModelList) fromJosn(string, null, ProsperousRankingModelList.class);
							if(entity.result==1){
								if(flag==fragment_flag&&entity.getList()!=null&&entity.getList().size()>0){
									reshView(flag, null,null,entity.getList(),null);
								}
							}else{
								minValueMap.put(flag, "0");
								Toast.makeText(getApplicationContext(),entity.msg, Toast.LENGTH_SHORT).show();
							}

						}else if(flag==3){
							RepairLogModelList entity=(RepairLogModelList) fromJosn(string, null, RepairLogModelList.class);
							if(entity.result==1){
								if(flag==fragment_flag&&entity.getList()!=null&&entity.getList().size()>0){
									reshView(flag, null,null,null,entity.getList());
								}
							}else{
								minValueMap.put(flag, "0");
								Toast.makeText(getApplicationContext(),entity.msg, Toast.LENGTH_SHORT).show();
							}

						}
						customProDialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
						customProDialog.dismiss();
					}
					// Closes the pull indicator after every successful response, even when parsing
					// threw.
					pullToRefreshScrollView.onRefreshComplete();
					super.onSuccess(string);
				}
			});
		} catch (Exception e) {
			customProDialog.dismiss();
			e.printStackTrace();
		}
	}

	/**
	 * Expects a non-empty list and that currentFragment is the fragment for tag; getData checks
	 * both before calling. Only the list matching tag is non-null.
	 */
	@SuppressWarnings("unchecked")
	protected void reshView(int tag, List<AncestralHallNewestSacrificeModel> modelList0,
			List<NewestAncestralHallModel> modelList1, List<ProsperousRankingModel> modelList2,
			List<RepairLogModel> modelList3) {
		switch (tag) {
		case 0:
			// The first page replaces the fragment's content and later pages are appended. For
			// example, if tab 0 first loads with a last sacrifice_time_int of 1500, the cursor
			// becomes "1500"; the next pull-up sends "1500", and the appended page sets the cursor
			// to its own last value.
			if(minValueMap.get(tag).equals(minValueInit)){
				currentFragment.reshDownToFragmentView(modelList0);
				minValueMap.put(tag, modelList0.get(modelList0.size()-1).getSacrifice_time_int()+"");
			}else {
				currentFragment.reshUpToFragmentView(modelList0);
				minValueMap.put(tag, modelList0.get(modelList0.size()-1).getSacrifice_time_int()+"");
			}
			break;
		case 1:
			if(minValueMap.get(tag).equals(minValueInit)){
				currentFragment.reshDownToFragmentView(modelList1);
				minValueMap.put(tag, modelList1.get(modelList1.size()-1).getAncestral_hall_addtime()+"");
			}else {
				currentFragment.reshUpToFragmentView(modelList1);
				minValueMap.put(tag, modelList1.get(modelList1.size()-1).getAncestral_hall_addtime()+"");
			}
			break;
		case 2:
			if(minValueMap.get(tag).equals(minValueInit)){
				currentFragment.reshDownToFragmentView(modelList2);
				minValueMap.put(tag, modelList2.get(modelList2.size()-1).getAncestral_hall_succeed()+"");
			}else {
				currentFragment.reshUpToFragmentView(modelList2);
				minValueMap.put(tag, modelList2.get(modelList2.size()-1).getAncestral_hall_succeed()+"");
			}
			break;
		case 3:
			if(minValueMap.get(tag).equals(minValueInit)){
				currentFragment.reshDownToFragmentView(modelList3);
				minValueMap.put(tag, modelList3.get(modelList3.size()-1).getRepair_time_int()+"");
			}else {
				currentFragment.reshUpToFragmentView(modelList3);
				minValueMap.put(tag, modelList3.get(modelList3.size()-1).getRepair_time_int()+"");
			}
			break;
		default:
			break;
		}
	}
}
