/*
 * Routes WebView file-chooser requests to the system camera or gallery and hands the chosen Uri
 * back to the page. The chooser callbacks store the WebView's callback in mSingleFileCallback
 * (single-Uri variants) or mMultiFileCallback (onShowFileChooser), then either call init on a
 * WebBrowser fragment or answer with null through fallback. openCamera and openPick launch the
 * capture or pick activity through the host activity or fragment. The host must then pass its
 * result to onActivityResult, which matches the request code and delivers the Uri to whichever
 * callback is set. Cancelled or failed steps end in fallback, which answers with null.
 */
package com.telbero.android.browser;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.welnelin.android.browser.WebBrowser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileWebChromeClient extends WebChromeClient {

    /**
     * Request codes that onActivityResult uses to tell a gallery pick from a camera capture;
     * results with any other code are ignored.
     */
    public static final int REQUEST_CODE_PICK = 2000;//相册
    public static final int REQUEST_CODE_CAMERA = 2001;//相机
    /**
     * The constructor used decides which one of activity and fragment is set, and the other stays
     * null; startActivityForResult checks activity first.
     */
    public final Activity activity;
    public final Fragment fragment;
    /**
     * Set by the openFileChooser variants; fallback and onActivityResult answer it in preference
     * to mMultiFileCallback whenever it is non-null.
     */
    public ValueCallback<Uri> mSingleFileCallback;
    /**
     * Set by onShowFileChooser and reset to null after each answer in fallback and
     * onActivityResult.
     */
    public ValueCallback<Uri[]> mMultiFileCallback;
    /** 调用系统相机的图片保存本地的地址 */
    public Uri cameraSaveUri;

    public FileWebChromeClient(Activity activity) {
        this.activity = activity;
        fragment = null;
    }

    public FileWebChromeClient(Fragment fragment) {
        this.fragment = fragment;
        activity = null;
    }

    /**
     * True when at least one activity can handle the intent; openPick checks this before
     * launching, and false leads it to fallback.
     */
    public static boolean isIntentActivities(Context context, Intent intent) {
        // 65536 = PackageManager.MATCH_DEFAULT_ONLY
        return context.getPackageManager().queryIntentActivities(intent, 65536).size() > 0;
    }

    // for 5.0+
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onShowFileChooser(final WebView webView, final ValueCallback<Uri[]> callback, final FileChooserParams fileChooserParams) {
        // Stored before branching so that fallback, or a later onActivityResult, can answer this
        // request.
        mMultiFileCallback = callback;
        // A chooser is only started for a WebBrowser fragment; an Activity-based client or any
        // other fragment goes to fallback.
        if (fragment instanceof WebBrowser) {
            chooseFile();
            return true;
        }
        // 回调一个空让浏览器继续执行
        fallback();
        // Both branches return true, which tells WebView the callback has been or will be invoked.
        return true;
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        // Any host activity or fragment leads to chooseFile here, not only a WebBrowser fragment.
        mSingleFileCallback = valueCallback;
        if (activity != null || fragment != null) {
            chooseFile();
            return;
        }
        // 回调一个空让浏览器继续执行
        fallback();
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
        mSingleFileCallback = valueCallback;
        if (activity != null || fragment != null) {
            chooseFile();
            return;
        }
        // 回调一个空让浏览器继续执行
        fallback();
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        // Delegates with an all-files accept type; the accept type is not read further.
        openFileChooser(valueCallback, "*/*");
    }

    /**
     * Without a fragment nothing happens; a WebBrowser fragment gets init with the host activity,
     * or with the fragment's own activity when none was given.
     */
    private void chooseFile() {
        if (fragment == null) {
            return;
        }
        if (fragment instanceof WebBrowser) {
            ((WebBrowser) fragment).init(activity != null ? activity : fragment.getActivity());
        }
    }

    /**
     * 异常回调, 需兼容 5.0- & 5.0+
     */
    private void fallback() {
        // When both callbacks are set, only the single-Uri one is answered; only the multi-Uri
        // callback is reset afterwards.
        if (mSingleFileCallback != null) {
            mSingleFileCallback.onReceiveValue(null);
        } else if (mMultiFileCallback != null) {
            mMultiFileCallback.onReceiveValue(null);
            mMultiFileCallback = null;
        }
    }

    /**
     * The host must call this from its own onActivityResult. The request-code check lets results
     * meant for other code pass untouched.
     */
    public void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        if (requestCode != REQUEST_CODE_CAMERA && requestCode != REQUEST_CODE_PICK) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_PICK) {
                if (intent == null) {
                    fallback();
                    return;
                }
                // 二级回调
                Uri uri = intent.getData();
                if (mSingleFileCallback != null) {
                    mSingleFileCallback.onReceiveValue(uri);
                } else if (mMultiFileCallback != null) {
                    // A pick result without data answers the multi-Uri callback with null, not
                    // with an array holding null.
                    if(uri == null) {
                        mMultiFileCallback.onReceiveValue(null);
                        mMultiFileCallback = null;
                        return;
                    }
                    mMultiFileCallback.onReceiveValue(new Uri[]{uri});
                    mMultiFileCallback = null;
                }
            } else if (requestCode == REQUEST_CODE_CAMERA) {
                // 相机
                if (cameraSaveUri != null) {
                    // cameraSaveUri was created by openCamera before launch and the capture was
                    // written into it through EXTRA_OUTPUT, so the result intent's data is not
                    // read.
                    if (mSingleFileCallback != null) {
                        mSingleFileCallback.onReceiveValue(cameraSaveUri);
                    } else if (mMultiFileCallback != null) {
                        mMultiFileCallback.onReceiveValue(new Uri[]{cameraSaveUri});
                        mMultiFileCallback = null;
                    }
                } else {
                    fallback();
                }

            }
        }else {
            // Any result other than RESULT_OK, such as a cancel, answers null.
            fallback();
        }
    }

    /**
     * Returns whether a capture activity was launched; when it returns false, fallback has already
     * answered the callbacks.
     */
    public boolean openCamera(final Context context) {
        boolean isActivityResult = false;
        try {
            // The 17-digit millisecond timestamp keeps titles of successive shots apart.
            final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
            String cameraFileName = dateFormat.format(new Date());

            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
            values.put(MediaStore.Images.Media.TITLE, "pic_temp_" + cameraFileName);
            // Creates an empty MediaStore image entry first; the same Uri goes out as EXTRA_OUTPUT
            // and comes back to the page in onActivityResult.
            cameraSaveUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On N and above the grant flags let the camera app read and write the content
                // Uri.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraSaveUri);

            isActivityResult = startActivityForResult(intent, REQUEST_CODE_CAMERA);
        } catch (Throwable e) {
            // An exception anywhere in the setup leaves isActivityResult false, which leads to
            // fallback below.
            e.printStackTrace();
        }
        if (!isActivityResult) {
            fallback();
        }
        return isActivityResult;
    }

    /**
     * Opens the gallery image picker only if some activity resolves the intent; otherwise fallback
     * answers null and false is returned.
     */
    public boolean openPick(final Context context) {
        boolean isActivityResult = false;
        final Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            pickIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        if (isIntentActivities(context, pickIntent)) {
            isActivityResult = startActivityForResult(pickIntent, REQUEST_CODE_PICK);
        }
        if (!isActivityResult) {
            fallback();
        }
        return isActivityResult;
    }

    /**
     * The activity path returns false when resolveActivity finds nothing; the fragment path
     * launches without that check. With neither host it returns false.
     */
    private boolean startActivityForResult(final Intent intent, final int requestCode){
        if(activity != null){
            if(intent.resolveActivity(activity.getPackageManager()) == null){
                return false;
            }
            activity.startActivityForResult(intent, requestCode);
        } else if(fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            return false;
        }
        return true;
    }
}
