// Plain stand-in for the Alibaba open-platform SDK (service registration), written from the app's calls.
package com.alibaba.sdk.android.registry;

/** One service registered with the app context. */
public class ServiceRegistration {
    public final Class<?>[] types;
    public final Object service;
    public final java.util.Map<String, String> properties;

    public ServiceRegistration(Class<?>[] types, Object service, java.util.Map<String, String> properties) {
        this.types = types;
        this.service = service;
        this.properties = properties;
    }
}
