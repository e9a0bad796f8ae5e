/*
 * Connects a BridgeWebView page to native features: registerHandlers installs named handlers that
 * the page's JavaScript calls, and most reply through their CallBackFunction with a small JSON
 * status. Some handlers keep that callback in a field and native code fires it later:
 * channelCallback and shareCallback from notifyStatus and notifyTrigger, and motionCallback from
 * the accelerometer listener when a shake passes the threshold and the throttle. The constructor
 * only stores the activity and view; initServices fetches the sensor and vibrator services and
 * then registers the handlers, and the vibrate and motion handlers depend on those services.
 * resumeMotion and unregisterSensorListener start and stop sensing without dropping the page's
 * motion subscription.
 */
package com.telbero.android.utils.html;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.telbero.android.R;
import com.telbero.android.api.RequestManager;
import com.telbero.android.common.JumpService;
import com.telbero.android.model.User;
import com.telbero.android.ui.activity.ActionActivity;
import com.telbero.android.ui.activity.BaseActivity;
import com.telbero.android.ui.activity.OnekeyLoginActivity;
import com.telbero.android.ui.widget.SpreadDialogFragment;
import com.telbero.android.utils.ActivityTransitions;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web browser javascript bridge.
 */
public class HtmlBridge {

	/**
	 * Last share payload parsed by the share handler; a malformed payload leaves the previous
	 * value in place.
	 */
	public JSONObject shareData;

	public BridgeWebView webView;
	/**
	 * Set by on_share and cleared by off_share, while channelCallback is reassigned by each share
	 * call and not cleared in this class; notifyStatus and notifyTrigger send to whichever of the
	 * two is set.
	 */
	public CallBackFunction shareCallback;
	public CallBackFunction channelCallback;// 分享渠道的回调
	/**
	 * Non-null while the page holds a motion subscription; resumeMotion uses it to decide whether
	 * to listen again.
	 */
	public CallBackFunction motionCallback;// 晃动手机回调
	public BaseActivity activity;
	public SensorManager sensorManager;
	public Vibrator vibrator;
	/**
	 * Shared state of the sensor listener: lastTime is the time of the last accepted sample and
	 * starts at 0, and lastX/Y/Z hold the previous reading.
	 */
	public long lastTime;// 上次记录时间
	public float lastX, lastY, lastZ;// 上一次方向

	public HtmlBridge(BaseActivity activity, BridgeWebView webView) {
		this.webView = webView;
		this.activity = activity;
	}

	public static HtmlBridge create(BaseActivity activity, BridgeWebView webView) {
		return new HtmlBridge(activity, webView);
	}

	public JSONObject getShareData(){
		return shareData;
	}

	public void initServices() {
		// 初始化传感器
		sensorManager = (SensorManager) activity
				.getSystemService(Context.SENSOR_SERVICE);
		vibrator = (Vibrator) activity
				.getSystemService(Context.VIBRATOR_SERVICE);
		// Handlers are registered only after both services are fetched, because vibrate, on_motion
		// and off_motion read these fields.
		registerHandlers();
	}

	/**
	 * 注册h5与java交叉的方法与回调
     */
	public final void registerHandlers() {
		if (null == this.webView) {
			return;
		}
		// Any handler name not registered below gets a fixed not-supported text reply instead of a
		// JSON status.
		this.webView.setDefaultHandler(new DefaultHandler() {
			@Override
			public void handler(String s, CallBackFunction callBackFunction) {
				// 客户端暂不支持
				callBackFunction.onCallBack("客户端暂不支持");
			}
		});
		this.webView.registerHandler("share", new BridgeHandler() {

            @Override
            public void handler(String s, CallBackFunction callBackFunction) {
                try {
                    // 保存分享数据
                    shareData = new JSONObject(s);
                }catch (JSONException e){
                    e.printStackTrace();
                }
				// The callback is kept so later share progress can be reported through
				// notifyStatus or notifyTrigger; the dialog opens even when the payload failed to
				// parse.
				channelCallback = callBackFunction;
				// 创建分享对话框
				SpreadDialogFragment.SimpleListDialogBuilder builder = SpreadDialogFragment
						.newBuilder(activity,
								activity.getSupportFragmentManager());
				builder.setTitle(R.string.channel_spread);
				builder.build();
			}
		});

		this.webView.registerHandler("push", new BridgeHandler() {

            @Override
            public void handler(String s, CallBackFunction callBackFunction) {
                JSONObject result = new JSONObject();
                try {
                    // Malformed JSON, or a viewType that is not an integer, lands in the catch
                    // block and answers status fail without starting any activity; a missing or
                    // null url passes a null tagUrl.
                    JSONObject params = new JSONObject(s);
                    String tagUrl = null;
                    if (!params.isNull("url")) {
                        tagUrl = params.getString("url");
                    }
                    int viewType;
                    if(!params.isNull("viewType")) {
                        viewType = params.getInt("viewType");
                    }
                    // 跳转活动
                    Intent intentWeb = new Intent(activity,
                            ActionActivity.class);
                    intentWeb.putExtra("tagUrl", tagUrl);
                    activity.startActivity(intentWeb);
                    result.put("status", "success");
                    // 回调
                    callBackFunction.onCallBack(result.toString());
                    ActivityTransitions.exitTransition(activity);
                } catch (JSONException e) {
					try {
						result.put("status", "fail");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					callBackFunction.onCallBack(result.toString());
                }
            }
        });

		this.webView.registerHandler("pop", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callBackFunction) {

                // The activity is finished before the reply, and the page still receives status
                // success.
                activity.finish();
                ActivityTransitions.enterTransition(activity);
                JSONObject result = new JSONObject();
                try {
                    result.put("status", "success");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callBackFunction.onCallBack(result.toString());
            }
        });
		
		this.webView.registerHandler("vibrate", new BridgeHandler() {
			
			@Override
			public void handler(String data, CallBackFunction callBackFunction) {
				final JSONObject statusData = new JSONObject();
				try{
					if(vibrator != null){
						// Vibrates for 500 ms; vibrator is null until initServices runs, and the
						// page then gets status fail.
						vibrator.vibrate(500);
						statusData.put("status", "success");
					}else{
						statusData.put("status", "fail");
					}
				}catch(JSONException e){
					e.printStackTrace();
				}
				callBackFunction.onCallBack(statusData.toString());
			}
		});

		this.webView.registerHandler("hide_navigationBar", new BridgeHandler() {

            @Override
            public void handler(String s, CallBackFunction callBackFunction) {
                // TODO: 隐藏导航栏
                JSONObject result = new JSONObject();
                try {
                    result.put("status", "success");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callBackFunction.onCallBack(result.toString());
            }
        });

		this.webView.registerHandler("show_navigationBar", new BridgeHandler() {

            @Override
            public void handler(String s, CallBackFunction callBackFunction) {
                // TODO: 显示导航栏
                JSONObject result = new JSONObject();
                try {
                    result.put("status", "success");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callBackFunction.onCallBack(result.toString());
            }
        });

		this.webView.registerHandler("get_historyIndex", new BridgeHandler() {

            @Override
            public void handler(String s, CallBackFunction callBackFunction) {
                // 获取webview中当前页面的index
                int index = webView.copyBackForwardList().getCurrentIndex();
                JSONObject result = new JSONObject();
                try {
                    result.put("status", "success");
                    result.put("index", index);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // 回调
                callBackFunction.onCallBack(result.toString());
            }
        });

		this.webView.registerHandler("on_share", new BridgeHandler() {

            @Override
            public void handler(String s, CallBackFunction callBackFunction) {
                // No reply is sent here; the callback is kept and answered later, once per
                // notifyStatus or notifyTrigger call.
                shareCallback = callBackFunction;
            }
        });

		this.webView.registerHandler("off_share", new BridgeHandler() {

            @Override
            public void handler(String s, CallBackFunction callBackFunction) {
                shareCallback = null;
            }
        });

		this.webView.registerHandler("on_motion", new BridgeHandler() {

            @Override
            public void handler(String s, CallBackFunction callBackFunction) {
                // The callback is stored before registering, so the first qualifying shake already
                // has a target; a second on_motion replaces the earlier callback.
                motionCallback = callBackFunction;
                registerSensorListener();
            }
        });

		this.webView.registerHandler("off_motion", new BridgeHandler() {

            @Override
            public void handler(String s, CallBackFunction callBackFunction) {
                // Clearing the callback also makes resumeMotion skip re-registering.
                motionCallback = null;
                sensorManager.unregisterListener(sensorListener);
            }
        });

		// 原生登录回调
		this.webView.registerHandler("nativeLogin", new BridgeHandler() {

			@Override
			public void handler(String s, CallBackFunction callBackFunction) {
				// 用户退出
				User.logout();
				User.clearLoggedInUser();
				RequestManager.getInstance().clear();
				JumpService.startWithLogin(new Intent(activity,
                        OnekeyLoginActivity.class), false, 0);
				ActivityTransitions.exitTransition(activity);
				activity.finish();
			}
		});
	}

	/**
	 * Samples the default accelerometer at normal delay; sensorManager must already be set by
	 * initServices.
	 */
	public final void registerSensorListener() {
		sensorManager.registerListener(sensorListener,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	public SensorEventListener sensorListener = new SensorEventListener() {

		@Override
		public void onSensorChanged(SensorEvent event) {
			// Deltas are taken against the previous event, and lastX/Y/Z update on every event,
			// including those dropped by the 100 ms check, while lastTime moves only on accepted
			// ones.
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];
			float deltaX = x - lastX;
			float deltaY = y - lastY;
			float deltaZ = z - lastZ;

			lastX = x;
			lastY = y;
			lastZ = z;

			long now = System.currentTimeMillis();
			long deltaTime = now - lastTime;
			// 两次回调时间必须大于100毫秒，否则丢弃
			if (deltaTime > 100) {
				// factor is the change magnitude per millisecond times 10000, so passing 1000
				// needs more than 0.1 per millisecond: deltas (15, 15, 0) over 200 ms give about
				// 21.2 / 200 * 10000 = 1061 and fire, while the same change over 300 ms gives
				// about 707 and does not.
				lastTime = now;
				// 算出幅度
				double factor = Math.sqrt(deltaX * deltaX + deltaY * deltaY
						+ deltaZ * deltaZ)
						/ deltaTime * 10000;
				// 幅度大于此值才做回调
				if (factor > 1000 && motionCallback != null) {
					// 确保同一时间只触发一次
					if (checkThrottle()) {
						// 回调中传status字段
						JSONObject data = new JSONObject();
						try {
							data.put("status", "success");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Fires the callback kept from on_motion; the throttle lets at most one
						// call through in each 3000 ms window.
						motionCallback.onCallBack(data.toString());
					}
				}
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	/**
	 * Re-registers only while a page subscription exists, so stopping with
	 * unregisterSensorListener and resuming keeps the page's on_motion state.
	 */
	public void resumeMotion() {
		if (motionCallback != null) {
			registerSensorListener();
		}
	}

	public void unregisterSensorListener() {
		sensorManager
				.unregisterListener(sensorListener);
	}

	public void notifyStatus(int channel, String status) {
		// 准备要回调的数据
		JSONObject data = new JSONObject();
		try {
			// The channel is sent one higher than the native value, e.g. channel 0 is reported as
			// 1; both stored callbacks get the same payload, and nothing is sent when neither is
			// set.
			data.put("channel", channel + 1);
			data.put("status", status);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (shareCallback != null) {
			shareCallback.onCallBack(data.toString());
		}
		if (channelCallback != null) {
			channelCallback.onCallBack(data.toString());
		}
	}

	public void notifyTrigger(int channel) {
		// 准备要回调的数据
		JSONObject data = new JSONObject();
		try {
			// Same payload shape as notifyStatus, with status fixed to trigger.
			data.put("channel", channel + 1);
			data.put("status", "trigger");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (shareCallback != null) {
			shareCallback.onCallBack(data.toString());
		}
		if (channelCallback != null) {
			channelCallback.onCallBack(data.toString());
		}
	}

	/**
	 * Keeps the last fire time as a Long tag on the WebView, keyed by the view's own id, so the
	 * window belongs to that view. Example: a fire at time t passes, one at t+2500 is refused
	 * without touching the tag, and one at t+3100 passes and restarts the window. With no WebView
	 * it always allows.
	 */
	public final boolean checkThrottle() {
		if (webView == null) {
			return true;
		}
		long currentTime = Calendar.getInstance().getTimeInMillis();
		Object object = webView.getTag(webView.getId());
		if (object == null) {
			webView.setTag(webView.getId(), currentTime);
			return true;
		} else {
			if (currentTime - (long) object > 3000) {
				webView.setTag(webView.getId(), currentTime);
				return true;
			} else {
				return false;
			}

		}
	}
}
