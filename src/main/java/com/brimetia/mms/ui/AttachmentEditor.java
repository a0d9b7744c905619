/*
 * Shows an editor strip for a message attachment. It picks one of three single-item layouts
 * (image, video or audio) or a shared multi-item layout, each with portrait and landscape
 * variants. update decides visibility from a WorkingMessage and passes the attachment to
 * setAttachment, which builds the layout through createLayout and hands it to a presenter that
 * draws the attachment. Layouts are inflated from ViewStubs on first use by findOrInflateView and
 * afterwards only shown or hidden. Button clicks go through AttachmentButtonClickListener with an
 * int event code, and the send button's enabled state is cached in canSend so it applies whenever
 * that button appears.
 */
package com.brimetia.mms.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.brimetia.mms.R;

import unnamed.Attachment;
import unnamed.AttachmentItem;
import unnamed.AttachmentList;

public class AttachmentEditor extends LinearLayout{
    private final Context        context;
    private Button               sendButton;
    /**
     * Last value given to setCanSend, kept so that a send button inflated later receives the same
     * state.
     */
    private boolean              canSend;
    /**
     * The layout currently shown, or null once setAttachment starts or when the attachment was not
     * valid; hideCurrentView only acts when it is set.
     */
    private AttachmentView       currentView;
    /**
     * Kept across calls so that a new layout for the same attachment list can reuse the presenter
     * with only its view swapped.
     */
    private AttachmentPresenter  presenter;
    private AttachmentList       attachments;
    /**
     * Package-visible rather than private, so other classes in this package can read it; here it
     * is only assigned through setHandler.
     */
    Handler                      handler;
    
    public AttachmentEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    
    public void setAttachment(Attachment attachment) {
        hideCurrentView();
        // Cleared so that an invalid attachment leaves no view recorded, while the old presenter
        // is kept for a later call.
        currentView = null;
        if (attachment.isValid()) {
            attachments = attachment.getList();
            currentView = createLayout();
            // If we have an existing presenter but it doesn't point to the same
            // attachment list as is to be presented, create something new.
            if (presenter != null && attachments.equals(presenter.getModel())) {
                // Just swap out the view.
                presenter.setView(currentView);
            }
            else {
                // Reached when no presenter exists yet or its model is a different list, for
                // example on the first attachment shown.
                presenter = AttachmentPresenterFactory.create("MmsThumbnailPresenter", context, currentView, attachments);
            }
            // Runs on both paths, so the attachment is presented again even when only the view was
            // swapped.
            presenter.presentAttach();
        }
    }
    
    public void update(WorkingMessage message) {
        if (message.hasAttachment()) {
            setVisibility(View.VISIBLE);
            setAttachment(message.getAttachment());
        } else {
            hideCurrentView();
            setVisibility(View.GONE);
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }
    
    public void setCanSend(boolean enabled) {
        // Only a real change reaches updateSendButton, so repeated calls with the same value do
        // nothing.
        if (canSend != enabled) {
            canSend = enabled;
            updateSendButton();
        }
    }

    private void updateSendButton() {
        // sendButton is assigned only by inflateMultiLayout, so until a multi layout exists the
        // state is just stored in canSend.
        if (sendButton != null) {
            sendButton.setEnabled(canSend);
            sendButton.setFocusable(canSend);
        }
    }
    
    public void hideCurrentView() {
        if (currentView != null) {
            ((View)currentView).setVisibility(View.GONE);
        }
    }
    
    /**
     * The inflated view's id is checked first because a ViewStub inflates once and replaces itself
     * in the hierarchy; on later calls the stub is gone and the layout is found by its own id.
     */
    private View findOrInflateView(int stub, int view) {
        View v = findViewById(view);
        if (v == null) {
            ViewStub vs = (ViewStub) findViewById(stub);
            v = vs.inflate();
        }
        return v;
    }

    private AttachmentView createLayout() {
        boolean isPort = isPortrait();
        AttachmentView attachmentView;
        // More than one item always uses the multi layout whatever the item types; otherwise the
        // first item's type picks the layout.
        if (attachments.size() > 1) {
            attachmentView = inflateMultiLayout(isPort);
        }
        else {
            AttachmentItem item = attachments.getItem(0);
            if (item.isImage()) {
                // Each single layout passes its stub id and inflated id for the current
                // orientation, then three button ids followed by their three event codes in the
                // same order.
                attachmentView = inflateAttachmentLayout(
                    isPort ? R.id.vs_thumbnail_pic_v : R.id.vs_thumbnail_pic_h, 
                    isPort ? R.id.skitch_thumbnail_pic_v : R.id.skitch_thumbnail_pic_h, 
                    R.id.view_edit_picture, R.id.view_remove_picture, R.id.view_add_content, 9, 4, 10);
            } else if (item.isVideo()) {
                attachmentView = inflateAttachmentLayout(
                    isPort ? R.id.vs_thumbnail_video_v : R.id.vs_thumbnail_video_h,
                    isPort ? R.id.skitch_thumbnail_video_v : R.id.skitch_thumbnail_video_h, 
                    R.id.view_edit_video, R.id.view_remove_video, R.id.view_add_video, 7, 5, 10);
            }
            else if (item.isAudio()) {
                attachmentView = inflateAttachmentLayout(
                    isPort ? R.id.vs_thumbnail_audio_v : R.id.vs_thumbnail_audio_h,
                    isPort ? R.id.skitch_thumbnail_audio_v : R.id.skitch_thumbnail_audio_h, 
                    R.id.view_play_audio, R.id.view_remove_audio, R.id.view_add_audio, 8, 6, 10);
            }
            else {
                // An item that is none of image, video or audio has no layout, so it is rejected
                // instead of returning without a view.
                throw new IllegalArgumentException();
            }
        }
        return attachmentView;
    }

    private boolean isPortrait() {
        return context.getResources().getConfiguration().orientation ==
            Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Shows the single attachment layout, inflating it from its stub if needed,
     * and wires up its three buttons.
     * @param visibleLayout The view stub holding the layout
     * @param expectedLayout The id of the inflated layout
     * @param input The first button
     * @param remove The remove button
     * @param layoutId The third button
     * @param inputEvent The event code of the first button
     * @param removeEvent The event code of the remove button
     * @param layoutEvent The event code of the third button
     * @return Return the initial layout
     */
    private AttachmentView inflateAttachmentLayout(int visibleLayout, int expectedLayout,
                                                   int input, int remove, int layoutId, 
                                                   int inputEvent, int removeEvent, int layoutEvent) {
        LinearLayout layout = (LinearLayout) findOrInflateView(visibleLayout, expectedLayout);
        layout.setVisibility(View.VISIBLE);
        // Three buttons, each reporting its own event code
        Button btnInput  = (Button) layout.findViewById(input);
        Button btnRemove = (Button) layout.findViewById(remove);
        Button btnLayout = (Button) layout.findViewById(layoutId);
        btnInput.setOnClickListener(new AttachmentButtonClickListener(this, inputEvent));
        btnRemove.setOnClickListener(new AttachmentButtonClickListener(this, removeEvent));
        btnLayout.setOnClickListener(new AttachmentButtonClickListener(this, layoutEvent));
        // The inflated LinearLayout is cast to AttachmentView, so the layout class in the stub
        // must implement it or this throws ClassCastException.
        return (AttachmentView)layout;
    }

    private AttachmentView inflateMultiLayout(boolean isPort) {
        LinearLayout layout = (LinearLayout) findOrInflateView(isPort ? R.id.vs_multi_attachment_layout_v : 
            R.id.vs_multi_attachment_layout_h, isPort ? R.id.skitch_attachments_v : R.id.skitch_attachments_h);
        layout.setVisibility(View.VISIBLE);

        Button cancel = (Button) layout.findViewById(R.id.button_compose_cancel);
        // Storing the button lets setCanSend reach it later, and updateSendButton applies any
        // state set before this layout existed.
        sendButton = (Button) layout.findViewById(R.id.button_compose_send);
        updateSendButton();
        ImageButton remove = (ImageButton) layout.findViewById(R.id.button_remove_attach);
        // The multi layout uses fixed event codes 1, 2 and 3 for cancel, send and remove instead
        // of caller-supplied ones.
        cancel.setOnClickListener(new AttachmentButtonClickListener(this, 1));
        sendButton.setOnClickListener(new AttachmentButtonClickListener(this, 2));
        remove.setOnClickListener(new AttachmentButtonClickListener(this, 3));
        return (AttachmentView)layout;
    }
}
