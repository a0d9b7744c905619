/*
 * Activity that shows the "subject" and "content" extras of its starting intent in a dialog. A
 * DialogBuilder assembles the dialog from layouts looked up by resource name and adds close and
 * cancel buttons. onCreate makes its own window transparent, full width and wrap-content, then
 * builds and shows the dialog, storing it in both the static dialog and the instance shown. Under
 * the iOS 7 theme it restyles texts and buttons. The static dismiss closes the tracked dialog,
 * runs the registered listener and finishes the activity; onDestroy closes this activity's own
 * dialog.
 */
package com.brimetia.mms.ui.ios;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brimetia.mms.ui.cb.SendingRingCb;

import unnamed.ResourceUtil;

public class IosPopupDialog extends Activity {
    /**
     * Only one popup is tracked. Each onCreate overwrites it; each activity keeps its own in shown
     * and dismisses it when destroyed.
     */
    public static Dialog dialog = null;
    /**
     * Static, so one listener serves all popups; it stays set until replaced and runs only when
     * dismiss finds a tracked dialog.
     */
    private static SimpleActionCallback dismissListener = null;
    private Dialog shown;

    public static void setDismissListener(SimpleActionCallback listener) {
        dismissListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();

        // requestWindowFeature must run before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(ResourceUtil.getResourceId(this, "layout", "pop_message_layout"));
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        final String subject = intent.getStringExtra("subject");
        final String message = intent.getStringExtra("content");
        //	show message
        final int iosLayoutId = ResourceUtil.getResourceId(this, "layout", "ios_dialog");
        // createDialog already shows the dialog, so it is visible by the time it is stored here.
        // styleButtons reads the static field, so it must run after this assignment.
        dialog = shown = createDialog(this, getLayoutInflater().inflate(iosLayoutId, null),
                subject, message);


        styleButtons(this);
    }

    @Override
    protected void onDestroy() {
        shown.dismiss();
        // Only a matching static reference is cleared, so if a newer popup activity has replaced
        // it, that popup stays tracked.
        if (dialog == shown) {
            dialog = null;
        }
        super.onDestroy();
    }


    public static Dialog createDialog(final Context context, final View v, final CharSequence title,
                                      final CharSequence message) {
        final DialogBuilder builder = new DialogBuilder(context);
        builder.setTitle(title);
        EditText edtPopWord = (EditText) v.findViewById(ResourceUtil.getResourceId(context, "id", "popup_edit_text"));

        builder.setCustomView(v);
        styleTexts(v);

        ((TextView) v.findViewById(ResourceUtil.getResourceId(context, "id", "title_view"))).setText(title);
        TextView popContent = ((TextView) v.findViewById(ResourceUtil.getResourceId(context, "id", "popup_content_text")));
        // TextUtils.isEmpty covers both null and "", so a missing message hides the whole scroll
        // container and leaves just the title and buttons.
        if (!TextUtils.isEmpty(message)) {
            popContent.setText(message);
            ((ScrollView) v.findViewById(ResourceUtil.getResourceId(context, "id", "popup_container"))).setVisibility(View.VISIBLE);
        } else {
            ((ScrollView) v.findViewById(ResourceUtil.getResourceId(context, "id", "popup_container"))).setVisibility(View.GONE);
        }
        builder.setPositiveButton(ResourceUtil.getResourceId(context, "string", "button_close_text"), new ClosePopupClickListener(context));
        builder.setNegativeButton(ResourceUtil.getResourceId(context, "string", "iphone_dlg_btn_cancel_str"), new CancelPopupClickListener(context));
        IosDialog iosDialog = builder.show();

        // Cancelable lets the back key close the dialog without pressing either button.
        iosDialog.setCancelable(true);
        iosDialog.setDismissOnClick(false);
        return iosDialog;
    }

    /**
     * Order matters: the dialog is dismissed and the field cleared before the listener runs, so
     * the listener sees no tracked dialog. The activity is finished even when no dialog was
     * tracked.
     */
    static void dismiss(Context context) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
            if (dismissListener != null) {
                dismissListener.onAction();
            }
        }
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }


    private static void styleButtons(final Context context) {
        // Only the iOS 7 theme restyles, and only when the tracked dialog is an IosDialog;
        // otherwise the builder's default look stays.
        if (SendingRingCb.isIos7Theme(context)) {
            if (dialog instanceof IosDialog) {
                final Button btnLeft = ((IosDialog) dialog).getPositiveButton();
                final Button btnRight = ((IosDialog) dialog).getNegativeButton();
                final LinearLayout layout = ((IosDialog) dialog).getTopLayout();
                final int titleId = ResourceUtil.getResourceId(context, "color", "ios7_brimetia_dialog_btn_text_color");
                final int textsizeId = ResourceUtil.getResourceId(context, "dimen", "ios7_nav_btn_text_size");
                layout.setBackgroundResource(ResourceUtil.getResourceId(context, "drawable", "brimetia_dialog_bk_ios7"));
                // getDimensionPixelSize already returns pixels, so the PX unit stops the size from
                // being scaled a second time.
                btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(textsizeId));
                btnLeft.setTextColor(context.getResources().getColor(titleId));
                btnLeft.setShadowLayer(1.0f, 1.0f, 1.0f, Color.WHITE);
                btnRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(textsizeId));
                btnRight.setTextColor(context.getResources().getColor(titleId));
                btnRight.setShadowLayer(1.0f, 1.0f, 1.0f, Color.WHITE);
            }

        }
    }

    /**
     * Runs before the title and message text are set and changes only color, shadow and typeface.
     * Nothing changes unless isIos7Theme is true.
     */
    private static void styleTexts(final View v) {
        final Context context = v.getContext();
        if (SendingRingCb.isIos7Theme(context)) {
            final int titleId = ResourceUtil.getResourceId(context, "color", "ios7_nav_title_text_color");
            TextView tvMessage = (TextView) v.findViewById(ResourceUtil.getResourceId(context, "id", "popup_content_text"));
            tvMessage.setTextColor(context.getResources().getColor(titleId));
            tvMessage.setShadowLayer(1.0f, 1.0f, 1.0f, Color.WHITE);
            TextView tvTitle = (TextView) v.findViewById(ResourceUtil.getResourceId(context, "id", "title_view"));
            tvTitle.setTextColor(context.getResources().getColor(titleId));
            tvTitle.setShadowLayer(1.0f, 1.0f, 1.0f, Color.WHITE);
            tvTitle.setTypeface(null, Typeface.BOLD);
            TextView tvTime = (TextView) v.findViewById(ResourceUtil.getResourceId(context, "id", "popup_time"));
            tvTime.setShadowLayer(1.0f, 1.0f, 1.0f, Color.WHITE);
            tvTime.setTextColor(context.getResources().getColor(titleId));
        }
    }
}
