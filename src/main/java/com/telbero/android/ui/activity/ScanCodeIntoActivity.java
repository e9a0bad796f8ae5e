/*
 * Shows join instructions, a QR code image and a two-column welfare list, all filled from a
 * ScanIntoGroupViewModel result. onCreate wires the views, observes the result and then starts the
 * request. A long press on the QR image writes its bitmap as a PNG into the public DCIM folder and
 * asks the media scanner to index it.
 */
package com.telbero.android.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnelin.android.arch.tracker.TrackerActivity;
import com.welnelin.android.common.utils.IOUtil;
import com.telbero.android.R;
import com.telbero.android.common.Resource;
import com.telbero.android.topic.widget.SimpleImageView;
import com.telbero.android.ui.adapter.IntoGroupWelfareAdapter;
import com.telbero.android.ui.model.ScanCodeIntoGroupResponse;
import com.telbero.android.ui.viewmodel.ScanIntoGroupViewModel;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.bitmap.BitmapUtils;
import com.telbero.android.widget.SimpleToolbar;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

public class ScanCodeIntoActivity extends TrackerActivity {
    /**
     * Holds the latest successful response; replaced on each SUCCESS that carries data.
     */
    public ScanCodeIntoGroupResponse response;
    public SimpleToolbar toolbar;
    public TextView titleFirst;
    public TextView titleSecond;
    public TextView stepFirst;
    public TextView stepSecond;
    public SimpleImageView qrCode;
    public RecyclerView welfareRecycler;
    public TextView tvNotGetCode;
    public ScanIntoGroupViewModel mViewModel;
    public IntoGroupWelfareAdapter adapter;

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        titleFirst = findViewById(R.id.title_first);
        titleSecond = findViewById(R.id.title_second);
        stepFirst = findViewById(R.id.step_first);
        stepSecond = findViewById(R.id.step_second);
        qrCode = findViewById(R.id.qr_code);
        welfareRecycler = findViewById(R.id.welfareRecycler);
        tvNotGetCode = findViewById(R.id.tv_not_get_code);

        toolbar.setInnerText("优选商城");
        toolbar.setNavigationOnClickListener(v -> finish());
        qrCode.setOnLongClickListener(v -> {
            Bitmap bmp = BitmapUtils.captureView(qrCode);
            // The format argument is empty, so each save uses the same file name and replaces the
            // earlier file.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                    String.format(Locale.CHINA, "dealapp_qr_code_%s.png", ""));
            FileOutputStream os = null;
            try {
                os = new FileOutputStream(file);
                // Quality 100 is ignored for PNG, which is lossless.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
                os.flush();
                // Lets the gallery list the new file without waiting for a rescan.
                MediaScannerConnection.scanFile(this, new String[]{file.getPath()}, new String[]{"*/*"}, null);
                ToastUtils.showDefaultToast("图片已保存至相册");
            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                if (os != null) {
                    IOUtil.closeQuietly(os);
                }
                // The captured bitmap is used once, so it is recycled after the write whether or
                // not it succeeded.
                if (bmp != null && !bmp.isRecycled()) {
                    try {
                        bmp.recycle();
                    } catch (Throwable ignored) {
                    }
                }
            }
            // Consumes the long press so no click follows.
            return true;
        });

        // Two columns, scrolling vertically, not reversed.
        GridLayoutManager mLayoutManger = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        welfareRecycler.setLayoutManager(mLayoutManger);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scancode_into_group);
        initView();
        mViewModel = ViewModelProviders.of(this).get(ScanIntoGroupViewModel.class);
        mViewModel.getScanResult().observe(this, (Resource<ScanCodeIntoGroupResponse> resource) -> {
            // Null resources are ignored. SUCCESS without data and any other status leave the
            // screen unchanged, and ERROR only shows the message.
            if (resource == null) return;
            switch (resource.status) {
                case SUCCESS:
                    if (resource.data != null) {
                        response = resource.data;
                        titleFirst.setText(response.getStep().getTitle());
                        // Wraps the welfare title between dot separators.
                        titleSecond.setText("· " + response.getWelfare().getTitle() + " ·");
                        stepFirst.setText(response.getStep().getStep1());
                        stepSecond.setText(response.getStep().getStep2());
                        tvNotGetCode.setText(response.getStep().getDesc());
                        Uri qrCodeUri = Uri.parse(response.getStep().getQrCode());
                        qrCode.setImageURI(qrCodeUri);
                        // A new adapter is built for each successful response rather than updating
                        // the old one.
                        adapter = new IntoGroupWelfareAdapter(response.getWelfare().getList());
                        welfareRecycler.setAdapter(adapter);
                    }
                    break;
                case ERROR:
                    ToastUtils.showDefaultToast(resource.getMessage());
                    break;
                default:
                    break;
            }
        });
        // Called after the observer is attached, so the result of this request reaches the handler
        // above.
        mViewModel.submitScan();
    }
}
