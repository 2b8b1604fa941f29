/*
 * Lets the user pick a grave's background music from a list the server sends, hear it through a
 * bound music service, and save the choice. findViewById reads the grave ids from the launching
 * intent, wires the player controls, binds the service and sends the first request. sendData and
 * getJSONObject share flag_data: 1 queries the song list and 2 saves the chosen url. Tapping a row
 * stores its url in url_music, which both play() and the save request read. The preview animation
 * path ends by calling play().
 */
package com.eldero.qf.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.service.BindMusicService;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.adapter.Adapter_GraveManage_Music;
import com.eldero.qf.ui.model.GraveManageMusicList;
import com.eldero.qf.ui.model.MusicModel;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_GraveManager_Music extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	public static String URL_MUSIC = "URL_MUSIC";

	private String grave_id;
	private String grave_mongo_id;

	private TextView tvPlay;
	private TextView tvPause;
	private TextView tvStop;

	/**
	 * Url of the row last tapped in the list. It stays empty until a row is tapped, and it is sent
	 * as is in the save request.
	 */
	public String url_music = "";
	private ImageView imgPlay;
	private TextView tvTitle;

	public String title_music;

	/**
	 * Set when the bind completes and cleared on disconnect. play() and pause() do nothing while
	 * it is null, and binding only finishes some time after findViewById returns.
	 */
	public BindMusicService musicService;
	private Adapter_GraveManage_Music mAdapter;
	private ListView lvList;

	/**
	 * Row last tapped, or -1 before any tap, so the first tap on any row always updates the
	 * adapter's highlight.
	 */
	private int currentID = -1;

	/** 1.为获取歌曲数据 2.为提交设置的音乐 */
	private int flag_data = 1;

	@Override
	public void setContentView() {
		MApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_gravemanage_selectmusic);
	}

	@Override
	public void findViewById() {
		Intent intent = getIntent();
		// Both ids go unchanged into the save request; getStringExtra gives null when the extra is
		// absent.
		grave_id = intent.getStringExtra(GraveyardManageActiviry.KEY_GRAVEYARDMANAGEACTIVIRY);
		grave_mongo_id = intent.getStringExtra(GraveyardManageActiviry.KEY_MONGo);

		setViewTitle("背景音乐");
		setLeftBtn(R.drawable.left_button, this);
		setRightBtn("完成", this);
		lvList = (ListView) findViewById(R.id.list_gravemanage_selectmusic);
		lvList.setOnItemClickListener(this);
		// Reset so that the sendData call below asks for the song list rather than saving.
		flag_data = 1;

		imgPlay = (ImageView) findViewById(R.id.player_imge);
		// Loads the frame animation and stops it, so the icon stays still until play() starts it;
		// aniDraw must be set here before play() or pause() can run.
		imgPlay.setImageResource(R.anim.anim_play_music);
		aniDraw = (AnimationDrawable) imgPlay.getDrawable();
		aniDraw.stop();
		tvTitle = (TextView) findViewById(R.id.player_title);
		tvPlay = (TextView) findViewById(R.id.player_play);
		tvPause = (TextView) findViewById(R.id.player_pause);
		tvStop = (TextView) findViewById(R.id.player_stop);

		tvPlay.setOnClickListener(this);
		tvPause.setOnClickListener(this);
		tvStop.setOnClickListener(this);

		// The service only arrives later in onServiceConnected, so player buttons pressed before
		// then have no effect.
		connectionService();
		sendData();
	}

	@Override
	protected boolean isTitleView() {
		return true;
	}

	@Override
	public void setListener() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.player_play:
			play();
			break;
		case R.id.player_pause:
			pause();
			break;
		case R.id.player_stop:
			pause();
			break;
		case R.id.title_left_btn:
			finish();
			break;
		case R.id.title_right_btn_text:
			// Switches to save mode before sending; the success handler reads flag_data to choose
			// between filling the list and closing the screen.
			flag_data = 2;
			sendData();
			break;
		default:
			break;
		}
	}

	private AnimationDrawable aniDraw;

	private void pause() {
		if (musicService != null) {
			if (aniDraw.isRunning()) {
				aniDraw.stop();
			}
			musicService.stop();
		}
	}

	public void play() {
		if (musicService != null) {
			tvTitle.setText(title_music);
			if (!aniDraw.isRunning()) {
				aniDraw.start();
			}
			musicService.play(url_music);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (sc != null) {
			// Releases the binding made by connectionService when the activity is destroyed.
			unbindService(sc);
		}
	}

	private ServiceConnection sc = new ServiceConnection() {
		public void onServiceDisconnected(ComponentName name) {
			musicService = null;
		}

		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast works only because the service returns its own binder type from within this
			// process.
			musicService = ((BindMusicService.MyBinder) service).getService();
		}
	};

	private void connectionService() {
		Intent intent = new Intent("com.homer.bind.bindService");
		// Limiting the action intent to this app's package makes it explicit, which bindService
		// needs on current Android releases.
		intent.setPackage(getPackageName());
		bindService(intent, sc, Context.BIND_AUTO_CREATE);
	}

	@Override
	public String getJSONObject() throws JSONException {
		JSONObject mJson = new JSONObject();
		// flag_data 1 builds the list query; 2 saves url_music for this grave with the session
		// user's id and account; any other value sends an object with no fields.
		if (flag_data == 1) {
			mJson.put("action", "appCemetery/queryMusic");
		} else if (flag_data == 2) {
			mJson.put("action", "appCemetery/saveMusicForCemetery");
			mJson.put("cemetery_id", grave_id);
			mJson.put("_id", grave_mongo_id);
			mJson.put("music_url", url_music);
			mJson.put("user_myid_session", MApplication.getInstance().getUser_2().user_id);
			mJson.put("user_account_session", MApplication.getInstance().getUser_2().user_account);
		}
		return mJson.toString();
	}

	public void sendData() {
		customProDialog.showProDialog("加载中...");
		try {
			postDataTask(getJSONObject(), new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						// Both kinds of reply are parsed as the list type; for a save reply only
						// result and msg are read.
						GraveManageMusicList entity = (GraveManageMusicList) fromJosn(t, null, GraveManageMusicList.class);
						if (entity != null) {
							// A result of 0 shows the server's message and 1 means success; other
							// values are ignored, and the dialog is still dismissed below.
							switch (entity.result) {
							case 0:
								Toast.makeText(Activity_GraveManager_Music.this, entity.msg, Toast.LENGTH_SHORT).show();
								break;
							case 1:
								if (flag_data == 1) {
									List<MusicModel> list = entity.list;
									// An empty or missing list leaves the ListView without an
									// adapter, so no rows exist and onItemClick cannot fire.
									if (list != null && list.size() > 0) {
										mAdapter = new Adapter_GraveManage_Music(Activity_GraveManager_Music.this, list);
										lvList.setAdapter(mAdapter);
									}
								} else if (flag_data == 2) {
									Toast.makeText(Activity_GraveManager_Music.this, "操作成功", Toast.LENGTH_SHORT).show();
									finishActivity();
								}
								break;
							default:
								break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Runs even when parsing throws, because the catch above swallows the error.
					customProDialog.dismiss();
				}

				@Override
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only a different row redraws the highlight; tapping the same row again just rereads its
		// url.
		if (position != currentID) {
			mAdapter.setCurrentID(position);
			mAdapter.notifyDataSetChanged();
		}
		currentID = position;
		MusicModel entity = (MusicModel) mAdapter.getItem(position);
		if (entity != null) {
			url_music = entity.music_url;
		}
	}

	// ****************************************************************歌曲试听动画播放***************************************************************************************************************

	/**
	 * 播放声音的动画
	 * 
	 * @param v
	 *            :点击的view
	 */
	public void animPlay(View v) {
		// The start point is the tapped view's position in the window, and each call makes a new
		// image for the flight.
		int[] start_location = new int[2];
		v.getLocationInWindow(start_location);
		buyImg = new ImageView(Activity_GraveManager_Music.this);
		buyImg.setImageResource(R.drawable.backgroundmusic_audition);
		setAnim(buyImg, start_location);
	}

	/**
	 * @Description: 动画层
	 */
	private ViewGroup anim_mask_layout;

	/**
	 * @Description: 创建动画层
	 */
	private ViewGroup createAnimLayout() {
		// The overlay is added to the window's decor view so the moving image can draw over the
		// whole screen, title and list included.
		ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	private ImageView buyImg;

	/**
	 * @Description: 设置View在动画层中的位置
	 */
	private View addViewToAnimLayout(final ViewGroup vg, final View view, int[] location) {
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Because the overlay fills the decor view from the window's origin, margins equal to the
		// window coordinates put the image where the tapped view is.
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}

	/**
	 * @Description: 重建动画层并播放试听动画，结束后开始播放
	 */
	private void setAnim(final View v, int[] start_location) {
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);// 把动画图片添加到动画层

		final View view = addViewToAnimLayout(anim_mask_layout, v, start_location);
		int[] end_location = new int[2];// 存储播放标题的坐标
		tvTitle.getLocationInWindow(end_location);

		// Moves the image from its start x to 40 px from the left edge; for example, a start x of
		// 600 gives endX = -560.
		int endX = 0 - start_location[0] + 40;// 动画位移的x坐标
		// Vertical distance to the player title; for example, a start y of 900 and a title y of
		// 300 give -600, an upward move.
		int endY = end_location[1] - start_location[1];// 动画位移的y坐标

		TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
		// The vertical part speeds up while the horizontal part stays linear, so the image follows
		// a curved path.
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		// Passing false lets each child keep its own interpolator, while the set's 800 ms duration
		// is pushed down to both children.
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.setDuration(800);// 动画的执行时间
		view.startAnimation(set);
		// 动画监听事件
		set.setAnimationListener(new Animation.AnimationListener() {
			// 动画的开始
			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			// 动画的结束
			@Override
			public void onAnimationEnd(Animation animation) {
				// When the flight ends the image is hidden and playback starts with whatever
				// url_music holds at that moment.
				v.setVisibility(View.GONE);
				play();
			}
		});

	}
}
