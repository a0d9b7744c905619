/*
 * A final, message-only subclass of BaseException, so it stays unchecked and cannot be extended
 * further.
 */
package com.brimetia.mms;

/**
 * Adds no state; both constructors only forward to BaseException.
 */
public final class MmsRuntimeException extends BaseException{
	public MmsRuntimeException() {
		super();
	}

	public MmsRuntimeException(String message) {
		super(message);
	}
}
