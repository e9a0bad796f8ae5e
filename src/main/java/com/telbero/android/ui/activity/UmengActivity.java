/*
 * Base activity that reports resume and pause to the MobclickAgent analytics and Bugtags
 * libraries, each after the superclass call, and passes every touch event to Bugtags before normal
 * dispatch.
 */
package com.telbero.android.ui.activity;

import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.bugtags.library.Bugtags;
import com.umeng.analytics.MobclickAgent;

public class UmengActivity extends AppCompatActivity {

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        Bugtags.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        Bugtags.onPause(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // Runs before super, so Bugtags is reached even when the later dispatch throws.
            Bugtags.onDispatchTouchEvent(this, ev);
            return super.dispatchTouchEvent(ev);
        } catch (Throwable t) {
            // errors during dispatch propagate to the caller
            throw t;
        }
    }
}
