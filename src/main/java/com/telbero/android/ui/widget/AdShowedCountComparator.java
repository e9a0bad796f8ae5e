/*
 * Orders WillShowAdvertisement objects by showed count, smallest first, by subtracting the counts:
 * counts 2 and 5 give -3, so the first sorts earlier.
 */
package com.telbero.android.ui.widget;

import com.telbero.android.model.WillShowAdvertisement;

import java.util.Comparator;

public class AdShowedCountComparator implements Comparator {
    @Override
    public int compare(Object ad_1, Object ad_2) {
        WillShowAdvertisement firstAd = (WillShowAdvertisement) ad_1;
        WillShowAdvertisement secondAd = (WillShowAdvertisement) ad_2;
        return (firstAd.getShowedCount() - secondAd.getShowedCount()); // 升序
    }
}
