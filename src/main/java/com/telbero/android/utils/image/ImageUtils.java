/*
 * Shows and loads images through Universal Image Loader. The lazily created singleton sets up the
 * global loader once, in its constructor, and builds three display option sets, which
 * getDisplayOptions picks by DisplayType. Each display method clears the view, starts a load and
 * reports through CallBack. It records each URI's start time in loadStartTimes, so that a load
 * finishing after more than 3000 ms can be passed to LogDataUtils. displayImageScaled loads at
 * phone width with a height derived from a ratio. It sets the bitmap itself, and only while
 * scaledTargets still holds that URI as the view's latest request.
 */
package com.telbero.android.utils.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.telbero.android.AiQGApplication;
import com.telbero.android.R;
import com.telbero.android.ui.widget.CircleDrawable;
import com.telbero.android.utils.PhoneUtils;
import com.telbero.android.utils.logdata.LogDataUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.L;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 图片处理类
 */
public class ImageUtils {

    /**
     * Set on the first getInstance call; any ImageLoader call in this class depends on that
     * construction having run init.
     */
    public static ImageUtils instance = null;
    /**
     * Rounded-corner options, whose radius is read from a dimension resource in the constructor.
     */
    public DisplayImageOptions roundOptions;
    /**
     * Plain options, also returned for a null or RECT type.
     */
    public DisplayImageOptions rectOptions;
    public DisplayImageOptions circleOptions;
    /**
     * Load start time in milliseconds, keyed by URI and written in onLoadingStarted; a second load
     * of the same URI overwrites the earlier entry.
     */
    public Map<String, Long> loadStartTimes = new HashMap<>();
    /**
     * Latest URI requested for each view by displayImageScaled.
     */
    private final Map<ImageView, String> scaledTargets = new WeakHashMap<>();

    public ImageUtils() {
        // The radius is in pixels, because getDimensionPixelSize converts the dimension for the
        // current screen density.
        final int roundCorner = AiQGApplication.getInstance().getResources()
                .getDimensionPixelSize(R.dimen.round_corner_image_size);
        DisplayImageOptions.Builder roundBuilder = new DisplayImageOptions.Builder();
        roundOptions = roundBuilder.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(roundCorner))
                .build();

        DisplayImageOptions.Builder rectBuilder = new DisplayImageOptions.Builder();
        // RGB_565 takes 2 bytes per pixel instead of 4 for ARGB_8888 and has no alpha, so
        // rectangular images cost half the memory.
        rectOptions = rectBuilder.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer())
                .build();

        DisplayImageOptions.Builder circleBuilder = new DisplayImageOptions.Builder();
        // The circle displayer wraps each decoded bitmap in a CircleDrawable instead of setting
        // the bitmap directly.
        circleOptions = circleBuilder.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .displayer(new CirecleDisplayer())
                .build();

        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(AiQGApplication
                .getInstance());
        // Keeps one decoded size per URI in memory and uses weak memory references. Disk cache
        // files are named by MD5 hash, and the disk cache is capped at 50 × 1024 × 1024 =
        // 52,428,800 bytes. LIFO order runs the most recent requests first.
        config.threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new WeakMemoryCache())
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO);
        L.writeLogs(false);
        // Initialises the process-wide ImageLoader, so every later ImageLoader.getInstance() call
        // in the app uses this configuration.
        ImageLoader.getInstance().init(config.build());
    }

    /**
     * Synchronized so that concurrent first calls create, and init the loader from, a single
     * instance.
     */
    public static synchronized ImageUtils getInstance() {
        if (instance == null) {
            instance = new ImageUtils();
        }
        return instance;
    }

    public Bitmap loadBitmap(String uri) {
        // Blocks the calling thread until the image is loaded and decoded.
        return ImageLoader.getInstance().loadImageSync(uri);
    }

    /**
     * 加载指定图片
     *
     * @param iamgeUri  图片url
     * @param callBack 回调
     */
    public void loadImage(String iamgeUri, final LoadCallBack callBack) {
        // A null or empty URI fails at once, on the calling thread, without touching the loader.
        if (TextUtils.isEmpty(iamgeUri)) {
            if (callBack != null) {
                callBack.onLoadFailed();
            }
        } else {
            ImageLoader.getInstance().loadImage(iamgeUri, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String iamgeUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view,
                        FailReason failReason) {
                    if (callBack != null) {
                        callBack.onLoadFailed();
                    }
                }

                @Override
                public void onLoadingComplete(String arg0, View arg1,
                        Bitmap loadedImage) {
                    if (callBack != null) {
                        callBack.onLoaded(loadedImage);
                    }
                }

                // A cancelled load is reported the same way as a failure.
                @Override
                public void onLoadingCancelled(String arg0, View arg1) {
                    if (callBack != null) {
                        callBack.onLoadFailed();
                    }
                }
            });
        }

    }

    /**
     * 显示指定图片
     *
     * @param view     显示图片控件
     * @param iamgeUri 图片url
     */
    public void displayImage(ImageView view, String iamgeUri) {
        // A null type falls back to rectOptions in getDisplayOptions.
        displayImageOfType(view, iamgeUri, null);
    }

    /**
     * 显示指定图片
     *
     * @param view     显示图片控件
     * @param iamgeUri 图片url
     * @param type     图片样式
     */
    public void displayImageOfType(ImageView view, String iamgeUri, DisplayType type) {
        displayImageWithCallback(view, iamgeUri, type, null);
    }

    /**
     * 显示指定图片
     *
     * @param view     显示图片控件
     * @param iamgeUri 图片url
     * @param type     图片样式
     */
    public void displayImageWithCallback(ImageView view, String iamgeUri, DisplayType type,
            final CallBack callBack) {
        // A null view or an empty URI reports onFailure at once; callBack may be null in every
        // path, so each use is guarded.
        if (TextUtils.isEmpty(iamgeUri) || view == null) {
            if (callBack != null) {
                callBack.onFailure();
            }
        } else {
            // Clears the old bitmap so that a reused view does not show its previous image while
            // the new one loads.
            view.setImageBitmap(null);
            ImageLoader.getInstance().displayImage(iamgeUri, view, getDisplayOptions(type),
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String iamgeUri,
                                View view) {
                            long start = System.currentTimeMillis();
                            loadStartTimes.put(iamgeUri, start);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri,
                                View view, FailReason failReason) {
                            if (callBack != null) {
                                long end = System.currentTimeMillis();
                                // Failures are logged with a size of 0, and only when a callback
                                // was given.
                                LogDataUtils.logImageLoad(imageUri, end - loadStartTimes.get(imageUri), 0, false);
                                callBack.onFailure();
                            }
                        }

                        @Override
                        public void onLoadingComplete(String arg0,
                                View arg1, Bitmap loadedImage) {
                            if (callBack != null) {
                                long end = System.currentTimeMillis();
                                // Only loads slower than 3000 ms are logged. The size is rowBytes
                                // × height: for example, a 1080-wide ARGB_8888 bitmap has 4320 row
                                // bytes, and 720 rows give 3,110,400 bytes.
                                if (end - loadStartTimes.get(arg0) > 3000) {
                                    if (loadedImage != null) {
                                        LogDataUtils.logImageLoad(arg0, end - loadStartTimes.get(arg0), loadedImage.getRowBytes() * loadedImage.getHeight(), true);
                                    } else {
                                        LogDataUtils.logImageLoad(arg0, end - loadStartTimes.get(arg0), 0, false);
                                    }
                                }
                                callBack.onSuccess();
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String arg0,
                                View arg1) {
                            // Cancellation is not logged, only reported as a failure.
                            if (callBack != null) {
                                callBack.onFailure();
                            }
                        }
                    });
        }
    }

    /** 显示指定图片，并按照指定宽高比例显示
     *
     * @param view     显示图片控件
     * @param iamgeUri 图片url
     * @param type     图片样式
     * @param callBack 回调接口
     * @param wRatio 宽度比，即 W / H
     */
    public void displayImageScaled(final ImageView view, String iamgeUri, final DisplayType type, final CallBack callBack, float wRatio) {
        if (TextUtils.isEmpty(iamgeUri) || view == null) {
            if (callBack != null) {
                callBack.onFailure();
            }
        } else {
            view.setImageBitmap(null);

            // Recording this URI as the view's latest request lets an older request that finishes
            // later be ignored.
            final String targetUri = iamgeUri;
            scaledTargets.put(view, targetUri);
            final int pw = PhoneUtils.getPhoneWidth();
            // The decode target is phone width by width / ratio. For example, 1080 px with wRatio
            // 1.5 gives 1080 × 720. A wRatio of 0 makes the float division infinite, and the int
            // cast gives Integer.MAX_VALUE.
            ImageSize imageSize = new ImageSize(pw,  (int)(pw / wRatio));
            // Uses loadImage rather than displayImage, so the loader is not bound to the view; the
            // listener sets the bitmap itself.
            ImageLoader.getInstance().loadImage(iamgeUri, imageSize, getDisplayOptions(type),
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String iamgeUri,
                            View view) {
                        long start = System.currentTimeMillis();
                        loadStartTimes.put(iamgeUri, start);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri,
                            View view, FailReason failReason) {
                        if (callBack != null) {
                            long end = System.currentTimeMillis();
                            LogDataUtils.logImageLoad(imageUri, end - loadStartTimes.get(imageUri), 0, false);
                            callBack.onFailure();
                        }
                    }

                    @Override
                    public void onLoadingComplete(String arg0,
                            View arg1, Bitmap loadedImage) {
                        // If request A and then request B are made on the same view and A
                        // completes last, scaledTargets holds B, so A's bitmap is skipped. The
                        // bitmap is set whether or not a callback was given.
                        if (loadedImage != null && targetUri.equals(scaledTargets.get(view))) {
                            view.setImageBitmap(loadedImage);
                        }
                        if (callBack != null) {
                            long end = System.currentTimeMillis();
                            if (end - loadStartTimes.get(arg0) > 3000) {
                                if (loadedImage != null) {
                                    LogDataUtils.logImageLoad(arg0, end - loadStartTimes.get(arg0), loadedImage.getRowBytes() * loadedImage.getHeight(), true);
                                } else {
                                    LogDataUtils.logImageLoad(arg0, end - loadStartTimes.get(arg0), 0, false);
                                }
                            }
                            callBack.onSuccess();
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String arg0,
                            View arg1) {
                        if (callBack != null) {
                            callBack.onFailure();
                        }
                    }
                });
        }
    }

    /**
     * enum of display options
     */
    public enum DisplayType {
        ROUND, RECT, CIRCLE
    }

    /**
     * 图片加载回调
     */
    public interface LoadCallBack {

        /**
         * Receives the decoded bitmap from loadImage.
         */
        void onLoaded(Bitmap bitmap);

        /**
         * Also called for an empty URI and for a cancelled load.
         */
        void onLoadFailed();
    }

    /**
     * Outcome callback for the display methods; onSuccess carries no bitmap.
     */
    public interface CallBack {

        void onSuccess();

        void onFailure();
    }

    /**
     * Maps a type to its prebuilt options; null, RECT and any unmatched value all return
     * rectOptions.
     */
    public final DisplayImageOptions getDisplayOptions(DisplayType type) {
        if (type == null) {
            return rectOptions;
        }

        switch (type) {
            case ROUND:
                return roundOptions;
            case CIRCLE:
                return circleOptions;
            case RECT:
            default:
                return rectOptions;
        }
    }

    /**
     * Inner, non-static displayer used by circleOptions; it hands the bitmap to a CircleDrawable
     * and sets that on the target.
     */
    public class CirecleDisplayer implements BitmapDisplayer {

        @Override
        public void display(Bitmap bitmap, ImageAware imageAware,
                LoadedFrom loadedFrom) {
            imageAware
                    .setImageDrawable(new CircleDrawable(bitmap));
        }
    }

    /**
     * Rotates about the bitmap's centre and draws into a new ARGB_8888 bitmap whose width and
     * height are swapped; the original bitmap is only read.
     */
    public Bitmap rotateBitmap(Bitmap original, int rotateDegree) {
        Matrix matrix = new Matrix();
        matrix.setRotate(rotateDegree, original.getWidth() / 2.0F,
                original.getHeight() / 2.0F);
        float offsetX = 0, offsetY = 0;

        // For 90: rotating a 200×100 bitmap about (100, 50) has translation (150, −50). The
        // offsets (100 − 150, 0 + 50) move it to (100, 0), mapping (x, y) to (100 − y, x) inside
        // the 100×200 output. For 270 the offsets (0, 200) map (x, y) to (y, 200 − x). Every other
        // angle takes the else branch.
        if (rotateDegree == 90) {
            offsetX = original.getHeight();
        } else if (rotateDegree == 270) {
            offsetY = original.getWidth();
        } else {
            offsetY = original.getWidth();
            offsetX = original.getHeight();
        }

        float[] values = new float[9];
        matrix.getValues(values);
        // values[2] and values[5] are the x and y translation entries of the 3×3 matrix.
        // Subtracting them makes the final translation equal the chosen offsets.
        offsetX -= values[2];
        offsetY -= values[5];
        matrix.postTranslate(offsetX, offsetY);

        Bitmap rotatedBitmap = Bitmap.createBitmap(original.getHeight(),
                original.getWidth(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(rotatedBitmap);
        Paint paint = new Paint();
        canvas.drawBitmap(original, matrix, paint);

        return rotatedBitmap;
    }
}
