/*
 * Shows an order's item for review and collects a text review, two star ratings and up to five
 * photos, then submits them. onViewCreated reads the Parcelable order that newInstance stored in
 * the arguments, fills the header views and wires the listeners. Photos come from the camera or
 * the gallery after a permission check, and onActivityResult decodes them into bitmapList.
 * bitmapList is shared state: PhotoPagerAdapter pages over it, addPoint draws one indicator dot
 * per entry, and updatePoint keeps the pager, the dots and the placeholder in step after each add,
 * delete or page change. submitComment sends the text, ratings and bitmaps, and onDestroy recycles
 * the bitmaps.
 */
package com.telbero.android.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welnelin.android.arch.platform.permission.PermissionManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.R;
import com.telbero.android.api.RequestManager;
import com.telbero.android.api.SubmitCommentRequest;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.Order;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.CommonUtils;
import com.telbero.android.utils.FormatterUtils;
import com.telbero.android.utils.VolleyErrorHandler;
import com.telbero.android.utils.bitmap.BitmapUtils;
import com.telbero.android.utils.image.ImageUtils;
import com.telbero.android.utils.view.OnClickListenerWithCheck;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 商品评论页面
 */
public class CommentFragment extends BaseFragment implements RatingBar.OnRatingBarChangeListener {
    /**
     * Argument key under which newInstance stores the order that onViewCreated reads back.
     */
    public static final String ORDER_TAG = "orderTag";
    /**
     * Result extra key that carries the reviewed order's id back to the host activity after a
     * successful submit.
     */
    public static final String ORDER_ID = "orderId";
    /**
     * The review text must reach this many characters before the submit button is enabled, and
     * updateSubmitButtonState counts down to it.
     */
    public static final int MIN_REVIEW_LENGTH = 10;
    /**
     * isSelectedEnale also uses this as the photo limit, so once five bitmaps are held the capture
     * and pick buttons only show a toast.
     */
    public static final int MAX_RATING = 5;
    /**
     * Passed to startActivityForResult and matched in onActivityResult to tell a camera shot from
     * a gallery pick.
     */
    public static final int REQUESTCODE_CAPTURE = 11;
    public static final int REQUESTCODE_PICK = 12;
    @BindView(R.id.item_img)
    public ImageView mItemThumbnail;
    @BindView(R.id.item_title)
    public TextView mItemName;
    @BindView(R.id.outlet_title)
    public TextView mOutletName;
    @BindView(R.id.current_price)
    public TextView mCurrentPrice;
    @BindView(R.id.list_price)
    public TextView mListPrice;
    @BindView(R.id.item_ratingbar)
    public RatingBar mItemRatingBar;
    @BindView(R.id.service_ratingbar)
    public RatingBar mServiceRatingBar;
    @BindView(R.id.submit_btn)
    public Button mSubmitBtn;
    @BindView(R.id.review_edit)
    public EditText mReviewField;
    @BindView(R.id.view_pager)
    public ViewPager mViewPager;
    /**
     * Placeholder shown while no photos are attached. Its measured width drives the 4:3 sizing in
     * setUpSize, and it swaps visibility with mViewPager.
     */
    @BindView(R.id.frag_bound)
    public ImageView mImgBound;
    @BindView(R.id.lay_select)
    public LinearLayout mLayoutSelect;
    @BindView(R.id.lay_pics)
    public RelativeLayout mLayoutPictures;
    /**
     * Holds one dot per bitmap, rebuilt by addPoint; the selected dot marks the page currently
     * shown.
     */
    @BindView(R.id.lay_point)
    public LinearLayout mLayoutPoint;

    @BindView(R.id.tvThumnail)
    public TextView tvThumnal;

    /**
     * Target URI created before the camera is launched. onActivityResult reads it back when the
     * result intent carries no data, and deletes it if the shot is cancelled.
     */
    public Uri photoUri;

    /**
     * Decoded photos in the order they were added. The pager, the dots and the submit request all
     * read this list, and onDestroy recycles its entries.
     */
    public List<Bitmap> bitmapList;
    public PhotoPagerAdapter photoPagerAdapter;

    /**
     * Set from the arguments in onViewCreated, so setUpViews and submitComment can only run after
     * that.
     */
    public Order mOrder;
    public RequestManager requestManager;

    /**
     * 通过 newInstance() 初始化 fragment
     *
     * @param order 需要评论的order
     * @return 评论页面的fragment
     */
    public static Fragment newInstance(Order order) {
        // The order goes into the arguments bundle so it survives fragment re-creation;
        // onViewCreated reads it back with the same ORDER_TAG key.
        Fragment fragment = new CommentFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ORDER_TAG, order);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment, container, false);
        // Binding here fills the @BindView fields and click handlers before onViewCreated uses
        // them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments() is expected to be non-null, which holds when the fragment is created
        // through newInstance.
        mOrder = getArguments().getParcelable(ORDER_TAG);
        requestManager = RequestManager.getInstance();

        // 布局完成后才能拿到宽度，所以在onGlobalLayout回调中设置图片区域尺寸
        mImgBound.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first so setUpSize runs only once; otherwise the new
                // layout params set there would cause another layout pass and call it again.
                mImgBound.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                setUpSize();
            }
        });
        // The list and adapter must exist before setUpViews runs or any photo result arrives,
        // because onActivityResult and the pager both read them.
        bitmapList = new ArrayList<>();
        photoPagerAdapter = new PhotoPagerAdapter();
        mViewPager.setAdapter(photoPagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Rebuilds the dots and selects the one for the page now shown.
                updatePoint(i, UpdateType.NOTIFY);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        setUpViews();
    }

    @OnClick(R.id.btnCapture)
    public void toCaptrue() {
        // Checked before the permission request, so once the photo set is full the camera is never
        // opened.
        if (!isSelectedEnale()) {
            ToastUtils.showStringResToast(R.string.message_review_maxnum);
            return;
        }
        PermissionManager.Builder builder = PermissionManager.with(getActivity());
        builder.setListener(new PermissionManager.OnPermissionListener() {
            @Override
            public void onPermissionResult(boolean isAllGranted, String[] deniedPermissions, int[] grantResults, boolean[] shouldShowRequestPermissionRationales) {
                // The camera writes the full image to photoUri, which is created before launch, so
                // onActivityResult can load it even when the returned intent has no data.
                if (isAllGranted) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    photoUri = BitmapUtils.createImageUri(getActivity());
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    startActivityForResult(intent, REQUESTCODE_CAPTURE);
                } else {
                    // On any denial this dialog offers the app settings screen. It is not
                    // cancelable, so the user must choose one of its two buttons.
                    new AlertDialog.Builder(getActivity())
                            .setTitle("\u6743\u9650\u7533\u8bf7")
                            .setMessage("\u9700\u8981\u4f7f\u7528\u76f8\u673a\u548c\u76f8\u518c\u6743\u9650")
                            .setPositiveButton("\u53bb\u5f00\u542f", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    PermissionManager.openAppSettings(getActivity());
                                }
                            })
                            .setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            })
                            .setCancelable(false)
                            .show();
                }
            }
        });
        // All three permissions are requested together, and isAllGranted is true only if each one
        // is granted.
        builder.setPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        builder.start();
    }

    @OnClick(R.id.btnPick)
    public void toPickPicture() {
        if (!isSelectedEnale()) {
            ToastUtils.showStringResToast(R.string.message_review_maxnum);
            return;
        }
        PermissionManager.Builder builder = PermissionManager.with(getActivity());
        builder.setListener(new PermissionManager.OnPermissionListener() {
            @Override
            public void onPermissionResult(boolean isAllGranted, String[] deniedPermissions, int[] grantResults, boolean[] shouldShowRequestPermissionRationales) {
                if (isAllGranted) {
                    // Opens the gallery on external images; the chosen image's URI comes back as
                    // the result intent's data.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, REQUESTCODE_PICK);
                } else {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("\u6743\u9650\u7533\u8bf7")
                            .setMessage("\u9700\u8981\u4f7f\u7528\u76f8\u673a\u548c\u76f8\u518c\u6743\u9650")
                            .setPositiveButton("\u53bb\u5f00\u542f", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    PermissionManager.openAppSettings(getActivity());
                                }
                            })
                            .setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            })
                            .setCancelable(false)
                            .show();
                }
            }
        });
        builder.setPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        builder.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs before the RESULT_OK check so that a cancelled shot still removes the entry
        // createImageUri made for photoUri.
        if (resultCode == Activity.RESULT_CANCELED && requestCode == REQUESTCODE_CAPTURE) { // 拍照取消
            BitmapUtils.deleteImageUri(getActivity(), photoUri);
        }

        if (resultCode != Activity.RESULT_OK) { // 未成功
            return;
        }

        // A camera app may return the image URI in data or return nothing at all; both cases fall
        // back to photoUri.
        if (requestCode == REQUESTCODE_CAPTURE) {
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    processWithUri(uri);
                } else {
                    processWithUri(photoUri);
                }
            } else {
                processWithUri(photoUri);
            }
        } else if (requestCode == REQUESTCODE_PICK) {
            //从相册获取图片
            Uri uri = data.getData();
            processWithUri(uri);
        }
    }

    /**
     * Ignores a null URI. Otherwise it decodes the bitmap with rotation applied, appends it to
     * bitmapList, and refreshes the pager and dots with ADD, which jumps to the new last page. A
     * failed decode adds nothing.
     */
    private void processWithUri(Uri uri) {
        if (uri == null) {
            return;
        }
        Bitmap bitmap = BitmapUtils.loadRotatedBitmap(getActivity(), uri);
        if (bitmap != null) {
            bitmapList.add(bitmap);
            photoPagerAdapter.notifyDataSetChanged();
            // ADD ignores the 0 and selects the last position itself.
            updatePoint(0, UpdateType.ADD);
        }
    }

    /**
     * 按 4:3 设置图片区域尺寸，宽度取 mImgBound 的测量宽度，
     * mLayoutPictures 的高度再加上两倍的点(mLayoutPoint)高度。
     */
    private void setUpSize() {
        // For example, a measured width of 800 px gives a height of 800 * 3 / 4 = 600 px; integer
        // division drops any remainder.
        int width = mImgBound.getMeasuredWidth();
        int height = width * 3 / 4;
        mImgBound.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        mViewPager.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        ViewGroup.LayoutParams lp = mLayoutPictures.getLayoutParams();
        // Leaves room for the dot row. For example, with 20 px dots the height is 600 + 2 * 20 =
        // 640 px.
        lp.height = height + (mLayoutPoint.getHeight() * 2);
        mLayoutPictures.setLayoutParams(lp);
        mLayoutPictures.postInvalidate();
    }

    private void setUpViews() {
        // load image
        // 只加载第一张图
        if (mOrder.images != null && mOrder.images.length > 0) {
            ImageUtils.getInstance().displayImageWithCallback(mItemThumbnail, mOrder.images[0], ImageUtils.DisplayType.RECT, new ImageUtils.CallBack() {
                @Override
                public void onSuccess() {
                    tvThumnal.setVisibility(View.GONE);
                }

                @Override
                public void onFailure() {
                }
            });
        }
        mItemName.setText(mOrder.itemName);
        mOutletName.setText(mOrder.outlets[0].name);
        mCurrentPrice.setText(FormatterUtils.formatMoney(mOrder.checkoutTotal));
        // ORs in the strike-through flag so the list price shows crossed out and the paint keeps
        // its other flags.
        mListPrice.getPaint().setFlags(mListPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mListPrice.setText(FormatterUtils.formatMoney(mOrder.listPrice));
        mReviewField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so the button state and the remaining-count text follow
                // the field.
                updateSubmitButtonState();
            }
        });
        // set rating change listener
        mItemRatingBar.setOnRatingBarChangeListener(this);
        mServiceRatingBar.setOnRatingBarChangeListener(this);
        mSubmitBtn.setOnClickListener(new OnClickListenerWithCheck() {
            @Override
            public void onCheckedClick(View v) {
                submitComment();
            }
        });
        // Called once at the start so the button begins disabled and shows the countdown for an
        // empty field.
        updateSubmitButtonState();
    }

    /**
     * 检测已选图片是否少于5张
     *
     * @return 小于5 return true, else return false
     */
    private boolean isSelectedEnale() {
        // True while fewer than 5 bitmaps are held. For example, 4 allows one more photo and 5
        // blocks any more.
        return bitmapList.size() < MAX_RATING;
    }

    /**
     * Every case rebuilds the dots with addPoint, which clears the old selection, and then selects
     * a dot. NOTIFY selects pos. DELETE removes the bitmap at pos, refreshes the adapter, and
     * selects the previous dot, or the first one when pos is 0, or shows the placeholder again
     * when no bitmaps are left. ADD moves to the last page.
     */
    private void updatePoint(int pos, UpdateType updateType) {
        switch (updateType) {
            case NOTIFY:
                addPoint();
                mLayoutPoint.getChildAt(pos).setSelected(true);
                break;
            case DELETE:
                bitmapList.remove(pos);
                System.gc();
                // Refreshing the adapter sets pendingRefreshCount, so every page is rebuilt and
                // the remaining delete buttons get their new positions.
                photoPagerAdapter.notifyDataSetChanged();
                addPoint();
                if (bitmapList.size() > 0) {
                    // For example, deleting pos 2 of three photos leaves two and selects dot 1,
                    // while deleting pos 0 selects the new dot 0.
                    if (pos - 1 >= 0) {
                        mLayoutPoint.getChildAt(pos - 1).setSelected(true);
                    } else {
                        mLayoutPoint.getChildAt(0).setSelected(true);
                    }
                } else {
                    // With no photos left, the pager is hidden and the placeholder returns with
                    // its empty-state drawable.
                    mImgBound.setVisibility(View.VISIBLE);
                    mViewPager.setVisibility(View.INVISIBLE);
                    mImgBound.setBackgroundResource(R.drawable.no_show_image);
                }
                break;
            case ADD:
                addPoint();
                mViewPager.setCurrentItem(bitmapList.size() - 1);
                mLayoutPoint.getChildAt(bitmapList.size() - 1).setSelected(true);
                mImgBound.setVisibility(View.INVISIBLE);
                mViewPager.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Clears and recreates one dot per bitmap, all unselected; the callers pick the selected dot
     * afterwards.
     */
    private void addPoint() {
        mLayoutPoint.removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < bitmapList.size(); i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setImageResource(R.drawable.add_photo_point_bg);
            // The 10 px left padding spaces the dots apart.
            imageView.setPadding(10, 0, 0, 0);
            mLayoutPoint.addView(imageView);
        }
    }

    private void updateSubmitButtonState() {
        // Counts the untrimmed text, so leading and trailing spaces count toward the minimum.
        int count = mReviewField.getText().toString().length();
        if (count >= MIN_REVIEW_LENGTH) {
            mSubmitBtn.setEnabled(true);
            mSubmitBtn.setBackgroundResource(R.drawable.comment_submit_btn_bg_enable);
            mSubmitBtn.setTextColor(getResources().getColorStateList(R.color.white));
            mSubmitBtn.setText(R.string.button_release_the_review);
        } else {
            mSubmitBtn.setEnabled(false);
            mSubmitBtn.setBackgroundResource(R.drawable.comment_submit_btn_bg_disable);
            mSubmitBtn.setTextColor(getResources().getColorStateList(R.color.comment_submit_btn_text_color_disable));
            // For example, with 7 characters typed the format argument is 10 - 7 = 3.
            mSubmitBtn.setText(getString(R.string.message_review_at_last, (MIN_REVIEW_LENGTH - count)));
        }
    }

    /**
     * 提交评论
     */
    public void submitComment() {
        // Hides the keyboard and shows a progress dialog, then sends the review. A successful
        // Volley response is parsed into an Envelope by a background task. Both outcomes hand
        // their UI work to delayedDismissAndPost as a Runnable.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mReviewField.getWindowToken(), 0);
        showProgressDialog(getString(R.string.comment_fragment_loading_dialog_message));
        SubmitCommentRequest request = new SubmitCommentRequest(new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope>() {
                    @Override
                    protected Envelope doInBackground(Object... params) {
                        // The parse runs in doInBackground, off the main thread, and onPostExecute
                        // receives the resulting Envelope.
                        return new Gson().fromJson(response, new TypeToken<Envelope<Object>>() {}.getType());
                    }

                    @Override
                    protected void onPostExecute(final Envelope envelope) {
                        delayedDismissAndPost(new Runnable() {
                            @Override
                            public void run() {
                                // On success, the order id goes back to the host activity with
                                // RESULT_OK and the screen closes through a back press. Otherwise
                                // the server's status message is shown and the user stays on the
                                // form.
                                if (envelope.isSuccess()) {
                                    Intent intent = new Intent();
                                    intent.putExtra(ORDER_ID, mOrder.id);
                                    getActivity().setResult(Activity.RESULT_OK, intent);
                                    ToastUtils.showStringResToast(R.string.comment_fragment_toast_submit_success);
                                    getActivity().onBackPressed();
                                } else {
                                    ToastUtils.showMessageToast(envelope.status.message);
                                }
                            }
                        });
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                delayedDismissAndPost(new Runnable() {
                    @Override
                    public void run() {
                        // Network and HTTP failures go to VolleyErrorHandler, with the activity as
                        // context.
                        VolleyErrorHandler.handleError(getActivity(), error);
                    }
                });
            }
        });
        // The content is trimmed here, but the button check counts the untrimmed length.
        request.setContent(mReviewField.getText().toString().trim());
        request.setOrderId(String.valueOf(mOrder.id));
        // Ratings are floats cast to int, so 3.5 becomes 3.
        request.setScore((int) mItemRatingBar.getRating());
        request.setItemId((int) mServiceRatingBar.getRating());
        // Passes bitmapList, the same list the pager shows.
        request.setImages(bitmapList);
        requestManager.execute(request);
    }

    @Override
    public void onDestroy() {
        // Recycling frees each bitmap's pixel memory. After this, the isRecycled check in
        // instantiateItem skips any recycled bitmap.
        if (bitmapList != null && bitmapList.size() > 0) {
            for (int i = 0; i < bitmapList.size(); i++) {
                bitmapList.get(i).recycle();
            }
            bitmapList.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Any value below one star, set by touch or by code, is pushed back to 1. The callback
        // that follows with rating 1 does nothing, so there is no loop. For example, sliding to 0
        // snaps back to 1.
        if (rating < 1) {
            ratingBar.setRating(1);
        }
    }

    /**
     * Shows one page per bitmap in bitmapList. Each page is an inflated item_photo view with the
     * image and a delete button, and that view is also the key object that isViewFromObject
     * matches.
     */
    public class PhotoPagerAdapter extends PagerAdapter {
        /**
         * Number of upcoming getItemPosition calls that should answer POSITION_NONE; every
         * notifyDataSetChanged sets it to the current count.
         */
        public int pendingRefreshCount = 0;

        private PhotoPagerAdapter() {
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            (((ViewPager) container)).removeView((View) object);
        }

        @Override
        public int getCount() {
            return bitmapList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // After a refresh, ViewPager asks for the position of each existing page. Answering
            // POSITION_NONE makes it destroy and re-create them, so pages show the current bitmaps
            // and the delete buttons get current positions.
            if (pendingRefreshCount > 0) {
                --pendingRefreshCount;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(View view, final int position) {
            View root = getActivity().getLayoutInflater().inflate(R.layout.item_photo, null);
            ImageView imageView = (ImageView) root.findViewById(R.id.item_photo);
            // A recycled bitmap, for example after onDestroy, is not drawn, and the page keeps its
            // layout without an image.
            if (!bitmapList.get(position).isRecycled())
                imageView.setImageBitmap(bitmapList.get(position));
            ImageButton deleteButton = (ImageButton) root.findViewById(R.id.item_delete);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is fixed when the page is created, which is why a delete rebuilds
                    // all pages.
                    updatePoint(position, UpdateType.DELETE);
                }
            });
            ((ViewPager) view).addView(root);
            return root;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Overridden so each change forces a full rebuild of the pages through getItemPosition.
         */
        @Override
        public void notifyDataSetChanged() {
            pendingRefreshCount = getCount();
            super.notifyDataSetChanged();
        }
    }

    public enum UpdateType {
        NOTIFY, DELETE, ADD
    }
}
