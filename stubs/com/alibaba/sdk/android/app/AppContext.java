// Plain stand-in for the Alibaba open-platform SDK (AppContext, the service registry), written from the app's calls (obfuscated names as called).
package com.alibaba.sdk.android.app;

import android.content.Context;

import com.alibaba.sdk.android.Environment;
import com.alibaba.sdk.android.registry.ServiceRegistration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The application, its app key and environment, and the services plugins register. */
public class AppContext {
    private final Context context;
    private final String appKey;
    private final Environment environment;
    private final List<ServiceRegistration> registrations = new ArrayList<ServiceRegistration>();

    public AppContext(Context context, String appKey, Environment environment) {
        this.context = context;
        this.appKey = appKey;
        this.environment = environment;
        com.alibaba.sdk.android.AlibabaSDK.setAppContext(this);
    }

    /** The app key. */
    public String a() {
        return appKey;
    }

    /** The application context. */
    public Context b() {
        return context;
    }

    /** The environment. */
    public Environment c() {
        return environment;
    }

    public synchronized ServiceRegistration registerService(Class<?>[] types, Object service, Map<String, String> properties) {
        ServiceRegistration r = new ServiceRegistration(types, service, properties);
        registrations.add(r);
        return r;
    }

    public ServiceRegistration a(Class<?>[] types, Object service, Map<String, String> properties) {
        return registerService(types, service, properties);
    }

    public synchronized void unregisterService(ServiceRegistration registration) {
        registrations.remove(registration);
    }

    /** The last registered service of the type whose properties include filter; null if none. */
    public synchronized <T> T getService(Class<T> type, Map<String, String> filter) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            ServiceRegistration r = registrations.get(i);
            boolean typeOk = false;
            for (Class<?> c : r.types) {
                if (c == type) {
                    typeOk = true;
                    break;
                }
            }
            if (!typeOk) {
                continue;
            }
            if (filter != null && !filter.isEmpty()) {
                if (r.properties == null || !r.properties.entrySet().containsAll(filter.entrySet())) {
                    continue;
                }
            }
            return type.cast(r.service);
        }
        return null;
    }

    public <T> T a(Class<T> type, Map<String, String> filter) {
        return getService(type, filter);
    }
}
