package com.telbero.android.utils.authcode;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.telbero.android.common.JumpService;
import com.telbero.android.common.Resource;
import com.telbero.android.event.NotifyEvent;
import com.telbero.android.model.CaptchaInitEntity;
import com.telbero.android.respository.CaptchaRepository;
import com.telbero.android.ui.widget.toast.ToastUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * loadCaptcha opens the captcha page. The result arrives as a sticky NotifyEvent of type 30004. A
 * non-null map means pass, and the map is sent on as a JSON string used as the session id. A null
 * map means fail. The result of the captcha it opened takes the verifier off the EventBus.
 */
public class SlidingVerification {

    public SlidingVerifyListener verifyListener;
    public CaptchaRepository captchaRepository = CaptchaRepository.getInstance();
    /**
     * Set only once the captcha page has been opened. A sticky pass event delivered on
     * registration, before that, is therefore not forwarded.
     */
    public boolean waitingForResult = false;

    public SlidingVerification(Context context) {

    }

    public void loadCaptcha() {
        // The captcha init request is sent with no parameters.
        final HashMap<String, String> map = new HashMap<>();
        final LiveData<Resource<CaptchaInitEntity>> liveData = captchaRepository.initCaptcha(map);
        liveData.observeForever(new Observer<Resource<CaptchaInitEntity>>() {
            @Override
            public void onChanged(@Nullable Resource<CaptchaInitEntity> resource) {
                if (resource == null) {
                    return;
                }
                // LOADING keeps the observer attached. The first success or error removes it, so
                // each loadCaptcha call reacts once.
                if (resource.status != Resource.Status.LOADING) {
                    // 只需要响应一次调用即可移除监听
                    liveData.removeObserver(this);
                }
                switch (resource.status) {
                    case SUCCESS:
                        if (resource.data != null) {
                            JumpService.openUrlFromApp(resource.data.getUrl());
                            waitingForResult = true;
                        }
                        break;

                    case ERROR:
                        ToastUtils.showDefaultToast(resource.message);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(NotifyEvent event) {
        if (event.getEventType() == NotifyEvent.ACTION_SLIDING_VERIFY) {
            if (event.getMap() != null) {
                // Pass needs waitingForResult, but fail is reported even when no captcha is
                // pending.
                if (verifyListener != null && waitingForResult) {
                    Gson gson = new Gson();
                    String sessionId = gson.toJson(event.getMap());
                    verifyListener.onVerifyPass(sessionId);
                }
            } else {
                if (verifyListener != null) {
                    verifyListener.onVerifyFail("验证失败");
                }
            }
            EventBus.getDefault().removeStickyEvent(event);
            // The result of the opened captcha unregisters; a stale one delivered on registration,
            // before the captcha is opened, does not.
            if (waitingForResult) {
                EventBus.getDefault().unregister(this);
            }
            // Cleared after every slider result, so one opened captcha yields at most one pass.
            waitingForResult = false;
        }
    }

    public void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public SlidingVerification setVerifyListener(SlidingVerifyListener listener) {
        this.verifyListener = listener;
        return this;
    }

    public interface SlidingVerifyListener {
        void onVerifyPass(String sessionId);

        void onVerifyFail(String error);
    }
}
