/*
 * Plays one audio source at a time with a single MediaPlayer that is created when first needed.
 * play prepares a new path asynchronously and starts it once prepared. Calling it again with the
 * same path resumes the current player instead of reloading. A setup failure releases and drops
 * the player, and stop releases it and clears currentPath so the next play builds a new one.
 */
package com.alibaba.mobileim.ui.common;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import java.io.IOException;

public class ChattingPlayer {

	/**
	 * 不设置音频流类型
	 */
	public static int NO_STREAM_TYPE = -1;

	/**
	 * 默认音频流类型
	 */
	public static int DEFAULT_STREAM_TYPE = AudioManager.STREAM_VOICE_CALL;

	/**
	 * 媒体文件播放器
	 */
	private MediaPlayer player;
	/**
	 * 当前播放媒体文件实际地址
	 */
	private String currentPath;
	/**
	 * 音频播放流类型
	 */
	private int streamType = NO_STREAM_TYPE;

	/**
	 * 播放完成监听器
	 * 
	 * @param listener
	 */
	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		// Creating the player here lets a listener be set before the first play, and play reuses
		// this same instance.
		if (player == null) {
			player = new MediaPlayer();
		}
		player.setOnCompletionListener(listener);
	}

	/**
	 * 播放一段音频
	 * 
	 * @param path
	 *            音频链接地址
	 */
	public void play(String path) {
		if (player == null) {
			player = new MediaPlayer(); 
		}
		if (!TextUtils.isEmpty(path)) {
			if (!path.equals(currentPath)) {
				// reset puts the reused player back into the idle state so a new data source can
				// be set.
				player.reset();
				try {
					player.setDataSource(path);
					if (streamType != NO_STREAM_TYPE) {
						player.setAudioStreamType(streamType);
					}
					player.prepareAsync();
					// Playback starts only from this listener, so start is never called before
					// preparation finishes.
					player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						
						@Override
						public void onPrepared(MediaPlayer mp) {
							player.start();
						}
					});
				} catch (IllegalArgumentException e) {
					player.release();
					player = null;
					e.printStackTrace();
				} catch (IllegalStateException e) {
					player.release();
					player = null;
					e.printStackTrace();
				} catch (IOException e) {
					player.release();
					player = null;
					e.printStackTrace();
				}
				// currentPath stays null after a failure, so trying the same path again goes
				// through setup again.
				currentPath = player != null ? path : null;
			} else {
				if (player != null) {
					player.start();
				}
			}
		}
	}

	/**
	 * 播放暂停
	 */
	public void pause() {
		if (player!=null) {
			player.pause();
		}
	}

	/**
	 * 是否正在播放
	 */
	public boolean isPlaying() {
		if (player != null && player.isPlaying()) {
			return true;
		}
		return false;
	}

	/**
	 * 播放停止
	 */
	public void stop() {
		// Does nothing unless the player is playing, so a paused player keeps its instance and
		// currentPath.
		if (player != null && player.isPlaying()) {
			player.stop();
			player.release();
			player = null;
			currentPath = null;
		}
	}
}
