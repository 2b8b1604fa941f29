/*
 * Lets the user pick one Buddha from a server-supplied grid and pay to enshrine it. On creation it
 * posts a list query and fills the grid adapter from the reply, and tapping a cell stores that
 * item in cuBuddaModel and marks it in the adapter. The confirm button shows the price for
 * confirmation and hands payment to PayFbUtil. Only its to_pay callback posts the save request,
 * whose success updates the shared user's balance, adds the record through Fragment_Worship_Mine,
 * opens a web page for it and closes this screen.
 */
package com.eldero.qf.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.adapter.Adapter_Buddha_Select;
import com.eldero.qf.ui.custom.MyGridView;
import com.eldero.qf.ui.fragment.Fragment_Worship_Mine;
import com.eldero.qf.ui.model.BuddaModel;
import com.eldero.qf.ui.model.BuddaModelList;
import com.eldero.qf.ui.model.WorshipModel;
import com.eldero.qf.util.PayFbUtil;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Worship_Select_Buddha extends BaseFragmentActivity {
	
	private MyGridView myGridView;
    private Adapter_Buddha_Select buddhaSelectAdapter;
    /**
     * Set only by a grid tap and null until then, which sure1 checks before any payment step;
     * payData and setDataJSONObject1 read it unchecked, so they rely on being reached through
     * sure1.
     */
    private BuddaModel cuBuddaModel ;	//当前选择佛祖
    private PayFbUtil payFbUtil;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MApplication.getInstance().addActivity(this);
		payFbUtil = new PayFbUtil(this);
		// The reply handler writes to myGridView, so the grid must be assigned before the reply
		// arrives.
		init();
	}
	
	private void init() {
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
                        BuddaModelList buddaModelList = (BuddaModelList) fromJosn(t, null, BuddaModelList.class);
                        // A result of 1 is success; any other value leaves the grid empty and
                        // shows the server's msg.
                        if (buddaModelList.result == 1) {
                            buddhaSelectAdapter = new Adapter_Buddha_Select(getApplicationContext(), buddaModelList.getList() , 1);
                            myGridView.setAdapter(buddhaSelectAdapter);
                        } else {
                            Toast.makeText(getApplicationContext(), buddaModelList.msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                    	// A reply that fails to parse is only printed, so the grid simply stays
                    	// empty.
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
	public void setContentView() {
		setContentView(R.layout.select_wishing_tree_activity);
	}

	@Override
	public void findViewById() {
		setViewTitle("佛祖列表");
		myGridView = (MyGridView) findViewById(R.id.myGridView);
	}

	@Override
	public void setListener() {
		setLeftBtn(R.drawable.left_button, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		
		setRightBtn("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sure1();
			}
		});
		
		myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions map straight to adapter items, so taps need the adapter set by a
				// successful list reply.
				cuBuddaModel = (BuddaModel) buddhaSelectAdapter.getItem(position);
				// The adapter marks the chosen fo_id; tapping another cell replaces both the
				// stored model and the mark.
				buddhaSelectAdapter.setStateIsOk(cuBuddaModel.getFo_id());
			}
		
		});
	}

	protected void sure1() {
		//判断用户是否选中了佛祖
		if(cuBuddaModel == null){
			Toast.makeText(getApplicationContext(), "请选择佛祖", Toast.LENGTH_SHORT).show();
		}else {	//提示用户是否确定供奉此佛祖
			// Example: an fo_price of 30 puts 30 into the prompt's cost sentence.
			customDialog.showDialog("提示", "供奉需要"+cuBuddaModel.getFo_price()+"福币，你确定要供奉此佛么？",
					"确定", "取消", true);
				// setOnClickListener replaces the previous listener, so repeated taps on the
				// confirm button do not stack handlers on the shared dialog.
				customDialog.getSureBtn().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Payment starts before the dialog closes, but nothing reaches the server
						// until PayFbUtil calls to_pay.
						payData();
						customDialog.dismiss();
					}
				});
				customDialog.getCancelBtn().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						customDialog.dismiss();
					}
				});
		}
	}
	
	protected void payData(){
		// Title, a description with the Buddha's name, and the price go to PayFbUtil; of its three
		// callbacks only to_pay continues, while recharge and cancel do nothing here.
		payFbUtil.pay("请佛", "请佛:"+cuBuddaModel.getFo_name(), cuBuddaModel.getFo_price(), new PayFbUtil.NextCallback() {
			@Override
			public void to_rechargeable() {
				
			}
			
			@Override
			public void to_pay(int vip_fb_cost) {			
				setData(vip_fb_cost);
			}
			
			@Override
			public void to_cancel() {
				
			}
		});
	}
	
	protected void setData(int vip_fb_cost){
		customProDialog.showProDialog("提交中...");
        // Non-cancelable so the user cannot leave while the save request is in flight.
        customProDialog.setCancelable(false);
		try {
			postDataTask(setDataJSONObject1(vip_fb_cost), new AjaxCallBack<String>() {
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    onBaseFailure(null);
                }

                @Override
                public void onSuccess(String t) {
                    try {
                        JSONObject json = new JSONObject(fromJosn(t));
                        // result is read as a string, so only the text "1" counts as success.
                        if (json.getString("result").equals("1")) {
                        	// Stores the server's new balance in the shared user before
                        	// refreshUser, so other screens see the deducted amount.
                        	MApplication.getInstance().getUser_2().user_fb = json.getString("user_fb");
                        	MApplication.getInstance().refreshUser();
                        	WorshipModel worshipModel = gson.fromJson(json.getString("entity"), WorshipModel.class);
                        	Fragment_Worship_Mine.addBuddha(worshipModel);
                        	// The page title is the worship's Buddha name, and its address is
                        	// built from the new personal_worship_id and the current user_id.
                        	jumpActivity(worshipModel.personal_worship_fo_name, Activity_WebView_Buddha.class, false,
                        			Activity_WebView_Buddha.KEY_URL, "http://www.app-host.example/webLifo/queryFoPersonalWorshipForAppBz?personal_worship_id="+worshipModel.personal_worship_id+"&user_id="+MApplication.getInstance().getUser_2().user_id);
                        	finishActivity();
                        } else {
                            Toast.makeText(getApplicationContext(), json.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                    	e.printStackTrace();
                    }
                    // Outside the try, so the progress dialog closes even when parsing the reply
                    // throws.
                    customProDialog.dismiss();
                    super.onSuccess(t);
                }
            });
		} catch (Exception e) {
        	e.printStackTrace();
        }
	}

	protected void back() {
		finish();
	}
	
	@Override
	public String getJSONObject() throws JSONException {
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appBuddha/queryBuddhaList");
		// Both request builders send this same session pair taken from the logged-in user in
		// MApplication.
		mJson.put("user_myid_session", MApplication.getInstance().getUser_2().user_id);
		mJson.put("user_account_session", MApplication.getInstance().getUser_2().user_account);
		return mJson.toString();
	}
	
	public String setDataJSONObject1(int vip_fb_cost) throws JSONException {
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appBuddha/savePersonalWorship");
		// Every Buddha field comes from cuBuddaModel, so it must be non-null when this runs.
		mJson.put("personal_worship_fo_id", cuBuddaModel.getFo_id());
		mJson.put("personal_worship_user_id", MApplication.getInstance().getUser_2().user_id);
		mJson.put("personal_worship_fo_name", cuBuddaModel.getFo_name());
		mJson.put("fo_photo_id", cuBuddaModel.getFo_photo_id());
		mJson.put("fo_img_id", cuBuddaModel.getFo_img_id());
		mJson.put("user_id_mongo", MApplication.getInstance().getUser_2()._id);
		// fb_cost is the listed price, while vip_fb_cost carries the amount PayFbUtil reported
		// through to_pay.
		mJson.put("fb_cost", cuBuddaModel.getFo_price());
		mJson.put("vip_fb_cost", vip_fb_cost);
		mJson.put("user_myid_session", MApplication.getInstance().getUser_2().user_id);
		mJson.put("user_account_session", MApplication.getInstance().getUser_2().user_account);
		return mJson.toString();
	}
	
}
