/*
 * Lets the user look up a cemetery by its number and then apply to link it to an ancestral hall
 * entry. The check button stores the typed number, clears the previous match and sends a lookup; a
 * match is kept in entity1 and shown by bind. The sure button sends an application built from the
 * two ids passed in as extras "1" and "2", the stored number and fields of entity1, so it depends
 * on an earlier successful lookup. flag_send records which button fired, so getJSONObject builds
 * the right request and onSuccess handles the reply to match. A successful application returns
 * result 1 to the caller and closes the screen.
 */
package com.eldero.qf.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.model.Model_AssociateGrave_Check;
import com.eldero.qf.ui.model.Model_AssociateGrave_CheckEntity;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 祠堂关联墓园
 * @ClassName:Activity_HallManager_AssociateGraveEdit
 *
 */

public class Activity_HallManager_AssociateGraveEdit extends BaseFragmentActivity implements OnClickListener{

	/**
	 * Number captured when check is pressed; the application reuses it, so edits made to the field
	 * after the lookup are not sent.
	 */
	private String strGraveNum; 
	private FinalBitmap fb;
	/**
	 * Cemetery from the last lookup; null until one succeeds, and reset to null at the start of
	 * each new check.
	 */
	private Model_AssociateGrave_Check entity1;
	private TextView tvCheckBtn;
	private TextView tvName,tvBuild,tvDeadPlace,tvBirth,tvDeadDate;
	private LinearLayout llShow;
	private EditText edtGraveNum;
	private ImageView imgGrave;
	private String strAncestral_hall_obid_mongo;
	private String strGenealogy_obid_mongo;
	
	
@Override
public void setContentView() {
	MApplication.getInstance().addActivity(this);
	setContentView(R.layout.activity_hallmanager_associategraveedit);	
}
	
@Override
public void findViewById() {
	Intent intent =getIntent();
	strAncestral_hall_obid_mongo=intent.getStringExtra("1");
	strGenealogy_obid_mongo=intent.getStringExtra("2");
	// Image loader that bind uses to fill imgGrave from entity1.cemetery_img.
	fb = FinalBitmap.create(this);
	setViewTitle("关联墓园");
	setLeftBtn(R.drawable.left_button, this) ;
	llShow=(LinearLayout) findViewById(R.id.ll_hall_assocaitegrave_layout);
	edtGraveNum=(EditText) findViewById(R.id.edt_hall_assocaitegrave_num);
	TextView tvCheckBtn=(TextView) findViewById(R.id.check_associate);
	TextView tvCancel=(TextView) findViewById(R.id.tv_hall_assocaitegrave_cancel);
	TextView tvSure=(TextView) findViewById(R.id.tv_hall_assocaitegrave_sure);
	tvCheckBtn.setOnClickListener(this);
	tvCancel.setOnClickListener(this);
	tvSure.setOnClickListener(this);
	imgGrave=(ImageView) findViewById(R.id.img_hall_assocaitegrave_img);
	tvName=(TextView) findViewById(R.id.tv_hall_assocaitegrave_name);
	tvBuild=(TextView) findViewById(R.id.tv_hall_assocaitegrave_build);
	tvDeadPlace=(TextView) findViewById(R.id.tv_hall_assocaitegrave_deadplace);
	tvBirth=(TextView) findViewById(R.id.tv_hall_assocaitegrave_birth);
	tvDeadDate=(TextView) findViewById(R.id.tv_hall_assocaitegrave_deaddate);
	
	
}
/**
 * 事件处理
 */
@Override
public void onClick(View v) {
	
	switch (v.getId())
	{
		case R.id.check_associate:
			// Set before send so that getJSONObject and the reply handler both treat this request
			// as a lookup.
			flag_send=1;
			strGraveNum=edtGraveNum.getText().toString().trim();
			// Clearing the old match and hiding its panel first stops a failed or empty lookup
			// from leaving the previous cemetery on screen or in the next application.
			entity1=null;
			llShow.setVisibility(View.INVISIBLE);
			send();
			
			break;
		case R.id.tv_hall_assocaitegrave_cancel:
			// Clears the input and hides the panel only; entity1 and strGraveNum keep their last
			// values.
			edtGraveNum.setText("");
			llShow.setVisibility(View.INVISIBLE);
			break;
		case R.id.tv_hall_assocaitegrave_sure:
			// Applies with the data of the last lookup; strGraveNum is not read from the field
			// again here.
			flag_send=2;
			send();
			break;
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
private int flag_send;
@Override
public String getJSONObject() throws JSONException
{
	
	JSONObject mJson=new JSONObject();
          if (flag_send==1)
		{
			mJson.put("action", "appAncestralHall/queryCemeteryById");
			mJson.put("cemetery_number", strGraveNum);
			
		}
          else if (flag_send==2)
		{
        	  mJson.put("action", "appAncestralHall/saveAncestralHallRelationApply");
        	  mJson.put("ancestral_hall_obid_mongo", strAncestral_hall_obid_mongo);
        	  mJson.put("genealogy_obid_mongo",strGenealogy_obid_mongo);
        	  mJson.put("cemetery_number", strGraveNum);
        	  // Reads entity1 directly, so without a successful lookup this line throws, send's
        	  // outer catch only closes the progress dialog, and nothing is posted.
        	  mJson.put("cemetery_obid_mongo", entity1._id);
        	  mJson.put("cemetery_myid", entity1.cemetery_id);
        	  mJson.put("apply_type", 1);
        	  mJson.put("apply_info", "");
        	  mJson.put("builder_id", entity1.builder_id);
        		mJson.put("user_myid_session", MApplication.getInstance().getUser_2().user_id);
        		mJson.put("user_account_session", MApplication.getInstance().getUser_2().user_account);
			
		}
         
			 
	return mJson.toString();
}


/**
 * 加载数据
 */
private void send()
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
					Model_AssociateGrave_CheckEntity entity=(Model_AssociateGrave_CheckEntity) fromJosn(t, null, Model_AssociateGrave_CheckEntity.class);
					if (entity!=null)
					{
						// Result 0 shows the server message whichever request was sent; result 1
						// is handled by flag_send; other values are ignored.
						switch (entity.result)
						{
							case 0:
								Toast.makeText(Activity_HallManager_AssociateGraveEdit.this, entity.msg, Toast.LENGTH_SHORT).show();
								break;
							case 1:
						           if (flag_send==1)
								  {
									   // A lookup that returns no map leaves the panel hidden and
									   // entity1 empty.
									   entity1=entity.map;
									   if (entity1!=null)
									   {
										  
										   bind();
									   }
								  }
								else if (flag_send==2)
							      {
									// The list screen reads result code 1 and marks the row as
									// applied (state 1).
									setResult(1);
									finishActivity();
							      }
								break;

							default:
								break;
						}
						
					}
					
				} 
				catch (Exception e)
				{
				customProDialog.dismiss();
					e.printStackTrace();
				}
				// Runs after the try/catch, so the progress dialog closes even when handling the
				// reply throws.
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
private void bind()
{
	// Shows the panel that check and cancel hide, then fills it from entity1.
	llShow.setVisibility(View.VISIBLE);
	fb.display(imgGrave, entity1.cemetery_img);
	tvName.setText(entity1.cemetery_name);
	tvBuild.setText("建园：  "+entity1.cemetery_nick_name);
	tvDeadPlace.setText("墓地：  "+entity1.cemetery_city);
	tvBirth.setText("生辰："+"  "+entity1.deceased_birthday);
	tvDeadDate.setText("卒于："+"  "+entity1.deceased_die_time);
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
