package com.brimetia.mms.ui;

import com.brimetia.mms.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimetia.mms.ui.cb.SendingRingCb;

import unnamed.ContactUpdateListener;
import unnamed.Recipient;
import unnamed.RecipientList;
import unnamed.ResourceUtil;

/**
 * One row of the conversation list. editMode holds 0 (normal), 1 (select), 2 or 3; every edit-mode
 * change is ignored while editable is false. The row also listens for contact updates between bind
 * and stopListening.
 */
public class ConversationListItem extends RelativeLayout implements ContactUpdateListener {
    public static double spacingC = 0.0D;
    public static double spacingD = 0.0D;
    public static long animationDuration = 0L;
    public static int animationOffset = 0;
    private static final StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
    private static Drawable defaultAvatar;
    public Animation.AnimationListener animationListener;
    Button deleteButton;

    FrameLayout contentFrame;
    private ConversationHeader conversationHeader;
    private boolean editable;
    private int editMode;
    private double swipeOffset;
    private View attachmentIcon;
    private View editContainer;
    private TextView subjectView;
    private TextView senderView;
    private TextView badgeView;
    private TextView snippetView;
    private Button checkButton;
    private RelativeLayout contentLayout;
    private Animation rotateInAnimation;
    private Animation rotateOutAnimation;
    private AnimationSet showButtonSet;
    private AnimationSet hideButtonSet;
    private Animation slideOutAnimation;
    private Animation slideInAnimation;
    private Animation shakeAnimation;
    private ImageView highlightIcon;
    private ImageView photoIndicator;
    private Animation showDeleteAnimation;
    private Animation hideDeleteAnimation;
    private ImageView selectIndicator;
    private ImageView newSmsIndicator;

    private OnDeleteButtonClickListener deleteListener;
    private ChildClickListener modeListener;
    private QuickContactBadge contactBadge;
    private int deleteButtonWidth;
    private int contentLeftMargin;
    private int senderRightMargin;
    private String fullText;
    private Handler handler = new Handler();

    static {
        animationDuration = 300L;
        animationOffset = 20;
    }

    public ConversationListItem(Context context) {
        super(context);
    }

    public ConversationListItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Loaded once and shared by every row. Only this constructor sets editable to true and
        // creates animationListener, so a row built with the one-argument constructor never enters
        // edit mode.
        if (defaultAvatar == null) {
            defaultAvatar = context.getResources().getDrawable(R.drawable.ic_contact_picture);
        }

        editMode = 0;
        editable = true;
        swipeOffset = 0;
        deleteButtonWidth = 0;
        contentLeftMargin = 0;
        senderRightMargin = 0;
        handler = new Handler();
        animationListener = new ConversationItemAnimationListener(this);

    }

    /**
     * true rotates the check button to -90° and moves to mode 3; false rotates it back and moves
     * to 2.
     */
    public void animateEditMode(boolean showDelete) {
        if (this.editable)
            if (showDelete) {
                this.checkButton.startAnimation(this.rotateInAnimation);
                changeMode(3);
            } else {
                this.checkButton.startAnimation(this.rotateOutAnimation);
                changeMode(2);
            }
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void changeMode(int mode) {
        applyMode(mode, true);
    }

    private void hideEditContainer() {
        editContainer.setVisibility(View.GONE);
    }

    public void applyMode(int mode, boolean animate) {
        if (this.editable) {

            // LEFT_OF below makes the subject's right edge follow whichever view is the anchor in
            // each mode.
            if (2 == mode) {

                newSmsIndicator.setVisibility(View.INVISIBLE);

                layoutForNewSms();

                this.checkButton.setVisibility(View.VISIBLE);

                // Entering 2 from any mode but 3 shifts the content right by animationOffset and
                // takes the same amount from the sender's right margin. For example, a left margin
                // of 10 becomes 30. slideOutAnimation starts at -20 px, so the content first draws
                // where it was and then moves into its new place.
                if (this.editMode != 3) {
                    ((RelativeLayout.LayoutParams) this.contentLayout.getLayoutParams()).leftMargin = (this.contentLeftMargin + animationOffset);

                    ((RelativeLayout.LayoutParams) this.senderView.getLayoutParams()).rightMargin = (this.senderRightMargin - animationOffset);

                    this.contentLayout.requestLayout();

                    if (animate) {
                        this.contentLayout.startAnimation(this.slideOutAnimation);
                        this.contentFrame.startAnimation(this.shakeAnimation);
                        this.checkButton.startAnimation(this.showButtonSet);

                    } else {
                        this.selectIndicator.setVisibility(View.INVISIBLE);
                    }
                } else {
                    this.senderView.setVisibility(View.VISIBLE);

                    ((RelativeLayout.LayoutParams) this.subjectView.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, this.selectIndicator.getId());
                    this.contentLayout.requestLayout();

                    if (animate) {
                        this.deleteButton.startAnimation(this.hideDeleteAnimation);
                    }

                    this.deleteButton.setVisibility(View.GONE);
                }
            } else if (3 == mode) {
                this.senderView.setVisibility(View.INVISIBLE);
                this.deleteButton.setVisibility(View.VISIBLE);

                ((RelativeLayout.LayoutParams) this.subjectView.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, this.deleteButton.getId());
                this.contentLayout.requestLayout();

                this.deleteButton.startAnimation(this.showDeleteAnimation);

            } else {
                this.senderView.setVisibility(View.INVISIBLE);
                this.contentFrame.setVisibility(View.VISIBLE);

                selectIndicator.setVisibility(View.VISIBLE);
                highlightIcon.setVisibility(View.INVISIBLE);

                this.checkButton.setVisibility(View.INVISIBLE);

                this.deleteButton.setVisibility(View.VISIBLE);

                newSmsIndicator.setVisibility(View.INVISIBLE);

                layoutForNewSms();

                ((RelativeLayout.LayoutParams) this.subjectView
                        .getLayoutParams()).addRule(RelativeLayout.LEFT_OF, this.deleteButton.getId());
                this.contentLayout.requestLayout();
                this.deleteButton.startAnimation(this.showDeleteAnimation);
            }
            // The mode is stored before the listener is called, so the listener reads the new
            // value. The edit container is hidden after every change.
            this.editMode = mode;
            if (modeListener != null) {
                modeListener.onChildClick(this.editMode, this);
            }
            hideEditContainer();
        }
    }

    public void onDeleteClicked(View view) {
        if (this.deleteListener != null)
            this.deleteListener.onDeleteClick(view, this.conversationHeader);
    }

    /**
     * Toggles between 2 and 3; in any other mode the button does nothing.
     */
    public void onEditButtonClick(View view) {
        if (this.editMode == 3) {
            animateEditMode(false);

        } else if (this.editMode == 2) {
            animateEditMode(true);
        }
    }

    public int getEditMode() {
        return this.editMode;
    }

    public void exitEditModeAnimated() {
        exitEditMode(true);
    }

    /**
     * Only mode 1 is affected. An unread row gets the 50 dp subject margin and a
     * visible edit container; otherwise it gets 20 dp and the container is hidden.
     */
    private void refreshSelectionMargin() {

        if (this.editMode == 1) {
            if (conversationHeader.isUnread()) {
                setMarginsForEdit(true);
            } else {
                setMarginsForEdit(false);
            }
        }
    }

    /**
     * Margins are only restored for 2 and 3, back to the values captured in onFinishInflate.
     * refreshSelectionMargin runs while editMode is still the old value, so a row leaving mode 1
     * still gets its margins reset before the mode drops to 0.
     */
    public void exitEditMode(boolean animated) {

        if (this.editable) {
            if ((this.editMode == 3)
                    || (this.editMode == 2)) {
                ((RelativeLayout.LayoutParams) this.contentLayout
                        .getLayoutParams()).leftMargin = this.contentLeftMargin;

                ((RelativeLayout.LayoutParams) this.senderView
                        .getLayoutParams()).rightMargin = this.senderRightMargin;

                contentFrame.setVisibility(View.VISIBLE);
                this.contentLayout.requestLayout();

                if (animated) {
                    this.contentLayout.startAnimation(this.slideInAnimation);
                    this.checkButton.startAnimation(this.hideButtonSet);
                }
            }

            refreshSelectionMargin();

            if (!conversationHeader.isUnread()) {
                newSmsIndicator.setVisibility(View.INVISIBLE);
            } else {
                newSmsIndicator.setVisibility(View.VISIBLE);
            }

            this.senderView.setVisibility(View.VISIBLE);
            this.contentFrame.setVisibility(View.VISIBLE);

            this.checkButton.setVisibility(View.INVISIBLE);

            ((RelativeLayout.LayoutParams) this.subjectView
                    .getLayoutParams()).addRule(RelativeLayout.LEFT_OF, this.selectIndicator.getId());
            this.contentLayout.requestLayout();

            // isShown is checked before the button is made GONE; otherwise the hide animation
            // would also run on a button that was never visible.
            if (this.deleteButton.isShown() && animated) {
                this.deleteButton.startAnimation(this.hideDeleteAnimation);
            }

            this.deleteButton.setVisibility(View.GONE);

            this.editMode = 0;

            // This runs after editMode is 0 and only has an effect when the contact-photo
            // preference is on.
            layoutForContactPhoto();
        }
    }

    private void updatePhotoIndicator() {

        boolean mShowContactPhoto = PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(
                "pref_key_show_contact_photo", false);

        // if is ios7 or  preference set show contact`s picture
        if (SendingRingCb.isIos7Theme(getContext()) || mShowContactPhoto) {
            // This replaces whatever image showNewSmsIndicator just chose.
            newSmsIndicator.setImageResource(R.drawable.new_sms_indicator_ios7);
        }
    }


    private void applyIos7Style() {
        if (SendingRingCb.isIos7Theme(getContext())) {

            ((ImageView) editContainer).setImageResource(R.drawable.conv_item_error_ios7);

            checkButton.setBackgroundResource(R.drawable.btn_conv_check_ios7);
            deleteButton.setBackgroundResource(R.drawable.btn_conv_delete_ios7);

            // The runnable runs 500 ms later on this row's handler, after the first layout pass
            // has had a chance to run.
            handler.postDelayed(new ConversationItemLayoutRunnable(this), 500);
            senderView.setTextColor(getResources().getColor(R.color.ios7_conv_list_item_date_color));
        }
    }

    protected void onFinishInflate() {
        super.onFinishInflate();

        // Scales X from 0 to 1 around the right edge, so the button grows leftward. Z adjustment 1
        // draws it above the other children while it animates.
        this.showDeleteAnimation = new ScaleAnimation(0, 1, 1, 1,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        this.showDeleteAnimation.setInterpolator(new LinearInterpolator());
        this.showDeleteAnimation.setDuration(200L);
        this.showDeleteAnimation.setZAdjustment(Animation.ZORDER_TOP);

        this.hideDeleteAnimation = new ScaleAnimation(1, 0, 1, 1,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        this.hideDeleteAnimation.setInterpolator(new LinearInterpolator());
        this.hideDeleteAnimation.setDuration(200L);

        // Offsets are in pixels. Slide-out goes from -20 to 0, shake from 20 to 25, and slide-in
        // from 20 to 0, which cancels the margin change made just before each one starts.
        this.slideOutAnimation = new TranslateAnimation(animationOffset * -1, 0f, 0f, 0f);
        this.slideOutAnimation.setInterpolator(new LinearInterpolator());
        this.slideOutAnimation.setDuration(animationDuration);
        this.slideOutAnimation.setAnimationListener(this.animationListener);

        this.shakeAnimation = new TranslateAnimation(animationOffset, animationOffset + 5, 0f, 0f);
        this.shakeAnimation.setInterpolator(new LinearInterpolator());
        this.shakeAnimation.setDuration(animationDuration);

        this.slideInAnimation = new TranslateAnimation(animationOffset, 0f, 0f, 0f);
        this.slideInAnimation.setInterpolator(new LinearInterpolator());
        this.slideInAnimation.setDuration(animationDuration);

        // fillAfter keeps the final 30 px shift and alpha after the 300 ms, so the button keeps
        // that look until another animation or clearAnimation in resetView.
        this.hideButtonSet = new AnimationSet(true);
        this.hideButtonSet.addAnimation(new TranslateAnimation(0f, -30f, 0f, 0f));
        this.hideButtonSet.addAnimation(new AlphaAnimation(1f, 0f));
        this.hideButtonSet.setInterpolator(new LinearInterpolator());
        this.hideButtonSet.setDuration(300L);
        this.hideButtonSet.setFillAfter(true);

        this.showButtonSet = new AnimationSet(true);
        this.showButtonSet.addAnimation(new TranslateAnimation(-30f, 0f, 0f, 0f));
        this.showButtonSet.addAnimation(new AlphaAnimation(0f, 1f));
        this.showButtonSet.setInterpolator(new LinearInterpolator());
        this.showButtonSet.setDuration(300L);
        this.showButtonSet.setFillAfter(true);

        // Rotates about the centre; fillAfter holds the -90° pose while mode 3 lasts.
        this.rotateInAnimation = new RotateAnimation(0f, -90f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        this.rotateInAnimation.setInterpolator(new DecelerateInterpolator());
        this.rotateInAnimation.setDuration(300L);
        this.rotateInAnimation.setFillAfter(true);

        this.rotateOutAnimation = new RotateAnimation(-90f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        this.rotateOutAnimation.setInterpolator(new DecelerateInterpolator());
        this.rotateOutAnimation.setDuration(300L);
        this.rotateOutAnimation.setFillAfter(true);


        this.snippetView = (TextView) findViewById(R.id.snippet);
        this.subjectView = (TextView) findViewById(R.id.subject);
        this.senderView = (TextView) findViewById(R.id.from);
        this.attachmentIcon = findViewById(R.id.attachment);
        this.editContainer = findViewById(R.id.edit_container);

        photoIndicator = (ImageView) findViewById(R.id.large_photo_indicator);
        contactBadge = (QuickContactBadge) findViewById(R.id.avatar);
        // These baselines are read once from the inflated layout. applyMode shifts away from them
        // and exitEditMode restores them, so they must be captured before any mode change.
        senderRightMargin = ((RelativeLayout.LayoutParams) this.senderView.getLayoutParams()).rightMargin;

        newSmsIndicator = (ImageView) findViewById(R.id.newsms_indicator);

        this.checkButton = ((Button) findViewById(R.id.mark_mode_btn));

        checkButton.setOnClickListener(new ConversationItemClickListener(this));

        checkButton.setVisibility(View.INVISIBLE);

        selectIndicator = (ImageView) findViewById(R.id.select);
        highlightIcon = (ImageView) findViewById(R.id.highlight);
        highlightIcon.setVisibility(View.INVISIBLE);

        this.contentLayout = ((RelativeLayout) findViewById(R.id.content));

        contentLeftMargin = ((RelativeLayout.LayoutParams) this.contentLayout
                .getLayoutParams()).leftMargin;

        this.contentFrame = ((FrameLayout) findViewById(R.id.content_frame));

        ((RelativeLayout.LayoutParams) this.subjectView
                .getLayoutParams()).addRule(RelativeLayout.LEFT_OF, this.contentFrame.getId());

        this.deleteButton = ((Button) findViewById(R.id.delete));
        this.deleteButtonWidth = ((RelativeLayout.LayoutParams) this.deleteButton
                .getLayoutParams()).rightMargin + 20;

        this.deleteButton.setOnClickListener(new ConversationListItemClickListener(this));

        this.badgeView = (TextView) findViewById(R.id.unread_num_badge);

        //if is ios7 , will apply new Style
        applyIos7Style();
    }

    public void setPresenceIcon(int resId) {
    }

    public ConversationHeader getConversationHeader() {
        return this.conversationHeader;
    }

    private void setConversationHeader(ConversationHeader header) {
        this.conversationHeader = header;
    }

    private void appendMessageCount(SpannableStringBuilder sp, int count) {
        // Only counts above 1 are shown, and only with the preference on; a count of 3 appends "
        // (3) ".
        if ((count > 1)
                && (PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(
                "pref_key_show_message_number", false)))
            sp.append(" (" + count + ") ");
    }


    /**
     * namesEnd is the length of names plus count before emoji conversion; the draft-label spans
     * start there. The whole text is bold when the thread is unread.
     */
    private CharSequence buildSnippet(ConversationHeader header) {
        String from = header.getRecipientNames();
        SpannableStringBuilder names = new SpannableStringBuilder(from);
        appendMessageCount(names, header
                .getMessageCount());

        int namesEnd = names.length();
        SpannableStringBuilder snippet = new SpannableStringBuilder(EmojiKeyboard.convertEmojiText(names.toString()));

        if (header.hasError()) {
            snippet.append(" ");
            snippet.append(mContext.getResources().getString(ResourceUtil.getIdentifier(getContext(), "string", "has_draft")));
            snippet.setSpan(
                    new TextAppearanceSpan(mContext,
                            android.R.style.TextAppearance_Small, 8), namesEnd,
                    snippet.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            snippet.setSpan(
                    new ForegroundColorSpan(mContext.getResources()
                            .getColor(ResourceUtil.getIdentifier(getContext(), "drawable", "text_color_red"))), namesEnd,
                    snippet.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        if (header.isUnread()) {
            snippet.setSpan(boldSpan, 0, snippet.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return snippet;
    }


    /**
     * updatePhotoIndicator must run after the image is set here, so its image wins when it
     * applies.
     */
    private void showNewSmsIndicator() {

        boolean mShowContactPhoto = PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(
                "pref_key_show_contact_photo", false);

        if (newSmsIndicator != null) {
            int resId = 0;
            if (mShowContactPhoto) {
                resId = ResourceUtil.getIdentifier(mContext, "drawable", "new_sms_indicator_photo");

            } else {
                resId = ResourceUtil.getIdentifier(mContext, "drawable", "new_sms_indicator");
            }

            newSmsIndicator.setImageResource(resId);

            updatePhotoIndicator();
            newSmsIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks both views up by resource name and places them right of rightId; the caller passes the
     * indicator or avatar id.
     */
    private void setFromRight(int rightId) {
        int fromId = ResourceUtil.getIdentifier(mContext, "id", "from");
        int subjectId = ResourceUtil.getIdentifier(mContext, "id", "subject");

        View from = findViewById(fromId);
        View subject = findViewById(subjectId);

        RelativeLayout.LayoutParams fromlp = (RelativeLayout.LayoutParams) from.getLayoutParams();
        fromlp.addRule(RelativeLayout.RIGHT_OF, rightId);
        from.setLayoutParams(fromlp);

        RelativeLayout.LayoutParams sublp = (RelativeLayout.LayoutParams) subject.getLayoutParams();
        sublp.addRule(RelativeLayout.RIGHT_OF, rightId);
        subject.setLayoutParams(sublp);
    }

    // show New sms Indicator
    private void layoutForNewSms() {

        int newsmsIndicatorId = ResourceUtil.getIdentifier(mContext, "id", "newsms_indicator");

        setFromRight(newsmsIndicatorId);

        contactBadge.setVisibility(View.GONE);
    }

    // show profile
    private void layoutForContactPhoto() {

        boolean mShowContactPhoto = PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(
                "pref_key_show_contact_photo", false);

        if (mShowContactPhoto) {
            int photoId = ResourceUtil.getIdentifier(mContext, "id", "avatar");

            setFromRight(photoId);

            contactBadge.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With the preference off, the badge is hidden and the text follows the indicator. With it on,
     * the photo is only set in mode 0; in other modes the layout is left as it is.
     */
    private void updateContactPhoto() {
        boolean mShowContactPhoto = PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(
                "pref_key_show_contact_photo", false);

        if (!mShowContactPhoto) {

            contactBadge.setVisibility(View.GONE);

            int newsmsIndicatorId = ResourceUtil.getIdentifier(mContext, "id", "newsms_indicator");

            setFromRight(newsmsIndicatorId);

        } else if (mShowContactPhoto && this.editMode == 0) {

            int photoId = ResourceUtil.getIdentifier(mContext, "id", "avatar");
            setFromRight(photoId);

            Drawable avatarDrawable;
            // Only a single recipient gets its own avatar and a quick-contact target; groups fall
            // back to the shared default avatar.
            if (conversationHeader.getRecipients().size() == 1) {
                Recipient recipient = conversationHeader.getRecipients().get(0);
                avatarDrawable = recipient.getAvatar(mContext, defaultAvatar);
                if (recipient.hasContactLookup()) {
                    contactBadge.setLookupUri(recipient.getLookupUri());
                } else {
                    contactBadge.setContactFromPhone(recipient.getNumber(), true);
                }
            } else {
                avatarDrawable = defaultAvatar;
            }


            //  Shape member head
            if (SendingRingCb.getBooleanKey(getContext(), "pref_key_conv_contact_circlestyle", true)) {

                // Only bitmap avatars are rounded; any other drawable leaves the badge's previous
                // image in place. The size is the default avatar's width when that is a bitmap,
                // else the shorter side, e.g. 120×90 gives 90. The radius comes from a preference
                // that defaults to 85.
                if (avatarDrawable instanceof BitmapDrawable) {
                    Bitmap src = ((BitmapDrawable) avatarDrawable).getBitmap();
                    int w = src.getWidth();
                    int h = src.getHeight();
                    int wh = w > h ? h : w;

                    int width;

                    if (defaultAvatar instanceof  BitmapDrawable) {
                        width = ((BitmapDrawable) defaultAvatar).getBitmap().getWidth();
                    } else {
                        width = wh;
                    }

                    int cornerRadius = SendingRingCb.getIntKey(getContext(), "pref_key_message_contactphoto_size", 85);
                    Bitmap roundedBitmap = RoundedImageView.createRoundedBitmap(src, width, cornerRadius);
                    contactBadge.setImageBitmap(roundedBitmap);
                }

            } else {
                contactBadge.setImageDrawable(avatarDrawable);
            }

            contactBadge.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Recipients are refreshed before the snippet and photo are rebuilt, so both pick up new names
     * and avatars.
     */
    final void refreshView() {
        String oldSnippet = this.snippetView.getText().toString();

        this.conversationHeader.refreshRecipients();
        this.snippetView.setText(buildSnippet(this.conversationHeader));

        RecipientList recipients = this.conversationHeader.getRecipients();
        setPresenceIcon(recipients.getPresence());

        updateContactPhoto();

        Log.e("ConversationListItem", "from:" + this.conversationHeader.getRecipientNames() + " now:" + oldSnippet);
    }


    /**
     * Matches on phone number, ignoring case; null entries and null numbers are skipped. The loop
     * always walks the whole list.
     */
    private boolean containsContact(Recipient contact) {
        RecipientList list = conversationHeader.getRecipients();

        boolean contains = false;
        for (int i = 0; i < list.size(); i++) {
            Recipient data = list.get(i);
            if (data == null) {
                continue;
            }
            String num = data.getNumber();
            if (num != null) {
                if (num.equalsIgnoreCase(contact.getNumber())) {
                    contains = true;
                }
            }
        }
        return contains;
    }

    @Override
    public void onContactUpdated(Recipient contact) {
        if (this.containsContact(contact)) {
            // The refresh is posted to the handler made in the constructor, so it runs on that
            // thread's looper rather than on the caller's thread.
            this.handler.post(new ConversationListItemRefresher(this));
        }
    }

    /**
     * Truncates toward zero; 50 dp at density 1.5 gives 75 px.
     */
    int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private void setMarginsForEdit(boolean forEdit) {
        if (forEdit) {
            if (this.subjectView != null)
                ((RelativeLayout.LayoutParams) this.subjectView.getLayoutParams()).setMargins(0, dpToPx(2), dpToPx(50), dpToPx(3));
            if (this.editContainer != null) {
                this.editContainer.setVisibility(View.VISIBLE);
            }
        } else {
            if (this.subjectView != null)
                ((RelativeLayout.LayoutParams) this.subjectView.getLayoutParams()).setMargins(0, dpToPx(2), dpToPx(20), dpToPx(3));
            if (this.editContainer != null) {
                this.editContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The font size preference is stored as a string, so a non-numeric value makes parseInt throw.
     * Sender and subject use one size smaller, e.g. 17 becomes 16.
     */
    public void bind(Context context, ConversationHeader header) {

        int fontSize = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(mContext).getString("pref_key_mms_conversation_font_size", "17"));

        this.senderView.setTextSize(fontSize - 1);
        this.snippetView.setTextSize(fontSize);
        this.subjectView.setTextSize(fontSize - 1);

        ((RelativeLayout.LayoutParams) this.snippetView.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, R.id.attachment);

        this.subjectView.setMaxWidth(dpToPx(260));

        setConversationHeader(header);

        if (header.isUnread()) {
            showNewSmsIndicator();
        } else {
            newSmsIndicator.setVisibility(View.INVISIBLE);
        }

        setMarginsForEdit(header.isLocked());

        boolean hasAttachment = header.hasAttachment();

        // Passing 0 as the anchor clears BELOW and ALIGN_PARENT_RIGHT, so only LEFT_OF the from
        // view stays.
        RelativeLayout.LayoutParams attachmentLp = (RelativeLayout.LayoutParams) this.attachmentIcon.getLayoutParams();
        attachmentLp.addRule(RelativeLayout.LEFT_OF, R.id.from);
        attachmentLp.addRule(RelativeLayout.BELOW, 0);
        attachmentLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        attachmentLp.rightMargin = dpToPx(2);
        attachmentLp.topMargin = dpToPx(8);

        this.attachmentIcon.setVisibility(hasAttachment ? View.VISIBLE : View.GONE);

        // The from view shows the date; the names go into the snippet view.
        this.senderView.setText(header.getDate());
        this.snippetView.setText(buildSnippet(header));

        RecipientList recipients = header.getRecipients();

        // Each bind adds this row as a listener; stopListening removes it.
        Recipient.addListener(this);
        setPresenceIcon(recipients.getPresence());
        setSubject(header.getSubject());

        ((RelativeLayout.LayoutParams) this.subjectView.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, selectIndicator.getId());

        updateContactPhoto();
    }

    public void stopListening() {
        Recipient.removeListener(this);
    }

    private void setSubject(CharSequence subject) {
        if (subjectView != null) {
            subject = EmojiKeyboard.convertEmojiText(subject);

            this.subjectView.setText(subject);
        }
    }

    /**
     * The argument is replaced by two lines' worth of width: 300 px wide with 10 px padding each
     * side gives 2 × 280 - 10 = 550. Nothing happens while fullText is null.
     */
    private void ellipsizeSubject(int width) {
        if ((this.subjectView != null) && (this.fullText != null)) {
            TextPaint paint = this.subjectView.getPaint();
            int paddingleft = this.subjectView.getPaddingLeft();
            int paddingright = this.subjectView.getPaddingRight();
            // room for two lines of text
            width = 2 * (this.subjectView.getWidth() - paddingleft - paddingright) - 10;
            CharSequence cvs = TextUtils.ellipsize(this.fullText, paint, width, TextUtils.TruncateAt.END);

            this.subjectView.setText(cvs);
        }
    }

    /**
     * The width is only known after layout, so the subject is ellipsized again on every pass.
     */
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (this.subjectView != null)
            ellipsizeSubject(this.editMode);
    }

    /**
     * Clears the transforms that fillAfter animations leave behind, e.g. when a row is reused.
     */
    public void resetView() {
        checkButton.clearAnimation();
        checkButton.invalidate();

        deleteButton.clearAnimation();
        deleteButton.invalidate();

        contentLayout.clearAnimation();
        contentLayout.invalidate();
    }

    /**
     * Sets the mode without touching layout or animations, unlike changeMode.
     */
    public void setEditMode(int mode) {
        this.editMode = mode;
    }

    public void setHighlight(boolean highlighted) {

        if (highlighted) {
            // hide when selected one msg
            newSmsIndicator.setVisibility(View.INVISIBLE);

            // if is normal mode
            if (0 == editMode) {

                selectIndicator.setVisibility(View.INVISIBLE);
                highlightIcon.setVisibility(View.VISIBLE);
            }

            this.subjectView.setTextColor(Color.WHITE);
            snippetView.setTextColor(Color.WHITE);
            senderView.setTextColor(Color.WHITE);

            // This runs after the colours are set, so with isIos7Theme the pressed branch replaces the
            // subject and snippet colours chosen above.
            setHighlightBackground(highlighted);

        } else {
            // only NORMAL and SELECT mode can show newSmsIndicator
            if (conversationHeader != null && conversationHeader.isUnread() && (0 == editMode || 1 == editMode)) {
                newSmsIndicator.setVisibility(View.VISIBLE);
            } else {
                newSmsIndicator.setVisibility(View.INVISIBLE);
            }

            // if is normal mode
            if (0 == editMode) {
                selectIndicator.setVisibility(View.VISIBLE);
                highlightIcon.setVisibility(View.INVISIBLE);
            }

            this.subjectView.setTextColor(-6381922);
            snippetView.setTextColor(Color.BLACK);
            senderView.setTextColor(-12812068);

            setHighlightBackground(highlighted);
        }
    }

    public void setOnDeleteBtnClickListener(OnDeleteButtonClickListener listener) {
        this.deleteListener = listener;
    }

    public void setOnModeChangeListener(ChildClickListener listener) {
        this.modeListener = listener;
    }

    /**
     * The highlight is applied before the framework's pressed state changes.
     */
    public void setPressed(boolean pressed) {
        setHighlight(pressed);
        super.setPressed(pressed);
    }

    public void setSelected(boolean selected) {
        setHighlight(selected);
        super.setSelected(selected);
    }

    /**
     * Only acts when isIos7Theme holds; otherwise the background is left unchanged. Background 0 is
     * fully transparent.
     */
    private void setHighlightBackground(boolean highlighted) {
        if (SendingRingCb.isIos7Theme(getContext())) {
            if (highlighted) {

                setBackgroundColor(getResources().getColor(ResourceUtil.getIdentifier(getContext(),"color","ios7_conv_list_item_bg_color")));

                this.subjectView.setTextColor(-6381922);
                snippetView.setTextColor(Color.BLACK);

                selectIndicator.setVisibility(View.VISIBLE);
                highlightIcon.setVisibility(View.INVISIBLE);

            } else {
                setBackgroundColor(Color.TRANSPARENT);
            }
            senderView.setTextColor(getResources().getColor(R.color.ios7_conv_list_item_date_color));
        }
    }
}
