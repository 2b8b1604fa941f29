/*
 * Collects a surname, a genealogy name, a hall name and a province/city pick, checks them, and
 * posts them as a JSON request that creates a hall. Tapping the address opens a dialog with a city
 * wheel, and its OK button stores the province and city names and codes in fields. The "next"
 * button runs verify(), which copies the user and form values into fields. getJSONObject() reads
 * those fields, so verify() must succeed before request_hallcreate() builds the body. When the
 * reply's result is 1, the returned entity is stored, a web page for the new hall opens and this
 * form closes.
 */
package com.eldero.qf.ui.activity;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.custom.MWheelView.CityPicker;
import com.eldero.qf.ui.manager.AncestralModelManager;
import com.eldero.qf.ui.model.Model_Hall_Create;
import com.eldero.qf.util.LFormat;

import java.util.Hashtable;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 宗祠管理-创建
 * 
 */
public class Activity_HallManager_Create extends BaseFragmentActivity implements
		 View.OnClickListener {

	private EditText edtXingshi;
	private EditText edtZupu;
	private EditText edtTanghao;
	private TextView tvDizhi;
	
	/**
	 * Set only by the dialog's OK button; until a city is picked the names stay null and both
	 * codes stay 0.
	 */
	private String strProvicne;
	private int city_code;
	private int province_code;
	
	private AlertDialog mAlertDialog;
	private CityPicker cityPicker;
	
	private String strCity;
	private String id_user;
	private String id_user_mogo;
	private String userNick;
	
	/**
	 * Snapshots of the form taken by verify() and later read by getJSONObject().
	 */
	private String strXingshi,strZupu,strTanghao,strDizhi;
	/**
	 * Comes from the intent extra "tagId" (-1 when absent) and is passed on to the web view under
	 * key "1".
	 */
	private int tagId;
	
	@Override
	public void setContentView() {
		MApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_hallmanager_hallcreate);
		tagId = getIntent().getIntExtra("tagId", -1);
	}

	@Override
	public void findViewById() {
		setViewTitle("创建宗祠族谱");
		setLeftBtn(R.drawable.left_button, this);
		setRightBtn("下一步", this);
		
		edtXingshi = (EditText) findViewById(R.id.edt_hall_create_surname);
		edtZupu = (EditText) findViewById(R.id.edt_hall_create_zupu);
		edtTanghao = (EditText) findViewById(R.id.edt_hall_create_tanghao);
		// The hall-name field starts filled in, so its empty check fails only if the user clears
		// it.
		edtTanghao.setText("百顺堂");
		tvDizhi = (TextView) findViewById(R.id.tv_hall_create_address);
		tvDizhi.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both dialog buttons and the title buttons use this same listener, so a single switch on
		// the view id handles every tap.
		case R.id.tv_hall_create_address:
			showAlertDialog();
			break;
		case R.id.title_left_btn:
			finishActivity();
			break;
		case R.id.title_right_btn_text://下一步
			// The request goes out only after verify() has filled the fields that getJSONObject()
			// reads.
			if(verify()){
				request_hallcreate();
			}
			break;
		case R.id.alert_ok:
			strCity = cityPicker.getCity_string();
			strProvicne = cityPicker.getProvince_string();
			tvDizhi.setText(strProvicne+"-"+strCity);
			// The picker returns its codes as strings; they are parsed to ints for the province
			// and city code fields of the request.
			city_code = Integer.parseInt(cityPicker.getCity_code_string());
			province_code = Integer.parseInt(cityPicker.getProvince_code_string());
			
			mAlertDialog.dismiss();
			break;
		case R.id.alert_cancel:
			mAlertDialog.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void setListener() {

	}
	
	@Override
	protected boolean isTitleView() {
		return true;
	}
	//网络请求
	public void request_hallcreate(){
		// The progress dialog cannot be cancelled, so every path below (success, failure, JSON
		// error) dismisses it.
		customProDialog.showProDialog("加载中...");
		customProDialog.setCancelable(false);
		try {
			postDataTask(getJSONObject(), new AjaxCallBack<String>() {

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						// A null entity skips the result switch, and only the dialog is dismissed.
						Model_Hall_Create entity = (Model_Hall_Create) fromJosn(t, null,
								Model_Hall_Create.class);
						if (entity != null) {
						// Result 0 shows the server's msg; any value other than 0 or 1 falls
						// through with no message.
						switch (entity.result) {
						case 0:
							Toast.makeText(Activity_HallManager_Create.this, entity.msg, Toast.LENGTH_SHORT).show();
							break;
						case 1:
							//保存数据
							AncestralModelManager.addAncestralEntity(entity.entity);
							
							Toast.makeText(Activity_HallManager_Create.this, "创建成功", Toast.LENGTH_SHORT).show();
							Map<String, Object> map = new Hashtable<String, Object>();
							// The page address carries the new hall's id from the reply and the
							// current user's id; the title is the entered surname plus a fixed
							// suffix.
							map.put(Activity_WebView_Hall.KEY, "http://www.hall-app.example/webAncestralBz/queryAncestralBzOutsideForApp?ancestral_hall_id="+entity.entity.getAncestral_myid()+"&user_id="+MApplication.getInstance().getUser_2().user_id);
							map.put("1", tagId);
							map.put("title",edtXingshi.getText().toString()+"氏宗祠");
							startActivityForResult(0, Activity_WebView_Hall.class, false, map);
							// The form closes right after launching the page, so Back from the
							// page does not return to it.
							finish();
							break;
						}
					}
					} catch (Exception e) {
						e.printStackTrace();
					}
					customProDialog.dismiss();
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					// onBaseFailure is called with null after the dialog closes.
					customProDialog.dismiss();
					onBaseFailure(null);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
			customProDialog.dismiss();
		}
		
	}

	/**
	 * Checks the fields in order (surname, Chinese-only surname, genealogy, hall name, address)
	 * and stops at the first failure with a toast. For example, an empty genealogy with a valid
	 * surname returns false before the address is read.
	 */
	private boolean verify(){
		id_user = MApplication.getInstance().getUser_2().user_id;
		id_user_mogo = MApplication.getInstance().getUser_2()._id;
		userNick = MApplication.getInstance().getUser_2().user_nick_name;
		//姓氏
		strXingshi = edtXingshi.getText().toString();
		if(LFormat.isEmpty(strXingshi)){
			Toast.makeText(getApplicationContext(), "请填写姓氏！", Toast.LENGTH_SHORT).show();
			return false;
		}else if(!LFormat.checkTextCheseOnly(strXingshi)){
			Toast.makeText(getApplicationContext(), "姓氏只能是中文！", Toast.LENGTH_SHORT).show();
			return false;
		}else{
			//族谱
			strZupu = edtZupu.getText().toString();
			//堂号
			strTanghao = edtTanghao.getText().toString();
			if(LFormat.isEmpty(strZupu)){
				Toast.makeText(getApplicationContext(), "请填写族谱名称！", Toast.LENGTH_SHORT).show();
				return false;
			}else if(LFormat.isEmpty(strTanghao)){
				Toast.makeText(getApplicationContext(), "请填写堂号！", Toast.LENGTH_SHORT).show();
				return false;
			}else{
				//地址
				strDizhi = tvDizhi.getText().toString();
				if(LFormat.isEmpty(strDizhi)){
					Toast.makeText(getApplicationContext(), "请选择许地址！", Toast.LENGTH_SHORT).show();
					return false;
				}else{
					return true;
				}
			}
		}
	}
	/**
	 * Session fields re-read the current user rather than the values cached in verify().
	 */
	@Override
	public String getJSONObject() throws JSONException {
		JSONObject mJson = new JSONObject();
		
		mJson.put("action", "appAncestralHall/addAncestralHall");

		mJson.put("user_id",id_user);//当前用户ID
		mJson.put("user_id_mongo",id_user_mogo);//用户mongo库id
		mJson.put("ancestral_user_nick_name",userNick);//用户昵称
		mJson.put("ancestral_hall_surname",strXingshi);//姓氏名
		mJson.put("ancestral_hall_genealogy",strZupu);//族谱名称
		mJson.put("ancestral_hall_family",strTanghao);//堂号
		mJson.put("ancestral_hall_country_code",0);//国家代码 传0
		mJson.put("ancestral_hall_province_code",province_code);//省级代码
		mJson.put("ancestral_hall_city_code",city_code);//市级代码
		mJson.put("ancestral_hall_country","中国");//国家
		mJson.put("ancestral_hall_province",strProvicne);//省级
		mJson.put("ancestral_hall_city",strCity);//市级
		mJson.put("user_myid_session", MApplication.getInstance().getUser_2().user_id);
		mJson.put("user_account_session", MApplication.getInstance().getUser_2().user_account);
		return mJson.toString();
	}
	
	//--------------------showAlertDialog-----------------------------------------
	private void showAlertDialog() {
		
		// A new picker is inflated on every open, and the cityPicker field is replaced, so OK
		// always reads the wheel that is showing.
		View view = LayoutInflater.from(this).inflate(R.layout.view_dialog_citywheel, null);
		cityPicker = (CityPicker) view.findViewById(R.id.citypicker);
		TextView tv_title = (TextView) view.findViewById(R.id.alert_title);
		TextView tvCancel = (TextView) view.findViewById(R.id.alert_cancel);
		TextView tvOk = (TextView) view.findViewById(R.id.alert_ok);
		
		tv_title.setText("请选择城市");
		tvCancel.setText("取    消");
		tvOk.setText("设    定");
		tvOk.setOnClickListener(this);
		tvCancel.setOnClickListener(this);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		mAlertDialog = builder.create();
		mAlertDialog.show();
		// The content view is set after show() because the dialog installs its own layout when
		// shown, which would replace a view set earlier.
		mAlertDialog.getWindow().setContentView(view);
	}

}
