/*
 * Unchecked base exception; both constructors only pass an optional message on to
 * RuntimeException.
 */
package com.brimetia.mms;

/**
 * Base of the app's unchecked MMS exceptions.
 */
public class BaseException extends RuntimeException {
    public BaseException() {
        super();
    }

    public BaseException(String message) {
        super(message);
    }
}
