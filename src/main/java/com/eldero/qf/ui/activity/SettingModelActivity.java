/*
 * Screen for changing a graveyard's template, with payment in 福币. init posts a template-list
 * request, and the returned list backs both the grid adapter and the popup pager. The list index
 * is the shared key between grid tags and pager pages. Tapping a grid image opens a popup pager at
 * that template; tapping a grid button, or confirming in the popup, records the choice through
 * setModel. The "完成" title button runs showMyDialog1, which sends the price through PayFbUtil. A
 * successful payment callback leads to setNewModel, which posts the change, updates the user's
 * balance and the cached graveyard image, then finishes the activity.
 */
package com.eldero.qf.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.adapter.GraverardModelAdapter;
import com.eldero.qf.ui.adapter.MyPopPagerAdapter;
import com.eldero.qf.ui.custom.MyGridView;
import com.eldero.qf.ui.custom.SelectPopupWindow;
import com.eldero.qf.ui.manager.GraveyardModelManager;
import com.eldero.qf.ui.model.GraveyardModelModel;
import com.eldero.qf.ui.model.GraveyardModelModelList;
import com.eldero.qf.util.PayFbUtil;
import com.eldero.qf.util.PayFbUtil.NextCallback;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更改墓园模版界面
 * 
 */
public class SettingModelActivity extends BaseFragmentActivity {

	private MyGridView gridView;
	private GraverardModelAdapter graverardModelAdapter;
	private List<GraveyardModelModelList> modelList;
	private GraveyardModelModelList currentModel; // 当前选中的model
	private FinalBitmap fb;
	private View popRootView;
	private TextView popNameTv;
	private TextView popPriceTv;
	private TextView popContentTv;
	private ViewPager popViewPager;
	private Button popLiftBtn;
	private Button popRightBtn;
	private DisplayMetrics localDisplayMetrics;
	private SelectPopupWindow popupWindow;
	private Button popButton;
	private RelativeLayout relativeLayout;
	private MyPopPagerAdapter myPopPagerAdapter;
	private float pagerWidth;
	private float pagerHeight;
	/**
	 * Pager height as a fraction of pager width.
	 */
	private float aspectRatio = 0.6f;
	private RelativeLayout.LayoutParams param;
	private Button popCancelButton;
	private int vip_fb; // 使用vip_fb支出的钱
	private String cemetery_id;
	private View dialogView;
	private Dialog dialog;
	private ImageView model_img;
	private TextView all_money;
	private TextView my_money;
	private Button sureBtn;
	private Button cancelBtn;
	/**
	 * Parsed once, when the activity instance is constructed, from the current user's user_fb
	 * string, which must hold a decimal integer; only showMyDialog compares against it.
	 */
	int moneyMy = Integer.valueOf(MApplication.getInstance().getUser_2().user_fb);
	/**
	 * Reassigned from currentModel's price each time a pay or confirm dialog is built.
	 */
	int moneyAll = 0;// 总价
	private PayFbUtil payFbUtil;
	private StringBuffer payInfoString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MApplication.getInstance().addActivity(this);
		localDisplayMetrics = getResources().getDisplayMetrics();
		fb = FinalBitmap.create(this);
		// The graveyard id arrives in the launching intent and is sent with the save request.
		cemetery_id = getIntent().getStringExtra(
				GraveyardManageActiviry.KEY_GRAVEYARDMANAGEACTIVIRY);
		payFbUtil = new PayFbUtil(this);
		init();
	}

	private void init() {
		customProDialog.showProDialog("加载中...");
		try {
			// The list request is this activity's getJSONObject, with action queryTemplateList and
			// money "0".
			postDataTask(getJSONObject(), new AjaxCallBack<String>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					onBaseFailure(null);
				}

				@Override
				public void onSuccess(String t) {
					try {
						GraveyardModelModel entity = fromJosn(t, null,
								GraveyardModelModel.class);
						// Only result 1 fills the grid; any other result shows the server's msg
						// and leaves modelList null.
						if (entity.result == 1) {
							modelList = entity.mblist;
							graverardModelAdapter = new GraverardModelAdapter(
									getApplicationContext(), modelList,
									imgOnClickListener, btnOnClickListener);
							gridView.setAdapter(graverardModelAdapter);
						} else {
							Toast.makeText(getApplicationContext(),
									entity.msg, Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					super.onSuccess(t);
					// The loading dialog is dismissed even when parsing throws, because the catch
					// sits inside onSuccess.
					customProDialog.dismiss();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.seting_graverard_model_view);
	}

	@Override
	public void findViewById() {
		gridView = (MyGridView) findViewById(R.id.graverard_model_gridView);
	}

	@Override
	public void setListener() {
		setViewTitle("更换模版");
		setRightBtn("完成", new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing is paid or saved until showMyDialog1 finds a selection and the payment
				// callback fires.
				showMyDialog1();
			}
		});
		setLeftBtn(R.drawable.left_button, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
	}

	@Override
	protected boolean isTitleView() {
		return true;
	}

	@Override
	public String getJSONObject() throws JSONException {
		JSONObject jb = new JSONObject();
		jb.put("action", "appCemetery/queryTemplateList");
		jb.put("money", "0");
		return jb.toString();
	}

	/**
	 * id is the list position of the tapped template, used as the pager page.
	 */
	private void showPopWindow(View v, int id) {
		// The popup, its views, the pager sizing and the adapter are built once and reused; the
		// adapter keeps the modelList reference it was given at that moment.
		if (popupWindow == null) {
			popupWindow = new SelectPopupWindow(this,
					R.layout.graverard_model_pop);
			popRootView = popupWindow.getmMenuView();

			popNameTv = (TextView) popRootView.findViewById(R.id.pop_name);
			popViewPager = (ViewPager) popRootView
					.findViewById(R.id.pop_myViewPager);
			popContentTv = (TextView) popRootView.findViewById(R.id.pop_content);
			popPriceTv = (TextView) popRootView.findViewById(R.id.pop_price);
			popLiftBtn = (Button) popRootView.findViewById(R.id.pop_to_left);
			popRightBtn = (Button) popRootView.findViewById(R.id.pop_to_right);
			popButton = (Button) popRootView.findViewById(R.id.pop_btn);
			relativeLayout = (RelativeLayout) popRootView
					.findViewById(R.id.relativeLayout1);
			popCancelButton = (Button) popRootView
					.findViewById(R.id.pop_cancel_btn);

			// The pager fills the screen width minus both arrow buttons, e.g. a width of 1080 with
			// two 100-pixel arrows gives 880 wide and 880 × 0.6 = 528 high.
			pagerWidth = localDisplayMetrics.widthPixels
					- (popLiftBtn.getLayoutParams().width + popRightBtn
							.getLayoutParams().width);
			pagerHeight = pagerWidth * aspectRatio;
			param = new RelativeLayout.LayoutParams((int) pagerWidth,
					(int) pagerHeight);

			myPopPagerAdapter = new MyPopPagerAdapter(this, modelList, param);
			popViewPager.setAdapter(myPopPagerAdapter);
		}
		popupWindow.showAsDropDown(findViewById(R.id.main));

		// The text is set explicitly because the page listener is attached only afterwards, and
		// setCurrentItem does not report a page that is already current.
		upDataPopViewPager(id);
		popViewPager.setCurrentItem(id);
		// All listeners are reattached on every show, so each new set replaces the previous one.
		popViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				upDataPopViewPager(position);
			}
		});
		popLiftBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int cutItem = popViewPager.getCurrentItem();
				// Page 0 is the first template; stepping left from it only shows a toast.
				if (cutItem == 0) {
					Toast.makeText(getApplicationContext(), "到头了",
							Toast.LENGTH_SHORT).show();
				} else {
					cutItem--;
					popViewPager.setCurrentItem(cutItem);
				}
			}
		});
		popRightBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int cutItem = popViewPager.getCurrentItem();
				// The last page is getCount() - 1; stepping right from it only shows a toast.
				if (cutItem == myPopPagerAdapter.getCount() - 1) {
					Toast.makeText(getApplicationContext(), "到头了",
							Toast.LENGTH_SHORT).show();
				} else {
					cutItem++;
					popViewPager.setCurrentItem(cutItem);
				}
			}
		});
		popButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup's confirm button selects the template on the current page, the same
				// one whose text upDataPopViewPager last showed.
				setModel(modelList.get(popViewPager.getCurrentItem()));
				popupWindow.dismiss();
			}
		});
		popCancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * Records the chosen template for pricing and saving, and marks its id as selected in the
	 * adapter, whose getMyState showMyDialog1 later checks.
	 */
	private void setModel(GraveyardModelModelList graveyardModelModel) {
		currentModel = graveyardModelModel;
		graverardModelAdapter.setStateIsOk(graveyardModelModel
				.cemetery_template_id);
	}

	private OnClickListener imgOnClickListener = new OnClickListener() {
		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			// The image's tag holds the list position; it is turned into a string and parsed as an
			// int.
			showPopWindow(v, Integer.valueOf("" + v.getTag()));
		}
	};

	private OnClickListener btnOnClickListener = new OnClickListener() {
		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			// The button's tag holds the template object itself, so it is passed straight to
			// setModel.
			setModel((GraveyardModelModelList) v.getTag());
		}
	};

	private void upDataPopViewPager(int position) {
		popNameTv.setText(modelList.get(position).cemetery_template_name);
		popContentTv
				.setText(modelList.get(position).cemetery_template_content);
		// A price of exactly "0" shows 免费; anything else is shown with the 福币 suffix, e.g. "30"
		// becomes "30福币".
		popPriceTv
				.setText(modelList.get(position).cemetery_template_price
						.equals("0") ? "免费" : modelList.get(position)
						.cemetery_template_price + "福币");
	}

	private void showMyDialog1() {
		// Nothing is selected while the adapter is missing (list not loaded) or its state is
		// empty.
		if (graverardModelAdapter == null
				|| TextUtils.isEmpty(graverardModelAdapter.getMyState())) {
			Toast.makeText(getApplicationContext(), "请选择新模版",
					Toast.LENGTH_SHORT).show();
			return;
		}
		payInfoString = new StringBuffer();
		// The template price string must be an integer; it becomes the amount passed to PayFbUtil.
		moneyAll = Integer.valueOf(currentModel.cemetery_template_price);
		payInfoString.append("模版:" + currentModel.cemetery_template_name);
		payFbUtil.pay("更换模版", payInfoString.toString(), moneyAll,
				new NextCallback() {

					@Override
					public void to_rechargeable() {
					}

					// The part of the cost met from VIP 福币 is kept for vip_fb_cost in the save
					// request, then the change is posted.
					@Override
					public void to_pay(int vip_fb) {
						SettingModelActivity.this.vip_fb = vip_fb;
						setNewModel();
					}

					@Override
					public void to_cancel() {
					}
				});
	}

	/**
	 * 未使用
	 */
	private void showMyDialog() {
		if (graverardModelAdapter == null
				|| TextUtils.isEmpty(graverardModelAdapter.getMyState())) {
			Toast.makeText(getApplicationContext(), "请选择新模版",
					Toast.LENGTH_SHORT).show();
			return;
		}

		// The dialog view and the dialog are created once and reused.
		if (dialogView == null) {
			dialogView = View.inflate(this, R.layout.submit_new_model_dialg,
					null);
			model_img = (ImageView) dialogView.findViewById(R.id.model_img);
			all_money = (TextView) dialogView.findViewById(R.id.all_money);
			my_money = (TextView) dialogView.findViewById(R.id.my_money);
			sureBtn = (Button) dialogView.findViewById(R.id.sureBtn);
			cancelBtn = (Button) dialogView.findViewById(R.id.cancelBtn);
		}

		if (dialog == null) {
			dialog = new Dialog(this, resource.getIdentifier("MyDialog",
					"style", pkgName)); // 加载自定义style样式的dialog。
			dialog.setContentView(dialogView);
		}

		dialog.show();
		fb.display(model_img, currentModel.cemetery_template_img); // 显示模版
		all_money.setText(currentModel.cemetery_template_price + "福币"); // 显示总钱数
		my_money.setText(MApplication.getInstance().getUser_2().user_fb
				+ "福币"); // 显示我的钱数。
		moneyAll = Integer.valueOf(currentModel.cemetery_template_price);

		// With a balance below the price, e.g. 20 against 30, the buttons switch to recharge and
		// back with tags "0" and "2"; otherwise they confirm and cancel with tags "1" and "3".
		if (moneyMy < moneyAll) {
			sureBtn.setText("补充福币");
			sureBtn.setTag("0");
			cancelBtn.setText("返回");
			cancelBtn.setTag("2");
			my_money.setTextColor(getApplicationContext().getResources()
					.getColor(R.color.alizarin_crimson));// 红色
		} else {
			sureBtn.setText("确定");
			sureBtn.setTag("1");
			cancelBtn.setText("取消");
			cancelBtn.setTag("3");
			my_money.setTextColor(getApplicationContext().getResources()
					.getColor(R.color.dove_gray)); // 暗灰色
		}

		// 确定按钮，点击事件。
		sureBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tags set above decide the action: "0" only shows a toast, and "1" closes the
				// dialog and posts the change.
				if (v.getTag().equals("0")) {
					Toast.makeText(getApplicationContext(), "补充福币",
							Toast.LENGTH_SHORT).show();
				} else if (v.getTag().equals("1")) {
					dialog.dismiss();
					// 发送服务端数据
					setNewModel();
				}
			}
		});

		// 取消按钮，点击事件。
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getTag().equals("2")) {
					dialog.dismiss();
				} else if (v.getTag().equals("3")) {
					finishActivity();
				}
			}
		});

	}

	private void setNewModel() {
		customProDialog.showProDialog("更改中...");
		try {
			postDataTask(getNewModelJSONObject(), new AjaxCallBack<String>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					onBaseFailure(null);
				}

				@Override
				public void onSuccess(String t) {
					try {
						String json = fromJosn(t);
						JSONObject jb = new JSONObject(json);
						// result is compared as a string; on "1", the returned remaining 福币
						// replaces the user's balance and the graveyard's cached image is switched
						// to the new template.
						if (jb.getString("result").equals("1")) {
							String user_fb = jb.getString("user_fb"); // 返回我还剩余的福币。
							MApplication.getInstance().getUser_2().user_fb = user_fb; // 更新用户的福币。
							MApplication.getInstance().refreshUser();
							GraveyardModelManager.upDataGraveyardIamgeById(
									cemetery_id,
									currentModel.cemetery_template_img);
						} else {
							Toast.makeText(getApplicationContext(),
									jb.getString("msg"), Toast.LENGTH_SHORT)
									.show();
						}
						customProDialog.dismiss();
						// The activity finishes after any parsed response, including a failure
						// message.
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
					super.onSuccess(t);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * fb_cost carries the full template price and vip_fb_cost the VIP share from the payment
	 * callback; both session fields come from the current user.
	 */
	public String getNewModelJSONObject() throws JSONException {
		JSONObject jb = new JSONObject();
		jb.put("action", "appCemetery/saveTemplateChange");
		jb.put("cemetery_id", cemetery_id);
		jb.put("cemetery_template_id",
				currentModel.cemetery_template_id);
		jb.put("fb_cost", currentModel.cemetery_template_price);
		jb.put("user_id", MApplication.getInstance().getUser_2().user_id);
		jb.put("vip_fb_cost", vip_fb);
		jb.put("user_myid_session", MApplication.getInstance().getUser_2().user_id);
		jb.put("user_account_session", MApplication.getInstance().getUser_2().user_account);
		return jb.toString();
	}
}
