/*
 * Static helpers for device and screen facts, the app-wide phone info, and call dialogs. Screen
 * width and height are read from Screen once and stored through PreferenceUtils. Width is also
 * held in a static field, so later calls return the stored value. fetchPhoneNumber shows a loading
 * dialog on the top activity and asks the one-key login SDK for phone info. On success it stores
 * the result in the shared phoneInfo that getPhoneInfo returns and then notifies the listener; any
 * other status opens LoginActivity.
 */
package com.telbero.android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.wifi.WifiManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.welnelin.android.arch.platform.BaseApplication;
import com.welnelin.android.common.utils.Screen;
import com.google.gson.Gson;
import com.telbero.android.AiQGApplication;
import com.telbero.android.R;
import com.telbero.android.model.OneKeyPhoneInfo;
import com.telbero.android.ui.activity.LoginActivity;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.widget.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneUtils
{
	/**
	 * Null until setPhoneInfo runs, which fetchPhoneNumber calls after a successful fetch.
	 */
	public static OneKeyPhoneInfo phoneInfo = null;

	/**
	 * 返回手机号码
	 * @return OneKeyPhoneInfo
	 */
	public static OneKeyPhoneInfo getPhoneInfo() {
		return phoneInfo;
	}

	/**
	 * 强制把系统字体缩放设为1.0
	 */
	public static void resetFontScale(Context context) {
		Resources res = context.getResources();
		Configuration conf = new Configuration();
		// Only fontScale is set explicitly; the rest of conf comes from setToDefaults.
		conf.setToDefaults();
		conf.fontScale = 1.0f;
		res.updateConfiguration(conf, res.getDisplayMetrics());
	}

	public static double getScreenDensity() {
		return Screen.getInstance().density;
	}


	/**
	 * 获取手机分辨率:高
	 *
	 * @return 屏幕分辨率长度
	 */
	public static int getPhoneHeight() {
		int height = PreferenceUtils.getInt("preTagphoneHeight", 0);
		// A stored 0 counts as unset, so Screen is read and the height persisted only while
		// nothing is stored; a later change in screen size is not picked up.
		if(height == 0){
			height = Screen.getInstance().heightPixels; // 屏幕分辨率长度
			PreferenceUtils.putInt2("preTagphoneHeight", height);
		}
		return height;
	}

	/**
	 * 获取手机分辨率:宽
	 *
	 * @return 屏幕分辨率长度
	 */
	public static int cachedWidth;
	public static int getPhoneWidth() {
		// After the first call the static field skips the preference read; before that it falls
		// back to the stored value, then to Screen, as getPhoneHeight does.
		if (cachedWidth > 0) return cachedWidth;
		int width = PreferenceUtils.getInt("preTagphoneWidth", 0);
		if(width == 0){
			width = Screen.getInstance().widthPixels; // 屏幕分辨率长度
			PreferenceUtils.putInt2("preTagphoneWidth", width);
		}
		cachedWidth = width;
		return width;
	}

	/**
	 * 获取SD卡目录
	 *
	 * @return 利用系统自带的函数判断SD卡是否存在并且返回SD卡目录
	 */
	public static String getExternalStoragePath() {
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		// Returns null when external storage is not mounted, so callers must check before building
		// paths.
		if (sdCardExist) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return null;
	}

	/**
	 * 设置电话信息
	 *
	 * @param phoneInfo {@link OneKeyPhoneInfo}
	 * @return OneKeyPhoneInfo
	 */
	public static OneKeyPhoneInfo setPhoneInfo(OneKeyPhoneInfo phoneInfo) {
		PhoneUtils.phoneInfo = phoneInfo;
		return phoneInfo;
	}

	/**
	 * @return 得到系统的版本号
	 */
	public static String getSystemVersion(Context context) {
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * @return 得到APP的版本号
	 */
	public static String getAppVersion(Context context) {
		// Returns a fixed string; the context argument is not read.
		return "6.3.1";
	}

	/**
	 * 判断部分应用是否安装，传入应用包名
	 *
	 * @param context  context
	 * @param packname 应用包名
	 * @return true 已安装,false 未安装
	 */
	public static boolean isAppInstalled(Context context, String packname) {
		PackageManager packageManager = context.getPackageManager();
		// Lists every package visible to the app and checks for an exact package name match; a
		// null list gives false.
		List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
		List<String> pName = new ArrayList<>();
		if (packageInfos != null) {
			for (int i = 0; i < packageInfos.size(); i++) {
				String packName = packageInfos.get(i).packageName;
				pName.add(packName);
			}
		}
		return pName.contains(packname);
	}

	/**
	 * @return 获取手机型号
	 */
	public static String getDeviceModel() {
		return android.os.Build.MODEL;
	}

	/**
	 * @return 屏幕旋转的角度 (0/90/180/270)，加到罗盘方位上
	 */
	public static int getOrientationOffset(Activity activity) {
		// Maps the display rotation constant to degrees; ROTATION_0 and any other value give 0.
		switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
			case android.view.Surface.ROTATION_90:
				return 90;
			case android.view.Surface.ROTATION_180:
				return 180;
			case android.view.Surface.ROTATION_270:
				return 270;
			default:
				return 0;
		}
	}

	/**
	 * @return 事件的记录时间 "yyyy-MM-dd HH:mm:ss"
	 */
	public static String getCreatedTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
	}

	/**
	 * @return 本机号码，读不到(无SIM卡或无权限)时为""
	 */
	public static String getPhoneNumber(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// A missing service or a null number both give "". Anything thrown, such as a
			// SecurityException when the phone permission is missing, also gives "".
			String number = tm != null ? tm.getLine1Number() : null;
			return number != null ? number : "";
		} catch (Throwable e) {
			return "";
		}
	}

	/**
	 * @return 系统设置的国家名称，如"中国"
	 */
	public static String getCountryName(Context context) {
		return context.getResources().getConfiguration().locale.getDisplayCountry();
	}

	/**
	 * @return 设备的附加信息(厂商、运营商、网络类型)，JSON字符串
	 */
	public static String getExtendedInfo(Context context) {
		JSONObject info = new JSONObject();
		// If a put throws, the exception is printed and the JSON built up to that point is still
		// returned.
		try {
			info.put("manufacturer", Build.MANUFACTURER);
			info.put("carrier", com.telbero.android.internal.tools.PhoneUtils.getCarrier(context));
			info.put("network", com.telbero.android.internal.tools.PhoneUtils.getNetworkType(context));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info.toString();
	}

	/**
	 * @return WLAN的MAC地址，读不到时为""
	 */
	public static String getMacAddress(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			// A missing WifiManager, a null address or any thrown error all give "".
			String mac = wifi != null ? wifi.getConnectionInfo().getMacAddress() : null;
			return mac != null ? mac : "";
		} catch (Throwable e) {
			return "";
		}
	}

	/**
	 * @return 签名用的随机数(6位)
	 */
	public static int getRandom() {
		// nextInt(900000) is 0 to 899999, so the result always lies between 100000 and 999999, six
		// digits.
		return 100000 + new Random().nextInt(900000);
	}

	/**
	 * 拨打电话(跳转到拨号界面，用户手动点击拨打)
	 */
	public static void showCallDialog(final String phone,final Activity activity) {
		new AlertDialog.Builder(activity)
			.setMessage("拨打电话：" + phone)
			.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The dialog can outlive its activity, so the tap is ignored once the activity
					// is finishing.
					if (activity == null || activity.isFinishing()) {
						return;
					}
					try {
						// Uri.parse keeps the given text, so the URI is "tel:" plus phone.
						// ACTION_VIEW opens the dialer rather than placing the call, and if
						// starting it throws, a toast is shown instead.
						Uri data = Uri.parse(phone);
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + data));
						activity.startActivity(intent);
					} catch (Throwable t) {
						ToastUtils.showStringResToast(R.string.call_failed);
					}
				}
			})
			.setNegativeButton(R.string.cancel, null)
			.show();
	}

	//外部可以监听获取电话号码后
	public interface onGetPhoneNumFinished{
		/**
		 * Called only after a successful fetch, with the value that was just stored in phoneInfo.
		 */
		void onPhoneInfoFetched(OneKeyPhoneInfo phone);
	}

	public static void fetchPhoneNumber(final onGetPhoneNumFinished listener) {
		final LoadingDialog loadingDialog;
		Activity topActivity = BaseApplication.getInstance().getTopActivity();
		// Without a live top activity no loading dialog is shown, and the callback then has
		// nothing to dismiss.
		if (topActivity != null && !topActivity.isFinishing()) {
			loadingDialog = LoadingDialog.createDialog(topActivity);
			loadingDialog.show();
		} else {
			loadingDialog = null;
		}
			OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
				@Override
				public void getPhoneInfoStatus(int i, String result) {
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					// In the success branch the result JSON is mapped onto OneKeyPhoneInfo with
					// Gson, stored, and passed to the listener. A JSONException is only printed,
					// so the listener is then not called.
					if (i == 1022) { //	获取成功
						Gson gson = new Gson();
						JSONObject jsonObjects = null;
						try {
							jsonObjects = new JSONObject(result);
							OneKeyPhoneInfo phoneInfo = gson.fromJson(jsonObjects.toString(), OneKeyPhoneInfo.class);
							PhoneUtils.setPhoneInfo(phoneInfo);       //	拿到手机号码
							if(listener != null){
								listener.onPhoneInfoFetched(getPhoneInfo());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {	//	否则跳转到登录页面
						// NEW_TASK is required because the activity is started from the
						// application context, not from an activity.
						Intent intent = new Intent(AiQGApplication.getInstance().getAppContext(), LoginActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						AiQGApplication.getInstance().getAppContext().startActivity(intent);
					}
				}
			});
	}
}
