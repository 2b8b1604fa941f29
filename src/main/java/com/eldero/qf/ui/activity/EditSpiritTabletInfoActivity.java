/*
 * Lets the user rename a spirit tablet and pick a tablet style, charging fb only when the style
 * changes. onCreate reads the tablet model and a position from intent extras "0" and "1" and fills
 * in the name and current style. init then loads the available styles into the list, with the
 * current one passed to the adapter. Tapping a row records the chosen style. The right button runs
 * confirm1, which works out the charge and hands it to PayFbUtil, whose to_pay callback calls
 * confirmData to post the save. When the server answers result "1", the updated model and the same
 * position are returned with RESULT_OK.
 */
package com.eldero.qf.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.adapter.TabletAdapter;
import com.eldero.qf.ui.custom.MyListView;
import com.eldero.qf.ui.model.EditSpiritTabletModel;
import com.eldero.qf.ui.model.TabletItemModel;
import com.eldero.qf.ui.model.TabletItemModelList;
import com.eldero.qf.util.PayFbUtil;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 编辑牌位信息
 */
public class EditSpiritTabletInfoActivity extends BaseFragmentActivity {

	private MyListView myListView;
	/**
	 * Styles from the queryTablet response. This stays null until init's response has result 1,
	 * which is also when the adapter is set, so row taps only read it once it is filled.
	 */
	private List<TabletItemModel> list;
	private TabletAdapter tabletAdapter;
	private TextView style_tv;
	private EditText ed_tv;
	/**
	 * The tablet being edited, taken from extra "0". initView reads it with no null check, so the
	 * caller must supply it.
	 */
	private EditSpiritTabletModel cuModel;
	/**
	 * Position from extra "1", or -1 if absent. It is returned unchanged under the same key in the
	 * result intent.
	 */
	private int tag;
	/**
	 * The row last tapped. Its materials_price becomes the charge when the chosen style differs
	 * from the original one.
	 */
	private TabletItemModel cuTabletItemModel;
	/**
	 * The currently chosen style. It starts as the tablet's existing style, is replaced on each
	 * row tap, and is sent as tablet_style.
	 */
	private String style = "";
	private PayFbUtil payFbUtil;
	/**
	 * The charge worked out by confirm1 and passed to confirmData. It is 0 when the style is
	 * unchanged.
	 */
	private int pay_fb = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MApplication.getInstance().addActivity(this);
		payFbUtil = new PayFbUtil(this);
		cuModel = (EditSpiritTabletModel) getIntent()
				.getSerializableExtra("0");
		tag = getIntent().getIntExtra("1", -1);
		// The loading dialog stays up until init's response or failure path dismisses it.
		customProDialog.showProDialog("加载中...");
		initView();
		init();

	}

	private void initView() {
		// Prefers the tablet's own name and falls back to the genealogy name when that is empty.
		// style_tv keeps the original style, which confirm1 compares against and init passes to
		// the adapter.
		if (TextUtils.isEmpty(cuModel.getTablet_name())) {
			ed_tv.setText(cuModel.getGenealogy_name());
		} else {
			ed_tv.setText(cuModel.getTablet_name());
		}
		style_tv.setText(cuModel.getTablet_style());
		style = cuModel.getTablet_style();
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.edit_spirit_tablet_info_activity);

	}

	@Override
	public void findViewById() {
		setViewTitle("编辑牌位");
		ed_tv = (EditText) findViewById(R.id.ed_tv);
		style_tv = (TextView) findViewById(R.id.style_tv);
		myListView = (MyListView) findViewById(R.id.myListView);

	}

	@Override
	public void setListener() {
		setLeftBtn(R.drawable.left_button, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		setRightBtn("确定", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				confirm1();
			}
		});
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Only the selection is recorded here; nothing is sent until the right button is
				// pressed. setTab_Tag hands the picked style to the adapter.
				cuTabletItemModel = list.get(position);
				style = list.get(position).getTablet_style();
				tabletAdapter.setTab_Tag(list.get(position).getTablet_style());
			}
		});
	}

	protected void confirm1() {
		if (TextUtils.isEmpty(style)) {
			Toast.makeText(getApplicationContext(), "请选择牌位样式", Toast.LENGTH_SHORT)
					.show();
		} else {
			// Compared against the trimmed original style shown in style_tv. Example: original
			// style A, and the user taps A again or taps nothing, so the charge is 0; if the user
			// taps B, the charge is B's materials_price.
			if (style.equals(style_tv.getText().toString().trim())) {
				pay_fb = 0;
			} else {
				pay_fb = cuTabletItemModel.getMaterials_price();
			}
			// 调用福币公共扣除类
			payFbUtil.pay("编辑牌位", "编辑牌位", pay_fb,
					new PayFbUtil.NextCallback() {

						@Override
						public void to_rechargeable() {

						}

						@Override
						public void to_pay(int vip_fb_cost) {
							// Only to_pay goes on to the save, passing both the computed charge
							// and the vip_fb_cost supplied by PayFbUtil. The other two callbacks
							// do nothing and leave the screen open.
							confirmData(pay_fb, vip_fb_cost);
						}

						@Override
						public void to_cancel() {

						}
					});
		}

	}

	/**
	 * The model is changed only after the server answers result "1", so a rejected save leaves
	 * cuModel as it was and shows the server's msg.
	 */
	protected void confirmData(final int fb, final int vip_fb_cost) {
		customProDialog.showProDialog("提交...");
		try {
			postDataTask(setJSONObject(fb, vip_fb_cost),
					new AjaxCallBack<String>() {
						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							onBaseFailure(null);
						}

						@Override
						public void onSuccess(String t) {
							JSONObject jb;
							try {
								jb = new JSONObject(fromJosn(t));
								// On success, the user's fb balance is replaced by the server's
								// user_fb and refreshUser is called before the result is returned.
								if (jb.getString("result").equals("1")) {
									// 福币
									MApplication.getInstance().getUser_2().user_fb = String
											.valueOf(jb.getInt("user_fb"));
									MApplication.getInstance().refreshUser();
									// Uses the same trimmed name and style that setJSONObject
									// sent, so the returned model matches what was saved.
									cuModel.setTablet_name(ed_tv.getText()
											.toString().trim());
									cuModel.setTablet_style(style);
									Intent data = new Intent();
									data.putExtra("0", cuModel);
									data.putExtra("1", tag);
									setResult(RESULT_OK, data);
									finishActivity();
								} else {
									Toast.makeText(getApplicationContext(),
											jb.getString("msg"),
											Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								customProDialog.dismiss();
								e.printStackTrace();
							}
							customProDialog.dismiss();
							super.onSuccess(t);
						}

					});
		} catch (Exception e) {
			customProDialog.dismiss();
			e.printStackTrace();
		}
	}

	/**
	 * Requests the style list. On a result other than 1 the server's msg is shown and list stays
	 * null.
	 */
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
						TabletItemModelList tabletItemModelList = (TabletItemModelList) fromJosn(
								t, null, TabletItemModelList.class);
						if (tabletItemModelList.result == 1) {
							list = tabletItemModelList.getList();
							tabletAdapter = new TabletAdapter(
									getApplicationContext(), list, style_tv
											.getText().toString().trim());
							myListView.setAdapter(tabletAdapter);
						} else {
							Toast.makeText(getApplicationContext(),
									tabletItemModelList.msg,
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						customProDialog.dismiss();
					}
					super.onSuccess(t);
					customProDialog.dismiss();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			customProDialog.dismiss();
		}
	}

	/**
	 * @description :查询牌位材质
	 */
	@Override
	public String getJSONObject() throws JSONException {
		// The style query body carries only the action name.
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appAncestralHall/queryTablet");
		return mJson.toString();

	}

	/**
	 * @description :编辑牌位信息保存
	 */
	public String setJSONObject(int fb, int vip_fb_cost) throws JSONException {
		// genealogy_id comes from the model's get_id and fb_cost is the style charge. vip_fb_cost
		// comes from PayFbUtil, and the session fields repeat the current user's user_id and
		// user_account.
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appAncestralHall/saveTablet");
		mJson.put("genealogy_id", cuModel.get_id());
		mJson.put("tablet_name", ed_tv.getText().toString().trim());
		mJson.put("tablet_style", style);
		mJson.put("fb_cost", fb);
		mJson.put("user_id_mongo", MApplication.getInstance().getUser_2()._id);
		mJson.put("user_id", MApplication.getInstance().getUser_2().user_id);
		mJson.put("vip_fb_cost", vip_fb_cost);
		mJson.put("user_myid_session",
				MApplication.getInstance().getUser_2().user_id);
		mJson.put("user_account_session",
				MApplication.getInstance().getUser_2().user_account);
		return mJson.toString();
	}

	@Override
	protected boolean isTitleView() {
		return true;
	}

}
