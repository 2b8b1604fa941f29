/*
 * Shows a paged list of special cemetery numbers from the server and returns the chosen one to the
 * calling screen. Each request sends the price and id of the last item loaded so far as a cursor,
 * starting from "-1", together with the current search text. Each page is appended to mChecheList,
 * and pulling up fetches the next one. A new search resets the cursor and clears the list first.
 * Tapping an unsold number highlights the row and finishes with RESULT_OK, putting the number
 * string and its price in the extras under RESULT_NUM and RESULT_MONEY.
 */
package com.eldero.qf.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.adapter.Adapter_GraveBuild_SpeList;
import com.eldero.qf.ui.custom.MyListView;
import com.eldero.qf.ui.model.GravebuildSpeListModel;
import com.eldero.qf.ui.model.GravebuildSpecilNumModel;
import com.eldero.qf.util.KeyBoardUtils;
import com.eldero.qf.util.LFormat;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/****
 * 墓园号码选择
 */
public class Activity_GraveBuild_SelectNum extends BaseFragmentActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	/**
	 * 搜索
	 */
	private EditText edtSearchNum;
	
	/**
	 * 显示墓园号码列表
	 */
	private MyListView myListView;
	
	private Adapter_GraveBuild_SpeList mAdapter;
	
	/****
	 * 刷新列表
	 */
	private PullToRefreshScrollView pullToRefreshScrollView;
	
	/****
	 * 已加载的号码数据集合
	 */
	private List<GravebuildSpecilNumModel> mChecheList;
	
	/**
	 * 选中状态的图标
	 */
	private Drawable imgLeftClick;
		
	/**
	 * 未选中状态的图标
	 */
	private Drawable imgLeftUnClick;
	
	/**
	 * 搜索号码的存储变量
	 */
	private String strSearch ="";
	/**
	 * Together with num_id, this forms the paging cursor; both are overwritten with the last item
	 * of each non-empty page.
	 */
	private String num_price = "-1";
	private String num_id = "-1";
	/**
	 * Extra keys the caller reads from the result Intent; both values are strings.
	 */
	public static final String RESULT_NUM = "RESULT_NUM";
	public static final String RESULT_MONEY = "RESULT_MONEY";
	@Override
	public void setContentView() {
		MApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_gravebuild_selectnum);
	}

	@Override
	public void findViewById() {
		setViewTitle("创建墓园");
		setLeftBtn(R.drawable.left_button,this);
		edtSearchNum = (EditText) findViewById(R.id.edt_grave_selectnum_txt);
		TextView tvSearchNum = (TextView) findViewById(R.id.tv_grave_selectnum_btn);
		tvSearchNum.setOnClickListener(this);
		imgLeftClick = getResources().getDrawable(R.drawable.numericalselection_tick_pre);
		// setCompoundDrawables draws a drawable only within its bounds, so the bounds are set once
		// here to the icon's minimum size before onItemClick uses it.
		imgLeftClick.setBounds(0, 0, imgLeftClick.getMinimumWidth(), imgLeftClick.getMinimumHeight());
		pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView_fullfresh_selectgravenum);
		// Only pulling up triggers loading; pulling down just ends the refresh animation.
		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		myListView = (MyListView) findViewById(R.id.listview_gravebuild_selectnum);
		myListView.setOnItemClickListener(this);
		// The list must exist before postTask, because onSuccess appends to it.
		mChecheList = new ArrayList<GravebuildSpecilNumModel>();
		postTask();
	}
	
	@Override
	public void setListener() {
		edtSearchNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					KeyBoardUtils.openKeybord(edtSearchNum, Activity_GraveBuild_SelectNum.this);
				}else{
					KeyBoardUtils.closeKeybord(edtSearchNum, Activity_GraveBuild_SelectNum.this);
				}
			}
		});
		pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				pullToRefreshScrollView.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				postTask();
			}
		});
	}

	/**
	 * 网络请求墓园号码列表
	 */
	private void postTask(){
		try {
			customProDialog.showProDialog("加载中...");
			postDataTask(getJSONObject(), new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						GravebuildSpeListModel entity = (GravebuildSpeListModel) fromJosn(t, null, GravebuildSpeListModel.class);
						if (entity != null) {
							switch (entity.result) {
								case 0:
									Toast.makeText(Activity_GraveBuild_SelectNum.this, entity.msg, Toast.LENGTH_SHORT).show();
									break;
								case 1:
									// For example, if a page ends with an item whose price is "88"
									// and id "5", the next pull-up sends those two values. An
									// empty or missing page leaves the cursor unchanged and shows
									// the last-page toast.
									if(entity.numlist!=null && entity.numlist.size()>0){
										GravebuildSpecilNumModel itemEntity = entity.numlist.get(entity.numlist.size()-1);
										num_id = itemEntity.cemetery_special_num_id;
										num_price = itemEntity.special_num_price;
										mChecheList.addAll(entity.numlist);
									}else{
										
										Toast.makeText(getApplicationContext(), "已到最后一页数据！", Toast.LENGTH_SHORT).show();
									}
									
									// A new adapter is built over the whole accumulated list on
									// every page, including empty ones.
									mAdapter = new Adapter_GraveBuild_SpeList(Activity_GraveBuild_SelectNum.this,mChecheList);
									myListView.setAdapter(mAdapter);
									mAdapter.notifyDataSetChanged();
									break;
								default:
									break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						customProDialog.dismiss();
					}
					// Runs after the try/catch, so the refresh indicator and dialog close even
					// when parsing fails.
					pullToRefreshScrollView.onRefreshComplete();
					customProDialog.dismiss();
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					pullToRefreshScrollView.onRefreshComplete();
					onBaseFailure(pullToRefreshScrollView);
					customProDialog.dismiss();
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/*
	 * 参数传递
	 * 
	 */
	@Override
	public String getJSONObject() throws JSONException {
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appCemetery/querySpecialNumList");
		mJson.put("special_num_price", num_price);
		mJson.put("cemetery_special_num_id", num_id);
		// strSearch changes only in checkTxt, so later pull-ups keep sending the last searched
		// number.
		mJson.put("cemetery_number", strSearch);
		return mJson.toString();
	}

	@Override
	protected boolean isTitleView() {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_grave_selectnum_btn:
			// A new search starts paging over: num_price and num_id go back to "-1" and earlier
			// results are dropped.
			if(checkTxt()){
				edtSearchNum.clearFocus();
				num_price = "-1";
				num_id = "-1";
				mChecheList.clear();
				KeyBoardUtils.closeKeybord(edtSearchNum, this);
				postTask();
			}
			break;
		case R.id.title_left_btn:
			finish();
			break;
		}
	}
	/*
	 * 判断搜索输入框内容是否合法
	 */
	private boolean checkTxt(){
		boolean flag =false;
		// The text is trimmed first, so input made only of spaces becomes empty before the
		// LFormat.isEmpty check.
		strSearch = edtSearchNum.getText().toString().trim();
		if(LFormat.isEmpty(strSearch)){
			Toast.makeText(this, "请输入搜索墓园号码！", Toast.LENGTH_SHORT).show();
		}else{
			flag = true;
		}
		return flag;
	}

	/**
	 * 选中并且返回到上层页面
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		GravebuildSpecilNumModel entity = (GravebuildSpecilNumModel) mAdapter.getItem(position);
		if(entity!=null){
			String strNum = entity.special_num_str;
			String strMoney = entity.special_num_price;
			KeyBoardUtils.closeKeybord(edtSearchNum, this);
			// Type 1 marks a sold number: the user gets a toast and stays on the screen. Every
			// other type is accepted.
			if(entity.special_num_type==1){
				Toast.makeText(getApplicationContext(), "墓园号已售出", Toast.LENGTH_SHORT).show();
			}else{
				TextView tvMoney = (TextView) view.findViewById(R.id.item_gravebuild_select_money);
				TextView tvNum = (TextView) view.findViewById(R.id.item_gravebuild_select_number);
				// The row is restyled with the tick icon and highlight colour just before
				// finish(), giving brief feedback on the choice.
				tvNum.setCompoundDrawables(imgLeftClick, null, null, null);
				tvMoney.setTextColor(getResources().getColor(R.color.picton_blue_pre));
				tvNum.setTextColor(getResources().getColor(R.color.picton_blue_pre));
				Intent intent = new Intent();
				intent.putExtra(RESULT_NUM, strNum);
				intent.putExtra(RESULT_MONEY, strMoney);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}

}
