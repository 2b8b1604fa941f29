/*
 * Collects one page of a grave-building form: the cemetery name, its visibility, single or double
 * grave type, and for one or two deceased people their name, relationship, gender and birth and
 * death dates. Choices are made in a custom single-select AlertDialog and a shared date-picker
 * dialog. Both route back through onClick or DatePickerLisenter using the alertFlag field, which
 * is set before each dialog is shown. Picked values live in flag strings, per-person
 * year/month/day fields and the visible TextViews. verify() later copies all of them into the host
 * activity's model_gravebuild.
 */
package com.eldero.qf.ui.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.qf.R;
import com.eldero.qf.ui.BaseFragment;
import com.eldero.qf.ui.activity.Activity_GraveBuild_Normal;
import com.eldero.qf.ui.custom.Widget_Dialog_DatePicker;
import com.eldero.qf.ui.model.PersonDeadModel;
import com.eldero.qf.util.LDate;
import com.eldero.qf.util.LFormat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;

public class Fragment_BuildGrave_Pager2 extends BaseFragment implements View.OnClickListener {
	private View view;
	private TextView tvOpenSetting, tvType, tvGender1, tvBirth1, tvGender2, tvBirth2;
	private TextView tvDeadDate1, tvDeadDate2;
	private LinearLayout llMsg2;
	private Activity_GraveBuild_Normal mActivity;
	private EditText edtGraveName, edtName1, edtRelation1, edtName2, edtRelation2;
	/**
	 * Tells the click and date handlers which dialog is open: 1 is visibility, 2 is grave type, 3
	 * and 4 are the first and second person's gender, and 5 to 8 are the first person's birth and
	 * death and then the second person's birth and death.
	 */
	private int alertFlag;
	// 弹出框
	private AlertDialog mAlertDialog;
	/**
	 * Codes copied into the model by verify: visibility is "0", "1" or "2" for the first, second
	 * or third dialog row, and grave type is "0" for single or "1" for double.
	 */
	private String flag_opensetting = "0", flag_graveType = "0";/* 墓园类型 */
	/**
	 * "0" when the first dialog row is chosen and "1" when the second is.
	 */
	private String flag_gender1 = "0"/* 性别1 */, flag_gender2 = "0";/* 性别2 */
	private Widget_Dialog_DatePicker wDatePicker;
	/**
	 * Set only inside verify and only when the matching date text is non-empty, so each stays null
	 * until a date has been picked.
	 */
	private String strBirthDateStamp1, strDeadDatestamp1, strBirthDateStamp2, strDeadDatestamp2;
	/**
	 * Months are zero-based, as Calendar and DatePicker use them; onCreate starts every date at
	 * today.
	 */
	private int birthYear1, birthYear2, deadYear1, deadYear2;
	private int birthMonth1, birthMonth2, deadMonth1, deadMonth2;
	private int birthDay1, birthDay2, deadDay1, deadDay2;

	@Override
	protected boolean isTitleView() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Calendar c = Calendar.getInstance();
		// All eight dates start at the current day, so the picker opens there until the user
		// chooses something else.
		birthYear1 = deadYear1 = deadYear2 = birthYear2 = c.get(Calendar.YEAR);
		deadMonth1 = birthMonth1 = deadMonth2 = birthMonth2 = c.get(Calendar.MONTH);
		deadDay1 = birthDay1 = deadDay2 = birthDay2 = c.get(Calendar.DATE);

		// The cast throws ClassCastException under any other host activity; verify depends on this
		// reference to reach model_gravebuild.
		mActivity = (Activity_GraveBuild_Normal) getActivity();
		// A single picker instance serves all four date fields; setDate reloads it before every
		// show.
		wDatePicker = new Widget_Dialog_DatePicker(getActivity(), new DatePickerLisenter(), birthYear1, birthMonth1,
				birthDay1);
		System.out.println("onCreate2");
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		System.out.println("onCreateView2");
		// The inflated view is kept across onCreateView calls, so typed text and chosen values
		// survive when the fragment's view is requested again.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_buildgrave_page2, null);
			LinearLayout llOpenSetting = (LinearLayout) view.findViewById(R.id.ll_grave_build_opensetting);
			LinearLayout llType = (LinearLayout) view.findViewById(R.id.ll_grave_build_type);
			LinearLayout llGender1 = (LinearLayout) view.findViewById(R.id.ll_grave_build_gender1);
			LinearLayout llBirth1 = (LinearLayout) view.findViewById(R.id.ll_grave_build_birth1);
			LinearLayout llDeadDate1 = (LinearLayout) view.findViewById(R.id.ll_grave_build_deaddate1);
			LinearLayout llGender2 = (LinearLayout) view.findViewById(R.id.ll_grave_build_gender2);
			LinearLayout llBirth2 = (LinearLayout) view.findViewById(R.id.ll_grave_build_birth2);
			LinearLayout llDeadDate2 = (LinearLayout) view.findViewById(R.id.ll_grave_build_deaddate2);
			llMsg2 = (LinearLayout) view.findViewById(R.id.ll_grave_build_msg2);

			edtGraveName = (EditText) view.findViewById(R.id.edt_grave_build_gravename);

			edtName1 = (EditText) view.findViewById(R.id.edt_grave_build_name1);
			edtRelation1 = (EditText) view.findViewById(R.id.edt_grave_build_relation1);
			edtName2 = (EditText) view.findViewById(R.id.edt_grave_build_name2);
			edtRelation2 = (EditText) view.findViewById(R.id.edt_grave_build_relation2);

			tvOpenSetting = (TextView) view.findViewById(R.id.tv_grave_build_opensetting);
			tvType = (TextView) view.findViewById(R.id.tv_grave_build_type);
			tvGender1 = (TextView) view.findViewById(R.id.tv_grave_build_gender1);
			tvBirth1 = (TextView) view.findViewById(R.id.tv_grave_build_birth1);
			tvDeadDate1 = (TextView) view.findViewById(R.id.tv_grave_build_deaddate1);

			tvGender2 = (TextView) view.findViewById(R.id.tv_grave_build_gender2);
			tvBirth2 = (TextView) view.findViewById(R.id.tv_grave_build_birth2);
			tvDeadDate2 = (TextView) view.findViewById(R.id.tv_grave_build_deaddate2);
			llOpenSetting.setOnClickListener(this);
			llType.setOnClickListener(this);
			llGender1.setOnClickListener(this);
			llBirth1.setOnClickListener(this);
			llDeadDate1.setOnClickListener(this);
			llGender2.setOnClickListener(this);
			llBirth2.setOnClickListener(this);
			llDeadDate2.setOnClickListener(this);
		}
		// A View that still has a parent cannot be added to another ViewGroup without an
		// IllegalStateException, so the cached view is detached before it is returned.
		ViewGroup viewGroup = (ViewGroup) view.getParent();
		if (viewGroup != null) {
			viewGroup.removeView(view);
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public <T> void reshDownToFragmentView(List<T> listModel) {

	}

	@Override
	public <T> void reshUpToFragmentView(List<T> listModel) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_grave_build_opensetting:
			showAlertDialog(1, "开放设置", "全部公开", null, "完全保密", "取消");
			break;
		case R.id.ll_grave_build_type:
			showAlertDialog(2, "墓地类型选择", "单人墓", "双人墓", "", "取消");
			break;
		case R.id.ll_grave_build_gender1:
			showAlertDialog(3, "性别选择", "男", "女", "", "取消");
			break;
		case R.id.ll_grave_build_birth1:
			// alertFlag must be set before the picker is shown, because onDateSet reads it to
			// decide which field receives the date.
			alertFlag = 5;
			wDatePicker.setIsBirth(true);
			setDate(1);
			wDatePicker.myShow();
			break;
		case R.id.ll_grave_build_deaddate1:
			alertFlag = 6;
			wDatePicker.setIsBirth(false);
			setDate(2);
			wDatePicker.myShow();
			break;
		case R.id.ll_grave_build_gender2:
			showAlertDialog(4, "性别选择", "男", "女", "", "取消");
			break;
		case R.id.ll_grave_build_birth2:
			alertFlag = 7;
			wDatePicker.setIsBirth(true);
			setDate(3);
			wDatePicker.myShow();
			break;
		case R.id.ll_grave_build_deaddate2:
			alertFlag = 8;
			wDatePicker.setIsBirth(false);
			setDate(4);
			wDatePicker.myShow();
			break;
		// Dialog rows reach this method because showAlertDialog registers the fragment as their
		// click listener; alertFlag tells which dialog the row belongs to.
		case R.id.alert_content1:
			switch (alertFlag) {
			case 1:
				tvOpenSetting.setText("全部开放");
				flag_opensetting = "0";
				break;
			case 2:
				tvType.setText("单人墓");
				flag_graveType = "0";
				// Choosing a single grave hides the second person's block; verify likewise skips
				// the second person unless the type is "1".
				llMsg2.setVisibility(View.GONE);
				break;
			case 3:
				tvGender1.setText("男");
				flag_gender1 = "0";
				break;
			case 4:
				tvGender2.setText("男");
				flag_gender2 = "0";
				break;
			}
			mAlertDialog.dismiss();
			break;

		case R.id.alert_content2:
			switch (alertFlag) {
			case 1:
				tvOpenSetting.setText("亲友可见");
				flag_opensetting = "1";
				break;
			case 2:
				tvType.setText("双人墓");
				flag_graveType = "1";
				// Choosing a double grave shows the second person's block, and verify then adds a
				// second entry to the list.
				llMsg2.setVisibility(View.VISIBLE);
				break;
			case 3:
				tvGender1.setText("女");
				flag_gender1 = "1";
				break;
			case 4:
				tvGender2.setText("女");
				flag_gender2 = "1";
				break;
			}
			mAlertDialog.dismiss();
			break;
		case R.id.alert_content3:
			// Only the visibility dialog (alertFlag 1) fills a third row, so code "2" can only
			// come from there.
			switch (alertFlag) {
			case 1:
				tvOpenSetting.setText("完全保密");
				flag_opensetting = "2";
				break;
			}
			mAlertDialog.dismiss();
		case R.id.alert_cancel:
			mAlertDialog.dismiss();
			break;

		}
	}

	/* 时间选择框填充 */
	private void setDate(int flag) {
		if (flag == 1) {
			wDatePicker.updateDate(birthYear1, birthMonth1, birthDay1);
			wDatePicker.setBirthDate(birthYear1, birthMonth1, birthDay1);
			wDatePicker.setDeadDate(deadYear1, deadMonth1, deadDay1);
		} else if (flag == 2) {
			wDatePicker.updateDate(deadYear1, deadMonth1, deadDay1);
			wDatePicker.setBirthDate(birthYear1, birthMonth1, birthDay1);
			wDatePicker.setDeadDate(deadYear1, deadMonth1, deadDay1);
		} else if (flag == 3) {
			wDatePicker.updateDate(birthYear2, birthMonth2, birthDay2);
			wDatePicker.setBirthDate(birthYear2, birthMonth2, birthDay2);
			wDatePicker.setDeadDate(deadYear2, deadMonth2, deadDay2);
		} else if (flag == 4) {
			wDatePicker.updateDate(deadYear2, deadMonth2, deadDay2);
			wDatePicker.setBirthDate(birthYear2, birthMonth2, birthDay2);
			wDatePicker.setDeadDate(deadYear2, deadMonth2, deadDay2);
		}
	}

	/* 时间选择对话框Lisenter */
	private class DatePickerLisenter implements Widget_Dialog_DatePicker.OnDateSetListener {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			switch (alertFlag) {
			case 5:
				tvBirth1.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
				birthYear1 = year;
				birthMonth1 = monthOfYear;
				birthDay1 = dayOfMonth;
				break;
			case 6:
				tvDeadDate1.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
				deadYear1 = year;
				deadMonth1 = monthOfYear;
				deadDay1 = dayOfMonth;
				break;
			case 7:
				tvBirth2.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
				birthYear2 = year;
				birthMonth2 = monthOfYear;
				birthDay2 = dayOfMonth;
				break;
			case 8:
				tvDeadDate2.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
				deadYear2 = year;
				deadMonth2 = monthOfYear;
				deadDay2 = dayOfMonth;
				break;
			}
		}
	}

	/** Title:showAlertDialog Description: 弹出AlertDialog **/
	@SuppressLint("InflateParams")
	private void showAlertDialog(int flag, String title, String content1, String content2, String content3,
			String cancel) {
		alertFlag = flag;
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_dialog_selectsingle, null);
		TextView tvTitle, tvContent1, tvContent2, tvContent3, tvCancel;
		tvTitle = (TextView) view.findViewById(R.id.alert_title);
		tvContent1 = (TextView) view.findViewById(R.id.alert_content1);
		View alert_content2_line = (View) view.findViewById(R.id.alert_content2_line);
		tvContent2 = (TextView) view.findViewById(R.id.alert_content2);
		tvContent3 = (TextView) view.findViewById(R.id.alert_content3);
		View vLine = view.findViewById(R.id.alert_content3_line);
		if (!LFormat.isEmpty(content3)) {
			tvContent3.setVisibility(View.VISIBLE);
			vLine.setVisibility(View.VISIBLE);
			tvContent3.setText(content3);
			tvContent3.setOnClickListener(this);
		}
		tvCancel = (TextView) view.findViewById(R.id.alert_cancel);
		tvTitle.setText(title);
		tvContent1.setText(content1);
		tvContent2.setText(content2);
		tvCancel.setText(cancel);
		tvContent1.setOnClickListener(this);
		tvContent2.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
		if (content2 == null) {
			alert_content2_line.setVisibility(View.GONE);
			tvContent2.setVisibility(View.GONE);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		mAlertDialog = builder.create();
		mAlertDialog.show();
		// The content view is set after show(), because an AlertDialog builds its own content when
		// it is first shown and would otherwise cover this view.
		mAlertDialog.getWindow().setContentView(view);
	}

	/** 开始验证 */
	public boolean verify() {
		String strGraveName = edtGraveName.getText().toString().trim();
		if (LFormat.isEmpty(strGraveName)) {
			Toast.makeText(getActivity(), "请填写墓园名称！", Toast.LENGTH_SHORT).show();
			return false;
		} else {
			mActivity.model_gravebuild.cemetery_name = strGraveName;
			mActivity.model_gravebuild.cemetery_look = flag_opensetting;
			mActivity.model_gravebuild.cemetery_type = flag_graveType;
			ArrayList<PersonDeadModel> listDeadModel = new ArrayList<PersonDeadModel>();
			PersonDeadModel modelDead1 = new PersonDeadModel();
			String strName1, strRelation1, strGender1, strBirthDate1, strDeadDate1;
			strName1 = edtName1.getText().toString().trim();
			strRelation1 = edtRelation1.getText().toString().trim();
			strBirthDate1 = tvBirth1.getText().toString().trim();
			strDeadDate1 = tvDeadDate1.getText().toString().trim();
			strGender1 = tvGender1.getText().toString().trim();
			// Conversion is skipped for an empty date text, so the stamp field keeps its earlier
			// value, which is null if no date was ever picked.
			if (!LFormat.isEmpty(strBirthDate1))
				strBirthDateStamp1 = LDate.date2TimeStamp(strBirthDate1, "yyyy-MM-dd");
			if (!LFormat.isEmpty(strDeadDate1))
				strDeadDatestamp1 = LDate.date2TimeStamp(strDeadDate1, "yyyy-MM-dd");
			modelDead1.deceased_name = strName1;
			modelDead1.deceased_relationship = strRelation1;
			modelDead1.deceased_sex = flag_gender1;
			modelDead1.deceased_birthday = strBirthDateStamp1;
			modelDead1.deceased_die_time = strDeadDatestamp1;
			modelDead1.deceased_die_time_mongo = strDeadDate1;
			modelDead1.deceased_birthday_mongo = strBirthDate1;
			modelDead1.deceased_sex_mongo = strGender1;
			listDeadModel.add(modelDead1);
			// The second person's fields are read only for a double grave; for a single grave the
			// list holds one entry and anything typed there is ignored.
			if ("1".equals(flag_graveType)) {
				PersonDeadModel modelDead2 = new PersonDeadModel();
				String strName2, strRelation2, strGender2, strBirthDate2, strDeadDate2;
				strName2 = edtName2.getText().toString().trim();
				strRelation2 = edtRelation2.getText().toString().trim();
				strBirthDate2 = tvBirth2.getText().toString().trim();
				strDeadDate2 = tvDeadDate2.getText().toString().trim();
				strGender2 = tvGender2.getText().toString().trim();
				if (!LFormat.isEmpty(strBirthDate2))
					strBirthDateStamp2 = LDate.date2TimeStamp(strBirthDate2, "yyyy-MM-dd");
				if (!LFormat.isEmpty(strDeadDate2))
					strDeadDatestamp2 = LDate.date2TimeStamp(strDeadDate2, "yyyy-MM-dd");
				modelDead2.deceased_name = strName2;
				modelDead2.deceased_relationship = strRelation2;
				modelDead2.deceased_sex = flag_gender2;
				modelDead2.deceased_birthday = strBirthDateStamp2;
				modelDead2.deceased_die_time = strDeadDatestamp2;
				modelDead2.deceased_die_time_mongo = strDeadDate2;
				modelDead2.deceased_birthday_mongo = strBirthDate2;
				modelDead2.deceased_sex_mongo = strGender2;
				listDeadModel.add(modelDead2);
			}
			mActivity.model_gravebuild.dList = listDeadModel;
			return true;
		}
	}

	@Override
	public String getJSONObject() throws JSONException {
		return null;
	}
}
