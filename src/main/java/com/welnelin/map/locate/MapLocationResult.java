/*
 * A plain holder filled by MapLocationHelper. That helper creates it only for successful fixes, so
 * success is true there.
 */
package com.welnelin.map.locate;

/**
 * 一次定位的结果: 坐标和城市编码(可能为空)
 */
public class MapLocationResult {
    public boolean success;
    public double latitude;
    public double longitude;
    public String cityCode;

    public MapLocationResult(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return "MapLocationResult{" + latitude + "," + longitude + ", cityCode=" + cityCode + "}";
    }
}
