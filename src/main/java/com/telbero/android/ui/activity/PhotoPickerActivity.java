/*
 * Lets the user pick photos from the device media store in a four-column grid and returns the
 * chosen paths to the caller. onCreate finds the RecyclerView, builds an adapter over the shared
 * photos list with the maximum count taken from the intent, and then loads photos asynchronously.
 * The adapter reports selection changes through OnItemCheck, which keeps the Done menu title at
 * count of maximum. Choosing Done puts the selected paths into the result intent under
 * KEY_SELECTED_PHOTOS and finishes.
 */
package com.telbero.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbero.android.R;
import com.telbero.android.model.PhotoDirectory;
import com.telbero.android.ui.adapter.PhotoPickerAdapter;
import com.telbero.android.utils.MediaStoreHelper;

import java.util.ArrayList;
import java.util.List;

public class PhotoPickerActivity extends BaseActivity implements PhotoPickerAdapter.OnItemCheckListener {
    /**
     * Used when the launching intent carries no EXTRA_MAX_COUNT.
     */
    public final static int DEFAULT_MAX_COUNT = 5;
    public final static String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    public final static String EXTRA_GRID_COLUMN = "column";
    public final static String EXTRA_MAX_COUNT = "MAX_COUNT";
    public final static String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    public final static String EXTRA_PREVIEW_ENABLED = "PREVIEW_ENABLED";
    public final static String EXTRA_SHOW_GIF = "SHOW_GIF";
    public final static String EXTRA_ORIGINAL_PHOTOS = "ORIGINAL_PHOTOS";
    public RecyclerView rvPhotos;
    public PhotoPickerAdapter adapter;
    public MenuItem menuDoneItem;
    /**
     * The adapter holds this same list, so getPhotos refills it in place rather than replacing the
     * reference.
     */
    public List<String> photos = new ArrayList<String>();

    /**
     * Ensures the menu is inflated once; later calls return false without inflating again.
     */
    public boolean menuIsInflated = false;

    public int maxCount;

    private void findViews() {
        rvPhotos = (RecyclerView) findViewById(R.id.rv_photos);
    }

    private void getPhotos() {
        // Paths are gathered locally first, so photos is only changed once the callback has the
        // full result.
        final List<String> paths = new ArrayList<>();
        MediaStoreHelper.loadPhotos(PhotoPickerActivity.this, new MediaStoreHelper.PhotosResultCallback() {
            @Override
            public void onResult(List<PhotoDirectory> directories) {
                for (int i = 0; i < directories.size(); i++) {
                    PhotoDirectory directory = directories.get(i);
                    // Only directories whose id is "ALL" contribute; null entries and other
                    // directories are skipped, and if several match, their paths are all appended.
                    if (directory != null && "ALL".equals(directory.getId())) {
                        for (int j = 0; j < directory.getPhotos().size(); j++) {
                            String path = directory.getPhotos().get(j).getPath();
                            paths.add(path);
                        }
                    }
                }
                // Clearing and refilling in place keeps the adapter's reference valid before it is
                // told to redraw.
                photos.clear();
                photos.addAll(paths);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void setupViews() {
        setTitle(R.string.ic__picker_picker_activity_title);
        //启用返回按钮
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //获取最大图片数量
        maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, DEFAULT_MAX_COUNT);

        // The activity serves both as context and as the check listener that receives selection
        // changes.
        adapter = new PhotoPickerAdapter(this, photos, maxCount, this);

        GridLayoutManager staggeredGridLayoutManager = new GridLayoutManager(this, 4);
        rvPhotos.setLayoutManager(staggeredGridLayoutManager);
        rvPhotos.setHasFixedSize(true);
        rvPhotos.setAdapter(adapter);
    }


    @Override
    public void OnItemCheck(List<String> selectedPhotos) {
        // Uses menuDoneItem, which is assigned in onCreateOptionsMenu; with 2 selected and a
        // maximum of 5, the title shows 2 and 5.
        menuDoneItem.setTitle(getString(R.string.ic__picker_done_with_count, selectedPhotos.size(), maxCount));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo_picker);

        // The order matters: setupViews needs rvPhotos, and the getPhotos callback needs the
        // adapter that setupViews creates.
        findViews();
        setupViews();
        getPhotos();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (menuIsInflated) {
            return false;
        }
        getMenuInflater().inflate(R.menu.menu_picker, menu);
        menuDoneItem = menu.findItem(R.id.done);
        menuDoneItem.setEnabled(true);
        // The initial title shows 0 selected against maxCount.
        menuDoneItem.setTitle(getString(R.string.ic__picker_done_with_count, 0, maxCount));
        menuIsInflated = true;

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // No result is set here, so the caller receives the default canceled result.
            super.onBackPressed();
            return true;
        }

        if (item.getItemId() == R.id.done) {
            Intent intent = new Intent();
            // The cast requires the adapter to return an ArrayList, because
            // putStringArrayListExtra accepts only that type.
            ArrayList<String> selectedPhotos = (ArrayList<String>) adapter.getSelectedPaths();
            intent.putStringArrayListExtra(KEY_SELECTED_PHOTOS, selectedPhotos);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
