/*
 * Shows one cemetery's history album as a pull-to-refresh photo grid and lets users with
 * permission delete, upload or map-upload photos. Each query sends a photo_id cursor: "-1" fetches
 * the first page, and after every non-empty page the cursor moves to that page's last photo, so
 * pulling up appends the next page. A pull-down, or a return from HistoryPhotoUpMapActivity with
 * result 2, drops the adapter and resets the cursor to reload from scratch. Edit mode collects
 * checked photos in dataMap, and a successful delete request removes them from the grid. Picked
 * images are written to the upload queue through the same DAO the upload managers were initialised
 * with.
 */
package com.eldero.qf.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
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
import com.eldero.qf.db.UpImageDBDao;
import com.eldero.qf.db.UpImageDBDaoImp;
import com.eldero.qf.service.UpImageService;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.adapter.HistoryPhotoGridAdapter;
import com.eldero.qf.ui.custom.MyGridView;
import com.eldero.qf.ui.custom.SelectPopupWindow2;
import com.eldero.qf.ui.manager.UpImageModelCompleteManager;
import com.eldero.qf.ui.manager.UpImageModelFailureManager;
import com.eldero.qf.ui.manager.UpImageModelManager;
import com.eldero.qf.ui.model.PhotoModel;
import com.eldero.qf.ui.model.PhotoModelList;
import com.eldero.qf.ui.model.UpImageModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryPhotoActivity extends BaseFragmentActivity {
    /** Maximum number of photos that can be selected at once */
    public static final int MAX_NUMBER = 9;

    /**
     * Read from the intent extra after super.onCreate and sent with every query, save and delete
     * request.
     */
    private String _id;// 墓地ID

    /**
     * Paging cursor: "-1" asks for the first page, otherwise the id of the last photo already
     * shown.
     */
    private String photo_id ="-1";

    private PullToRefreshScrollView pullToRefreshScrollView;

    private MyGridView myGridView;

    private List<PhotoModel> photoModels;

    private HistoryPhotoGridAdapter historyPhotoGridAdapter;

    private SelectPopupWindow2 popupWindow;

    private RelativeLayout relativeLayout1;

    private Button deleteBtn;

    /**
     * Photos checked in edit mode, keyed by photo id, so checking the same photo twice keeps a
     * single entry.
     */
    private HashMap<String, PhotoModel> dataMap;

    /**
     * True only when the "2" extra is true; it gates the more button and picks which empty-album
     * message is shown.
     */
    private boolean isPermission;

    @SuppressLint("UseSparseArrays")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // isPermission is read before super.onCreate, so it is already set if the base class wires
        // the listeners during that call.
        MApplication.getInstance().addActivity(this);
        isPermission = getIntent().getBooleanExtra("2", false);
        super.onCreate(savedInstanceState);
        _id = getIntent().getStringExtra(GraveyardManageActiviry.KEY_GRAVEYARDMANAGEACTIVIRY);
        cemetery_name = getIntent().getStringExtra("0");
        dataMap = new HashMap<String, PhotoModel>();
        hor_list = new ArrayList<String>();
        // The DAO has to exist before init and initUpImageModelManager run, since both the upload
        // managers and onActivityResult use it.
        db = new UpImageDBDaoImp(HistoryPhotoActivity.this);
        init();
        initUpImageModelManager();
    }
    
    /**
     * All three upload managers are initialised from the same DAO, so the queued, completed and
     * failed lists share one store.
     */
    private void initUpImageModelManager(){
        UpImageModelManager.initUpImageModel(db);
        UpImageModelCompleteManager.initUpImageModel(db);
        UpImageModelFailureManager.initUpImageModel(db);
    }
    
    @Override
    public void setContentView() {
        setContentView(R.layout.history_photo_activity);
    }

    @Override
    public void findViewById() {
        setViewTitle("历史相册");
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_ScrollView);
        // BOTH lets a pull-down reload from the first page and a pull-up load the next page; edit
        // mode narrows this to pull-up only.
        pullToRefreshScrollView.setMode(Mode.BOTH);
        myGridView = (MyGridView) findViewById(R.id.myGridView);
        relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
        deleteBtn = (Button) findViewById(R.id.deleteBtn);
        // Stays unclickable until at least one photo is checked in edit mode.
        deleteBtn.setClickable(false);
    }

    @Override
    public void setListener() {
        // Without permission no more button is set, so the popup with edit and upload actions
        // cannot be opened.
        if (isPermission) {
            setRightBtn(R.drawable.more_button, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopWindow();

                }
            });
        }
        setLeftBtn(R.drawable.left_button, new OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        pullToRefreshScrollView.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (photoModels != null) {
                    photoModels.clear();
                }
                if (historyPhotoGridAdapter != null) {
                    historyPhotoGridAdapter = null;
                    myGridView.setAdapter(null);
                }
                // Resetting the cursor to "-1" makes the next query start from the first page;
                // init then builds a fresh adapter because the old one was dropped above, with
                // the grid, so no cleared row is tapped before the reply.
                photo_id = "-1";
                init();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Keeps the current cursor and adapter, so the reply is appended below the photos
                // already shown.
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
     * Posts a saveHistoryAlbum request for a fixed photo URL and shows the parsed server reply as
     * a toast; on failure no refresh view is passed to onBaseFailure.
     */
    protected void upLoding() {
        try {
            postDataTask(getSetDataJSONObject("http://images.example/sample-photo"), new AjaxCallBack<String>() {
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    onBaseFailure(null);
                }

                @Override
                public void onSuccess(String t) {
                    try {
                        Toast.makeText(getApplicationContext(), fromJosn(t), Toast.LENGTH_SHORT).show();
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
     * Posts a queryHistoryAlbum request built from the current cursor; the reply either creates
     * the adapter or appends to it, and the pull-to-refresh spinner is stopped in both result
     * branches.
     */
    private void init() {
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
                        PhotoModelList photoModelList = (PhotoModelList) fromJosn(t, null, PhotoModelList.class);
                        if (photoModelList.result == 1) {
                            // Replaced by each page, so it holds only the latest reply, while the
                            // adapter accumulates every page shown.
                            photoModels = photoModelList.photo_info;
                            if (photoModels != null && photoModels.size() > 0) {
                                setViewTextGone();
                            }
                            // An empty page with result 1 leaves the cursor unchanged.
                            if (photoModelList.photo_info.size() > 0) {
                                // A null adapter means a first load or a reset, so a new adapter
                                // is bound; otherwise each new photo is added and the grid is
                                // refreshed once.
                                if (historyPhotoGridAdapter == null) {
                                    historyPhotoGridAdapter = new HistoryPhotoGridAdapter(getApplicationContext(), photoModels, imageOnClickListener, btnOnCheckedChangeListener);
                                    myGridView.setAdapter(historyPhotoGridAdapter);
                                } else {
                                    for (PhotoModel newModel : photoModels) {
                                        historyPhotoGridAdapter.addItem(newModel);
                                    }
                                    historyPhotoGridAdapter.notifyDataSetChanged();
                                }
                                // For example, a page ending with photo "p22" sets the cursor to
                                // "p22", and the next pull-up asks for photos after it.
                                photo_id = photoModelList.photo_info.get(photoModelList.photo_info.size() - 1).getPhoto_id();
                            }
                            pullToRefreshScrollView.onRefreshComplete();
                        } else {
                            // The empty-album text is shown only if nothing is loaded yet; a
                            // failed later page leaves the photos already shown untouched.
                            if (photoModels == null || photoModels.size() == 0) {
                                if (isPermission) {
                                    setViewText(R.string.photo_create_no_content);
                                } else {
                                    setViewText(R.string.no_content);
                                }
                            }
                            pullToRefreshScrollView.onRefreshComplete();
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
        mJson.put("action", "appCemetery/queryHistoryAlbum");
        mJson.put("cemetery_id",_id);
        mJson.put("photo_id",photo_id);
        return mJson.toString();
    }

    /**
     * Adds the current user's id and account from the application's stored user as session fields.
     */
    public String getSetDataJSONObject(String photo_url) throws JSONException {
        JSONObject mJson = new JSONObject();
        mJson.put("action", "appCemetery/saveHistoryAlbum");
        mJson.put("cemetery_id",_id);
        mJson.put("photo_url",photo_url);
        mJson.put("user_myid_session", MApplication.getInstance().getUser_2().user_id);
        mJson.put("user_account_session", MApplication.getInstance().getUser_2().user_account);
        return mJson.toString();
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

    /**
     * Builds the popup and its listeners once on first use, then only shows it on each later call.
     */
    private void showPopWindow() {
        if (popupWindow == null) {
            // 实例化SelectPopupWindow2
            popupWindow = new SelectPopupWindow2(this, R.layout.add_photo_pop);
            View popRootView = popupWindow.getmMenuView();
            TextView edit_textView = (TextView) popRootView.findViewById(R.id.edit_textView);
            TextView uploading_textView = (TextView) popRootView.findViewById(R.id.uploading_textView);
            TextView uploading_map_textView = (TextView) popRootView.findViewById(R.id.uploading_map_textView);
            Button rightBtn = (Button) popRootView.findViewById(R.id.title_right_btn);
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
                    editHistoryPhoto();
                }
            });
            uploading_textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // hor_list is cleared so the picker starts with no preselected images; request
                    // code 1 is what onActivityResult checks.
                    Intent intent1 = new Intent(getApplicationContext(), PicfilterActivity.class);
                    hor_list.clear();
                    intent1.putStringArrayListExtra("dataList", hor_list);
                    SelectImageInfo selectImageInfo = new SelectImageInfo();
                    selectImageInfo.setNum(MAX_NUMBER);// 选择照片最大张数
                    selectImageInfo.setTitle_name("选择照片");
                    selectImageInfo.setTitle_left_name("");
                    selectImageInfo.setTitle_right_name("");
                    selectImageInfo.setTitle_bg(R.color.picton_blue);
                    selectImageInfo.setTitle_left_bg(R.drawable.left_button);
                    selectImageInfo.setTitle_right_bg(0);
                    selectImageInfo.setTitle_img_bg(R.color.picton_blue);
                    selectImageInfo.setTitle_name_color(R.color.white);
                    intent1.putExtra("select_image_info", selectImageInfo);
                    startActivityForResult(intent1, 1);
                    popupWindow.dismiss();
                }
            });
            uploading_map_textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    jumpActivity(HistoryPhotoUpMapActivity.class);
                }
            });
        }
        // 显示窗口
        popupWindow.showAtLocation(findViewById(R.id.title_l), 0, 0, getStatusBarHeight());
    }

    // item imageview点击事件
    private OnClickListener imageOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getApplicationContext(), ImagePagerActivity.class);
            ArrayList<String> imageList = new ArrayList<String>();
            for (PhotoModel newModel : historyPhotoGridAdapter.getPhotoModels()) {
                imageList.add(newModel.getPhoto_url());
            }
            intent.putExtra("images", imageList);
            intent.putExtra("position", (Integer) v.getTag());
            startActivity(intent);
        }
    };

    /**
     * Enters multi-select: hides the back button, shows the check boxes and delete bar, and turns
     * the right button into cancel. The mode becomes pull-up only, so a pull-down cannot drop the
     * adapter mid-selection, and any previous selection is cleared.
     */
    protected void editHistoryPhoto() {
        setViewTitle("选择照片");
        getLeftBtn().setVisibility(View.INVISIBLE);
        if (historyPhotoGridAdapter != null) {
            historyPhotoGridAdapter.setShow(true);
        }
        setRightBtn("取消", new OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelEditHistoryPhoto();
            }
        });
        relativeLayout1.setVisibility(View.VISIBLE);
        pullToRefreshScrollView.setMode(Mode.PULL_UP_TO_REFRESH);
        deleteBtn.setClickable(false);
        dataMap.clear();
    }

    /**
     * Undoes editHistoryPhoto: restores title, back and more buttons, hides check boxes and the
     * delete bar, re-enables both pull directions and empties the selection.
     */
    protected void cancelEditHistoryPhoto() {
        setViewTitle("历史相册");
        getLeftBtn().setVisibility(View.VISIBLE);
        getRightBtnTv().setVisibility(View.GONE);
        if (historyPhotoGridAdapter != null) {
            historyPhotoGridAdapter.setShow(false);
        }
        setRightBtn(R.drawable.more_button, new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindow();
            }
        });
        relativeLayout1.setVisibility(View.GONE);
        pullToRefreshScrollView.setMode(Mode.BOTH);
        dataMap.clear();
    }

    /**
     * GridView 多选事件
     */
    private OnCheckedChangeListener btnOnCheckedChangeListener = new OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (historyPhotoGridAdapter.isShow()) {
                PhotoModel tagModel = (PhotoModel) buttonView.getTag();
                if (isChecked) {
                    dataMap.put(tagModel.getPhoto_id(), tagModel);
                } else {
                    dataMap.remove(tagModel.getPhoto_id());
                }
                if (dataMap.size() > 0) {
                    deleteBtn.setClickable(true);
                } else {
                    // The delete button is clickable exactly while at least one photo is selected.
                    deleteBtn.setClickable(false);
                }
                System.out.println("dataMap=" + dataMap.toString());
            }
        }
    };

    /**
     * Order follows HashMap iteration, not the order the photos were checked.
     */
    protected List<String> map2List() {
        List<String> deleteData = new ArrayList<String>();
        for (PhotoModel v : dataMap.values()) {
            deleteData.add(v.getPhoto_id());
        }
        return deleteData;
    }

    /**
     * Sends the selected ids for deletion behind a progress dialog; the dialog is dismissed on
     * either server result unless parsing throws.
     */
    private void deletePhoto() {
        customProDialog.showProDialog("删除中...");
        try {
            postDataTask(deleteJSONObject(), new AjaxCallBack<String>() {
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    onBaseFailure(null);
                }

                @Override
                public void onSuccess(String t) {
                    try {
                        JSONObject jb = new JSONObject(fromJosn(t));
                        if (jb.getString("result").equals("1")) {
                            // Must run before cancelEditHistoryPhoto, which clears dataMap;
                            // reversed, nothing would be removed from the grid.
                            for (PhotoModel v : dataMap.values()) {
                                historyPhotoGridAdapter.removeItem(v);
                            }
                            historyPhotoGridAdapter.notifyDataSetChanged();
                            cancelEditHistoryPhoto();
                            if (photoModels == null || photoModels.size() == 0) {
                                setViewText(R.string.photo_create_no_content);
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), jb.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                        customProDialog.dismiss();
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

    public String deleteJSONObject() throws JSONException {
        JSONObject mJson = new JSONObject();
        mJson.put("action", "appCemetery/deleteHistoryAlbum");
        mJson.put("cemetery_id",_id);
        // The id list is serialised by gson into a JSON array string, e.g. ["a","b"], and stored
        // as one string field.
        mJson.put("photo_ids", gson.toJson(map2List()));
        mJson.put("user_myid_session", MApplication.getInstance().getUser_2().user_id);
        mJson.put("user_account_session", MApplication.getInstance().getUser_2().user_account);
        return mJson.toString();
    }

    /** 上传队列 */
    private UpImageDBDao db;
    /**
     * Image paths passed to the picker and read back from its result.
     */
    private ArrayList<String> hor_list;
    private String cemetery_name;
    
    /**
     * Request 1 with result 1 queues each picked path in the upload database, starts
     * UpImageService and then opens the map screen with request 2. Request 2 with result 2 reloads
     * the album from the first page, the same way a pull-down does.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == 1) {// 上传图片
            if (data != null) {
                hor_list = data.getStringArrayListExtra("dataList");
                for (String image_path : hor_list) {
                    UpImageModel entity = new UpImageModel();
                    entity.setCemetery_id_mongo(_id);
                    entity.setImage_path(image_path);
                    entity.setCemetery_name(cemetery_name);
                    UpImageModelManager.addUpImageEntity(entity,db);
                }
                Toast.makeText(getApplicationContext(), "已添加入上传队列", Toast.LENGTH_SHORT).show();
                Intent i = new Intent(getApplicationContext(), UpImageService.class);
                startService(i);
                startActivityForResult(2, HistoryPhotoUpMapActivity.class);
            }
        } else if (requestCode == 2 && resultCode == 2) {// 更新数据
            if (photoModels != null) {
                photoModels.clear();
            }
            if (historyPhotoGridAdapter != null) {
                historyPhotoGridAdapter = null;
                myGridView.setAdapter(null);
            }
            photo_id = "-1";
            init();
        }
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
