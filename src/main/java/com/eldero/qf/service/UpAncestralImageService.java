/*
 * Uploads queued ancestral-hall images one at a time from a background service, then reports each
 * uploaded image's URL to the server. onCreate fills the static
 * UpAncestralImageModelManager.upImage_pool from the database when it is empty and calls upImage,
 * which always works on the pool head. The upload callback either calls sendData or records a
 * failure, and each reply to sendData records the head as complete or failed, or drops it, before
 * calling upImage again. Because the pool is static and outlives an instance, the destroyed flag
 * keeps callbacks of a dead instance off it. The current model, progress, completion, failure and
 * empty queue are each announced by broadcast.
 */
package com.eldero.qf.service;

import android.content.Intent;
import android.os.IBinder;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.db.UpAncestralImageDBDao;
import com.eldero.qf.db.UpAncestralImageDBDaoImp;
import com.eldero.qf.ui.BaseService;
import com.eldero.qf.ui.manager.UpAncestralImageModelManager;
import com.eldero.qf.ui.model.UpImageModel;
import com.eldero.qf.util.QinuiUtil;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class UpAncestralImageService extends BaseService {

	/**
	 * Receivers must register for these exact action strings; they differ from UpImageService's,
	 * so the two queues' events stay apart.
	 */
	public static String UP_PERCENT_ACTION = "up_a_percent_action";
	public static String UP_COMPLETE_ACTION = "up_a_complete_action";
	public static String UP_FAILURE_ACTION = "up_a_failure_action";
	/**
	 * Also the extra key under which the current UpImageModel travels in the UP_IMAGE_MODEL
	 * broadcast.
	 */
	public static String UP_IMAGE_MODEL = "up_a_image_model";
	public static String UP_IMAGE_GONE = "up_a_image_gone";

	/**
	 * Extra key for the double progress value sent with UP_PERCENT_ACTION.
	 */
	public static String PERCENT = "a_percent";

	private UploadManager uploadManager;
	private UpAncestralImageDBDao db;
	/**
	 * A single progress intent is reused, and each progress callback overwrites its PERCENT extra
	 * before sending.
	 */
	private Intent i;
	/**
	 * Set once this instance is destroyed, so callbacks still pending from it leave the shared
	 * pool to the next instance.
	 */
	private volatile boolean destroyed;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {

		uploadManager = new UploadManager(QinuiUtil.getConfiguration());
		db = new UpAncestralImageDBDaoImp(this);
		i = new Intent(UpAncestralImageService.UP_PERCENT_ACTION);
		// The pool is reloaded from the database only when empty, so entries already queued in
		// memory keep their order across a new instance.
		if (UpAncestralImageModelManager.upImage_pool.size() == 0) {
			UpAncestralImageModelManager.initUpImageModel(db);
		}
		upImage();
		super.onCreate();
	}

	private void upImage() {

		// An empty pool ends the run: receivers get UP_IMAGE_GONE and the service stops itself.
		if (UpAncestralImageModelManager.upImage_pool.size() == 0) {
			Intent intent = new Intent(UP_IMAGE_GONE);
			sendBroadcast(intent);
			this.stopSelf();
		} else {
			final Intent intent = new Intent(UP_IMAGE_MODEL);
			// The head is announced before its upload starts, so listeners know which image the
			// following progress belongs to.
			intent.putExtra(UP_IMAGE_MODEL, UpAncestralImageModelManager.upImage_pool.get(0));
			sendBroadcast(intent);
			// Uploads the head's local file; the head must stay at index 0 until the callbacks
			// finish, since both branches read get(0) again.
			uploadManager.put(UpAncestralImageModelManager.upImage_pool.get(0).getImage_path(), QinuiUtil.key,
					QinuiUtil.getUpToken0(), new UpCompletionHandler() {
						@Override
						public void complete(String key, ResponseInfo info, JSONObject response) {
							// A destroyed instance returns at once, leaving the shared pool to any
							// newer instance.
							if (destroyed) {
								return;
							}
							if (info.isOK()) {

								String hash = response.optString("hash", "");
								// The public URL is the configured domain plus the returned hash;
								// a reply without a hash yields a URL ending in a slash.
								String strUrl = "http://" + QinuiUtil.domain + "/" + hash;
								sendData(strUrl, UpAncestralImageModelManager.upImage_pool.get(0)
										.getCemetery_id_mongo());
							} else {
								int tag = UpAncestralImageModelManager.upIsDownAndRemove(db,
										UpAncestralImageModelManager.upImage_pool.get(0),
										UpImageModel.is_down_code_failure);
								// A positive tag announces the failure; otherwise the head is
								// removed here, so the next upImage call never picks the same
								// entry again.
								if (tag > 0) {
									Intent ii = new Intent(UpAncestralImageService.UP_FAILURE_ACTION);
									sendBroadcast(ii);
									// 继续下一张
									upImage();
								} else {
									UpAncestralImageModelManager.upImage_pool.remove(0);
									// 继续下一张
									upImage();
								}
							}
							System.out.println("info=" + info.isOK());
						}
					}, new UploadOptions(null, null, true, new UpProgressHandler() {
						@Override
						public void progress(String key, double percent) {
							System.out.println("percent=" + percent);
							i.putExtra(PERCENT, percent);
							sendBroadcast(i);
						}
					}, null));
		}
	}

	/**
	 * Posts the uploaded URL with the hall id; every handled reply moves past the pool head and
	 * calls upImage to continue the loop.
	 */
	protected void sendData(String url, String c_id) {
		// 发送数据
		try {
			postDataTask(getJSONObject(url, c_id), new AjaxCallBack<String>() {

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					// The base failure handling still runs for a destroyed instance, but the pool
					// is left alone.
					if (destroyed) {
						super.onFailure(t, errorNo, strMsg);
						return;
					}
					// Network failure is recorded as a failure for the pool head and the queue
					// moves on to the next image.
					int tag = UpAncestralImageModelManager.upIsDownAndRemove(db,
							UpAncestralImageModelManager.upImage_pool.get(0), UpImageModel.is_down_code_failure);
					if (tag > 0) {
						Intent i = new Intent(UpAncestralImageService.UP_FAILURE_ACTION);
						sendBroadcast(i);
					} else {
						UpAncestralImageModelManager.upImage_pool.remove(0);
					}
					super.onFailure(t, errorNo, strMsg);
					upImage();
				}

				@Override
				public void onSuccess(String t) {
					if (destroyed) {
						super.onSuccess(t);
						return;
					}
					try {
						JSONObject object = new JSONObject(formJosn(t));
						// Only a result of "1" counts as saved and marks the head complete; any
						// other value marks it failed.
						if (object.getString("result").equals("1")) {
							// 修改成功后 把数据删除
							int tag = UpAncestralImageModelManager.upIsDownAndRemove(db,
									UpAncestralImageModelManager.upImage_pool.get(0), UpImageModel.is_down_code_complete);
							if (tag > 0) {
								Intent i = new Intent(UpAncestralImageService.UP_COMPLETE_ACTION);
								sendBroadcast(i);
								upImage();
							} else {
								UpAncestralImageModelManager.upImage_pool.remove(0);
								upImage();
							}

						} else {

							int tag = UpAncestralImageModelManager.upIsDownAndRemove(db,
									UpAncestralImageModelManager.upImage_pool.get(0), UpImageModel.is_down_code_failure);
							if (tag > 0) {
								Intent i = new Intent(UpAncestralImageService.UP_FAILURE_ACTION);
								sendBroadcast(i);
								upImage();
							} else {
								UpAncestralImageModelManager.upImage_pool.remove(0);
								upImage();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					super.onSuccess(t);
				}
			});
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		// Set before teardown, so upload and request callbacks that arrive later see it and
		// return.
		destroyed = true;
		super.onDestroy();
		System.out.println("onDestroy");
	}

	@Override
	public String getJSONObject() throws JSONException {
		return null;
	}

	/**
	 * Builds the request body: the hall-album save action, the hall id, the photo URL and the
	 * current user's id and account.
	 */
	public String getJSONObject(String url, String c_id) throws JSONException {

		JSONObject mJson = new JSONObject();
		mJson.put("action", "appAncestralHall/saveAncestralHallAlbum");
		mJson.put("ancestral_hall_obid", c_id);
		mJson.put("photo_url", url);
		mJson.put("user_myid_session", MApplication.getInstance().getUser_2().user_id);
		mJson.put("user_account_session", MApplication.getInstance().getUser_2().user_account);
		return mJson.toString();
	}
}
