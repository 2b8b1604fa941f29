/*
 * Shows a list of background music tracks for a wish tree, lets the user audition one through a
 * bound music service, and saves the chosen track URL for the tree. The single request path,
 * sendData, serves two purposes. With flag_data 1 it loads the list during view setup; with
 * flag_data 2 it saves the selection when the right title button is pressed. Both getJSONObject
 * and the success handler branch on that flag. Tapping a row records its position and URL, and
 * play and pause take effect only once the service connection has delivered musicService.
 */
package com.eldero.qf.ui.activity;

import android.content.ComponentName;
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
import com.eldero.qf.ui.adapter.Adapter_WishTree_Music;
import com.eldero.qf.ui.model.GraveManageMusicList;
import com.eldero.qf.ui.model.MusicModel;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：许愿树背景音乐选择页面
 * 
 **/
public class Activity_WishTree_Music extends BaseFragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	public static String URL_MUSIC = "URL_MUSIC";
	/**
	 * Carries the tree id sent with the save request; -1 when the extra is absent.
	 */
	public static String KEY_WISHTREE_ID = "KEY_WISHTREE_ID";
	/**
	 * Set by the connection callbacks; null until binding completes and after a disconnect, which
	 * play() and pause() check for.
	 */
	public BindMusicService musicService;
	private ListView lvList;
	private TextView tvPlay, tvPause, tvStop;
	private ImageView imgPlay, buyImg;
	private AnimationDrawable aniDraw;

	private TextView tvTitle;
	public String title_music;
	/**
	 * URL of the selected track, set by onItemClick and sent by the save request.
	 */
	public String url_music = "";
	private int grave_id;
	private String grave_mongo_id;
	private int private_wish_tree_id;
	/**
	 * Position of the highlighted row; starting at -1 makes the first tap always update the
	 * adapter.
	 */
	private int currentID = -1;
	private Adapter_WishTree_Music mAdapter;
	private ViewGroup anim_mask_layout;// 动画层

	@Override
	public void setContentView() {
		MApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_gravemanage_selectmusic);
	}

	@Override
	public void findViewById() {

		Intent intent = getIntent();
		private_wish_tree_id = intent.getIntExtra(KEY_WISHTREE_ID, -1);

		setViewTitle("背景音乐");
		setLeftBtn(R.drawable.left_button, this);
		setRightBtn("完成", this);

		lvList = (ListView) findViewById(R.id.list_gravemanage_selectmusic);
		lvList.setOnItemClickListener(this);
		// The flag is set before the first sendData so the initial request asks for the music
		// list.
		flag_data = 1;

		imgPlay = (ImageView) findViewById(R.id.player_imge);
		// The image resource is a frame animation; its drawable is kept so play and pause can
		// start and stop the frames, and it is stopped here so it idles until playback.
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
		connectionService();
		sendData();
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
			// Stop shares the pause path, halting both the frames and the service.
			pause();
			break;
		case R.id.title_left_btn:
			finish();
			break;
		case R.id.title_right_btn_text:
			// Switching the flag makes sendData build the save request, and on success the screen
			// closes.
			flag_data = 2;
			sendData();
			break;
		}
	}

	/**
	 * Binding is asynchronous, so musicService stays null between connectionService() and
	 * onServiceConnected.
	 */
	private ServiceConnection sc = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			musicService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			musicService = ((BindMusicService.MyBinder) service).getService();
		}

	};

	private void pause() {
		if (musicService != null) {
			if (aniDraw.isRunning())
				aniDraw.stop();
			musicService.stop();
		}
	}

	public void play() {
		if (musicService != null) {
			tvTitle.setText(title_music);
			if (!aniDraw.isRunning())
				aniDraw.start();
			musicService.play(url_music);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the binding made in connectionService().
		if (sc != null)
			unbindService(sc);
	}

	private void connectionService() {
		// The action is limited to this app's package by setPackage, and BIND_AUTO_CREATE starts
		// the service if it is not already running.
		Intent intent = new Intent("com.homer.bind.bindService");
		intent.setPackage(getPackageName());
		bindService(intent, sc, BIND_AUTO_CREATE);
	}

	private int flag_data = 1; // 1: 获取数据 2：设置背景音乐

	@Override
	public String getJSONObject() throws JSONException {
		JSONObject mJson = new JSONObject();
		if (flag_data == 1) {
			mJson.put("action", "appCemetery/queryMusic");
			mJson.put("music_type", 3);
		} else if (flag_data == 2) {
			mJson.put("action", "appWishTree/saveMusicForTree");
			mJson.put("music_url", url_music);
			mJson.put("private_wish_tree_id", private_wish_tree_id);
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
						GraveManageMusicList entity = (GraveManageMusicList) fromJosn(t, null,
								GraveManageMusicList.class);
						if (entity != null) {
							switch (entity.result) {
							case 0:
								Toast.makeText(Activity_WishTree_Music.this, entity.msg,
										Toast.LENGTH_SHORT).show();
								break;
							case 1: // 成功
								// Both requests are parsed as GraveManageMusicList; only the load
								// branch reads its list, and a null or empty list leaves the
								// adapter unset.
								if (flag_data == 1) {
									List<MusicModel> list = entity.list;
									if (list != null && list.size() > 0) {
										mAdapter = new Adapter_WishTree_Music(
												Activity_WishTree_Music.this, list);
										lvList.setAdapter(mAdapter);
									}
								} else if (flag_data == 2) {
									Toast.makeText(
											Activity_WishTree_Music.this, "设置成功！",
											Toast.LENGTH_SHORT).show();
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list redraws only when the selection moves, but the URL is taken from the adapter
		// item on every tap, so selecting a row without playing it still decides what is saved.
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

	/**
	 * 播放音乐
	 * **/
	public void animPlay(View v) {
		// The start point is the tapped view's position in window coordinates, later used as
		// margins inside a full-window overlay.
		int[] start_location = new int[2];
		v.getLocationInWindow(start_location);

		buyImg = new ImageView(this);// buyImg是动画的图片
		buyImg.setImageResource(R.drawable.backgroundmusic_audition);

		setAnim(buyImg, start_location);// 开始执行动画

	}

	/**
	 * 创建动画层
	 * **/
	private ViewGroup createAnimLayout() {
		// A transparent full-window layer is added to the decor view so the moving icon draws
		// above the rest of the screen.
		ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	/**
	 * 设置执行动画的view在动画层中的起始位置
	 **/
	private View addViewToAnimLayout(final ViewGroup vg, final View view,
			int[] location) {
		// The window position becomes the left and top margins, so the icon starts where the
		// tapped view was.
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}

	/**
	 * 动画效果设置
	 **/
	private void setAnim(final View v, int[] start_location) {
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);// 把动画小球添加到动画层
		final View view = addViewToAnimLayout(anim_mask_layout, v,
				start_location);
		int[] end_location = new int[2];// 存储动画结束位置的X、Y坐标
		tvTitle.getLocationInWindow(end_location);

		// The horizontal move ends 40 px from the window's left edge wherever it starts, e.g. a
		// start x of 600 gives endX = -560. The vertical move spans the gap to the title, e.g. a
		// start y of 900 and a title y of 150 give endY = -750, so the icon rises.
		int endX = 0 - start_location[0] + 40;// 动画位移的X坐标
		int endY = end_location[1] - start_location[1];// 动画位移的y坐标

		// 匀速X
		TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX,
				0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		// 加速Y
		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0,
				endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		// Passing false lets each animation keep its own interpolator instead of sharing the
		// set's.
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

			// 动画的结束
			@Override
			public void onAnimationEnd(Animation animation) {
				v.setVisibility(View.GONE);
				play();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
	}

	@Override
	protected boolean isTitleView() {
		return true;
	}
}
