/*
 * Maps Order objects to orders rows and wraps ContentResolver calls on OrderContract URIs. Each
 * row keeps _id, type and the full Order as Gson JSON, and reads rebuild Orders from that JSON
 * alone. Delete and insert print failures and return 0 or null instead of throwing.
 */
package com.telbero.android.dao;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.Gson;
import com.telbero.android.model.Order;

import java.util.ArrayList;

public class OrderProviderHelper {

    public static ContentValues toContentValues(Order order) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(OrderContract.ID, order.id);
        // type gets its own column so queryOrders can filter on it.
        contentValues.put(OrderContract.TYPE, order.type);
        String json = new Gson().toJson(order);
        contentValues.put(OrderContract.JSON, json);
        return contentValues;
    }


    public static int deleteOrder(Context context, int orderId) {
        try {
            // A row URI such as …/orders/42 makes OrderProvider delete only _id=42, so the result
            // is 0 or 1.
            Uri uri = ContentUris.withAppendedId(OrderContract.CONTENT_URI, orderId);
            return context.getContentResolver().delete(uri, null, null);
        } catch (Throwable e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 新增订单信息本地缓存
     *
     * @param context
     * @param order
     * @return 此ContentProvider处理的URI, 格式为content://xxxxx.Xxxxx.xxxx/表名/id, 失败时返回null
     */
    public static Uri insertOrder(Context context, Order order) {
        if (order == null || context == null) {
            return null;
        }
        try {
            // Null is also returned when the _id already exists, because the provider ignores the
            // conflicting insert.
            ContentValues contentValues = toContentValues(order);
            return context.getContentResolver().insert(OrderContract.CONTENT_URI, contentValues);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 根据条件查询订单本地缓存
     *
     * @param context
     * @param includeActivityOrder 为true时只查询type为3的订单
     * @param excludeVoteOrder 为true时只查询type为9的订单
     * @return 订单List，两者都为false时查询type不为3和9的订单，出错时返回null
     */
    /**
     * The order of the cursor's current row.
     */
    public static Order fromCursor(Cursor cursor) {
        // The projection must include json. Other columns are not read.
        return new Gson().fromJson(cursor.getString(cursor.getColumnIndex(OrderContract.JSON)), Order.class);
    }

    public static ArrayList<Order> queryOrders(Context context, boolean includeActivityOrder, boolean excludeVoteOrder) {
        ArrayList<Order> orders;
        Cursor cursor = null;
        try {
            orders = new ArrayList<>();
            // includeActivityOrder is tested first, so when both flags are true only type 3 orders
            // are returned.
            if (includeActivityOrder) {
                cursor = context.getContentResolver().query(OrderContract.CONTENT_URI, null, OrderContract.TYPE + "=" + "'3'", null, null);
            } else if (excludeVoteOrder) {
                cursor = context.getContentResolver().query(OrderContract.CONTENT_URI, null, OrderContract.TYPE + "=" + "'9'", null, null);
            } else {
                cursor = context.getContentResolver().query(OrderContract.CONTENT_URI, null, OrderContract.TYPE + " not in " + "('3','9')", null, null);
            }
            // An empty result returns the empty list. Null is kept for failures, including a null
            // cursor, whose moveToFirst call throws into the catch.
            if (!cursor.moveToFirst()) {
                return orders;
            }
            // No sort order is passed, so orders arrive in the provider's default order, highest
            // _id first.
            do {
                String json = cursor.getString(cursor.getColumnIndex(OrderContract.JSON));
                orders.add(new Gson().fromJson(json, Order.class));
            } while(cursor.moveToNext());
        } catch (Throwable e) {
            orders = null;
            e.printStackTrace();
        } finally {
            // Errors while closing are ignored so they cannot replace the list or the null already
            // chosen.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable e) {
                }
            }
        }
        return orders;
    }
}
