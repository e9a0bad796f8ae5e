/*
 * Backs a RecyclerView of photos that the user can tick for a comment. Each bound row sizes its
 * image to a width derived from the bitmap's aspect ratio and stores that width per adapter
 * position in widthCache. Later binds of the same position reuse the stored width instead of
 * measuring the bitmap again. Tapping a photo toggles its Uri in selectedUris and its path in
 * selectedPaths at the same index, then reports both lists to the OnItemCheckListener. photoUris
 * and photoPaths are read with the same position, so they must line up one to one.
 */
package com.telbero.android.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnelin.android.common.utils.DipUtil;
import com.telbero.android.R;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CommentSelectPhotoAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    public Context context;
    public ArrayList<Uri> photoUris;
    public ArrayList<String> photoPaths;
    /**
     * Kept parallel to selectedPaths: index i in each list refers to the same photo, and
     * toggleSelection adds to and removes from both together.
     */
    public ArrayList<Uri> selectedUris;
    public ArrayList<String> selectedPaths;
    /**
     * Its size minus one, plus the selected count, is compared against 9 both in the click handler
     * and in toggleSelection.
     */
    public ArrayList<Uri> uploadedUris;
    public OnItemCheckListener listener;
    /**
     * Maps an adapter position to a computed image width in pixels; clearWidthCache empties it.
     */
    public HashMap<Integer, Integer> widthCache;

    public CommentSelectPhotoAdapter(Context context, ArrayList<Uri> uploadedUris, ArrayList<Uri> uris, ArrayList<String> paths, OnItemCheckListener listener) {
        this.context = context;
        this.uploadedUris = uploadedUris;
        this.photoUris = uris;
        this.photoPaths = paths;
        this.listener = listener;
        selectedUris = new ArrayList<>();
        selectedPaths = new ArrayList<>();
        widthCache = new HashMap<>();
    }

    @Override
    public int getItemCount() {
        return photoUris == null ? 0 : photoUris.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final SelectPhotoViewHolder photoHolder = (SelectPhotoViewHolder) holder;

        final Uri uri = photoUris.get(position);
        String url = Uri.decode(photoUris.get(position).toString());
        boolean isFind = false;

        // Scans every cached entry for this holder's position; on a hit the stored width is
        // applied and the image is shown from the URL without loading a bitmap to measure.
        for (Map.Entry<Integer, Integer> entry : widthCache.entrySet()) {
            int key = entry.getKey();
            int value = entry.getValue();
            if (photoHolder.getPosition() == key) {
                isFind = true;
                RelativeLayout.LayoutParams layoutParamsPhoto = new RelativeLayout.LayoutParams(value, RelativeLayout.LayoutParams.MATCH_PARENT);
                photoHolder.ivPhoto.setLayoutParams(layoutParamsPhoto);

                RelativeLayout.LayoutParams layoutParamsSelected = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Places the check mark 30dp in from the image's right edge and 5dp from the top,
                // so it follows the image width; for example, if the width is 400px and 30dp
                // converts to 60px, the left margin is 340px.
                layoutParamsSelected.setMargins(value - DipUtil.dip2px(context, 30.0F), DipUtil.dip2px(context, 5.0F), 0, 0);
                photoHolder.ivSelected.setLayoutParams(layoutParamsSelected);
                photoHolder.ivSelected.setVisibility(View.VISIBLE);

                ImageUtils.getInstance().displayImage(photoHolder.ivPhoto, url);
            }
        }

        // With no cached width, the bitmap is loaded through a callback, and the layout is only
        // set when that callback runs.
        if (!isFind) {
            ImageUtils.getInstance().loadImage(url, new ImageUtils.LoadCallBack() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    double imageHeight = bitmap.getHeight();
                    // Scales the image to a row 178dp tall: if 178dp is 356px and the bitmap is
                    // 1000x712, resizeScale is 2 and the width becomes 500px before clamping.
                    double resizeScale = imageHeight / DipUtil.dip2px(context, 178.0F);
                    // A zero-height bitmap gives a scale of 0, so the raw width is used instead of
                    // dividing by zero.
                    int imageLayoutWidth = resizeScale > 0 ? (int) (bitmap.getWidth() / resizeScale) : bitmap.getWidth();
                    // Clamps the width to between 120dp and 300dp, so very narrow or very wide
                    // photos still get a bounded row width.
                    if (imageLayoutWidth < DipUtil.dip2px(context, 120.0F)) {
                        imageLayoutWidth = DipUtil.dip2px(context, 120.0F);
                    } else if (imageLayoutWidth > DipUtil.dip2px(context, 300.0F)) {
                        imageLayoutWidth = DipUtil.dip2px(context, 300.0F);
                    }
                    // Keyed by the holder's position at the time the callback runs; later binds of
                    // that position find it in the scan above.
                    widthCache.put(photoHolder.getPosition(), imageLayoutWidth);

                    RelativeLayout.LayoutParams layoutParamsPhoto = new RelativeLayout.LayoutParams(imageLayoutWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
                    photoHolder.ivPhoto.setLayoutParams(layoutParamsPhoto);
                    photoHolder.ivPhoto.setImageBitmap(bitmap);

                    RelativeLayout.LayoutParams layoutParamsSelected = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParamsSelected.setMargins(imageLayoutWidth - DipUtil.dip2px(context, 30.0F), DipUtil.dip2px(context, 5.0F), 0, 0);
                    photoHolder.ivSelected.setLayoutParams(layoutParamsSelected);
                    photoHolder.ivSelected.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadFailed() {
                    // On failure the row falls back to the 120dp minimum width and nothing is
                    // cached, so the next bind of this position tries loading again.
                    int imageDefaultWidth = DipUtil.dip2px(context, 120.0F);
                    RelativeLayout.LayoutParams layoutParamsPhoto = new RelativeLayout.LayoutParams(imageDefaultWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
                    photoHolder.ivPhoto.setLayoutParams(layoutParamsPhoto);
                    RelativeLayout.LayoutParams layoutParamsSelected = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParamsSelected.setMargins(DipUtil.dip2px(context, 120.0F) - DipUtil.dip2px(context, 30.0F), DipUtil.dip2px(context, 5.0F), 0, 0);
                    photoHolder.ivSelected.setLayoutParams(layoutParamsSelected);
                    photoHolder.ivSelected.setVisibility(View.VISIBLE);
                }
            });
        }

        // The check-mark drawable is set from the adapter's selection list on every bind, because
        // the selection state is not stored in the view.
        if (isSelected(uri)) {
            photoHolder.ivSelected.setBackgroundResource(R.drawable.comment_checkbox_pressed);
        } else {
            photoHolder.ivSelected.setBackgroundResource(R.drawable.comment_checkbox_normal);
        }

        photoHolder.ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not captured during the bind.
                int pos = holder.getPosition();
                if (isSelected(uri)) {
                    photoHolder.ivSelected.setBackgroundResource(R.drawable.comment_checkbox_normal);
                } else {
                    // Shows the ticked drawable only when toggleSelection will accept the add,
                    // since both use the same limit test; a refused add gets the toast in
                    // toggleSelection instead.
                    if (uploadedUris.size() - 1 + selectedUris.size() < 9) {
                        photoHolder.ivSelected.setBackgroundResource(R.drawable.comment_checkbox_pressed);
                    }
                }
                toggleSelection(uri, pos);
                // Called after every tap, including one refused at the limit, and it passes the
                // adapter's own list fields.
                listener.onSelectionChanged(selectedUris, selectedPaths);
            }
        });
        holder.itemView.setTag(uri);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.comment_select_photo_item, viewGroup, false);
        RecyclerView.ViewHolder holder = new SelectPhotoViewHolder(v);
        // Marks each holder as non-recyclable, so the per-photo layout params set on its views are
        // not handed to another position.
        holder.setIsRecyclable(false);
        v.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Linear search using Uri.equals, so the cost grows with the number of selected photos.
     */
    public final boolean isSelected(Uri uri) {
        for (int i = 0; i < selectedUris.size(); i++) {
            if (selectedUris.get(i).equals(uri)) {
                return true;
            }
        }
        return false;
    }

    public void clearWidthCache() {
        if (widthCache != null) {
            widthCache.clear();
        }
    }

    /**
     * A Uri that is already selected is removed from both lists at the same index and the method
     * returns; otherwise it is added with photoPaths.get(pos), unless the limit is reached.
     */
    public final void toggleSelection(Uri uri, int pos) {
        for (int i = 0; i < selectedUris.size(); i++) {
            if (selectedUris.get(i).equals(uri)) {
                selectedUris.remove(i);
                selectedPaths.remove(i);
                return;
            }
        }
        // For example, with 1 uploaded Uri and 9 selected, 1 - 1 + 9 = 9 blocks further adds; with
        // 3 uploaded, the cap is 7 selected.
        if (uploadedUris.size() - 1 + selectedUris.size() >= 9) {
            ToastUtils.showMessageToast(String.format("您只能选择%s张图片", 9));
        } else {
            selectedUris.add(uri);
            selectedPaths.add(photoPaths.get(pos));
        }
    }

    public static class SelectPhotoViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivPhoto)
        public ImageView ivPhoto;

        @BindView(R.id.ivSelected)
        public ImageView ivSelected;

        public SelectPhotoViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the adapter's selection lists after each tap on a photo.
     */
    public interface OnItemCheckListener {
        void onSelectionChanged(ArrayList<Uri> selectedUris, ArrayList<String> selectedPaths);
    }


}
