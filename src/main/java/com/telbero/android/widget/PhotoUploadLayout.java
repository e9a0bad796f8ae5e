/*
 * A FrameLayout that shows picked images in a grid RecyclerView with a trailing add button, lets
 * the user pick, reorder, delete and retry them, and uploads them through ApiManager. Picks arrive
 * through onActivityResult, are checked and measured in parseUri or parseByPicPicker, and enter
 * the shared mPhotoList through addPhotoItem, which the inner PhotoAdapter reads directly for
 * binding and drag moves. uploadFile() sends every standby or failed image and counts pending
 * requests in syncLock. Each response callback writes the server fields into its PhotoItem and
 * redraws the grid. OnFileUploadListener hears of additions, list changes, failures and the point
 * when every image has a url, and the host must forward its activity results to onActivityResult
 * for picks to arrive.
 */
package com.telbero.android.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.welnelin.android.common.utils.DipUtil;
import com.telbero.android.R;
import com.telbero.android.common.AlbumUtils;
import com.telbero.android.common.ApiManager;
import com.telbero.android.ui.commend.widget.DividerItemDecoration;
import com.telbero.android.ui.widget.toast.ToastUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import timber.log.Timber;

/**
 * 图片上传
 */

public class PhotoUploadLayout extends FrameLayout {

    /**
     * 图片总列数
     */
    public int column = DEFAULT_COLUMN;

    public static final int DEFAULT_COLUMN = 4;

    /**
     * 最大图片列表大小
     */
    public int maxLength = DEFAULT_MAX_LENGTH;

    /**
     * 最小和最大的上传图片大小(默认为10M以下)
     */
    public int minItemSize = 0;
    /**
     * 10 * 1024 * 1024 is 10485760 bytes; the parse checks skip this limit when it is 0 or below,
     * and a minItemSize of 0 likewise turns the lower bound off.
     */
    public int maxItemSize = 10 * 1024 * 1024;

    public static final int DEFAULT_MAX_LENGTH = 5;
    public PhotoAdapter mPhotoAdapter;
    public Drawable mAddPicBtn;
    /**
     * Add-button image used once at least one photo is listed; init falls back to mAddPicBtn when
     * no separate image was loaded.
     */
    public Drawable mAddPicBtnHavePhoto;
    public Drawable mDelPicBtn;

    /**
     * Request code whose result carries a single content Uri in the intent data; onActivityResult
     * also accepts 18, 19 and 20.
     */
    public static final int PICK_REQUEST_CODE = 1;
    /**
     * Holds the Uri returned by the crop step on request code 18, and request code 20 reads it
     * back; it stays null until code 18 has run.
     */
    public Uri croppedPhoto;
    /**
     * Replaced on each addFileItem call; request code 18 reads its output Uri, and a new instance
     * is made there if this is still null.
     */
    public AlbumUtils mAlbumUtils;

    /**
     * Shared by the layout and PhotoAdapter: photo entries in display order, then at most one
     * add-button entry at the end, present only while the photos number fewer than maxLength.
     */
    public ArrayList<PhotoItem> mPhotoList = new ArrayList<>();

    // 异步上传流程状态控制
    public AtomicInteger itemId = new AtomicInteger(0);
    /**
     * Above zero means a batch or a retry is running. It is set to 1 while items are collected, then to the
     * number of uploads, and each upload callback decrements it. An empty batch sets it to 0, so
     * the next call can start at once.
     */
    public AtomicInteger syncLock = new AtomicInteger(0);
    /**
     * Optional; every call site checks it for null, so no events are delivered before
     * setOnFileUploadListener.
     */
    public OnFileUploadListener listener;

    public PhotoUploadLayout(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public PhotoUploadLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PhotoUploadLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The four-argument FrameLayout constructor exists only from API 21, hence the annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PhotoUploadLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Builds the view tree once: it resolves attributes and default drawables, creates the grid
     * with column spans and drag support, seeds mPhotoList with the add button and attaches the
     * adapter. column is read before the GridLayoutManager is made, so changing the field later
     * does not change the span count.
     */
    private void init(Context context, AttributeSet attrs) {
        // 读取自定义属性
        if(attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PhotoUploadLayout);
            if(typedArray != null) {
                // Styleable entries are read by index; the fallbacks 4 and 5 match DEFAULT_COLUMN
                // and DEFAULT_MAX_LENGTH.
                column = typedArray.getInteger(1, 4);
                maxLength = typedArray.getInteger(3, 5);
                mAddPicBtn = typedArray.getDrawable(0);
                mDelPicBtn = typedArray.getDrawable(2);
                // recycle hands the TypedArray back to the framework, so it must not be read after
                // this.
                typedArray.recycle();
            }
        }
        // 默认图片处理
        if(mAddPicBtn == null) {
            // With no add-button attribute, both the empty-list image and the have-photo image
            // come from app resources.
            mAddPicBtn = context.getResources().getDrawable(2131231319);
            mAddPicBtnHavePhoto = context.getResources().getDrawable(2131231320);
        }
        // A custom add button without a have-photo variant uses the same drawable for both states.
        if(mAddPicBtnHavePhoto == null) {
            mAddPicBtnHavePhoto = mAddPicBtn;
        }
        if(mDelPicBtn == null) {
            mDelPicBtn = context.getResources().getDrawable(2131231417);
        }

        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setAnimationCacheEnabled(false);
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setClipToPadding(false);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(DipUtil.dipToPx(context, 5), 0);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(new GridLayoutManager(context, column));
        mPhotoAdapter = new PhotoAdapter(context);
        // Starts from an empty list so that setAddButton leaves the add button as the only entry.
        mPhotoList.clear();
        setAddButton();
        ItemTouchHelperCallback touchHelperCallback = new ItemTouchHelperCallback();
        // The adapter receives drag moves so it can reorder mPhotoList itself.
        touchHelperCallback.setOnItemMovedListener(mPhotoAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(touchHelperCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(mPhotoAdapter);

        addView(recyclerView);
    }

    /**
     * 设置添加按钮
     */
    private void setAddButton() {
        if(mPhotoList.size() < maxLength) {
            // The index equals the size, so the button is appended as the last entry.
            mPhotoList.add(Math.max(0, mPhotoList.size()), new PhotoItem(PhotoItem.TYPE_ADD_BTN));
        }
    }

    /**
     * 增加上传图片
     *
     * @param photo 图片
     */
    public void addPhotoItem(PhotoItem photo) {
        // Rejects a photo whose path matches one already listed, with a toast and no event; the
        // add button has a null path, so it never matches.
        for(PhotoItem item : mPhotoList) {
            if(photo.getPath().equals(item.getPath())) {
                ToastUtils.showDefaultToast("此照片已经添加到列表");
                return;
            }
        }
        // Ids rise with every accepted item and are never reset, so they also record insertion
        // order for sorting.
        photo.setId(itemId.incrementAndGet());
        // 插入到AddBtn的位置
        mPhotoList.add(Math.max(0, mPhotoList.size() - 1), photo);
        // Example with maxLength 5: four photos plus the button make 5 entries; the insert makes
        // 6, and removing the last entry drops the button, leaving five photos and no button.
        if(mPhotoList.size() > maxLength) {
            mPhotoList.remove(mPhotoList.size() - 1);
        }
        if(listener != null) {
            listener.onItemAdded(photo);
            listener.onPhotoListChanged(getPhotoList());
        }
        mPhotoAdapter.notifyDataSetChanged();
    }

    /**
     * Passes the number of free slots to the chooser. mPhotoList.size() counts the button, so with
     * maxLength 5 and two photos plus the button the value is 5 - 3 + 1 = 3.
     */
    public void addFileItem() {
        mAlbumUtils = new AlbumUtils();
        mAlbumUtils.showImageChooser(getContext(), "添加图片", maxLength - mPhotoList.size() + 1);
    }

    /**
     * Replaces the whole list with the given items, which are stored as they are and get their ids
     * overwritten. A null or empty list returns early and leaves the current list untouched. Each
     * kept item fires onItemAdded and onPhotoListChanged; items past maxLength are dropped without
     * events.
     */
    public void initPhotoItemList(ArrayList<PhotoItem> list) {
        if(list == null || list.isEmpty()) {
            return;
        }
        mPhotoList.clear();
        // 插入到AddBtn的位置
        for(PhotoItem photoItem : list) {
            photoItem.setId(itemId.incrementAndGet());
            mPhotoList.add(photoItem);
            if(mPhotoList.size() > maxLength) {
                mPhotoList.remove(mPhotoList.size() - 1);
                continue;
            }
            if(listener != null) {
                listener.onItemAdded(photoItem);
                listener.onPhotoListChanged(getPhotoList());
            }
        }
        // Items are appended in input order and those past maxLength are dropped. Ids rise in
        // input order, so sorting by id keeps that order.
        Collections.sort(mPhotoList);
        // The button is added after sorting; its id is 0, so sorting with it in the list would
        // move it to the front.
        setAddButton();
        mPhotoAdapter.notifyDataSetChanged();
    }

    /**
     * Existing photos are prepended to the caller's list, which is changed in place, and the
     * combined list is rebuilt by initPhotoItemList. The existing photos therefore get new ids and
     * fire onItemAdded again.
     */
    public void appendPhotoItemList(ArrayList<PhotoItem> list) {
        if(list == null || list.isEmpty()) {
            return;
        }
        // Drops the trailing entry when it is the add button, so it is not re-inserted as a
        // photo.
        if(mPhotoList.get(mPhotoList.size() - 1).type == PhotoItem.TYPE_ADD_BTN) {
            mPhotoList.remove(mPhotoList.size() - 1);
        }
        list.addAll(0, mPhotoList);
        initPhotoItemList(list);
    }

    /**
     * Leaves only the add button and reports an empty photo list; itemId keeps counting, so later
     * ids still rise.
     */
    public void clear() {
        mPhotoList.clear();
        setAddButton();
        if(listener != null) {
            listener.onPhotoListChanged(getPhotoList());
        }
        mPhotoAdapter.notifyDataSetChanged();
    }

    /**
     * Must be called by the host with its activity results. Other request codes and any result
     * other than RESULT_OK are ignored. Code 19 reads file paths from the SELECTED_PHOTOS extra,
     * code 18 crops the chooser's output Uri into croppedPhoto, code 20 parses that saved Uri, and
     * PICK_REQUEST_CODE parses the Uri in the intent data.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == PICK_REQUEST_CODE
                || requestCode == 18
                || requestCode == 19
                || requestCode == 20) {
            if(resultCode != Activity.RESULT_OK) {
                return;
            }
            switch(requestCode) {
                case 19: // 相册多选处理
                    if(data != null) {
                        parseByPicPicker(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                    }
                    break;
                case 18:
                    // Made here when addFileItem has not run on this instance, so getOutputUri has
                    // an object to call.
                    if(mAlbumUtils == null) {
                        mAlbumUtils = new AlbumUtils();
                    }
                    // 剪切图片
                    croppedPhoto = AlbumUtils.cropImage(getContext(), mAlbumUtils.getOutputUri());
                    break;
                case 20: // 剪切完成
                    // Uses the Uri saved by the code-18 step; if none was saved it is null and
                    // parseUri returns at once.
                    parseUri(croppedPhoto);
                    break;
                case PICK_REQUEST_CODE:
                    if(data != null) {
                        parseUri(data.getData());
                    }
                    break;
            }
        }
    }

    /**
     * 图片选择器多选处理
     *
     * @param dataStringArrayListExtra 图片列表
     */
    private void parseByPicPicker(ArrayList<String> dataStringArrayListExtra) {
        // Checks and adds each path in turn. A missing file, or one below minItemSize, shows a
        // toast and also stops the remaining paths, while an oversized file skips only itself. A
        // Throwable from one path is printed and the loop moves on.
        if(dataStringArrayListExtra == null || dataStringArrayListExtra.isEmpty()) {
            return;
        }
        for(String strUri : dataStringArrayListExtra) {
            try {
                File target = new File(strUri);
                if(!target.exists()) {
                    ToastUtils.showDefaultToast("文件读取失败");
                    return;
                }
                long size = target.length();
                if(minItemSize > 0 && size < minItemSize) {
                    ToastUtils.showDefaultToast("请选择更清楚的图片");
                    return;
                }
                if(maxItemSize > 0 && size > maxItemSize) {
                    ToastUtils.showDefaultToast("图片过大");
                    continue;
                }
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // inJustDecodeBounds fills outWidth and outHeight without allocating pixels; for a
                // file that cannot be decoded both stay -1.
                BitmapFactory.decodeFile(target.getPath(), options);
                addPhotoItem(new PhotoItem(strUri, options.outWidth, options.outHeight, size));
            } catch(Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解析图片地址
     *
     * @param uri Uri
     */
    private void parseUri(Uri uri) {
        // Resolves a content Uri to a file path through the MediaStore DATA column, then applies
        // the same existence and size checks as the picker and adds one item. Any failed check
        // ends the call with a toast.
        if(uri == null) {
            return;
        }

        Cursor cursor = null;
        try {
            String[] projection = {MediaStore.Images.Media.DATA};
            // The cursor is closed in finally, which also runs on the early returns below.
            cursor = getContext().getContentResolver().query(uri, projection, null, null, null);
            if(cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(projection[0]);
                String strUri = cursor.getString(index);
                File target = new File(strUri);
                if(!target.exists()) {
                    ToastUtils.showDefaultToast("文件读取失败");
                    return;
                }
                long size = target.length();
                if(minItemSize > 0 && size < minItemSize) {
                    ToastUtils.showDefaultToast("请选择更清楚的图片");
                    return;
                }
                if(maxItemSize > 0 && size > maxItemSize) {
                    ToastUtils.showDefaultToast("图片过大");
                    return;
                }
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(target.getPath(), options);
                addPhotoItem(new PhotoItem(strUri, options.outWidth, options.outHeight, size));
            }
        } catch(Throwable e) {
            e.printStackTrace();
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns a new list of the photo entries without the add button; the PhotoItem objects are
     * the ones the layout holds, so changes to them show in the grid.
     */
    public ArrayList<PhotoItem> getPhotoList() {
        ArrayList<PhotoItem> temp = new ArrayList<>(mPhotoList);
        ArrayList<PhotoItem> items = new ArrayList<>();
        for(PhotoItem item : temp) {
            if(item.type == PhotoItem.TYPE_ADD_BTN) {
                continue;
            }
            items.add(item);
        }
        return items;
    }

    /**
     * Ignores its argument and redraws the whole grid; callers pass item.updateState(...) so the
     * state change and the refresh happen in one call.
     */
    public void updateItem(final PhotoItem item) {
        mPhotoAdapter.notifyDataSetChanged();
    }

    /**
     * 上传整个列表中待上传的图片
     *
     * @return 是否启动
     */
    public boolean uploadFile() {
        // A positive count means requests from an earlier batch or a retry are still pending, so a
        // second batch is refused.
        if(syncLock.get() > 0) {
            Timber.i("uploader busy"); // 任务进行中直接返回
            return false;
        } else {
            syncLock.set(1);
            Timber.i("uploading");
        }

        // 获取全部待上传的照片
        ArrayList<PhotoItem> upload = new ArrayList<>();
        for(PhotoItem item : getPhotoList()) {
            // Items that are uploading or already succeeded are skipped, so a repeat call only
            // resends standby and failed photos.
            if(item.state == PhotoItem.STATE_STANDBY || item.state == PhotoItem.STATE_FAILED) {
                upload.add(item);
            }
        }
        if(listener != null) {
            listener.onUploadStart(upload.size());
        }
        syncLock.set(upload.size());
        if(!upload.isEmpty()) {
            for(PhotoItem item : upload) {
                uploadFile(item, true);
            }
        } else {
            // 检查是否有图片上传失败的情况，有失败，还需要用户上传
            if(listener != null && !hasUpload()) {
                listener.onAllUploaded(getPhotoList());
            }
        }
        Timber.w("check status lock: %s, size: %s, hasUpload: %s", syncLock.get(), mPhotoList.size(), hasUpload());
        return true;
    }

    /**
     * 单个照片上传
     *
     * @param item      待上传照片的实体
     * @param autUpdate 是否自动检瞧更新
     */
    public void uploadFile(PhotoItem item, boolean autUpdate) {
        // Sends one file and reports the outcome through the callback below; an item with no path
        // returns here before its state changes.
        if(item == null || TextUtils.isEmpty(item.path)) {
            return;
        }
        updateItem(item.updateState(PhotoItem.STATE_UPLOADING));
        // The callback decrements syncLock first on every outcome, so each call needs one matching
        // increment: uploadFile() sets the batch count, and the retry button adds one.
        ApiManager.uploadFile(null, new File(item.path), 2, (success, message, statusCode, response) -> {
            syncLock.decrementAndGet();
            Timber.i(message);

            if(!success) {
                if(listener != null) {
                    listener.onItemFailed(item);
                }
                updateItem(item.updateState(PhotoItem.STATE_FAILED));
                return;
            }

            // Server fields overwrite the local ones; w and h fall back to the measured size when
            // absent, while the other keys fall back to their lookup defaults.
            try {
                item.url = response.optString("key");
                item.hash = response.optString("hash");
                item.width = response.optInt("w", item.width);
                item.height = response.optInt("h", item.height);
                item.size = response.optInt("size");
                item.name = response.optString("name");
                updateItem(item.updateState(PhotoItem.STATE_SUCCESS));

                // 自动结束检查
                if(autUpdate && !hasUpload() && listener != null) {
                    listener.onAllUploaded(getPhotoList());
                }
            } catch(Throwable e) {
                if(listener != null) {
                    listener.onItemFailed(item);
                }
                Timber.d("file upload failed: %s", e.getMessage());
                updateItem(item.updateState(PhotoItem.STATE_FAILED));
            }
        });
    }

    /**
     * Returns true while any photo lacks a success state or a url, meaning something still needs
     * uploading; the button is skipped, and an empty list gives false.
     */
    private boolean hasUpload() {
        ArrayList<PhotoItem> list = new ArrayList<>(mPhotoList);
        boolean fail = false;
        for(PhotoItem item : list) {
            if(item.type == PhotoItem.TYPE_ADD_BTN) {
                continue;
            }
            if(item.state == PhotoItem.STATE_SUCCESS && !TextUtils.isEmpty(item.url)) {
            } else {
                fail = true;
            }
        }
        return fail;
    }

    /**
     * 通过ID 删除发布图片
     *
     * @param id 图片ID
     */
    public void removePhotoItem(int id) {
        // Rebuilds the list without the matching id and without the button, then re-adds the
        // button, so deleting from a list of maxLength photos brings the button back. An unknown
        // id only re-creates the button.
        ArrayList<PhotoItem> temp = new ArrayList<>();
        for(PhotoItem item : mPhotoList) {
            if(item.id != id && item.type != PhotoItem.TYPE_ADD_BTN) {
                temp.add(item);
            }
        }
        mPhotoList.clear();
        mPhotoList.addAll(temp);
        if(!mPhotoList.isEmpty()) {
            if(mPhotoList.get(mPhotoList.size() - 1).type != PhotoItem.TYPE_ADD_BTN) {
                setAddButton();
            }
        } else {
            setAddButton();
        }
        if(listener != null) {
            listener.onPhotoListChanged(getPhotoList());
        }
        mPhotoAdapter.notifyDataSetChanged();
    }

    public void setOnFileUploadListener(OnFileUploadListener listener) {
        this.listener = listener;
    }

    public void setMinItemSize(int minItemSize) {
        this.minItemSize = minItemSize;
    }

    public void setMaxItemSize(int maxItemSize) {
        this.maxItemSize = maxItemSize;
    }

    public void setmAlbumUtils(AlbumUtils mAlbumUtils) {
        this.mAlbumUtils = mAlbumUtils;
    }

    ///////////////////////////////////////////////////////////////////////////
    // PhotoItem
    ///////////////////////////////////////////////////////////////////////////

    public static class PhotoItem implements Serializable, Comparable<PhotoItem> {
        /**
         * type separates the add-button placeholder from real photos; state goes STANDBY, then
         * UPLOADING, then SUCCESS or FAILED, and FAILED goes back to UPLOADING on retry.
         */
        public static final int TYPE_ADD_BTN = -1;
        public static final int TYPE_PICTURE = 0;

        public static final int STATE_STANDBY = 0; // 状态：待上传
        public static final int STATE_UPLOADING = 1;
        public static final int STATE_SUCCESS = 2;
        public static final int STATE_FAILED = 3; // 状态：上传失败

        public String name;
        public int type = TYPE_PICTURE;
        public int state = STATE_STANDBY;
        public long size;
        public int width;
        public int height;
        /**
         * Written by the adapter on each bind, not when the list changes.
         */
        public int position;
        /**
         * Server key from the upload response; hasUpload treats an empty url as not uploaded.
         */
        public String url;
        /**
         * Assigned from itemId when the item enters the list; removal and sorting both rely on it.
         */
        public int id;
        public String hash;
        public String path;

        public PhotoItem(String path, int width, int height, long size) {
            this.path = path;
            this.width = width;
            this.height = height;
            this.size = size;
        }

        /**
         * Used for the add button, which keeps a null path and id 0.
         */
        public PhotoItem(int type) {
            this.type = type;
        }

        public String getPath() {
            return path;
        }

        public int getPosition() {
            return position;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        public String getUrl() {
            return url;
        }

        public String getHash() {
            return hash;
        }

        public String getName() {
            return name;
        }

        public long getSize() {
            return size;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        @Override
        public String toString() {
            return position + ", " + path + ", " + width + "*" + height + ", " + url + ", " + size;
        }

        /**
         * Returns the same item so it can be passed straight to updateItem.
         */
        public PhotoUploadLayout.PhotoItem updateState(int state) {
            this.state = state;
            return this;
        }

        @Override
        public int compareTo(@NonNull PhotoItem o) {
            // Orders by ascending id, which is insertion order because ids come from a rising
            // counter.
            return id - o.id;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // PhotoAdapter
    ///////////////////////////////////////////////////////////////////////////

    public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder> implements ItemTouchHelperCallback.OnItemMovedListener {

        public LayoutInflater inflater;

        public PhotoAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Reads mPhotoList directly, so each change to that list needs a notify call before
            // the next layout pass.
            holder.bind(position, mPhotoList.get(position));
        }

        @Override
        public int getItemCount() {
            return mPhotoList.size();
        }

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            // Moves that involve the button are refused, so it stays last. The item is taken out
            // and reinserted, shifting the ones between: dragging index 0 to 2 in [A, B, C,
            // button] gives [B, C, A, button].
            if(mPhotoList.get(fromPosition).type == PhotoItem.TYPE_ADD_BTN || mPhotoList.get(toPosition).type == PhotoItem.TYPE_ADD_BTN) {
                return false;
            }
            mPhotoList.add(toPosition, mPhotoList.remove(fromPosition));
            notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onItemDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Photos and the button share one cell layout and differ only in what bind sets.
            return new ViewHolder(inflater.inflate(2131493218, parent, false));
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public SmartImageView image; // 图片
            public ProgressBar progressBar; // 加载中转圈
            public View retryButton; // 重试
            public View deleteButton; // 删除按钮
            public TextView counterText;
            public PhotoUploadLayout.PhotoItem item;

            public ViewHolder(View itemView) {
                super(itemView);
                image = (SmartImageView) itemView.findViewById(R.id.iv_photo_bitmap);
                progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
                retryButton = itemView.findViewById(R.id.retry_button);
                deleteButton = itemView.findViewById(R.id.delete_button);
                counterText = (TextView) itemView.findViewById(R.id.counter_text);
            }

            @Override
            public void onClick(View v) {
                // item is the entry from the last bind, so a click acts on what the cell shows.
                try {
                    switch(v.getId()) {
                        case R.id.iv_photo_bitmap:
                            if(item.type == PhotoItem.TYPE_ADD_BTN) {
                                // Only the add button opens the chooser; tapping a photo does
                                // nothing.
                                addFileItem();
                            } else if(item.type == PhotoItem.TYPE_PICTURE) {
                                // 图片的这个是不处理的
                                if(mPhotoList.isEmpty()) {
                                    return;
                                }
                            }
                            break;
                        case R.id.retry_button:
                            // Adds one pending request so the callback's decrement keeps the count
                            // balanced; this also makes uploadFile() refuse to start while the
                            // retry runs.
                            syncLock.incrementAndGet();
                            uploadFile(item, false);
                            break;
                        case R.id.delete_button:
                            if(getAdapterPosition() < mPhotoList.size()) {
                                // 防止出现越界异常
                                removePhotoItem(item.id);
                            }
                            break;
                    }
                } catch(Exception e) {
                    Timber.d("go GalleryActivity is error %s", e.getMessage());
                }
            }

            /**
             * 绑定内容
             *
             * @param position 位置
             * @param photo    图片
             */
            public void bind(int position, PhotoItem photo) {
                // Holders are recycled, so both branches reset visibility and click listeners
                // rather than relying on earlier state.
                photo.position = position;
                item = photo;
                if(photo.type == PhotoItem.TYPE_ADD_BTN) { // 添加按钮
                    image.setScaleType(ImageView.ScaleType.CENTER);
                    // The size counts the button, so two photos plus the button show 2/5 when
                    // maxLength is 5.
                    if(mPhotoList.size() > 1) {
                        image.setImageDrawable(mAddPicBtnHavePhoto);
                        counterText.setText(String.format("%s/%s", mPhotoList.size() - 1, maxLength));
                    } else {
                        counterText.setText("");
                        image.setImageDrawable(mAddPicBtn);
                    }
                    image.setOnClickListener(this);
                    // 隐藏其他按钮
                    progressBar.setVisibility(View.GONE);
                    retryButton.setVisibility(View.GONE);
                    retryButton.setOnClickListener(null);
                    deleteButton.setVisibility(View.GONE);
                    deleteButton.setOnClickListener(null);
                } else {
                    counterText.setText("");
                    image.setScaleType(ImageView.ScaleType.FIT_XY);
                    image.setOnClickListener(this);
                    // 隐藏其他按钮
                    progressBar.setVisibility(View.GONE);
                    retryButton.setVisibility(View.GONE);
                    retryButton.setOnClickListener(null);

                    deleteButton.setVisibility(View.VISIBLE);
                    deleteButton.setOnClickListener(this);
                    // Clears the old image at once so a recycled cell does not show the previous
                    // photo while Glide loads.
                    image.setImageResource(0);
                    if(!TextUtils.isEmpty(photo.path)) {
                        // Fits the image inside the cell, then rounds its corners with a 3dp
                        // radius.
                        RequestOptions options = new RequestOptions()
                                .transforms(new FitCenter(), new RoundedCorners(DipUtil.dipToPx(getContext(), 3)));
                        Glide.with(image)
                                .load(photo.path)
                                .apply(options)
                                .into(image);
                    }
                    // 状态
                    switch(item.state) {
                        case PhotoItem.STATE_STANDBY:
                            break;
                        case PhotoItem.STATE_UPLOADING:
                            progressBar.setVisibility(View.VISIBLE);
                            break;
                        case PhotoItem.STATE_SUCCESS:
                            break;
                        case PhotoItem.STATE_FAILED:
                            retryButton.setVisibility(View.VISIBLE);
                            retryButton.setOnClickListener(this);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Receives the layout's events; upload outcomes arrive from the ApiManager callback, and the
     * other events come straight from the list-changing methods.
     */
    public interface OnFileUploadListener {
        /**
         * 启动上传
         *
         * @param count 上传的次数
         */
        void onUploadStart(int count);

        /**
         * 上传失败
         *
         * @param item 失败的Item
         */
        void onItemFailed(PhotoItem item);

        /**
         * 所有的全部上传成功
         */
        void onAllUploaded(ArrayList<PhotoItem> items);

        /**
         * 单独文件被添加
         *
         * @param item 被添加的文件
         */
        void onItemAdded(PhotoItem item);

        /**
         * 文件数量变化
         *
         * @param items 变化后的文件列表
         */
        void onPhotoListChanged(ArrayList<PhotoItem> items);
    }

    ///////////////////////////////////////////////////////////////////////////
    // ItemTouchHelperCallback 可拖拽
    ///////////////////////////////////////////////////////////////////////////

    public static class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

        public OnItemMovedListener movedListener;

        public void setOnItemMovedListener(OnItemMovedListener listener) {
            this.movedListener = listener;
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // super draws the default drag movement before the listener gets its turn.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            if(movedListener != null) {
                movedListener.onItemDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        }

        /**
         * getMovementFlags allows no swipe directions, so this is not reached.
         */
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Drag only, in the directions from getDragFlagsForLayout, with swiping turned off.
            return makeMovementFlags(getDragFlagsForLayout(recyclerView), 0);

        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Returning false leaves the list unchanged and tells ItemTouchHelper the move did not
            // happen.
            return movedListener != null && movedListener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        }

        /**
         * 通过获取不同的LayoutMananger确定不同的移动方向
         *
         * @param recyclerView RecyclerView 容器
         * @return 支持移动的方向
         */
        public final int getDragFlagsForLayout(RecyclerView recyclerView) {
            int dragFlags;
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            // GridLayoutManager extends LinearLayoutManager, so the grid built in init takes this
            // branch and can drag in all four directions.
            if(manager instanceof LinearLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                        | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
            return dragFlags;
        }

        /**
         * OnItemMovedListener
         */
        public interface OnItemMovedListener {

            /**
             * Returns whether the move was applied to the data.
             */
            boolean onItemMove(int fromPosition, int toPosition);

            void onItemDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive);
        }
    }
}
