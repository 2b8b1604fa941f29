/*
 * Shows the signed-in user's coin consumption records in a pull-to-refresh list that can switch
 * between recent and historical records. Every load goes through getFbManager, which posts the
 * request built by getJSONObject and appends the returned page to mUserManagerList. Paging uses a
 * cursor: currentBuyTime starts at "-1", and after each successful page it becomes the buy_time of
 * the last record, so the next pull-up asks for the records that follow. Pulling down or switching
 * mode calls dataInit first, so the list, the adapter and the cursor restart together.
 */
package com.eldero.qf.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.adapter.Adapter_Fb_Manager;
import com.eldero.qf.ui.model.UserFbManager;
import com.eldero.qf.ui.model.UserFbManagerInfo;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 福币管理
 *
 */
public class UserFbManagerActivity extends BaseFragmentActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {


    private RelativeLayout mManagerRecord;
    private TextView mRecordText;
    private PullToRefreshListView mPullRefreshListView;
    private List<UserFbManager> mUserManagerList = new ArrayList<UserFbManager>();
    private Adapter_Fb_Manager mManagerAdapter;
    private ListView mListView;
    /**
     * Paging cursor sent as buy_time. It must stay parseable as a long, because getJSONObject
     * converts it with Long.valueOf.
     */
    private String currentBuyTime = "-1"; //最后一条数据
    private final String NEAR = "0";//标识-近期记录
    private final String HISTORY = "1";//历史记录
    /**
     * Chooses which action getJSONObject sends. Any value other than NEAR gets the history action.
     */
    private String recordStatue = NEAR;


    @Override
    public void setContentView() {
        setContentView(R.layout.user_fb_manage_activity);
        MApplication.getInstance().addActivity(this);
    }

    @Override
    public void findViewById() {
        setViewTitle("福币管理");
        setLeftBtn(R.drawable.left_button, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        mManagerRecord = (RelativeLayout) findViewById(R.id.layout_manager_record);
        mRecordText = (TextView) findViewById(R.id.tv_manager_record);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.refreshListView);
        mListView = mPullRefreshListView.getRefreshableView();
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListView.setOnRefreshListener(this);
        getFbManager();
    }

    @Override
    public void setListener() {
        mManagerRecord.setOnClickListener(this);
    }

    @Override
    public String getJSONObject() throws JSONException {
        JSONObject mJson = new JSONObject();
        if (recordStatue.equals(NEAR)) {
            mJson.put("action", "appUsers/queryConsumptionList");
        } else {
            mJson.put("action", "appUsers/queryOldConsumptionList");
        }
        mJson.put("user_id", Integer.valueOf(MApplication.getInstance().getUser_2().user_id));
        // The user id and the cursor go out as numbers, so both strings must parse. For example,
        // the initial "-1" is sent as buy_time -1.
        mJson.put("buy_time", Long.valueOf(currentBuyTime));
        return mJson.toString();
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_manager_record:
                // Flips the mode and sets the label to the other mode's name, so the label always
                // offers the mode that the next tap switches to. Resetting before the reload keeps
                // pages of the two modes out of one list.
                if (recordStatue.equals(NEAR)) {
                    recordStatue = HISTORY;
                    mRecordText.setText("近期记录");
                } else {
                    recordStatue = NEAR;
                    mRecordText.setText("历史记录");
                }
                dataInit();
                getFbManager();
                break;

            default:
                break;
        }
    }

    private void getFbManager() {
        customProDialog.showProDialog("加载中...");
        try {
            postDataTask(getJSONObject(), new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    try {
                        System.out.println("===福币管理==" + fromJosn(t));
                        UserFbManagerInfo entity = (UserFbManagerInfo) fromJosn(t, null, UserFbManagerInfo.class);
                        if (entity != null) {
                            // Result 0 shows the server's msg and leaves the list and cursor
                            // unchanged. Result 1 appends the page, and any other value is
                            // ignored. Parse exceptions are swallowed, so a bad response just ends
                            // the refresh.
                            switch (entity.result) {
                                case 0:
                                    Toast.makeText(UserFbManagerActivity.this, entity.msg, Toast.LENGTH_SHORT).show();
                                    break;
                                case 1:
                                    mUserManagerList.addAll(entity.getList());
                                    // The adapter is built on the first page after a reset,
                                    // because dataInit nulls it. Later pages only notify it, since
                                    // it wraps the same mUserManagerList.
                                    if (mManagerAdapter == null) {
                                        mManagerAdapter = new Adapter_Fb_Manager(UserFbManagerActivity.this, mUserManagerList);
                                        mListView.setAdapter(mManagerAdapter);
                                    } else {
                                        mManagerAdapter.notifyDataSetChanged();
                                    }

                                    // If nothing has been loaded yet, get(-1) throws here and the
                                    // catch leaves the cursor as it was. If earlier pages exist
                                    // and this one is empty, the cursor stays on the same record.
                                    currentBuyTime = mUserManagerList.get(mUserManagerList.size() - 1).getBuy_time();
                                    break;
                            }
                        }
                    } catch (Exception e) {

                    }

                    // Runs after the try, so the dialog closes and the pull indicator stops
                    // whether or not parsing succeeded.
                    customProDialog.dismiss();
                    mPullRefreshListView.onRefreshComplete();
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    onBaseFailure(mPullRefreshListView);
                    customProDialog.dismiss();
                    mPullRefreshListView.onRefreshComplete();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            customProDialog.dismiss();
            mPullRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        dataInit();
        getFbManager();

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Reuses the current cursor to fetch the page after the last loaded record.
        getFbManager();
    }

    private void dataInit() {
        currentBuyTime = "-1";
        // The list is cleared only when an adapter exists, because the list stays empty until a
        // page has built one. Nulling the adapter makes the next successful load create a fresh
        // one.
        if (mManagerAdapter != null) {
            mUserManagerList.clear();
            mManagerAdapter.notifyDataSetChanged();
        }
        mManagerAdapter = null;
    }
}
