/*
 * Shows the user's graveyards as swipeable pages, with a grid of management actions that apply to
 * whichever page is current. On start it posts a query for the user's graveyards, stores the
 * result in the static GraveyardModelManager.graveyard_pool, and binds a pager adapter over that
 * pool. The pager's current index is what every action reads from the pool. One request builder,
 * getJSONObject, serves three requests, so flag_grave_isDelete is set before each postDataTask to
 * pick the list, delete or ancestral hall status body. reshView switches between the pager with
 * the graveyard's details and an empty placeholder that opens the create popup.
 */
package com.eldero.qf.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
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
import com.eldero.qf.ui.adapter.GraverardManagePagerAdapter;
import com.eldero.qf.ui.adapter.GraverardMenuAdapter;
import com.eldero.qf.ui.custom.MyGridView;
import com.eldero.qf.ui.custom.MyViewPager;
import com.eldero.qf.ui.custom.SelectPopupWindow1;
import com.eldero.qf.ui.manager.GraveyardModelManager;
import com.eldero.qf.ui.model.BaseModel;
import com.eldero.qf.ui.model.GraveyardManageModel;
import com.eldero.qf.ui.model.MenuListModel;
import com.eldero.qf.ui.model.Model_Grave_AddHallState;
import com.eldero.qf.util.LDate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 墓园管理
 *
 */
public class GraveyardManageActiviry extends BaseFragmentActivity {
	/**
	 * Extra or map key under which the opened screens get a graveyard id; depending on the action
	 * it carries either cemetery_id or _id.
	 */
	public static String KEY_GRAVEYARDMANAGEACTIVIRY="GraveyardManageActiviryKey";
    /**
     * Extra key for the graveyard's _id value.
     */
    public static String KEY_MONGo="KEY_MONGo";
    /**
     * Extra key for the graveyard's cemetery_number, used only when opening the article list
     * screen.
     */
    public static String KEY_GRAVE_NUMBER="KEY_GRAVE_NUMBER";
	private TextView titleTv;
	private RelativeLayout relativeLayout;
	private ImageView imageView;
	private MyViewPager myViewPager;
	private GraverardManagePagerAdapter graverardManagePagerAdapter;
	private TextView number_tv;
	private TextView data_tv;
	private Button arrangement_button;
	private Button sacrifice_button;
	private MyGridView view2_myGridView;
	private List<MenuListModel> view2_MenuList;
	private GraverardMenuAdapter view2_graverardMenuAdapter;
	private DisplayMetrics localDisplayMetrics;
	/**
	 * Pixel width of the card area: screen width less 20dp on each side, computed in findViewById.
	 */
	private float width;
	/**
	 * Height-to-width ratio of the card area; 0.625 gives a 16:10 shape.
	 */
	private float aspectRatio=0.625f;
	private float height;
	private SelectPopupWindow1 popupWindow;
	/**
	 * One size shared by the placeholder, the pager and the pages built by the pager adapter.
	 */
	private RelativeLayout.LayoutParams param;
	/**
	 * Selects the body getJSONObject builds: 0 queries the user's graveyards, 1 deletes the
	 * current one, 2 queries its ancestral hall join status. Each request method sets it just
	 * before postDataTask, because the body is built when that argument is evaluated.
	 */
	private int flag_grave_isDelete=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registers this activity with the application-wide activity list before the base setup
		// runs.
		MApplication.getInstance().addActivity(this); 
		super.onCreate(savedInstanceState);
		// Sends the list request; its callback uses myViewPager and param, so they must be set
		// before a response arrives.
		init();
		
	}
	@Override
	public void setContentView() {
		setContentView(R.layout.graverard_manage_activity);
		
	}
	@Override
	public void findViewById() {
		setViewTitle("墓园管理");
		// The numbers 0 to 11 given here are the same values handled by the switch in the grid
		// click listener, so adding or reordering entries must keep both in step.
		view2_MenuList = new ArrayList<MenuListModel>();
		view2_MenuList.add(new MenuListModel("加入宗祠", R.drawable.manage_aa, 0));
		view2_MenuList.add(new MenuListModel("特殊纪念",R.drawable.manage_b, 1));
		view2_MenuList.add(new MenuListModel("历史相册", R.drawable.manage_c, 2));
		view2_MenuList.add(new MenuListModel("文集追思",R.drawable.manage_dd, 3));
		view2_MenuList.add(new MenuListModel("编辑信息", R.drawable.manage_ee, 4));
		view2_MenuList.add(new MenuListModel("更换模版", R.drawable.manage_f, 5)); 
		view2_MenuList.add(new MenuListModel("定制服务", R.drawable.manage_gg, 6));
		view2_MenuList.add(new MenuListModel("首页显示", R.drawable.manage_h, 7));
		view2_MenuList.add(new MenuListModel("背景音乐", R.drawable.manage_i, 8));
		view2_MenuList.add(new MenuListModel("权限设置", R.drawable.manage_j, 9));
		view2_MenuList.add(new MenuListModel("祭祀管理",R.drawable.manage_kk, 10));
		view2_MenuList.add(new MenuListModel("删除墓园", R.drawable.manage_l, 11));
		
		localDisplayMetrics = getResources().getDisplayMetrics();
		// Example: a 1080px wide screen at density 3 gives dip2px(20) = 60, so width = 1080 - 120
		// = 960 and height = 960 × 0.625 = 600.
		width = localDisplayMetrics.widthPixels-dip2px(getApplicationContext(), 20)*2;
		height = width*aspectRatio;
		param = new RelativeLayout.LayoutParams((int)width, (int)height);
		titleTv = (TextView) findViewById(R.id.view_title);
		relativeLayout = (RelativeLayout) findViewById(R.id.view_RelativeLayout);
		imageView = (ImageView) findViewById(R.id.view_ImageView);
		myViewPager = (MyViewPager) findViewById(R.id.view_ViewPager);
		number_tv = (TextView) findViewById(R.id.number_textView);
		data_tv = (TextView) findViewById(R.id.data_textView);
		arrangement_button = (Button) findViewById(R.id.arrangement_button);
		sacrifice_button = (Button) findViewById(R.id.sacrifice_button);
		// The placeholder and the pager get the same size, so switching between them in reshView
		// does not shift the layout.
		relativeLayout.setLayoutParams(param);
		myViewPager.setLayoutParams(param);
		
		//--------------------------------------------------------------------------------------墓园菜单
		view2_myGridView = (MyGridView) findViewById(R.id.view2_myGridView);
		view2_graverardMenuAdapter = new GraverardMenuAdapter(this, view2_MenuList);
		view2_myGridView.setAdapter(view2_graverardMenuAdapter);
		
		
	}
	@Override
	public void setListener() {
		// The right title button and the empty placeholder both open the create popup.
		setRightBtn("创建", new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPopWindow();
			}
		});
		setLeftBtn(R.drawable.left_button, new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		
		arrangement_button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Every action needs a current graveyard; without an adapter or with an empty
				// pool, graveyard_pool.get(currentItem) would fail, so a no-data toast is shown
				// instead.
				if (graverardManagePagerAdapter == null || GraveyardModelManager.graveyard_pool.size() == 0) {
					Toast.makeText(getApplicationContext(), "暂无数据", Toast.LENGTH_SHORT).show();
					return;
				}
				goToWeb();
			}
		});
		
		
		// Same check and same content screen as the arrangement button.
		sacrifice_button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (graverardManagePagerAdapter == null || GraveyardModelManager.graveyard_pool.size() == 0) {
					Toast.makeText(getApplicationContext(), "暂无数据", Toast.LENGTH_SHORT).show();
					return;
				}
				goToWeb();
			}
		});
		relativeLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showPopWindow();
			}
		});
		
		myViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// Keeps the title, number and date texts in step with the page shown.
				reshView(arg0);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
		
		view2_myGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (graverardManagePagerAdapter == null || GraveyardModelManager.graveyard_pool.size() == 0) {
					Toast.makeText(getApplicationContext(), "暂无数据", Toast.LENGTH_SHORT).show();
					return;
				}
				// The action is chosen by the tag stored on the cell's title view, not by the
				// click position.
				int tag = (Integer) view.findViewById(R.id.graverard_menu_title).getTag();
				switch (tag) {
				case 0:
					// Asks the server for the join state first, then opens one of three ancestral
					// hall screens.
					getAddHallState();
					break;
				case 1://特殊纪念
					// This screen receives the _id value under KEY_GRAVEYARDMANAGEACTIVIRY, while
					// jumpClass puts cemetery_id under the same key.
					jumpActivity(MemorialDayActivity.class, false, KEY_GRAVEYARDMANAGEACTIVIRY,GraveyardModelManager.graveyard_pool.get(myViewPager.getCurrentItem()).get_id());
					break;
				case 2://历史相册
					
					// Keys are passed to jumpActivity as given: "0" carries the graveyard name and
					// "2" a true flag.
					Map<String ,Object> map=new HashMap<String, Object>();
					map.put(KEY_GRAVEYARDMANAGEACTIVIRY, GraveyardModelManager.graveyard_pool.get(myViewPager.getCurrentItem()).get_id());
					map.put("0", GraveyardModelManager.graveyard_pool.get(myViewPager.getCurrentItem()).getCemetery_name());
					map.put("2", true);
					jumpActivity(HistoryPhotoActivity.class, false, map);
					break;
				case 3://文集追思
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), Activity_GraveManager_Article_list.class);
					intent.putExtra(KEY_GRAVE_NUMBER,GraveyardModelManager.graveyard_pool.get(myViewPager.getCurrentItem()).getCemetery_number());
		            intent.putExtra(KEY_MONGo,GraveyardModelManager.graveyard_pool.get(myViewPager.getCurrentItem()).get_id());
		            intent.putExtra("flag","1");
		            intent.putExtra("is_show",true);
					startActivity(intent);
					overridePendingTransition(R.anim.activity_input, R.anim.activity_out);
					
					break;
				case 4://编辑信息
					jumpClass(Activity_GraveManager_Editmsg.class);
					break;
				case 5://更换模板
					// customDialog is shared with the delete prompts, so both buttons are rebound
					// each time it is shown; confirming opens the template picker with the
					// cemetery_id.
					customDialog.showDialog("提示", "更换模板后墓园里的所有物品会被清空，确定更换吗 ?", "确认","取消", true);
					customDialog.getSureBtn().setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							jumpActivity(SettingModelActivity.class, false, KEY_GRAVEYARDMANAGEACTIVIRY, GraveyardModelManager.graveyard_pool.get(myViewPager.getCurrentItem()).getCemetery_id());
							customDialog.dismiss();
						}
					});
					customDialog.getCancelBtn().setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							customDialog.cancel();
						}
					});
					break;
				case 6://定制服务
					Map<String ,Object> map1=new HashMap<String, Object>();
					map1.put(KEY_GRAVEYARDMANAGEACTIVIRY, GraveyardModelManager.graveyard_pool.get(myViewPager.getCurrentItem()).getCemetery_id());
					map1.put("1", GraveyardModelManager.graveyard_pool.get(myViewPager.getCurrentItem()).get_id());
					jumpActivity(CustomServiceActivity.class, false, map1);
					break;
				case 7://首页显示
					Intent i6 = new Intent();
					i6.setClass(getApplicationContext(), Activity_GraveManager_ShowHome.class);
					i6.putExtra(KEY_GRAVEYARDMANAGEACTIVIRY, GraveyardModelManager.graveyard_pool.get(myViewPager.getCurrentItem()).getCemetery_id());
					i6.putExtra(KEY_MONGo, GraveyardModelManager.graveyard_pool.get(myViewPager.getCurrentItem()).get_id());
					startActivity(i6);
					overridePendingTransition(R.anim.activity_input, R.anim.activity_out);
					break;
				case 8://背景音乐
					jumpClass(Activity_GraveManager_Music.class);
					break;
				case 9://权限设置
					// Only the graveyard's builder may change permissions: the user id string must
					// equal the builder id converted to a string.
					if (MApplication.getInstance().getUser_2().user_id.equals(String.valueOf(GraveyardModelManager.graveyard_pool.get(myViewPager.getCurrentItem()).getBuilder_id()))) {
						Map<String ,Object> mapp=new HashMap<String, Object>();
						mapp.put("0", 1);
						mapp.put("1", GraveyardModelManager.graveyard_pool.get(myViewPager.getCurrentItem()).get_id());
						jumpActivity(PermissionSetingActivity.class, false, mapp);
					}else{
						Toast.makeText(getApplicationContext(), "暂无权限", Toast.LENGTH_SHORT).show();
					}
					break;
				case 10://祭祀管理
					Map<String ,Object> map2=new HashMap<String, Object>();
					map2.put("0", GraveyardModelManager.graveyard_pool.get(myViewPager.getCurrentItem()).getCemetery_id());
					jumpActivity(Activity_Graveyard_Sacrifice_Manage.class, false, map2);
					break;
				case 11://删墓园
					// Same builder check as permission settings; confirming the warning then sends
					// the delete request.
					if (MApplication.getInstance().getUser_2().user_id.equals(String.valueOf(GraveyardModelManager.graveyard_pool.get(myViewPager.getCurrentItem()).getBuilder_id()))) {
						showSureDelete1();
					}else{
						Toast.makeText(getApplicationContext(), "暂无权限", Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
				}
			}
		});
		
	}
	/**
	 * Opens cls for the current page, passing cemetery_id under KEY_GRAVEYARDMANAGEACTIVIRY and
	 * _id under KEY_MONGo, with the shared slide animation.
	 */
	private void jumpClass(Class<?> cls){
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), cls);
		intent.putExtra(KEY_GRAVEYARDMANAGEACTIVIRY, GraveyardModelManager.graveyard_pool.get(myViewPager.getCurrentItem()).cemetery_id);
		intent.putExtra(KEY_MONGo, GraveyardModelManager.graveyard_pool.get(myViewPager.getCurrentItem())._id);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_input, R.anim.activity_out);
	}
	/**
	 * 提示删除
	 */
	private void showSureDelete(){
		// Two-step confirmation: confirming here closes this prompt and shows the final warning
		// from showSureDelete1.
		customDialog.showDialog("提示", "您确定删除墓园吗?", "是", "否", true);
		customDialog.getSureBtn().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				customDialog.cancel();
				showSureDelete1();
			}
		});
		customDialog.getCancelBtn().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				customDialog.cancel();
			}
		});
	}
	/**
	 * 提示删除
	 */
	private void showSureDelete1(){
		// Confirming closes the dialog and sends the delete request for the current page.
		customDialog.showDialog("提示", "删除墓园后 信息将不可恢复，你确定删除吗?", "是", "否", true);
		customDialog.getSureBtn().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				customDialog.cancel();
				deletGrave();
			}
		});
		customDialog.getCancelBtn().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				customDialog.cancel();
			}
		});
	}
	
	private void init(){
		// The progress dialog is dismissed in both result branches and in each catch block, so a
		// parse error does not leave it showing.
		customProDialog.showProDialog("加载中...");
		// Flag 0 makes getJSONObject build the graveyard list query.
		flag_grave_isDelete=0;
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
						GraveyardManageModel entity = (GraveyardManageModel) fromJosn(t, null, GraveyardManageModel.class);
						if (entity.result == 1) {
							// The pool now holds the returned list and the adapter pages over it;
							// page clicks go to onClickListener, which opens the content screen.
							GraveyardModelManager.initGraveyardManageModelList(entity.mylist);
							graverardManagePagerAdapter = new GraverardManagePagerAdapter(GraveyardManageActiviry.this, GraveyardModelManager.graveyard_pool, param,onClickListener);
							myViewPager.setAdapter(graverardManagePagerAdapter);
							// Shows the details of the first page.
							reshView(0);
						}else{
							// Non-success result: shows the empty placeholder and the server's
							// message.
							reshView(-1);
							Toast.makeText(getApplicationContext(), entity.msg, Toast.LENGTH_SHORT).show();
						}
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
			customProDialog.dismiss();
		}
	}
	//删除墓园的方法
	private void deletGrave(){
		// Flag 1 makes getJSONObject build the delete body from the page that is current when this
		// method runs.
		flag_grave_isDelete=1;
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
						BaseModel entity = (BaseModel) fromJosn(t, null, BaseModel.class);
						if (entity.result == 1) {
							// Removes the graveyard on the page current when the response arrives,
							// by its _id, then refreshes the adapter and texts; an empty pool
							// falls back to the placeholder.
							GraveyardModelManager.removeGraveyardById(GraveyardModelManager.graveyard_pool.get(myViewPager.getCurrentItem())._id);
							graverardManagePagerAdapter.notifyDataSetChanged();
							if (GraveyardModelManager.graveyard_pool.size() == 0) {
								reshView(-1);
							}else{
								reshView(myViewPager.getCurrentItem());
							}
							Toast.makeText(getApplicationContext(), "删除成功！", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(getApplicationContext(), entity.msg, Toast.LENGTH_SHORT).show();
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
	/**
	 * 获取加入宗祠状态
	 */
	private void getAddHallState(){
		// Flag 2 makes getJSONObject build the join status query for the current page's _id.
		flag_grave_isDelete=2;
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
						Model_Grave_AddHallState entity = (Model_Grave_AddHallState) fromJosn(t, null, Model_Grave_AddHallState.class);
						if (entity.result == 1) {
							if (entity != null) {
								Intent intent = new Intent();
								// flag 0 opens the join screen with _id, cemetery_id and number; 1
								// opens the applying screen with surname and nickname from
								// entity.map; 2 opens the joined screen with ids, number and
								// surname; any other value opens nothing.
								switch (entity.flag) {
								case 0:
									intent.setClass(getApplicationContext(), Activity_GraveManager_AddHall.class);
									intent.putExtra("1", GraveyardModelManager.graveyard_pool.get(myViewPager.getCurrentItem())._id);
									intent.putExtra("2", GraveyardModelManager.graveyard_pool.get(myViewPager.getCurrentItem()).cemetery_id);
									intent.putExtra("3", GraveyardModelManager.graveyard_pool.get(myViewPager.getCurrentItem()).cemetery_number);
									startActivity(intent);
									break;
								case 1:
									intent.setClass(getApplicationContext(), Activity_GraveManager_AddHallAplying.class);
									intent.putExtra("1", GraveyardModelManager.graveyard_pool.get(myViewPager.getCurrentItem())._id);
									intent.putExtra("2", entity.map.ancestral_hall_surname);
									intent.putExtra("3", entity.map.ancestral_user_nick_name);
									startActivity(intent);
									break;
								case 2:
									intent.setClass(getApplicationContext(), Activity_GraveManager_AddHallAlready.class);
									intent.putExtra("1", GraveyardModelManager.graveyard_pool.get(myViewPager.getCurrentItem())._id);
									intent.putExtra("2", GraveyardModelManager.graveyard_pool.get(myViewPager.getCurrentItem()).cemetery_id);
									intent.putExtra("3", GraveyardModelManager.graveyard_pool.get(myViewPager.getCurrentItem()).cemetery_number);
									intent.putExtra("4", entity.map.ancestral_hall_surname);
									startActivity(intent);
									break;

								default:
									break;
								}
							}
						}else{
							Toast.makeText(getApplicationContext(), entity.msg, Toast.LENGTH_SHORT).show();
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
	protected boolean isTitleView() {
		
		return true;
	}
	@Override
	public String getJSONObject() throws JSONException {
		// A flag value other than 0, 1 or 2 yields an empty object "{}".
		JSONObject mJson = new JSONObject();
		if (flag_grave_isDelete == 0) {
			mJson.put("action", "appCemetery/queryCemeteryByUserid");
			mJson.put("user_id", MApplication.getInstance().getUser_2().user_id);
			mJson.put("user_id_mongo", MApplication.getInstance().getUser_2()._id);
		} else if (flag_grave_isDelete == 1) {
			mJson.put("action", "appCemetery/deleteCemetery");
			// Delete identifies the graveyard by cemetery_number and sends the user id and account
			// as session fields.
			mJson.put("cemetery_number", GraveyardModelManager.graveyard_pool.get(myViewPager.getCurrentItem()).cemetery_number);
			mJson.put("user_myid_session", MApplication.getInstance().getUser_2().user_id);
			mJson.put("user_account_session", MApplication.getInstance().getUser_2().user_account);
		} else if (flag_grave_isDelete == 2) {
			mJson.put("action", "appAncestralHall/queryJoinAncestralHallStatus");// 查询加入宗祠状态
			mJson.put("cemetery_obid", GraveyardModelManager.graveyard_pool.get(myViewPager.getCurrentItem())._id);
		}
		return mJson.toString();
	}
	/**
	 * 刷新视图
	 */
	private void reshView(int arg){
		// Needs a valid index and a non-empty pool; reshView(-1) or an empty pool shows the
		// placeholder with "无" texts.
		if (arg >= 0 && GraveyardModelManager.graveyard_pool.size() > 0) {
			relativeLayout.setVisibility(View.GONE);
			myViewPager.setVisibility(View.VISIBLE);
			titleTv.setText(GraveyardModelManager.graveyard_pool.get(arg).cemetery_name);
			number_tv.setText("墓园号码:"+GraveyardModelManager.graveyard_pool.get(arg).cemetery_number);
			// cemetery_add_time is converted to a yyyy-MM-dd date by LDate.
			data_tv.setText("创建日期:"+LDate.timeStamp2Date(GraveyardModelManager.graveyard_pool.get(arg).cemetery_add_time, "yyyy-MM-dd"));
		}else{
			relativeLayout.setVisibility(View.VISIBLE);
			myViewPager.setVisibility(View.GONE);
			imageView.setImageResource(R.drawable.add_background);
			titleTv.setText("无");
			number_tv.setText("墓园号码:无");
			data_tv.setText("创建日期:无");
		}
	}
	/**
	 * 显示弹出的窗口
	 */
	private void showPopWindow(){
		// The popup and its two listeners are built once and reused on later calls.
		if (popupWindow==null) {
			popupWindow=new SelectPopupWindow1(this, R.layout.graverard_construction_pop);
			View popRootView = popupWindow.getmMenuView();
			TextView quick_textView = (TextView)popRootView.findViewById(R.id.quick_textView);
			TextView normal_textView = (TextView)popRootView.findViewById(R.id.normal_textView);
			quick_textView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					quickCreate();
				}
			});
			normal_textView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					normalCreate();
				}
			});
		}
		
		// Placed at the top right of the window, offset by 20 and 120 pixels; the title's left
		// button view supplies the window to attach to.
		popupWindow.showAtLocation(findViewById(R.id.title_left_btn_text),
				Gravity.TOP | Gravity.RIGHT, 20, 120);
	}
	/**
	 * 普通创建
	 */
	private void normalCreate(){
		jumpActivity(Activity_GraveBuild_Normal.class);
	}
	/**
	 * 快速创建
	 */
	private void quickCreate(){
		jumpActivity(Activity_GraveBuild_Short.class);
		
	}
	@Override
	public void onResume() {
		// Rebinds pages and texts from the static pool each time the screen returns to the front;
		// if no adapter exists yet but the pool has entries, one is created here.
		if (graverardManagePagerAdapter != null) {
			graverardManagePagerAdapter.notifyDataSetChanged();
			reshView(myViewPager.getCurrentItem());
		}else if(GraveyardModelManager.graveyard_pool.size() > 0){
			graverardManagePagerAdapter = new GraverardManagePagerAdapter(getApplicationContext(), GraveyardModelManager.graveyard_pool, param,onClickListener);
			myViewPager.setAdapter(graverardManagePagerAdapter);
			reshView(myViewPager.getCurrentItem());
		}
		super.onResume();
	}
	/**
	* 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	*/
	public static int dip2px(Context context, float dpValue) {
	final float scale = context.getResources().getDisplayMetrics().density;
	// Adds 0.5 before truncating to round to the nearest pixel: 15dp at density 1.5 is 22.5, plus
	// 0.5 gives 23.
	return (int) (dpValue * scale + 0.5f);
	}
	/**
	 * Field initializers run before onCreate, so this listener exists when init and onResume hand
	 * it to the pager adapter.
	 */
	private OnClickListener onClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			goToWeb();
			
		}
	};
	@Override
	protected void onDestroy() {
		// Empties the static pool so this screen's entries are not left for the next instance.
		GraveyardModelManager.graveyard_pool.clear();
		super.onDestroy();
	}
	private void goToWeb() {
		String title;
		// The content screen gets the current page's name as its title and its cemetery_id.
		title = GraveyardModelManager.graveyard_pool.get(myViewPager.getCurrentItem()).getCemetery_name();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("title", title);
		map.put("cemetery_id", GraveyardModelManager.graveyard_pool.get(myViewPager.getCurrentItem()).cemetery_id);
		jumpActivity(Activity_GraveYardContent.class, false, map);
	}
	
}
