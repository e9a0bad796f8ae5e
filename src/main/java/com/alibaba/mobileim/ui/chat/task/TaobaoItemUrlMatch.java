/*
 * Recognizes product links in chat text using rules parsed from an XML raw resource. It either
 * extracts the product id or builds a commodity-info url carrying the current user's nick and that
 * id. loadRules must run first, since both lookups return null while the rule list is empty. A
 * rule matches when its prefix occurs, its regex finds a match anywhere, and its start marker
 * follows the prefix; the id runs to the end marker or to the end of the text. Rules are tried in
 * file order and the first match wins.
 */
package com.alibaba.mobileim.ui.chat.task;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.alibaba.mobileim.WXAPI;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.utility.ResourceLoader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * <pre>
 * 如果输入的文本中包含商品链接，则按照规则提取出商品的id，再组装商品链接
 * 
 * 规则从raw资源的配置文件中加载，按照规则匹配链接并提取商品的id
 * </pre>
 *
 */
public class TaobaoItemUrlMatch {
	private static final String TAG = TaobaoItemUrlMatch.class.getSimpleName();
	/**
	 * Filled only by loadRules, in the order the XML lists its items elements.
	 */
	private ArrayList<Rule> rules = new ArrayList<Rule>();
	private Context context;

	/**
	 * Set even after a parse error, so loading is never retried and rules parsed before the error
	 * are kept.
	 */
	private volatile boolean loaded; // 标识是否已经加载规则
	private String commodityUrlPrefix ; 

	/**
	 * 初始化
	 */
	public TaobaoItemUrlMatch() {
		context = YWChannel.getApplicationContext();
		// buildItemUrl appends the encoded nick, the id argument and the id to this prefix.
		commodityUrlPrefix = "http://commodity.example/skip/commodityInfo.do?realm=mobile&unick=";

	}

	/**
	 * <pre>
	 * 加载规则
	 * 
	 * 解析raw资源aliwx_itemmatch中的配置文件，填入规则列表
	 * 若出现异常，则停止解析
	 *         
	 *  规则的匹配的流程为
	 *  先匹配prefix，
	 *  然后再匹配正则表达式格式
	 *  接着从prefix之后查找start第一次出现的位置，再从start之后找到end第一次出现的位置
	 *  ，两者之间即为商品的id
	 * </pre>
	 */
	public synchronized void loadRules() {
		// 表示已经加载
		if (loaded)
			return;
		InputStream in = null;
		try {
			in = context.getResources().openRawResource(
					ResourceLoader.getIdByName(context, "raw", "aliwx_itemmatch"));
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "utf-8");
			// Each items start tag begins a new Rule; child tags seen before any items tag are
			// ignored, and an absent child tag leaves that field null.
			Rule rule = null;
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					if (TextUtils.equals(name, "items")) {
						rule = new Rule();
					} else if (TextUtils.equals(name, "querytype")) {
						if (rule != null)
							rule.setQueryType(parser.nextText());
					} else if (TextUtils.equals(name, "prefix")) {
						if (rule != null)
							rule.setPrefix(parser.nextText());
					} else if (TextUtils.equals(name, "start")) {
						if (rule != null)
							rule.setStart(parser.nextText());
					} else if (TextUtils.equals(name, "end")) {
						if (rule != null)
							rule.setEnd(parser.nextText());
					} else if (TextUtils.equals(name, "idargument")) {
						if (rule != null)
							rule.setIdArgument(parser.nextText());
					} else if (TextUtils.equals(name, "regular")) {
						if (rule != null)
							rule.setRegular( parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					name = parser.getName();
					// A rule joins the list only at its closing tag, so a parse error mid-rule
					// drops that rule.
					if (TextUtils.equals(name, "items") && rule != null) {
						rules.add(rule);
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (IOException e) {
			WxLog.logThrowable(TAG, e);
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			WxLog.logThrowable(TAG, e);
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					WxLog.logThrowable(TAG, e);
				}
			}
		}
		loaded = true;
	}
	
	/**
	 * 判断内容是否含有商品链接，并组装商品链接
	 * @param content 文本内容，其中可能包含有url，也可能包含有商品的链接
	 * @return 组装后的商品链接，未匹配时返回null
	 */
	public synchronized String buildItemUrl(String content) {
		if (TextUtils.isEmpty(content) || rules.size() == 0)
			return null;

		// Text is lowercased with the default locale, so only lowercase rule strings can match and
		// the returned id is lowercase.
		String c = content.toLowerCase(java.util.Locale.getDefault());

		StringBuilder builder = new StringBuilder();
		// 遍历规则，用于匹配url
		int count = rules.size();
		for (int index = 0; index < count; index++) {
			Rule rule = rules.get(index);

			// 先匹配前缀
			int preStart = c.indexOf(rule.getPrefix());
			if (preStart == -1)
				// 前缀不匹配，匹配失败
				continue;
			// 前缀存在但是正则匹配不成功，也是会失败的
			if (!Pattern.compile(rule.getRegular()).matcher(c).find())
				continue;

			// 从前缀之后查找start
			int startPos = c.indexOf(rule.getStart(), preStart + rule.getPrefix().length());
			if (startPos == -1)
				continue;
			c = c.substring(startPos + rule.getStart().length());
			// 如果没有找到end，那么就默认剩余部分为商品的id
			int endPos = c.indexOf(rule.getEnd());
			if (endPos != -1) {
				c = c.substring(0, endPos);
			}

			// If reading or GBK-encoding the nick throws, an empty nick is used and the url is
			// still built.
			String userNick = "";
			try {
				userNick = URLEncoder.encode(WXAPI.getInstance().getNick(), "GBK");
			} catch (Exception e) {

			}
			
			
			builder.append(commodityUrlPrefix);
			// Result shape: commodityUrlPrefix + nick + "&" + idArgument + "=" + id.
			builder.append(userNick).append("&").append(rule.getIdArgument()).append("=") ;  //用户的nick
			builder.append(c);//商品id
			return builder.toString();
		}

		return null;
	}
	/**
	 * 提取商品的id
	 * 
	 * @param content 文本内容
	 * @return 商品的id，未匹配时返回null
	 */
	public String extractItemId(String content) {
		// Same matching as buildItemUrl, but returns the bare lowercased id; unlike loadRules and
		// buildItemUrl this method is not synchronized.
		if (TextUtils.isEmpty(content) || rules.size() == 0)
			return null;
		String c = content.toLowerCase(java.util.Locale.getDefault());
		// 遍历规则，用于匹配url
		int count = rules.size();
		for (int index = 0; index < count; index++) {
			Rule rule = rules.get(index);
			// 先匹配前缀
			int preStart = c.indexOf(rule.getPrefix());
			if (preStart == -1)
				continue;
			// 前缀存在但是正则匹配不成功，也是会失败的
			if (!Pattern.compile(rule.getRegular()).matcher(c).find())
				continue;
			// 从前缀之后查找start
			int startPos = c.indexOf(rule.getStart(), preStart + rule.getPrefix().length());
			if (startPos == -1)
				continue;
			c = c.substring(startPos + rule.getStart().length());
			// 如果没有找到end，那么就默认剩余部分为商品的id
			int endPos = c.indexOf(rule.getEnd());
			if (endPos != -1) {
				c = c.substring(0, endPos);
			}
			return c;
		}
		return null;
	}

	/**
	 * Holds the text of one items element's child tags.
	 */
	public class Rule {
		//querytype
		private String queryType;
		//用于标识为商品链接的前缀
		private String prefix;
		//商品id之前的起始标记
		private String start;
		//商品id之后的结束标记
		private String end;
		//商品id的参数名
		private String idArgument;
		//用于匹配的正则表达式
		private String regular;
		public void setQueryType(String queryType) {
			this.queryType = queryType;
		}
		public String getPrefix() {
			return prefix;
		}
		public void setPrefix(String prefix) {
			this.prefix = prefix;
		}
		public String getStart() {
			return start;
		}
		public void setStart(String start) {
			this.start = start;
		}
		public String getEnd() {
			return end;
		}
		public void setEnd(String end) {
			this.end = end;
		}
		public String getIdArgument() {
			return idArgument;
		}
		public void setIdArgument(String idArgument) {
			this.idArgument = idArgument;
		}
		public String getRegular() {
			return regular;
		}
		public void setRegular(String regular) {
			this.regular = regular;
		}
		
	}
}
