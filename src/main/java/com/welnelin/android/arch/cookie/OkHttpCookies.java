/*
 * Wraps an OkHttp Cookie so it can go through Java serialization. writeObject writes the cookie's
 * fields one by one, and readObject rebuilds a Cookie from them. The wrapped cookie is transient,
 * so after reading, the rebuilt cookie is held in clientCookies, and getCookies prefers that one.
 */
package com.welnelin.android.arch.cookie;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

public class OkHttpCookies implements Serializable {
    public final transient Cookie cookies;
    public transient Cookie clientCookies;

    public OkHttpCookies(Cookie cookies) {

        this.cookies = cookies;
    }

    /**
     * Reads in exactly the order writeObject writes: name, value, expiry, domain, path, then
     * secure, httpOnly, hostOnly and persistent.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String _name = (String) in.readObject();
        String _value = (String) in.readObject();
        long _expiresAt = in.readLong();
        String _domain = (String) in.readObject();
        String _path = (String) in.readObject();
        boolean secure = in.readBoolean();
        boolean httpOnly = in.readBoolean();
        boolean hostOnly = in.readBoolean();
        // persistent flag is read but not used
        in.readBoolean();
        Cookie.Builder builder = new Cookie.Builder()
                .name(_name)
                .value(_value)
                .expiresAt(_expiresAt);
        // hostOnly decides whether the domain is restored as host-only or as a domain cookie that
        // also matches subdomains.
        builder = hostOnly ? builder.hostOnlyDomain(_domain) : builder.domain(_domain);
        builder = builder.path(_path);
        builder = secure ? builder.secure() : builder;
        builder = httpOnly ? builder.httpOnly() : builder;
        clientCookies = builder.build();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(cookies.name());
        out.writeObject(cookies.value());
        out.writeLong(cookies.expiresAt());
        out.writeObject(cookies.domain());
        out.writeObject(cookies.path());
        out.writeBoolean(cookies.secure());
        out.writeBoolean(cookies.httpOnly());
        out.writeBoolean(cookies.hostOnly());
        out.writeBoolean(cookies.persistent());
    }

    /**
     * After deserialization the transient cookies field is left null and clientCookies holds the
     * rebuilt cookie. On a wrapper built by the constructor, the original cookie is returned.
     */
    public Cookie getCookies() {
        Cookie bestCookies = cookies;
        if (clientCookies != null) {
            bestCookies = clientCookies;
        }
        return bestCookies;
    }
}
