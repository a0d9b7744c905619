package com.brimetia.mms;

/**
 * Adds no state; both constructors only forward to BaseException.
 */
public final class MmsException2 extends BaseException{
	public MmsException2() {
		super();
	}

	public MmsException2(String message) {
		super(message);
	}
}
