/*
 * Shows the photos attached to a new comment as a grid of thumbnails whose final entry acts as an
 * add tile, and handles taking, picking, previewing and deleting them. getView binds each row, and
 * a tap first asks for storage and camera permission. Tapping the add tile opens CommentDialog,
 * and tapping any other entry opens a full-screen preview. The dialog works on recent gallery
 * photos that refreshPhoto loads into selectPhotoList and selectPhotoStringList. Its callbacks
 * store the checked photos, insert them before the add tile, or start the camera or picker, whose
 * result goes to the hosting activity.
 */
package com.telbero.android.ui.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnelin.android.arch.platform.permission.PermissionManager;
import com.welnelin.android.common.utils.AppUtil;
import com.telbero.android.AiQGApplication;
import com.telbero.android.R;
import com.telbero.android.model.PhotoDirectory;
import com.telbero.android.ui.activity.NewCommentActivity;
import com.telbero.android.ui.activity.PhotoPickerActivity;
import com.telbero.android.ui.widget.CommentDialog;
import com.telbero.android.ui.widget.ImageDialogFragment;
import com.telbero.android.utils.MediaStoreHelper;
import com.telbero.android.utils.bitmap.BitmapUtils;
import com.telbero.android.utils.image.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CommentAddPictureAdapter extends BaseAdapter {

    public Context context;

    /**
     * Upper bound on the rows getCount reports; e.g. a list of 12 entries shows 9 rows.
     */
    public static final int MAX_PHOTO_COUNT = 9;

    public Activity activity;

    /**
     * File paths of up to 20 recent photos from the "ALL" directory, filled by refreshPhoto and
     * handed to CommentDialog together with their file Uris below.
     */
    public ArrayList<String> selectPhotoStringList;// 经过转换的地址 可加入List

    public ArrayList<Uri> selectPhotoList;// 从手机中转换出来的图片路径

    /**
     * Photos the user checked in the dialog, as reported by onPhotosChecked; onConfirm consumes
     * and clears them.
     */
    public ArrayList<Uri> selectDialogPhotoList;// 从相册中转换出来的图片路径

    public ArrayList<String> selectDialogPhotoStringList;// 经过转换的相册地址 可加入List

    /**
     * File Uri strings of added photos; created lazily, so it stays null until setBitmapData or a
     * confirm adds to it.
     */
    public ArrayList<String> showCommentPictures;// 显示用的urlsList

    /**
     * Entries shown by the grid, in display order. The last one is the add tile, which the code
     * relies on when it hides delete, opens the dialog or inserts photos.
     */
    public ArrayList<Uri> bitmapList;

    /**
     * Request code of the camera intent; the activity receiving the result can read the output
     * location from getPhotoUri.
     */
    public static final int REQUESTCODE_CAPTURE = 11;

    public CommentDialog commentDialog;

    /**
     * Output location handed to the camera app, created anew each time the camera is launched.
     */
    public Uri photoUri;

    public CommentAddPictureAdapter(Context context, ArrayList<Uri> bitmapList) {
        this.context = context;
        this.bitmapList = bitmapList;
        // The cast requires the context to be a NewCommentActivity and fails otherwise;
        // refreshPhoto starts loading gallery photos at once if read permission is already
        // granted.
        this.activity = (NewCommentActivity) context;
        refreshPhoto();
    }

    public ArrayList<Uri> getBitmapList() {
        return bitmapList;
    }

    @Override
    public int getCount() {
        if (bitmapList.size() > MAX_PHOTO_COUNT) {
            return MAX_PHOTO_COUNT;
        } else {
            return bitmapList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (bitmapList.size() > MAX_PHOTO_COUNT) {
            return MAX_PHOTO_COUNT;
        } else {
            return bitmapList.size();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public Uri getPhotoUri() {
        return photoUri;
    }

    /**
     * Reuses the inflated row and its holder through the view tag, so view lookup happens once per
     * row view.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_camera, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The add tile at the last index gets no delete button; every other entry shows one.
        if (position == bitmapList.size() - 1) {//只有最后一个隐藏
            holder.ivPictureDelete.setVisibility(View.GONE);
        } else {
            holder.ivPictureDelete.setVisibility(View.VISIBLE);
        }
        // Uri.decode turns percent escapes back into characters before the string goes to the
        // image loader; both load callbacks do nothing.
        String uri = Uri.decode(bitmapList.get(position).toString());
        ImageUtils.getInstance().displayImageWithCallback(holder.ivPictureAdd, uri, null, new ImageUtils.CallBack() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure() {

            }
        });
        holder.ivPictureAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AiQGApplication aiQGApplication = AiQGApplication.getInstance();
                // Permissions are requested on the activity the application reports as current,
                // not on this adapter's context, and the listener receives the outcome.
                PermissionManager.requestPermissions(aiQGApplication.getActivity(), new PermissionManager.OnPermissionListener() {
                    @Override
                    public void onPermissionResult(boolean isAllowed, String[] permissions, int[] results, boolean[] rationale) {
                        // On denial only a dialog offering the app settings appears; neither the
                        // dialog nor the preview opens.
                        if (!isAllowed) {
                            AiQGApplication aiQGApplication = AiQGApplication.getInstance();
                            new androidx.appcompat.app.AlertDialog.Builder(aiQGApplication.getActivity())
                                    .setMessage("需要访问相机和SD卡和相机权限")
                                    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            PermissionManager.openAppSettings(context);
                                        }
                                    })
                                    .setNegativeButton("取消", null)
                                    .show();
                            return;
                        }
                        if (position == bitmapList.size() - 1) {
                            // On a first tap without loaded lists, empty lists are created and
                            // refreshPhoto is started; its callback clears and refills these same
                            // instances rather than replacing them.
                            if (selectPhotoList == null) {
                                selectPhotoList = new ArrayList<>();
                                selectPhotoStringList = new ArrayList<>();
                                refreshPhoto();
                            }
                            commentDialog = new CommentDialog(context, bitmapList, selectPhotoList, selectPhotoStringList, new CommentDialog.OnCommentDialogListener() {
                                @Override
                                public void onConfirm() {
                                    // Confirm has two meanings: with checked photos it adds them,
                                    // otherwise the button acts as a shutter and starts the
                                    // camera.
                                    if (selectDialogPhotoList != null && selectDialogPhotoList.size() > 0) {
                                        // Inserting at size minus one keeps the add tile last;
                                        // e.g. with [a, tile] and two checked photos the list
                                        // becomes [a, p1, p2, tile].
                                        bitmapList.addAll(bitmapList.size() - 1, selectDialogPhotoList);
                                        if (showCommentPictures == null) {
                                            showCommentPictures = new ArrayList<>();
                                        }
                                        // Each checked path becomes a file Uri string appended to
                                        // showCommentPictures, in the same order as the photos
                                        // inserted into bitmapList.
                                        for (int i = 0; i < selectDialogPhotoStringList.size(); i++) {
                                            String[] srcPath = new String[selectDialogPhotoStringList.size()];
                                            srcPath[i] = selectDialogPhotoStringList.get(i);
                                            File file = new File(srcPath[i]);
                                            Uri uri = Uri.fromFile(file);
                                            showCommentPictures.add(uri.toString());
                                        }
                                        notifyDataSetChanged();
                                        // Both dialog lists are emptied after use, so a later
                                        // confirm without new checks takes the camera branch.
                                        selectDialogPhotoList.clear();
                                        selectDialogPhotoStringList.clear();
                                    } else {
                                        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        photoUri = BitmapUtils.createImageUri(context);
                                        // From Android 7.0 the camera app needs temporary read and
                                        // write grants on the Uri to store the picture.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {                                       //适配android 7.0
                                            intentFromCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);      //添加这一句表示对目标应用临时授权该Uri所代表的文件
                                        }
                                        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

                                        ((Activity) context).startActivityForResult(intentFromCapture, REQUESTCODE_CAPTURE);
                                    }
                                    commentDialog.dismiss();
                                }

                                @Override
                                public void onAction() {
                                    Intent intent = new Intent(context, PhotoPickerActivity.class);
                                    intent.putExtra("SHOW_CAMERA", false);
                                    intent.putExtra("PREVIEW_ENABLED", false);
                                    // The picker may return at most 10 minus the current entry
                                    // count; e.g. three photos plus the add tile (4 entries) allow
                                    // 6 more. Its result arrives under request code 100.
                                    intent.putExtra("MAX_COUNT", 10 - bitmapList.size());
                                    ((Activity) context).startActivityForResult(intent, 100);
                                    commentDialog.dismiss();
                                }

                                @Override
                                public void cancel() {
                                    commentDialog.dismiss();
                                }

                                @Override
                                public void onPhotosChecked(ArrayList<Uri> selectPhotoList, ArrayList<String> selectPhotoStringList) {
                                    selectDialogPhotoList = new ArrayList<>();
                                    selectDialogPhotoStringList = new ArrayList<>();
                                    selectDialogPhotoList = selectPhotoList;
                                    selectDialogPhotoStringList = selectPhotoStringList;
                                    // The confirm label shows the number of checked photos and
                                    // falls back to the capture label when none are checked.
                                    if (selectPhotoList.size() > 0) {
                                        commentDialog.setConfirmText("确定（" + selectPhotoList.size() + "张）");
                                    } else {
                                        commentDialog.setConfirmText("拍摄");
                                    }
                                }
                            });
                            commentDialog.show();
                        } else {
                            //预览图片
                            String[] imgPath = new String[bitmapList.size() - 1];
                            // The preview array leaves out the add tile, so its indices match
                            // bitmapList and position can serve as the starting image.
                            for (int i = 0; i < imgPath.length; i++) {
                                imgPath[i] = Uri.decode(bitmapList.get(i).toString());
                            }
                            try {
                                // Any failure creating or showing the preview, such as a context
                                // that is not a FragmentActivity, is caught and printed.
                                ImageDialogFragment picFragment = ImageDialogFragment.newInstance(position, imgPath, 0, 0);
                                picFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "");
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
            }
        });
        holder.ivPictureDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Removes the entry at this row's position from bitmapList and, when long
                    // enough, from showCommentPictures. A Throwable from either, including one
                    // from a showCommentPictures that is still null, is caught and printed, and
                    // the grid is refreshed anyway.
                    if (bitmapList.size() > position) {
                        bitmapList.remove(position);
                    }
                    if (showCommentPictures.size() > position)
                        showCommentPictures.remove(position);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Loads the device's photo directories only when read storage permission is granted; otherwise
     * the selection lists keep whatever they held. Results are handled in the callback.
     */
    public void refreshPhoto() {
        if (!AppUtil.isGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return;
        }
        MediaStoreHelper.loadPhotoDirectories((FragmentActivity) context, new MediaStoreHelper.PhotosResultCallback() {
            @Override
            public void onResult(List<PhotoDirectory> directories) {
                // Existing lists are cleared and reused, so references already handed to
                // CommentDialog stay the same objects.
                if (selectPhotoList == null) {
                    selectPhotoList = new ArrayList<>();
                } else {
                    selectPhotoList.clear();
                }
                if (selectPhotoStringList == null) {
                    selectPhotoStringList = new ArrayList<>();
                } else {
                    selectPhotoStringList.clear();
                }

                for (int i = 0; i < directories.size(); i++) {
                    PhotoDirectory photoDirectory = directories.get(i);
                    // Only the directory with id "ALL" contributes. Its paths are added in order
                    // until 20 are held, since the check breaks once the size exceeds 19.
                    if (photoDirectory != null && "ALL".equals(photoDirectory.getId())) {
                        for (int j = 0; j < directories.get(i).getPhotos().size(); j++) {
                            if (selectPhotoStringList.size() > 19) {
                                break;
                            }
                            selectPhotoStringList.add(directories.get(i).getPhotos().get(j).getPath());
                        }
                    }
                }
                // The collected paths are then mirrored as file Uris in selectPhotoList.
                processWithString(selectPhotoStringList);
            }
        });
    }

    /**
     * Appends a file Uri for each non-empty path to selectPhotoList, so empty paths are skipped
     * and the two lists may differ in length; a null or empty input adds nothing.
     */
    private void processWithString(ArrayList<String> selectPhotoStringList) {
        if (selectPhotoStringList == null || selectPhotoStringList.size() == 0) {
            return;
        }
        for (int i = 0; i < selectPhotoStringList.size(); i++) {
            String path = selectPhotoStringList.get(i);
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                selectPhotoList.add(Uri.fromFile(file));
            }
        }
    }

    /**
     * Replaces the displayed entry list with the caller's list, appends urlList to
     * showCommentPictures rather than replacing it, then redraws.
     */
    public void setBitmapData(ArrayList<Uri> bitmapList, ArrayList<String> urlList) {
        this.bitmapList = bitmapList;
        if (showCommentPictures == null) {
            showCommentPictures = new ArrayList<>();
        }
        showCommentPictures.addAll(urlList);
        notifyDataSetChanged();
    }

    /**
     * Row views for the grid; ButterKnife fills both image fields from the row layout on
     * construction.
     */
    public static class ViewHolder {
        @BindView(R.id.iv_picture_add)
        public ImageView ivPictureAdd;
        @BindView(R.id.iv_picture_delete)
        public ImageView ivPictureDelete;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
