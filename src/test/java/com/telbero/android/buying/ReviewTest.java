/*
 * Walks a review through four steps: finding the order in the pending-review list, writing the
 * review, attaching a gallery photo and publishing it. It then finds the review in both comment
 * lists. start() logs in, writes a 64 by 48 PNG to a temp file, registers Gallery as the
 * MediaStore provider so the photo picker finds that file, and grants camera and storage
 * permissions. The main test drives each screen in turn, passing started intents and results
 * between them by hand through Robolectric's shadows. It ends by checking the backend's stored
 * comment and the time shown on the shop's comment page. A second test checks the pending list's
 * empty state.
 */
package com.telbero.android.buying;

import static com.telbero.android.buying.BuyingSupport.loggedInInShanghai;
import static com.telbero.android.buying.BuyingSupport.nextStartedForResult;
import static com.telbero.android.buying.BuyingSupport.pullDown;
import static com.telbero.android.buying.BuyingSupport.usedOrder;
import static com.telbero.android.buying.BuyingSupport.waitOn;
import static com.telbero.android.testing.AppTestSupport.shownTexts;
import static com.telbero.android.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telbero.android.R;
import com.telbero.android.common.JumpService;
import com.telbero.android.common.RouteMapped;
import com.telbero.android.testing.PhotoProvider;
import com.telbero.android.model.Order;
import com.telbero.android.testing.AppTestSupport;
import com.telbero.android.ui.activity.CommentListActivity;
import com.telbero.android.ui.activity.NewCommentActivity;
import com.telbero.android.ui.activity.PendingReviewActivity;
import com.telbero.android.ui.activity.PhotoPickerActivity;
import com.telbero.android.utils.FormatterUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;

import javax.imageio.ImageIO;

import backend.Backend;
import backend.BuyingApi;

/** Reviews: commenting on a used order with a photo from the gallery, and the comment in the shop's comment list. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {
    /**
     * Static because Gallery, a static nested class, reads the file path from it; each test's
     * start() replaces it with a new temp file.
     */
    private static File photo;
    private Backend backend;

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.backend();
    }

    @Before
    public void start() throws Exception {
        backend = AppTestSupport.backend();
        loggedInInShanghai();
        // A real image file is written because the gallery row's DATA column gives this path.
        photo = File.createTempFile("noodles", ".png");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
        // Registers Gallery under the MediaStore authority, so MediaStore queries made by the app
        // are answered by it.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void postAReviewWithAPhotoAndReadItInTheCommentList() {
        // Creates a used order for item 1001, which the pending-review list must then show.
        Order order = usedOrder(backend, 1001, "2468");
        PendingReviewActivity pending = Robolectric.buildActivity(PendingReviewActivity.class).setup().get();
        pullDown(pending.findViewById(R.id.pull_to_refresh_listview));
        waitOn(pending, "the order to review", () -> shownTexts(pending).contains("招牌牛肉面"));
        AppTestSupport.assertReachable(pending.getWindow().getDecorView(), R.id.item_name, R.id.outlet, R.id.total);
        // The write screen is opened directly with the order's id, title and type, not from a tap
        // in the pending list.
        Intent write = new Intent(RuntimeEnvironment.getApplication(), NewCommentActivity.class)
                .putExtra(NewCommentActivity.ORDER_ID, order.id).putExtra(NewCommentActivity.ORDER_TITLE, "招牌牛肉面")
                .putExtra(NewCommentActivity.ORDER_TYPE, "1");
        NewCommentActivity comment = Robolectric.buildActivity(NewCommentActivity.class, write).setup().get();
        // Five and four stars and a text are filled in before publishing; the same text is later
        // looked for in both comment lists.
        comment.itemRatingBar.setRating(5);
        comment.serviceRatingBar.setRating(4);
        comment.etComment.setText("面条很筋道，汤也好喝");
        AppTestSupport.assertReachable(comment.getWindow().getDecorView(), R.id.rb_pingfenxing, R.id.rb_fuwuxing,
                R.id.edittext1, R.id.layout_photo_upload, R.id.tv_finish);

        // Waits for the add-photo view, which may not be there right after setup.
        waitOn(comment, "the add-photo button", () -> comment.findViewById(R.id.iv_photo_bitmap) != null);
        comment.findViewById(R.id.iv_photo_bitmap).performClick();
        // Once the chooser is the latest dialog, its entry at position 1 (the second) is clicked;
        // that must start PhotoPickerActivity for a result.
        waitUntil("the photo source chooser", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Robolectric does not run a started activity, so the picker is built by hand from the
        // captured intent.
        ShadowActivity.IntentForResult pick = nextStartedForResult(comment, PhotoPickerActivity.class);
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick.intent).setup().get();
        RecyclerView grid = picker.rvPhotos;
        // Gallery always returns exactly one row, so one grid child means the gallery has loaded.
        waitOn(picker, "the gallery", () -> grid.getChildCount() == 1);
        AppTestSupport.assertReachable(grid, R.id.iv_photo);
        grid.getChildAt(0).findViewById(R.id.iv_photo).performClick();
        // Pressing done sets the picker's result. That result is handed back to the comment screen
        // against the original request intent, as the system would on return.
        shadowOf(picker).clickMenuItem(R.id.done);
        shadowOf(comment).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        comment.tvPublish.performClick();
        // Publishing is complete when the screen finishes; the success toast is checked only after
        // that.
        waitOn(comment, "the review published", comment::isFinishing);
        assertEquals(comment.getString(R.string.msg_publish_comment_success), ShadowToast.getTextOfLatestToast());

        Intent read = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class)
                .putExtra(CommentListActivity.BRANCH_ID, 101).putExtra(CommentListActivity.ITEM_ID, 1001);
        CommentListActivity list = Robolectric.buildActivity(CommentListActivity.class, read).setup().get();
        pullDown(list.findViewById(R.id.listview));
        waitOn(list, "the review in the list", () -> shownTexts(list).contains("面条很筋道，汤也好喝"));
        assertTrue("the tabs carry their captions", shownTexts(list).containsAll(java.util.Arrays.asList("商家评价", "商品评价")));
        AppTestSupport.assertReachable(list.getWindow().getDecorView(), R.id.strip, R.id.comment_check);
        // The comment just posted is taken as the last in the backend's list for item 1001. It
        // must hold one image whose URL lies under the backend's upload path.
        List<JsonObject> comments = BuyingApi.commentsOf(backend, 1001);
        JsonObject posted = comments.get(comments.size() - 1);
        assertEquals(1, posted.getAsJsonArray("image").size());
        assertTrue(posted.getAsJsonArray("image").get(0).getAsString().startsWith(backend.baseUrl() + "upload/"));

        // the shop page's link to all its comments: each time shown as the shop page formats the backend's seconds
        JumpService.openUrl(RuntimeEnvironment.getApplication(), RouteMapped.buildUrl("/comment-list?id=%s", 101));
        // openUrl only starts an activity, so the next started intent is taken from the
        // application shadow. The comment.view CommentListActivity, a different class from the one
        // used above, is built from it.
        Activity all = Robolectric.buildActivity(com.telbero.android.ui.comment.view.CommentListActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        waitOn(all, "the review in the shop's comments", () -> shownTexts(all).contains("面条很筋道，汤也好喝"));
        // The stored time is minute-precision text; read in that zone it becomes epoch seconds,
        // and formatDateTimeSlash turns those seconds into the text the page must show.
        long seconds = LocalDateTime.parse(posted.get("time").getAsString(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))
                .atZone(ZoneId.of("Asia/Shanghai")).toEpochSecond(); // the seed's time zone
        assertTrue(shownTexts(all).toString(), shownTexts(all).contains(FormatterUtils.formatDateTimeSlash(seconds)));
    }

    @Test
    public void aUserWithNothingToReviewSeesTheNoReviewView() {
        // This test creates no used order before opening the pending list.
        PendingReviewActivity pending = Robolectric.buildActivity(PendingReviewActivity.class).setup().get();
        pullDown(pending.findViewById(R.id.pull_to_refresh_listview));
        // Both checks are needed: the button can exist in the layout while hidden, and only a
        // shown button proves the empty state.
        waitOn(pending, "the no-review view", () -> pending.findViewById(R.id.no_review_button) != null
                && pending.findViewById(R.id.no_review_button).isShown());
        AppTestSupport.assertReachable(pending.getWindow().getDecorView(), R.id.no_review_button);
    }

    /** The device's picture gallery (MediaStore) holding one photo. */
    public static class Gallery extends PhotoProvider {

        /**
         * Answers every query the same way, whatever the uri, selection or sort: one row for the
         * temp photo, with a value for each requested column. The projection must not be null,
         * since its length sizes the row.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case MediaStore.Images.Media._ID:
                        // Id 1, bucket "1" and the name "Camera" put the single photo in a single
                        // album.
                        row[i] = 1;
                        break;
                    case MediaStore.Images.Media.DATA:
                        row[i] = photo.getPath();
                        break;
                    case MediaStore.Images.Media.BUCKET_ID:
                        row[i] = "1";
                        break;
                    case MediaStore.Images.Media.BUCKET_DISPLAY_NAME:
                        row[i] = "Camera";
                        break;
                    default:
                        // Any other requested column gets the file's modification time in seconds,
                        // milliseconds divided by 1000 (5,500 ms gives 5).
                        row[i] = photo.lastModified() / 1000;
                }
            }
            cursor.addRow(row);
            return cursor;
        }
    }
}
