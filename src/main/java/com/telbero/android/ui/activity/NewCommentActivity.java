/*
 * Screen where a user rates an order's item and service, writes a text review and attaches photos,
 * then submits it. Callers start it through show, which packs the order id, image, title and type
 * into intent extras. onCreate reads those extras back, and setUpViews wires the ratings, the live
 * character counter, the publish button and the photo upload listener. Publishing first asks the
 * upload layout to upload files, and only its onAllUploaded callback calls submitComment, which
 * validates ratings and text and posts a form to one of two endpoints chosen by order type.
 * Success returns RESULT_OK with the order id, and back navigation asks for confirmation whenever
 * ratings, text or photos have been entered.
 */
package com.telbero.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnelin.android.common.utils.KeyboardUtil;
import com.google.gson.Gson;
import com.telbero.android.R;
import com.telbero.android.common.ApiManager;
import com.telbero.android.common.ApiResultListener;
import com.telbero.android.model.Envelope;
import com.telbero.android.topic.widget.SimpleImageView;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.FastClickUtils;
import com.telbero.android.utils.NumberUtils;
import com.telbero.android.widget.PhotoUploadLayout;
import com.telbero.android.widget.SimpleToolbar;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;

import timber.log.Timber;

public class NewCommentActivity extends BaseActivity implements RatingBar.OnRatingBarChangeListener, ISimpleDialogListener {

    /**
     * Extra key for the order id. onCreate reads it as an int first and then as a string, and the
     * success result intent also uses it.
     */
    public static final String ORDER_ID = "orderId";

    public static final String ORDER_IMAGE = "image";

    public static final String ORDER_TITLE = "order_title";

    public static final String ORDER_TYPE = "order_type";

    /**
     * Shown as the typed count before any input; it is a string because it goes straight into the
     * counter format.
     */
    public static final String INIT_COMMENT_COUNT = "0";

    /**
     * Upper figure in the character counter; this class uses it only as display text.
     */
    public static final String MAX_COMMENT_COUNT = "1000";

    public static final int REQUEST_CODE = 100;

    /**
     * ButterKnife.bind in onCreate fills these fields through the generated binding class, which
     * throws if an id is missing from the layout; unbinding sets them back to null.
     */
    @BindView(R.id.image_toolbar) public SimpleToolbar mToolbar;

    @BindView(R.id.image_product) public SimpleImageView ivItemPicture;

    @BindView(R.id.relative_product) public RelativeLayout rlItemPicture;

    /**
     * Item rating, sent as item_level after truncation to an int.
     */
    @BindView(R.id.rb_pingfenxing) public RatingBar itemRatingBar;

    /**
     * Service rating, sent as service_level after truncation to an int.
     */
    @BindView(R.id.rb_fuwuxing) public RatingBar serviceRatingBar;

    @BindView(R.id.edittext1) public EditText etComment;

    @BindView(R.id.tv_count) public TextView tvCount;

    @BindView(R.id.tv_input_product) public TextView tvProductTitle;

    @BindView(R.id.tv_finish) public TextView tvPublish;

    @BindView(R.id.layout_photo_upload) public PhotoUploadLayout mUploadLayout;

    /**
     * Starts with the add-picture placeholder URI that setUpViews appends.
     */
    public ArrayList<Uri> smallPhotos = new ArrayList<Uri>();

    public ArrayList<String> bigPhotos;

    public Uri addUri;

    /**
     * Zero when no usable id arrived in the intent; it is sent as order_id and returned in the
     * result intent.
     */
    public int orderid;

    public String orderimg;

    public String orderTitle;

    /**
     * The value "2" selects the union comment endpoint in submitComment; any other value, null
     * included, uses api/comment.
     */
    public String orderType;

    public ArrayList<String> photos = new ArrayList<String>();

    /**
     * Latest list reported by the upload layout; it stays null until the first change callback,
     * and onBackPressed uses it to detect attached photos.
     */
    public ArrayList<PhotoUploadLayout.PhotoItem> mPhotoList;

    /**
     * Convenience form for callers that do not need the result intent.
     */
    public static void show(Activity context, String orderId, String image, String orderTitle, String orderType) {
        show(context, orderId, image, orderTitle, orderType, -911);
    }

    // A request code of -911 starts the activity without waiting for a result
    public static void show(Activity context, String orderId, String image, String orderTitle, String orderType, int requestCode) {
        Intent intent = new Intent(context, NewCommentActivity.class);
        // If parseIntOrNull yields null, getIntExtra in onCreate reads the id as 0 and falls back
        // to the string extra.
        intent.putExtra(ORDER_ID, NumberUtils.parseIntOrNull(orderId));
        intent.putExtra(ORDER_IMAGE, image);
        intent.putExtra(ORDER_TITLE, orderTitle);
        intent.putExtra(ORDER_TYPE, orderType);
        if (requestCode != -911) {
            context.startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newcomment);
        ButterKnife.bind(this);

        mToolbar.setInnerText(R.string.toolbar_title_publish_comment);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Non-positive ids, including the 0 default for a missing extra, trigger a second attempt
        // that reads the same key as a string, covering intents that carry the id as text.
        orderid = getIntent().getIntExtra(ORDER_ID, 0);
        if (orderid <= 0) {
            try {
                String orderStr = getIntent().getStringExtra(ORDER_ID);
                if (!TextUtils.isEmpty(orderStr)) {
                    // A non-numeric string such as "12a" throws here; the catch shows a toast and
                    // returns before setUpViews, so the listeners and counter are not set up for
                    // that launch. An empty string leaves orderid unchanged.
                    orderid = Integer.parseInt(orderStr);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                ToastUtils.showDefaultToast("无效数据");
                return;
            }
        }

        orderimg = getIntent().getStringExtra(ORDER_IMAGE);
        orderTitle = getIntent().getStringExtra(ORDER_TITLE);
        orderType = getIntent().getStringExtra(ORDER_TYPE);

        setUpViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setUpViews() {

        // Builds a placeholder URI from the add-picture drawable id and puts it at the front of
        // smallPhotos.
        addUri = Uri.parse("drawable://" + R.drawable.selector_add_picture);
        smallPhotos.add(addUri);

        if (orderimg != null && orderimg.length() > 0) {
            ivItemPicture.setAnimImageURI(orderimg);
        }

        if (!TextUtils.isEmpty(orderTitle)) {
            tvProductTitle.setText(orderTitle);
        }

        // The counter starts at 0 of 1000 through the format string, before any text change fires.
        tvCount.setText(getString(R.string.tv_input_count_limit, INIT_COMMENT_COUNT, MAX_COMMENT_COUNT));

        // Both bars share onRatingChanged, which keeps a touched bar at 1 or above.
        itemRatingBar.setOnRatingBarChangeListener(this);
        serviceRatingBar.setOnRatingBarChangeListener(this);

        // Size both rating bars to the height of the star drawable
        int height = getResources().getDrawable(R.drawable.ratingbar_drawable_selector).getMinimumHeight();
        itemRatingBar.getLayoutParams().height = height;
        serviceRatingBar.getLayoutParams().height = height;

        // The click only starts the upload; the comment is posted later from onAllUploaded.
        // FastClickUtils drops taps it judges too close together, so a double tap does not start
        // the sequence twice.
        tvPublish.setOnClickListener(v -> {
            if (FastClickUtils.isFastClick()) return;
            mUploadLayout.uploadFile();
        });

        etComment.addTextChangedListener(new TextWatcher() {

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the raw length with spaces included, so "abc " shows 4 even though
                // submitComment checks and sends the trimmed text.
                tvCount.setText(getString(R.string.tv_input_count_limit, String.valueOf(s.toString().length()), MAX_COMMENT_COUNT));
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        mUploadLayout.setOnFileUploadListener(new PhotoUploadLayout.OnFileUploadListener() {
            @Override
            public void onUploadStart(int count) {
                Timber.i("file upload start: %s", count);
            }

            @Override
            public void onItemAdded(PhotoUploadLayout.PhotoItem photo) {

            }

            @Override
            public void onPhotoListChanged(ArrayList<PhotoUploadLayout.PhotoItem> list) {
                // Stored so onBackPressed can tell whether photos were added.
                mPhotoList = list;
            }

            @Override
            public void onItemFailed(PhotoUploadLayout.PhotoItem photo) {
                Timber.i("file upload failed: %s", photo);
            }

            @Override
            public void onAllUploaded(ArrayList<PhotoUploadLayout.PhotoItem> files) {
                Timber.i("file upload completed");
                // Items without a URL are skipped. If every item lacks one, the list passed on is
                // empty and submitComment leaves out the image parameter.
                if (files != null && !files.isEmpty()) {
                    ArrayList<String> fileUrls = new ArrayList<>();
                    for (PhotoUploadLayout.PhotoItem file : files) {
                        if (TextUtils.isEmpty(file.getUrl())) {
                            Timber.i("file url is empty");
                            continue;
                        }
                        fileUrls.add(file.getUrl());
                    }
                    submitComment(fileUrls);
                } else {
                    Timber.d("files is empty");
                    // A null list still submits; the comment simply has no images.
                    submitComment(null);
                }
            }
        });
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Any rating under 1, whether set by the user or by code, is raised to 1, so sliding a bar
        // to 0 gives 1. The setRating call fires this listener again, which then finds 1 and does
        // nothing.
        if (ratingBar.getRating() < 1) {
            ratingBar.setRating(1);
        }
    }

    private void submitComment(ArrayList<String> fileUrls) {

        // The keyboard is hidden first, so it closes even when the checks below reject the input.
        KeyboardUtil.hideKeyboard(etComment);
        // This branch runs only when neither bar has been touched, because onRatingChanged keeps a
        // touched bar at 1 or more.
        if (itemRatingBar.getRating() <= 0 && serviceRatingBar.getRating() <= 0) {
            ToastUtils.showMessageToast("给评个分吧～");
            return;
        }
        // Low-score rule: when both ratings are below 2, at least 10 characters are required.
        // Ratings 1 and 1 with 9 characters are rejected. Ratings 1 and 3 pass with no text. The
        // length checked here is trimmed, matching the content that is sent.
        if (itemRatingBar.getRating() < 2 && serviceRatingBar.getRating() < 2
            && etComment.getText().toString().trim().length() < 10) {
            ToastUtils.showMessageToast("请填写至少十个字的差评原因哦～");
            return;
        }

        // Shown only after validation passes, so rejected input never opens it.
        showProgressDialog(getString(R.string.msg_submitting));

        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", String.valueOf(orderid));
        params.put("content", etComment.getText().toString().trim());
        // The casts truncate: a rating of 3.5 is sent as "3".
        params.put("item_level", String.valueOf((int) itemRatingBar.getRating()));
        params.put("service_level", String.valueOf((int) serviceRatingBar.getRating()));
        params.put("uploadedCdn", "1");

        if (fileUrls != null && !fileUrls.isEmpty()) {
            // URLs go as one JSON array string, e.g. ["u1","u2"]; with no URLs the key is absent.
            params.put("image", new Gson().toJson(fileUrls));
        }

        // Only type "2" adds order_type and posts to the union endpoint; both branches handle the
        // response in the same way.
        if ("2".equals(orderType)) {
            params.put("order_type", orderType);
            ApiManager.postForm("v4/open/comment/addcommentunion", params, new ApiResultListener<String>() {
                @Override
                public void onResult(Envelope<String> response) {
                    try {
                        if (!response.isSuccess()) {
                            ToastUtils.showMessageToast(response.message);
                            return;
                        }
                        // The result carries the order id as an int, for callers that started this
                        // screen with a request code.
                        Intent intent = new Intent();
                        intent.putExtra(ORDER_ID, orderid);
                        setResult(Activity.RESULT_OK, intent);
                        ToastUtils.showStringResToast(R.string.msg_publish_comment_success);
                        finish();
                    } finally {
                        // In finally, so it runs after the failure toast and early return as well
                        // as after finish.
                        delayedDismissAndPost(null);
                    }
                }
            }, String.class);
        } else {
            ApiManager.postForm("api/comment", params, new ApiResultListener<String>() {
                @Override
                public void onResult(Envelope<String> response) {
                    try {
                        if (!response.isSuccess()) {
                            ToastUtils.showMessageToast(response.message);
                            return;
                        }
                        Intent intent = new Intent();
                        intent.putExtra(ORDER_ID, orderid);
                        setResult(Activity.RESULT_OK, intent);
                        ToastUtils.showStringResToast(R.string.msg_publish_comment_success);
                        finish();
                    } finally {
                        delayedDismissAndPost(null);
                    }
                }
            }, String.class);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result, with its request code unchanged, to the upload layout.
        if (mUploadLayout != null) {
            mUploadLayout.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Any entered input opens the confirm dialog; a touched rating counts because it reads at
        // least 1. mPhotoList is null until the upload layout first reports a change. With nothing
        // entered the screen closes at once.
        if (itemRatingBar.getRating() > 0 || serviceRatingBar.getRating() > 0
                || !TextUtils.isEmpty(etComment.getText())
                || (mPhotoList != null && !mPhotoList.isEmpty())) {
            SimpleDialogFragment.SimpleDialogBuilder builder = SimpleDialogFragment.createBuilder(
                    this,
                    getSupportFragmentManager()
            );
            builder.setTitle(getString(R.string.dlg_give_up));
            builder.setMessage(this.getString(R.string.msg_after_you_finish));
            builder.setNegativeButtonText(R.string.btn_exit);
            builder.setPositiveButtonText(R.string.btn_stay);
            // This activity is the dialog listener, so the button callbacks below decide what each
            // click does.
            builder.setSimpleListener(this)
                .show();
        } else {
            finish();
            ActivityTransitions.enterTransition(this);
        }
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        // A positive click closes the screen without submitting and plays the same transition as
        // the direct back path.
        finish();
        ActivityTransitions.enterTransition(this);
    }

    /**
     * Negative and neutral clicks keep the activity open with its input intact.
     */
    @Override
    public void onNegativeButtonClicked(int requestCode) {

    }

    @Override
    public void onNeutralButtonClicked(int requestCode) {

    }
}
