/*
 * Builds an iOS-looking dialog in onCreate from its own IosDialogConfig, held in params. It picks
 * a side-by-side layout (mode 1) or a stacked one, fills in the title and either a custom view or
 * a message with an icon, and creates a Button for each enabled button. The setters only write
 * params, so they must run before the first show to affect the views. Once the dialog is shown,
 * DialogShowListener calls layoutButtons, which sizes the window from the display and a stored
 * width percentage and places the buttons with RelativeLayout rules. Clicks go through the four
 * listener classes, which read params at click time.
 */
package com.brimetia.mms.ui.ios;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimetia.mms.ui.cb.SendingRingCb;

import unnamed.ResourceUtil;

public class IosDialog extends Dialog {
    
    // buttons
    private Button positiveButton;
    private Button negativeButton;
    private Button neutralButton;
    private Button extraButton;
    
    private ImageView iconView;
    private TextView messageView;
    private TextView titleView;
    
    /**
     * Static, so every dialog shares it: each onCreate reloads it from a dimension, and the iOS 7
     * style sets it to 0. layoutButtons uses it as the horizontal gap between buttons.
     */
    private static int promoButtonSize = 10;

    private FrameLayout contentContainer;

    private LinearLayout topLayout;

    private RelativeLayout buttonLayout;

    /**
     * Separate from the builder's own config; the setters below and the click listeners read and
     * write this one.
     */
    IosDialogConfig params;
    
    boolean dismissOnClick = true;
    /**
     * Number of buttons created in the last onCreate; layoutButtons does nothing when it is 0.
     */
    private int buttonCount = 0;
    private int dialogWidth = 0;
    private int dialogHeight = 0;
    /**
     * Reassigned in each layoutButtons call before it is used.
     */
    private int gap = promoButtonSize;
    private int paddingLeft = 0;
    private int paddingRight = 0;
    private WindowManager.LayoutParams windowParams;
    private boolean ignoreBackKey = false; 
    /**
     * Used only in side-by-side mode; the iOS 7 style swaps it for its own layout.
     */
    private int layoutRes = My.R.layout.iphone_dlg;
    /**
     * margin is static as well. Once the iOS 7 style changes it, later dialogs in the process keep
     * the changed value. wrapSize belongs to each dialog.
     */
    private static int margin = 10;
    /**
     * Height given to every button's layout params.
     */
    private int wrapSize = LinearLayout.LayoutParams.WRAP_CONTENT;

    /**
     * Four margins in pixels, taken from the bar width before it is split among the buttons.
     */
    private int extraSpace = 0;
    /**
     * Set in onCreate and animated by DialogBuilder, so it is null before the dialog is first
     * shown.
     */
    View contentView;
    /**
     * 1 lays the buttons out side by side; any other value stacks them.
     */
    private int layoutMode;
    private Context context;
    private int theme;

    public IosDialog(Context context, int theme, int modeValue) {
        super(context, theme);
        // A fresh config per dialog; the values set on it before the first show are the ones
        // onCreate uses.
        this.params = new IosDialogConfig(context);

        this.context = context;
        this.theme = theme;
        this.layoutMode = modeValue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        promoButtonSize = (int)(context.getResources().getDimension(My.R.dimen.iphone_dlg_promot_btn_size));
        // noIcon forces side-by-side mode, and this must happen before applyIos7Style, which
        // checks layoutMode when choosing wrapSize.
        if (params.noIcon) {
            layoutMode = 1;
        }
        // Must run before inflation, because it can replace layoutRes.
        applyIos7Style();
        if (layoutMode == 1) {
            contentView = this.getLayoutInflater().inflate(layoutRes, null);
        } else {
            // The stacked layout is fixed and ignores the iOS 7 layout.
            contentView = this.getLayoutInflater().inflate(My.R.layout.iphone_dlg_ex, null);
        }
        setContentView(contentView);
        // Reset because the button blocks below count what they create.
        buttonCount = 0;
        // The show listener triggers layoutButtons, and the dismiss listener updates
        // DialogBuilder's static tracking.
        setOnShowListener(new DialogShowListener(this));
        setOnDismissListener(new DialogDismissListener(this));
        titleView = (TextView) findViewById(My.R.id.title_view);
        topLayout = (LinearLayout) findViewById(My.R.id.iphone_dlg_top_layout);
        // The same alpha is applied to each button background below, so setDialogAlpha fades the
        // top area and every button together.
        topLayout.getBackground().setAlpha(params.dialogAlpha);
        if (titleView != null) {
            // A positive title resource id wins over the title text.
            if (params.titleResId > 0) {
                titleView.setText(params.titleResId);
            } else {
                titleView.setText(params.title);  
            }
            titleView.getPaint().setFakeBoldText(true);
        }
        contentContainer = (FrameLayout) findViewById(My.R.id.frame_container);
        if (contentContainer != null) {
            // Cleared first so only one content view is present: the custom view or the standard
            // message block.
            contentContainer.removeAllViews();
            if (params.customView != null) {
                Display display = getWindow().getWindowManager().getDefaultDisplay();
                // The custom view fills the width and wraps its own height.
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                contentContainer.addView(params.customView, lp);
            } else {
                LinearLayout layoutWrapper;
                if (params.noIcon) {
                    layoutWrapper = (LinearLayout) View.inflate(getContext(), My.R.layout.iphone_dlg_middle_noicon_view, null);
                } else {
                    layoutWrapper = (LinearLayout) View.inflate(getContext(), My.R.layout.iphone_dlg_middle_view, null);
                }
                messageView = (TextView) layoutWrapper.findViewById(My.R.id.content_txt_view);
                if (messageView != null) {
                    // A positive message resource id wins over message.
                    if (params.messageResId > 0) {
                        messageView.setText(params.messageResId);
                    } else {
                        messageView.setText(params.message);
                    }
                    Display display = getWindow().getWindowManager().getDefaultDisplay();
                    // A message height of 0 keeps the layout's own height. Heights of 100 or more
                    // are capped at 80% of display height, so 1000 on an 800-pixel display becomes
                    // 640.
                    if (params.messageHeight != 0) {
                        // maximum
                        if (params.messageHeight >= 100) {
                            if (params.messageHeight >= ((int)(display.getHeight() * 0.8f))) {
                                params.messageHeight = (int)(display.getHeight() * 0.8f);
                            }
                        }
                        // With a fixed height and an empty message, the text view is hidden but
                        // still takes its height, so the space stays.
                        if (params.message.length() <= 0) {
                            messageView.setVisibility(View.INVISIBLE);
                        }
                        messageView.setHeight(params.messageHeight);
                    }
                    messageView.setGravity(params.messageGravity);
                }
                iconView = (ImageView) layoutWrapper.findViewById(My.R.id.custom_icon);
                if (iconView != null) {
                    // An icon that is not visible is removed from the layout.
                    if (params.iconResId > 0) {
                        // Without a positive id, the icon from the layout file is kept.
                        iconView.setImageResource(params.iconResId);
                    }
                    if (!params.iconVisible) {
                        layoutWrapper.removeView(iconView);
                    }
                }
                contentContainer.addView(layoutWrapper);
            }
        }
        buttonLayout = (RelativeLayout) findViewById(My.R.id.button_layout);
         // Only enabled buttons are created. The fixed ids 0x1001..0x1004 let layoutButtons
         // refer to the buttons in RelativeLayout rules.
         if (params.positiveEnabled) {
            positiveButton = new Button(getContext());
            if (positiveButton != null) {
                positiveButton.setId(0x1001);
                positiveButton.setText(params.positiveButtonText);
                positiveButton.setTextColor(params.positiveButtonTextColor);
                positiveButton.setTextSize(params.textSize);
                positiveButton.setShadowLayer(1, 1, 1, Color.BLACK);
                positiveButton.setBackgroundResource(params.positiveButtonBackground);
                positiveButton.getBackground().setAlpha(params.dialogAlpha);
                // The listener reads params at click time, so click handlers can be changed after
                // the dialog is built.
                positiveButton.setOnClickListener(new PositiveListener(this));
                buttonLayout.addView(positiveButton);
                Log.e("Positive button", "add positive button.");
                // Only counted buttons share the side-by-side width in layoutButtons.
                buttonCount++;
            }
        }
        
        // In no-icon mode the neutral button is never created, even when enabled.
        if (!params.noIcon && params.neutralEnabled) {
            neutralButton = new Button(getContext());
            if (neutralButton != null) {
                neutralButton.setId(0x1002);
                neutralButton.setText(params.neutralButtonText);
                neutralButton.setTextColor(params.neutralButtonTextColor);
                neutralButton.setTextSize(params.textSize);
                neutralButton.setBackgroundResource(params.neutralButtonBackground);
                neutralButton.setShadowLayer(1, 1, 1, Color.BLACK);
                neutralButton.getBackground().setAlpha(params.dialogAlpha);
                neutralButton.setOnClickListener(new NeutralListener(this));
                buttonLayout.addView(neutralButton);
                buttonCount++;
            }
        }

        if (params.negativeEnabled) {
            negativeButton = new Button(getContext());
            if (negativeButton != null) {
                negativeButton.setId(0x1003);
                negativeButton.setText(params.negativeButtonText);
                negativeButton.setTextColor(params.negativeButtonTextColor);
                negativeButton.setTextSize(params.textSize);
                negativeButton.setShadowLayer(1, 1, 1, Color.BLACK);
                negativeButton.setBackgroundResource(params.negativeButtonBackground);
                negativeButton.getBackground().setAlpha(params.dialogAlpha);
                negativeButton.setOnClickListener(new NegativeListener(this));
                buttonLayout.addView(negativeButton);
                buttonCount++;
            }
        }

        if (params.extraEnabled) {
            extraButton = new Button(getContext());
            if (extraButton != null) {
                extraButton.setId(0x1004);
                extraButton.setText(params.extraButtonText);
                extraButton.setTextColor(params.extraButtonTextColor);
                extraButton.setTextSize(params.textSize);
                extraButton.setShadowLayer(1, 1, 1, Color.BLACK);
                extraButton.setBackgroundResource(params.extraButtonBackground);
                extraButton.getBackground().setAlpha(params.dialogAlpha);
                extraButton.setOnClickListener(new ExtraListener(this));
                buttonLayout.addView(extraButton);
                buttonCount++;
            }
        }
    }

    /**
     * Rounds half up: 3 dp at density 1.5 is 4.5, plus 0.5 gives 5.
     */
    private int dpToPx(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * maxCharCount is only set from the positive button. It returns the id of the last of neutral,
     * negative and extra, in that order, whose text is longer than the positive text, and
     * otherwise the positive id. With no positive button, any non-empty text qualifies, and 0
     * means none. Positive OK, neutral Later and negative Cancel give the negative id 0x1003.
     */
    private int lastButtonId() {
        int maxId = 0;
        int maxCharCount = 0;
        if (positiveButton != null) {
            maxId = positiveButton.getId();
            maxCharCount = positiveButton.getText().length();
        }
        
        if (neutralButton != null) {
            if (neutralButton.getText().length() > maxCharCount) {
                maxId = neutralButton.getId();
            }
        }

        if (negativeButton != null) {
            if (negativeButton.getText().length() > maxCharCount) {
                maxId = negativeButton.getId();
            }
        }
        
        if (extraButton != null) {
            if (extraButton.getText().length() > maxCharCount) {
                maxId = extraButton.getId();
            }
        }
        return maxId;
    }
    
    /**
     * Called from DialogShowListener after show; sizes the window, then sets RelativeLayout params
     * for each created button. A second call recomputes everything from the current display and
     * preference.
     */
    public void layoutButtons() {
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        windowParams = getWindow().getAttributes();
        // Landscape windows take 90% of display width, and portrait ones take the stored
        // percentage. A 480-pixel portrait display at the default 95 gives 456; an 800-pixel
        // landscape one gives 720.
        if (width > height) {
            windowParams.width = (int) (display.getWidth() * 0.9f);
        } else {
            Context context = this.getContext();
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            // The preference holds a percentage of display width.
            int popupDialogSize = sp.getInt("pref_key_message_popupdialog_size", 95);
            windowParams.width = display.getWidth() * popupDialogSize / 100;
        }
        getWindow().setAttributes(windowParams);

        // Read back from the window, so the maths below uses the width actually applied.
        dialogWidth = getWindow().getAttributes().width;
        // This is the button bar's height, which is 0 until the bar has been measured.
        dialogHeight = buttonLayout.getHeight();
        paddingLeft = buttonLayout.getPaddingLeft();
        paddingRight = buttonLayout.getPaddingRight();

        // With margin 10 at density 2 this is 20 × 4 = 80 pixels; under iOS 7 style, margin 6
        // gives 48.
        extraSpace = dpToPx(context, margin) * 4;

        // The window width has already been applied even when the buttons are not laid out.
        if (dialogWidth <= 0 || dialogHeight <= 0  || buttonCount <= 0) {
            return;
        }
        
        // A single button has no neighbour, so it gets no gap.
        if (buttonCount > 1) {
            gap = promoButtonSize;
        } else {
            gap = 0;
        }
        
        int perWidth = 0;
        
        if (layoutMode == 1) {
            // Integer division floors. Width 456, extraSpace 80, two buttons, gap 10 and padding
            // 10 on each side give (456 - 80 - 10 - 20) / 2 = 173.
            perWidth = (dialogWidth - extraSpace - (buttonCount - 1) * gap - (paddingLeft + paddingRight)) / buttonCount;
        } else {
            perWidth = dialogWidth;
            // Stacked buttons each take the full width and are spaced by a fifth of the bar
            // height, so a 200-pixel bar gives 40.
            gap = dialogHeight / 5;
        }
        // Each side-by-side button except this one is aligned top and bottom to it; an id of 0
        // adds no alignment.
        int lastID = lastButtonId();
        
        // In no-icon mode, negative comes first and positive is placed to its right.
        if (params.noIcon) {
            if (params.negativeEnabled) {
                RelativeLayout.LayoutParams lllpParams = new RelativeLayout.LayoutParams(perWidth,
                        wrapSize);
                // The right margin separates the negative button from the positive one placed
                // after it.
                lllpParams.rightMargin = gap;
                if (negativeButton.getId() != lastID && lastID > 0) {
                    lllpParams.addRule(RelativeLayout.ALIGN_TOP, lastID);
                    lllpParams.addRule(RelativeLayout.ALIGN_BOTTOM, lastID);
                }
                negativeButton.setLayoutParams(lllpParams);
            }

            if (params.positiveEnabled) {
                RelativeLayout.LayoutParams rrlpParams = new RelativeLayout.LayoutParams(perWidth,
                        wrapSize);
                // Without a negative button, the positive button gets no horizontal rule and sits
                // at the left edge.
                if (negativeButton != null) {
                    rrlpParams.addRule(RelativeLayout.RIGHT_OF, negativeButton.getId());
                    
                }
                if (positiveButton.getId() != lastID && lastID > 0) {
                    rrlpParams.addRule(RelativeLayout.ALIGN_TOP, lastID);
                    rrlpParams.addRule(RelativeLayout.ALIGN_BOTTOM, lastID);
                }
                positiveButton.setLayoutParams(rrlpParams);
            }

            if (params.extraEnabled) {
                // The extra button comes last: right of the positive button, else of the negative.
                RelativeLayout.LayoutParams eelpParams = new RelativeLayout.LayoutParams(perWidth,
                        wrapSize);
                if (positiveButton != null) {
                    eelpParams.leftMargin = gap;
                    eelpParams.addRule(RelativeLayout.RIGHT_OF, positiveButton.getId());
                } else if (negativeButton != null) {
                    eelpParams.addRule(RelativeLayout.RIGHT_OF, negativeButton.getId());
                }
                if (extraButton.getId() != lastID && lastID > 0) {
                    eelpParams.addRule(RelativeLayout.ALIGN_TOP, lastID);
                    eelpParams.addRule(RelativeLayout.ALIGN_BOTTOM, lastID);
                }
                extraButton.setLayoutParams(eelpParams);
            }
        } else {
            // The branches below test the params flags but use the buttons made in onCreate, so
            // the flags are expected to match the buttons created then.
            if (params.positiveEnabled) {
                RelativeLayout.LayoutParams rrlpParams = new RelativeLayout.LayoutParams(perWidth,
                        wrapSize);
                if (layoutMode == 1) {
                    rrlpParams.rightMargin = gap;
                }

                // Alignment with lastID is only added side by side; stacked buttons keep their own
                // heights.
                if (positiveButton.getId() != lastID && lastID > 0) {
                    if (layoutMode == 1) {
                        rrlpParams.addRule(RelativeLayout.ALIGN_TOP, lastID);
                        rrlpParams.addRule(RelativeLayout.ALIGN_BOTTOM, lastID);
                    }
                }
                // Runs before positiveButton gets its params, and needs positiveButton to be set.
                alignSeparator();
                positiveButton.setLayoutParams(rrlpParams);
            }

            if (params.neutralEnabled) {
                RelativeLayout.LayoutParams nnlpParams = new RelativeLayout.LayoutParams(perWidth,
                        wrapSize);
                // Without a positive button no position rule is added, so the neutral button takes
                // the layout's top-left.
                if (positiveButton != null) {
                    if (layoutMode == 1) {
                        nnlpParams.addRule(RelativeLayout.RIGHT_OF, positiveButton.getId());
                    } else {
                        nnlpParams.addRule(RelativeLayout.BELOW, positiveButton.getId());
                        nnlpParams.topMargin = gap;
                    }
                }

                if (layoutMode == 1) {
                    nnlpParams.rightMargin = gap;
                }

                if (neutralButton.getId() != lastID && lastID > 0) {
                    if (layoutMode == 1) {
                        nnlpParams.addRule(RelativeLayout.ALIGN_TOP, lastID);
                        nnlpParams.addRule(RelativeLayout.ALIGN_BOTTOM, lastID);
                    }
                }
                neutralButton.setLayoutParams(nnlpParams);
            }

            if (params.negativeEnabled) { 
                // Side by side, the negative button gets the dialog width minus one button width, not
                // perWidth; stacked, it is as wide as the others.
                RelativeLayout.LayoutParams nnlpParams = new RelativeLayout.LayoutParams(layoutMode == 1 ? dialogWidth
                        - perWidth : perWidth,
                        wrapSize);
                // The negative button follows the neutral one when there is one, else the positive
                // one; with neither it gets no position rule. Side by side, with the widths above,
                // it is 456 - 173 = 283 pixels wide.
                if (positiveButton != null && neutralButton == null) {
                    if (layoutMode == 1) {
                        nnlpParams.addRule(RelativeLayout.RIGHT_OF, positiveButton.getId());
                    } else {
                        nnlpParams.addRule(RelativeLayout.BELOW, positiveButton.getId());
                        nnlpParams.topMargin = gap;
                    }
                } else if (neutralButton != null) {
                    if (layoutMode == 1) {
                        nnlpParams.addRule(RelativeLayout.RIGHT_OF, neutralButton.getId());
                    } else {
                        nnlpParams.addRule(RelativeLayout.BELOW, neutralButton.getId());
                        nnlpParams.topMargin = gap;
                    }
                }
                if (negativeButton.getId() != lastID && lastID > 0) {
                    if (layoutMode == 1) {
                        nnlpParams.addRule(RelativeLayout.ALIGN_TOP, lastID);
                        nnlpParams.addRule(RelativeLayout.ALIGN_BOTTOM, lastID);
                    }
                }
                negativeButton.setLayoutParams(nnlpParams);
            }

            if (params.extraEnabled) { 
                RelativeLayout.LayoutParams nnlpParams = new RelativeLayout.LayoutParams(perWidth,
                        wrapSize);
                // The extra button follows the last present of negative, neutral and positive,
                // checked in that order of preference.
                if (positiveButton != null && neutralButton == null && negativeButton == null) {
                    if (layoutMode == 1) {
                        nnlpParams.addRule(RelativeLayout.RIGHT_OF, positiveButton.getId());
                    } else {
                        nnlpParams.addRule(RelativeLayout.BELOW, positiveButton.getId());
                        nnlpParams.topMargin = gap;
                    }
                } else if (neutralButton != null && negativeButton == null) {
                    if (layoutMode == 1) {
                        nnlpParams.addRule(RelativeLayout.RIGHT_OF, neutralButton.getId());
                    } else {
                        nnlpParams.addRule(RelativeLayout.BELOW, neutralButton.getId());
                        nnlpParams.topMargin = gap;
                    }
                } else if (negativeButton != null) {
                    if (layoutMode == 1) {
                        nnlpParams.addRule(RelativeLayout.RIGHT_OF, negativeButton.getId());
                    } else {
                        nnlpParams.addRule(RelativeLayout.BELOW, negativeButton.getId());
                        nnlpParams.topMargin = gap;
                    }
                }
                if (extraButton.getId() != lastID && lastID > 0) { 
                    if (layoutMode == 1) {
                        nnlpParams.addRule(RelativeLayout.ALIGN_TOP, lastID);
                        nnlpParams.addRule(RelativeLayout.ALIGN_BOTTOM, lastID);
                    }
                }
                extraButton.setLayoutParams(nnlpParams);
            }

        }
    }

    public void setCustomView(View customView) {
        params.customView = customView;
    }

    public void setCustomLayoutId(int layoutId) {
        params.customLayoutId = layoutId;
    }
    
    /**
     * The first back key-up dismisses the dialog unless setIgnoreBackKey(true) was called; the
     * event still goes to Dialog.onKeyUp either way.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (!ignoreBackKey) {
                dismiss();
            }
        }
        return super.onKeyUp(keyCode, event);
    }
    
    /**
     * Passing true makes the back key be ignored.
     */
    public void setIgnoreBackKey(boolean ignoreBackKey) {
        this.ignoreBackKey = ignoreBackKey;
    }
    
    /**
     * When false, button clicks run their handler but leave the dialog open.
     */
    public void setDismissOnClick(boolean autoDismiss) {
        this.dismissOnClick = autoDismiss;
    }

    /**
     * Button setters only write params; a button exists only if it is enabled when onCreate runs.
     */
    public void setPositiveButton(int textResId, final View.OnClickListener clickListener) {
        params.positiveButtonText = textResId;
        params.positiveClickListener = clickListener;
        setPositiveEnabled(true);
    }

    public void setPositiveEnabled(boolean enabled) {
        params.positiveEnabled = enabled;
    }

    /**
     * Unlike the other background setters, this one also enables the positive button.
     */
    public void setPositiveBackground(int resourceId) {
        this.params.positiveButtonBackground = resourceId;
        this.params.positiveEnabled = true;
    }

    public void setPositiveTextColor(int color) {
        this.params.positiveButtonTextColor = color;
    }

    public void setNegativeButton(int textResId, final View.OnClickListener clickListener) {
        params.negativeButtonText = textResId;
        params.negativeClickListener = clickListener;
        setNegativeEnabled(true);
    }

    public void setNegativeEnabled(boolean enabled) {
        params.negativeEnabled = enabled;
    }

    public void setNegativeTextColor(int color) {
        params.negativeButtonTextColor = color;
    }

    public void setNegativeBackground(int resId) {
        params.negativeButtonBackground = resId;
    }
    
    public void setNeutralButton(int textResId, final View.OnClickListener clickListener) {
        params.neutralClickListener = clickListener;
        params.neutralButtonText = textResId;
        setNeutralEnabled(true);
    }

    public void setNeutralBackground(int resourceId) {
        params.neutralButtonBackground = resourceId;
    }

    public void setNeutralEnabled(boolean enabled) {
        params.neutralEnabled = enabled;
    }

    public void setNeutralTextColor(int color) {
        params.neutralButtonTextColor = color;
    }
    
    public void setExtraButton(int textResId, final View.OnClickListener clickListener) {
        params.extraClickListener = clickListener;
        params.extraButtonText = textResId;
        setExtraEnabled(true);
    }

    public void setExtraBackground(int resourceId) {
        params.extraButtonBackground = resourceId;
    }

    public void setExtraEnabled(boolean enabled) {
        params.extraEnabled = enabled;
    }

    public void setExtraTextColor(int color) {
        params.extraButtonTextColor = color;
    }

    /**
     * A positive id wins over setMessage text in onCreate.
     */
    public void setMessageResId(int res) {
        params.messageResId = res;
    }

    /**
     * With a non-zero message height, onCreate reads this text's length, so it must not be null
     * then.
     */
    public void setMessage(String message) {
        params.message = message;
    }
    
    public void setMessageGravity(int gravity) {
        params.messageGravity = gravity;
    }

    public void setMessageHeight(int height) {
        params.messageHeight = height;
    }

    /**
     * Stores the id instead of calling Dialog.setTitle; onCreate shows it in titleView, and it
     * wins over any text title.
     */
    @Override
    public void setTitle(int resId) {
        params.titleResId = resId;
    }

    @Override
    public void setTitle(CharSequence title) {
        params.title = title;
    }
    
    /**
     * Null before onCreate, and when the button was not enabled then.
     */
    public Button getPositiveButton() {
        return positiveButton;
    }
    public Button getNegativeButton() {
        return negativeButton;
    }
    public LinearLayout getTopLayout() {
        // Null before onCreate.
        return topLayout;
    }
    
    /**
     * false removes the icon view from the standard content; it has no effect when a custom view
     * is used.
     */
    public void setIconVisible(boolean visible) {
        params.iconVisible = visible;
    }
    
    public void setIconResId(int iconResId) {
        params.iconResId = iconResId;
    }
    
    public void setDialogAlpha(int dialogAlpha) {
        // Clamped to 0..255: 300 becomes 255, and -5 becomes 0.
        if (dialogAlpha > 255) {
            params.dialogAlpha = 255;
        } else if (dialogAlpha < 0) {
            params.dialogAlpha = 0;
        } else {
            params.dialogAlpha = dialogAlpha;
        }
    }
    
    /**
     * Applied to every button in onCreate through Button.setTextSize, which takes scaled pixels.
     */
    public void setTextSize(float size) {
        params.textSize = size;
    }
    
    /**
     * true selects the no-icon layout, side-by-side buttons and no neutral button.
     */
    public void setNoIcon(boolean noIcon) {
        params.noIcon = noIcon;
    }

    /**
     * Only takes effect under iOS 7 style with side-by-side buttons, whose layout holds the
     * separator view. positiveButton must be non-null.
     */
    private void alignSeparator() {
        if (SendingRingCb.isIos7Theme(getContext()) && layoutMode == 1) {
            // The separator is found by resource name at run time and placed right of the positive
            // button. Its params are changed in place, before positiveButton's own params are set
            // in layoutButtons.
            View view = findViewById(ResourceUtil.getResourceId(getContext(), "id", "seperator_v_line"));
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)view.getLayoutParams();
            lp.addRule(RelativeLayout.RIGHT_OF, positiveButton.getId());
        }
    }

    /**
     * IOS7 Style Dialog
     */
    private void applyIos7Style(){
        // Changes the static promoButtonSize and margin, which affects later dialogs too, and this
        // dialog's wrapSize. A wrapSize of MATCH_PARENT makes side-by-side buttons fill the
        // bar's height.
        if(SendingRingCb.isIos7Theme(getContext())){
            Context context = getContext();
            promoButtonSize = 0;
            margin = 6;
            layoutRes = ResourceUtil.getResourceId(getContext(), "layout", "iphone_dlg_ios7");
            if (layoutMode == 1) {
                wrapSize = LinearLayout.LayoutParams.MATCH_PARENT;
            }
            // These overwrite any backgrounds set before show, so under iOS 7 style the custom
            // positive and negative backgrounds are replaced.
            params.positiveButtonBackground = ResourceUtil.getResourceId(context, "drawable", "popup_button_close_ios7");
            params.negativeButtonBackground = ResourceUtil.getResourceId(context, "drawable", "popup_button_action_ios7");
        }
    }
}
