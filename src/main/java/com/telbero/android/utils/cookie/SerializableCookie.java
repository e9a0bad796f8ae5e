/*
 * Makes a java.net.HttpCookie Java-serializable by marking it transient and writing and reading
 * ten of its attributes by hand in a fixed order. After deserialization the final cookie field is
 * null and the rebuilt copy lives in clientCookie.
 */
package com.telbero.android.utils.cookie;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.HttpCookie;

@Deprecated
public class SerializableCookie implements Serializable {

    private static final long serialVersionUID = 6374381828722046732L;


    /**
     * Transient so that default serialization skips HttpCookie; writeObject stores its fields
     * instead.
     */
    private transient final HttpCookie cookie;

    private transient HttpCookie clientCookie;

    public SerializableCookie(HttpCookie cookie) {
        this.cookie = cookie;
    }

    /**
     * Returns clientCookie when readObject has set it, otherwise the constructor's cookie.
     */
    public HttpCookie getCookie() {
        HttpCookie bestCookie = cookie;
        if (clientCookie != null) {
            bestCookie = clientCookie;
        }
        return bestCookie;
    }

    /**
     * Field order must match readObject exactly: six String objects, then maxAge as long, version
     * as int, and the secure and discard booleans.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(cookie.getName());
        out.writeObject(cookie.getValue());
        out.writeObject(cookie.getComment());
        out.writeObject(cookie.getCommentURL());
        out.writeObject(cookie.getDomain());
        out.writeObject(cookie.getPath());
        out.writeLong(cookie.getMaxAge());
        out.writeInt(cookie.getVersion());
        out.writeBoolean(cookie.getSecure());
        out.writeBoolean(cookie.getDiscard());
    }


    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String name = (String) in.readObject();
        String value = (String) in.readObject();
        // Name and value are read first because the HttpCookie constructor requires them.
        clientCookie = new HttpCookie(name, value);
        clientCookie.setComment((String) in.readObject());
        clientCookie.setCommentURL((String) in.readObject());
        clientCookie.setDomain((String) in.readObject());
        clientCookie.setPath((String) in.readObject());
        clientCookie.setMaxAge(in.readLong());
        clientCookie.setVersion(in.readInt());
        clientCookie.setSecure(in.readBoolean());
        clientCookie.setDiscard(in.readBoolean());
    }
}
