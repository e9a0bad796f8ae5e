/*
 * Shows the web page named by the intent's URL extra in a bridge WebView and lets the user share
 * it to WeChat or QQ. onCreate reads the URL and image URL, configures the WebView, registers a
 * LocalCore object that can hand back a ShareMsg, then calls loadUrl to install the clients and
 * load the page. The share menu item starts hidden and appears once a page finishes without an
 * earlier error. Picking a channel stores it in mSpreadChannel and loads a thumbnail; the load
 * callback then calls share, which uses shareMsg when the page supplied one and otherwise the
 * page's title and URL.
 */
package com.telbero.android.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.telbero.android.R;
import com.telbero.android.api.ApiRoot;
import com.telbero.android.base.LocalCore;
import com.telbero.android.browser.WebCookieManager;
import com.telbero.android.common.JumpService;
import com.telbero.android.model.ShareMsg;
import com.telbero.android.model.SpreadChannel;
import com.telbero.android.ui.widget.SpreadDialogFragment;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.SystemUtils;
import com.telbero.android.utils.image.ImageUtils;
import com.telbero.android.utils.share.QQUtils;
import com.telbero.android.utils.share.WeChatUtils;

import eu.inmite.android.lib.dialogs.IListDialogListener;

import java.util.Timer;

/**
 * 显示和分享HTML5 页面
 */
public class BannerShareActivity extends BaseActivity implements IListDialogListener, LocalCore.LocalCoreCallback {

  /**
   * Intent extra keys; onCreate reads only TAG_URL and TAG_IMG_URL.
   */
  public static final String BANNER_TAG = "banner_tag";
  public static final String TAG_URL = "tagUrl";
  public static final String TAG_IMG_URL = "tagImgUrl";

  public static final String DESCRIPTION_TAG = "description_tag";

  public static final String PARAM_ITEM_ID = "param_item_id";

  @BindView(R.id.webview)
  public BridgeWebView webview;
  @BindView(R.id.progressbar)
  public ProgressBar progressbar;

  /**
   * urlTitle is filled from onReceivedTitle and becomes the share title whenever no ShareMsg has
   * arrived.
   */
  public String urlTitle;
  public String url;
  public String imgUrl;
  public String body;

  /**
   * Kept from onCreateOptionsMenu so the WebViewClient callbacks can show or hide the share item;
   * it stays null until the menu is created.
   */
  public Menu mMenu;
  public SpreadChannel mSpreadChannel;
  /**
   * Once set, nothing shown here resets it, so later pages that finish cleanly do not bring the
   * share item back.
   */
  public boolean bReceivedError = false;
  public Timer timer;

  /**
   * Any message delivered here reruns loadUrl, which reinstalls the clients, resyncs cookies and
   * reloads url.
   */
  public Handler cookieHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      loadUrl();
    }
  };

  /**
   * Installs the chrome, view and download clients before loading, so the first page already
   * reports title, progress and errors; cookies are synced for url just before the request goes
   * out.
   */
  private void loadUrl() {
    webview.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onReceivedTitle(WebView webView, String html) {
        urlTitle = html;
      }

      @Override
      public void onProgressChanged(WebView webview, int newProgress) {
        // 100 is process end
        if (newProgress == 100) {
          progressbar.setVisibility(View.INVISIBLE);
        } else {
          progressbar.setVisibility(View.VISIBLE);
          progressbar.setProgress(newProgress);
        }
      }
    });
    webview.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The item is shown only if the menu exists and no error has been reported for this
        // activity.
        if (mMenu != null && !bReceivedError) {
          mMenu.findItem(R.id.action_toolbar_spread).setVisible(true);
        }
      }

      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // The error flag is set only when the menu already exists, so an error before menu
        // creation leaves the flag false.
        if (mMenu != null) {
          bReceivedError = true;
          mMenu.findItem(R.id.action_toolbar_spread).setVisible(false);
        }
      }

      // App links go to JumpService, and http or https links load in this same view. Any other
      // scheme also returns true without loading, so it is neither shown nor passed to another
      // app.
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (TextUtils.isEmpty(url)) return false;
        if (JumpService.isTelberoUrl(url)) {
          JumpService.openUrl(BannerShareActivity.this, url);
          return true;
        } else if (url.startsWith("http") || url.startsWith("https")) {
          view.loadUrl(url);
          return true;
        }
        return true;
      }
    });
    // Downloads are not handled in the WebView; the URL is handed to whatever activity views it
    // via ACTION_VIEW.
    webview.setDownloadListener(new DownloadListener() {
      @Override
      public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
          long contentLength) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        BannerShareActivity.this.startActivity(intent);
      }
    });
    WebCookieManager.syncCookies(this, url);
    webview.loadUrl(url);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_banenr_share);
    ButterKnife.bind(this);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_black);
    // Requires intent extras to be present; getExtras() returning null would throw here.
    url = getIntent().getExtras().getString(TAG_URL);
    imgUrl = getIntent().getExtras().getString(TAG_IMG_URL);

    progressbar.setMax(100);

    WebSettings settings = webview.getSettings();
    settings.setUserAgentString(ApiRoot.getUserAgent());
    settings.setJavaScriptEnabled(true);
    settings.setAllowFileAccess(false);
    settings.setDatabaseEnabled(true);
    settings.setDomStorageEnabled(true);
    settings.setSavePassword(false);
    settings.setUseWideViewPort(true);
    settings.setLoadWithOverviewMode(true);
    settings.setDefaultTextEncodingName("UTF-8");
    // The file-URL access setters exist from API 16 and the mixed-content mode from API 21, so
    // each is applied only on those versions.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      settings.setAllowUniversalAccessFromFileURLs(false);
      settings.setAllowFileAccessFromFileURLs(false);
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }
    // These three names are removed, so local_obj, added next, is the JavaScript interface
    // registered in this method.
    webview.removeJavascriptInterface("searchBoxJavaBridge_");
    webview.removeJavascriptInterface("accessibility");
    webview.removeJavascriptInterface("accessibilityTraversal");
    // Page scripts reach LocalCore under the name local_obj; LocalCore reports a ShareMsg back
    // through onLocalCoreCallback.
    webview.addJavascriptInterface(new LocalCore(this), "local_obj");
    loadUrl();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    mMenu = menu;
    getMenuInflater().inflate(R.menu.maction_toolbar_spread, menu);
    // Hidden until onPageFinished reveals it, so sharing is not offered before a page has loaded.
    menu.findItem(R.id.action_toolbar_spread).setVisible(false);
    return true;
  }

  public ShareMsg shareMsg;

  /**
   * Image loading is asynchronous, so sharing continues from here; a failed load falls back to the
   * launcher icon and still shares.
   */
  public ImageUtils.LoadCallBack loadCallBack = new ImageUtils.LoadCallBack() {
    @Override
    public void onLoaded(Bitmap bitmap) {
      share(mSpreadChannel, bitmap);
    }

    @Override
    public void onLoadFailed() {
      share(mSpreadChannel, BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
    }
  };

  /**
   * The list index is used directly as a SpreadChannel ordinal, so the dialog's item order must
   * match the enum order. Without a ShareMsg, imgUrl is loaded for any channel. With one, only
   * WECHAT_FRIEND and QQ load shareMsg.thumbnail, and other channels do nothing.
   */
  @Override
  public void onListItemSelected(String s, int i) {
    mSpreadChannel = SpreadChannel.values()[i];
    if (shareMsg == null) {
      ImageUtils.getInstance()
                .loadImage(imgUrl, loadCallBack);
    } else {
      switch (mSpreadChannel) {
        case WECHAT_FRIEND:
          ImageUtils.getInstance()
                    .loadImage(shareMsg.thumbnail, loadCallBack);
          break;
        case QQ:
          ImageUtils.getInstance()
                    .loadImage(shareMsg.thumbnail, loadCallBack);
          break;
        default:
          break;
      }
    }
  }

  /**
   * WeChat receives the loaded bitmap, while QQ gets an image URL, either imgUrl or
   * shareMsg.thumbnail, so the bitmap is not used for QQ. With a ShareMsg whose isMini is true,
   * WeChat shares a mini program instead of a web page.
   */
  private void share(SpreadChannel spreadChannel, Bitmap bitmap) {
    switch (spreadChannel) {
      case WECHAT_FRIEND:
        if (shareMsg == null) {
          WeChatUtils.getInstance(this)
                     .shareWebpageUrl(bitmap, urlTitle, body, url, false);
        } else {
          if (shareMsg.isMini) {
            WeChatUtils.getInstance(this)
                       .shareMiniProgram(shareMsg.userName, shareMsg.link, shareMsg.title, shareMsg.pagePath, bitmap);
          } else {
            WeChatUtils.getInstance(this)
                       .shareWebpageUrl(bitmap, shareMsg.title, shareMsg.content, shareMsg.link, false);
          }
        }
        break;
      case QQ:
        if (shareMsg == null) {
          QQUtils.getInstance(this)
                 .shareWebToQQ(this, urlTitle, body, url, imgUrl);
        } else {
          QQUtils.getInstance(this)
                 .shareWebToQQ(this, shareMsg.title, shareMsg.content, shareMsg.link, shareMsg.thumbnail);
        }
        break;
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        onBackPressed();
        break;
      case R.id.action_toolbar_spread:
        SpreadDialogFragment.SimpleListDialogBuilder builder =
            SpreadDialogFragment.newBuilder(this, getSupportFragmentManager());
        builder.setTitle(R.string.spread_dialog_title);
        // The activity is the dialog listener, so a chosen row arrives in onListItemSelected.
        builder.setListener(this).build();
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onBackPressed() {
    // After the default back handling, the activity just finishes if HomeActivity is running;
    // otherwise it starts HomeActivity with CLEAR_TOP first, so the user lands on the home screen.
    super.onBackPressed();
    if (SystemUtils.isActivityRunning(this, HomeActivity.class)) {
      finish();
    } else {
      Intent intent = new Intent(BannerShareActivity.this, HomeActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
      finish();
    }
    ActivityTransitions.enterTransition(this);
  }

  public static final String VERSION_TAG = " DWD_IQG/";

  @Override
  public void onResume() {
    super.onResume();
    // Cookies are resynced on every resume so the WebView's cookies for url match the app's
    // current session.
    WebCookieManager.syncCookies(this, url);
  }

  @Override
  public void onLocalCoreCallback(ShareMsg shareMsg) {
    // Later channel picks use this message in place of the page's own title, body and URL.
    this.shareMsg = shareMsg;
  }
}
