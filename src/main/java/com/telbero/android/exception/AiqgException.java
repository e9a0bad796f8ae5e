/*
 * Unchecked exception offering the four usual RuntimeException constructors, so callers can throw
 * it without declaring it and attach a message, a cause or both.
 */
package com.telbero.android.exception;

public class AiqgException extends RuntimeException {
    public AiqgException() {
        super();
    }

    public AiqgException(String detailMessage) {
        super(detailMessage);
    }

    public AiqgException(Throwable throwable) {
        super(throwable);
    }

    public AiqgException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
