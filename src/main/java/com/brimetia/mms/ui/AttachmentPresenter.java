/*
 * Base for presenters that draw an attachment list into a view. The context and model are fixed at
 * construction; the view can be replaced with setView, so one presenter can move to another view.
 * Subclasses implement presentAttach, and getModel returns the list typed as Object.
 */
package com.brimetia.mms.ui;

import android.content.Context;

import unnamed.AttachmentList;

/**
 * Puts an attachment list into an attachment view.
 */
abstract class AttachmentPresenter {
    protected final Context context;
    protected AttachmentView view;
    protected final AttachmentList model;

    AttachmentPresenter(Context context, AttachmentView view, AttachmentList model) {
        this.context = context;
        this.view = view;
        this.model = model;
    }

    Object getModel() {
        return model;
    }

    void setView(AttachmentView view) {
        this.view = view;
    }

    abstract void presentAttach();
}
