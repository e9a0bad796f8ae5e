/*
 * Shows a grid of photos from file paths and lets the user check up to maxCount of them, keeping
 * the chosen paths in selectedPaths in the order they were picked. Binding loads each image with
 * Glide and sets the check icon from containsPath. A tap updates the icon first, then
 * toggleSelection changes the list. The listener then receives the same selectedPaths list object
 * that the adapter keeps changing, not a copy.
 */
package com.telbero.android.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.telbero.android.R;
import com.telbero.android.ui.widget.toast.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoPickerAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<String> photoPaths;
    /**
     * Holds distinct paths only, because toggleSelection removes a path that is already present
     * instead of adding it again. Its size never goes past maxCount.
     */
    public List<String> selectedPaths = new ArrayList<>();
    // 最多选择几张照片
    public int maxCount;
    public OnItemCheckListener listener;

    public PhotoPickerAdapter(Context context, List<String> photoPaths, int maxCount, OnItemCheckListener listener) {
        this.context = context;
        this.photoPaths = photoPaths;
        this.maxCount = maxCount;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return photoPaths.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_photo_picker, parent, false);
        PhotoViewHolder holder = new PhotoViewHolder(view);
        // Holders are never recycled, so each one keeps the click listener and check icon bound
        // for its own path.
        holder.setIsRecyclable(false);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
        final String path = photoPaths.get(position);
        // The path becomes a file URI string with its escapes decoded again. A half-size thumbnail
        // shows while the full image loads.
        Glide.with(context).load(Uri.decode(Uri.fromFile(new File(path)).toString())).thumbnail(0.5f).into(photoViewHolder.ivPhoto);
        if (containsPath(path)) {
            photoViewHolder.ivSelected.setBackgroundResource(R.drawable.icon_image_selected);
        } else {
            photoViewHolder.ivSelected.setBackgroundResource(R.drawable.icon_image_unselect);
        }
        photoViewHolder.ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getPosition();
                // The icon changes before the list does. With maxCount 3 and three paths already
                // picked, tapping a fourth photo leaves its icon unselected, and toggleSelection
                // shows the limit toast without adding it.
                if (containsPath(path)) {
                    photoViewHolder.ivSelected.setBackgroundResource(R.drawable.icon_image_unselect);
                } else if (selectedPaths.size() < maxCount) {
                    photoViewHolder.ivSelected.setBackgroundResource(R.drawable.icon_image_selected);
                }
                toggleSelection(path, pos);
                listener.OnItemCheck(selectedPaths);
            }
        });
        photoViewHolder.itemView.setTag(path);
    }

    public final boolean containsPath(String path) {
        for (int i = 0; i < selectedPaths.size(); i++) {
            String p = selectedPaths.get(i);
            if (p.equals(path)) {
                return true;
            }
        }
        return false;
    }

    public List<String> getSelectedPaths() {
        return selectedPaths;
    }

    /**
     * Removes the first equal path and returns. Otherwise it adds the path, unless the list is
     * already at maxCount, in which case only a toast appears. A maxCount of zero or less makes
     * every add fail.
     */
    public final void toggleSelection(String path, int pos) {
        for (int i = 0; i < selectedPaths.size(); i++) {
            String p = selectedPaths.get(i);
            if (p.equals(path)) {
                selectedPaths.remove(i);
                return;
            }
        }
        if (selectedPaths.size() >= maxCount) {
            ToastUtils.showMessageToast("最多选择" + maxCount + "张");
            return;
        }
        selectedPaths.add(path);
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_photo)
        public ImageView ivPhoto;

        @BindView(R.id.iv_selected)
        public ImageView ivSelected;

        public PhotoViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemCheckListener {
        void OnItemCheck(List<String> selectedPaths);
    }
}
