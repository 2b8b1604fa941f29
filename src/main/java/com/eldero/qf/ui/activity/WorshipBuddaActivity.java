/*
 * Shows four tabbed lists in one pull-to-refresh scroll view, each tab a fragment chosen through
 * the radio group, and loads their pages from the server. Checking a tab runs setTabSelection,
 * which swaps the visible fragment, stores the tab in fragment_flag and calls getData if that
 * tab's cursor in minValueMap is still "-1". getData posts the request that getJSONObject builds
 * for fragment_flag and passes the parsed list to reshView. reshView either replaces or appends
 * the fragment's rows and stores the new cursor. Pull-down resets the current tab's cursor to "-1"
 * and reloads; pull-up fetches the next page unless the cursor is "0".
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
import com.eldero.qf.ui.fragment.FragmentNewWorship;
import com.eldero.qf.ui.fragment.FragmentRespectBuddha;
import com.eldero.qf.ui.fragment.FragmentWorshipBuddaList;
import com.eldero.qf.ui.fragment.FragmentWorshipBudda_Wishing;
import com.eldero.qf.ui.model.BuddaModel;
import com.eldero.qf.ui.model.BuddaModelList;
import com.eldero.qf.ui.model.LatestWorshipModel;
import com.eldero.qf.ui.model.LatestWorshipModelList;
import com.eldero.qf.ui.model.RespectBuddhaModel;
import com.eldero.qf.ui.model.RespectBuddhaModelList;
import com.eldero.qf.ui.model.WorshipBudda_WishingModel;
import com.eldero.qf.ui.model.WorshipBudda_WishingModelList;

import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class WorshipBuddaActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener {

	// fragment
	private FragmentWorshipBuddaList fragmentNewFate;
	/**
	 * Each fragment field stays null until its tab is first shown or it is found by tag in
	 * findViewById, which is why hideFragment and setTabSelection test for null.
	 */
	private FragmentNewWorship fragmentCreate;
	private FragmentRespectBuddha fragmentIncenseRank;
	private FragmentWorshipBudda_Wishing fragmentStartYard;

	// 滚动条
	private PullToRefreshScrollView pullToRefreshScrollView;
	private ScrollView scrollView;

	// tab
	private RadioButton rbtn_graveyard_menu_newfete;
	private RadioButton rbtn_graveyard_menu_newcreate;
	private RadioButton rbtn_graveyard_menu_incenserank;
	private RadioButton rbtn_graveyard_menu_startyard;
	private RadioGroup mRadioGroup;

	private FragmentManager fragmentManager;
	private BaseFragment currentFragment; // 当前fragment

	/**
	 * Index 0 to 3 of the selected tab; getJSONObject, both pull listeners and getData all read
	 * it, so it must hold the right tab before a load starts.
	 */
	private int fragment_flag; // fragment标志

	/**
	 * Per-tab paging cursor keyed 0 to 3: "-1" means the next load replaces the list, "0" means
	 * there are no more pages, and any other value is the key of the last loaded item, sent as the
	 * start of the next page.
	 */
	private HashMap<Integer, String> minValueMap;// 每项的分页值
	private String minValueInit = "-1";// -1 表示重新加载

	private ImageView imageView_title;
	private LinearLayout.LayoutParams param;
	private float heightRatio = 0.33333334F;
	private float screenWidth;
	private float screenHeight;
	private DisplayMetrics localDisplayMetrics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MApplication.getInstance().addActivity(this);
		// Relies on the radio buttons being bound already; once the change listener is registered,
		// checking the first button runs onCheckedChanged and so the first load of tab 0.
		initRadioBtnView(0);

	}

	@Override
	public void setContentView() {
		setContentView(R.layout.worship_budda_activity);
	}

	@Override
	public void findViewById() {
		setViewTitle("礼佛专区");
		localDisplayMetrics = this.getResources().getDisplayMetrics();
		screenWidth = localDisplayMetrics.widthPixels;
		// The header image is one third of the screen width tall: a 1080-pixel-wide screen gives
		// (int)(1080 * 0.33333334) = 360 pixels.
		screenHeight = screenWidth * heightRatio;
		param = new LinearLayout.LayoutParams((int) screenWidth, (int) screenHeight);

		minValueMap = new HashMap<Integer, String>();
		// All four cursors start at "-1" so each tab loads on its first selection; setTabSelection
		// and onPullUpToRefresh call equals on these values and would throw on a missing key.
		minValueMap.put(0, minValueInit);
		minValueMap.put(1, minValueInit);
		minValueMap.put(2, minValueInit);
		minValueMap.put(3, minValueInit);

		pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.graveyard_pull_refresh_ScrollView);
		// BOTH enables pull-down to reload and pull-up to fetch the next page.
		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		scrollView = pullToRefreshScrollView.getRefreshableView();

		rbtn_graveyard_menu_newfete = (RadioButton) findViewById(R.id.rbtn_graveyard_menu_newfete);
		rbtn_graveyard_menu_newcreate = (RadioButton) findViewById(R.id.rbtn_graveyard_menu_newcreate);
		rbtn_graveyard_menu_incenserank = (RadioButton) findViewById(R.id.rbtn_graveyard_menu_incenserank);
		rbtn_graveyard_menu_startyard = (RadioButton) findViewById(R.id.rbtn_graveyard_menu_startyard);
		mRadioGroup = (RadioGroup) findViewById(R.id.rg_graveyard);

		fragmentManager = getSupportFragmentManager();
		// Picks up fragments the manager still holds, such as after the activity is recreated,
		// under the same tags "0" to "3" that setTabSelection uses when adding them, so they are
		// reused rather than added again.
		fragmentNewFate = (FragmentWorshipBuddaList) fragmentManager.findFragmentByTag("0");
		fragmentCreate = (FragmentNewWorship) fragmentManager.findFragmentByTag("1");
		fragmentIncenseRank = (FragmentRespectBuddha) fragmentManager.findFragmentByTag("2");
		fragmentStartYard = (FragmentWorshipBudda_Wishing) fragmentManager.findFragmentByTag("3");
		// 公用大图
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
				jumpActivity(Activity_Worship_Manage.class);
			}
		});
		
		
		pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			
					@SuppressLint("ShowToast")
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Resetting the cursor makes getData show the progress dialog and makes
						// reshView replace the list rather than append to it.
						minValueMap.put(fragment_flag, "-1");
						getData();
					}

					@SuppressLint("ShowToast")
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						
						// Cursor "0" marks the last page (tab 0 always reaches it after one load),
						// so the spinner is just closed and no request is sent.
						if (!minValueMap.get(fragment_flag).equals("0")) {
							getData();
						} else {
							pullToRefreshScrollView.onRefreshComplete();
						}

					}

				});

	}

	@Override
	public String getJSONObject() throws JSONException {
		JSONObject mJson = new JSONObject();
		// Tab 0 sends the user's id and account and no cursor; tabs 1 to 3 each send the tab's
		// cursor under their own key, "-1" for a first page. Any other flag leaves the object
		// empty, giving "{}".
		if (fragment_flag == 0) {
			mJson.put("action", "appBuddha/queryBuddhaList");
			mJson.put("user_myid_session", MApplication.getInstance().getUser_2().user_id);
			mJson.put("user_account_session", MApplication.getInstance().getUser_2().user_account);
			
		} else if (fragment_flag == 1) {
			mJson.put("action", "appBuddha/queryLatestWorshipList");
			mJson.put("personal_worship_add_time", minValueMap.get(fragment_flag));
		} else if (fragment_flag == 2) {
			mJson.put("action", "appBuddha/queryRespectBuddha");
			mJson.put("_id", minValueMap.get(fragment_flag));

		} else if (fragment_flag == 3) {
			mJson.put("action", "appBuddha/queryFoWishList");
			mJson.put("wish_add_time", minValueMap.get(fragment_flag));
		}
		return mJson.toString();

	}

	@Override
	protected boolean isTitleView() {

		return true;
	}



	/**
	 * Checks the button for tab i; values outside 0 to 3 change nothing.
	 */
	private void initRadioBtnView(int i) {
		switch (i) {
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

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps the checked button's id to its tab index; other ids are ignored.
		switch (checkedId) {
		case R.id.rbtn_graveyard_menu_newfete:
			setTabSelection(0);
			fragment_flag = 0;
			break;
		case R.id.rbtn_graveyard_menu_newcreate:
			setTabSelection(1);
			fragment_flag = 1;
			break;
		case R.id.rbtn_graveyard_menu_incenserank:
			setTabSelection(2);
			fragment_flag = 2;
			break;
		case R.id.rbtn_graveyard_menu_startyard:
			setTabSelection(3);
			fragment_flag = 3;
			break;
		default:
			break;
		}
	}
	
	private void setTabSelection(int index) {
		// Set first because getData, called further down, builds its request from fragment_flag.
		fragment_flag = index;
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// All fragments are hidden in the same transaction before the chosen one is added or
		// shown, so only one is visible after the commit.
		hideFragment(fragmentTransaction);
		if (getCurrentFragment() != null) {
			// onPause and onResume are called directly as the shown fragment changes, because hide
			// and show alone do not run those lifecycle methods.
			getCurrentFragment().onPause();
		}
		switch (index) {
		case 0:
			if (fragmentNewFate == null) {
				fragmentNewFate = new FragmentWorshipBuddaList();
				// A new fragment is added with its index as its tag; it gets no direct onResume
				// call, since adding runs its own lifecycle.
				fragmentTransaction.add(R.id.fl_pergraveyard_view, fragmentNewFate, index+"");
			} else {
				fragmentTransaction.show(fragmentNewFate);
				if (fragmentNewFate.isAdded()) {
					fragmentNewFate.onResume();
				}
			}

			setCurrentFragment(fragmentNewFate);
			
			break;
		case 1:
			if (fragmentCreate == null) {
				fragmentCreate = new FragmentNewWorship();
				fragmentTransaction.add(R.id.fl_pergraveyard_view, fragmentCreate, index+"");
			} else {
				fragmentTransaction.show(fragmentCreate);
				if (fragmentCreate.isAdded()) {
					fragmentCreate.onResume();
				}
			}
			setCurrentFragment(fragmentCreate);
			break;
		case 2:
			if (fragmentIncenseRank == null) {
				fragmentIncenseRank = new FragmentRespectBuddha();
				fragmentTransaction.add(R.id.fl_pergraveyard_view, fragmentIncenseRank, index+"");
			} else {
				fragmentTransaction.show(fragmentIncenseRank);
				if (fragmentIncenseRank.isAdded()) {
					fragmentIncenseRank.onResume();
				}
			}
			setCurrentFragment(fragmentIncenseRank);
			break;
		case 3:
			if (fragmentStartYard == null) {
				fragmentStartYard = new FragmentWorshipBudda_Wishing();
				fragmentTransaction.add(R.id.fl_pergraveyard_view, fragmentStartYard, index+"");
			} else {
				fragmentTransaction.show(fragmentStartYard);
				if (fragmentStartYard.isAdded()) {
					fragmentStartYard.onResume();
				}
			}
			setCurrentFragment(fragmentStartYard);
			break;

		default:
			break;
		}
		fragmentTransaction.commit();

		// Only a tab whose cursor is still "-1" loads on selection; a tab that has already loaded
		// keeps its rows and cursor.
		if (minValueMap.get(index).equals(minValueInit)) {

			// If a pull refresh is still running, its indicator is closed and the load still
			// starts.
			if (pullToRefreshScrollView.isRefreshing()) {
				pullToRefreshScrollView.onRefreshComplete();
			}
			getData();
		}


		scrollView.smoothScrollTo(0, scrollView.getScrollY());

	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param fragmentTransaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragment(FragmentTransaction fragmentTransaction) {
		if (fragmentNewFate != null) {
			fragmentTransaction.hide(fragmentNewFate);
		}
		if (fragmentCreate != null) {
			fragmentTransaction.hide(fragmentCreate);
		}
		if (fragmentIncenseRank != null) {
			fragmentTransaction.hide(fragmentIncenseRank);
		}
		if (fragmentStartYard != null) {
			fragmentTransaction.hide(fragmentStartYard);
		}
	}

	/**
	 * 获取当前Fragment
	 * 
	 * @return
	 */
	public Fragment getCurrentFragment() {
		return currentFragment;
	}

	/**
	 * 设置当前Fragment
	 * 
	 * @param currentFragment
	 */
	public void setCurrentFragment(BaseFragment currentFragment) {
		this.currentFragment = currentFragment;
	}

	private void getData() {
		// The anonymous callback needs a final copy; reading the field inside it would follow
		// later tab switches.
		final int fragment_flag = this.fragment_flag;
		// The progress dialog appears only for a reload or first page, not while paging with
		// pull-up.
		if (minValueMap.get(fragment_flag).equals(minValueInit)) {
			customProDialog.showProDialog( "加载中...");
		}
		try {
			postDataTask(getJSONObject(), new AjaxCallBack<String>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					onBaseFailure(pullToRefreshScrollView);
				}

				@Override
				public void onSuccess(String t) {
					try {
						System.out.println(fromJosn(t));
						// fragment_flag is the tab captured when the request was sent, so the
						// reply is parsed as that tab's model and writes that tab's cursor.
						if (fragment_flag == 0) {
							BuddaModelList entity = fromJosn(t, null, BuddaModelList.class);
							// Result 1 with a non-empty list is rendered; result 1 with an empty
							// list changes nothing, so the cursor keeps its value. Any other
							// result stops paging by setting the cursor to "0" and shows the
							// server's message.
							if (entity.result == 1) {
								if (entity.getList() != null && entity.getList().size() > 0) {
									reshView(fragment_flag, entity.getList(), null, null,
											null);
								} 
							
							
							} else {
								minValueMap.put(fragment_flag, "0");
								Toast.makeText(getApplicationContext(), entity.msg, Toast.LENGTH_SHORT).show();
							}
						} else if (fragment_flag == 1) {
							LatestWorshipModelList entity = fromJosn(t, null, LatestWorshipModelList.class);
							if (entity.result == 1) {
								if (entity.getList() != null && entity.getList().size() > 0) {
									reshView(fragment_flag, null, entity.getList(), null,
											null);
								} 
							
							
							} else {
								minValueMap.put(fragment_flag, "0");
								Toast.makeText(getApplicationContext(), entity.msg, Toast.LENGTH_SHORT).show();
							}
							
						} else if (fragment_flag == 2) {
							RespectBuddhaModelList entity = fromJosn(t, null, RespectBuddhaModelList.class);
							if (entity.result == 1) {
								if (entity.getList() != null && entity.getList().size() > 0) {
									reshView(fragment_flag, null, null, entity.getList(), null);
								} 

							} else {
								minValueMap.put(fragment_flag, "0");
								Toast.makeText(getApplicationContext(), entity.msg, Toast.LENGTH_SHORT).show();
							}
						}  else if (fragment_flag == 3) {
							WorshipBudda_WishingModelList entity = fromJosn(t, null, WorshipBudda_WishingModelList.class);
							if (entity.result == 1) {
								if (entity.getList() != null && entity.getList().size() > 0) {
									reshView(fragment_flag, null, null, null, entity.getList());
								} 
							
								
							} else {
								minValueMap.put(fragment_flag, "0");
								Toast.makeText(getApplicationContext(), entity.msg, Toast.LENGTH_SHORT).show();
							}

						}
						// The dialog is dismissed and the pull spinner closed whether parsing
						// succeeds or throws.
						customProDialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
						customProDialog.dismiss();
					}
					pullToRefreshScrollView.onRefreshComplete();
					super.onSuccess(t);
				}
			});
		} catch (Exception e) {
			// Reached if building the JSON or posting throws before any callback runs; only the
			// dialog is closed here.
			customProDialog.dismiss();
			e.printStackTrace();
		}
	}
	

	
	/**
	 * Returns the fragment field for a tab; an unknown tag falls back to the current fragment.
	 */
	private BaseFragment fragmentForTab(int tag) {
		switch (tag) {
		case 0: return fragmentNewFate;
		case 1: return fragmentCreate;
		case 2: return fragmentIncenseRank;
		case 3: return fragmentStartYard;
		default: return currentFragment;
		}
	}

	/**
	 * Only the list matching tag is non-null. Callers pass only non-empty lists, which the size()
	 * - 1 lookups below rely on.
	 */
	private void reshView(int tag, List<BuddaModel> modelList0,
			List<LatestWorshipModel> modelList1, List<RespectBuddhaModel> modelList2,
			List<WorshipBudda_WishingModel> modelList3 ) {
		BaseFragment currentFragment = fragmentForTab(tag);
		switch (tag) {
		case 0:
			// Tab 0 is a single page: it is drawn only on a reload and then marked "0", so pull-up
			// never asks for more and any other reply is dropped.
			if (minValueMap.get(tag).equals(minValueInit)) {
				currentFragment.reshDownToFragmentView(modelList0);
				minValueMap.put(tag, "0");
			} 
			break;
		case 1:
			// Either way the cursor becomes the last item's add time. For example, a first page
			// ending at time 1500 replaces the list and stores "1500"; the next pull-up sends 1500
			// and its rows are appended through reshUpToFragmentView.
			if (minValueMap.get(tag).equals(minValueInit)) {
				currentFragment.reshDownToFragmentView(modelList1);
				minValueMap.put(tag, "" + modelList1.get(modelList1.size() - 1).getPersonal_worship_add_time());
			} 
			else {
				currentFragment.reshUpToFragmentView(modelList1);
				minValueMap.put(tag, "" + modelList1.get(modelList1.size() - 1).getPersonal_worship_add_time());
			}
			break;
		case 2:
			if (minValueMap.get(tag).equals(minValueInit)) {
				currentFragment.reshDownToFragmentView(modelList2);
				// This tab's cursor is the last item's _id, which is already a string.
				minValueMap.put(tag, modelList2.get(modelList2.size() - 1).get_id());
			} 
			else {
				currentFragment.reshUpToFragmentView(modelList2);
				minValueMap.put(tag, modelList2.get(modelList2.size() - 1).get_id());
			}
			break;
		case 3:
			if (minValueMap.get(tag).equals(minValueInit)) {
				currentFragment.reshDownToFragmentView(modelList3);
				minValueMap.put(tag, "" + modelList3.get(modelList3.size() - 1).getWish_add_time());
			} 
			else {
				currentFragment.reshUpToFragmentView(modelList3);
				minValueMap.put(tag, "" + modelList3.get(modelList3.size() - 1).getWish_add_time());
			}
			break;
		default:
			break;
		}
	}
}
