/*
 * Builds an attachment presenter; the name is ignored and every call gives an
 * MmsThumbnailPresenter.
 */
package com.brimetia.mms.ui;

import android.content.Context;

import unnamed.AttachmentList;

class AttachmentPresenterFactory {
    static AttachmentPresenter create(String name, Context context, AttachmentView view, AttachmentList list) {
        return new MmsThumbnailPresenter(context, view, list);
    }
}
