/*
 * Shows another user's profile page and lets the viewer send them a friend request or open a
 * private chat. In findViewById it binds the views and sizes the header and the four horizontal
 * strips from the screen width. When a FriendModel extra is present, it then starts two posts in a
 * chain: checkIsFriend fetches the viewer's own friend list to set friend_check, and getPersonInfo
 * fetches the profile and fills each section, hiding any section whose data is empty. The add and
 * send buttons start unclickable and are enabled only after the profile loads, based on
 * friend_check. A registered PersonMsgReceiver later flips the same buttons when a friend is added
 * or removed elsewhere, and taps on the strips open item pages by position in the field lists.
 */
package com.eldero.qf.ui.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.db.FriendDBDao;
import com.eldero.qf.db.FriendDBDaoImp;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.adapter.Adapter_PersonInfo_AncestralHall;
import com.eldero.qf.ui.adapter.Adapter_PersonInfo_Cemetery;
import com.eldero.qf.ui.adapter.Adapter_PersonInfo_Fo;
import com.eldero.qf.ui.adapter.Adapter_PersonInfo_WishTree;
import com.eldero.qf.ui.custom.HorizontalListView;
import com.eldero.qf.ui.model.AncestralHallInfo;
import com.eldero.qf.ui.model.SearchWordMsg;
import com.eldero.qf.ui.model.BuddhaInfo;
import com.eldero.qf.ui.model.SearchGraveYard;
import com.eldero.qf.ui.model.FriendModel;
import com.eldero.qf.ui.model.Model_Friend_Is;
import com.eldero.qf.ui.model.Model_Friend_List;
import com.eldero.qf.ui.model.SearchUsers;
import com.eldero.qf.ui.model.PersonInfoModel;
import com.eldero.qf.ui.model.WishTreeInfo;
import com.eldero.qf.util.LFormat;
import com.eldero.qf.util.LImageLoaderUtils;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息
 */
public class Activity_Msg_PersonMsg extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private Button title_left_btn;
	private ImageView mHeadPhoto;
	private TextView mNickName;
	private TextView mSex;// 性别
	private TextView mId;
	private TextView mBirthday;
	private TextView mSignature;// 签名
	private RelativeLayout mLayoutBtn;
	private Button mAddFriend;// 验证好友
	private Button mSendMsg;// 发送消息
	private LinearLayout mLayoutBphone;// 手机
	private TextView mBphone;// 手机
	private LinearLayout mLayoutArea;// 地区
	private TextView mArea;// 地区
	private LinearLayout mLayoutJob;// 职业
	private TextView mJob;// 职业
	private LinearLayout mLayoutFaith;// 信仰
	private TextView mFaith;// 信仰
	private LinearLayout mLayoutCemetery;
	private HorizontalListView mCemeteryHListView;
	private LinearLayout mLayoutAncestralHall;
	private HorizontalListView mAncestralHallHListView;
	private LinearLayout mLayoutFo;
	private HorizontalListView mFoHListView;
	private LinearLayout mLayoutWishTree;
	private HorizontalListView mWishTreeHListView;
	private LinearLayout mLayoutWord;
	private TextView mWord1;// 语录1
	private TextView mWord2;// 语录2
	private TextView mWord3;// 语录3

	private FinalBitmap fb;

	private RelativeLayout mLayoutHead;

	/**
	 * Read from the "Model_Friend" intent extra; when it is null no request is made, so the page
	 * stays unfilled and both buttons stay unclickable.
	 */
	private FriendModel model_friend;

	/**
	 * Separator views hidden together with the phone, area, job and faith rows in setPersonInfo,
	 * in that order from lin1 to lin4.
	 */
	private View lin1;
	private View lin2;
	private View lin3;
	private View lin4;

	/**
	 * Each is hidden when the section beneath it is hidden, so no stray divider remains; v1 is
	 * hidden only when all four info rows are gone.
	 */
	private View v1;// 个人信息上边
	private View v2;// 墓园上边
	private View v3;// 宗祠上边
	private View v4;// 佛上边
	private View v5;// 愿望树上边
	private View v6;// 语录上边

	/**
	 * Created with the activity, registered at the end of findViewById and unregistered in
	 * onDestroy.
	 */
	private PersonMsgReceiver personMsgReceiver = new PersonMsgReceiver();

	/**
	 * Backing lists for the strip adapters; onItemClick indexes them with the tapped position, so
	 * they must hold the same items, in the same order, as the adapters show.
	 */
	private List<SearchGraveYard> mCemeteryList = new ArrayList<SearchGraveYard>();
	private List<AncestralHallInfo> mAncestralHallList = new ArrayList<AncestralHallInfo>();
	private List<BuddhaInfo> mFoList = new ArrayList<BuddhaInfo>();
	private List<WishTreeInfo> mWishTreeList = new ArrayList<WishTreeInfo>();
	
	
	private FriendDBDao fDb;

	public static String FRIENDS_CHECK = "FRIENDS_CHECK";

	/**
	 * Registers this activity with the application instance before inflating the page layout.
	 */
	@Override
	public void setContentView() {
		MApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_msg_personal_msg);

	}

	@Override
	public void findViewById() {

		fb = FinalBitmap.create(this);
		fDb = new FriendDBDaoImp(this);
	

		model_friend = (FriendModel) getIntent().getSerializableExtra("Model_Friend");

		title_left_btn = (Button) findViewById(R.id.title_left_btn);
		title_left_btn.setOnClickListener(this);

		lin1 = findViewById(R.id.lin1);
		lin2 = findViewById(R.id.lin2);
		lin3 = findViewById(R.id.lin3);
		lin4 = findViewById(R.id.lin4);

		v1 = findViewById(R.id.view1);
		v2 = findViewById(R.id.view2);
		v3 = findViewById(R.id.view3);
		v4 = findViewById(R.id.view4);
		v5 = findViewById(R.id.view5);
		v6 = findViewById(R.id.view6);

		mLayoutHead = (RelativeLayout) findViewById(R.id.layout_person);
		mHeadPhoto = (ImageView) findViewById(R.id.img_msg_personal_photo);
		mNickName = (TextView) findViewById(R.id.tv_msg_personal_name);
		mSex = (TextView) findViewById(R.id.iv_msg_person_sex);
		mId = (TextView) findViewById(R.id.tv_msg_personal_id);
		mBirthday = (TextView) findViewById(R.id.tv_msg_personal_birthday);
		mSignature = (TextView) findViewById(R.id.tv_msg_personal_signature);
		mLayoutBphone = (LinearLayout) findViewById(R.id.layout_bphone);
		mBphone = (TextView) findViewById(R.id.tv_bphone);
		mLayoutArea = (LinearLayout) findViewById(R.id.layout_area);
		mArea = (TextView) findViewById(R.id.tv_area);
		mLayoutJob = (LinearLayout) findViewById(R.id.layout_job);
		mJob = (TextView) findViewById(R.id.tv_job);
		mLayoutFaith = (LinearLayout) findViewById(R.id.layout_faith);
		mFaith = (TextView) findViewById(R.id.tv_faith);

		mLayoutCemetery = (LinearLayout) findViewById(R.id.layout_cemetery);
		mCemeteryHListView = (HorizontalListView) findViewById(R.id.hlv_cemetery);
		// Each strip gets a 5 dp gap between items, converted to pixels for the screen density.
		mCemeteryHListView.setDividerWidth(dip2px(this, 5));
		mLayoutAncestralHall = (LinearLayout) findViewById(R.id.layout_ancestralHall);
		mAncestralHallHListView = (HorizontalListView) findViewById(R.id.hlv_ancestralHall);
		mAncestralHallHListView.setDividerWidth(dip2px(this, 5));
		mLayoutFo = (LinearLayout) findViewById(R.id.layout_fo);
		mFoHListView = (HorizontalListView) findViewById(R.id.hlv_fo);
		mFoHListView.setDividerWidth(dip2px(this, 5));
		mLayoutWishTree = (LinearLayout) findViewById(R.id.layout_wish_tree);
		mWishTreeHListView = (HorizontalListView) findViewById(R.id.hlv_wish_tree);
		mWishTreeHListView.setDividerWidth(dip2px(this, 5));

		mLayoutWord = (LinearLayout) findViewById(R.id.layout_word);
		mLayoutWord.setOnClickListener(this);
		mWord1 = (TextView) findViewById(R.id.tv_word1);
		mWord2 = (TextView) findViewById(R.id.tv_word2);
		mWord3 = (TextView) findViewById(R.id.tv_word3);

		mLayoutBtn = (RelativeLayout) findViewById(R.id.layout_btn);
		mAddFriend = (Button) findViewById(R.id.tv_msg_personal_addfriend);
		mSendMsg = (Button) findViewById(R.id.tv_msg_personal_sendmsg);

		mAddFriend.setOnClickListener(this);
		mSendMsg.setOnClickListener(this);
		
		// Setting a click listener makes a button clickable, so both are switched off again here;
		// they stay inert until getPersonInfo knows whether the viewer already is a friend.
		mAddFriend.setClickable(false);
		mSendMsg.setClickable(false);
		
		
		// Sizing must run after the views are found, since it rewrites their layout params.
		setPosition();
		if(model_friend!=null){
			checkIsFriend();
		}

		// The receiver is registered for both actions only after the views are bound, because its
		// handler changes the buttons directly.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(PersonMsgReceiver.ACTION_ADD);
		intentFilter.addAction(PersonMsgReceiver.ACTION_DELETE);
		registerReceiver(personMsgReceiver, intentFilter);
	}

	/**
	 * False until checkIsFriend finds the profile's user id in the viewer's friend list;
	 * getPersonInfo reads it once to choose which button is live.
	 */
	private boolean friend_check;

	@Override
	public void setListener() {

	}

	/**
	 * 创建Dialog
	 */
	private AlertDialog mAlertDialog;

	/**
	 * Handles the title back button, the two profile buttons and the two buttons inside the apply
	 * dialog, which showAlertDialog routes to this same listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_msg_personal_addfriend:
			this.showAlertDialog();

			break;
		case R.id.tv_msg_personal_sendmsg:

			Intent mInt = new Intent();
			// Opens a private chat through RongIM, keyed by the profile's user id as a string and
			// titled with its nick name; any exception is only printed.
			try {
				RongIM.getInstance().startPrivateChat
						(this, model_friend.getUser_id()+"", model_friend.getUser_nick_name());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.title_left_btn:
			finish();
			break;
		case R.id.alert_msg_aplly_btn_apply:
			// The trimmed text must be stored before send(), because getJSONObjectSend reads
			// strApplyInfo as apply_info; an empty box sends an empty string.
			strApplyInfo = edtContent.getText().toString().trim();
			send();
			mAlertDialog.dismiss();
			break;
		case R.id.alert_msg_aplly_btn_cancel:
			mAlertDialog.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a fresh dialog from its own layout on each tap; edtContent is replaced each time, so
	 * onClick always reads the box of the dialog that is showing.
	 */
	private void showAlertDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.view_dialog_msg_apply, null);
		edtContent = (EditText) view.findViewById(R.id.alert_msg_aplly_content);
		TextView tvApply = (TextView) view.findViewById(R.id.alert_msg_aplly_btn_apply);
		TextView tvConcel = (TextView) view.findViewById(R.id.alert_msg_aplly_btn_cancel);
		tvApply.setOnClickListener(this);
		tvConcel.setOnClickListener(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		mAlertDialog = builder.create();
		mAlertDialog.show();
		// AlertDialog sets this flag when its own content has no focusable views; clearing it lets
		// the soft keyboard open for the EditText added below.
		mAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// The custom view is set on the window after show(), replacing the builder's empty default
		// layout.
		mAlertDialog.getWindow().setContentView(view);
	}

	private EditText edtContent;// 申请信息

	/**
	 * Requests the viewer's whole friend list, keyed by the viewer's mongo id; checkIsFriend then
	 * scans that list instead of asking about this one user.
	 */
	public String getIsFriendsJSONObject() throws JSONException {
		JSONObject mJson = new JSONObject();

		mJson.put("action", "appFriends/queryUserFriendsById");
		mJson.put("user_id_mongo", MApplication.getInstance().getUser_2()._id);
		mJson.put("time", "-1");

		return mJson.toString();
	}

	/**
	 * 发送Json 对象
	 */
	@Override
	public String getJSONObject() throws JSONException {
		// Profile request: it sends the viewed user's mongo and numeric ids, plus the viewer's
		// mongo id as be_user_id_mongo.
		JSONObject mJson = new JSONObject();

		mJson.put("action", "appUsers/queryUserInfo_all");
		mJson.put("user_id_mongo", model_friend.get_id());
		mJson.put("be_user_id_mongo", MApplication.getInstance().getUser_2()._id);
		mJson.put("user_id", model_friend.getUser_id());

		return mJson.toString();
	}

	/**
	 * Set from the dialog text in onClick just before send().
	 */
	private String strApplyInfo;

	/**
	 * 发送Json 对象
	 */
	public String getJSONObjectSend() throws JSONException {
		// Friend request body: the applicant fields come from the logged-in user and the target
		// fields from model_friend, with the target's numeric id sent as a string.
		JSONObject mJson = new JSONObject();

		mJson.put("action", "appFriends/applyFriend");
		mJson.put("apply_user_id", MApplication.getInstance().getUser_2().user_id);
		mJson.put("apply_user_id_mongo", MApplication.getInstance().getUser_2()._id);
		mJson.put("apply_info", strApplyInfo);
		mJson.put("be_apply_user_id", model_friend.getUser_id() + "");
		mJson.put("be_apply_user_id_mongo", model_friend.get_id());

		return mJson.toString();
	}



	
	/**
	 * First of the two chained posts; getPersonInfo is called only from its success path, so
	 * friend_check is settled before the buttons are configured.
	 */
	private void checkIsFriend(){
		// The success path does not dismiss this dialog; it stays up through getPersonInfo and is
		// closed in that method's callbacks.
		customProDialog.showProDialog("加载中...");
		try {
			postDataTask(getIsFriendsJSONObject(), new AjaxCallBack<String>() {

				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						Model_Friend_List entity = (Model_Friend_List) fromJosn(t, null, Model_Friend_List.class);

						if (entity != null) {

							// A result of 0 sets friend_check to false; any other value leaves it
							// as it was.
							switch (entity.result) {
							case 1:
								// Scans every friend for a user id equal to the profile's and
								// stops at the first match; a result of 1 with a null list leaves
								// friend_check false.
								if ((entity != null&&entity.list!=null)) {
									for(FriendModel mFm:((Model_Friend_List)entity).list){
										if(mFm.getUser_id().equals(model_friend.getUser_id())){
											friend_check = true;
											break;
										}
									}
								}
								break;
							case 0:
								friend_check = false;
								break;

							}
							// Runs for any parsed response, whatever its result value, so the
							// profile still loads when the friend check returns 0.
							getPersonInfo();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// A network failure on the friend check closes the page instead of showing a
				// profile with an unknown friend state.
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					customProDialog.dismiss();
					onBaseFailure(null);
					finishActivity();
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
			customProDialog.dismiss();
			finishActivity();
		}
	}
	/**
	 * 获取个人信息
	 */
	public void getPersonInfo() {
		try {
			postDataTask(getJSONObject(), new AjaxCallBack<String>() {

				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						PersonInfoModel entity = (PersonInfoModel) fromJosn(t, null, PersonInfoModel.class);

						if (entity != null) {

							// On 1, every section setter runs before the buttons are decided; on
							// 0, the server message is shown and the page closes.
							switch (entity.result) {
							case 1:
								setPersonInfo(entity.getInfo());
								setCemetery(entity.getList_cemetery());// 墓园
								setAncestralHall(entity.getList_ancestralHall());// 宗祠
								setFo(entity.getList_buddha());// 佛
								setWishTree(entity.getList_wishTree());// 愿望树
								setWord(entity.getList_article());// 语录

								// 判断是否为该用户
								if(LFormat.isEqual(MApplication.getInstance().getUser_2().user_id,model_friend.getUser_id())){
									// The logged-in user id equals the profile's, so neither
									// button is offered.
									mLayoutBtn.setVisibility(View.GONE);
								}else{
									// Already a friend: the add button is removed and send is
									// styled blue and made live. Otherwise only add is live and
									// send is greyed out.
									if(friend_check){
										mAddFriend.setVisibility(View.GONE);
										mSendMsg.setBackgroundResource(R.drawable.shape_person_blue);
										mSendMsg.setClickable(true);
									}else{
										mAddFriend.setClickable(true);
										mSendMsg.setBackgroundResource(R.drawable.shape_person_gray);
										mSendMsg.setClickable(false);
									}
								}
								break;
							case 0:
								Toast.makeText(Activity_Msg_PersonMsg.this, entity.msg, Toast.LENGTH_SHORT).show();
								finishActivity();
								break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Closes the dialog opened by checkIsFriend after any success response,
					// including one whose parsing threw.
					customProDialog.dismiss();
				}

				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					customProDialog.dismiss();
					onBaseFailure(null);
					finishActivity();
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
			customProDialog.dismiss();
			finishActivity();
		}
	}

	/**
	 * 好友邀请
	 */
	public void send() {
		// Unlike the profile load, a failure here only reports the error and keeps the page open.
		customProDialog.showProDialog("加载中...");
		try {
			postDataTask(getJSONObjectSend(), new AjaxCallBack<String>() {

				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						Model_Friend_Is entity = (Model_Friend_Is) fromJosn(t, null, Model_Friend_Is.class);

						if (entity != null) {

							switch (entity.result) {
							case 1:
								Toast.makeText(Activity_Msg_PersonMsg.this, "好友邀请已发送", Toast.LENGTH_SHORT).show();
								// After success the add button shows that the request was sent and
								// is made unclickable, so the same request is not posted again
								// from this page.
								mAddFriend.setText("已发送");
								mAddFriend.setBackgroundResource(R.drawable.shape_person_gray);
								mAddFriend.setClickable(false);
								break;
							case 0:
								Toast.makeText(Activity_Msg_PersonMsg.this, entity.msg, Toast.LENGTH_SHORT).show();
								break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					customProDialog.dismiss();
				}

				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					customProDialog.dismiss();
					onBaseFailure(null);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
			customProDialog.dismiss();
		}
	}

	@Override
	protected boolean isTitleView() {

		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in findViewById; the receiver is an inner class holding this
		// activity, so it is removed here.
		unregisterReceiver(personMsgReceiver);
	}

	/**
	 * Sizes derive from the screen width in pixels, so the header and strips scale with the
	 * device.
	 */
	private void setPosition() {
		float screenWidth = getResources().getDisplayMetrics().widthPixels;
		float screenHeight = getResources().getDisplayMetrics().heightPixels;
		// 背景
		int Imgheight = (int) ((int) screenWidth * 173 / 360);
		// The header height keeps a 360:173 width-to-height ratio: at 720 px wide, 720 * 173 / 360
		// gives 346 px in integer arithmetic.
		LinearLayout.LayoutParams layout_Head = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Imgheight);
		mLayoutHead.setLayoutParams(layout_Head);
		// 头像
		android.widget.RelativeLayout.LayoutParams layout_HeadPhote = new android.widget.RelativeLayout.LayoutParams(
				dip2px(this, 50), dip2px(this, 50));
		layout_HeadPhote.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The 50 dp avatar is centred horizontally and pushed down a quarter of the header height,
		// which is 86 px for a 346 px header.
		layout_HeadPhote.topMargin = Imgheight / 4;
		mHeadPhoto.setLayoutParams(layout_HeadPhote);

		// 逝者
		ViewGroup.LayoutParams layout_Cemetery = mCemeteryHListView.getLayoutParams();
		// Strip height is width / 4.5 * 3.5 / 3 * 5 / 8, truncated, plus 25 dp. At 720 px the
		// steps give 160, 560, about 186.7 and about 116.7, so 116 px plus 25 dp. The same formula
		// is repeated for all four strips.
		layout_Cemetery.height = (int) (((screenWidth / 4.5 * 3.5 / 3) * 5 / 8)) + dip2px(this, 25);
		mCemeteryHListView.setLayoutParams(layout_Cemetery);

		// 宗祠
		ViewGroup.LayoutParams layout_AncestralHall = mAncestralHallHListView.getLayoutParams();
		layout_AncestralHall.height = (int) (((screenWidth / 4.5 * 3.5 / 3) * 5 / 8)) + dip2px(this, 25);
		mAncestralHallHListView.setLayoutParams(layout_AncestralHall);

		// 佛
		ViewGroup.LayoutParams layout_Fo = mFoHListView.getLayoutParams();
		layout_Fo.height = (int) (((screenWidth / 4.5 * 3.5 / 3) * 5 / 8)) + dip2px(this, 25);
		mFoHListView.setLayoutParams(layout_Fo);

		// 愿望树
		ViewGroup.LayoutParams layout_WishTree = mWishTreeHListView.getLayoutParams();
		layout_WishTree.height = (int) (((screenWidth / 4.5 * 3.5 / 3) * 5 / 8)) + dip2px(this, 25);
		mWishTreeHListView.setLayoutParams(layout_WishTree);
	}

	/**
	 * Fills the header and the four info rows, hiding rows with no value together with their
	 * separators.
	 */
	private void setPersonInfo(SearchUsers mPersonInfo) {
		LImageLoaderUtils.getInstance().displayRoundImage(this, mPersonInfo.getUser_head_photo(), mHeadPhoto);
		mNickName.setText(TextUtils.isEmpty(mPersonInfo.getUser_name()) ? "" : mPersonInfo.getUser_name());
		// Sex is shown only when it is a single character; an empty or longer value hides the
		// view.
		if (!TextUtils.isEmpty(mPersonInfo.getUser_sex()) && mPersonInfo.getUser_sex().length() <= 1) {
			mSex.setText(mPersonInfo.getUser_sex());
		} else {
			mSex.setVisibility(View.GONE);
		}
		mId.setText("用户ID：" + mPersonInfo.getUser_id());
		mBirthday.setText(TextUtils.isEmpty(mPersonInfo.getUser_birthday()) ? "" : mPersonInfo.getUser_birthday());
		mSignature.setText(TextUtils.isEmpty(mPersonInfo.getUser_underwrite()) ? "" : mPersonInfo.getUser_underwrite());

		// A phone of 0 means none. Otherwise the middle digits are masked: an 11-digit number
		// shows its first three digits, " **** ", then its last four.
		if (mPersonInfo.getUser_mobile_phone()==0) {
			mLayoutBphone.setVisibility(View.GONE);
			lin1.setVisibility(View.GONE);
		} else {
			String phone = mPersonInfo.getUser_mobile_phone()+"";
			try{
				// A number shorter than seven digits makes substring throw, so the raw number is
				// shown instead; exactly seven digits leaves an empty tail.
				mBphone.setText(phone.substring(0, 3)+" **** "+phone.substring(7));
			}catch(Exception e){
				mBphone.setText(phone);
			}
		}

		// The row is hidden only when province and city are both empty; with only one present, the
		// other side is blank, as in "Province - ".
		if (TextUtils.isEmpty(mPersonInfo.getUser_province()) && TextUtils.isEmpty(mPersonInfo.getUser_city())) {
			mLayoutArea.setVisibility(View.GONE);
			lin2.setVisibility(View.GONE);
		} else {
			mArea.setText((TextUtils.isEmpty(mPersonInfo.getUser_province()) ? "" : mPersonInfo.getUser_province()) + " - " + (TextUtils.isEmpty(mPersonInfo.getUser_city()) ? "" : mPersonInfo.getUser_city()));
		}

		if (TextUtils.isEmpty(mPersonInfo.getUser_job())) {
			mLayoutJob.setVisibility(View.GONE);
			lin3.setVisibility(View.GONE);
		} else {
			mJob.setText(mPersonInfo.getUser_job());
		}

		if (TextUtils.isEmpty(mPersonInfo.getUser_faith())) {
			mLayoutFaith.setVisibility(View.GONE);
			lin4.setVisibility(View.GONE);
		} else {
			mFaith.setText(mPersonInfo.getUser_faith());
		}

		// Repeats the four row checks above; the divider above the block is removed only when
		// every info row is hidden.
		if(mPersonInfo.getUser_mobile_phone()==0&&TextUtils.isEmpty(mPersonInfo.getUser_province())&&TextUtils.isEmpty(mPersonInfo.getUser_city())&&TextUtils.isEmpty(mPersonInfo.getUser_job())&&TextUtils.isEmpty(mPersonInfo.getUser_faith())){
			v1.setVisibility(View.GONE);
		}
	}

	// 设置墓园
	private void setCemetery(List<SearchGraveYard> mList) {
		// Each section setter appends to its field list rather than replacing it, then builds a
		// new adapter on that list; a null or empty list hides the section and its divider.
		if (mList != null && mList.size() > 0) {
			mCemeteryList.addAll(mList);

			Adapter_PersonInfo_Cemetery mPersonInfoCemeteryAdapter = new Adapter_PersonInfo_Cemetery(this, mCemeteryList);
			mCemeteryHListView.setAdapter(mPersonInfoCemeteryAdapter);
			mCemeteryHListView.setOnItemClickListener(this);
		} else {
			mLayoutCemetery.setVisibility(View.GONE);
			v2.setVisibility(View.GONE);
		}
	}

	// 设置宗祠
	private void setAncestralHall(List<AncestralHallInfo> mList) {
		if (mList != null && mList.size() > 0) {
			mAncestralHallList.addAll(mList);

			Adapter_PersonInfo_AncestralHall mPersonInfoAncestralHallAdapter = new Adapter_PersonInfo_AncestralHall(this, mAncestralHallList);
			mAncestralHallHListView.setAdapter(mPersonInfoAncestralHallAdapter);
			mAncestralHallHListView.setOnItemClickListener(this);
		} else {
			mLayoutAncestralHall.setVisibility(View.GONE);
			v3.setVisibility(View.GONE);
		}
	}

	// 设置佛
	private void setFo(List<BuddhaInfo> mList) {
		if (mList != null && mList.size() > 0) {
			mFoList.addAll(mList);

			Adapter_PersonInfo_Fo mPersonInfoFoAdapter = new Adapter_PersonInfo_Fo(this, mFoList);
			mFoHListView.setAdapter(mPersonInfoFoAdapter);
			mFoHListView.setOnItemClickListener(this);
		} else {
			mLayoutFo.setVisibility(View.GONE);
			v4.setVisibility(View.GONE);
		}
	}

	// 设置愿望树
	private void setWishTree(List<WishTreeInfo> mList) {
		if (mList != null && mList.size() > 0) {
			mWishTreeList.addAll(mList);

			Adapter_PersonInfo_WishTree mPersonInfoWishTreeAdapter = new Adapter_PersonInfo_WishTree(this, mWishTreeList);
			mWishTreeHListView.setAdapter(mPersonInfoWishTreeAdapter);
			mWishTreeHListView.setOnItemClickListener(this);
		} else {
			mLayoutWishTree.setVisibility(View.GONE);
			v5.setVisibility(View.GONE);
		}
	}

	// 设置语录
	private void setWord(List<SearchWordMsg> mList) {
		// Shows at most three titles, one per text view, and hides the unused views; a size above
		// three matches no case and leaves the views as laid out.
		if (mList != null && mList.size() > 0) {
			switch (mList.size()) {
			case 1:
				mWord1.setText(mList.get(0).getArticle_name());
				mWord2.setVisibility(View.GONE);
				mWord3.setVisibility(View.GONE);
				break;
			case 2:
				mWord1.setText(mList.get(0).getArticle_name());
				mWord2.setText(mList.get(1).getArticle_name());
				mWord3.setVisibility(View.GONE);
				break;
			case 3:
				mWord1.setText(mList.get(0).getArticle_name());
				mWord2.setText(mList.get(1).getArticle_name());
				mWord3.setText(mList.get(2).getArticle_name());
				break;
			}
		} else {
			mLayoutWord.setVisibility(View.GONE);
			v6.setVisibility(View.GONE);
		}
	}

	/**
	 * 墓园、宗祠、佛、愿望树列表项的界面跳转
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The strip is identified by the parent's view id, and position indexes the matching field
		// list.
		switch (parent.getId()) {
		case R.id.hlv_cemetery:
			Map<String, Object> map = new HashMap<String, Object>();
			// The graveyard page gets a map holding its title, page URL and cemetery id; the URL
			// carries the cemetery id and the viewer's user id as query parameters.
			map.put("title", mCemeteryList.get(position).getCemetery_name());
			map.put(Activity_WebView_GraveYard.KEY, "http://www.memorial-app.example/webCemetery/queryCemeteryInfoForAppBz?cemetery_id="+mCemeteryList.get(position).getCemetery_id()+"&user_id="+MApplication.getInstance().getUser_2().user_id);
			map.put("cemetery_id", mCemeteryList.get(position).getCemetery_id());
			jumpActivity(Activity_WebView_GraveYard.class, false, map);
			break;
		case R.id.hlv_ancestralHall:
			// The hall title is the surname plus a fixed suffix, and its URL takes its id from
			// getAncestral_myid.
			jumpActivity(mAncestralHallList.get(position).getAncestral_hall_surname() + "氏宗祠", Activity_WebView_Hall.class, false, Activity_WebView_Hall.KEY, "http://www.memorial-app.example/webAncestralBz/queryAncestralBzOutsideForApp?ancestral_hall_id="+mAncestralHallList.get(position).getAncestral_myid()+"&user_id="+MApplication.getInstance().getUser_2().user_id);
			break;
		case R.id.hlv_fo:
			jumpActivity(mFoList.get(position).getPersonal_worship_fo_name(), Activity_WebView_Buddha.class, false, Activity_WebView_Buddha.KEY_URL, "http://www.memorial-app.example/webLifo/queryFoPersonalWorshipForAppBz?personal_worship_id="+mFoList.get(position).getPersonal_worship_id()+"&user_id="+MApplication.getInstance().getUser_2().user_id);
			break;
		case R.id.hlv_wish_tree:
			// Wish trees without a password open straight away; a non-empty password sends the
			// user to showADialog first.
			if(TextUtils.isEmpty(mWishTreeList.get(position).getPrivate_wish_tree_password())){
				jumpActivity(mWishTreeList.get(position).getPrivate_wish_tree_name(), Activity_Webview_WishTree.class, false, Activity_Webview_WishTree.KEY_URL, "http://www.memorial-app.example/webWishingTree/queryprivateWishTreeForAppBz?private_wish_tree_id="+mWishTreeList.get(position).getPrivate_wish_tree_id()+"&user_id="+MApplication.getInstance().getUser_2().user_id);
			}else{
				showADialog(position);
			}
			break;
		}
	}

	/**
	 * Uses the shared customEdDialog; both button listeners are replaced on each call, so they
	 * always capture the latest tapped position.
	 */
	private void showADialog(final int position){// 弹出自定义dialog
		customEdDialog.showDialog("提示", "请输入密码", "确定", "取消", true);
		customEdDialog.getSureBtn().setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				
				// Compares the stored password with the trimmed input using a case-sensitive
				// equals; the input is cleared on both match and mismatch, so it never carries
				// over to the next prompt.
				if(mWishTreeList.get(position).getPrivate_wish_tree_password().equals(customEdDialog.getTxtMsg().getText().toString().trim())){
					customEdDialog.dismiss();
					customEdDialog.getTxtMsg().setText("");
					jumpActivity(mWishTreeList.get(position).getPrivate_wish_tree_name(), Activity_Webview_WishTree.class, false, Activity_Webview_WishTree.KEY_URL, "http://www.memorial-app.example/webWishingTree/queryprivateWishTreeForAppBz?private_wish_tree_id="+mWishTreeList.get(position).getPrivate_wish_tree_id()+"&user_id="+MApplication.getInstance().getUser_2().user_id);
				}else{
					customEdDialog.getTxtMsg().setText("");
					Toast.makeText(Activity_Msg_PersonMsg.this, "密码错误", Toast.LENGTH_SHORT).show();
				}
			}	
		});
		// Cancel also clears the input before the next prompt.
		customEdDialog.getCancelBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customEdDialog.dismiss();
				customEdDialog.getTxtMsg().setText("");
			}
		});
	}

	/**
	 * 自定义广播
	 * 
	 */
	public class PersonMsgReceiver extends BroadcastReceiver {
		/**
		 * Actions other screens broadcast with a "friend_id" extra; only a broadcast whose id
		 * equals the viewed user's id changes this page.
		 */
		public static final String ACTION_ADD = "PersonMsgReceiver_Add";
		public static final String ACTION_DELETE = "PersonMsgReceiver_Delete";

		@Override
		public void onReceive(Context context, Intent intent) {
			// ADD repeats the friend branch of getPersonInfo and DELETE the non-friend branch, so
			// the buttons follow friendship changes made elsewhere.
			if (intent.getAction().equals(ACTION_ADD)) {
				if (intent.getStringExtra("friend_id").equals(
						Activity_Msg_PersonMsg.this.model_friend.getUser_id())) {
					mAddFriend.setVisibility(View.GONE);
					mSendMsg.setBackgroundResource(R.drawable.shape_person_blue);
					mSendMsg.setClickable(true);
				}
			} else if (intent.getAction().equals(ACTION_DELETE)) {
				if (intent.getStringExtra("friend_id").equals(
						Activity_Msg_PersonMsg.this.model_friend.getUser_id())) {
					mAddFriend.setVisibility(View.VISIBLE);
					mAddFriend.setClickable(true);
					mSendMsg.setBackgroundResource(R.drawable.shape_person_gray);
					mSendMsg.setClickable(false);
				}
			}
		}
	}
}
