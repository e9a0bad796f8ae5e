/*
 * Formats route figures and bus plans as display text. getFriendlyTime and getFriendlyLength turn
 * seconds and meters into short Chinese strings. getBusPathTitle joins the lines ridden in each
 * step. getBusPathDes combines time, total distance and walking distance. Both plan methods return
 * empty text for a null plan.
 */
package com.welnelin.map.util;

import android.text.TextUtils;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteRailwayItem;

import java.util.List;

/**
 * 路线时间、距离和公交方案的文字
 */
public class AMapUtil {

    /**
     * 秒 -> "1小时5分钟" / "12分钟"
     */
    public static String getFriendlyTime(int second) {
        // Hours drop the leftover seconds. 3930 s is 1 h 5 min 30 s and gives "1小时5分钟", while 7200
        // gives "2小时" with no minute part.
        if (second >= 3600) {
            int hour = second / 3600;
            int minute = (second % 3600) / 60;
            return minute > 0 ? hour + "小时" + minute + "分钟" : hour + "小时";
        }
        if (second >= 60) {
            // Under an hour, seconds are cut off, so 119 gives "1分钟".
            return second / 60 + "分钟";
        }
        return second + "秒";
    }

    /**
     * 米 -> "2.5公里" / "350米"
     */
    public static String getFriendlyLength(int meter) {
        // From 10 km on, integer division drops the decimal, so 12800 gives "12公里". Below that,
        // one decimal is kept, so 6300 gives "6.3公里".
        if (meter >= 10000) {
            return meter / 1000 + "公里";
        }
        if (meter >= 1000) {
            return String.format("%.1f公里", meter / 1000f);
        }
        return meter + "米";
    }

    /**
     * 方案所乘线路, 如 "1路 > 地铁2号线"
     */
    public static String getBusPathTitle(BusPath busPath) {
        if (busPath == null || busPath.getSteps() == null) {
            return "";
        }
        StringBuilder title = new StringBuilder();
        List<BusStep> steps = busPath.getSteps();
        for (BusStep step : steps) {
            String name = null;
            // Alternative lines of one step are joined with "/", as in "1路/2路". A step with bus
            // lines never also adds its railway name.
            if (step.getBusLines() != null && !step.getBusLines().isEmpty()) {
                StringBuilder lines = new StringBuilder();
                for (RouteBusLineItem line : step.getBusLines()) {
                    if (lines.length() > 0) {
                        lines.append("/");
                    }
                    lines.append(getSimpleBusLineName(line.getBusLineName()));
                }
                name = lines.toString();
            } else if (step.getRailway() != null) {
                RouteRailwayItem railway = step.getRailway();
                name = railway.getName();
            }
            // Steps without a name, such as walking-only steps, are skipped, so " > " appears only
            // between ridden lines.
            if (!TextUtils.isEmpty(name)) {
                if (title.length() > 0) {
                    title.append(" > ");
                }
                title.append(name);
            }
        }
        return title.toString();
    }

    /**
     * 方案的耗时、全程和步行距离, 如 "25分钟 | 6.3公里 | 步行300米"
     */
    public static String getBusPathDes(BusPath busPath) {
        if (busPath == null) {
            return "";
        }
        // Duration, total distance and walking distance are cast to int before formatting.
        String time = getFriendlyTime((int) busPath.getDuration());
        String length = getFriendlyLength((int) busPath.getDistance());
        String walk = getFriendlyLength((int) busPath.getWalkDistance());
        return time + " | " + length + " | 步行" + walk;
    }

    /**
     * 线路名去掉括号里的起止站: "1路(甲站--乙站)" -> "1路"
     */
    public static String getSimpleBusLineName(String busLineName) {
        if (busLineName == null) {
            return "";
        }
        int index = busLineName.indexOf('(');
        // index > 0 keeps a name that starts with a parenthesis whole. A name without one, or with
        // only a full-width parenthesis, comes back unchanged.
        return index > 0 ? busLineName.substring(0, index) : busLineName;
    }
}
