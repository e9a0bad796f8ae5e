/*
 * Records AMR voice clips on a thread of its own. start, stop, cancel and release each post work
 * to that thread's handler, so recorder state changes run in the order they were posted. start
 * prepares a MediaRecorder writing to a new file, schedules finishRecording after maxDurationMs
 * and begins progress callbacks. finishRecording reports the file path and whole seconds through
 * onSuccess if the clip lasted at least minDurationMs, or else deletes the file and reports
 * onError. cancel discards the clip without a callback, and release frees the recorder and quits
 * the thread.
 */
package com.alibaba.mobileim.ui.common;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.utility.Constants;
import com.alibaba.mobileim.utility.FileTools;

import java.io.File;
import java.io.IOException;

public class ChattingRecorder {

	/**
	 * Set only on the handler thread, once recorder.start succeeds; getAmplitude reads it from the
	 * caller's thread.
	 */
	private boolean recording = false;

	private long startTime = 0;

	private File outputFile;

	private final IWxCallback callback;

	private MediaRecorder recorder;

	private Handler handler;

	/**
	 * stopRunnable is scheduled this long after start is called, ending the clip automatically.
	 */
	private final long maxDurationMs;

	private final long minDurationMs;

	
	/**
	 * 录音间隔回调
	 */
	private final long progressIntervalMs;
	
	/**
	 * 停止录音
	 */
	private Runnable stopRunnable = new Runnable() {

		@Override
		public void run() {
			finishRecording();

		}
	};

	
	/**
	 * 固定间隔回调一次当前录制时长
	 */
	private Runnable progressRunnable = new Runnable() {

		@Override
		public void run() {
			if (!recording) {
				return;
			}
			if (callback != null) {

				// Whole seconds since recorder.start; e.g. 2500 ms gives 2.
				int duration = (int) (System.currentTimeMillis() - startTime) / 1000;
				callback.onProgress(duration);

			}
			// Reschedules itself every progressIntervalMs until finishRecording or cancel removes
			// it, and stops when no recording is running.
			handler.postDelayed(this, progressIntervalMs);
		}
	};

	public ChattingRecorder(IWxCallback callback, long maxDurationMs,
			long minDurationMs, long intervalMs) {

		// Each instance starts its own thread, which keeps running until release quits its looper.
		HandlerThread thread = new HandlerThread("ChattingRecorder");
		thread.start();

		handler = new Handler(thread.getLooper());
		this.callback = callback;
		this.maxDurationMs = maxDurationMs;
		this.minDurationMs = minDurationMs;
		this.progressIntervalMs = intervalMs;
	}

	/**
	 * 
	 * 开始录音
	 */
	public void start() {
		if (handler != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (recording) {
						return;
					}
					// A new file is created on every start; if creation fails, onError is reported
					// and nothing is recorded.
					outputFile = FileTools.createRecordFile(Constants.localFilePath);
					if (outputFile == null) {
						notifyError();
						return;
					}
					
					if (recording) {
						//录音器正在运行，无需重复操作
						return;
					}

					try {
						if (recorder == null) {
							recorder = new MediaRecorder();
						}
						
						recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
						recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
						recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
						// 8000 Hz is the sample rate that AMR narrowband encoding works at.
						recorder.setAudioSamplingRate(8000);
						recorder.setAudioEncodingBitRate(67000);
						recorder.setOutputFile(outputFile.getAbsolutePath());
						recorder.prepare();
					} catch (IllegalStateException e) {
						//回收录音器，回调失败
						if(recorder!=null){
							recorder.reset();
							recorder.release();
							recorder = null;
						}
						e.printStackTrace();
						deleteOutputFile();
						notifyError();
						return;
					} catch (IOException e) {
						//回收录音器，回调失败
						if(recorder!=null){
							recorder.reset();
							recorder.release();
							recorder = null;
						}
						e.printStackTrace();
						deleteOutputFile();
						notifyError();
						return;
					}catch (RuntimeException e) {
						try{
							if(recorder!=null){
								recorder.reset();
								recorder.release();
							}
						}catch(RuntimeException e2){
							//ignore
						}
						recorder = null;
						e.printStackTrace();
						deleteOutputFile();
						notifyError();
						return;
					}
					
					try {
						if(recorder!=null){
							// startTime is taken right before start, so durations count from the
							// moment recording begins.
							startTime = System.currentTimeMillis();
							recorder.start();
						}
					} catch(RuntimeException e) {
						try{
							if(recorder!=null){
								recorder.reset();
								recorder.release();
							}
						}catch(RuntimeException e2){
							//ignore
						}
						recorder = null;
						deleteOutputFile();
						notifyError();
						return;
					}
					
					recording = true;
				}
			});

			// Both are posted after the setup runnable, so they run after it on the handler
			// thread; if setup failed, progressRunnable returns at once and finishRecording does
			// nothing while recording is false.
			handler.postDelayed(stopRunnable, maxDurationMs);
			handler.post(progressRunnable);
		}
	}

	/**
	 * 停止录音
	 */
	public void stop() {
		// Posted behind any pending start, so a stop issued right after start ends the clip that
		// start set up.
		handler.post(new Runnable() {
			@Override
			public void run() {
				finishRecording();
			}
		});
	}

	/**
	 * 录音取消
	 */
	public void cancel() {

		// recording is checked on the handler thread, after any pending start. Cancel
		// deletes the file and invokes no callback.
		if (handler != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Pending auto-stop and progress callbacks are removed first, so nothing
					// reports on the discarded clip.
					handler.removeCallbacks(stopRunnable);
					handler.removeCallbacks(progressRunnable);

					if (recording) {
						if (recorder != null) {
							try {
								recorder.stop();
							} catch (RuntimeException e) {
							    e.printStackTrace();
							}
							recorder.release();
							recorder = null;
						}
						recording = false;
						deleteOutputFile();
					}
				}
			});
		}

	}

	/**
	 * 停止录音
	 */
	private void finishRecording() {
		// Removing both runnables keeps the auto-stop from firing after a manual stop and ends the
		// progress updates.
		handler.removeCallbacks(stopRunnable);
		handler.removeCallbacks(progressRunnable);
        
		if (recording) {
			if (recorder != null) {
				try {
					recorder.stop();
				} catch (RuntimeException e) {
				    e.printStackTrace();
				}
				recorder.release();
				recorder = null;
			}
			recording = false;
			long duration = System.currentTimeMillis() - startTime;

			// Clips shorter than minDurationMs are deleted and reported as errors; e.g. with a
			// 1000 ms minimum a 600 ms clip fails, and a 2900 ms clip succeeds with 2 seconds.
			if (duration >= minDurationMs && outputFile != null) {
				if (callback != null) {
					callback.onSuccess(outputFile.getAbsolutePath(),
							(int) (duration / 1000));
				}
			} else {
				deleteOutputFile();
				notifyError();
			}
		}
	}

	/**
	 * 释放录音资源
	 */
	public void release() {

		if (handler != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (recorder != null) {
						try {
							recorder.stop();
						} catch (RuntimeException e) {
							e.printStackTrace();
						}
						recorder.release();
						recorder = null;
					}
					recording = false;
					if (handler != null) {
						// Quitting the looper ends the thread, and once handler is null, later
						// start and cancel calls do nothing.
						handler.getLooper().quit();
						handler = null;
					}
				}
			});

		}
	}

	/**
	 * 返回声音振幅
	 * 
	 * @return 振幅值
	 */
	public int getAmplitude() {

		// The field is copied to a local before the check because release on the handler thread
		// may set it to null meanwhile; an IllegalStateException from getMaxAmplitude gives 0.
		MediaRecorder current = recorder;
		if (!recording || current == null) {
			return 0;
		}
		try {
			return current.getMaxAmplitude();
		} catch (IllegalStateException e) {
			return 0;
		}
	}

	private void deleteOutputFile() {
		if (outputFile != null) {
			outputFile.delete();
		}
	}

	/**
	 * 错误回调
	 */
	private void notifyError() {
		if (callback != null) {
			// Every failure sends the same code and message, so callers can't tell the causes
			// apart.
			callback.onError(0, "");
		}
	}
}
