/*
 * Runs the whole compose screen from one activity. The current mode is stored in the title bar and
 * read back by refreshLayout, refreshTitle and the back handlers. Text, subject, attachment and
 * recipients go into a WorkingMessage, while conversation holds the thread; for a new message,
 * conversation also holds a recipient list kept equal to the chips plus the typed text. Most UI
 * updates after an attachment, a send or a delete are posted to handler, so they run after the
 * current callback. Back, the title back button and onStop all pass through runAfterDraftCheck,
 * which saves or drops the draft first.
 */
package com.brimetia.mms.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brimetia.mms.R;
import com.brimetia.mms.ui.cb.SendingRingCb;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.Conversation;
import unnamed.EmojiManager;
import unnamed.ResourceUtil;
import unnamed.Recipient;
import unnamed.RecipientList;

/**
 * The compose screen: a new message (mode 5, recipients editor), a conversation (mode 6, message
 * list and contact header) or its edit mode (7, select and delete messages). It is started with
 * createIntent; the extra "thread_id" is a thread, 0 a new message, -2 a new message with the
 * snapshot picture attached.
 */
public class ComposeMessageActivity extends Activity {
    private static final String TAG = "Mms/compose";
    /**
     * Mode values are stored in the title bar; refreshLayout shows the recipients panel only in
     * MODE_NEW and the edit bar only in MODE_EDIT.
     */
    static final int MODE_NEW = 5;
    static final int MODE_CONVERSATION = 6;
    static final int MODE_EDIT = 7;
    /**
     * Request codes for onActivityResult; only REQUEST_CONTACT is handled whatever the result
     * code.
     */
    static final int REQUEST_PICK_IMAGE = 10;
    static final int REQUEST_PICK_VIDEO = 11;
    static final int REQUEST_PICK_AUDIO = 12;
    static final int REQUEST_INSERT_CONTACT = 14;
    static final int REQUEST_PICK_RECIPIENT = 15;
    static final int REQUEST_CONTACT = 19;
    /**
     * Number of chips per row in relayoutChips: seven chips lay out as rows of 3, 3 and 1.
     */
    private static final int CHIPS_PER_ROW = 3;

    /**
     * Created early in onCreate, because later listeners and the deferred setup post to it.
     */
    Handler handler;
    /**
     * After each successful send, replaced by a new, empty one bound to the sent thread.
     */
    WorkingMessage workingMessage;
    AttachmentEditor attachmentEditor;
    RecipientsEditor recipientsEditor;
    EditText textEditor;
    EditText subjectTextEditor;
    ScrollView scrollView;
    TitleBar titleBar;
    SMSContentListHearderView contactHeader;
    /**
     * Reassigned by refreshContact and by send, each time from the thread id they hold.
     */
    Conversation conversation;
    /**
     * Set to the new thread by the first send from a new message, just before
     * RemoveRecipientsRunnable is posted.
     */
    Conversation pendingConversation;
    Intent contactIntent;
    /**
     * How many of the newest messages startMessageQuery shows; above the default 20, it also
     * scrolls the list to the top.
     */
    int messageLoadCount = 20;
    boolean contactUpdatePending;
    /**
     * Set when a picked contact or the text being sent is turned into chips; checkRecipients
     * clears it once new text is typed.
     */
    boolean recipientsCommitted;
    /**
     * When set, onResume reloads the contact instead of the messages and clears the flag.
     */
    boolean startedExternalActivity;
    /**
     * Read by resetDraftState, which discards the working message when this is set.
     */
    boolean draftDiscarded;
    boolean recipientsListenersRemoved;
    boolean finishAfterRemove;
    /**
     * Set by onBackPressed: true only when leaving from a conversation, false when leaving a new
     * message.
     */
    boolean returnToList;
    /** The recipient chips; a chip is checked alone (ExclusiveCheckListener). */
    List<BrimeTiaButton> recipientChips = new ArrayList<BrimeTiaButton>();
    LinearLayout recipientsContainer;
    /**
     * Shared with the message adapter; setEditMode clears it on every switch.
     */
    MessageSelection selectionTracker = new MessageSelection();
    RecipientsAdapter recipientsAdapter;

    private MessageListView messageListView;
    private MessageListAdapter messageAdapter;
    private Button sendButton;
    private TextView counter;
    private View recipientsPanel;
    private View inputPanel;
    private View optionsPanel;
    private View optionsButton;
    private View emojiButton;
    private View editBar;
    private TextView editCount;
    private View editDelete;
    private View emojiBar;
    private EmojiKeyboard emojiKeyboard;
    /**
     * True between onResume and onPause; isConversationActive also requires that the activity is
     * not finishing.
     */
    private boolean active;
    /**
     * Overwritten by each call to checkIsPhoneMessage: true only while some recipient is an e-mail
     * address.
     */
    private boolean isMms;
    private RecipientsTextWatcher recipientsWatcher;
    private ConversationListener conversationListener;
    private ExclusiveCheckListener chipListener;
    private ContextMenuBuilder chipMenu;
    private TitleActionListener exitAction;
    private TitleActionListener editAction;

    public static Intent createIntent(Context context, long threadId) {
        // Only the thread id travels in the intent; its value picks the mode in onCreate.
        return new Intent(context, ComposeMessageActivity.class).putExtra("thread_id", threadId);
    }

    static void log(String msg) {
        Log.d(TAG, msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The emoji set is loaded only when no EmojiManager exists yet, so a later compose screen
        // reuses it.
        if (EmojiManager.getInstance() == null) {
            EmojiKeyboard.initAllEmoji(this);
        }
        setContentView(R.layout.compose_message_activity);
        handler = new ComposeHandler(this);
        titleBar = (TitleBar) findViewById(R.id.compose_title_bar);
        contactHeader = (SMSContentListHearderView) findViewById(R.id.compose_contact_header);
        recipientsPanel = findViewById(R.id.compose_recipients_panel);
        scrollView = (ScrollView) findViewById(R.id.compose_recipients_scroll);
        recipientsContainer = (LinearLayout) findViewById(R.id.compose_recipients_container);
        recipientsEditor = (RecipientsEditor) findViewById(R.id.compose_recipients_editor);
        messageListView = (MessageListView) findViewById(R.id.compose_message_list);
        editBar = findViewById(R.id.compose_edit_bar);
        editCount = (TextView) findViewById(R.id.compose_edit_count);
        editDelete = findViewById(R.id.compose_edit_delete);
        attachmentEditor = (AttachmentEditor) findViewById(R.id.compose_attachment_editor);
        subjectTextEditor = (EditText) findViewById(R.id.compose_subject);
        inputPanel = findViewById(R.id.compose_input_panel);
        optionsButton = findViewById(R.id.compose_options_button);
        emojiButton = findViewById(R.id.compose_emoji_button);
        textEditor = (EditText) findViewById(R.id.compose_text_editor);
        sendButton = (Button) findViewById(R.id.send_button);
        counter = (TextView) findViewById(R.id.compose_text_counter);
        optionsPanel = findViewById(R.id.compose_options_panel);
        emojiBar = findViewById(R.id.compose_emoji_bar);
        emojiKeyboard = (EmojiKeyboard) findViewById(R.id.emoji_keyboard);

        // Title bar: back in every mode; the action is Cancel (new message) or Edit/Delete.
        exitAction = new ExitClickListener(this);
        editAction = new ModeToggleClickListener(this);
        titleBar.setOnBackListener(new BackClickListener(this));
        // DeleteClickListener is a title action listener, so the edit bar's delete button forwards
        // its clicks to onAction.
        final DeleteClickListener deleteAction = new DeleteClickListener(this);
        editDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                deleteAction.onAction(v);
            }
        });
        findViewById(R.id.compose_edit_cancel).setOnClickListener(new ResetStateClickListener(this));

        // Contact header: call, contact info, load more.
        final ContactMenuListener headerListener = new ContactMenuListener(this);
        // The first header button places a call, the second opens the contact, and the third loads
        // more messages; startMessageQuery enables third_bt only while older messages remain.
        contactHeader.setOnContactButtonClickListener(new ContactButtonListener() {
            public void onFirstButtonClick(SMSContentListHearderView v) {
                headerListener.onCall(v);
            }

            public void onSecondButtonClick(SMSContentListHearderView v) {
                headerListener.onContactInfo(v);
            }

            public void onThirdButtonClick(SMSContentListHearderView v) {
                headerListener.onLoadMore(v);
            }
        });
        conversationListener = new ConversationListener(this);

        // Recipients editor.
        recipientsAdapter = new RecipientsAdapter(this);
        recipientsEditor.setAdapter(recipientsAdapter);
        recipientsEditor.setOnEditorActionListener(new EditorActionListener(this));
        recipientsEditor.setOnFocusChangeListener(new RecipientFocusListener(this));
        recipientsEditor.setOnItemClickListener(new RecipientItemClickListener(this));
        recipientsWatcher = new RecipientsTextWatcher(this);
        recipientsEditor.addTextChangedListener(recipientsWatcher);
        chipMenu = new ContextMenuBuilder(this);
        recipientsEditor.setOnCreateContextMenuListener(chipMenu);
        recipientsEditor.setOnDeleteItemListener(new SelectedRecipientRemover(this));
        chipListener = new ExclusiveCheckListener(this);
        findViewById(R.id.compose_pick_recipient).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI),
                        REQUEST_PICK_RECIPIENT);
            }
        });

        // Message list.
        messageAdapter = new MessageListAdapter(this, selectionTracker);
        messageListView.setAdapter(messageAdapter);
        messageListView.setOnItemClickListener(new MessageItemClickListener(this));
        // When the list changes size, for example when the keyboard opens, the last message is
        // scrolled back into view.
        messageListView.setOnSizeChangedListener(new OnSizeChangedListener() {
            public void onSizeChanged(int w, int h) {
                messageListView.setSelection(messageAdapter.getCount() - 1);
            }
        });
        // The background picture chosen in the settings (PictureSelectActivity saved it).
        if (SendingRingCb.getBooleanKey(this, "pref_key_conv_bkimage_enable", false)) {
            messageListView.setBackgroundDrawable(PictureSelectActivity.loadDrawableFromFile(this, "conv_bk_image.png"));
        }

        // Text, subject, send.
        attachmentEditor.setHandler(handler);
        subjectTextEditor.setOnKeyListener(new BackspaceKeyListener(this));
        TextWatcher inputWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Each edit copies the body text into the working message before the send button
                // and counter are refreshed.
                workingMessage.setText(textEditor.getText());
                refreshSendButton();
                updateCounter();
            }
        };
        textEditor.addTextChangedListener(inputWatcher);
        // The subject shares this watcher, so typing a subject also refreshes the send state,
        // which counts any non-empty subject.
        subjectTextEditor.addTextChangedListener(inputWatcher);
        final SendClickListener send = new SendClickListener(this);
        sendButton.setOnClickListener(send);
        // The Enter key type "Smile" keeps the keyboard's smiley key; "Enter" shows Enter, which puts in a
        // new line. Otherwise, with send on Enter, the Enter key (Shift+Enter still a new line) sends.
        if ("Enter".equalsIgnoreCase(PreferenceManager.getDefaultSharedPreferences(this)
                .getString("pref_key_enter_key_type", "Smile"))) {
            textEditor.setInputType(textEditor.getInputType() & ~InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE);
        } else if (SendingRingCb.getBooleanKey(this, "pref_key_mms_send_on_enter", true)) {
            textEditor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Actions from the soft keyboard come without a key event and fall through to
                    // default handling.
                    if (event == null) {
                        return false;
                    }
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        send.onClick(v);
                    }
                    // The key up is consumed as well, so one press sends only once, on the key
                    // down.
                    return true;
                }
            });
        }
        MessagingPreferenceActivity.updateSendButtonStyle(this);

        // Options panel.
        optionsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The options button toggles the panel open and closed.
                showOptions(optionsPanel.getVisibility() != View.VISIBLE);
            }
        });
        findViewById(R.id.compose_options_close).setOnClickListener(new HideOptionsClickListener(this));
        View.OnClickListener optionClick = new View.OnClickListener() {
            public void onClick(View v) {
                onOption(v.getId());
            }
        };
        findViewById(R.id.compose_attach_picture).setOnClickListener(optionClick);
        findViewById(R.id.compose_attach_video).setOnClickListener(optionClick);
        findViewById(R.id.compose_attach_audio).setOnClickListener(optionClick);
        findViewById(R.id.compose_insert_contact).setOnClickListener(optionClick);
        findViewById(R.id.compose_add_subject).setOnClickListener(optionClick);
        findViewById(R.id.compose_snapshot).setOnClickListener(optionClick);
        findViewById(R.id.compose_open_contact).setOnClickListener(new OpenContactClickListener(this));
        findViewById(R.id.compose_view_contact).setOnClickListener(new ViewContactClickListener(this));
        findViewById(R.id.compose_save_contact).setOnClickListener(new SaveContactClickListener(this));

        // Emoji panel.
        emojiButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setPanelVisible(true);
            }
        });
        findViewById(R.id.compose_emoji_hide).setOnClickListener(new HidePanelClickListener(this));
        final ShowKeyboardClickListener showKeyboard = new ShowKeyboardClickListener(this);
        findViewById(R.id.compose_emoji_keyboard_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Switching back to the keyboard hides the emoji panel first.
                setPanelVisible(false);
                showKeyboard.onClick(v);
            }
        });

        long threadId = getIntent().getLongExtra("thread_id", 0);
        // Only a positive id opens a thread; 0, -2 and any other value start a new message.
        if (threadId > 0) {
            conversation = Conversation.get(this, threadId);
            // The thread's draft is loaded and its text shown in the editor.
            workingMessage = WorkingMessage.loadDraft(this, conversation);
            textEditor.setText(workingMessage.getText());
            // The mode is set before the header and the list are filled.
            switchMode(MODE_CONVERSATION);
            updateContactHeader();
            startMessageQuery();
            if (SendingRingCb.getBooleanKey(this, "pref_key_conv_keyboard_autopopup", false)) {
                textEditor.requestFocus();
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
            // A thread with no recipients ends the screen; the finish is posted so that onCreate
            // completes first.
            if (conversation.getRecipients().size() == 0) {
                // The thread is gone.
                handler.post(new FinishRunnable(this));
            }
        } else {
            conversation = Conversation.createNew(this);
            workingMessage = new WorkingMessage(this);
            workingMessage.setConversation(conversation);
            switchMode(MODE_NEW);
        }
        // Counts the loaded draft text, or shows the full count for an empty editor.
        updateCounter();
        // The deferred setup is posted, so it runs only after onCreate returns.
        handler.post(new ComposeSetupRunnable(this));
    }

    /** Takes what the intent brings: the snapshot (thread -2) or shared attachments. */
    void setupCompose() {
        Intent intent = getIntent();
        // -2 always means the snapshot picture, and any share action in the same intent is then
        // ignored.
        if (intent.getLongExtra("thread_id", 0) == -2) {
            addPicture(Uri.fromFile(new File(SnapshotFile.getTempFilePath(this))), false);
            return;
        }
        String action = intent.getAction();
        String type = intent.getType();
        if (Intent.ACTION_SEND.equals(action)) {
            Uri uri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
            // A stream is added only if a MIME type comes with it to route it; shared text is used
            // only when no usable stream came.
            if (uri != null && type != null) {
                addAttachment(type, uri, false);
            } else if (intent.hasExtra(Intent.EXTRA_TEXT)) {
                textEditor.setText(intent.getStringExtra(Intent.EXTRA_TEXT));
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            ArrayList<Parcelable> uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (uris != null && uris.size() > 0) {
                final AlertDialog progress = new AlertDialog.Builder(this)
                        .setMessage(R.string.compose_adding_attachments).setCancelable(false).create();
                // The progress shows only when adding takes more than a second.
                Runnable showProgress = new Runnable() {
                    public void run() {
                        progress.show();
                    }
                };
                // The progress show is scheduled before the insertion is posted; the insert
                // runnable receives the pending show, the dialog and the item count.
                handler.postDelayed(showProgress, 1000);
                handler.post(new AttachmentsInsertRunnable(this, uris.size(), uris, type, showProgress, progress));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
        // Only an existing thread is marked read.
        if (conversation.getThreadId() > 0) {
            conversation.markAsRead(this);
        }
        // Coming back from an external activity reloads the contact instead of the message list.
        if (startedExternalActivity) {
            startedExternalActivity = false;
            refreshContact();
        } else if (titleBar.getMode() != MODE_NEW) {
            handler.post(new RefreshMessagesRunnable(this));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        active = false;
    }

    /** Leaving any way but Back (which has stored it and finishes) stores the draft too. */
    @Override
    protected void onStop() {
        super.onStop();
        // The empty runnable makes this a draft check with no step after it.
        if (!isFinishing()) {
            runAfterDraftCheck(new Runnable() {
                public void run() {
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // In edit mode, Back only leaves edit mode; the screen and the draft stay as they are.
        if (titleBar.getMode() == MODE_EDIT) {
            exitEditMode();
            return;
        }
        returnToList = titleBar.getMode() == MODE_CONVERSATION;
        runAfterDraftCheck(new ExitRunnable(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handled before the result check, so a cancelled contact edit still reloads the contact.
        if (requestCode == REQUEST_CONTACT) {
            startedExternalActivity = false;
            refreshContact();
            return;
        }
        // A cancelled pick, or one with no data Uri, changes nothing.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                // Pictures go through addPicture, which can hand an oversized one to the resizer;
                // video and audio are set directly.
                addPicture(uri, false);
                break;
            case REQUEST_PICK_VIDEO:
                handleAttachmentError(workingMessage.setAttachment(WorkingMessage.VIDEO, uri, false), R.string.compose_type_video);
                break;
            case REQUEST_PICK_AUDIO:
                handleAttachmentError(workingMessage.setAttachment(WorkingMessage.AUDIO, uri, false), R.string.compose_type_audio);
                break;
            case REQUEST_INSERT_CONTACT:
                showContactData(uri);
                break;
            case REQUEST_PICK_RECIPIENT:
                pickRecipient(uri, false);
                break;
            default:
                break;
        }
    }

    /** The contact may have changed in the contacts app: read the conversation's recipients again. */
    private void refreshContact() {
        long threadId = conversation.getThreadId();
        // A message with no thread yet has no stored recipients to reload.
        if (threadId <= 0) {
            return;
        }
        ConversationEvent event = new ConversationEvent(threadId);
        // The listener is told before and after the reload, with the same event for both calls.
        conversationListener.onUpdateStarted(event);
        conversation = Conversation.get(this, threadId);
        workingMessage.setConversation(conversation);
        conversationListener.onUpdateFinished(event);
        refreshTitle();
    }

    private void onOption(int id) {
        // The panel closes before any option runs, including options that open another activity.
        showOptions(false);
        if (id == R.id.compose_attach_picture) {
            pickAttachment(WorkingMessage.IMAGE);
        } else if (id == R.id.compose_attach_video) {
            pickAttachment(WorkingMessage.VIDEO);
        } else if (id == R.id.compose_attach_audio) {
            pickAttachment(WorkingMessage.AUDIO);
        } else if (id == R.id.compose_insert_contact) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI),
                    REQUEST_INSERT_CONTACT);
        } else if (id == R.id.compose_add_subject) {
            showSubjectEditor(true);
        } else if (id == R.id.compose_snapshot) {
            new ResourceUtil().showSnapshotDialog(this);
        }
    }

    /** Opens the picker for attachment type 1 (picture), 2 (video) or 3 (audio). */
    private void pickAttachment(int type) {
        // Any type other than IMAGE or VIDEO is treated as audio, both for the MIME filter and for
        // the request code.
        String mime = type == WorkingMessage.IMAGE ? "image/*" : type == WorkingMessage.VIDEO ? "video/*" : "audio/*";
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType(mime);
        startActivityForResult(intent, type == WorkingMessage.IMAGE ? REQUEST_PICK_IMAGE : type == WorkingMessage.VIDEO ? REQUEST_PICK_VIDEO : REQUEST_PICK_AUDIO);
    }

    /** Adds a picture; one too large goes to the resizer (ResizeImageCallback). */
    private void addPicture(Uri uri, boolean append) {
        // Run at once with false here; onAttachmentFinished later posts it with true.
        new DeferredStateRunnable(this, false).run();
        int result = workingMessage.setAttachment(WorkingMessage.IMAGE, uri, append);
        // An oversized picture is not reported as an error yet: result becomes OK, so
        // ErrorRunnable shows nothing, and the resize callback reports the outcome.
        if (result == WorkingMessage.MESSAGE_SIZE_EXCEEDED || result == WorkingMessage.IMAGE_TOO_LARGE) {
            // The resized picture comes through ResizeImageCallback, which reports its own result.
            ComposeMessageUtils.resizeImageAsync(this, uri, handler, new ResizeImageCallback(this), append);
            result = WorkingMessage.OK;
        }
        handler.post(new ErrorRunnable(this, result));
    }

    void addAttachment(String mimeType, Uri uri, boolean append) {
        // Routed by MIME prefix: "image/jpeg" goes to addPicture, "video/mp4" becomes a video
        // attachment, and "application/pdf" goes straight to an UNSUPPORTED_TYPE error.
        if (mimeType.startsWith("image/")) {
            addPicture(uri, append);
        } else if (mimeType.startsWith("video/")) {
            handleAttachmentError(workingMessage.setAttachment(WorkingMessage.VIDEO, uri, append), R.string.compose_type_video);
        } else if (mimeType.startsWith("audio/")) {
            handleAttachmentError(workingMessage.setAttachment(WorkingMessage.AUDIO, uri, append), R.string.compose_type_audio);
        } else {
            handleAttachmentError(WorkingMessage.UNSUPPORTED_TYPE, R.string.compose_type_file);
        }
    }

    void handleAttachmentError(int result, int typeStringResId) {
        // A zero or positive result counts as success and refreshes the screen; a negative one is
        // an error code shown together with the type's name.
        if (result >= 0) {
            handler.post(new ComposeRefreshRunnable(this));
        } else {
            handler.post(new ErrorDialogRunnable(this, typeStringResId, result));
        }
    }

    void onAttachmentFinished() {
        handler.post(new DeferredStateRunnable(this, true));
    }

    void updateInputState(boolean enabled) {
        textEditor.setEnabled(enabled);
        subjectTextEditor.setEnabled(enabled);
        // Send is enabled only when input is enabled and the message is ready.
        sendButton.setEnabled(enabled && isReadyToSend());
    }

    void updateToolbarState(boolean enabled) {
        optionsButton.setEnabled(enabled);
        emojiButton.setEnabled(enabled);
    }

    /** ComposeHandler code 1, the cancel button of several attachments: drops them. */
    void dropAttachments() {
        // Setting the TEXT type with no Uri removes the attachments; the picture string is shown
        // only if that fails.
        handleAttachmentError(workingMessage.setAttachment(WorkingMessage.TEXT, null, false), R.string.type_picture);
    }

    /** ComposeHandler codes 4-6: replace the attachment by a new pick of the same kind. */
    void repickAttachment(boolean replace) {
        int type = workingMessage.getAttachmentType();
        // Only types from IMAGE through AUDIO have a picker; any other type is left as it is.
        if (type >= WorkingMessage.IMAGE && type <= WorkingMessage.AUDIO) {
            pickAttachment(type);
        }
    }

    boolean isConversationActive() {
        return active && !isFinishing();
    }

    /** ComposeHandler code 2, the send button of several attachments. */
    void sendIfReady() {
        // Nothing happens while the message is not ready, for example before any recipient is
        // added.
        if (isReadyToSend()) {
            sendMessage();
        }
    }

    // ---- recipients ----

    boolean isRecipientsEditorVisible() {
        return recipientsPanel.getVisibility() == View.VISIBLE;
    }

    /** The chips and the typed text of a new message, else the conversation's recipients. */
    RecipientList getRecipients() {
        // In conversation mode, the thread's recipients are returned as they are.
        if (!isRecipientsEditorVisible()) {
            return conversation.getRecipients();
        }
        // A new list is built on each call, chips first and then the editor's entries: chips A and
        // B with C typed give A, B, C.
        RecipientList list = getChipRecipients();
        for (Recipient r : recipientsEditor.getRecipients()) {
            list.add(r);
        }
        return list;
    }

    RecipientList getConversationRecipients() {
        return conversation.getRecipients();
    }

    /** The recipients of the chips. */
    RecipientList getChipRecipients() {
        RecipientList list = new RecipientList();
        for (BrimeTiaButton chip : recipientChips) {
            list.add(Recipient.create(chip.number, false));
        }
        return list;
    }

    /** Commits the numbers of name/number (separated by commas) as chips and clears the editor. */
    void addRecipient(String name, String number) {
        // Blank or separator-only input, such as ",; ", adds nothing.
        if (number == null || number.replaceAll("[,;]", "").trim().length() == 0) {
            return;
        }
        // An equal name and number mark typed text, and every number split on commas or semicolons
        // then becomes a chip; a picked contact gives one chip, for its first number, labelled
        // with the name.
        boolean typed = TextUtils.equals(name, number);
        for (String num : number.split("[,;]")) {
            num = num.trim();
            if (num.length() == 0) {
                continue;
            }
            BrimeTiaButton chip = new BrimeTiaButton(this);
            chip.number = num;
            // Typed numbers and numbers with no name are labelled with the recipient's display
            // name.
            chip.setText(typed || TextUtils.isEmpty(name) ? Recipient.create(num, false).getDisplayName() : name);
            chip.setBackgroundResource(R.drawable.compose_chip);
            chip.setOnCheckedChangeListener(chipListener);
            chip.setOnCreateContextMenuListener(chipMenu);
            recipientChips.add(chip);
            // For example, typed "555, 666;" gives chips 555 and 666, while name "Ann" with number
            // "555,666" gives one chip "Ann" for 555.
            if (!typed) {
                break;
            }
        }
        // The committed text leaves the editor, so only the chips hold these recipients now.
        recipientsEditor.setText("");
        relayoutChips();
        // The working message gets the chips only, because the editor has just been emptied.
        workingMessage.setRecipients(getChipRecipients());
        refreshRecipients();
        refreshTitle();
        refreshSendButton();
        // Posted so the scroll runs after the new rows are laid out.
        handler.post(new ScrollToBottomRunnable(this));
    }

    /** Lays the chips out CHIPS_PER_ROW a row before the editor (which stays, keeping its focus). */
    void relayoutChips() {
        // Chips are detached from their old rows first, since a view can have only one parent.
        for (BrimeTiaButton chip : recipientChips) {
            if (chip.getParent() != null) {
                ((ViewGroup) chip.getParent()).removeView(chip);
            }
        }
        // Everything before the editor is an old row and is removed.
        while (recipientsContainer.getChildAt(0) != recipientsEditor) {
            recipientsContainer.removeViewAt(0);
        }
        LinearLayout row = null;
        // A gap after each chip, so that each reads on its own.
        int gap = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < recipientChips.size(); i++) {
            if (i % CHIPS_PER_ROW == 0) {
                row = new LinearLayout(this);
                // Row i / CHIPS_PER_ROW is inserted at that index, before the editor; for example,
                // chip 3 starts row 1 at index 1.
                recipientsContainer.addView(row, i / CHIPS_PER_ROW);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The gap is 6 dp converted to pixels and truncated: 12 at density 2, 9 at density
            // 1.5.
            params.setMargins(0, 0, gap, gap);
            row.addView(recipientChips.get(i), params);
        }
    }

    void onRecipientsTextChanged(String text, String sameText) {
        // Each edit of the typed text updates the new conversation's recipients and the send
        // button.
        refreshRecipients();
        refreshSendButton();
    }

    /** Marks the typed text when it holds an address that is not valid. */
    void checkRecipients() {
        if (recipientsEditor.length() > 0) {
            // New text: leaving the field commits it again.
            recipientsCommitted = false;
        }
        // Invalid text turns opaque red (0xFFCC0000) and valid text black; validity follows MMS
        // rules when the message is MMS.
        recipientsEditor.setTextColor(recipientsEditor.hasInvalidRecipient(isMessageMms())
                ? 0xFFCC0000 : Color.BLACK);
    }

    /** Keeps the new conversation's recipients in step with the chips and typed text. */
    void refreshRecipients() {
        // A conversation's recipients are fixed, so only new-message mode copies them over.
        if (isRecipientsEditorVisible()) {
            conversation.setRecipients(getRecipients());
        }
    }

    /** A trailing comma commits the typed recipients. */
    void updateRecipients(RecipientList list) {
        // Nothing is committed until the text holds a comma.
        if (isRecipientsEditorVisible() && recipientsEditor.getText().toString().indexOf(',') >= 0) {
            // The numbers, not the text: a picked suggestion shows a name and carries its number.
            String numbers = TextUtils.join(",", recipientsEditor.getNumbers());
            // Numbers passed as both name and number count as typed, so ["555", "666"] joins to
            // "555,666" and gives two chips.
            addRecipient(numbers, numbers);
        }
        refreshRecipients();
        refreshTitle();
        refreshSendButton();
    }

    /** An e-mail recipient makes the message an MMS. */
    void checkIsPhoneMessage(RecipientList list) {
        // Both the editor's text and each listed number are checked; isMms is overwritten, so a
        // list without any e-mail address sets it back to false.
        boolean email = recipientsEditor.containsEmailAddress();
        for (Recipient r : list) {
            email |= Telephony.Mms.isEmailAddress(r.getNumber());
        }
        isMms = email;
    }

    private boolean isMessageMms() {
        // The message is MMS for an e-mail recipient, or for anything the working message itself
        // needs MMS for.
        return isMms || workingMessage.requiresMms();
    }

    boolean canAddToContacts(Recipient recipient) {
        // Only a recipient not yet in the contacts, whose number passes the e-mail check, can be
        // added.
        return !recipient.existsInDatabase() && ComposeMessageUtils.isValidEmail(recipient.getNumber());
    }

    void openContact() {
        // Uses the first recipient: a known contact is viewed, and an unknown one opens the
        // add-contact screen, whose result reloads the contact.
        Recipient r = getRecipients().get(0);
        if (r.existsInDatabase()) {
            startActivity(new Intent(Intent.ACTION_VIEW, r.getUri()));
        } else {
            contactIntent = ConversationList.addToContactIntent(r.getNumber());
            startActivityForResult(contactIntent, REQUEST_CONTACT);
        }
    }

    /** The picked contact's numbers: one is added at once, several are offered in a dialog. */
    private void pickRecipient(Uri contactUri, boolean replace) {
        // The adapter is loaded with the picked contact's entries; if there are none, nothing is
        // added.
        recipientsAdapter.showContact(ContentUris.parseId(contactUri));
        if (recipientsAdapter.getCount() == 1) {
            onContactSelected(recipientsAdapter.getEntry(0), replace);
        } else if (recipientsAdapter.getCount() > 1) {
            new AlertDialog.Builder(this).setTitle(R.string.compose_choose_number)
                    .setAdapter(recipientsAdapter, new ContactSelectedListener(this, replace)).show();
        }
    }

    void onContactSelected(Recipient entry, boolean replace) {
        // Replacing drops all chips before the new one is added.
        if (replace) {
            recipientChips.clear();
            relayoutChips();
        }
        recipientsCommitted = true;
        addRecipient(entry.getName(), entry.getNumber());
        // The recipient list update is posted, so it runs after the chip is in place.
        handler.post(new RecipientListUpdater(this));
    }

    void removeRecipientsListeners() {
        // Detaches the watcher and the focus and delete listeners, so later edits in the editor no
        // longer change the recipients.
        recipientsEditor.removeTextChangedListener(recipientsWatcher);
        recipientsEditor.setOnFocusChangeListener(null);
        recipientsEditor.setOnDeleteItemListener(null);
    }

    /** After a draft was given up, nothing of it stays in the draft box. */
    void resetDraftState() {
        if (draftDiscarded) {
            workingMessage.discard();
        }
    }

    // ---- contact header and messages ----

    void updateContactHeader() {
        initContactsListButton(conversation.getRecipients());
    }

    /** Shows the header for the first of these recipients. */
    void initContactsListButton(RecipientList list) {
        // An empty list leaves the header as it was.
        if (list.size() == 0) {
            return;
        }
        Recipient r = list.get(0);
        contactHeader.setPhoneNumber(r.getNumber());
        // Only a contact in the database gets a Uri; an unknown number is flagged as new instead.
        contactHeader.setContactUri(r.existsInDatabase() ? r.getUri() : null);
        contactHeader.setIsNewAdd(!r.existsInDatabase());
    }

    /** Shows the newest messageLoadCount messages of the thread, oldest first. */
    void startMessageQuery() {
        List<MessageItem> all = new ArrayList<MessageItem>();
        long threadId = conversation.getThreadId();
        // A new message has no thread, so the list comes out empty.
        if (threadId > 0) {
            String[] args = new String[] { String.valueOf(threadId) };
            // Drafts are left out: 3 is the draft type for SMS and the draft box for MMS in the
            // Telephony provider.
            Cursor c = getContentResolver().query(Telephony.Sms.CONTENT_URI, null, "thread_id=? AND type<>3", args, null);
            if (c != null) {
                while (c.moveToNext()) {
                    all.add(MessageItem.fromSms(c));
                }
                c.close();
            }
            c = getContentResolver().query(Telephony.Mms.CONTENT_URI, null, "thread_id=? AND msg_box<>3", args, null);
            if (c != null) {
                while (c.moveToNext()) {
                    all.add(MessageItem.fromMms(c, getString(R.string.compose_mms_text)));
                }
                c.close();
            }
        }
        Collections.sort(all, new Comparator<MessageItem>() {
            public int compare(MessageItem a, MessageItem b) {
                // Sorts newest first; comparing the long dates, rather than subtracting them into
                // an int, cannot overflow.
                return a.date < b.date ? 1 : a.date > b.date ? -1 : 0;
            }
        });
        // Takes the newest messageLoadCount messages and orders them oldest first: with 45
        // messages and a count of 20, the newest 20 show, the oldest of them at the top.
        List<MessageItem> shown = new ArrayList<MessageItem>(all.subList(0, Math.min(messageLoadCount, all.size())));
        Collections.reverse(shown);
        messageAdapter.setItems(shown);
        // Load more stays enabled while older messages remain, as 45 > 20 does in that example.
        contactHeader.findViewById(R.id.third_bt).setEnabled(all.size() > shown.size());
        // With more than 20 loaded, after load more, the top is shown, where the older messages
        // arrived; otherwise the newest message is shown.
        messageListView.setSelection(messageLoadCount > 20 ? 0 : shown.size() - 1);
    }

    void refreshMessages() {
        startMessageQuery();
    }

    // ---- modes ----

    void switchMode(int mode) {
        // The title bar holds the mode, so it is set before the state runnable, which runs
        // synchronously here.
        titleBar.setMode(mode);
        new ComposeStateRunnable(this).run();
    }

    /** Shows the parts of the current mode. */
    void refreshLayout() {
        int mode = titleBar.getMode();
        recipientsPanel.setVisibility(mode == MODE_NEW ? View.VISIBLE : View.GONE);
        contactHeader.setVisibility(mode == MODE_NEW ? View.GONE : View.VISIBLE);
        editBar.setVisibility(mode == MODE_EDIT ? View.VISIBLE : View.GONE);
        inputPanel.setVisibility(mode == MODE_EDIT ? View.GONE : View.VISIBLE);
        // A new message gets the Cancel action; the other modes get the edit toggle.
        titleBar.setOnActionListener(mode == MODE_NEW ? exitAction : editAction);
    }

    void refreshTitle() {
        int mode = titleBar.getMode();
        if (mode == MODE_EDIT) {
            titleBar.setTitle(getString(R.string.compose_edit_title));
        } else if (mode == MODE_NEW) {
            titleBar.setTitle(getString(R.string.compose_new_message));
        } else {
            // A conversation is titled with its recipients' names, for example "Ann, Bob".
            titleBar.setTitle(conversation.getRecipients().formatNames(", "));
        }
    }

    void refreshSendButton() {
        boolean ready = isReadyToSend();
        // Send also requires the text editor to be enabled, which updateInputState can turn off;
        // the attachment editor gets the readiness alone.
        sendButton.setEnabled(ready && textEditor.isEnabled());
        attachmentEditor.setCanSend(ready);
    }

    void setEditMode(boolean editing) {
        // Whether entering or leaving edit mode, the selection starts empty, so the count shows 0
        // and delete is disabled.
        selectionTracker.clear();
        messageAdapter.setEditing(editing);
        onSelectionChanged(selectionTracker.getSelection());
        refreshLayout();
        refreshTitle();
    }

    void exitEditMode() {
        setEditMode(false);
        titleBar.setEditing(false);
        refreshLayout();
        refreshTitle();
    }

    void onSelectionChanged(List<MessageItem> selection) {
        editCount.setText(getString(R.string.compose_selected, selection.size()));
        // Delete works only with at least one message selected.
        editDelete.setEnabled(selection.size() > 0);
    }

    /** Deletes the selected messages and leaves edit mode; an emptied thread returns to the list. */
    boolean performEditAction() {
        // Outside edit mode, nothing is deleted and false is returned.
        if (titleBar.getMode() != MODE_EDIT) {
            return false;
        }
        for (MessageItem item : selectionTracker.getSelection()) {
            // Each item is deleted by its id from its own table, MMS or SMS.
            getContentResolver().delete(ContentUris.withAppendedId(
                    item.isMms ? Telephony.Mms.CONTENT_URI : Telephony.Sms.CONTENT_URI, item.msgId), null, null);
        }
        exitEditMode();
        // The list is reloaded before the count is checked, so the check sees the thread after the
        // deletion.
        startMessageQuery();
        if (messageAdapter.getCount() == 0) {
            // An emptied thread goes back, posted so it runs after this action.
            handler.post(new GoBackRunnable(this));
        }
        return true;
    }

    // ---- text, subject, options, emoji ----

    void showSubjectEditor(boolean show) {
        subjectTextEditor.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            subjectTextEditor.requestFocus();
        } else {
            // Hiding clears the subject, so a hidden subject neither enables send nor goes out;
            // focus returns to the text.
            subjectTextEditor.setText("");
            textEditor.requestFocus();
        }
    }

    void showOptions(boolean show) {
        optionsPanel.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    void setPanelVisible(boolean visible) {
        // The panel is bound to the text editor each time before it shows or hides.
        emojiKeyboard.setEmojiEdit(textEditor);
        emojiKeyboard.setKeyboardVisible(visible);
        emojiKeyboard.setVisibility(visible ? View.VISIBLE : View.GONE);
        emojiBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The soft keyboard is hidden while the emoji panel shows, and it is not reopened here
        // when the panel hides.
        if (visible) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    textEditor.getWindowToken(), 0);
        }
    }

    /**
     * The characters left in the SMS part being written, shown always or only in a part's last 10; with
     * the split counter also the number of parts. Split at 160, a part is 160 characters.
     */
    void updateCounter() {
        // calculateLength gives the part count at index 0 and the units left in the current part
        // at index 2.
        int[] length = SmsMessage.calculateLength(textEditor.getText(), false);
        int parts = length[0];
        int left = length[2];
        if (SendingRingCb.getBooleanKey(this, "pref_key_sms_split_160", false)) {
            // Splitting at 160 ignores the encoding: 170 characters give (170 + 159) / 160 = 2
            // parts and 320 - 170 = 150 left, and an empty text gives 1 part with 160 left.
            parts = Math.max(1, (textEditor.length() + 159) / 160);
            left = parts * 160 - textEditor.length();
        }
        counter.setText(SendingRingCb.getBooleanKey(this, "pref_key_sms_split_counter", false)
                ? left + " / " + parts : String.valueOf(left));
        // Shown when set to always, and otherwise only with 10 or fewer left; for example, 8 left
        // shows "8", or "8 / 1" with the split counter.
        counter.setVisibility(SendingRingCb.getBooleanKey(this, "pref_key_show_counter_always", true) || left <= 10
                ? View.VISIBLE : View.GONE);
    }

    /** Offers the rows of the picked contact; the chosen one goes into the text (PhoneNumberInsertListener). */
    private void showContactData(Uri contactUri) {
        // Phone, e-mail and postal rows of the picked contact, each with its id, values and MIME
        // type.
        Cursor c = getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                new String[] { ContactsContract.Data._ID, ContactsContract.Data.DATA1, ContactsContract.Data.DATA2,
                        ContactsContract.Data.DATA3, ContactsContract.Data.MIMETYPE },
                ContactsContract.Data.CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + " IN (?,?,?)",
                new String[] { String.valueOf(ContentUris.parseId(contactUri)),
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                        ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,
                        ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE }, null);
        // A contact without such rows gets no dialog; only in that case is the cursor closed here.
        if (c == null || c.getCount() == 0) {
            if (c != null) {
                c.close();
            }
            return;
        }
        // The open cursor is handed to both the adapter and the listener, which share it.
        new AlertDialog.Builder(this).setTitle(R.string.compose_insert_contact)
                .setAdapter(new ContactDataAdapter(this, c), new PhoneNumberInsertListener(this, c)).show();
    }

    // ---- send ----

    boolean isReadyToSend() {
        // Needs a recipient plus one of these: text that is not blank, any subject text (even
        // spaces) or an attachment.
        return getRecipients().size() > 0 && (textEditor.getText().toString().trim().length() > 0
                || subjectTextEditor.length() > 0 || workingMessage.hasAttachment());
    }

    /** Sends, first asking when a recipient is not a valid address. */
    void sendMessage() {
        if (isRecipientsEditorVisible()) {
            // The chips and the typed text are checked together, by the editor's own rules.
            RecipientsEditor all = new RecipientsEditor(this, null);
            all.setText(getRecipients().join(", "));
            boolean mms = isMessageMms();
            // Addresses are judged by MMS rules when the message is MMS.
            if (all.hasInvalidRecipient(mms)) {
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(R.string.compose_invalid_recipient_title)
                        .setMessage(getString(R.string.compose_invalid_recipient_msg, all.getInvalidAddresses(mms)))
                        .setPositiveButton(R.string.compose_send_anyway, new ComposeConfirmClickListener(this))
                        .setNegativeButton(android.R.string.cancel, null)
                        .create();
                // The dialog is shown from a posted runnable; Send anyway goes through
                // ComposeConfirmClickListener, and Cancel only closes it.
                handler.post(new ShowDialogRunnable(this, dialog));
                return;
            }
        }
        sendMessage(this, false);
    }

    /** Sends the working message (confirmed: the user accepted an invalid recipient). */
    static void sendMessage(ComposeMessageActivity activity, boolean confirmed) {
        // The confirmed flag is only logged; both paths send the same way.
        log("sendMessage confirmed=" + confirmed);
        activity.send();
    }

    private void send() {
        // Captured before anything changes, since adding chips and the later post both depend on
        // the mode at the start.
        boolean wasNew = isRecipientsEditorVisible();
        if (wasNew) {
            String typed = recipientsEditor.getText().toString();
            // Leftover typed text becomes chips first, so it is included in the recipients given
            // to the message.
            if (typed.trim().length() > 0) {
                recipientsCommitted = true;
                addRecipient(typed, typed);
            }
            workingMessage.setRecipients(getRecipients());
        }
        workingMessage.setText(textEditor.getText());
        // A hidden subject is sent as null.
        workingMessage.setSubject(subjectTextEditor.getVisibility() == View.VISIBLE
                ? subjectTextEditor.getText() : null, false);
        long threadId = workingMessage.send();
        // A negative thread id means the send failed: a toast is posted, and the text, recipients
        // and attachment stay for another try.
        if (threadId < 0) {
            handler.post(new ToastRunnable(this));
            return;
        }
        // The conversation is reloaded from the thread id the send returned.
        conversation = Conversation.get(this, threadId);
        if (wasNew) {
            // The new thread is kept for the posted RemoveRecipientsRunnable.
            pendingConversation = conversation;
            handler.post(new RemoveRecipientsRunnable(this));
        }
        // A fresh working message is bound to the same thread, and the editors, chips and
        // attachment view are then cleared.
        workingMessage = new WorkingMessage(this);
        workingMessage.setConversation(conversation);
        textEditor.setText("");
        showSubjectEditor(false);
        recipientChips.clear();
        relayoutChips();
        attachmentEditor.update(workingMessage);
        handler.post(new MessageSentRunnable(this));
        // Reloads at once, so the sent message shows in the list.
        startMessageQuery();
        if (SendingRingCb.getBooleanKey(this, "pref_key_conv_keyboard_autoclose", false)) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    textEditor.getWindowToken(), 0);
        }
    }

    // ---- leaving ----

    /** Saves a draft worth keeping (or drops it), then runs r. */
    void runAfterDraftCheck(Runnable r) {
        // The editor's text, and for a new message the recipients, go into the working message
        // before it is judged.
        workingMessage.setText(textEditor.getText());
        if (isRecipientsEditorVisible()) {
            workingMessage.setRecipients(getRecipients());
        }
        // The draft is kept only when it is worth saving and has a recipient; text with no
        // recipient is discarded.
        if (workingMessage.isWorthSaving() && getRecipients().size() > 0) {
            workingMessage.saveDraft();
        } else {
            workingMessage.discard();
        }
        // r runs in both cases, after the draft has been handled.
        r.run();
    }

    void resetComposer() {
        textEditor.setText("");
        showSubjectEditor(false);
        // Setting TEXT with no Uri drops any attachment before the attachment view updates.
        workingMessage.setAttachment(WorkingMessage.TEXT, null, false);
        attachmentEditor.update(workingMessage);
        recipientChips.clear();
        relayoutChips();
    }

    void goBack() {
        // CLEAR_TOP returns to an existing conversation list, closing the activities above it, and
        // this screen then finishes.
        startActivity(new Intent(this, ConversationList.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }
}
