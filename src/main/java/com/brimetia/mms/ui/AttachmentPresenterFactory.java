package com.brimetia.mms.ui;

import android.content.Context;

import unnamed.AttachmentList;

class AttachmentPresenterFactory {
    static AttachmentPresenter create(String name, Context context, AttachmentView view, AttachmentList list) {
        if ("MmsThumbnailPresenter".equals(name)) {
            return new MmsThumbnailPresenter(context, view, list);
        }
        throw new IllegalArgumentException("unknown presenter " + name);
    }
}
