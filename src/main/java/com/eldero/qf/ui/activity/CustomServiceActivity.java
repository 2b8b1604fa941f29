/*
 * Takes an order for custom material: the user picks up to four images, chooses one of two
 * per-image prices, enters a requirement and pays. The grid shows the chosen paths from hor_list,
 * plus an empty-string placeholder that opens the picker. The right title button checks the input,
 * charges the image count times the chosen price through PayFbUtil, then uploads the images one at
 * a time. Each finished upload sends message 3 to the handler, which starts the next upload or,
 * once every image has a URL, posts the order built by getJSONObject. The volatile isCancelled
 * flag, set by the cancel button or a failed upload, stops further uploads and the final post.
 */
package com.eldero.qf.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.newmic.PicfilterActivity;
import com.example.newmic.util.SelectImageInfo;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.auth.JSONObjectRet;
import com.qiniu.io.IO;
import com.qiniu.utils.QiniuException;
import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.adapter.ImageGridAdapter;
import com.eldero.qf.ui.custom.MyGridView;
import com.eldero.qf.util.PayFbUtil;
import com.eldero.qf.util.QinuiUtil;
import com.eldero.qf.util.SDCardUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomServiceActivity extends BaseFragmentActivity implements
		OnClickListener {
	/**
	 * Upper limit on picked images; it is passed to the picker and decides whether the grid still
	 * shows the add placeholder.
	 */
	public static final int MAX_NUMBER = 4;
	private TextView self_uploading_price_tv;
	private TextView special_customization_price_tv;
	private TextView self_uploading_ed;
	private TextView special_customization_ed;
	private RadioButton radioButton1;
	private RadioButton radioButton3;
	private TextView cu_info_1_tv;
	private TextView cu_info_2_tv;
	private EditText editText_ask;
	private MyGridView myGridView;
	/**
	 * Both description strings must stay at least ten characters long, because findViewById shows
	 * their first ten characters as a preview.
	 */
	private String self_uploadingString = "逝者雕像、特殊纪念物品等，上传图像需要审核(1～2工作日)，不得涉及违法或含有广告内容，另上传素材不能与本站提供素材相重复，上传图片为GIF或PNG格式，大小不超过1M。";
	private String special_customizationString = "如果您不熟图片处理方法或者需要对图片进行特殊处理，可将图片传给管理员并说明您的要求，由公司专业人员帮助处理。";
	private int self_uploading_price = 2000;
	private int special_customization_price = 5000;
	private int materials_price = special_customization_price; // 所选方式的单价
	private ImageGridAdapter imageGridAdapter;
	private ArrayList<String> imageList;
	private ArrayList<String> hor_list;

	private String cemetery_id;
	private TextView all_money;
	private TextView my_money;
	private ProgressDialog pd;
	private View dialogView;
	private Dialog dialog;
	private Button sureBtn;
	private Button cancelBtn;
	/**
	 * Read and parsed once, when the activity instance is created, so later balance changes are
	 * not reflected; a non-numeric balance string makes Integer.valueOf throw during construction.
	 */
	int moneyMy = Integer.valueOf(MApplication.getInstance().getUser_2().user_fb);
	int moneyAll = 0;
	private List<String> dataUrl;
	/**
	 * Index into hor_list of the next file to upload; upImage2Qiniu reads it and then increments
	 * it.
	 */
	int uploadIndex = 0;
	/**
	 * One-based number of the image being uploaded, shown in the progress message; it grows only
	 * after a successful upload.
	 */
	int uploadNumber = 1;
	/**
	 * Volatile because it is read by the upload cancellation signal and written from the dialog
	 * button and upload callbacks.
	 */
	private volatile boolean isCancelled = false;
	private UploadManager uploadManager = new UploadManager(QinuiUtil.getConfiguration());
	private StringBuffer payInfoString;
	private PayFbUtil payFbUtil;
	private String cemetery_id_mongo = "";
	/**
	 * Message codes: 1 sets the "image n" text from arg1, 2 computes a percentage from arg2
	 * (current) over arg1 (total), 3 marks one finished upload, and 4 sets the percentage from
	 * arg2 directly.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				pd.setMessage("上传第" + msg.arg1 + "张图片");
				break;
			case 2:
				// Example: 512 bytes sent of 2048 gives 0.25 * 100 = 25.
				int i = (int) ((msg.arg2 / (float) msg.arg1) * 100);
				pd.setProgress(i);
				System.out.println("progress=" + i);
				break;
			case 3:

				// With three images, the first success makes dataUrl hold 1 entry, so the next
				// file is uploaded; only the third success reaches the order post.
				if (dataUrl.size() == hor_list.size()) {
					pd.dismiss();
					toQifuData();
				} else {
					upImage2Qiniu();
				}
				break;
			case 4:
				int p = msg.arg2;
				System.out.println("p=" + p);
				pd.setProgress(p);
				break;
			}
		};
	};

	/**
	 * Part of the payment set aside in PayFbUtil's to_pay callback; it is sent as vip_fb_cost.
	 */
	int vip_fb = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MApplication.getInstance().addActivity(this);
		cemetery_id = getIntent().getStringExtra(
				GraveyardManageActiviry.KEY_GRAVEYARDMANAGEACTIVIRY);
		// The intent extra key is the literal "1".
		cemetery_id_mongo = getIntent().getStringExtra("1");
		payFbUtil = new PayFbUtil(this);
		init();
	}

	private void init() {
		// Starts in the special-customization mode, matching the default materials_price; it
		// relies on findViewById having already bound the radio buttons.
		special_customization();

	}

	@Override
	public void setContentView() {
		setContentView(R.layout.custom_service_activity);
	}

	@Override
	public void findViewById() {
		self_uploading_price_tv = (TextView) findViewById(R.id.textView3);
		special_customization_price_tv = (TextView) findViewById(R.id.textView7);
		self_uploading_price_tv.setText(self_uploading_price + "福币/张");
		special_customization_price_tv.setText(special_customization_price
				+ "福币起/张");
		self_uploading_ed = (TextView) findViewById(R.id.self_uploading_ed);
		special_customization_ed = (TextView) findViewById(R.id.special_customization_ed);
		radioButton1 = (RadioButton) findViewById(R.id.radioButton1);
		radioButton3 = (RadioButton) findViewById(R.id.radioButton3);
		cu_info_1_tv = (TextView) findViewById(R.id.cu_info_1_tv);
		cu_info_2_tv = (TextView) findViewById(R.id.cu_info_2_tv);
		cu_info_1_tv.setText(self_uploadingString.substring(0, 10) + "...详情");
		cu_info_2_tv.setText(special_customizationString.substring(0, 10)
				+ "...详情");
		editText_ask = (EditText) findViewById(R.id.editText_ask);
		myGridView = (MyGridView) findViewById(R.id.myGridView1);
		// 初始化gridview
		imageList = new ArrayList<String>();
		// The empty string is the add placeholder; the item click handler treats any empty item as
		// a request to pick images.
		imageList.add("");
		imageGridAdapter = new ImageGridAdapter(this, imageList);
		myGridView.setAdapter(imageGridAdapter);
		hor_list = new ArrayList<String>();
		dataUrl = new ArrayList<String>();
	}

	@Override
	public void setListener() {
		self_uploading_ed.setOnClickListener(this);
		special_customization_ed.setOnClickListener(this);
		radioButton1.setOnClickListener(this);
		radioButton3.setOnClickListener(this);
		cu_info_1_tv.setOnClickListener(this);
		cu_info_2_tv.setOnClickListener(this);
		setViewTitle("定制服务");
		setRightBtn("完成", new OnClickListener() {

			@Override
			public void onClick(View v) {
				submit1();
			}
		});
		setLeftBtn(R.drawable.left_button, new OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		// 判断是否是+号
		myGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the placeholder opens the picker; tapping a picked image does nothing.
				String item = (String) imageGridAdapter.getItem(position);
				if (TextUtils.isEmpty(item)) {
					addImage();
				}
			}
		});
		// 长按移除图片
		myGridView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				String item = (String) imageGridAdapter.getItem(position);
				// The placeholder cannot be removed, so any position reaching removeImage is a
				// real image and its grid position equals its index in hor_list.
				if (!TextUtils.isEmpty(item)) {
					customDialog.showDialog("提示", "是否移除图片", "确定", "取消",
							true);
					customDialog.getSureBtn().setOnClickListener(
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									removeImage(position);
									customDialog.dismiss();
								}
							});
					customDialog.getCancelBtn().setOnClickListener(
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									customDialog.dismiss();
								}
							});
				}
				return false;
			}
		});
	}

	protected void removeImage(int position) {
		// Rebuilds the grid list from hor_list instead of removing from both lists; for example,
		// removing one of four images leaves three paths and brings back the placeholder.
		hor_list.remove(position);
		if (imageList != null) {
			imageList.clear();
			for (int i = 0; i < hor_list.size(); i++) {
				imageList.add(hor_list.get(i));
			}
			if (hor_list.size() < MAX_NUMBER) {// 添加加号
				imageList.add("");
			}
		}
		imageGridAdapter.notifyDataSetChanged();

	}

	protected void addImage() {
		// 选择图片
		if (TextUtils.isEmpty(SDCardUtil.getSDPathV2(this))) {
			Toast.makeText(getApplicationContext(), "请检查sd卡", Toast.LENGTH_SHORT)
					.show();
		} else {
			Intent intent1 = new Intent(this, PicfilterActivity.class);
			// The current selection is passed in, so the picker can start from it; the result
			// replaces hor_list entirely.
			intent1.putStringArrayListExtra("dataList", hor_list);
			SelectImageInfo selectImageInfo = new SelectImageInfo();
			selectImageInfo.setNum(MAX_NUMBER);
			selectImageInfo.setTitle_name("选择照片");
			selectImageInfo.setTitle_left_name("");
			selectImageInfo.setTitle_right_name("");
			selectImageInfo.setTitle_bg(R.color.picton_blue);
			selectImageInfo.setTitle_left_bg(R.drawable.left_button);
			selectImageInfo.setTitle_right_bg(0);
			selectImageInfo.setTitle_img_bg(R.color.picton_blue);
			selectImageInfo.setTitle_name_color(R.color.white);
			intent1.putExtra("select_image_info", selectImageInfo);
			startActivityForResult(intent1, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The picker reports success with result code 1, not RESULT_OK, and the request code 1 is
		// the one used in addImage.
		if (requestCode == 1 && resultCode == 1) {
			if (data != null) {// 选择多图
				hor_list = (ArrayList<String>) data
						.getStringArrayListExtra("dataList");
				if (imageList != null) {
					imageList.clear();
					for (int i = 0; i < hor_list.size(); i++) {
						imageList.add(hor_list.get(i));
					}
					if (hor_list.size() < MAX_NUMBER) {// 添加加号
						imageList.add("");
					}
				}
				imageGridAdapter.notifyDataSetChanged();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public String getJSONObject() throws JSONException {
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appCemetery/saveCustomApply");
		mJson.put("cemetery_id", cemetery_id);
		mJson.put("cemetery_id_mongo", cemetery_id_mongo);
		// The URL list is sent as a JSON array serialized into a string value, not as a nested
		// JSON array.
		mJson.put("materials_urls", gson.toJson(dataUrl));
		mJson.put("materials_price", materials_price);
		mJson.put("materials_info", editText_ask.getText().toString().trim());
		mJson.put("fb_cost", moneyAll);
		mJson.put("user_id_mongo", MApplication.getInstance().getUser_2()._id);
		mJson.put("user_id", MApplication.getInstance().getUser_2().user_id);
		mJson.put("vip_fb_cost", vip_fb);
		mJson.put("user_myid_session", MApplication.getInstance().getUser_2().user_id);
		mJson.put("user_account_session", MApplication.getInstance().getUser_2().user_account);
		return mJson.toString();
	}

	@Override
	protected boolean isTitleView() {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The radio button and its label both select the same mode, so clicking either keeps the
		// two radio buttons mutually exclusive by hand.
		case R.id.radioButton1:
			self_uploading();
			break;
		case R.id.self_uploading_ed:
			self_uploading();
			break;
		case R.id.cu_info_1_tv:
			customDialog.showDialog2("自助上传", self_uploadingString, "关闭", "",
					false);
			customDialog.getSureBtn().setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					customDialog.dismiss();
				}
			});
			break;
		case R.id.radioButton3:
			special_customization();
			break;
		case R.id.special_customization_ed:
			special_customization();
			break;
		case R.id.cu_info_2_tv:
			customDialog.showDialog2("特殊定制", special_customizationString,
					"关闭", "", false);
			customDialog.getSureBtn().setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					customDialog.dismiss();
				}
			});
			break;

		default:
			break;
		}

	}

	/**
	 * Switching modes changes only the unit price; the total is computed at submit time from the
	 * current image count.
	 */
	private void self_uploading() {
		radioButton1.setChecked(true);
		radioButton3.setChecked(false);
		self_uploading_ed.setText("自助上传");
		special_customization_ed.setText("");
		materials_price = self_uploading_price;
	}

	private void special_customization() {
		radioButton1.setChecked(false);
		radioButton3.setChecked(true);
		self_uploading_ed.setText("");
		special_customization_ed.setText("特殊定制");
		materials_price = special_customization_price;
	}

	protected void submit1() {
		// Requires at least one image and a non-blank requirement before any payment is attempted.
		if (hor_list == null || hor_list.size() == 0) {
			Toast.makeText(getApplicationContext(), "请选择素材", Toast.LENGTH_SHORT)
					.show();
		} else {
			if (TextUtils.isEmpty(editText_ask.getText().toString().trim())) {
				Toast.makeText(getApplicationContext(), "请输入要求", Toast.LENGTH_SHORT)
						.show();
			} else {
				// The total cost is the image count times the chosen option's price. For example, 3
				// self-uploaded images cost 6000.
				moneyAll = hor_list.size() * materials_price;
				// The upload and order post start only from to_pay; recharge and cancel do nothing
				// here.
				payFbUtil.pay("定制服务", "定制服务", moneyAll,
						new PayFbUtil.NextCallback() {
							@Override
							public void to_rechargeable() {
								
							}
							
							@Override
							public void to_pay(int vip_fb_cost) {
								vip_fb= vip_fb_cost;
								submitData();
							}
							
							@Override
							public void to_cancel() {
								
							}
						});
			}
		}
	}

	/**
	 * Checks the same input as submit1, but shows the local balance dialog instead of going
	 * through PayFbUtil.
	 */
	protected void submit() {
		if (hor_list == null || hor_list.size() == 0) {
			Toast.makeText(getApplicationContext(), "请选择素材", Toast.LENGTH_SHORT)
					.show();
		} else {
			if (TextUtils.isEmpty(editText_ask.getText().toString().trim())) {
				Toast.makeText(getApplicationContext(), "请输入要求", Toast.LENGTH_SHORT)
						.show();
			} else {
				showMyDialog();
			}
		}
	}

	/**
	 * 上传单张图片
	 * 
	 * @param file
	 * @param tag
	 */
	@SuppressWarnings("deprecation")
	private void upImage2Qiniu2(File file, final int tag) {
		// Uploads one file with the older IO API and reports progress with the file number taken
		// from tag; a success adds the URL and sends message 3, while a failure only shows a
		// toast.
		IO.putFile(QinuiUtil.getUptoken(), QinuiUtil.key, file,
				QinuiUtil.getExtra(), new JSONObjectRet() {
					@Override
					public void onFailure(QiniuException ex) {
						Toast.makeText(getApplicationContext(), "上传失败",
								Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onProcess(long current, long total) {
						super.onProcess(current, total);

						Message msg2 = new Message();
						msg2.what = 1;
						msg2.arg1 = tag;
						handler.sendMessage(msg2);

						Message msg = new Message();
						msg.what = 2;
						// Byte counts are cast to int for the message arguments, so the handler
						// computes the percentage from them.
						msg.arg1 = (int) total;
						msg.arg2 = (int) current;
						handler.sendMessage(msg);
						System.out.println("current=" + current);
						System.out.println("total=" + total);

					}

					@Override
					public void onSuccess(JSONObject obj) {
						// The stored URL is the configured domain followed by the hash returned in
						// the response.
						String hash = obj.optString("hash", "");
						String strUrl = String.format("http://%s/%s",
								QinuiUtil.domain, hash);
						System.out.println(strUrl);
						dataUrl.add(strUrl);
						handler.sendEmptyMessage(3);
					}

				});
	}

	/**
	 * Uploads the file at uploadIndex and advances the index before the asynchronous put, so the
	 * next call, triggered by message 3, takes the following file.
	 */
	private synchronized void upImage2Qiniu() {
		if (isCancelled) {
			return;
		}
		File file = new File(hor_list.get(uploadIndex));
		uploadIndex++;
		uploadManager.put(file, QinuiUtil.key, QinuiUtil.getUptoken(),
				new UpCompletionHandler() {
					@Override
					public void complete(String key, ResponseInfo info,
							org.json.JSONObject response) {

						// On success the URL is appended in upload order; message 3 either chains
						// the next upload or triggers the order post.
						if (info.isOK()) {
							String hash = response.optString("hash", "");
							String strUrl = String.format("http://%s/%s",
									QinuiUtil.domain, hash);
							dataUrl.add(strUrl);
							handler.sendEmptyMessage(3);
							uploadNumber++;
						} else {
							// A failed file sets the cancel flag, so no further files are uploaded
							// and the order is not posted.
							isCancelled = true;
							pd.dismiss();
							Toast.makeText(getApplicationContext(), "上传失败",
									Toast.LENGTH_SHORT).show();
						}

					}
				}, new UploadOptions(null, null, true, new UpProgressHandler() {
					public void progress(String key, double percent) {

						System.out.println("percent=" + percent);
						System.out.println("tag=" + uploadIndex);
						Message msg2 = new Message();
						msg2.what = 1;
						msg2.arg1 = uploadNumber;
						handler.sendMessage(msg2);
						Message msg = new Message();
						msg.what = 4;
						// percent is a fraction from 0 to 1; for example, 0.37 becomes 37 on the
						// 0–100 bar.
						msg.arg2 = (int) (100 * percent);
						handler.sendMessage(msg);

					}
				}, new UpCancellationSignal() {
					// Polled by the upload manager, so the dialog's cancel button can stop the
					// transfer already in progress.
					public boolean isCancelled() {
						return isCancelled;
					}
				}));
	}

	/**
	 * The view and dialog are built once and reused, but the amounts and button roles are
	 * refreshed on every show.
	 */
	private void showMyDialog() {

		if (dialogView == null) {
			dialogView = View.inflate(this, R.layout.submit_customization_dialg,
					null);
			all_money = (TextView) dialogView.findViewById(R.id.all_money);
			my_money = (TextView) dialogView.findViewById(R.id.my_money);
			sureBtn = (Button) dialogView.findViewById(R.id.sureBtn);
			cancelBtn = (Button) dialogView.findViewById(R.id.cancelBtn);
		}
		if (dialog == null) {
			dialog = new Dialog(this, resource.getIdentifier("MyDialog",
					"style", pkgName));
			dialog.setContentView(dialogView);
		}

		dialog.show();
		// The total is the image count times the unit price; for example, two
		// special-customization images cost 10000.
		all_money.setText(hor_list.size() * materials_price + "福币");
		my_money.setText(MApplication.getInstance().getUser_2().user_fb
				+ "福币");
		moneyAll = Integer.valueOf(hor_list.size()
				* materials_price);
		// When the balance is too low the buttons get tags "0" (top up) and "2" (close); otherwise
		// they get "1" (submit) and "3" (leave the screen). The click handlers act on these tags.
		if (moneyMy < moneyAll) {
			sureBtn.setText("补充福币");
			sureBtn.setTag("0");
			cancelBtn.setText("返回");
			cancelBtn.setTag("2");
			my_money.setTextColor(getApplicationContext().getResources()
					.getColor(R.color.alizarin_crimson));
		} else {
			sureBtn.setText("确定");
			sureBtn.setTag("1");
			cancelBtn.setText("取消");
			cancelBtn.setTag("3");
			my_money.setTextColor(getApplicationContext().getResources()
					.getColor(R.color.dove_gray));
		}
		sureBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getTag().equals("0")) {
					Toast.makeText(getApplicationContext(), "补充福币",
							Toast.LENGTH_SHORT).show();
				} else if (v.getTag().equals("1")) {
					dialog.dismiss();
					submitData();
				}
			}
		});
		cancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getTag().equals("2")) {
					dialog.dismiss();
				} else if (v.getTag().equals("3")) {
					finishActivity();
				}
			}
		});
	}

	/**
	 * Resets the cancel flag, the collected URLs and both counters, so a retry starts again from
	 * the first image.
	 */
	protected void submitData() {
		isCancelled = false;
		dataUrl.clear();
		uploadIndex = 0;
		uploadNumber = 1;
		pd = new ProgressDialog(this);
		pd.setProgressStyle(pd.STYLE_HORIZONTAL);
		pd.setTitle("上传文件");
		pd.setMessage("上传第" + uploadNumber + "张图片");
		// The maximum of 100 matches the percentages sent with messages 2 and 4.
		pd.setMax(100);
		// The dialog cannot be dismissed with back, so its button is the only way to stop from the
		// UI.
		pd.setCancelable(false);
		pd.setButton("取消上传", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				isCancelled = true;
			}
		});
		pd.show();
		upImage2Qiniu();
	}

	protected void toQifuData() {
		// Guards against a cancel that arrives after the last upload has finished.
		if (isCancelled) {
			return;
		}
		customProDialog.showProDialog("提交中...");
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
						// The reply goes through fromJosn before parsing; result "1" means success
						// and carries the new balance in user_fb.
						JSONObject jb = new JSONObject(fromJosn(t));
						if (jb.getString("result").equals("1")) {
							// The cached user balance is replaced with the server's value before
							// the user data is refreshed and the screen closes.
							MApplication.getInstance().getUser_2().user_fb = String
									.valueOf(jb.getInt("user_fb"));
							MApplication.getInstance().refreshUser();
							customProDialog.dismiss();
							Toast.makeText(getApplicationContext(), "成功",
									Toast.LENGTH_SHORT).show();
							finishActivity();
						} else {
							Toast.makeText(getApplicationContext(),
									jb.getString("msg"), Toast.LENGTH_SHORT)
									.show();
							customProDialog.dismiss();
						}
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(), "提交失败",
								Toast.LENGTH_SHORT).show();
						customProDialog.dismiss();
						e.printStackTrace();
					}
					super.onSuccess(t);
				}

			});
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "提交失败", Toast.LENGTH_SHORT)
					.show();
			customProDialog.dismiss();
			e.printStackTrace();
		}

	}

}
