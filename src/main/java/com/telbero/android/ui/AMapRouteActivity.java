/*
 * Shows a destination on a map screen and, from a toolbar menu item, offers a dialog for opening
 * that point in an external map app. Half a second after creation the activity fills its shared
 * list with the entries it can offer. The system map always comes first, then each of two map apps
 * only if its package is installed, then a cancel entry. The toolbar handler passes that same
 * list, with the point's coordinates and address, to MapDialog. MapDialog builds one full-width
 * button per entry and turns the tapped one into a view intent for the matching URI scheme, then
 * dismisses itself.
 */
package com.telbero.android.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;

import com.welnelin.android.common.utils.AppUtil;
import com.welnelin.android.common.utils.DipUtil;
import com.welnelin.android.vendor.RpcEngine;
import com.welnelin.map.view.MapRouteActivity;
import com.telbero.android.R;
import com.telbero.android.utils.GPSUtils;

import java.util.ArrayList;

/**
 * 默认地图页面
 */

public class AMapRouteActivity extends MapRouteActivity {
    /**
     * Entry labels offered by the dialog, in display order. The dialog reads this same list, so it
     * is empty until the delayed task below runs.
     */
    public ArrayList<String> map = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 延迟检测地图
        RpcEngine.getMainHandler().postDelayed(new Runnable() {
            // Runs on the main handler 500 ms after onCreate. Until then the list is empty, and a
            // menu tap shows nothing because MapDialog.show returns early on an empty list.
            @Override
            public void run() {
                // 添加可用的地图, 最后添加取消, 顺序是:
                // 系统地图, 高德, 百度, 取消
                map.clear();
                // Clearing first means a repeated run rebuilds the list instead of appending
                // duplicates.
                map.add("系统地图");
                // A failed package check is only printed, so the list still gets the system map
                // and the cancel entry, and an app found before the failure keeps its entry.
                try {
                    if (AppUtil.isAppInstalled(AMapRouteActivity.this, "com.amap.android.ams")) {
                        map.add("高德地图");
                    }
                    if (AppUtil.isAppInstalled(AMapRouteActivity.this, "com.baidu.BaiduMap")) {
                        map.add("百度地图");
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // The cancel label matches none of the branches in the dialog's click handler, so
                // tapping it only dismisses the dialog.
                map.add("取消");
            }
        }, 500);
    }

    @Override
    public boolean onToolbarMenuItemClick(MenuItem item, String latitude, String longitude, String address) {
        // Only the menu item with id 1 opens the chooser, yet every item is reported as handled by
        // returning true.
        if (item.getItemId() == 1) {
            MapDialog.show(this, latitude, longitude, address, map);
        }
        return true;
    }

    /**
     * 地图选择弹出层
     */
    public static class MapDialog extends AlertDialog {
        /**
         * Held by reference, not copied. Its labels decide both which buttons appear and which
         * branch a tap takes, matched by exact string.
         */
        public ArrayList<String> map;
        public String address;
        /**
         * Coordinates stay strings and are parsed only when a button is tapped, so a malformed
         * value fails inside the click handler's try and the dialog is still dismissed.
         */
        public String latitude;
        public String longitude;

        public MapDialog(@NonNull Context context, String lat, String lng, String address, ArrayList<String> map) {
            super(context);
            this.address = address;
            this.latitude = lat;
            this.longitude = lng;
            this.map = map;
        }

        /**
         * The row is as wide as the container and 50 dp tall, converted to pixels for the current
         * display.
         */
        private View getItemButton(String text) {
            Button button = new AppCompatButton(getContext());
            // 整宽的button
            button.setTextSize(16);
            button.setTextColor(Color.BLACK);
            button.setGravity(Gravity.CENTER);
            button.setBackgroundColor(Color.WHITE);
            button.setText(text);
            button.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DipUtil.dip2px(getContext(), 50)));
            return button;
        }

        /**
         * Inflates the dialog layout and adds one button per list entry, in list order. If the
         * layout has no content container, the dialog stays empty. Existing children are removed
         * first so buttons are never added twice.
         */
        private void initView() {
            setContentView(R.layout.dialog_map);
            LinearLayout content = findViewById(R.id.content);
            if (content == null) {
                return;
            }
            content.removeAllViews();

            for (int i = 0; i < map.size(); i++) {
                // Copied into a final local so each listener keeps the label of its own button.
                final String mapName = map.get(i);
                View item = getItemButton(mapName);
                content.addView(item);

                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // For the system map the point goes through GPSUtils.toSystemMapCoord,
                            // and the converted values x and y become geo:x,y?q= followed by the
                            // URL-encoded address.
                            if ("系统地图".equals(mapName)) {
                                // 系统默认地图
                                double[] gps2GCoord = GPSUtils.toSystemMapCoord(
                                        Double.parseDouble(latitude), Double.parseDouble(longitude));
                                Uri uri = Uri.parse(String.format("geo:%s,%s?q=%s",
                                        gps2GCoord[0], gps2GCoord[1], Uri.encode(address)));
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(uri);
                                getContext().startActivity(intent);
                            } else if ("高德地图".equals(mapName)) {
                                // 高德
                                Uri uri = Uri.parse(String.format("androidamap://viewMap?" +
                                                "sourceApplication=示例商城&lat=%s&lon=%s&poiname=%s&dev=0",
                                        latitude,
                                        longitude,
                                        Uri.encode(address)));
                                // Unlike the other two branches, this one passes the latitude and
                                // longitude strings through without conversion.
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(uri);
                                getContext().startActivity(intent);
                            } else if ("百度地图".equals(mapName)) {
                                // 百度
                                double[] bGCoord = GPSUtils.toBaiduMapCoord(
                                        Double.parseDouble(latitude), Double.parseDouble(longitude));
                                // This branch converts with GPSUtils.toBaiduMapCoord and puts the
                                // pair in the location parameter as latitude,longitude, with the
                                // encoded address as the marker title.
                                Uri uri = Uri.parse(String.format("baidumap://map/marker?" +
                                                "location=%s,%s&title=%s&content=示例商城&traffic=on&src=com.telbero.android",
                                        bGCoord[0],
                                        bGCoord[1],
                                        Uri.encode(address)));
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(uri);
                                getContext().startActivity(intent);
                            }
                        } catch (Throwable e) {
                            // If no app handles the intent, startActivity throws and the error is
                            // only printed; the finally block still closes the dialog.
                            e.printStackTrace();
                        } finally {
                            try {
                                // Any exception from dismissing is swallowed, so nothing escapes
                                // the click listener.
                                if (isShowing()) {
                                    dismiss();
                                }
                            } catch (Throwable e) {
                            }
                        }
                    }
                });
            }
        }

        /**
         * Does nothing for a null or empty list, so no blank dialog appears before the list is
         * filled.
         */
        public static void show(Context context, String lat, String lng, String address, ArrayList<String> map) {
            if (map == null || map.isEmpty()) {
                return;
            }
            new MapDialog(context, lat, lng, address, map).show();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Buttons are built when the dialog is created on its first show, so the list is read
            // then, not at construction.
            initView();
        }

        @Override
        public void show() {
            // A dialog that is already showing is dismissed first, then shown again.
            if (super.isShowing()) {
                super.dismiss();
            }
            super.show();
        }
    }
}
