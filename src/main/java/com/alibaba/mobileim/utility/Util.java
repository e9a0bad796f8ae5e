/*
 * Static helpers for the chat client. They turn message and conversation timestamps into short
 * Chinese labels, measured against a day that starts at midnight UTC+8. They also trim sets, build
 * a one-line summary per message subtype, run debug-only process and thread checks, report free
 * external storage, tag content with a sender marker and fetch an app key prefix over HTTP. The
 * methods share no mutable state: both time formatters rely on getBeijingDayStart, and
 * appendSelfFlag relies on stripSelfFlag so a marker is never doubled.
 */
package com.alibaba.mobileim.utility;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.WXThreadPoolMgr;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.message.TemplateMessage;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class Util {

	public static final String	TAG	= Util.class
			.getSimpleName();

	/**
	 * 判断Message发送的时间，并且格式化
	 * 
	 * @param time
	 *            消息创建的时间
	 * @param localTime
	 *            用于计算当天零点的当前时间
	 * @return 格式化后的时间，time不大于0时返回空串
	 */
	public static String formatMessageTime(long time, long localTime) {
		// The clock text is rendered in the device's default time zone, while the day boundary
		// below is fixed to UTC+8.
		SimpleDateFormat sf = new SimpleDateFormat("HH:mm", Locale.getDefault());
		String result = "";
		if (time > 0) {
			Date date = new Date(time);
			// 当天零点按北京时区计算
			long diff = getBeijingDayStart(localTime) - time;
			// diff is how far before today's start the message lies: positive means an earlier
			// day, zero or negative means today. The window keeps diff in (-24h, 48h], so today
			// and the two days before it. For example, a message 30 hours before today's start
			// gives diff = 108000000, which lands in the 前天 branch.
			if (diff <= 48 * 3600 * 1000 && diff > -24 * 3600 * 1000) {
				result = sf.format(date);
				if (diff <= 0) {
					result = "今天" + result;
				} else if (diff <= 24 * 3600 * 1000) {
					result = "昨天" + result;
				} else if (diff <= 48 * 3600 * 1000) {
					result = "前天" + result;
				}
			} else {// 超过两天，就显示月份和天
				// Anything older, or more than a day after today's start, falls through to
				// month-day plus time.
				result = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
			}
		}
		return result;
	}
	
	

	/**
	 * 判断会话列表发送的时间，并且格式化
	 * 
	 * @param time
	 *            会话创建的时间
	 * @param localTime
	 *            用于计算当天零点的当前时间
	 * @return 格式化后的时间，去掉开头的0
	 */
	public static String formatSessionTime(long time, long localTime) {
		SimpleDateFormat sf = new SimpleDateFormat("HH:mm", Locale.getDefault());
		SimpleDateFormat monthDay = new SimpleDateFormat("MM月dd日",
				Locale.getDefault());
		SimpleDateFormat yearMonthDay = new SimpleDateFormat("yyyy年MM月dd日",
				Locale.getDefault());
		String result = "";
		if (time > 0) {
			// Used only in the older-than-two-days branch, where it supplies the current instant
			// in GMT.
			Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			Date date = new Date(time);
			// 当天零点按北京时区计算
			long diff = getBeijingDayStart(localTime) - time;
			if (diff <= 48 * 3600 * 1000 && diff > -24 * 3600 * 1000) {
				result = sf.format(date);
				// 当天只显示时间
				if (diff > 0) {
					if (diff <= 24 * 3600 * 1000) {
						result = "昨天" + result;
					} else if (diff <= 48 * 3600 * 1000) {
						result = "前天" + result;
					}
				}
			} else {// 超过两天：今年内显示月份和天，否则显示年月日
				// 取去年最后一天作为比较点
				if (cal != null) {
					// Setting day 0 of January makes the lenient calendar roll back to December 31
					// of the previous year, at the current GMT time of day. localTime is reused to
					// hold that instant, so entries after it get 月日 and earlier ones also get the
					// year.
					cal.set(Calendar.DAY_OF_MONTH, 0);
					cal.set(Calendar.MONTH, 0);
					localTime = cal.getTimeInMillis();
				}
				if (localTime - time < 0)
					result = monthDay.format(date);
				else
					result = yearMonthDay.format(date);
			}
		}
		// Drops one leading zero from the clock or date form, e.g. "08:30" becomes "8:30" and
		// "03月05日" becomes "3月05日". Prefixed forms start with a Chinese character and are left
		// alone.
		if (result.startsWith("0")) {
			result = result.substring(1);
		}
		return result;
	}
	

	/**
	 * 返回客户端的这个时间相应北京时区当天零点的客户端时间（毫秒部分不去掉）
	 * 
	 * @param localTime
	 * @return
	 */
	private static long getBeijingDayStart(long localTime) {
		// Shifts into UTC+8, subtracts the hours, minutes and seconds already elapsed that day,
		// then shifts back, which gives local midnight in UTC+8 plus the leftover milliseconds.
		// For example, localTime = 72000500 (20:00:00.500 UTC) becomes 100800500; dayRemain
		// 14400500 gives 4 hours, 0 minutes and 0 seconds, so the result is 57600500, which is
		// 16:00:00.500 UTC.
		long localTimeMS = localTime + 8 * 3600 * 1000;// 北京时间，8*3600*1000=28800000
		long dayMS = 24 * 3600 * 1000;// 一天的ms数
		long dayRemain = localTimeMS % dayMS;// 当天已过去的ms数
		// 当天已过去的小时数
		long hourRemain = dayRemain / (3600 * 1000);
		// 当前小时内的分钟数
		long mins = dayRemain % (3600 * 1000) / (60 * 1000);
		// 当前分钟内的秒数
		long miniseconds = dayRemain % (60 * 1000) / 1000;
		return localTimeMS - hourRemain * 3600 * 1000 - mins * 60 * 1000
				- miniseconds * 1000 - 28800000l;
	}

	/**
	 * Keeps at most size elements by removing the first set.size() - size elements in iteration
	 * order; e.g. five elements with size 3 loses the first two iterated. The removal candidates
	 * are copied into an array first, because removing while iterating would break the iterator. A
	 * null set is ignored.
	 */
	public static void trimSet(Set set, int size) {
		if (null == set) {
			return;
		}
		if (set.size() > size) {
			Object[] rem = new Object[set.size() - size];
			int i = 0;
			for (Object item : set) {
				if (i < rem.length) {
					rem[i] = item;
					i++;
				} else {
					break;
				}
			}

			for (Object item : rem) {
				set.remove(item);
			}
		}
	}
	
	/***
	 * 根据YWMessage生成一条消息的摘要,会话列表的摘要和通知栏得摘要需要外部人员长度裁剪
	 * @param yWMessage
	 * @param type
	 * @param context
	 * @return
	 */
	public static String getMessageSummary( YWMessage yWMessage,  YWConversationType type,Context context) {
		String summary = "";
		if(yWMessage==null ||context==null){
			return  summary;
		}
		// Subtypes 0, -1, 66 and 17 use the body's own summary, and the media and card subtypes
		// get a fixed bracketed label. Subtype 65 uses the template's summary or title, and any
		// other subtype gets an upgrade prompt. A null message or context yields an empty string.
		int msgType = yWMessage.getSubType();
		switch (msgType) {
		case 0:
		case -1:
		case 66:
		case 17:
			summary = yWMessage.getMessageBody().getSummary();
			
			break;
		case 1:
		case 6:
		case 4:
			summary = "[图片]";
			break;
		case 2:
			summary = "[语音]";
			break;
		case 8:
			summary = "[位置]";
			break;
		case 65:
			// A subtype-65 message that is not a TemplateMessage keeps the empty summary; the
			// title is used only when the template's own summary is empty.
			if (yWMessage instanceof TemplateMessage) {
				TemplateMessage msg = (TemplateMessage) yWMessage;
				summary = msg.getSummary();
				if (TextUtils.isEmpty(summary)) {
					String title = msg.getTitle();
					if (!TextUtils.isEmpty(title))
						summary = title;
				}
			}
			break;
		case 20:
			summary = "[贺卡]";
			break;
		case 9:
			summary = "[宝贝信息]";
			break;
		case 56:
			summary = "[订单信息]";
			break;
		default:
			summary = "您的软件版本较老，不支持对方发送的消息，请升级后查看该消息。";

		}

		return summary;
	}
	
	/******
	 * 检查当前是否运行在主进程，在其他进程调用时抛出异常。
	 * 
	 */
	public static void checkMainProcess(){

		// The check runs only when IMChannel.DEBUG is set, and it runs on a pool thread, so the
		// RuntimeException is raised there rather than in the caller. A name containing a colon
		// marks a secondary Android process declared with a colon-prefixed name.
		if (IMChannel.DEBUG) {
			WXThreadPoolMgr.getInstance().execute(new Runnable(){

				@Override
				public void run() {
					int pid = android.os.Process.myPid();
					String processName = null; 
			        ActivityManager manager = (ActivityManager) IMChannel.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);  
			          
			        // When no entry matches the pid, processName stays null and the check passes.
			        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {  
			             if (process.pid == pid) {  
			                 processName = process.processName;  
			             }  
			        }  
					if (!TextUtils.isEmpty(processName) && processName.indexOf(":") != -1) {
						throw new RuntimeException("不能在其他进程调用:" + processName);
					}
				}});
			}
	}
	/******
	 * 
	 * 是否在主线程
	 * @return
	 */
	public static boolean isMainThread() {
		return Looper.getMainLooper().getThread() == Thread.currentThread();
	}
	
	/**
	 * 外部存储可用空间，单位MB，未挂载时返回0
	 */
	public static long getAvailableStorageMb() {  
		long availableSDMemory = 0; 
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {  
		    File sdcardDir = Environment.getExternalStorageDirectory();  
		    StatFs sf = new StatFs(sdcardDir.getPath());  
		    long size = sf.getBlockSize();  
		    long availCount = sf.getAvailableBlocks();  
		    // Free bytes are block size times available blocks, truncated to whole megabytes. For
		    // example, 4096-byte blocks with 300000 free give 1228800000 bytes, reported as 1171.
		    availableSDMemory = size * availCount / 1024 / 1024;  
		}
		return availableSDMemory;
		}
	
	/***
	 * 给通讯的消息加上对方的标识，用于区分对方还是自己发送的消息
	 * @param content
	 * @param isSelf
	 * @return
	 */
	private static final String SELF_FLAG="&!@#wxSelfFlag_SELF";
	private static final String OTHER_FLAG="&!@#wxSelfFlag_OTHER";
	/**
	 * Any existing marker is stripped first, so re-tagging swaps the marker instead of stacking
	 * two. Empty or null content returns an empty string with no marker.
	 */
	public static String appendSelfFlag(String content,boolean isSelf){
		StringBuilder sb=new StringBuilder();
		if(TextUtils.isEmpty(content)){
			return sb.toString();
		}else{
			content=stripSelfFlag(content);
			if(isSelf){
				sb.append(content).append(SELF_FLAG);
				return sb.toString();
			}else{
				sb.append(content).append(OTHER_FLAG);
				return sb.toString();
			}
			
		}
	}
	
	/**
	 * Removes every occurrence of either marker, wherever it sits in the text.
	 */
	private static String stripSelfFlag(String content){
		if(TextUtils.isEmpty(content)){
			return "";
		}else{
			content=content.replace(SELF_FLAG, "");
			content=content.replace(OTHER_FLAG, "");
			return content;
		}
	}
	
	/**
	 * Only the self marker counts, so content tagged with the other-party marker, or untagged
	 * content, returns false.
	 */
	public static boolean hasSelfFlag(String content){
		if(TextUtils.isEmpty(content)){
			return false;
		}else{
			if(content.indexOf(SELF_FLAG)!=-1){
				return true;
			}else{
				return false;
			}
		}
	}
	
	public static String getPrefix(String appKey) {
		// Sends a GET to the base URL's getprefix endpoint with the app key as a query parameter,
		// then reads the prefix field of the JSON reply. A null response, invalid JSON or a
		// missing prefix field each end in an empty string. The finally block logs completion on
		// every path, including the early return.
		String urlGetPrefix1 = HttpChannel.getBaseUrl() + "getprefix?";
		String urlGetPrefix2 = urlGetPrefix1 + "appkey=" + appKey;
		WxLog.info(TAG, "start getPrefix appkey=" + appKey + " url=" + urlGetPrefix2);

		byte[] barr = HttpChannel.getInstance().syncGet(urlGetPrefix2,null);
		try {
			if (barr == null) {
				WxLog.warn(TAG, "get prefix http fail " + urlGetPrefix2);
				return "";
			}
			String respose_code = new String(barr, "utf-8");
			JSONObject jo = new JSONObject(respose_code);
			return jo.getString("prefix");

		} catch (UnsupportedEncodingException e1) {
			WxLog.logException(TAG, e1);
		} catch (JSONException e2) {
			WxLog.logException(TAG, e2);
		} finally {
			WxLog.info(TAG, " end getPrefix appKey=" + appKey);
		}
		// Reached only after one of the caught exceptions.
		WxLog.error(TAG, "prefix is emptry :" + urlGetPrefix2);

		return "";
	}
}
