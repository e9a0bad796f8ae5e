/*
 * Loads images, including animated ones, into a Fresco drawee view. The sized variants also set
 * the view's height so the image keeps its aspect ratio. The setAnimImageURI overloads that take
 * dimensions first show an optional placeholder and compute a height with one of the zoomHeight
 * helpers. They write that height into the existing layout params with FIT_XY scaling, then start
 * the Fresco request with a listener that puts the placeholder back on failure. They return the
 * height they applied so a caller can size surrounding views.
 */
package com.telbero.android.topic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.welnelin.android.common.utils.DipUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import timber.log.Timber;

/**
 * 基本图片类，可指定固定宽度，按照原始比例缩放图片高度
 */
public class SimpleImageView extends SimpleDraweeView {
    public SimpleImageView(Context context) {
        super(context);
    }

    public SimpleImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public SimpleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SimpleImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 加载动态图片
     *
     * @param uri imageUri
     */
    public void setAnimImageURI(String uri) {
        // Animations in the loaded image start on their own; this variant attaches no failure
        // listener or placeholder.
        DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build();
        setController(mDraweeController);
    }

    /**
     * 加载动态图片
     *
     * @param uri imageUri
     * @param androidViewWidth 布局宽度
     */
    public int setAnimImageURI(String uri, int imageWidth, int imageHeight, int androidViewWidth, final int placeholderResId) {
        // A placeholder ID of 0 means none; the same check later decides whether a failed load
        // restores it.
        if (placeholderResId != 0) {
            setImageResource(placeholderResId);
        }

        final int androidViewHeight = zoomHeight(getContext(), androidViewWidth, imageWidth, imageHeight);
        // getLayoutParams must be non-null here, so the view has to sit in a layout or have params
        // set already. The height written is 0 when either image dimension is not positive.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = androidViewHeight;
        setLayoutParams(params);
        // FIT_XY stretches the image to the computed box, which matches the image's ratio because
        // the height was derived from it.
        setScaleType(ScaleType.FIT_XY);

        DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        // On a failed load the placeholder resource is applied again so it is what
                        // the view shows afterwards; with ID 0 only the log line runs.
                        if (placeholderResId != 0) {
                            setImageResource(placeholderResId);
                        }
                        Timber.d("setAnimImageURI Error loading %s", throwable.getMessage());
                    }
                })
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build();
        setController(mDraweeController);

        return androidViewHeight;
    }

    /**
     * 加载动态图片
     *
     * @param uri image url
     * @param imageWidth   image width
     * @param imageHeight  image height
     * @param placeholderResId  缺省占位图
     */
    public int setAnimImageURI(String uri, int imageWidth, int imageHeight, final int placeholderResId) {
        if (placeholderResId != 0) {
            setImageResource(placeholderResId);
        }

        // Same as the overload above, except the target width is the screen width rather than a
        // given layout width.
        final int androidViewHeight = zoomHeight(getContext(), imageWidth, imageHeight);
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = androidViewHeight;
        setLayoutParams(params);
        setScaleType(ScaleType.FIT_XY);

        DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        if (placeholderResId != 0) {
                            setImageResource(placeholderResId);
                        }
                        Timber.d("setAnimImageURI Error loading %s", throwable.getMessage());
                    }
                })
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build();
        setController(mDraweeController);

        return androidViewHeight;
    }

    /**
     * 获取View宽度按照Image原始尺寸缩放后的高度
     *
     * @param context         context
     * @param newImageWidth View缩放后的宽
     * @param imageWidth      Image宽
     * @param imageHeight     Image高
     * @return View宽度按照Image原始尺寸缩放后的高度
     */
    public static int zoomHeight(Context context, int newImageWidth, int imageWidth, int imageHeight) {
        // 根据Image宽、高比例获取缩放后的View新高度
        if (context != null && imageWidth > 0 && imageHeight > 0) {
            // Both image sizes are halved with integer division before DipUtil.dip2px, so odd sizes
            // drop half a pixel: 750x375 uses 375 and 187. Returns 0 for a null context or any
            // non-positive dimension.
            return newImageWidth * DipUtil.dip2px(context, imageHeight / 2) / DipUtil.dip2px(context, imageWidth / 2);
        } else {
            return 0;
        }
    }

    /**
     * 获取根据图片原始尺寸缩放后的高度
     *
     * @param context         context
     * @param imageWidth      Image宽
     * @param imageHeight     Image高
     * @return View宽度按照Image原始尺寸缩放后的高度
     */
    public static int zoomHeight(Context context, int imageWidth, int imageHeight) {
        // 根据Image宽、高比例获取缩放后的View新高度
        if (context != null && imageWidth > 0 && imageHeight > 0) {
            // widthPixels is the full display width in pixels, so the result suits views that span
            // the screen. Multiplying before dividing keeps precision until the single integer
            // division at the end.
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            return screenWidth * DipUtil.dip2px(context, imageHeight / 2) / DipUtil.dip2px(context, imageWidth / 2);
        } else {
            return 0;
        }
    }
}
