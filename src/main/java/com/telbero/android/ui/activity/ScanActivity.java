/*
 * Hosts the camera barcode scanner: onCreate sets up the camera geometry, beep player and
 * inactivity timer, then either opens the camera at once or waits for surfaceCreated. hasSurface
 * and handler are the shared state. hasSurface says whether the preview surface exists, so
 * onResume can reopen the camera itself. onPause tears the handler and driver down, and initCamera
 * rebuilds the handler when it is null. A decoded result arrives through handleDecode, is re-read
 * as UTF-8 and routed either to JumpService or to ScanResultsActivity, and the activity then
 * finishes.
 */
package com.telbero.android.ui.activity;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.telbero.android.R;
import com.telbero.android.common.JumpService;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.PhoneUtils;
import com.telbero.android.utils.zxing.camera.CameraManager;
import com.telbero.android.utils.zxing.camera.view.ViewfinderView;
import com.telbero.android.utils.zxing.decoding.CaptureActivityHandler;
import com.telbero.android.utils.zxing.decoding.InactivityTimer;
import com.telbero.android.utils.zxing.tools.ScanHandler;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * Implements ScanHandler so the decoding code can reach the handler and the viewfinder and can
 * call handleDecode. Implements ISimpleDialogListener for the camera-failure dialog.
 */
public class ScanActivity extends BaseActivity implements SurfaceHolder.Callback, ISimpleDialogListener, ScanHandler {
    @BindView(R.id.surface_view)
    public SurfaceView surfaceView;
    @BindView(R.id.viewfinder_view)
    public ViewfinderView viewfinderView;
    @BindView(R.id.capture_tv_des)
    public TextView captureTvDes;
    /**
     * Null between onPause and the next successful initCamera; initCamera creates one only when
     * this is null.
     */
    public CaptureActivityHandler handler;
    /**
     * True between surfaceCreated and surfaceDestroyed, and gates whether onResume and
     * refreshCapture may open the camera directly.
     */
    public boolean hasSurface;
    /**
     * Left null and passed as is to CaptureActivityHandler.
     */
    public Vector<BarcodeFormat> decodeFormats;
    /**
     * Passed to the decoder; handleDecode relies on text arriving as ISO-8859-1 so it can re-read
     * the bytes as UTF-8.
     */
    public String characterSet;
    public InactivityTimer inactivityTimer;
    public MediaPlayer mediaPlayer;
    /**
     * Cleared in onCreate when the ringer is silent or vibrate, which keeps initBeepSound from
     * creating a player.
     */
    public boolean playBeep;
    public static final float BEEP_VOLUME = 0.10f;
    public static final String PARAM_ITEM_ID = "param_item_id";
    public static final String SCAN_RESULT = "result";
    public static final String DESCRIPTION_TAG = "description_tag";
    public static final String SCAN_TAG = "scan_tag";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        // Half of the quarter of screen width left over by a frame three quarters wide, e.g. width
        // 1080 gives 1080 - 810 = 270, halved to 135.
        int margin = (PhoneUtils.getPhoneWidth() - PhoneUtils.getPhoneWidth() * 3 / 4) / 2;
        CameraManager.init(getApplication(), margin);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        // The framing rect may be null before layout, so this listener keeps running on each
        // layout pass until it gets a rect.
        viewfinderView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect boundProvider = CameraManager.get().getFramingRect();
                if (boundProvider != null) {
                    int dpValue = getResources().getDimensionPixelSize(R.dimen.row_6);
                    // Places the description text row_6 pixels below the bottom edge of the scan
                    // frame.
                    captureTvDes.setPadding(captureTvDes.getPaddingLeft(), dpValue + boundProvider.bottom, captureTvDes
                            .getPaddingRight(), captureTvDes.getPaddingBottom());
                    // Removed only after a non-null rect, so the padding is applied once.
                    viewfinderView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
        decodeFormats = null;
        characterSet = "ISO-8859-1";
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Any ringer mode other than normal turns the beep off.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        refreshCapture();
    }

    /**
     * Opens the camera now if the surface already exists; otherwise registers this as the holder
     * callback so surfaceCreated opens it.
     */
    public void refreshCapture() {
        SurfaceView surfaceView1 = surfaceView;
        SurfaceHolder surfaceHolder = surfaceView1.getHolder();
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (handler != null) {
            // Stops decoding before the driver closes; clearing the field makes initCamera build a
            // fresh handler after resume.
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause closed the camera; a surface that was kept gets no new surfaceCreated.
        if (hasSurface) {
            initCamera(surfaceView.getHolder());
        }
    }

    @Override
    public void onDestroy() {
        // Stops the timer and frees the player's native resources; the field is nulled so
        // playBeepSoundAndVibrate skips it.
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home takes the same path as the back key, so the exit transition runs too.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true with no items, so the options menu is shown but holds nothing.
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag keeps a repeated callback from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            try {
                initCamera(holder);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so onResume will not open the camera on a surface that is gone; the next
        // surfaceCreated opens it instead.
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * On IOException or RuntimeException from openDriver it shows a one-button dialog and returns
     * without creating a handler. Pressing the button leaves the screen through
     * onPositiveButtonClicked.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException | RuntimeException e) {
            SimpleDialogFragment.SimpleDialogBuilder builder = SimpleDialogFragment.createBuilder(this,
                    getSupportFragmentManager());
            builder.setTitle(getResources().getString(R.string.nuble_title));
            builder.setMessage(getResources().getString(R.string.nuble_decription));
            builder.setPositiveButtonText(R.string.ok);
            builder.setSimpleListener(this).show();
            return;
        }
        // Keeps an existing handler, so repeated calls within one resume do not stack handlers.
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    @Override
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    @Override
    public CaptureActivityHandler getHandler() {
        return handler;
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    @Override
    public void handleDecode(Result obj, Bitmap barcode) {
        inactivityTimer.onActivity();
        viewfinderView.drawResultBitmap(barcode);
        playBeepSoundAndVibrate();
        String result = null;
        try {
            // Undoes the ISO-8859-1 decoding: bytes E4 BD A0 read as three Latin-1 chars are
            // turned back into those three bytes, then read as one UTF-8 char. On
            // UnsupportedEncodingException result stays null.
            result = new String(obj.getText().getBytes("ISO-8859-1"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        onReceiveResult(result);
    }

    private void onReceiveResult(String result) {
        // isEmpty guards contains against a null result. Links that match go to JumpService, and
        // all other text goes to the result screen.
        if (JumpService.isTelberoUrl(result) || (!TextUtils.isEmpty((result)) && result.contains("dealcorp.example"))) {
            JumpService.openUrl(this, result);
        } else {
            toScanResult(result);
        }
        // Finishes on both branches, so each scan ends this screen.
        finish();
        ActivityTransitions.enterTransition(this);
    }

    private void initBeepSound() {
        // Builds the player at most once and only when beeping is allowed. On IOException the
        // field is reset to null, and no beep plays from then on.
        if (playBeep && mediaPlayer == null) {
            // Volume keys on this screen then adjust the music stream that the beep plays on.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    private void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    /**
     * Initialised at construction, before onCreate, so it is non-null when initBeepSound attaches
     * it.
     */
    public final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Rewinds after each play so the next start() replays the beep from the beginning.
            mp.seekTo(0);
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityTransitions.enterTransition(this);
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        // The dialog's only button exits the scanner after a camera failure.
        onBackPressed();
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {
    }

    @Override
    public void onNeutralButtonClicked(int requestCode) {
    }

    private void toScanResult(String result) {
        Intent intent = new Intent(this, ScanResultsActivity.class);
        // The key matches ScanResultsActivity.SCAN_RESULT, which reads the text back.
        intent.putExtra(SCAN_RESULT, result);
        startActivity(intent);
    }
}
