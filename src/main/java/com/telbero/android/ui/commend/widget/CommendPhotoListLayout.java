/*
 * Shows a comment's photos as a grid of rounded thumbnails and opens a full-size image viewer when
 * one is tapped. A RecyclerView with a GridLayoutManager and a spacing decoration is built once,
 * at construction. setPhotos or setPhotosInColumns then either hides the whole view when there is
 * nothing to show, or sets the column count and hands both URL lists to PhotoListAdapter. Each
 * cell loads its thumbnail URL, while a tap passes the full image URL list and the tapped index to
 * the viewer, so the two lists are matched by index.
 */
package com.telbero.android.ui.commend.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.welnelin.android.common.utils.DipUtil;
import com.telbero.android.R;
import com.telbero.android.ui.detail.widget.SmartImageView;
import com.telbero.android.ui.widget.ImageDialogFragment;

import java.util.List;

public class CommendPhotoListLayout extends ConstraintLayout {
    public GridLayoutManager layoutManager;
    public PhotoListAdapter adapter;

    public CommendPhotoListLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public CommendPhotoListLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommendPhotoListLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Called from every constructor, so layoutManager and adapter exist before setPhotosInColumns
     * runs. The decoration gets 6dp of spacing and colour 0, which has zero alpha, so the gaps it
     * paints stay transparent.
     */
    public final void initView(Context context) {
        RecyclerView recyclerView = new RecyclerView(context);
        layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new DividerItemDecoration(DipUtil.dip2px(context, 6), 0));

        adapter = new PhotoListAdapter(context);
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPhotos(List<String> thumbUrls, List<String> imageUrls) {
        // Uses three columns, the same count initView starts with.
        setPhotosInColumns(thumbUrls, imageUrls, 3);
    }

    public void setPhotosInColumns(List<String> thumbUrls, List<String> imageUrls, int columns) {
        // Both lists must be non-empty. If either is null or empty, the view goes GONE and the
        // adapter keeps whatever it held before.
        if (thumbUrls == null || thumbUrls.isEmpty() || imageUrls == null || imageUrls.isEmpty()) {
            setVisibility(GONE);

            return;
        } else {
            setVisibility(VISIBLE);
        }

        // DividerItemDecoration reads the span count from this layout manager at layout time, so
        // its offsets follow the new column count.
        layoutManager.setSpanCount(columns);
        if (adapter != null) {
            adapter.setData(thumbUrls, imageUrls);
        }
    }

    public static class PhotoListAdapter extends RecyclerView.Adapter<PhotoListAdapter.ViewHolder> {
        public List<String> thumbUrls;
        public List<String> imageUrls;
        public Context context;

        public PhotoListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            // Counts only indices present in both lists. For example, 4 thumbnails and 3 image
            // URLs give 3 cells, and null for either list gives 0.
            return thumbUrls == null || imageUrls == null ? 0 : Math.min(thumbUrls.size(), imageUrls.size());
        }

        /**
         * 设置数据
         */
        public void setData(List<String> thumbUrls, List<String> imageUrls) {
            // Keeps the caller's list references and rebinds every cell.
            this.thumbUrls = thumbUrls;
            this.imageUrls = imageUrls;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Every cell is a SmartImageView created in code rather than inflated.
            return new ViewHolder(new SmartImageView(context));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            viewHolder.bindImages(thumbUrls, imageUrls, i);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public SmartImageView imageView;

            public ViewHolder(View itemView) {
                super(itemView);

                // Only a SmartImageView item is kept; any other view leaves imageView null, and
                // bindImages then does nothing.
                if (itemView instanceof SmartImageView) {
                    imageView = (SmartImageView) itemView;
                }
            }

            public void bindImages(final List<String> thumbUrls, final List<String> imageUrls, final int position) {
                if (imageView == null) {
                    return;
                }

                // A new listener is set on each bind, so it captures this cell's current position
                // and lists.
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The viewer is a dialog fragment, so it opens only when the adapter's
                        // context is a FragmentActivity. Any failure while showing it is printed
                        // and otherwise ignored.
                        if (context instanceof FragmentActivity) {
                            try {
                                ImageDialogFragment.newInstance(
                                        position,
                                        imageUrls.toArray(new String[imageUrls.size()]),
                                        0,
                                        0)
                                        .show(((FragmentActivity) context).getSupportFragmentManager(), "");
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }
                    }
                });

                // Rounds the corners by 5dp and shows the same default drawable while loading and
                // when loading fails.
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(DipUtil.dip2px(imageView.getContext(), 5)))
                        .placeholder(R.drawable.commend_bg_default_image)
                        .error(R.drawable.commend_bg_default_image);
                // The cell shows the thumbnail URL at this index; the full-size URLs are used only
                // by the viewer.
                Glide.with(itemView.getContext())
                        .load(thumbUrls.get(position))
                        .apply(requestOptions)
                        .into(imageView);
            }
        }
    }
}
