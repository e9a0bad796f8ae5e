/*
 * Hosts a campaign web page and carries out share requests made from it. The page URL comes from
 * the launching intent, or from Config when that extra is empty. When the user picks a channel
 * from a list dialog, share data is read from the web fragment's share bridge, the choice is
 * stored and reported to the page, and the share starts. A WECHAT_FRIEND share first loads its
 * image asynchronously. Share results arrive as ShareEvent on the event bus, subscribed from
 * onCreate until onDestroy, and are passed back to the page.
 */
package com.telbero.android.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.telbero.android.R;
import com.telbero.android.event.ShareEvent;
import com.telbero.android.model.Config;
import com.telbero.android.model.SpreadChannel;
import com.telbero.android.utils.image.ImageUtils;
import com.telbero.android.utils.share.QQUtils;
import com.telbero.android.utils.share.WeChatUtils;

import eu.inmite.android.lib.dialogs.IListDialogListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc: 活动webview
 */
public class ActionActivity extends WebActivity implements IListDialogListener{
    public static final String TAG_URL = "tagUrl";

    public String url;
    public String title;
    public String body;
    public String imgUrl;
    /**
     * Channel of the latest list selection. It fills in events that report UNKNOWN and is read
     * again when the share image finishes loading.
     */
    public SpreadChannel mSpreadChannel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus rejects a second registration of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public String getLoadUrl() {
        String tagUrl = getIntent().getStringExtra(TAG_URL);
        // TextUtils.isEmpty covers both a missing extra and an empty string.
        return TextUtils.isEmpty(tagUrl) ? Config.getActivityUrl() : tagUrl;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShareEvent event) {
        if (event == null) {
            return;
        }
        // An event that cannot name its channel is attributed to the channel last picked in the
        // list.
        if (event.channel == SpreadChannel.UNKNOWN){
            event.channel = mSpreadChannel;
        }
        webFragment.getShareBridge().notifyStatus(event.channel.getValue(), event.status);
    }

    @Override
    public void onListItemSelected(String value, int position) {
        JSONObject data = webFragment.getShareBridge().getShareData();
        if (null != data) {
            try {
                // getString throws when a key is absent, so all four keys must be present. On
                // failure, fields set before the missing key keep their new values and no share
                // starts.
                url = data.getString("url");
                imgUrl = data.getString("image");
                title = data.getString("title");
                body = data.getString("body");

                // The list position indexes SpreadChannel.values() directly, so the dialog's items
                // must follow the enum's declaration order.
                mSpreadChannel = SpreadChannel.values()[position];
                webFragment.getShareBridge().notifyTrigger(position);

                switch (mSpreadChannel) {
                    case QQ:
                        QQUtils.getInstance(this).shareWebToQQ(this, title, body, url, imgUrl);
                        break;
                    case WECHAT_FRIEND:
                        // The image is fetched first, and loadCallBack then hands it to
                        // bitmapShare.
                        ImageUtils.getInstance().loadImage(imgUrl, loadCallBack);
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                Log.e("ActionActivity", "share data incomplete", e);
            }
        }
    }

    public ImageUtils.LoadCallBack loadCallBack = new ImageUtils.LoadCallBack() {
        @Override
        public void onLoaded(Bitmap bitmap) {
            bitmapShare(bitmap);
        }

        @Override
        public void onLoadFailed() {
            // When the image cannot be loaded, the app icon is shared in its place, so the share
            // still goes out.
            bitmapShare(BitmapFactory.decodeResource(getResources(), R.drawable.icon));
        }
    };

    private void bitmapShare(Bitmap bitmap){

        // Reads mSpreadChannel when the image arrives, so the page is sent only if WECHAT_FRIEND
        // is still the selection at that moment.
        switch (mSpreadChannel){
            case WECHAT_FRIEND:
                WeChatUtils.getInstance(this).shareWebpageUrl(bitmap,title, body, url, false);
                break;

            default:
                break;
        }
    }
}
