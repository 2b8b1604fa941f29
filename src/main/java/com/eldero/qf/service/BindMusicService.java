/*
 * Plays one looping background track from a URL for screens that bind to it; the binder hands back
 * the service itself, so callers invoke play and stop directly.
 */
package com.eldero.qf.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

/**
 * 背景音乐：播放、停止所选音乐
 */
public class BindMusicService extends Service {

	private MediaPlayer mediaPlayer;
	private MyBinder binder = new MyBinder();

	public class MyBinder extends Binder {
		public BindMusicService getService() {
			return BindMusicService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public void play(String url) {
		// Any current player is released first, so at most one track plays and calling play again
		// switches tracks.
		stop();
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(url);
			mediaPlayer.setLooping(true);
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			// Preparation runs asynchronously so the caller is not blocked; playback starts in
			// onPrepared.
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stop() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void onDestroy() {
		stop();
		super.onDestroy();
	}
}
