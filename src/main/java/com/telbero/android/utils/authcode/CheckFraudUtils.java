/*
 * Wraps the SmAntiFraud SDK in a lazily created singleton. init stores the context and, only when
 * Config.isShumeiOn() is true, configures and starts the SDK. getDeviceId returns the SDK's id
 * when it is non-empty, otherwise the static cachedDeviceId. That cache is updated by successful
 * SDK reads and by the server id callback on the network executor. When the switch is off,
 * getDeviceId returns an empty string without touching the SDK.
 */
package com.telbero.android.utils.authcode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.welnelin.android.arch.platform.executor.TaskExecutors;
import com.telbero.android.model.Config;
import com.ishumei.smantifraud.SmAntiFraud;

import java.util.HashSet;
import java.util.Set;

public class CheckFraudUtils {
    @SuppressLint("StaticFieldLeak")
    public static CheckFraudUtils instance;
    /**
     * Last non-empty id seen from either the SDK or the server callback. It is static, so it does
     * not depend on which instance is used, and it is written from the network executor thread.
     */
    public static String cachedDeviceId = "";
    public Context context;
    public boolean enabled = true;

    public static String setCachedDeviceId(String deviceId) {
        CheckFraudUtils.cachedDeviceId = deviceId;
        return deviceId;
    }

    /**
     * Synchronized so concurrent first calls create a single instance; every later call returns
     * that same object.
     */
    public static synchronized CheckFraudUtils getInstance() {
        if (instance == null) {
            instance = new CheckFraudUtils();
        }
        return instance;
    }

    public String getToken() {
        return "";
    }

    /**
     * Falls back to cachedDeviceId when the SDK returns an empty id or throws. For example, a
     * first call returning "abc" caches it, so a later call that throws still yields "abc".
     */
    public String getDeviceId() {
        if (Config.isShumeiOn()) {
            try {
                String deviceId = SmAntiFraud.getDeviceId();
                if (!TextUtils.isEmpty(deviceId)) {
                    cachedDeviceId = deviceId;
                    return deviceId;
                }
            } catch (Throwable ignored) {
            }
            return cachedDeviceId;
        }
        return "";
    }

    /**
     * storeContext runs first; the SDK itself is only set up inside initAntiFraud when the switch
     * is on.
     */
    public void init(Context context) {
        storeContext(context);
        initAntiFraud(context);
    }

    public final void initAntiFraud(Context context) {
        if (Config.isShumeiOn()) {
            SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
            // Data categories handed to setNotCollect, which tells the SDK to leave them out of
            // what it collects.
            Set<String> set = new HashSet<>();
            set.add("apps");
            set.add("riskapp");
            set.add("sensor");
            set.add("mac");
            set.add("imei");
            set.add("ssid");
            set.add("sn");
            option.setNotCollect(set);
            option.setOrganization("YOUR_ORGANIZATION");
            option.setAppId("YOUR_APP_ID");
            option.setPublicKey("MIIDLzCCAhegAwIBAgIBMDANBgkqhkiG9w0BAQUFADAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wHhcNMjEwNjIzMTEwMDA3WhcNNDEwNjE4MTEwMDA3WjAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQDcMG2JAAKsMufxQ/4SO+qAEuPV4AjqwXdI7z2p/J40RMHp1GZkkHjKKsmC5ow7xkupupjvLa+OU9qUyD/hV5NJ/VnNO6O1qUqix76LTFXvgPX5vmkHrfMDllVjwTJsZaDjsq4Pyk0+ovbUFfDfe+ALLHohFxezMrRXHKYFdKhawjv8W8eJmszcKZ0+waO5RC4Fs1e6mX4+Iu/uYRL4tN7GCd3tSNVGXlogze0t3neokeiP1+fNTx9deLcWS1gfPi36Z3rd3hBpHo3puMj6YQraD7vrUYY3RyDRLiuLBFv+cvbxFAHfTWLTFoQbalE2YSgwDeOUSqU0KnQ4Kt13tqxJAgMBAAGjUDBOMB0GA1UdDgQWBBT8Sjl+swHjXNJcflSoD8d8YUg+NzAfBgNVHSMEGDAWgBT8Sjl+swHjXNJcflSoD8d8YUg+NzAMBgNVHRMEBTADAQH/MA0GCSqGSIb3DQEBBQUAA4IBAQApHCuA07yM4rMdgVuIIhYbZGlLtEFklQOGNLtolwanT+vLpM7NObKWPgacZIAUmVY9eTH7YU4NloACHLvxWXytvGz4nfJapVihPpbal6qJUVqYByHPE4YWW4WkaS2XQfYk8aQ261PG2aWAXpJI1Yz8gLLUB4Pj7nT3E0JdcTxr7dfJdxGvtxk5wfTVF/BkBqmPKf6DVoW4ak9KKLagtHuMHp8Auw5g4r2RxtAkN0435KbuS+4/29RJyHVzOOVvJZDXe8d+7CMKQZy2EVM9ue+utGdt92rhOM+iv5dZmc57RoGGmdHJCaN8RScZtphEzsHtnph5Sp9Qb70iuMOaOscZ");
            // Cache the device id delivered by the server
            SmAntiFraud.registerServerIdCallback(new SmAntiFraud.IServerSmidCallback() {
                @Override
                public void onSuccess(String serverId) {
                    // The id is stored on the network executor rather than on the callback's own
                    // thread. Empty ids are dropped, so the last good value is kept.
                    TaskExecutors.getInstance().getNetworkExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(serverId)) {
                                CheckFraudUtils.setCachedDeviceId(serverId);
                            }
                        }
                    });
                }

                @Override
                public void onError(int errorCode) {

                }
            });
            // Called after the options and the server id callback are prepared, so create starts
            // the SDK with both in place.
            SmAntiFraud.create(context, option);
        }
    }

    /**
     * The context lands in an instance field of the singleton, which outlives any single screen.
     */
    public final void storeContext(Context context) {
        this.context = context;
        Config.isTongdunOn();
    }
}
