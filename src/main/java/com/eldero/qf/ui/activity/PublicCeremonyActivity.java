/*
 * Fetches a list of banners from the server, shows them in a square view pager with a dot
 * navigator, and advances the pager every 3 seconds through AutoPlayHandler. onCreate calls init,
 * which posts the request; on a success result it builds the adapter, sizes the navigator and
 * starts auto-play unless the activity is already destroyed. Every page event from the pager
 * restarts the 3 second countdown, so user swipes postpone the next automatic step. Tapping a
 * banner opens a web view for that banner's cemetery, and two buttons open other screens.
 */
package com.eldero.qf.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.adapter.MyPublicPagerAdapter;
import com.eldero.qf.ui.custom.GalleryNavigator;
import com.eldero.qf.ui.custom.MyViewPager;
import com.eldero.qf.ui.model.PublicCeremonyModel;
import com.eldero.qf.ui.model.PublicCeremonyModelList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class PublicCeremonyActivity extends BaseFragmentActivity {
	private AutoPlayHandler autoPlayHandler;
	private MyPublicPagerAdapter myPublicPagerAdapter;
	private List<PublicCeremonyModel> mBannerList;
	private DisplayMetrics localDisplayMetrics;
	private float screenWidth;
	private float bannerHeight;
	/**
	 * A ratio of 1 makes the banner as tall as it is wide; on a 1080 px wide screen the pager is
	 * laid out at 1080 by 1080.
	 */
	private float aspectRatio = 1;
	private LinearLayout.LayoutParams param;
	private MyViewPager myViewPager;
	private GalleryNavigator galleryNavigator;
	private ImageButton focusBtn;
	private ImageButton markBtn;
	/**
	 * Set in onDestroy so that a server response arriving afterwards does not start the auto-play
	 * loop.
	 */
	private boolean destroyed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MApplication.getInstance().addActivity(this);
		init();
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.public_ceremony_activity);
	}

	@Override
	public void findViewById() {
		setViewTitle("公祭平台");
		localDisplayMetrics = getResources().getDisplayMetrics();
		screenWidth = localDisplayMetrics.widthPixels;
		bannerHeight = screenWidth * aspectRatio;
		param = new LinearLayout.LayoutParams((int) screenWidth,
				(int) bannerHeight);

		autoPlayHandler = new AutoPlayHandler();
		myViewPager = (MyViewPager) findViewById(R.id.public_ceremony_viewPager);
		myViewPager.setLayoutParams(param);
		galleryNavigator = (GalleryNavigator) findViewById(R.id.public_ceremony_galleryNavigator);

		focusBtn = (ImageButton) findViewById(R.id.focusBtn);
		markBtn = (ImageButton) findViewById(R.id.markBtn);
	}

	@Override
	public void setListener() {
		setLeftBtn(R.drawable.left_button, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});

		focusBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpActivity(Activity_WorshipPublic_Forcus.class);
			}
		});
		markBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpActivity(Activity_WorshipPublic_Celebrity.class);
			}
		});
		myViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Maps the pager position onto a dot index; with 5 banners, position 7 lights dot
				// 2.
				galleryNavigator.setPosition(position % mBannerList.size());
				galleryNavigator.invalidate();
				// Each page event cancels any pending advance and schedules a new one 3 seconds
				// later, so dragging keeps delaying the automatic step.
				autoPlayHandler
						.sendEmptyMessage(AutoPlayHandler.MESSAGE_PAGE_CHANGED);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				autoPlayHandler
						.sendEmptyMessage(AutoPlayHandler.MESSAGE_PAGE_CHANGED);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				autoPlayHandler
						.sendEmptyMessage(AutoPlayHandler.MESSAGE_PAGE_CHANGED);
			}
		});
	}

	private void init() {
		customProDialog.showProDialog("加载中...");
		try {
			postDataTask(getJSONObject(), new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String s) {
					try {
						PublicCeremonyModelList publicCeremonyModelList = (PublicCeremonyModelList) fromJosn(
								s, null, PublicCeremonyModelList.class);
						// The list is stored before the result code is checked, so it is assigned
						// even when the server reports a failure.
						mBannerList = publicCeremonyModelList.getList();
						if (publicCeremonyModelList.result == 1) {
							myPublicPagerAdapter = new MyPublicPagerAdapter(
									getApplicationContext(), mBannerList,
									onClickListener);
							myViewPager.setAdapter(myPublicPagerAdapter);

							galleryNavigator.setVisibility(View.VISIBLE);
							galleryNavigator.setSize(mBannerList.size());
							galleryNavigator
									.setPaints(
											getApplicationContext()
													.getResources()
													.getColor(
															R.color.picton_blue_pre),
											getApplicationContext()
													.getResources()
													.getColor(
															R.color.storm_dust));
							galleryNavigator.setPosition(0);
							galleryNavigator.invalidate();

							// Guards against starting the loop after onDestroy has already cleared
							// the handler's messages.
							if (!destroyed)
								autoPlay();
						} else {
							Toast.makeText(getApplicationContext(),
									publicCeremonyModelList.msg,
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						customProDialog.dismiss();
					}
					// Reached whether parsing succeeded or threw, so the loading dialog is
					// dismissed on every path through onSuccess.
					customProDialog.dismiss();
					super.onSuccess(s);

				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					onBaseFailure(null);
				}
			});
		} catch (Exception e) {
			customProDialog.dismiss();
			e.printStackTrace();
		}
	}

	@Override
	public String getJSONObject() throws JSONException {
		JSONObject mJson = new JSONObject();
		// The request body carries only the action field, for example
		// {"action":"appPublicSacrifice/queryPublicSacrificeBanner"}.
		mJson.put("action", "appPublicSacrifice/queryPublicSacrificeBanner");
		return mJson.toString();
	}

	@Override
	protected boolean isTitleView() {
		return true;
	}

	/**
	 * Message 1 advances one page and re-arms itself. Message 2 restarts the 3 second timer.
	 * Message 3 clears both.
	 */
	@SuppressLint("HandlerLeak")
	class AutoPlayHandler extends Handler {
		public static final int MESSAGE_PAGE_CHANGED = 2;
		public static final int MESSAGE_AUTO_PLAY = 1;
		public static final int MESSAGE_DESTORY = 3;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_AUTO_PLAY:
				// Drops a pending restart request so it does not reschedule the timer that this
				// step is about to re-arm.
				removeMessages(MESSAGE_PAGE_CHANGED);
				if ((mBannerList != null) && (mBannerList.size() != 0)) {
					// Wraps to the first page after the last; with 4 banners, item 3 becomes
					// (3+1)%4 = 0.
					myViewPager
							.setCurrentItem((myViewPager.getCurrentItem() + 1)
									% mBannerList.size());
					galleryNavigator.setPosition(myViewPager.getCurrentItem()
							% mBannerList.size());
					galleryNavigator.invalidate();
				}
				// Re-armed even when the list is null or empty, so the loop keeps ticking until
				// MESSAGE_DESTORY clears it.
				sendEmptyMessageDelayed(MESSAGE_AUTO_PLAY, 3000L);
				break;
			case MESSAGE_PAGE_CHANGED:
				removeMessages(MESSAGE_AUTO_PLAY);
				sendEmptyMessageDelayed(MESSAGE_AUTO_PLAY, 3000L);
				break;
			case MESSAGE_DESTORY:
				if (hasMessages(MESSAGE_PAGE_CHANGED))
					removeMessages(MESSAGE_PAGE_CHANGED);
				if (hasMessages(MESSAGE_AUTO_PLAY))
					removeMessages(MESSAGE_AUTO_PLAY);
				break;
			}
		}
	}

	@Override
	public void onResume() {
		// Schedules an advance 3 seconds after the screen returns to the foreground.
		autoPlay();
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void autoPlay() {
		Message msg = autoPlayHandler.obtainMessage(AutoPlayHandler.MESSAGE_AUTO_PLAY);
		autoPlayHandler.sendMessageDelayed(msg, 3000L);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyed = true;
		autoPlayHandler.sendEmptyMessage(AutoPlayHandler.MESSAGE_DESTORY);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The clicked view's tag is read as an index into mBannerList, so it must be an
			// Integer within the list bounds.
			int i = (Integer) v.getTag();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", "名人墓园");
			// The cemetery id and the current user's id are appended as query parameters, and the
			// id is also passed separately under "cemetery_id".
			map.put(Activity_WebView_GraveYard.KEY,
					"http://www.memorial-app.example/webCemetery/queryCemeteryInfoForAppBz?cemetery_id="
							+ mBannerList.get(i).getBanner_cemetery_id()
							+ "&user_id=" + MApplication.getInstance()
									.getUser_2().user_id);
			map.put("cemetery_id", mBannerList.get(i).getBanner_cemetery_id());
			jumpActivity(Activity_WebView_GraveYard.class, false, map);
		}
	};
}
