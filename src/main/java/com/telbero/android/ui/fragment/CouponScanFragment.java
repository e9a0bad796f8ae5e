/*
 * Scans a coupon code with the camera and redeems it on the server. onViewCreated sets up the
 * camera manager, the inactivity timer, the beep and the text padding, then initCamera opens the
 * camera at once or waits for surfaceCreated. A decoded barcode is turned back into UTF-8 text.
 * All-digit text is sent as a CouponAddRequest, and any other text shows a toast. On success the
 * activity finishes with RESULT_OK. On a rejected code, scanning restarts after 3000 ms by tearing
 * down and rebuilding the decode handler. onPause and onResume close and reopen the camera, and
 * hasSurface records whether a preview surface currently exists.
 */
package com.telbero.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.telbero.android.R;
import com.telbero.android.api.CouponAddRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.model.Envelope;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.CommonUtils;
import com.telbero.android.utils.PhoneUtils;
import com.telbero.android.utils.VolleyErrorHandler;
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
import java.util.regex.Pattern;

/**
 * 扫描优惠券
 */
public class CouponScanFragment extends BaseFragment implements
        SurfaceHolder.Callback, ISimpleDialogListener, ScanHandler {
    @BindView(R.id.preview_view)
    public SurfaceView surfaceView;
    @BindView(R.id.viewfinder_view)
    public ViewfinderView viewfinderView;
    @BindView(R.id.capture_tv_des)
    public TextView captureTvDes;
    /**
     * 请求
     */
    public RequestManager requestManager;
    public Handler uiHandler = new Handler();
    /**
     * Null whenever no decode loop is running: before the camera first opens, after onPause, and
     * during a scheduled restart.
     */
    public CaptureActivityHandler captureHandler;
    /**
     * 是否已有 surface
     */
    public boolean hasSurface;

    public Vector<BarcodeFormat> decodeFormats;
    public String characterSet;
    public InactivityTimer inactivityTimer;
    public MediaPlayer mediaPlayer;
    public boolean playBeep;
    /**
     * 是否暂停解码
     */
    public boolean decodePaused;

    public static CouponScanFragment newInstance() {
        CouponScanFragment f = new CouponScanFragment();
        return f;
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    public final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinding after each completion lets playBeepSound call start again for the next
            // decode.
            mediaPlayer.seekTo(0);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.frag_coupon_scan, null);
        ButterKnife.bind(this, v);
        return v;

    }

    public void onDestroy() {
        // Also drops any pending restart posted to uiHandler, so it cannot run against a destroyed
        // fragment.
        inactivityTimer.shutdown();
        uiHandler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();

    }

    public void onDestroyView() {
        super.onDestroyView();

    }

    public void onPause() {
        super.onPause();
        // quitSynchronously is called and the field nulled so that the next openCamera builds a
        // new handler.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        // Removes a pending 3000 ms restart, which would otherwise call initCamera while the
        // fragment is paused.
        uiHandler.removeCallbacksAndMessages(null);
        CameraManager.get().closeDriver();
    }

    public void onResume() {
        super.onResume();
        // If the surface was lost while paused, nothing is opened here, and surfaceCreated opens
        // the camera when it returns.
        if (hasSurface) {
            initCamera();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 初始化请求
        requestManager = RequestManager.getInstance();
        // Passes half of the width left over after three quarters, e.g. a width of 1080 gives
        // (1080 - 810) / 2 = 135.
        CameraManager.init(getActivity().getApplication(), (PhoneUtils.getPhoneWidth() - 3 * PhoneUtils.getPhoneWidth() / 4) / 2);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        this.viewfinderView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect rect = CameraManager.get().getFramingRect();
                // With no framing rect yet, the listener stays registered and tries again on the
                // next layout pass.
                if (rect == null) {
                    return;
                }
                int space_default = getResources().getDimensionPixelSize(R.dimen.default_space);
                // Puts the description text below the scan frame, e.g. a rect bottom of 900 px and
                // a default space of 16 px give a top padding of 916 px.
                captureTvDes.setPadding(captureTvDes.getPaddingLeft(), rect.bottom
                        + space_default, captureTvDes.getPaddingRight(), captureTvDes.getPaddingBottom());

                // Removed after the first pass that found a rect, so the padding is set only once.
                viewfinderView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        // 声明变量
        decodeFormats = null;
        characterSet = "ISO-8859-1";
        playBeep = true;
        AudioManager audioService = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // Silent or vibrate mode turns the beep off, and then initBeepSound creates no player.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();

        // On the first call hasSurface is false, so this only registers the surface callback, and
        // the camera opens in surfaceCreated.
        initCamera();
    }

    public void initCamera() {
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // Opening is deferred until a surface exists, because openDriver is given this holder.
            openCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    /**
     * A valid barcode has been found, so give an indication of success and show
     * the results.
     *
     * @param rawResult The contents of the barcode.
     * @param barcode   The bitmap of the decoded barcode
     */
    @Override
    public void handleDecode(Result rawResult, Bitmap barcode) {
        if (decodePaused) {
            return;
        }
        inactivityTimer.onActivity();
        viewfinderView.drawResultBitmap(barcode);
        playBeepSound();
        String resultString = null;
        try {
            // Re-encoding with ISO-8859-1 recovers the original bytes one char per byte, which are
            // then read as UTF-8, so a UTF-8 payload decoded as Latin-1 gets its real characters
            // back.
            resultString = new String(rawResult.getText().getBytes("ISO-8859-1"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        handleResultText(resultString);

    }

    public final void handleResultText(String resultString) {
        // Only text made wholly of digits is sent to the server, e.g. "12345" starts a request
        // while "AB12" shows the invalid-code toast.
        if (Pattern.compile("[0-9]*").matcher(resultString).matches()) {
            showProgressDialog(getActivity().getResources().getString(R.string.coupon_add_loading));
            CouponAddRequest addRequest = this.createAddRequest(resultString);
            requestManager.execute(addRequest);
        } else {
            ToastUtils.showMessageToast(getActivity().getResources().getString(R.string.coupon_no_right));
            // After 3000 ms scanning resumes: the old handler is quit and nulled so that
            // openCamera, reached through initCamera, creates a new one.
            uiHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // 可以继续请求数据
                    decodePaused = false;
                    if (captureHandler != null) {
                        captureHandler.quitSynchronously();
                        captureHandler = null;
                    }
                    initCamera();

                }
            }, 3000);

        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard makes a repeated surfaceCreated for the same surface open the camera only
        // once. Exceptions escaping openCamera are swallowed here.
        if (!hasSurface) {
            hasSurface = true;

            try {
                openCamera(holder);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that onResume and initCamera wait for a new surfaceCreated instead of opening
        // on a dead surface.
        hasSurface = false;
    }

    /**
     * 初始化提示音
     */
    public final void initBeepSound() {
        // Runs only once per player; if any IOException occurs while loading the raw beep,
        // mediaPlayer is left null and playBeepSound does nothing.
        if (playBeep && mediaPlayer == null) {
            // Lets the hardware volume keys adjust the music stream that the beep plays on.
            getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepCompletionListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);

            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                // Plays at a tenth of full volume on both channels.
                mediaPlayer.setVolume(0.10f, 0.10f);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    /**
     * Plays beep sound when a barcode is decoded.
     */
    public final void playBeepSound() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
    }


    /**
     * Returns null whenever no decode loop is running.
     */
    public CaptureActivityHandler getHandler() {
        return captureHandler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    @Override
    public void finish() {

    }

    @Override
    public void setResult(int resultCode, Intent data) {

    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {

    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {

    }

    @Override
    public void onNeutralButtonClicked(int requestCode) {

    }

    /**
     * An IOException or a RuntimeException shows the camera error dialog. The decode handler is
     * created only after the driver opens, and only if none exists.
     */
    public final void openCamera(SurfaceHolder holder) {
        try {
            // The driver must be open before the CaptureActivityHandler is built below. On failure
            // the method returns early, and no handler is created.
            CameraManager.get().openDriver(holder);
        } catch (IOException | RuntimeException e) {
            // 相机打开失败，提示用户
            SimpleDialogFragment.SimpleDialogBuilder builder = SimpleDialogFragment.createBuilder(getActivity(), getActivity().getSupportFragmentManager());
            builder.setTitle(getResources().getString(R.string.am_error_camera));
            builder.setMessage(getResources().getString(R.string.am_error_camera_hint));
            builder.setPositiveButtonText(R.string.ok);
            // 回调接口
            builder.setSimpleListener(this).show();
            return;
        }
        // Keeps an existing decode loop rather than starting a second one; restarts null the field
        // first so that a new one is built.
        if (captureHandler == null) {
            captureHandler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    /**
     * 根据 result 获得请求对象
     */
    public final CouponAddRequest createAddRequest(String result) {
        CouponAddRequest request = new CouponAddRequest(
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(final String jsonString) {
                        CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope<Object>>() {
                            @Override
                            public Envelope<Object> doInBackground(Object... params) {
                                return new Gson().fromJson(jsonString, new TypeToken<Envelope<Object>>() {
                                }.getType());
                            }

                            @Override
                            public void onPostExecute(final Envelope<Object> envelope) {
                                // Every outcome runs through delayedDismissAndPost, after the
                                // progress dialog shown in handleResultText.
                                delayedDismissAndPost(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Skipped if the fragment has been detached by the time
                                        // the runnable runs.
                                        if (getActivity() == null) {
                                            return;
                                        }
                                        if (envelope.isSuccess()) {
                                            ToastUtils.showMessageToast(getActivity().getResources().getString(R.string.coupon_add_success));
                                            // RESULT_OK tells the calling activity that a coupon
                                            // was added, and the scanner then closes.
                                            getActivity().setResult(Activity.RESULT_OK);
                                            getActivity().finish();
                                        } else {
                                            ToastUtils.showMessageToast(envelope.status.message);

                                            // Same 3000 ms restart as for a non-numeric code, so
                                            // the user can scan another code after a rejection.
                                            uiHandler.postDelayed(new Runnable() {

                                                @Override
                                                public void run() {
                                                    // 可以继续请求数据
                                                    decodePaused = false;
                                                    if (captureHandler != null) {
                                                        captureHandler.quitSynchronously();
                                                        captureHandler = null;
                                                    }
                                                    initCamera();
                                                }
                                            }, 3000);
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
                        if (getActivity() == null) {
                            return;
                        }
                        VolleyErrorHandler.handleError(getActivity(), error);
                    }
                });

            }
        });
        // The scanned digits are set as the coupon code after the listeners are attached; the
        // request is executed by the caller.
        request.setCouponCode(result);
        return request;
    }

}
