/*
 * Uploads queued cemetery history images one at a time from a background service and records each
 * resulting URL on the server. onCreate loads the static UpImageModelManager.upImage_pool from the
 * database if it is empty, then upImage handles the head: it announces it, uploads its file and,
 * on success, hands the URL to sendData. Each outcome, upload failure or server reply, records the
 * head through upIsDownAndRemove or removes it, then calls upImage again until the pool empties
 * and the service stops. The destroyed flag keeps callbacks of a stopped instance from touching
 * the shared pool.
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
import com.eldero.qf.db.UpImageDBDao;
import com.eldero.qf.db.UpImageDBDaoImp;
import com.eldero.qf.ui.BaseService;
import com.eldero.qf.ui.manager.UpImageModelManager;
import com.eldero.qf.ui.model.UpImageModel;
import com.eldero.qf.util.QinuiUtil;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class UpImageService extends BaseService {

	/**
	 * Action strings are distinct from UpAncestralImageService's, so receivers can tell the two
	 * upload queues apart.
	 */
	public static String UP_PERCENT_ACTION = "up_percent_action";
	public static String UP_COMPLETE_ACTION = "up_complete_action";
	public static String UP_FAILURE_ACTION = "up_failure_action";
	/**
	 * Doubles as the extra key for the UpImageModel carried by the UP_IMAGE_MODEL broadcast.
	 */
	public static String UP_IMAGE_MODEL = "up_image_model";
	public static String UP_IMAGE_GONE = "up_image_gone";

	public static String PERCENT = "percent";

	private UploadManager uploadManager;
	private UpImageDBDao db;
	/**
	 * Reused progress intent; its PERCENT extra is replaced on every progress callback.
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
		db = new UpImageDBDaoImp(this);
		i = new Intent(UP_PERCENT_ACTION);
		// Loading only when empty keeps an in-memory queue intact when the service is recreated.
		if (UpImageModelManager.upImage_pool.size() == 0) {
			UpImageModelManager.initUpImageModel(db);
		}
		upImage();
		super.onCreate();
	}

	private void upImage() {

		// No images left: broadcast UP_IMAGE_GONE and stop, which ends the upload loop.
		if (UpImageModelManager.upImage_pool.size() == 0) {
			Intent intent = new Intent(UP_IMAGE_GONE);
			sendBroadcast(intent);
			this.stopSelf();
		} else {
			final Intent intent = new Intent(UP_IMAGE_MODEL);
			intent.putExtra(UP_IMAGE_MODEL, UpImageModelManager.upImage_pool.get(0));
			sendBroadcast(intent);
			// Both callbacks below read get(0) again, so the head must not change while this
			// upload is pending.
			uploadManager.put(UpImageModelManager.upImage_pool.get(0).getImage_path(), QinuiUtil.key,
					QinuiUtil.getUpToken0(), new UpCompletionHandler() {
						@Override
						public void complete(String key, ResponseInfo info, JSONObject response) {
							// Callbacks from a destroyed instance stop here, leaving the shared
							// pool to any newer instance.
							if (destroyed) {
								return;
							}
							if (info.isOK()) {

								String hash = response.optString("hash", "");
								// Built from the configured domain and the content hash in the
								// reply; a missing hash gives a URL ending in a slash.
								String strUrl = "http://" + QinuiUtil.domain + "/" + hash;
								sendData(strUrl, UpImageModelManager.upImage_pool.get(0).getCemetery_id_mongo());
							} else {
								int tag = UpImageModelManager.upIsDownAndRemove(db,
										UpImageModelManager.upImage_pool.get(0), UpImageModel.is_down_code_failure);
								// A positive tag broadcasts the failure; otherwise the head is
								// removed directly, so the loop moves on instead of retrying it.
								if (tag > 0) {
									Intent ii = new Intent(UpImageService.UP_FAILURE_ACTION);
									sendBroadcast(ii);
									// 继续下一张
									upImage();
								} else {
									UpImageModelManager.upImage_pool.remove(0);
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
	 * Sends the photo URL and cemetery id; each handled reply records or drops the pool head and
	 * continues with upImage.
	 */
	protected void sendData(String url, String c_id) {
		// 发送数据
		try {
			postDataTask(getJSONObject(url, c_id), new AjaxCallBack<String>() {

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					// On network failure the entry is recorded as a failure and the queue advances.
					super.onFailure(t, errorNo, strMsg);
					// The base handler runs first, even for a destroyed instance; only the pool
					// work is skipped.
					if (destroyed) {
						return;
					}
					int tag = UpImageModelManager.upIsDownAndRemove(db,
							UpImageModelManager.upImage_pool.get(0), UpImageModel.is_down_code_failure);
					if (tag > 0) {
						Intent ii = new Intent(UpImageService.UP_FAILURE_ACTION);
						sendBroadcast(ii);
						upImage();
					} else {
						UpImageModelManager.upImage_pool.remove(0);
						upImage();
					}
				}

				@Override
				public void onSuccess(String t) {
					if (destroyed) {
						super.onSuccess(t);
						return;
					}
					try {
						JSONObject object = new JSONObject(formJosn(t));
						// A result of "1" marks the head complete and broadcasts
						// UP_COMPLETE_ACTION; any other result marks it failed.
						if (object.getString("result").equals("1")) {
							// 修改成功后 把数据删除
							int tag = UpImageModelManager.upIsDownAndRemove(db,
									UpImageModelManager.upImage_pool.get(0), UpImageModel.is_down_code_complete);
							if (tag > 0) {
								Intent i = new Intent(UpImageService.UP_COMPLETE_ACTION);
								sendBroadcast(i);
								upImage();
							} else {
								UpImageModelManager.upImage_pool.remove(0);
								upImage();
							}

						} else {

							int tag = UpImageModelManager.upIsDownAndRemove(db,
									UpImageModelManager.upImage_pool.get(0), UpImageModel.is_down_code_failure);
							if (tag > 0) {
								Intent i = new Intent(UpImageService.UP_FAILURE_ACTION);
								sendBroadcast(i);
								upImage();
							} else {
								UpImageModelManager.upImage_pool.remove(0);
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
		// Set before teardown, so pending upload and request callbacks see it and return.
		destroyed = true;
		super.onDestroy();
		System.out.println("onDestroy");
	}

	@Override
	public String getJSONObject() throws JSONException {
		return null;
	}

	/**
	 * Builds the request body: the history-album save action, the cemetery id, the photo URL and
	 * the current user's id and account.
	 */
	public String getJSONObject(String url, String c_id) throws JSONException {

		JSONObject mJson = new JSONObject();
		mJson.put("action", "appCemetery/saveHistoryAlbum");
		mJson.put("cemetery_id", c_id);
		mJson.put("photo_url", url);
		mJson.put("user_myid_session", MApplication.getInstance().getUser_2().user_id);
		mJson.put("user_account_session", MApplication.getInstance().getUser_2().user_account);
		return mJson.toString();
	}
}
