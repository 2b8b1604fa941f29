/*
 * Shows the detail page for one cemetery: it reads the cemetery id and title from the launching
 * intent, sizes the header and photo strip from the screen metrics, and posts a single query whose
 * JSON reply fills the counters, the first deceased's name and dates, the photo strip and the HTML
 * description. The view-binding, listener and request-body methods override hooks of the base
 * activity. setPosition and setListener both need the views bound in findViewById first. The reply
 * also stores the cemetery's own id, name and admin flag in fields that a tap on any photo later
 * passes to the history-photo screen.
 */
package com.eldero.qf.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.adapter.Adapter_GraveYardContent;
import com.eldero.qf.ui.custom.HorizontalListView;
import com.eldero.qf.ui.model.CemeteryDeadInfo;
import com.eldero.qf.ui.model.CemeteryPicInfo;
import com.eldero.qf.ui.model.GraveYardContentModel;
import com.eldero.qf.util.LFormat;
import com.eldero.qf.util.LImageLoaderUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_GraveYardContent extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageView iv_bg;
	private TextView tv_grave_num;
	private TextView tv_grave_own;
	private TextView tv_look_count;
	private TextView tv_fete_count;
	private TextView tv_love_count;
	private TextView tv_money_count;

	private RelativeLayout layout_head;
	private ImageView iv_head;
	private TextView tv_name;
	private TextView tv_life;
	private TextView tv_go_grave;

	private ImageView iv_left;
	private HorizontalListView hlv_grave;
	private ImageView iv_right;

	private TextView tv_content;

	private static final String ALONE_GRAVE = "0";
	private static final String DOUBLE_GRAVE = "1";

	/**
	 * Holds the photos shown in the horizontal strip; the reply's photos are appended to it, and
	 * the adapter is built over this same list.
	 */
	private List<CemeteryPicInfo> cemeteryPicList = new ArrayList<CemeteryPicInfo>();

	private Adapter_GraveYardContent mGraveYardContentAdapter;
	private String title;

	/**
	 * 滚动距离
	 */
	private int scrollStance = 0;
	/**
	 * Taken from the intent; when it is empty, findViewById closes the screen and sends no
	 * request.
	 */
	private String cemetery_id;
	/**
	 * These three are filled only from a successful reply and are read when a photo is tapped.
	 */
	private String _id;
	private String cemetery_name;
	private String isPermission;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this screen with the application-wide activity list kept by MApplication.
		MApplication.getInstance().addActivity(this);

	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_graveyard);
	}

	@Override
	public void findViewById() {
		iv_bg = (ImageView) findViewById(R.id.iv_bg);
		tv_grave_num = (TextView) findViewById(R.id.tv_grave_num);
		tv_grave_own = (TextView) findViewById(R.id.tv_grave_own);
		tv_look_count = (TextView) findViewById(R.id.tv_look_count);
		tv_fete_count = (TextView) findViewById(R.id.tv_fete_count);
		tv_love_count = (TextView) findViewById(R.id.tv_love_count);
		tv_money_count = (TextView) findViewById(R.id.tv_money_count);

		layout_head = (RelativeLayout) findViewById(R.id.layout_head);
		iv_head = (ImageView) findViewById(R.id.iv_head);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_life = (TextView) findViewById(R.id.tv_life);
		tv_go_grave = (TextView) findViewById(R.id.tv_go_grave);

		iv_left = (ImageView) findViewById(R.id.iv_left);

		hlv_grave = (HorizontalListView) findViewById(R.id.hlv_grave);
		hlv_grave.setDividerWidth(dip2px(Activity_GraveYardContent.this, 10));
		iv_right = (ImageView) findViewById(R.id.iv_right);

		tv_content = (TextView) findViewById(R.id.tv_content);
		// Must come after every view above is bound, because setPosition replaces the layout
		// params of iv_bg, layout_head, iv_head and hlv_grave.
		setPosition();

		title = getIntent().getStringExtra("title");
		cemetery_id = getIntent().getStringExtra("cemetery_id");
		setViewTitle(title);
		if (!TextUtils.isEmpty(cemetery_id)) {
			getGraveContent();
		} else {
			finishActivity();
		}

	}

	@Override
	public void setListener() {
		setLeftBtn(R.drawable.left_button, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		// These views are bound in findViewById, so this method must run after it.
		tv_go_grave.setOnClickListener(this);
		iv_left.setOnClickListener(this);
		iv_right.setOnClickListener(this);
		hlv_grave.setOnItemClickListener(this);

	}

	@Override
	public String getJSONObject() throws JSONException {
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appCemetery/queryCemeteryMiddlePageById");
		mJson.put("cemetery_id", cemetery_id);
		// The user's _id from getUser_2 goes into the request; the cemetery_id put above may be
		// null only if this is called outside getGraveContent.
		mJson.put("user_id_mongo", MApplication.getInstance().getUser_2()._id);

		return mJson.toString();
	}

	@Override
	protected boolean isTitleView() {
		return true;
	}

	private void setPosition() {

		// The casts apply to the width or height before the multiply, so each size below uses
		// integer division. With 1080x1920 pixels the background is 1080*269/480 = 605 high and
		// the head box is 1080*254/720 = 381 wide by 1920*316/1300 = 466 high.
		float screenWidth = getResources().getDisplayMetrics().widthPixels;
		float screenHeight = getResources().getDisplayMetrics().heightPixels;

		RelativeLayout.LayoutParams layoutImg = new RelativeLayout.LayoutParams((int) screenWidth, (int) screenWidth * 269 / 480);
		iv_bg.setLayoutParams(layoutImg);
		iv_bg.setBackgroundResource(R.drawable.graveyard_bg);

		int headWidth = (int) screenWidth * 254 / 720;

		int headHeight = (int) screenHeight * 316 / 1300;
		RelativeLayout.LayoutParams layouthead = new RelativeLayout.LayoutParams(headWidth, headHeight);
		layouthead.addRule(RelativeLayout.CENTER_HORIZONTAL);// 设置在布局中的位置
		layouthead.addRule(RelativeLayout.BELOW, R.id.layout2);
		layouthead.topMargin = dip2px(Activity_GraveYardContent.this, 20);
		layout_head.setLayoutParams(layouthead);
		layout_head.setBackgroundColor(Color.parseColor("#b5b5b5"));

		RelativeLayout.LayoutParams layoutheadImage = new RelativeLayout.LayoutParams(-1, -1);
		layoutheadImage.addRule(RelativeLayout.CENTER_IN_PARENT);// 设置在布局中的位置
		iv_head.setLayoutParams(layoutheadImage);
		iv_head.setBackgroundResource(R.drawable.grave_head);

		// 墓园部分的高度
		ViewGroup.LayoutParams layoutCemetery = hlv_grave.getLayoutParams();
		// The float division by 4 is truncated, then scaled by 4/5 in integers. If the two dip
		// margins came to 90 and 45 pixels on a 1080 screen, (1080-135)/4 = 236.25 becomes 236,
		// and 236*4/5 = 188.
		layoutCemetery.height = (int) ((screenWidth - dip2px(Activity_GraveYardContent.this, 60) - dip2px(Activity_GraveYardContent.this, 30)) / 4) * 4 / 5;
		hlv_grave.setLayoutParams(layoutCemetery);
	}
	
	
	/**
	 * 入驻的
	 */
	private void setPositionImage(String type) {

		float screenWidth = getResources().getDisplayMetrics().widthPixels;
		
		// Only type "1" changes anything; any other value leaves the layout from setPosition as it
		// is.
		if(type.equals("1")){
			int headWidth = (int) screenWidth*2 / 3;

			// The head box keeps a 126:90 shape at two thirds of the screen width: on a 1080
			// screen it is 720 wide and 720*90/126 = 514 high.
			int headHeight = headWidth*90 / 126;
			RelativeLayout.LayoutParams layouthead = new RelativeLayout.LayoutParams(headWidth, headHeight);
			layouthead.addRule(RelativeLayout.CENTER_HORIZONTAL);// 设置在布局中的位置
			layouthead.addRule(RelativeLayout.BELOW, R.id.layout2);
			layouthead.topMargin = dip2px(Activity_GraveYardContent.this, 20);
			layout_head.setLayoutParams(layouthead);
			layout_head.setBackgroundColor(Color.parseColor("#b5b5b5"));

			RelativeLayout.LayoutParams layoutheadImage = new RelativeLayout.LayoutParams(-1, -1);
			layoutheadImage.addRule(RelativeLayout.CENTER_IN_PARENT);// 设置在布局中的位置
			iv_head.setLayoutParams(layoutheadImage);
			iv_head.setBackgroundResource(R.drawable.grave_head_infeed);
		}
		

		
	}

	/**
	 * 获取墓地的内容
	 */
	private void getGraveContent() {
		// The dialog is dismissed on every path: after onSuccess, in onFailure, and when building
		// the request body throws.
		customProDialog.showProDialog("正在加载...");
		try {
			postDataTask(getJSONObject(), new AjaxCallBack<String>() {

				@Override
				public void onSuccess(String s) {
					try {
						System.out.println("-----------" + fromJosn(s));
						// Any exception while parsing or filling views is caught below. Views not
						// yet set keep their layout defaults, and the dialog is still dismissed.
						GraveYardContentModel entiy = (GraveYardContentModel) fromJosn(s, null, GraveYardContentModel.class);
						System.out.println("-----通过------");
						if (entiy.result == 1) {
							// Stored for onItemClick, which forwards the id, the name and the
							// admin flag to the history-photo screen.
							_id = entiy.getMap().get_id();
							cemetery_name = entiy.getMap().getCemetery_name();
							isPermission=entiy.getMap().getIs_admin();
							tv_grave_num.setText("墓园号：" + entiy.getMap().getCemetery_number());
							tv_grave_own.setText("创建者：" + entiy.getMap().getCemetery_nick_name());
							tv_look_count.setText(LFormat.zan(Long.valueOf(entiy.getMap().getCemetery_clicks())));
							tv_fete_count.setText(LFormat.zan(Long.valueOf(entiy.getMap().getCemetery_sacrifice())));
							tv_love_count.setText(LFormat.zan(Long.valueOf(entiy.getMap().getCemetery_family())));
							tv_money_count.setText(LFormat.zan(Long.valueOf(entiy.getMap().getCemetery_wealth())));

							// A cemetery of type 1 gets the wider head box and its own placeholder
							// before any deceased image loads over it.
							if (entiy.getMap().getCemetery_type()==1) {// 是入驻的
								setPositionImage("1");
							}
							if (!TextUtils.isEmpty(entiy.getMap().getCemetery_death_img())) {
								LImageLoaderUtils.getInstance().displayImage(Activity_GraveYardContent.this, entiy.getMap().getCemetery_death_img(), iv_head);
							}
							// The size check comes first, so get(0) is reached only on a non-empty
							// list. Only the first deceased entry is ever shown.
							if (entiy.getMap().getCemetery_deceased().size() == 0 || TextUtils.isEmpty(((CemeteryDeadInfo) entiy.getMap().getCemetery_deceased().get(0)).getDeceased_name())) {
								tv_name.setVisibility(View.GONE);
							} else {
								tv_name.setText(((CemeteryDeadInfo) entiy.getMap().getCemetery_deceased().get(0)).getDeceased_name());
							}

							// The life span is shown only when both dates are present, formatted
							// as "(birthday —— death time)"; otherwise the whole line is hidden.
							if (entiy.getMap().getCemetery_deceased().size() == 0 || TextUtils.isEmpty(((CemeteryDeadInfo) entiy.getMap().getCemetery_deceased().get(0)).getDeceased_birthday())
									|| TextUtils.isEmpty(((CemeteryDeadInfo) entiy.getMap().getCemetery_deceased().get(0)).getDeceased_die_time())) {
								tv_life.setVisibility(View.GONE);
							} else {
								tv_life.setText("(" + ((CemeteryDeadInfo) entiy.getMap().getCemetery_deceased().get(0)).getDeceased_birthday() + " —— "
										+ ((CemeteryDeadInfo) entiy.getMap().getCemetery_deceased().get(0)).getDeceased_die_time() + ")");
							}
							
							if (null != entiy.getMap().getPhoto_info() && entiy.getMap().getPhoto_info().size() > 0) {

								// The photos are appended, not swapped in, so a second successful
								// reply would add them after those already in the list.
								cemeteryPicList.addAll(entiy.getMap().getPhoto_info());
								mGraveYardContentAdapter = new Adapter_GraveYardContent(Activity_GraveYardContent.this, cemeteryPicList);
								hlv_grave.setAdapter(mGraveYardContentAdapter);
								// This reads the strip's width at the moment the reply arrives. A
								// strip of 800 pixels gives a step of 200.
								scrollStance = hlv_grave.getWidth() / 4;
							} else {
								// With no photos the arrows are hidden along with the strip, so
								// none of the three can be clicked.
								iv_left.setVisibility(View.GONE);
								iv_right.setVisibility(View.GONE);
								hlv_grave.setVisibility(View.GONE);
							}

							tv_content.setText(Html.fromHtml(entiy.getMap().getCemetery_info()));

						} else {
							// A result other than 1 shows the server's msg text and leaves every
							// view and stored field unchanged.
							Toast.makeText(Activity_GraveYardContent.this, entiy.msg, Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						customProDialog.dismiss();
					}
					super.onSuccess(s);
					customProDialog.dismiss();
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					// Passes null to the base handler instead of the error number or message
					// received here.
					onBaseFailure(null);
					customProDialog.dismiss();
				}
			});
		} catch (JSONException e) {
			customProDialog.dismiss();
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_go_grave: // 进入墓碑
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", this.title);
			// The web page gets the cemetery id and the current user's user_id as query
			// parameters; the intent map also carries the title and the cemetery id.
			map.put(Activity_WebView_GraveYard.KEY, "http://www.memorial-site.example/webCemetery/queryCemeteryInfoForAppBz?cemetery_id=" + cemetery_id + "&user_id=" + MApplication.getInstance().getUser_2().user_id);
			map.put("cemetery_id", cemetery_id);
			jumpActivity(Activity_WebView_GraveYard.class, false, map);
			break;

		case R.id.iv_left:
			// Left passes the stored step and right its negation to the strip's smoothScrollTo.
			hlv_grave.smoothScrollTo(scrollStance);
			break;

		case R.id.iv_right:
			hlv_grave.smoothScrollTo(-scrollStance);
			break;
		}

	}

	private void getData() {
		CemeteryPicInfo c1 = new CemeteryPicInfo();
		c1.setPhoto_url("http://images.memorial-site.example/c45bf994-7da2-4f0d-8a98-75e569ea186d");
		cemeteryPicList.add(c1);

		CemeteryPicInfo c2 = new CemeteryPicInfo();
		c2.setPhoto_url("http://images.memorial-site.example/c9c8ed0f-446b-4872-8c70-01ccdfff4a85");
		cemeteryPicList.add(c2);

		CemeteryPicInfo c3 = new CemeteryPicInfo();
		c3.setPhoto_url("http://images.memorial-site.example/c9cdb9c6-f4fc-4bdb-ba9f-7316e8d68369");
		cemeteryPicList.add(c3);

		CemeteryPicInfo c4 = new CemeteryPicInfo();
		c4.setPhoto_url("http://images.memorial-site.example/ff547ca4-a119-43cf-8d19-cb680e15daf4");
		cemeteryPicList.add(c4);
		CemeteryPicInfo c5 = new CemeteryPicInfo();
		c5.setPhoto_url("http://images.memorial-site.example/ff547ca4-a119-43cf-8d19-cb680e15daf4");
		cemeteryPicList.add(c5);
		CemeteryPicInfo c6 = new CemeteryPicInfo();
		c6.setPhoto_url("http://images.memorial-site.example/c9c8ed0f-446b-4872-8c70-01ccdfff4a85");
		cemeteryPicList.add(c6);
		CemeteryPicInfo c7 = new CemeteryPicInfo();
		c7.setPhoto_url("http://images.memorial-site.example/c9c8ed0f-446b-4872-8c70-01ccdfff4a85");
		cemeteryPicList.add(c7);
		CemeteryPicInfo c8 = new CemeteryPicInfo();
		c8.setPhoto_url("http://images.memorial-site.example/c9c8ed0f-446b-4872-8c70-01ccdfff4a85");
		cemeteryPicList.add(c8);
		CemeteryPicInfo c9 = new CemeteryPicInfo();
		c9.setPhoto_url("http://images.memorial-site.example/c9c8ed0f-446b-4872-8c70-01ccdfff4a85");
		cemeteryPicList.add(c9);
		CemeteryPicInfo c11 = new CemeteryPicInfo();
		c11.setPhoto_url("http://images.memorial-site.example/c9c8ed0f-446b-4872-8c70-01ccdfff4a85");
		cemeteryPicList.add(c11);

		
	}
	
	/**
	 * 
	 * 点击进入历史图片
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped position is ignored: every photo opens the same history screen for this
		// cemetery.
		Map<String, Object> map=new HashMap<String, Object>();
		map.put(GraveyardManageActiviry.KEY_GRAVEYARDMANAGEACTIVIRY, _id);
		map.put("0", cemetery_name);
		// The flag is true only when the reply's is_admin was exactly "1"; a null or any other
		// value gives false.
		map.put("2", "1".equals(isPermission)?true:false);
		jumpActivity(HistoryPhotoActivity.class, false, map);
	}
}
