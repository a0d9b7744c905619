package com.google.iphonestyle.mms;

/**
 * Stand-in for the bundled MMS library's checked exception.
 */
public class MmsException extends Exception {
    public MmsException() {
        super();
    }

    public MmsException(String message) {
        super(message);
    }

    public MmsException(Throwable cause) {
        super(cause);
    }
}
