package com.eldero.qf.ui.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.model.Model_Shake;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Discover_Shake extends BaseFragmentActivity implements
		SensorEventListener, OnClickListener {

	private ImageView imgTop;
	private TextView tvTxtMiddle, tvBtn;
	private SensorManager sensorManager;
	private Vibrator vibrator;
	private MediaPlayer player;
	private static final int SENSOR_SHAKE = 10;
	private boolean isRefresh = false;
	private int result;

	@Override
	protected boolean isTitleView() {
		return true;
	}

	@Override
	public void setContentView() {
		MApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_discover_shake);
	}

	@Override
	public void findViewById() {
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		player = MediaPlayer.create(this, R.raw.shake);
		setViewTitle("摇福币");
		setLeftBtn(R.drawable.left_button, this);
		imgTop = (ImageView) findViewById(R.id.img_shake_top);
		tvTxtMiddle = (TextView) findViewById(R.id.tv_shake_middle);
		tvBtn = (TextView) findViewById(R.id.tv_shake_sure);
		tvBtn.setVisibility(View.INVISIBLE);
		tvBtn.setOnClickListener(this);
	}

	@Override
	public void setListener() {
	}

	@Override
	public void onResume() {
		super.onResume();
		if (sensorManager != null) {// 注册监听器
			sensorManager.registerListener(this,
					sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_UI);
			player = MediaPlayer.create(this, R.raw.shake);
		}
	}

	@Override
	protected void onStop() {
		sensorManager.unregisterListener(this);
		super.onStop();
		player.stop();
		Log.i("url", "player.stop()");
	}

	@Override
	public void onPause() {
		sensorManager.unregisterListener(this);// 取消监听器
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			finishActivity();
			break;
		case R.id.tv_shake_sure:
			isRefresh = false;
			imgTop.setImageResource(R.drawable.shake_no_1);
			tvTxtMiddle.setText("摇动手机收集福币");
			tvBtn.setVisibility(View.INVISIBLE);
			break;
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SENSOR_SHAKE:
				request();
				break;
			}
		}
	};

	public void request() {
		// 摇一摇
		try {
			postDataTask(getJSONObject(), new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						Model_Shake mShake = fromJosn(t, null,
								Model_Shake.class);
						if (mShake != null) {
							result = mShake.result;
							switch (result) {
							case 1:
								MApplication.getInstance().getUser_2().user_fb = ""
										+ mShake.user_fb;
								MApplication.getInstance().refreshUser();
								imgTop.setImageResource(R.drawable.shake_no_3);
								tvTxtMiddle.setText(mShake.fbmsg);
								tvBtn.setVisibility(View.VISIBLE);
								break;
							case 0:
								tvTxtMiddle.setText(mShake.fbmsg);
								tvBtn.setVisibility(View.VISIBLE);
								break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					onBaseFailure(null);
					isRefresh = false;
					imgTop.setImageResource(R.drawable.shake_no_1);
					tvTxtMiddle.setText("摇动手机收集福币");
					tvBtn.setVisibility(View.INVISIBLE);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 重写传感器事件接口
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (!isRefresh) {
			float x = event.values[SensorManager.DATA_X];
			float y = event.values[SensorManager.DATA_Y];
			float z = event.values[SensorManager.DATA_Z];
			Log.i("uri", "x轴方向的重力加速度" + x + ";y轴方向的重力加速度" + y + ";z轴方向的重力加速度"
					+ z);
			int medumValue = 19;
			if (Math.abs(x) > medumValue || Math.abs(y) > medumValue) {
				isRefresh = true;
				tvTxtMiddle.setText("正在识别请稍后......");
				imgTop.setImageResource(R.drawable.shake_no_2);
				tvBtn.setVisibility(View.INVISIBLE);
				try {
					player.start();
					player.setOnCompletionListener(new OnCompletionListener() {
						public void onCompletion(MediaPlayer mp) {
							player.pause();
							player.seekTo(0);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
				vibrator.vibrate(500);
				Message msg = new Message();
				msg.what = SENSOR_SHAKE;
				handler.sendMessage(msg);
				isRefresh = true;
			}
		}
	}

	@Override
	public String getJSONObject() throws JSONException {
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appDiscover/shakeFb");
		mJson.put("user_id_mongo", MApplication.getInstance().getUser_2()._id);
		mJson.put("user_id", MApplication.getInstance().getUser_2().user_id);
		return mJson.toString();
	}
}
