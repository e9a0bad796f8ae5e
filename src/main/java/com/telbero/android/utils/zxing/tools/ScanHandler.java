/*
 * Contract that a barcode-scanning screen implements, so ZXing decoding code can reach its
 * viewfinder view and capture handler, hand back a decoded Result with its bitmap, and call
 * Activity-style methods to return a result, finish or start another screen.
 */
package com.telbero.android.utils.zxing.tools;

import android.content.Intent;
import android.graphics.Bitmap;

import com.google.zxing.Result;
import com.telbero.android.utils.zxing.camera.view.ViewfinderView;
import com.telbero.android.utils.zxing.decoding.CaptureActivityHandler;

/**
 * desc:扫描父类
 */
public interface ScanHandler {
	ViewfinderView getViewfinderView();

	CaptureActivityHandler getHandler();

	void handleDecode(Result rawResult, Bitmap barcode);

	void drawViewfinder();

	void setResult(int RESULT_OK, Intent intent);

	void finish();

    void startActivity(Intent intent);
}
