/*
 * Single-method callback that receives a PduPart and an append flag once an image resize finishes.
 */
package com.brimetia.mms.ui;

import com.google.iphonestyle.mms.pdu.PduPart;

/**
 * Receives the resized picture (null when resizing failed).
 */
public interface ResizeImageResultCallback {
    void onResizeResult(PduPart part, boolean append);
}
