/*
 * Shows the current user's private wish trees as a swipeable pager, with a header (name, creator,
 * creation date) that follows the selected page and a six-entry grid menu that acts on that page's
 * tree. onCreate requests the list through postDataTask. On success the static wishTree_pool in
 * WishingTreeModelManager is filled, a pager adapter is built over it and reshView(0) fills the
 * header. Every action reads the selected tree as wishTree_pool.get(myViewPager.getCurrentItem()),
 * so pool order and pager positions must stay aligned. With an empty pool or a failed load, a
 * placeholder layout replaces the pager, and tapping it opens the create screen.
 */
package com.eldero.qf.ui.activity;

import static com.eldero.qf.ui.manager.WishingTreeModelManager.wishTree_pool;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.adapter.GraverardMenuAdapter;
import com.eldero.qf.ui.adapter.WishingTreeManagePagerAdapter;
import com.eldero.qf.ui.custom.MyGridView;
import com.eldero.qf.ui.custom.MyViewPager;
import com.eldero.qf.ui.manager.WishingTreeModelManager;
import com.eldero.qf.ui.model.MenuListModel;
import com.eldero.qf.ui.model.WishingTreeModelList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class WishingTreeManageActivity extends BaseFragmentActivity {

	private RelativeLayout relativeLayout;
	private ImageView imageView;
	private MyViewPager myViewPager;
	private WishingTreeManagePagerAdapter wishingTreeManagePagerAdapter;
	/**
	 * Height is the width times this ratio; e.g. a 1080px-wide screen at density 3 gives width
	 * 1080 - 60 = 1020 and height 637.5, cast to 637.
	 */
	private float aspectRatio = 0.625f;
	//Init DisplayMetrics
	private DisplayMetrics localDisplayMetrics;
	private float width, height;
	private TextView titleTv;
	/**
	 * Passed into the pager adapter, so the pages themselves open the web view for whichever tree
	 * is selected when they are tapped.
	 */
	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			goToWeb();
		}
	};

	private TextView number_tv, data_tv;
	private Button arrangement_button, sacrifice_button;
	/**
	 * One LayoutParams instance sizes the placeholder layout, the pager and the adapter's pages,
	 * so all three share the same width and height.
	 */
	private RelativeLayout.LayoutParams param;

	private MyGridView view2_myGridView;
	private GraverardMenuAdapter view2_graverardMenuAdapter;
	private List<MenuListModel> view2_MenuList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MApplication.getInstance().addActivity(this);
		init();

	}

	@Override
	public void setContentView() {
		setContentView(R.layout.wishing_tree_manage_activity);
	}

	@Override
	public void findViewById() {
		setViewTitle("许愿树管理");
		localDisplayMetrics = this.getResources().getDisplayMetrics();
		// Subtracts 20dp, converted to pixels with the screen density, from the full screen width.
		width = (localDisplayMetrics.widthPixels - 20 * localDisplayMetrics.density);
		height = width * aspectRatio;
		param = new RelativeLayout.LayoutParams((int) width, (int) height);

		titleTv = (TextView) findViewById(R.id.view_title);
		relativeLayout = (RelativeLayout) findViewById(R.id.view_RelativeLayout);
		imageView = (ImageView) findViewById(R.id.view_ImageView);
		myViewPager = (MyViewPager) findViewById(R.id.view_ViewPager);

		number_tv = (TextView) findViewById(R.id.number_textView);
		data_tv = (TextView) findViewById(R.id.data_textView);
		arrangement_button = (Button) findViewById(R.id.arrangement_button);
		sacrifice_button = (Button) findViewById(R.id.sacrifice_button);

		relativeLayout.setLayoutParams(param);
		myViewPager.setLayoutParams(param);

		// The numbers 0 to 5 are the ids the grid click switch handles; that switch reads the id
		// from the tag on each cell's title view rather than the click position, so entries and
		// cases must change together.
		view2_MenuList = new ArrayList<MenuListModel>();

		view2_MenuList.add(new MenuListModel("空间布置", R.drawable.manage_m, 0));
		view2_MenuList.add(new MenuListModel("编辑信息", R.drawable.manage_ee, 1));
		view2_MenuList.add(new MenuListModel("背景音乐", R.drawable.manage_i, 2));
		view2_MenuList.add(new MenuListModel("权限设置", R.drawable.manage_j, 3));
		view2_MenuList.add(new MenuListModel("愿望管理", R.drawable.manage_k, 4));
		view2_MenuList.add(new MenuListModel("删除", R.drawable.manage_l, 5));

		view2_myGridView = (MyGridView) findViewById(R.id.view2_myGridView);
		view2_graverardMenuAdapter = new GraverardMenuAdapter(this,
				view2_MenuList);
		view2_myGridView.setAdapter(view2_graverardMenuAdapter);
	}

	@Override
	public void setListener() {
		setLeftBtn(R.drawable.left_button, new OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		setRightBtn("创建", new OnClickListener() {

			@Override
			public void onClick(View v) {
				jumpActivity(Activity_WishTree_MakeandEdt.class);
			}
		});

		relativeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				jumpActivity(Activity_WishTree_MakeandEdt.class);
			}
		});

		myViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Keeps the header text in step with the page the user swipes to.
				reshView(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		arrangement_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without this guard, get(getCurrentItem()) on an empty pool would throw an index
				// exception.
				if (wishTree_pool.size() > 0) {
					jumpActivity(Activity_Wish_Make.class, false,
							"KEY_WISHTREE_ID", wishTree_pool
									.get(myViewPager.getCurrentItem())
									.getPrivate_wish_tree_id());
				} else {
					Toast.makeText(getApplicationContext(), "暂无数据",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		view2_myGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long rowId) {
				// A null adapter means the list has not loaded successfully yet; every case below
				// indexes the pool by the current page, so both conditions are required.
				if (wishingTreeManagePagerAdapter == null
						|| wishTree_pool.size() == 0) {
					Toast.makeText(getApplicationContext(), "暂无数据",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// The cast assumes the title view's tag is an Integer; a missing tag would make it
				// fail.
				int id = (Integer) (v.findViewById(R.id.graverard_menu_title)
						.getTag());
				switch (id) {
				case 0:// 空间布置
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(),
							Activity_Webview_WishTree.class);
					// The URL carries the selected tree's id and the logged-in user's id; goToWeb
					// builds the same URL and extras for taps on the pager itself.
					intent.putExtra(
							Activity_Webview_WishTree.KEY_URL,
							"http://www.wishtree-app.example/webWishingTree/queryprivateWishTreeForAppBz?private_wish_tree_id="
									+ WishingTreeModelManager.wishTree_pool
											.get(myViewPager.getCurrentItem())
											.getPrivate_wish_tree_id()
									+ "&user_id="
									+ MApplication.getInstance().getUser_2().user_id);
					intent.putExtra(
							"KEY_WISHTREE_ID",
							WishingTreeModelManager.wishTree_pool
									.get(myViewPager.getCurrentItem())
									.getPrivate_wish_tree_id());
					intent.putExtra(
							"title",
							WishingTreeModelManager.wishTree_pool
									.get(myViewPager.getCurrentItem())
									.getPrivate_wish_tree_name());
					startActivity(intent);
					overridePendingTransition(R.anim.activity_input,
							R.anim.activity_out);
					break;
				case 1:// 编辑信息

					Intent editIntent = new Intent(getApplicationContext(),
							Activity_WishTree_MakeandEdt.class);
					// The whole model object goes into the Intent, which Android only allows for
					// Serializable or Parcelable values.
					editIntent.putExtra(
							"Key_WishTree_Entity",
							wishTree_pool.get(myViewPager.getCurrentItem()));
					startActivity(editIntent);
					overridePendingTransition(R.anim.activity_input,
							R.anim.activity_out);
					break;
				case 2:

					jumpActivity(Activity_WishTree_Music.class, false,
							Activity_WishTree_Music.KEY_WISHTREE_ID,
							WishingTreeModelManager.wishTree_pool
									.get(myViewPager.getCurrentItem())
									.getPrivate_wish_tree_id());
					break;
				case 3:
					// Only the tree's builder may change permissions: user_id is a String, so the
					// numeric builder id goes through String.valueOf first, e.g. 42 becomes "42".
					if (MApplication
							.getInstance()
							.getUser_2()
							.user_id
							.equals(String
									.valueOf(wishTree_pool
											.get(myViewPager.getCurrentItem())
											.getBuilder_id()))) {
						Map<String, Object> map = new HashMap<String, Object>();
						// Extras are passed under the positional keys "0" and "1"; the tree id is
						// turned into a String by concatenating "".
						map.put("0", 3);
						map.put("1", wishTree_pool
								.get(myViewPager.getCurrentItem())
								.getPrivate_wish_tree_id()
								+ "");
						jumpActivity(PermissionSetingActivity.class, false, map);
					} else {
						Toast.makeText(getApplicationContext(), "暂无权限",
								Toast.LENGTH_SHORT).show();
					}

					break;
				case 4:
					jumpActivity(WishingManageActivity.class, false, "0",
							WishingTreeModelManager.wishTree_pool
									.get(myViewPager.getCurrentItem())
									.getPrivate_wish_tree_id());
					break;
				case 5:
					if (MApplication
							.getInstance()
							.getUser_2()
							.user_id
							.equals(String
									.valueOf(WishingTreeModelManager.wishTree_pool
											.get(myViewPager.getCurrentItem())
											.getBuilder_id()))) {
						// The confirm and cancel listeners are set again on every open, replacing
						// those from an earlier delete attempt.
						customDialog.showDialog("提示", "删除许愿树后 信息将不可恢复，你确定删除吗?",
								"确定", "取消", true);
						customDialog.getSureBtn().setOnClickListener(
								new OnClickListener() {

									@Override
									public void onClick(View v) {
										customDialog.dismiss();
										deleteWishingTree();
									}
								});
						customDialog.getCancelBtn().setOnClickListener(
								new OnClickListener() {

									@Override
									public void onClick(View v) {
										customDialog.dismiss();
									}
								});
					} else {
						Toast.makeText(getApplicationContext(), "暂无权限",
								Toast.LENGTH_SHORT).show();
					}
					break;
				}

			}
		});
		// Opens token selection without passing any tree id.
		sacrifice_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				jumpActivity(SelectWishingTokenActivity.class);
			}
		});
	}

	/**
	 * Shows a progress dialog and posts the delete request; result "1" removes the tree from the
	 * shared pool, refreshes the adapter and shows either the next tree or the placeholder, while
	 * any other result shows the server's msg.
	 */
	protected void deleteWishingTree() {
		customProDialog.showProDialog("删除中...");
		try {
			postDataTask(deleteJSONObject(), new AjaxCallBack<String>() {

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					// Failure is handed to the base class's onBaseFailure.
					onBaseFailure(null);
				}

				@Override
				public void onSuccess(String t) {
					JSONObject jb;
					try {
						// The raw response is passed through fromJosn before parsing, and its
						// "result" and "msg" fields are read as strings.
						jb = new JSONObject(fromJosn(t));
						if (jb.getString("result").equals("1")) {
							// The tree to drop is looked up by the pager position at the moment
							// the response arrives, then removed by its id.
							WishingTreeModelManager
									.removeWishTreeById(wishTree_pool.get(
											myViewPager.getCurrentItem())
											.getPrivate_wish_tree_id());
							wishingTreeManagePagerAdapter
									.notifyDataSetChanged();
							if(wishTree_pool.size()==0){
								// -1 tells reshView to show the placeholder once the last tree is
								// gone.
								reshView(-1);
							}else{
								reshView(myViewPager.getCurrentItem());
							}
							
						} else {
							Toast.makeText(getApplicationContext(),
									jb.getString("msg"), Toast.LENGTH_SHORT)
									.show();
						}
						// The progress dialog is dismissed on both branches and again in the
						// catch, so a parse error does not leave it showing.
						customProDialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
						customProDialog.dismiss();
					}

					super.onSuccess(t);
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化数据
	 */
	private void init() {
		
		// Loads the user's trees: result 1 fills the pool, builds the adapter with this activity
		// as context and shows page 0; any other result shows the placeholder and the server's
		// msg. A parse exception is only printed, leaving the screen as it was.
		try {
			postDataTask(getJSONObject(), new AjaxCallBack<String>() {

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					onBaseFailure(null);
				}

				@Override
				public void onSuccess(String t) {
					try {
						WishingTreeModelList entity = (WishingTreeModelList) fromJosn(t,
								null, WishingTreeModelList.class);
						if (entity.result == 1) {
							// Fills the static pool that the adapter, header and every action
							// handler read from.
							WishingTreeModelManager.initWishingTreeModel(entity
									.getList());
							wishingTreeManagePagerAdapter = new WishingTreeManagePagerAdapter(
									WishingTreeManageActivity.this,
									wishTree_pool, param, onClickListener);
							myViewPager.setAdapter(wishingTreeManagePagerAdapter);
							reshView(0);
						} else {
							reshView(-1);
							Toast.makeText(getApplicationContext(), entity.msg,
									Toast.LENGTH_SHORT).show();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					super.onSuccess(t);
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public String getJSONObject() throws JSONException {
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appWishTree/queryPrivateWishTreeByUserId");
		mJson.put("user_id", Integer.valueOf(MApplication.getInstance()
				.getUser_2().user_id));
		return mJson.toString();
	}

	/**
	 * Builds the delete request for the selected tree together with the session user id and
	 * account; it indexes the pool, so it must run only while the pool is non-empty, which the
	 * grid's guard ensures.
	 */
	public String deleteJSONObject() throws JSONException {
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appWishTree/deletePrivateWishTree");
		mJson.put("private_wish_tree_id", wishTree_pool.get(
				myViewPager.getCurrentItem()).getPrivate_wish_tree_id());
		mJson.put("user_myid_session", MApplication.getInstance().getUser_2().user_id);
		mJson.put("user_account_session", MApplication.getInstance().getUser_2().user_account);
		return mJson.toString();
	}

	@Override
	protected boolean isTitleView() {
		return true;
	}

	// 刷新页面
	private void reshView(int index) {
		// Any negative index or an empty pool shows the placeholder with creator and date set to
		// the "none" text; callers pass -1 for this case.
		if (index < 0 || wishTree_pool.size() <= 0) {
			relativeLayout.setVisibility(View.VISIBLE);
			myViewPager.setVisibility(View.GONE);
			imageView.setImageResource(R.drawable.add_background);
			titleTv.setText("无");
			number_tv.setText("创建者:无");
			data_tv.setText("创建日期:无");
			return;
		}
		// Otherwise the pager is shown and the header is filled from the tree at that index, which
		// must lie within the pool.
		relativeLayout.setVisibility(View.GONE);
		myViewPager.setVisibility(View.VISIBLE);
		titleTv.setText(wishTree_pool.get(index).getPrivate_wish_tree_name());
		number_tv.setText("创建者:"
				+ wishTree_pool.get(index).getUser_nick_name());
		data_tv.setText("创建日期:"
				+ wishTree_pool.get(index).getPrivate_wish_tree_add_time());
	}

	@Override
	public void onResume() {

		// On return from other screens the existing adapter re-reads the shared pool and the
		// header is refreshed for the current page.
		if (wishingTreeManagePagerAdapter != null) {
			wishingTreeManagePagerAdapter.notifyDataSetChanged();
			reshView(myViewPager.getCurrentItem());
		} else {
			// The pool is static, so it can already hold trees while this instance has no adapter;
			// in that case an adapter is built using the application context.
			if (wishTree_pool.size()>0) {
				wishingTreeManagePagerAdapter = new WishingTreeManagePagerAdapter(
						getApplicationContext(),
						wishTree_pool, param, onClickListener);
				myViewPager.setAdapter(wishingTreeManagePagerAdapter);
				reshView(myViewPager.getCurrentItem());
			}
		}
		super.onResume();
	}

	/**
	 * Collects the web view URL, tree id and title into a map and opens the web view through
	 * jumpActivity.
	 */
	private void goToWeb() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(Activity_Webview_WishTree.KEY_URL,
				"http://www.wishtree-app.example/webWishingTree/queryprivateWishTreeForAppBz?private_wish_tree_id="
						+ WishingTreeModelManager.wishTree_pool.get(
								myViewPager.getCurrentItem())
								.getPrivate_wish_tree_id() + "&user_id="
						+ MApplication.getInstance().getUser_2().user_id);
		map.put("KEY_WISHTREE_ID", WishingTreeModelManager.wishTree_pool.get(
				myViewPager.getCurrentItem()).getPrivate_wish_tree_id());
		map.put("title", WishingTreeModelManager.wishTree_pool.get(
				myViewPager.getCurrentItem()).getPrivate_wish_tree_name());
		jumpActivity(Activity_Webview_WishTree.class, false, map);
	}
}
