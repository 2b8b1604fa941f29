/*
 * Shows the signed-in user's promotion wallet: a header with avatar, level, balance and member
 * counts, and one ListView that switches between three tabs of members, monthly profit and
 * historical profit. Each resume posts the member query through postDataTask. Its callback fills
 * the header, stores overMoney and payAccount for the transfer and withdraw buttons, and on first
 * success builds the member adapter. The profit tabs fetch only on their first click and then
 * reuse a cached adapter, and setAdapterU records which list is showing so that onItemClick
 * indexes the right one. Sharing goes through OnekeyShare with per-platform content and a callback
 * that closes the progress dialog.
 */
package com.eldero.qf.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.adapter.Adapter_DevelopMembers;
import com.eldero.qf.ui.adapter.Adapter_HistoryProfit;
import com.eldero.qf.ui.adapter.Adapter_MonthProfit;
import com.eldero.qf.ui.model.DevelopMembersInfo;
import com.eldero.qf.ui.model.DevelopMembersModel;
import com.eldero.qf.ui.model.FriendModel;
import com.eldero.qf.ui.model.HistoryProfitInfo;
import com.eldero.qf.ui.model.HistoryProfitModel;
import com.eldero.qf.ui.model.MonthProfit;
import com.eldero.qf.ui.model.MonthProfitModel;
import com.eldero.qf.util.LImageLoaderUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import onekeyshare.OnekeyShare;
import onekeyshare.OnekeyShareTheme;
import onekeyshare.PlatformListFakeActivity;
import onekeyshare.ShareContentCustomizeCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的推广 - 我的钱包
 */
public class Activity_Generalize_UserInfo extends BaseFragmentActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ImageView user_icon;
	private TextView user_nickname;
	/**
	 * Always shows a bold "V"; the next field holds the level text derived in getDevelopMembers.
	 */
	private TextView iv_vip_v;
	private TextView iv_vip_count;
	private TextView rule_web_tv;
	private TextView user_money_tv;
	private TextView user_direct_number;
	private TextView user_indirect_number;
	private TextView generalize_tv;
	private TextView to_fb_tv;
	private TextView withdraw_tv;
	private TextView left_money_tv;

	private RelativeLayout layout_developMembers;
	private RelativeLayout layout_monthprofit;
	private RelativeLayout layout_historyprofit;
	private TextView person_title_tv;
	private TextView month_title_tv;
	private TextView history_title_tv;
	private View view_person_title;
	private View view_month_title;
	private View view_history_title;

	private ListView generalize_lv;
	private Adapter_DevelopMembers mDevelopMembersAdapter;
	private Adapter_MonthProfit mMonthProfitAdapter;
	private Adapter_HistoryProfit mHistoryProfitAdapter;

	/**
	 * Each flag stays true until its tab's first successful load fills the list and builds the
	 * adapter. After that, tab clicks reuse the cached adapter instead of fetching, and later
	 * member reloads only refresh the header. If parsing throws, the flag stays true, so the next
	 * click fetches again.
	 */
	private boolean developMembersFlag = true;
	private boolean monthprofitFlag = true;
	private boolean historyprofitFlag = true;

	/**
	 * Written only by setAdapterU; while it is still "-1" no adapter has been shown and
	 * onItemClick does nothing.
	 */
	private String itemType = "-1";// 0=我的用户；1=月收益；2=历史收益

	/**
	 * These lists back the adapters and are indexed directly by the tapped position in
	 * onItemClick; each is appended to only once, while its flag is still true.
	 */
	private List<DevelopMembersInfo> mDevelopMembersInfoList = new ArrayList<DevelopMembersInfo>();
	private List<MonthProfit> mMonthProfitList = new ArrayList<MonthProfit>();
	private List<HistoryProfitInfo> mHistoryProfitInfoList = new ArrayList<HistoryProfitInfo>();

	/**
	 * Kept as text because it is displayed and passed on as an Intent extra; it is parsed only for
	 * the 1-yuan check in onClick. It stays "0" until the member query succeeds, so the transfer
	 * button is refused before then.
	 */
	private String overMoney = "0";// 账户余额
	/**
	 * Empty until the member query succeeds, and only passed on to the withdraw screen.
	 */
	private String payAccount = "";// 支付宝号

	/* 分享使用 */
	private String title = "爱护环境，低碳祭扫，我使用，我公益！";
	/**
	 * Built once when the activity object is constructed, from the current user's user_id, so
	 * MApplication must already hold that user then; the same link serves as title URL, site URL
	 * and appended text for the share targets.
	 */
	private String shareUrl = "http://www.app.example/turnRegisteredForTG?fxr_id="
			+ MApplication.getInstance().getUser_2().user_id;
	/**
	 * writeShareFile replaces this network address with a local file path.
	 */
	private String shareImg = "http://www.app.example//goods//thumbnail/cemetery/11805628/11805628.jpg";
	private String shareContent = "云祈福，倡导文明祭祀，让生命的精彩永久流传...";

	/* 分享使用 */

	@Override
	public void setContentView() {
		// Registers the activity with the application before inflating the layout.
		MApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_generalize_userinfo);
	}

	@Override
	public void findViewById() {
		user_icon = (ImageView) findViewById(R.id.user_icon);
		iv_vip_v = (TextView) findViewById(R.id.iv_vip_v);
		iv_vip_count = (TextView) findViewById(R.id.iv_vip_count);
		user_nickname = (TextView) findViewById(R.id.user_nickname);
		rule_web_tv = (TextView) findViewById(R.id.rule_web_tv);
		user_money_tv = (TextView) findViewById(R.id.user_money_tv);
		user_direct_number = (TextView) findViewById(R.id.user_direct_number);
		user_indirect_number = (TextView) findViewById(R.id.user_indirect_number);
		generalize_tv = (TextView) findViewById(R.id.generalize_tv);
		to_fb_tv = (TextView) findViewById(R.id.to_fb_tv);
		withdraw_tv = (TextView) findViewById(R.id.withdraw_tv);
		left_money_tv = (TextView) findViewById(R.id.left_money_tv);

		layout_developMembers = (RelativeLayout) findViewById(R.id.layout_developMembers);
		layout_monthprofit = (RelativeLayout) findViewById(R.id.layout_monthprofit);
		layout_historyprofit = (RelativeLayout) findViewById(R.id.layout_historyprofit);
		person_title_tv = (TextView) findViewById(R.id.person_title_tv);
		month_title_tv = (TextView) findViewById(R.id.month_title_tv);
		history_title_tv = (TextView) findViewById(R.id.history_title_tv);
		view_person_title = findViewById(R.id.view_person_title);
		view_month_title = findViewById(R.id.view_month_title);
		view_history_title = findViewById(R.id.view_history_title);

		generalize_lv = (ListView) findViewById(R.id.generalize_lv);
		// One handler serves all three tabs; what a tap does is decided by itemType, not by the
		// list view.
		generalize_lv.setOnItemClickListener(this);
		
		// 设置title
		setViewTitle("个人信息");
		setLeftBtn(R.drawable.left_button, this);
		setRightBtn(R.drawable.generalize_right, this);
	}

	@Override
	public void onResume() {
		super.onResume();
		getDevelopMembers();
	}

	@Override
	public void setListener() {
		// Dereferences views assigned in findViewById, so it relies on that method having run
		// first.
		rule_web_tv.setOnClickListener(this);
		generalize_tv.setOnClickListener(this);
		to_fb_tv.setOnClickListener(this);
		withdraw_tv.setOnClickListener(this);
		layout_developMembers.setOnClickListener(this);
		layout_monthprofit.setOnClickListener(this);
		layout_historyprofit.setOnClickListener(this);
	}

	/**
	 * 获取我的用户
	 * 
	 * @return
	 * @throws JSONException
	 */
	@Override
	public String getJSONObject() throws JSONException {
		// The two profit requests below have the same shape and differ only in action; all three
		// are keyed by the current user's _id.
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appGeneralize/queryUserList");
		mJson.put("user_obid", MApplication.getInstance().getUser_2()._id);

		return mJson.toString();
	}

	/**
	 * 获取月收益
	 * 
	 * @return
	 * @throws JSONException
	 */
	public String getMonthprofitJSONObject() throws JSONException {
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appGeneralize/queryIncomeByMonth");
		mJson.put("user_obid", MApplication.getInstance().getUser_2()._id);

		return mJson.toString();
	}

	/**
	 * 获取历史收益
	 * 
	 * @return
	 * @throws JSONException
	 */
	public String getHistoryprofitJSONObject() throws JSONException {
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appGeneralize/queryHistoryInconme");
		mJson.put("user_obid", MApplication.getInstance().getUser_2()._id);

		return mJson.toString();
	}

	@Override
	protected boolean isTitleView() {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rule_web_tv:
			jumpActivity(Activity_WebView_Generalize.class);
			break;

		case R.id.generalize_tv:
			// 分享推广
			showShare(Activity_Generalize_UserInfo.this);
			break;

		case R.id.to_fb_tv:
			// For example "0.5" shows the toast, while "1.0" opens the transfer screen with the
			// balance under the key "overMonkey".
			if (Double.valueOf(overMoney) < 1) {
				Toast.makeText(Activity_Generalize_UserInfo.this, "当前余额不足1元！", Toast.LENGTH_LONG).show();
			} else {
				jumpActivity(Activity_Generalize_fb.class, false, "overMonkey", overMoney);
			}
			break;

		case R.id.withdraw_tv:
			// 申请提现
			Intent intent = new Intent(this, Activity_Generalize_Withdraw.class);
			// Both extras carry whatever the last successful member load stored.
			intent.putExtra("overMonkey", overMoney);
			intent.putExtra("payAccount", payAccount);
			startActivity(intent);
			break;

		case R.id.layout_developMembers:
			// Each tab case highlights its own title and underline, greys the other two, then
			// either fetches or redisplays the cached adapter.
			person_title_tv.setTextColor(getResources().getColor(R.color.picton_blue));
			month_title_tv.setTextColor(getResources().getColor(R.color.search_black));
			history_title_tv.setTextColor(getResources().getColor(R.color.search_black));
			view_person_title.setVisibility(View.VISIBLE);
			view_month_title.setVisibility(View.INVISIBLE);
			view_history_title.setVisibility(View.INVISIBLE);
			// With the flag cleared the tab skips the network and just restores the adapter, which
			// also resets itemType.
			if (developMembersFlag) {
				getDevelopMembers();
			} else {
				setAdapterU(mDevelopMembersAdapter);
			}
			break;

		case R.id.layout_monthprofit:
			person_title_tv.setTextColor(getResources().getColor(R.color.search_black));
			month_title_tv.setTextColor(getResources().getColor(R.color.picton_blue));
			history_title_tv.setTextColor(getResources().getColor(R.color.search_black));
			view_person_title.setVisibility(View.INVISIBLE);
			view_month_title.setVisibility(View.VISIBLE);
			view_history_title.setVisibility(View.INVISIBLE);
			if (monthprofitFlag) {
				getMonthprofit();
			} else {
				setAdapterU(mMonthProfitAdapter);
			}
			break;

		case R.id.layout_historyprofit:
			person_title_tv.setTextColor(getResources().getColor(R.color.search_black));
			month_title_tv.setTextColor(getResources().getColor(R.color.search_black));
			history_title_tv.setTextColor(getResources().getColor(R.color.picton_blue));
			view_person_title.setVisibility(View.INVISIBLE);
			view_month_title.setVisibility(View.INVISIBLE);
			view_history_title.setVisibility(View.VISIBLE);
			if (historyprofitFlag) {
				getHistoryprofit();
			} else {
				setAdapterU(mHistoryProfitAdapter);
			}
			break;

		case R.id.title_left_btn:
			finishActivity();
			break;

		case R.id.title_right_btn:
			// 打开提现记录
			jumpActivity(Activity_WithDraw_Log.class);
			break;
		}
	}

	/**
	 * 获取我的用户
	 */
	private void getDevelopMembers() {
		// The dialog is dismissed on every path: after success, on network failure, and when
		// building the request JSON throws.
		customProDialog.showProDialog("正在加载...");
		try {
			postDataTask(getJSONObject(), new AjaxCallBack<String>() {

				@Override
				public void onSuccess(String result) {
					try {
						System.out.println("[[][][][][" + fromJosn(result));
						// Throws on a response that is not a JSON object, which lands in the catch
						// and skips every view update below.
						new JSONObject(fromJosn(result));
						DevelopMembersModel entity = (DevelopMembersModel) fromJosn(result, null,
								DevelopMembersModel.class);

						payAccount = entity.getUser_info().getUser_zhifubao();
						// The numeric balance becomes text here, e.g. 12.5 becomes "12.5", which
						// the 1-yuan check later parses back.
						overMoney = entity.getUser_info().getUser_rmb_balance() + "";

						LImageLoaderUtils.getInstance().displayImage(Activity_Generalize_UserInfo.this,
								entity.getUser_info().getUser_head_photo(), user_icon);

						user_nickname.setText(entity.getUser_info().getUser_nick_name());
						iv_vip_v.setText("V");
						iv_vip_v.getPaint().setFakeBoldText(true);
						// substring(1) drops the level string's first character, so a
						// three-character level shows its last two; an empty level throws and the
						// rest of this update is skipped.
						String vipCount = entity.getUser_info().getUser_generalize_level().substring(1);
						iv_vip_count.setText(vipCount);
						user_money_tv.setText("余额：" + overMoney + "元");
						user_direct_number.setText("直接会员：" + entity.getUser_info().getUser_generalize_direct_count()
								+ "人");
						user_indirect_number.setText("间接会员："
								+ entity.getUser_info().getUser_generalize_indirect_count() + "人");

						// With a withdraw count of "0" the button depends on the balance: minimum
						// "50" and balance 12.5 give rmb 37.5, a grey unclickable button and
						// "距离提现还差37.5元". A balance of 50 or more turns it blue and clickable. Any
						// other count greys it with "提现已申请". Integer.valueOf needs whole-number
						// text for the minimum.
						if (entity.getWithdraw_count().equals("0")) {
							if (Integer.valueOf(entity.getGeneralize_withdraw_min_value()) > entity.getUser_info()
									.getUser_rmb_balance()) {
								double rmb = Double.valueOf(entity.getGeneralize_withdraw_min_value())
										- entity.getUser_info().getUser_rmb_balance();
								withdraw_tv.setBackgroundColor(getResources().getColor(R.color.gray_light));
								withdraw_tv.setClickable(false);
								left_money_tv.setText("距离提现还差" + rmb + "元");
							} else {
								withdraw_tv.setBackgroundColor(getResources().getColor(R.color.picton_blue));
								withdraw_tv.setClickable(true);
								left_money_tv.setText("可申请提现");
							}
						} else {
							withdraw_tv.setBackgroundColor(getResources().getColor(R.color.gray_light));
							withdraw_tv.setClickable(false);
							left_money_tv.setText("提现已申请");
						}

						// Only the first successful load appends to the list and builds the
						// adapter; on later resumes the header refreshes but the list keeps its
						// first contents.
						if (developMembersFlag) {
							if (entity.getList() != null) {
								mDevelopMembersInfoList.addAll(entity.getList());
							}

							mDevelopMembersAdapter = new Adapter_DevelopMembers(Activity_Generalize_UserInfo.this,
									mDevelopMembersInfoList);
							setAdapterU(mDevelopMembersAdapter);

							developMembersFlag = false;
						}
					} catch (Exception e) {
						e.printStackTrace();
						customProDialog.dismiss();
					}

					// Runs whether or not parsing failed, so the dialog closes even when the catch
					// above already closed it.
					super.onSuccess(result);

					customProDialog.dismiss();
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					// A failure leaves the flag set, so the next tab click retries the query.
					super.onFailure(t, errorNo, strMsg);
					onBaseFailure(null);
					customProDialog.dismiss();
				}
			});
		} catch (JSONException e) {
			customProDialog.dismiss();
			e.printStackTrace();
		}
	}

	/**
	 * 获取月收益
	 */
	private void getMonthprofit() {
		customProDialog.showProDialog("正在加载...");
		try {
			postDataTask(getMonthprofitJSONObject(), new AjaxCallBack<String>() {

				@Override
				public void onSuccess(String result) {
					try {
						System.out.println("[[][][][][" + fromJosn(result));
						// Same flow as the member query, but it touches only the month list and no
						// header views.
						MonthProfitModel entity = (MonthProfitModel) fromJosn(result, null, MonthProfitModel.class);

						if (monthprofitFlag) {
							if (entity.getList() != null) {
								mMonthProfitList.addAll(entity.getList());
							}
							System.out.println("==========执行了====");
							mMonthProfitAdapter = new Adapter_MonthProfit(Activity_Generalize_UserInfo.this,
									mMonthProfitList);
							setAdapterU(mMonthProfitAdapter);
							monthprofitFlag = false;
						}
					} catch (Exception e) {
						e.printStackTrace();
						customProDialog.dismiss();
					}

					super.onSuccess(result);

					customProDialog.dismiss();
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					onBaseFailure(null);
					customProDialog.dismiss();
				}
			});
		} catch (JSONException e) {
			customProDialog.dismiss();
			e.printStackTrace();
		}
	}

	/**
	 * 获取历史收益
	 */
	private void getHistoryprofit() {
		customProDialog.showProDialog("正在加载...");
		try {
			postDataTask(getHistoryprofitJSONObject(), new AjaxCallBack<String>() {

				@Override
				public void onSuccess(String result) {
					try {
						System.out.println("[[][][][][" + fromJosn(result));
						HistoryProfitModel entity = (HistoryProfitModel) fromJosn(result, null,
								HistoryProfitModel.class);

						// History rows are shown but have no tap action in onItemClick.
						if (historyprofitFlag) {
							if (entity.getList() != null) {
								mHistoryProfitInfoList.addAll(entity.getList());
							}

							mHistoryProfitAdapter = new Adapter_HistoryProfit(Activity_Generalize_UserInfo.this,
									mHistoryProfitInfoList);
							setAdapterU(mHistoryProfitAdapter);

							historyprofitFlag = false;
						}
					} catch (Exception e) {
						e.printStackTrace();
						customProDialog.dismiss();
					}

					super.onSuccess(result);

					customProDialog.dismiss();
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					onBaseFailure(null);
					customProDialog.dismiss();
				}
			});
		} catch (JSONException e) {
			customProDialog.dismiss();
			e.printStackTrace();
		}
	}

	/**
	 * 分享
	 * 
	 * @param context
	 */
	public void showShare(Context context) {
		final OnekeyShare oks = new OnekeyShare();

		oks.setSilent(false);

		// 设置分享的主题
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		// The share UI opens as a dialog over this activity rather than as a separate screen.
		oks.setDialogMode();

		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle(title);
		// titleUrl QQ和QQ空间跳转链接
		oks.setTitleUrl(shareUrl);
		// text是分享文本
		oks.setText(shareContent);

		// imageUrl是图片的网络路径
		oks.setImageUrl(shareImg);

		// comment是我对这条分享的评论
		oks.setComment(shareContent);

		oks.setSite(title);
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(shareUrl);
		oks.setVenueName(title);
		oks.setVenueDescription(shareContent);

		oks.setShareFromQQAuthSupport(false);

		// 点击微信平台时检查是否安装了微信客户端
		oks.setOnShareButtonClickListener(new PlatformListFakeActivity.OnShareButtonClickListener() {

			@Override
			public void onClick(View v, List<Object> checkPlatforms) {
				try {
					// The dialog opened here is closed by OneKeyShareCallback when the platform
					// reports back, or right below when the WeChat client is missing.
					customProDialog.showProDialog("分享中...");

					Platform plat = (Platform) v.getTag();

					// Only the three WeChat targets need the client check; other platforms go
					// straight to sharing.
					if (plat.getName().equals(Wechat.NAME) || plat.getName().equals(WechatMoments.NAME)
							|| plat.getName().equals(WechatFavorite.NAME)) {
						IWXAPI msgApi = WXAPIFactory.createWXAPI(Activity_Generalize_UserInfo.this, null);
						// The client must be installed and must also support the API; failing
						// either dismisses the dialog and shows the toast.
						if (!(msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI())) {
							customProDialog.dismiss();
							Toast.makeText(Activity_Generalize_UserInfo.this, "未安装微信客户端！", Toast.LENGTH_LONG).show();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// This callback is the only place the "分享中..." dialog is closed for a share that actually
		// proceeds.
		oks.setCallback(new OneKeyShareCallback());

		// 通过ShareContentCustomizeDemo来修改不同平台分享的内容
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());

		oks.show(context);
	}

	// 设置适配器
	private void setAdapterU(BaseAdapter adapter) {
		// The order of instanceof checks maps each adapter class to one itemType, so onItemClick
		// reads the list that matches what is on screen.
		if (adapter instanceof Adapter_DevelopMembers) {
			itemType = "0";
		} else if (adapter instanceof Adapter_MonthProfit) {
			itemType = "1";
		} else if (adapter instanceof Adapter_HistoryProfit) {
			itemType = "2";
		}

		generalize_lv.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The position is used as an index into the backing list, which holds exactly what the
		// adapter was built from, and the row's fields are copied into a FriendModel for the
		// profile screen.
		if (itemType.equals("0")) {
			FriendModel mFriendModel = new FriendModel();
			mFriendModel.setUser_nick_name(mDevelopMembersInfoList.get(position).getUser_nick_name());
			mFriendModel.setUser_id(mDevelopMembersInfoList.get(position).getUser_id() + "");
			mFriendModel.setUser_head_photo(mDevelopMembersInfoList.get(position).getUser_head_photo());
			mFriendModel.set_id(mDevelopMembersInfoList.get(position).get_id());

			Intent intent = new Intent(this, Activity_Msg_PersonMsg.class);
			intent.putExtra("Model_Friend", mFriendModel);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_input, R.anim.activity_out);

		} else if (itemType.equals("1")) {
			FriendModel mFriendModel = new FriendModel();
			// Month rows carry only the two user IDs, so the profile screen gets no nickname or
			// photo from them.
			mFriendModel.setUser_id(mMonthProfitList.get(position).getUser_myid() + "");
			mFriendModel.set_id(mMonthProfitList.get(position).getUser_obid());

			Intent intent = new Intent(this, Activity_Msg_PersonMsg.class);
			intent.putExtra("Model_Friend", mFriendModel);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_input, R.anim.activity_out);

		} else if (itemType.equals("2")) {
		}
	}

	// 设置分享内容
	public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {
		public ShareContentCustomizeDemo() {
		}

		@Override
		public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
			long currentTime = System.currentTimeMillis();

			// Each branch overrides the defaults from showShare for one platform; platforms not
			// listed share those defaults unchanged.
			if (platform.getName().equals(SinaWeibo.NAME)) {
				// The URL is appended with no separator, since this text is the only place the
				// link appears in the post.
				paramsToShare.setText(shareContent + shareUrl);
				paramsToShare.setTitleUrl(shareUrl);
				paramsToShare.setSiteUrl(shareUrl);

			} else if (platform.getName().equals(Wechat.NAME)) {
				paramsToShare.setTitle(title);
				paramsToShare.setText(shareContent);
				paramsToShare.setImageUrl(shareImg);
				// 网页分享类型
				paramsToShare.setShareType(4);
				paramsToShare.setUrl(shareUrl);

			} else if (platform.getName().equals(QQ.NAME) || platform.getName().equals(QZone.NAME)) {
				paramsToShare.setTitleUrl(shareUrl);
				paramsToShare.setSiteUrl(shareUrl);

			} else if (platform.getName().equals(WechatMoments.NAME)) {
				paramsToShare.setTitle(title);
				paramsToShare.setText(shareContent);
				paramsToShare.setImageUrl(shareImg);
				// Same web-page parameters as the Wechat branch above.
				paramsToShare.setShareType(4);
				paramsToShare.setUrl(shareUrl);

			} else if (platform.getName().equals(WechatFavorite.NAME)) {
				paramsToShare.setTitle(title);
				paramsToShare.setText(shareContent);
				paramsToShare.setImageUrl(shareImg);
				paramsToShare.setShareType(4);
				paramsToShare.setUrl(shareUrl);

			} else if (platform.getName().equals(ShortMessage.NAME)) {
				// The SMS body carries the content, a space, the URL and a trailing space, since a
				// text message has no separate link field.
				paramsToShare.setText(shareContent + " " + shareUrl + " ");
				paramsToShare.setTitleUrl(shareUrl);
				paramsToShare.setSiteUrl(shareUrl);
			}
		}
	}

	// 接受回调信息
	public class OneKeyShareCallback implements PlatformActionListener {

		/**
		 * Every outcome closes the "分享中..." dialog; error and cancel also show a toast.
		 */
		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
			customProDialog.dismiss();
		}

		@Override
		public void onError(Platform platform, int action, Throwable t) {
			customProDialog.dismiss();
			Toast.makeText(getApplicationContext(), "分享失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(Platform platform, int action) {
			customProDialog.dismiss();
			Toast.makeText(getApplicationContext(), "取消分享", Toast.LENGTH_SHORT).show();
		}
	}

	// 生成本地分享图片
	private void writeShareFile() {
		// compress creates this same directory itself; afterwards shareImg holds a local file
		// path, not a network address.
		File file = new File(getExternalCacheDir() + "/share/");
		if (!file.exists())
			file.mkdirs();

		shareImg = (compress(R.drawable.share_logo, getExternalCacheDir() + "/share/"));
	}

	public String compress(int resourceId, String path) {
		File file = new File(getExternalCacheDir() + "/share/");
		if (!file.exists())
			file.mkdirs();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float hh = dm.heightPixels;// 设置高度
		float ww = dm.widthPixels;// 设置宽度

		BitmapFactory.Options opts = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating pixels, so the
		// sample size can be chosen before the real decode.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), resourceId, opts);
		opts.inJustDecodeBounds = false;
		int w = opts.outWidth;
		int h = opts.outHeight;
		int size = 0;
		// An image that fits the screen in both dimensions decodes at full size.
		if (w <= ww && h <= hh) {
			size = 1;
		} else {
			// Scales by the longer side and rounds up to a power of two, which BitmapFactory
			// honours exactly. Example: a 2000x1000 image on a 1080x1920 screen gives scale
			// 2000/1080 ≈ 1.85, log2 ≈ 0.89, ceiling 1, sample size 2, so it decodes at 1000x500.
			double scale = w >= h ? w / ww : h / hh;
			double log = Math.log(scale) / Math.log(2);
			double logCeil = Math.ceil(log);
			size = (int) Math.pow(2, logCeil);
		}
		opts.inSampleSize = size;
		Bitmap bmp1 = BitmapFactory.decodeResource(getResources(), resourceId, opts);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		bmp1.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// The limit is 512000 bytes; each pass re-encodes at the current quality and then lowers
		// it by one, until the JPEG fits.
		while (baos.toByteArray().length > 500 * 1024) {
			baos.reset();
			bmp1.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			quality = quality - 1;
		}
		// The name is appended directly, so path must end with a separator, as the "/share/"
		// argument does.
		String srcNewPath = path + "share.png";
		try {
			// A write failure is only printed; the path is still returned whether or not the file
			// was written.
			baos.writeTo(new FileOutputStream(srcNewPath));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				baos.flush();
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return srcNewPath;
	}

}
