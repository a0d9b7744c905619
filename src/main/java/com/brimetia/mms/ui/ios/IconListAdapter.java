/*
 * Adds a per-row preview image to SettingAdapter's rows, chosen by mode: 0 uses outgoing bubble
 * resources, 1 uses incoming bubble resources, and 4 uses notification icon drawables. Other modes
 * leave rows as the parent builds them. The preview is drawn as the background of the row's
 * footerLabel, whose text is cleared.
 */
package com.brimetia.mms.ui.ios;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brimetia.mms.ui.MessagingPreferenceActivity;

import java.util.List;

public class IconListAdapter extends SettingAdapter {

    
    public IconListAdapter(Context context, List items, int mode) {
        super(context, items);
        
        // The field initializer to -1 runs before this line, so the passed mode always wins.
        this.mode = mode;
    }

    private int mode = -1;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        
        View view = super.getView(position, convertView, parent);
        
        SettingViewHolder holder = (SettingViewHolder)view.getTag();
        // Requires the row's tag to be a SettingViewHolder; a lookup that gives -1 or null leaves
        // the footer as the parent built it.
        if (mode == 0) {
            if (holder.footerLabel instanceof TextView) {    
                // Bubble ids are 1-based, so row 0 asks for bubble 1; notification icons below use
                // the 0-based position.
                int drawable = MessagingPreferenceActivity.getCustomOutBubbleResId(view.getContext(), position + 1);
                if (drawable != -1) {
                    holder.footerLabel.setBackgroundResource(drawable);
                    holder.footerLabel.setVisibility(View.VISIBLE);
                    holder.footerLabel.setText("");
                }  
            }        
        } else if (mode == 1) {
            if (holder.footerLabel instanceof TextView) {    
                int drawable = MessagingPreferenceActivity.getCustomInBubbleResId(view.getContext(), position + 1);
                if (drawable != -1) {
                    holder.footerLabel.setBackgroundResource(drawable);
                    holder.footerLabel.setVisibility(View.VISIBLE);
                    holder.footerLabel.setText("");
                }  
            }        
        } else if (mode == 4) {
            if (holder.footerLabel instanceof TextView) {    
                PreferenceManager.getDefaultSharedPreferences(view.getContext());
                Drawable drawable = MessagingPreferenceActivity.getNotifyIconDrawable(view.getContext(), position);
                if (drawable != null) {
                    holder.footerLabel.setBackgroundDrawable(drawable);
                    holder.footerLabel.setVisibility(View.VISIBLE);
                    holder.footerLabel.setText("");
                }  
            }        
        }
        
        return view;
    }

}
