/*
 * Shows the graves linked to one ancestral hall and lets the user start or cancel a link for each
 * row. findViewById reads the hall id and calls sendData, which posts whatever getJSONObject
 * builds; getJSONObject picks either the list query or a cancel request from cemetery_state. The
 * row listener records the tapped row in selectedPosition and cuModel, then opens another screen
 * or asks for confirmation, and a confirmed dialog reruns sendData as a cancel. onSuccess and
 * onActivityResult write the new state into cuModel and refresh the adapter in place instead of
 * reloading the list.
 */
package com.eldero.qf.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.service.BindMusicService;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.adapter.Adapter_AssocaiteGrave_List;
import com.eldero.qf.ui.model.Model_AssociateGrave_List;
import com.eldero.qf.ui.model.Model_AssociateGrave_ListItem;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 祠堂关联墓园列表
 * @ClassName:Activity_HallManager_AssociateGrave
 *
 */

public class Activity_HallManager_AssociateGrave extends BaseFragmentActivity implements OnClickListener{
	private List<Model_AssociateGrave_ListItem> list;
	private ListView listView;
	private Adapter_AssocaiteGrave_List mAdapter;
	public BindMusicService musicService;
	/**
	 * Hall id received under the extra key "1"; it goes into both request types and is passed on
	 * to the screens opened from a row.
	 */
	private String strAncestral_hall_obid;
	public static int REQUESTCODE=0;
	/**
	 * Row index taken from the tapped view's tag; static, so every instance of this screen shares
	 * it, and onSuccess and onActivityResult read it back.
	 */
	private static int selectedPosition;
/**
 * Row item last tapped; the cancel request and both state updates act on this object, so a row
 * click must set it before either runs.
 */
private Model_AssociateGrave_ListItem 	cuModel;
/**
 * Starts at -1 so the first request is the list query; a row click copies that row's state here,
 * and a value of 1 or 2 turns the next request into a cancel. Only the row listener reassigns it.
 */
private  int cemetery_state=-1;
@Override
public void setContentView() {
	MApplication.getInstance().addActivity(this);
	setContentView(R.layout.activity_hallmanager_associategrave);	
}
	
@Override
public void findViewById() {
	Intent intent = getIntent();
	strAncestral_hall_obid=intent.getStringExtra("1");
	
	setViewTitle("关联墓园");
	setLeftBtn(R.drawable.left_button, this) ;
	
	listView=(ListView) findViewById(R.id.lv_hallmanager_associategrave);
		 
	// cemetery_state is still -1 at this point, so this first load is always the list query.
	sendData();
}
/**
 * 事件处理
 */
@Override
public void onClick(View v) {
	
	switch (v.getId())
	{
		
		case R.id.title_left_btn:				//返回
			finish();
			break;
		default:
			break;
	}
	
}

/**
 * 数据加载实现
 */
@Override
public String getJSONObject() throws JSONException
{
	
	JSONObject mJson=new JSONObject();
	if (cemetery_state==1||cemetery_state==2)
	{
		mJson.put("action", "appAncestralHall/cancelCemeteryRelation");
		mJson.put("ancestral_hall_obid_mongo", strAncestral_hall_obid);
		mJson.put("genealogy_obid", cuModel._id);
		// Sends the row's current state, 1 or 2, as the cancel flag.
		mJson.put("cancelflag",cuModel.be_cemetery_state);
		mJson.put("user_myid_session", MApplication.getInstance().getUser_2().user_id);
		mJson.put("user_account_session", MApplication.getInstance().getUser_2().user_account);
	}
	else
	{
		mJson.put("action", "appAncestralHall/queryRelationList");
		mJson.put("ancestral_hall_obid", strAncestral_hall_obid);
		mJson.put("flag", "1");
	
	}
			 
	return mJson.toString();
}

/**
 * 加载数据
 */
private void sendData()
{
	customProDialog.showProDialog("加载中...");

	try
	{
		postDataTask(getJSONObject(), new AjaxCallBack<String>()
		{
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg)
			{
			
			  super.onFailure(t, errorNo, strMsg);
				onBaseFailure(null);
			}

			@Override
			public void onSuccess(String t)
			{
				try
				{
					Model_AssociateGrave_List listModel = (Model_AssociateGrave_List) fromJosn(t, null, Model_AssociateGrave_List.class);
					if (listModel.result == 1)
					{
						
						// cemetery_state still holds the clicked row's value here, so a successful
						// cancel resets only that row to 0 and keeps the rest of the list.
						if (cemetery_state==1||cemetery_state==2) {
							if (mAdapter != null)
							{
								cuModel.be_cemetery_state=0;
								mAdapter.setItem(selectedPosition, cuModel);
								mAdapter.notifyDataSetChanged();
							}
						}
						
						else
						{
							// Any other state means this reply answers the list query, so the
							// adapter is rebuilt with the new list and the row listener.
							list = listModel.list;
										
							mAdapter = new Adapter_AssocaiteGrave_List(getApplicationContext(), list,onClickListener);
							listView.setAdapter(mAdapter);
						}
						
						
						
					}
					else
					{
						// A failed reply shows the empty message only when nothing is loaded yet;
						// an existing list stays on screen.
						if(list==null||list.size()==0)
						{
							setViewText(R.string.association_no_content);
						}
					}
				} 
				catch (Exception e)
				{
				customProDialog.dismiss();
					e.printStackTrace();
				}
				// Runs after the try/catch, so the progress dialog closes even when parsing
				// throws.
				super.onSuccess(t);
				customProDialog.dismiss();
			}

		});
	}
	catch (Exception e)
	{
		customProDialog.dismiss();
		e.printStackTrace();
	}
}

private View.OnClickListener onClickListener = new View.OnClickListener()
{
	@Override
	public void onClick(View v)
	{
		// The adapter tags each clickable view with its row position and, under flag_btn, with
		// which button it is; both tags are cast to Integer.
		selectedPosition=(Integer)v.getTag();
		cuModel = (Model_AssociateGrave_ListItem) mAdapter.getItem(selectedPosition);
		if (cuModel != null)
		{
			cemetery_state=cuModel.be_cemetery_state;
			// State 0 means no link yet and offers the two screens below; states 1 and 2 only
			// offer cancelling through the confirmation dialog.
			switch (cemetery_state)
			{
				case 0:
					switch ((Integer)v.getTag(R.id.flag_btn))
					{
						case 1:
							Intent intent = new Intent(getApplicationContext(),Activity_HallManager_AssociateGraveEdit.class);

							intent.putExtra("1", strAncestral_hall_obid);
							intent.putExtra("2", cuModel._id);
							// Both screens use the same request code, so onActivityResult tells
							// them apart only by resultCode.
							startActivityForResult(intent,REQUESTCODE);
							break;
						case 2:
							Intent intent1 = new Intent(getApplicationContext(),Activity_GraveBuild_Short.class);
							
							intent1.putExtra("ancestral_hall_obid", strAncestral_hall_obid);
							intent1.putExtra("genealogy_obid",cuModel._id);
							intent1.putExtra("flag", 1);
							startActivityForResult(intent1,REQUESTCODE);
							
							
							break;

						default:
							break;
					}
					break;
				case 1:
					showSureDelete("您确定取消申请吗?");
					break;
				case 2:
					showSureDelete("您确定取消关联吗?");
					break;

				default:
					break;
			}
		}
	}
};

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data)
{
	super.onActivityResult(requestCode, resultCode, data);
    // Result 1 marks the row as applied (state 1) and result 2 as linked (state 2), so the next
    // click on that row offers cancelling. Any other result code, such as RESULT_CANCELED from a
    // back press, changes nothing.
    if (requestCode==REQUESTCODE)
   {
	   if (resultCode==1)
	  {
		   if (mAdapter != null)
		{
			cuModel.be_cemetery_state=1;
			mAdapter.setItem(selectedPosition, cuModel);
			mAdapter.notifyDataSetChanged();
		}
	   }
	   else if(resultCode==2)
	   {
		   if (mAdapter != null)
			{
				cuModel.be_cemetery_state=2;
				mAdapter.setItem(selectedPosition, cuModel);
				mAdapter.notifyDataSetChanged();
			}
	   }
   }
}
private void showSureDelete(String content)
{
	customDialog.showDialog("提示", content, "是", "否", true);
	customDialog.getSureBtn().setOnClickListener(new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			customDialog.cancel();
		 // cemetery_state was set by the row click that opened this dialog, so this call sends the
		 // cancel request for cuModel.
		 sendData();
		}
	});
	customDialog.getCancelBtn().setOnClickListener(new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			customDialog.cancel();
		}
	});
}
	@Override
	protected boolean isTitleView()
	{
		return true;
	}
	@Override
	public void setListener() {
		
	}
	

}
