/*
 * Looks up an ancestral hall by its number and applies to join it on behalf of a cemetery whose
 * obid, myid and number arrive as intent extras. The check button parses the number, sets
 * flag_send to 1 and calls send. On success, send stores the returned hall in entity1 and bind
 * fills the hall card. The confirm button sets flag_send to 2 and sends a join request built from
 * entity1._id, so it relies on an earlier successful lookup. flag_send is set before every send
 * and read by both getJSONObject and the success callback. The right title button toggles a help
 * panel through a scale animation in setAnim.
 */
package com.eldero.qf.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.model.Model_Grave_AddHall;
import com.eldero.qf.ui.model.Model_Grave_AddHallItem;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_GraveManager_AddHall extends BaseFragmentActivity implements View.OnClickListener {

	private TextView tvCheckBtn;
	private EditText edtHallNum;
	private LinearLayout llShow;
	private FinalBitmap fb;
	private ImageView imgGrave;
	private TextView tvName, tvHallNum, tvFamilyTree;
	private String intCemetery_myid;
	private String strCemetery_obid;
	private String strCemetery_number;
	private int intHallNum;
	private int flag_send;
	private Model_Grave_AddHallItem entity1;
	private TextView tvTanghao;
	private TextView tvLocation;
	private TextView tvLeader;
	private TextView tvCreatetime;
	private FrameLayout mFL;


	@Override
	public void setContentView() {
		MApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_gravemanager_addhall);
	}

	@Override
	public void findViewById() {
		Intent te = getIntent();
		// Extras keyed "1", "2" and "3" hold the cemetery obid, myid and number; they are
		// forwarded unchanged in the join request.
		strCemetery_obid = te.getStringExtra("1");
		intCemetery_myid = te.getStringExtra("2");
		strCemetery_number = te.getStringExtra("3");
		// fb loads the hall image from the address returned by the lookup when bind runs.
		fb = FinalBitmap.create(this);
		setViewTitle("加入宗祠");
		setLeftBtn(R.drawable.left_button, this);
		setRightBtn(R.drawable.explain_help, this);
		llShow = (LinearLayout) findViewById(R.id.ll_addhall_layout);

		edtHallNum = (EditText) findViewById(R.id.edt_addhall_num);
		tvCheckBtn = (TextView) findViewById(R.id.check_addhall_associate);
		TextView tvCancel = (TextView) findViewById(R.id.tv_addhall_cancel);
		TextView tvSure = (TextView) findViewById(R.id.tv_addhall_sure);
		tvCheckBtn.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
		tvSure.setOnClickListener(this);
		imgGrave = (ImageView) findViewById(R.id.img_addhall_img);
		tvName = (TextView) findViewById(R.id.tv_addhall_name);
		tvHallNum = (TextView) findViewById(R.id.tv_addhall_hallnum);
		tvFamilyTree = (TextView) findViewById(R.id.tv_addhall_familytree);
		tvTanghao = (TextView) findViewById(R.id.tv_addhall_tanghao);
		tvLocation = (TextView) findViewById(R.id.tv_addhall_location);
		tvLeader = (TextView) findViewById(R.id.tv_addhall_leader);
		tvCreatetime = (TextView) findViewById(R.id.tv_addhall_createtime);
		// These views form the help panel that setAnim shows and hides; mScrollView and mDialog
		// are fields declared near setAnim.
		mScrollView = (ScrollView) findViewById(R.id.sv_img);
		mDialog = (ImageView) findViewById(R.id.dialog);
		mFL = (FrameLayout) findViewById(R.id.bg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			finish();
			break;
		case R.id.title_right_btn:
			// The right button is passed as endView and gets a shake animation each time the panel
			// finishes hiding.
			setAnim(mScrollView, getRightBtn());
			break;
		case R.id.check_addhall_associate:
			// flag_send is set first so that getJSONObject and the callback both take the lookup
			// branch.
			flag_send = 1;
			// An empty entry after trimming only shows a toast, and no request is sent.
			if (edtHallNum.getText().toString().trim().length() == 0 || edtHallNum.getText().toString().trim() == null
					|| edtHallNum.getText().toString().trim().equals("")) {
				Toast.makeText(
						getApplicationContext(),
						"请输入宗祠号！", Toast.LENGTH_LONG).show();
			} else {

				// parseInt throws NumberFormatException on non-numeric or too-large input such as
				// "12a" or "99999999999"; such input is reported to the user and no request is sent.
				try {
					intHallNum = Integer.parseInt(edtHallNum.getText().toString().trim());
				} catch (NumberFormatException e) {
					Toast.makeText(getApplicationContext(), "宗祠号格式不正确！", Toast.LENGTH_LONG).show();
					break;
				}
				send();
			}
			break;
		case R.id.tv_addhall_cancel:
			// Cancel clears the input and hides the card with INVISIBLE, so it keeps its space;
			// entity1 is left as it was.
			edtHallNum.setText("");
			llShow.setVisibility(LinearLayout.INVISIBLE);
			break;
		case R.id.tv_addhall_sure:
			// The join request uses whatever entity1 the last successful lookup stored.
			flag_send = 2;
			send();
			break;
		default:
			break;
		}
	}

	@Override
	public String getJSONObject() throws JSONException {

		JSONObject mJson = new JSONObject();
		if (flag_send == 1) {
			mJson.put("action", "appAncestralHall/queryAncestralHallInfo");
			// The hall number goes out as the int parsed in onClick, so leading zeros such as
			// "007" are sent as 7.
			mJson.put("ancestral_myid", intHallNum);

		} else if (flag_send == 2) {
			mJson.put("action", "appAncestralHall/joinAncestralHallApply");
			mJson.put("ancestral_obid", entity1._id);
			mJson.put("cemetery_obid", strCemetery_obid);
			mJson.put("cemetery_myid", intCemetery_myid);
			mJson.put("cemetery_number", strCemetery_number);
			mJson.put("user_myid_session", MApplication.getInstance().getUser_2().user_id);
			mJson.put("user_account_session", MApplication.getInstance().getUser_2().user_account);
			mJson.put("user_id", MApplication.getInstance().getUser_2().user_id);
		}
		return mJson.toString();
	}

	private void send() {
		// The dialog is shown before the JSON is built, so the catch at the end must also dismiss
		// it.
		customProDialog.showProDialog("加载中...");
		try {
			postDataTask(getJSONObject(), new AjaxCallBack<String>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					// The failure path hands off to onBaseFailure, and this callback does not
					// dismiss the dialog itself.
					onBaseFailure(null);
				}

				@Override
				public void onSuccess(String t) {
					try {
						Model_Grave_AddHall entity11 = (Model_Grave_AddHall) fromJosn(t, null, Model_Grave_AddHall.class);
						if (null != entity11) {
							// Result 0 shows the server's message; result 1 either fills the card
							// (lookup) or confirms the application (join).
							switch (entity11.result) {
							case 0:
								Toast.makeText(Activity_GraveManager_AddHall.this, entity11.msg, Toast.LENGTH_SHORT).show();
								break;
							case 1:
								if (flag_send == 1) {
									// entity1 is overwritten even when the map is null; bind runs
									// only for a non-null hall.
									entity1 = entity11.map;
									if (null != entity1) {
										bind();
									}
								} else {
									if (flag_send == 2) {
										Toast.makeText(Activity_GraveManager_AddHall.this, "已发送添加申请！",
												Toast.LENGTH_SHORT).show();
										finishActivity();
									}
								}
								break;
							default:
								break;
							}
						}
					} catch (Exception e) {
						// After a parse or UI error the dialog is dismissed here and again below,
						// because execution continues after the catch.
						e.printStackTrace();
						customProDialog.dismiss();
					}
					super.onSuccess(t);
					customProDialog.dismiss();
				}
			});
		} catch (Exception e) {
			customProDialog.dismiss();
			e.printStackTrace();
		}

	}

	private void bind() {
		llShow.setVisibility(LinearLayout.VISIBLE);
		// bind writes each hall field into its labelled TextView and makes the card visible.
		fb.display(imgGrave, entity1.ancestral_hall_img);

		tvName.setText(entity1.ancestral_hall_surname);
		// Concatenating with "" turns the numeric hall id into text for setText.
		tvHallNum.setText("" + entity1.ancestral_myid);
		tvFamilyTree.setText("宗      谱: " + entity1.ancestral_hall_genealogy);
		tvTanghao.setText("堂      号: " + entity1.ancestral_hall_family);
		tvLeader.setText("代族长: " + entity1.ancestral_user_nick_name);
		tvLocation.setText("所在地区: " + entity1.ancestral_hall_city);
		tvCreatetime.setText("创建时间: " + entity1.ancestral_hall_addtime);
	}

	@Override
	protected boolean isTitleView() {
		return true;
	}

	@Override
	public void setListener() {

	}
	
	private FrameLayout animation_viewGroup;
	private ScrollView mScrollView;
	private ImageView mDialog;
	private int animationDuration = 500;

	/**
	 * isRunFlag blocks a second toggle while an animation is running; onAnimationEnd sets it back
	 * to true.
	 */
	private boolean isRunFlag = true;

	private final String show = "0";

	private final String hide = "1";

	/**
	 * currentStatus names the next action: "show" means the panel is hidden and the next toggle
	 * grows it, and "hide" means the opposite.
	 */
	private String currentStatus = show;

	/**
	 * 以缩放动画显示或隐藏说明视图.
	 * @param showView 要显示或隐藏的视图
	 * @param endView 动画参照的视图
	 */
	private void setAnim(final View showView, View endView) { 
		if (isRunFlag) {
			isRunFlag = false;
			int[] start_location = new int[2];
			showView.getLocationInWindow(start_location);
			int[] end_location = new int[2];
			endView.getLocationInWindow(end_location);

			float startScal,endScal;
			// For example, with currentStatus "show" the scale runs from 0 to 1 so the panel
			// grows; with "hide" it runs from 1 to 0 and shrinks.
			if (currentStatus.equals(show)) {
				startScal = 0f;
				endScal = 1f;
			} else {
				startScal = 1f; // 控件由a缩放到b，1.0f为原始图片大小。
				endScal = 0f;
			}

			// The pivot sits at 10% of the view's own width and height, so scaling centres near
			// its top-left corner.
			Animation scalAnimation = new ScaleAnimation(startScal, endScal,
					startScal, endScal, Animation.RELATIVE_TO_SELF, 0.1f, // 缩放中心的x坐标,相对于控件自身
					Animation.RELATIVE_TO_SELF, 0.1f);// 缩放中心的y坐标,相对于控件自身

			scalAnimation.setDuration(animationDuration);
									
			// setFillAfter keeps the final scale after the animation ends, instead of snapping
			// back to the original size.
			scalAnimation.setFillAfter(true);

			Animation animIn = AnimationUtils.loadAnimation(this,
					R.anim.translate_in);

			Animation animOut = AnimationUtils.loadAnimation(this,R.anim.translate_out);

			// The scale runs together with a resource animation: translate_out when showing and
			// translate_in when hiding.
			AnimationSet animSet = new AnimationSet(true);
			animSet.addAnimation(scalAnimation);
			if (currentStatus.equals(show)) {
				animSet.addAnimation(animOut);
			} else {
				animSet.addAnimation(animIn);
			}

						
			animSet.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					// Visibility is set as the animation starts, so a growing panel is visible
					// from its first frame.
					if (currentStatus.equals(show)) {

						mScrollView.setVisibility(View.VISIBLE);
					} else {

						mScrollView.setVisibility(View.GONE);
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// The status flips only at the end; showing also reveals the mFL background,
					// and hiding shakes the right button and sets both views to GONE.
					if (currentStatus.equals(show)) {
						currentStatus = hide;
						mScrollView.setVisibility(View.VISIBLE);
						mFL.setVisibility(View.VISIBLE);

						
					} else {
						currentStatus = show;
						animRun(getRightBtn());
						mScrollView.setVisibility(View.GONE);
						mFL.setVisibility(View.GONE);
					}
					isRunFlag = true;

				}
			});
			
			showView.startAnimation(animSet);
		}

	}
	private void animRun(View view)
    {
    	// Plays the shake_set animation on the given view, here the right title button.
    	Animation anim  = AnimationUtils.loadAnimation(this, R.anim.shake_set);
    	view.startAnimation(anim);
    }
}
