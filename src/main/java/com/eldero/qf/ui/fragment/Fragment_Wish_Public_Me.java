/*
 * Lists the public-tree wishes for the user_id taken from MApplication.getInstance().getUser_2(),
 * page by page, with pull-to-refresh, and shows a wish's details in a dialog when it is tapped.
 * Each request from postTask carries that user_id plus wish_tree_materials_id, a cursor that
 * starts at -1 and then holds the id of the last wish received. Pulling down empties mChecheList
 * and resets the cursor; pulling up keeps it so the next page is appended. Tapping a row saves the
 * wish in itemEntity. A wish with a password opens a password dialog, and only a matching entry in
 * onClick leads on to the content dialog.
 */
package com.eldero.qf.ui.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragment;
import com.eldero.qf.ui.adapter.Adapter_Wish_Public_List;
import com.eldero.qf.ui.model.WishModel;
import com.eldero.qf.ui.model.WishPublicModel;
import com.eldero.qf.util.LFormat;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Wish_Public_Me extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener {

	/**
	 * Argument key under which newInstance stores its string.
	 */
	private static final String KEY = "Fragment_Wish_Public_All";
	private View view;
	private Adapter_Wish_Public_List mAdapter;
	private List<WishModel> mChecheList;
	private PullToRefreshListView refreshListView;
	private ListView mListView;
	/**
	 * Page cursor: -1 requests the first page; after a non-empty page it is the id of that page's
	 * last wish.
	 */
	private int wish_tree_materials_id=-1;
	private AlertDialog mAlertDialog,mAlertDialog1,mAlertDialog2;
	private FinalBitmap fb;
	private EditText edtAlertPwd;
	/**
	 * Tapped wish, shared between onItemClick, the dialogs and the password check in onClick.
	 */
	private WishModel itemEntity;
	/**
	 * Wraps strs in an arguments Bundle under KEY, which the framework keeps when it recreates the
	 * fragment.
	 */
	public static final synchronized Fragment_Wish_Public_Me newInstance(
			String strs) {
		Fragment_Wish_Public_Me f = new Fragment_Wish_Public_Me();
		Bundle args = new Bundle();
		args.putString(KEY, strs);
		f.setArguments(args);
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list exists before the adapter does, because the adapter is built around this same
		// instance and reads its later additions.
		mChecheList = new ArrayList<WishModel>();
		fb = FinalBitmap.create(getActivity());
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reuses the previously inflated view, so the listeners and mode are set only the first
		// time.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_wish_public, null);	
			refreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_wish_public);
			refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			mListView =  refreshListView.getRefreshableView();
			mListView.setOnItemClickListener(this);
			// Pull-down resets the cursor and list before requesting, so the reply replaces the
			// rows; pull-up requests from the current cursor, so the reply adds rows.
			refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					if (mChecheList != null) {
						mChecheList.clear();
					}
					wish_tree_materials_id = -1;
					postTask();

				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					postTask();
					
				}

			});
			
		}

		// The reused view may still sit in an earlier container, and adding a view that has a
		// parent fails, so it is detached first.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}

		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Sends a request each time the activity is created, starting from the cursor's current
		// value.
		postTask();	
		
	}
	/**
	 * 类和方法说明：网络请求
	 */
	private void postTask() {
		try {
			postDataTask(getJSONObject(), new AjaxCallBack<String>() {

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						WishPublicModel entity = (WishPublicModel)fromJosn(t, null, WishPublicModel.class);
						if(entity!=null){
							// With result 0 the server's msg is shown. With result 1, a non-empty
							// list moves the cursor to its last item; for example, rows ending in
							// id 12 make the next pull-up send 12. An empty list shows the
							// last-page toast and leaves the cursor unchanged.
							switch (entity.result) {
							case 0:
								Toast.makeText(getActivity(), entity.msg, Toast.LENGTH_SHORT).show();
								break;
							case 1:
								if(entity.list!=null&&entity.list.size()>0){
									WishModel itemEntity = entity.list.get(entity.list.size()-1);
									wish_tree_materials_id=itemEntity.getWish_tree_materials_id();
									
									mChecheList.addAll(entity.list);
									// First non-empty reply creates the adapter over mChecheList;
									// later ones only notify it of the grown list.
									if (mAdapter == null) {
										mAdapter = new Adapter_Wish_Public_List(getActivity(), mChecheList);
										refreshListView.setAdapter(mAdapter);
									}
									mAdapter.notifyDataSetChanged();
								}else {
									Toast.makeText(getActivity(), "已到最后一页数据！", Toast.LENGTH_SHORT).show();
								}
								break;

							default:
								break;
							}
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Outside the try so the pull indicator is released even if the reply cannot
					// be parsed.
					refreshListView.onRefreshComplete();
				}
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					refreshListView.onRefreshComplete();
					onBaseFailure(refreshListView);
				}
				
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * @throws JSONException 
	 * 
	 * 类和方法说明：封装JSON
	 */
	@Override
	public String getJSONObject() throws JSONException {
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appWishTree/queryMyWishOnPublicTree");
		// Adds the user's id, which the other request fields do not include.
		mJson.put("user_id", MApplication.getInstance().getUser_2().user_id);
		mJson.put("wish_tree_materials_id", wish_tree_materials_id);
		return mJson.toString();
	}
	/**
	 * flag: 1:密码对话框  2：心愿对话框
	 * 
	 * 类和方法说明：对话框
	 * 参数：@param flag
	 */
	@SuppressLint("InflateParams")
	private void dialoag_pwd_or_wish(int flag){
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		if(flag==1){
			View view =inflater.inflate(R.layout.view_dialog_wish_inputpwd,null);
			edtAlertPwd = (EditText) view.findViewById(R.id.alert_edt_wish_lock_pwd);
			TextView tvAlertSure = (TextView) view.findViewById(R.id.alert_tv_wish_sure);
			tvAlertSure.setOnClickListener(this);
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			// The builder gets no content, so the layout is set on the window after show().
			// FLAG_ALT_FOCUSABLE_IM is cleared so the password EditText can bring up the soft
			// keyboard.
			mAlertDialog1 = builder.create();
			mAlertDialog1.show();
			mAlertDialog1.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			mAlertDialog1.getWindow().setContentView(view);
		}else if(flag==2){
			View view =inflater.inflate(R.layout.view_dialog_wish_content,null);
			TextView tvAlertTitle = (TextView) view.findViewById(R.id.alert_wish_content_title);
			TextView tvAlertInfo = (TextView) view.findViewById(R.id.alert_wish_content_info);
			ImageView imgeGift = (ImageView) view.findViewById(R.id.alert_wish_content_gift);
			TextView tvClose = (TextView) view.findViewById(R.id.alert_wish_content_close);
			tvClose.setOnClickListener(this);
			// Fields come from itemEntity, which onItemClick sets before either dialog opens.
			tvAlertTitle.setText(itemEntity.getWish_title());
			tvAlertInfo.setText(itemEntity.getWish_info());
			fb.display(imgeGift,itemEntity.getMaterials_big_img());
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			mAlertDialog2 = builder.create();
			mAlertDialog2.show();
			mAlertDialog2.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			mAlertDialog2.getWindow().setContentView(view);
		}
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		 // One is subtracted because the list's position includes a header row; position 3 reads
		 // adapter item 2.
		 itemEntity = (WishModel) mAdapter.getItem(position-1);
		// Only wishes with a non-empty password go through the password dialog.
		if(!LFormat.isEmpty(itemEntity.getWish_password())){
			dialoag_pwd_or_wish(1);
		}else {
			dialoag_pwd_or_wish(2);
		}
		
	}
	@Override
	public void onClick(View v) {
		// Both dialogs send their button clicks here; the view id tells which dialog they came
		// from.
		switch (v.getId()) {
		case R.id.alert_wish_content_close:
			mAlertDialog2.dismiss();
			break;
		case R.id.alert_tv_wish_sure:
			String strPwd = edtAlertPwd.getText().toString();
			// A matching password closes the first dialog and opens the content dialog. A mismatch
			// keeps the dialog open and shows a toast.
			if(LFormat.isEqual(strPwd, itemEntity.getWish_password())){
				mAlertDialog1.dismiss();
				dialoag_pwd_or_wish(2);
			}else {
				Toast.makeText(getActivity(), "密码不正确！", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}
	@Override
	protected boolean isTitleView() {
		return false;
	}


	/**
	 * Left empty; this fragment adds its rows in postTask's callback instead.
	 */
	@Override
	public <T> void reshDownToFragmentView(List<T> listModel) {
		
	}

	@Override
	public <T> void reshUpToFragmentView(List<T> listModel) {
		
	}


}
