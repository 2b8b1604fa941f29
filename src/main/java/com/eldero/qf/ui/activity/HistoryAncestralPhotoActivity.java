/*
 * Shows a paged grid of album photos for one hall, loaded by posting JSON queries through
 * postDataTask with a photo_id cursor. Pulling down resets the cursor and the adapter, and pulling
 * up appends the next page. Users with permission get a popup with three choices: an edit mode,
 * where checkboxes fill dataMap and the delete button posts the selected ids; image selection
 * through PicfilterActivity (request 1), whose picks go into the upload queue before the map
 * screen opens (request 2); or the map screen directly. When the map screen returns result 2, the
 * album reloads from the first page.
 */
package com.eldero.qf.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.newmic.PicfilterActivity;
import com.example.newmic.util.SelectImageInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loveplusplus.demo.image.ImagePagerActivity;
import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.db.UpAncestralImageDBDao;
import com.eldero.qf.db.UpAncestralImageDBDaoImp;
import com.eldero.qf.service.UpAncestralImageService;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.adapter.HistoryPhotoGridAdapter;
import com.eldero.qf.ui.custom.MyGridView;
import com.eldero.qf.ui.custom.SelectPopupWindow2;
import com.eldero.qf.ui.manager.UpAncestralImageModelCompleteManager;
import com.eldero.qf.ui.manager.UpAncestralImageModelFailureManager;
import com.eldero.qf.ui.manager.UpAncestralImageModelManager;
import com.eldero.qf.ui.model.PhotoModel;
import com.eldero.qf.ui.model.PhotoModelList;
import com.eldero.qf.ui.model.UpImageModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryAncestralPhotoActivity extends BaseFragmentActivity{
	
	private PullToRefreshScrollView pullToRefreshScrollView;
	
	private MyGridView myGridView;
	
	private RelativeLayout relativeLayout1;
	
	private Button deleteBtn;
	
	private SelectPopupWindow2 popupWindow;
	
	private String ancestral_hall_obid;
	
	private String ancestral_name;
	
	private List<PhotoModel> photoModels;
	
	private HistoryPhotoGridAdapter historyPhotoGridAdapter;
	
	/**
	 * Paging cursor. It is "-1" for the first page; after each non-empty page it holds the last
	 * photo's id and is sent as photo_id in the next query.
	 */
	private String photo_id = "-1";
	
	/**
	 * Read from extra "3" with default 0; edit mode opens only when this is not 1.
	 */
	private int is_manager;
	
	/**
	 * Read from extra "2" with default false. It decides whether the more button is set and which
	 * empty-state text shows.
	 */
	private boolean isPermission;
	
	/**
	 * Selected photos in edit mode, keyed by photo id, so checking the same photo twice keeps one
	 * entry.
	 */
	private HashMap<String, PhotoModel> dataMap;
	
	/**
	 * Passed to the picker through SelectImageInfo.setNum as its selection count.
	 */
	public static final int MAX_NUMBER = 9;
	
	/**
	 * Image paths for the picker. It is cleared before the picker opens and replaced by the list
	 * the picker returns.
	 */
	private ArrayList<String> hor_list;
	
	private UpAncestralImageDBDao db;
	
    /**
     * Collects the adapter's current photo urls in grid order and opens the pager at the tapped
     * index, which is read from the view's tag as an Integer.
     */
    private OnClickListener imageOnClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
            Intent intent = new Intent(getApplicationContext(),
                    ImagePagerActivity.class);
            ArrayList<String> imageList=new ArrayList<>();
            for(PhotoModel newModel:historyPhotoGridAdapter.getPhotoModels()) {
                imageList.add(newModel.getPhoto_url());
            }
            intent.putExtra("images", imageList);
            intent.putExtra("position", (Integer)v.getTag());
            startActivity(intent);
		}
	};
	
	/**
	 * Acts only while the adapter is in show (edit) mode, so checkbox changes outside edit mode
	 * leave the selection alone. The delete button is clickable exactly while at least one photo
	 * is selected.
	 */
	private OnCheckedChangeListener btnOnCheckedChangeListener = new OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(historyPhotoGridAdapter.isShow()){
				PhotoModel tagModel = (PhotoModel)buttonView.getTag();
				if(isChecked){
					dataMap.put(tagModel.getPhoto_id(), tagModel);
				}else{
					dataMap.remove(tagModel.getPhoto_id());
				}
				if(dataMap.size() > 0){
					deleteBtn.setClickable(true);
				}else{
					deleteBtn.setClickable(false);
				}
			}
		}
	};

	@Override
	@SuppressLint("UseSparseArrays")
	protected void onCreate(Bundle savedInstanceState) {
		MApplication.getInstance().addActivity(HistoryAncestralPhotoActivity.this);
		// isPermission is read ahead of super.onCreate; setListener reads it to decide whether the
		// more button appears.
		isPermission = getIntent().getBooleanExtra("2", false);
		super.onCreate(savedInstanceState);
		ancestral_hall_obid = getIntent().getStringExtra("0");
		ancestral_name = getIntent().getStringExtra("1");
		is_manager = getIntent().getIntExtra("3", 0);
		// The selection map, the path list and the DAO exist before init() issues the first
		// request, so its callbacks and the listeners find them.
		dataMap = new HashMap<String, PhotoModel>();
		hor_list = new ArrayList<String>();
		db = new UpAncestralImageDBDaoImp(this);
		init();
		initUpAncestralImageModelManager();
	}
	
	
	/**
	 * Each of the three upload managers is initialised with the same DAO.
	 */
	private void initUpAncestralImageModelManager(){
		UpAncestralImageModelManager.initUpImageModel(db);
		UpAncestralImageModelCompleteManager.initUpImageModel(db);
		UpAncestralImageModelFailureManager.initUpImageModel(db);
	}


	@Override
	public void setContentView() {
		setContentView(R.layout.history_photo_activity);
	}

	@Override
	public void findViewById() {
		setViewTitle("家族相册");
		pullToRefreshScrollView = (PullToRefreshScrollView)findViewById(R.id.pull_refresh_ScrollView);
		// BOTH lets the user pull down (reload) and pull up (next page).
		pullToRefreshScrollView.setMode(Mode.BOTH);
        myGridView = (MyGridView) findViewById(R.id.myGridView);
        relativeLayout1 = (RelativeLayout)findViewById(R.id.relativeLayout1);
        deleteBtn = (Button)findViewById(R.id.deleteBtn);
        // Stays unclickable until the checked listener records a selection.
        deleteBtn.setClickable(false);
	}

	@Override
	public void setListener() {
		if(isPermission){
			setRightBtn(R.drawable.more_button, new OnClickListener() {
				public void onClick(View view) {
					showPopWindow();
				}
			});
		}
		
		setLeftBtn(R.drawable.left_button, new OnClickListener() {
			public void onClick(View view) {
				finishActivity();
			}
		});
		
		pullToRefreshScrollView.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (photoModels != null) {
                    photoModels.clear();
                }
                // Dropping the adapter makes the next successful init() build a new one and set it
                // on the grid, instead of appending the fresh first page to the old items. The grid
                // lets its cleared rows go too, so none is tapped before the reply.
                if(historyPhotoGridAdapter!= null ){
                	historyPhotoGridAdapter=null;
                	myGridView.setAdapter(null);
                }
                photo_id = "-1";
                init();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            	// The cursor is kept, so the server returns the page after the last loaded photo
            	// id.
            	init();
            }
        });
		
		deleteBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				deletePhoto();
			}
		});
	}
	
	/**
	 * Posts a save request with a fixed photo url and toasts the text that fromJosn extracts from
	 * the reply.
	 */
	protected void upLoding() {
		try{
			postDataTask(getSetDataJSONObject("http://images.example/sample-photo"), new AjaxCallBack<String>(){
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					onBaseFailure(null);
				}

				@Override
				public void onSuccess(String t) {
					try{
						Toast.makeText(getApplicationContext(), fromJosn(t), Toast.LENGTH_SHORT).show();
					}catch(Exception e){
						e.printStackTrace();
					}
					super.onSuccess(t);
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Requests one page for the current cursor. On result 1 with photos, the first page builds the
	 * adapter, and later pages are appended to it. Example: a page ending with id "p20" sets
	 * photo_id to "p20" for the next pull-up.
	 */
	private void init() {
		try {
			postDataTask(getJSONObject(), new AjaxCallBack<String>(){
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					onBaseFailure(pullToRefreshScrollView);
				}

				@Override
				public void onSuccess(String t) {
					try{
						PhotoModelList photoModelList = (PhotoModelList)fromJosn(t, null, PhotoModelList.class);
						if(photoModelList.result == 1){
							// photoModels holds only the latest page. The adapter keeps the
							// accumulated list.
							photoModels = photoModelList.photo_info;
							if(photoModels !=null && photoModels.size() > 0){
								setViewTextGone();
							}
							// An empty photo_info with result 1 leaves the cursor untouched.
							if(photoModelList.photo_info.size() > 0){
								if(historyPhotoGridAdapter==null){
									historyPhotoGridAdapter = new HistoryPhotoGridAdapter(getApplicationContext(),photoModels,imageOnClickListener,btnOnCheckedChangeListener);									
									myGridView.setAdapter(historyPhotoGridAdapter);
								}else{
									for (PhotoModel newModel : photoModels) {
										historyPhotoGridAdapter.addItem(newModel);
									}
									historyPhotoGridAdapter.notifyDataSetChanged();
								}
								photo_id = photoModelList.photo_info.get(photoModelList.photo_info.size()-1).getPhoto_id();
							}
							// Ends the pull animation in both result branches, so the scroll view
							// can be pulled again.
							pullToRefreshScrollView.onRefreshComplete();
						}else{
							// A non-1 result shows empty-state text only when no page is held.
							// Users with permission see the create prompt.
							if(photoModels == null || photoModels.size() == 0){
								if(isPermission){
									setViewText(R.string.photo_create_no_content);
								}else{
									setViewText(R.string.no_content);
								}
							}
							pullToRefreshScrollView.onRefreshComplete();
						}
					}catch(Exception e){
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
		mJson.put("action", "appAncestralHall/queryAncestralHallAlbum");
		mJson.put("ancestral_hall_obid", ancestral_hall_obid);
		mJson.put("photo_id", photo_id);
		return mJson.toString();
	}
	
	public String getSetDataJSONObject(String photo_url) throws JSONException {
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appCemetery/saveHistoryAlbum");
		mJson.put("cemetery_id", ancestral_hall_obid);
		mJson.put("photo_url", photo_url);
		mJson.put("user_myid_session", MApplication.getInstance().getUser_2().user_id);
		mJson.put("user_account_session", MApplication.getInstance().getUser_2().user_account);
		return mJson.toString();
	}

	@Override
	protected boolean isTitleView() {
		return true;
	}
	
	/**
	 * The popup and its listeners are built on the first call and reused on later calls. Each call
	 * shows it below the status bar.
	 */
	private void showPopWindow() {
		if( popupWindow==null ){
			popupWindow = new SelectPopupWindow2(this,R.layout.add_photo_pop);
			View popRootView = popupWindow.getmMenuView();
			TextView edit_textView = (TextView)popRootView.findViewById(R.id.edit_textView);
			TextView uploading_textView = (TextView)popRootView.findViewById(R.id.uploading_textView);
			TextView uploading_map_textView = (TextView)popRootView.findViewById(R.id.uploading_map_textView);
			Button rightBtn = (Button)popRootView.findViewById(R.id.title_right_btn);
			rightBtn.setBackgroundResource(R.drawable.cancel_button);
			rightBtn.setVisibility(View.VISIBLE);
			rightBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
			edit_textView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					// Opens edit mode when is_manager is not 1; otherwise a toast reports that
					// there is no permission.
					if(is_manager != 1){
						editHistoryPhoto();						
					}else{
						Toast.makeText(getApplicationContext(), "暂无权限", Toast.LENGTH_LONG).show();
					}
				}
			});
			uploading_textView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent1 = new Intent(getApplicationContext(),PicfilterActivity.class);
					// Clearing first sends the picker an empty preselection under "dataList".
					hor_list.clear();
					intent1.putStringArrayListExtra("dataList", hor_list);
					SelectImageInfo selectImageInfo = new SelectImageInfo();
					selectImageInfo.setNum(MAX_NUMBER);
					selectImageInfo.setTitle_name("选择照片");
					selectImageInfo.setTitle_left_name("");
					selectImageInfo.setTitle_right_name("");
					selectImageInfo.setTitle_bg(R.color.picton_blue);
					selectImageInfo.setTitle_left_bg(R.drawable.left_button);
					selectImageInfo.setTitle_right_bg(0);
					selectImageInfo.setTitle_img_bg(R.color.picton_blue);
					selectImageInfo.setTitle_name_color(R.color.white);
					intent1.putExtra("select_image_info", selectImageInfo);
					// Request code 1 is matched in onActivityResult together with result code 1.
					startActivityForResult(intent1, 1);
					popupWindow.dismiss();
				}
			});
			
			uploading_map_textView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					// Opens the map screen without a request code, so this path triggers no
					// reload.
					jumpActivity(HistoryAncestralPhotoUpMapActivity.class);
				}
			});
		}
		popupWindow.showAtLocation(findViewById(R.id.title_l), Gravity.NO_GRAVITY , 0, getStatusBarHeight());
	}
	
	/**
	 * Puts the grid into selection mode and replaces the title buttons with a cancel action.
	 * Pull-down is switched off while selecting, because a reload would drop the adapter whose
	 * items the selection refers to.
	 */
	protected void editHistoryPhoto() {
		setViewTitle("选择照片");
		getLeftBtn().setVisibility(View.INVISIBLE);
		if(historyPhotoGridAdapter!=null){
			historyPhotoGridAdapter.setShow(true);
		}
		setRightBtn("取消", new OnClickListener() {
			public void onClick(View view) {
				cancelEditHistoryPhoto();
			}
		});
		relativeLayout1.setVisibility(View.VISIBLE);
		pullToRefreshScrollView.setMode(Mode.PULL_UP_TO_REFRESH);
		deleteBtn.setClickable(false);
		// Each edit session starts with no selection.
		dataMap.clear();
	}
	
	/**
	 * Leaves selection mode and restores the more button, the title, both pull directions and an
	 * empty selection.
	 */
	protected void cancelEditHistoryPhoto() {
		setViewTitle("历史相册");
		getLeftBtn().setVisibility(View.VISIBLE);
		getRightBtnTv().setVisibility(View.GONE);
		if(historyPhotoGridAdapter!=null){
			historyPhotoGridAdapter.setShow(false);
		}
		setRightBtn(R.drawable.more_button, new OnClickListener() {
			public void onClick(View view) {
				showPopWindow();
			}
		});
		relativeLayout1.setVisibility(View.GONE);
		pullToRefreshScrollView.setMode(Mode.BOTH);
		dataMap.clear();
	}
	
	
	/**
	 * Returns the ids of the selected photos. Their order follows HashMap iteration, which is not
	 * the checking order.
	 */
	protected List<String> map2List() {
		List<String> deleteData = new ArrayList<String>();
		for (PhotoModel v : dataMap.values()) {
			deleteData.add(v.getPhoto_id());
		}
		return deleteData;
	}
	
	/**
	 * Shows a progress dialog and posts the selected ids. On result "1" it removes the selected
	 * items from the grid before leaving edit mode; leaving edit mode clears dataMap, so reversing
	 * these steps would remove nothing.
	 */
	private void deletePhoto() {
		customProDialog.showProDialog("删除中...");
		try {
			postDataTask(deleteJSONObject(), new AjaxCallBack<String>(){
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					onBaseFailure(null);
				}

				@Override
				public void onSuccess(String t) {
					try{
						JSONObject jb = new JSONObject(fromJosn(t));
						// The result is compared as the string "1", so getString turns a numeric 1
						// into "1" as well.
						if(jb.getString("result").equals("1")){
							for (PhotoModel v : dataMap.values()) {
									historyPhotoGridAdapter.removeItem(v);
							}
							historyPhotoGridAdapter.notifyDataSetChanged();
							cancelEditHistoryPhoto();
							// The empty-state text checks photoModels, which is the latest loaded
							// page.
							if(photoModels == null || photoModels.size() == 0){
								setViewText(R.string.photo_create_no_content);
							}
						}else{
							// Any other result shows the server's msg, and the selection stays in
							// place for another try.
							Toast.makeText(getApplicationContext(), jb.getString("msg"), Toast.LENGTH_SHORT).show();
						}
						customProDialog.dismiss();
					}catch(Exception e){
						e.printStackTrace();
					}
					super.onSuccess(t);
				}
			});
		} catch (Exception e) {
		}
	}
	
	/**
	 * Builds the delete request, including the session's user id and account.
	 */
	public String deleteJSONObject() throws JSONException {
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appAncestralHall/deleteAncestralHallAlbum");
		mJson.put("ancestral_hall_obid", ancestral_hall_obid);
		// gson serialises the id list to a JSON array string, which is stored as a string value
		// inside the outer object.
		mJson.put("photo_ids", gson.toJson(map2List()));
		mJson.put("user_myid_session", MApplication.getInstance().getUser_2().user_id);
		mJson.put("user_account_session", MApplication.getInstance().getUser_2().user_account);
		return mJson.toString();
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// With request 1 and result 1, each returned path becomes an UpImageModel for this hall
		// and is queued through the manager and DAO. The upload service is then started, and the
		// map screen opens for request 2.
		if (requestCode == 1 && resultCode == 1) {
        	if(data != null){
        		 hor_list = data.getStringArrayListExtra("dataList");
        	//上传服务器
        	 for (String image_path : hor_list) {
        		 UpImageModel entity = new UpImageModel();
        		 entity.setCemetery_id_mongo(ancestral_hall_obid);
        		 entity.setImage_path(image_path);
        		 entity.setCemetery_name(ancestral_name);
        		 UpAncestralImageModelManager.addUpImageEntity(entity, db);
             }
            Toast.makeText(getApplicationContext(), "已添加入上传队列", Toast.LENGTH_SHORT).show();
            Intent i = new Intent(getApplicationContext(), UpAncestralImageService.class);
        	startService(i);  
        	startActivityForResult(2, HistoryAncestralPhotoUpMapActivity.class); 
			}
        } else if(requestCode == 2 && resultCode == 2){
        	if (photoModels != null) {
                photoModels.clear();
            }
            if(historyPhotoGridAdapter!= null ){
            	historyPhotoGridAdapter=null;
            	myGridView.setAdapter(null);
            }
            photo_id = "-1";
            init();
        }
		// super runs after both branches for every request code.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override  
	public void onResume() {  
	    super.onResume();  
	} 
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
