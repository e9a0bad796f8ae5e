/*
 * Pairs a share target's icon and name resources with a ShareUtils.ShareClient, and builds a fixed
 * list of such targets.
 */
package com.telbero.android.model;

import com.telbero.android.R;
import com.telbero.android.utils.share.ShareUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShareModel implements Serializable {
    public int iconRes;
    public int nameRes;
    public ShareUtils.ShareClient client;

    public ShareModel(int iconRes, int nameRes, ShareUtils.ShareClient client) {
        this.iconRes = iconRes;
        this.nameRes = nameRes;
        this.client = client;
    }

    /**
     * Builds a new list on each call, with WECHAT first and QQ second. WECHAT_TIMELINE is not
     * included, although getShareChannelName has a label for it.
     */
    public static List<ShareModel> getModelList() {
        List<ShareModel> models = new ArrayList<>();
        models.add(new ShareModel(R.drawable.ic_wechat, R.string.wechat, ShareUtils.ShareClient.WECHAT));
        models.add(new ShareModel(R.drawable.ic_qq, R.string.qq, ShareUtils.ShareClient.QQ));
        return models;
    }

    /**
     * Picks a fixed Chinese label for each client and uses the default label for any other value.
     * client must not be null, because a switch on a null enum throws NullPointerException.
     */
    public String getShareChannelName() {
        String shareChannelName;
        switch (client) {

            case WECHAT_TIMELINE:
                shareChannelName = "朋友圈";
                break;
            case WECHAT:
                shareChannelName = "微信";
                break;
            case QQ:
                shareChannelName = "QQ";
                break;
            default:
                shareChannelName = "未知";
        }
        return shareChannelName;
    }
}
