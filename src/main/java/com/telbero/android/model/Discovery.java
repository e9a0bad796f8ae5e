/*
 * Payload for the discovery screen: a banner list, an entry list and a DiscoveryConfig of feature
 * switches.
 */
package com.telbero.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Discovery implements Serializable {
    @SerializedName("banner")
    public List<DiscoveryBanner> discoveryBannerList;
    @SerializedName("discovery")
    public List<DiscoveryData> discoveryDataListList;
    @SerializedName("config")
    public DiscoveryConfig discoveryConfig;
}
