/*
 * Scans every installed package and returns the map apps it recognizes by comparing each package
 * name with the AUTONAVI_MAP and BAIDU_MAP entries. The list follows the package manager's order,
 * holds only those two kinds, and is empty when neither app is installed.
 */
package com.telbero.android.utils.baidu;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.telbero.android.model.MapProvider;

import java.util.ArrayList;
import java.util.List;

public class MapProviderDetector {

	public static List<MapProvider> getInstalledMapProviders(Context context){
		final PackageManager mPackageManager = context.getPackageManager();
		final List<PackageInfo> appList = mPackageManager.getInstalledPackages(
                0);

		final List<MapProvider> providerList = new ArrayList<>();
		for(PackageInfo packageInfo : appList){
			// The icon is loaded from the installed package and passed to setIconDrawable, and the
			// value that call returns is what goes into the list.
			if(packageInfo.packageName.equals(MapProvider.AUTONAVI_MAP.getPackageName())){
				providerList.add(MapProvider.AUTONAVI_MAP
						.setIconDrawable(packageInfo.applicationInfo.loadIcon(mPackageManager)));
			}else if(packageInfo.packageName.equals(MapProvider.BAIDU_MAP.getPackageName())){
				providerList.add(MapProvider.BAIDU_MAP
						.setIconDrawable(packageInfo.applicationInfo.loadIcon(mPackageManager)));
			}
		}
		return providerList;
	}
}
