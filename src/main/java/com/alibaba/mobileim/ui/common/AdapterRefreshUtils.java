/*
 * Batches item requests for an async list adapter. fetchMissingItems trims the caller's request
 * set, sends only the ids not already in the shared loading set to WXAPI.fetchItems, and releases
 * them from loading when the call finishes. On success it also clears the request set and, if the
 * activity is still running, asks the adapter to refresh with async load. trimSet is the helper
 * that caps the request set.
 */
package com.alibaba.mobileim.ui.common;

import android.app.Activity;

import com.alibaba.mobileim.WXAPI;
import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 *Adapter刷新工具类
 *
 */
public class AdapterRefreshUtils {
	private static final String TAG = AdapterRefreshUtils.class.getSimpleName();
	
	/**
	 * 向服务器请求尚未加载的条目，完成后刷新列表
	 */
	public static void fetchMissingItems(final Set<String> request, final Set<String> loading, final IWwAsyncBaseAdapter adapter, final Activity activity, final int maxLoad){
		if(request == null || request.size() <= 0 || loading == null || activity == null){
			return;
		}
		// Caps request at maxLoad entries before anything is marked loading, so one call sends at
		// most maxLoad ids.
		trimSet(request, maxLoad);
		final List<String> pending = new ArrayList<String>();
        for(final String url : request) {
            // Ids already in flight from an earlier call are skipped, and each new id is added to
            // loading at once so a later call won't request it twice.
            if(!loading.contains(url)) {
            	pending.add(url);
            	loading.add(url);
            }
        }
        
        WXAPI.getInstance().fetchItems(pending, new IWxCallback(){
			
			@Override
			public void onSuccess(Object... results) {
	        	for(String url : pending) {
	        		loading.remove(url);
	        	}
	        	request.clear();
		      
		        if(activity != null && !activity.isFinishing()){
		        	adapter.notifyDataSetChangedWithAsyncLoad();
		        }
				
			}
			
			@Override
			public void onProgress(int progress) {
				
			}
			
			@Override
			public void onError(int code, String info) {
				// On error the ids leave loading but stay in request, so a later call can ask for
				// them again.
				for (String url : pending) {
					loading.remove(url);
				}
			}
		});
        
	}

	/**
	 * 清理set中大小超过max的部分
	 */
	public static void trimSet(Set set, int max ){
		if(set != null && set.size() > max ){
			// Removes the first trim elements in iteration order; e.g. size 12 with max 10 gives
			// trim 2, so the first two items the iterator returns are dropped.
			int trim = set.size()-max;
			Object[] olds = new Object[trim];
			int index = 0;
			Iterator iter = set.iterator();
			while (iter.hasNext()) {
				if(index >= trim){
					break;
				}
				Object ip = iter.next();
				
				olds[index] = ip;
				index++;
			}
			// Elements are collected first and removed afterwards, because removing from the set
			// during iteration would break the iterator.
			for(Object ip : olds){
				set.remove(ip);
			}
		}
		
	}
}
