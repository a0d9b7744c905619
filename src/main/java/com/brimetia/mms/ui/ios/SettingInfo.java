/*
 * Holds one setting row's key, row type, title, subtitle, icon, four compound drawables and footer
 * text. Value reads and writes are delegated to an optional SettingActionListener.
 */
package com.brimetia.mms.ui.ios;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

/**
 * Contain item information
 */
public class SettingInfo implements SettingItem{

    protected Drawable icon;
    
    protected String title;
    
    protected String key;
    
    protected String footerText;
    
    protected int type;
    
    protected int titleResId;
    
    public String subtitle;
    
    protected SettingActionListener handler;
    
    protected Drawable[] icons = new Drawable[4];
    
    /**
     * Copies everything except footerText and icons; the copy starts with a new array of four null
     * drawables.
     */
    public SettingInfo(SettingInfo src) {
        titleResId = src.titleResId;
        key = src.key;
        type = src.type;
        icon = src.icon;
        title = src.title;
        subtitle = src.subtitle;
        handler = src.handler;
    }      
    
    /**
     * type is the row type that getType returns; getType2 returns titleResId, the id of the title
     * string.
     */
    public SettingInfo(String key, int type, Drawable icon, String title, String subtitle, int titleResId, SettingActionListener handler) {
        this.titleResId = titleResId;
        this.key = key;
        this.type = type;
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.handler = handler;
    }

    public String getSubtitle(){
        return subtitle;
    }
    
    @Override
    public Drawable getIcon() {
        return icon;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getKey() {
        return key;
    }
    
    public int getType2() {
        return titleResId;
    }

    @Override
    public Object getValue(Context context) {
        // With a handler, the handler's value is returned; otherwise the subtitle, which may be
        // null.
        return handler != null ? handler.getValue(context, this) : subtitle != null ? subtitle : null;
    }

    @Override
    public String getFooterText() {
        return footerText;
    }

    /**
     * Replaces the title, not the subtitle.
     */
    public void setSummary(String summary){
        this.title = summary;
    }
    public void setIcons(Drawable d1, Drawable d2 ,Drawable d3 ,Drawable d4){
        icons[0]=d1;
        icons[1]=d2;
        icons[2]=d3;
        icons[3]=d4;
    }
    @Override
    public Drawable[] getCompoundDrawables(){
        // Returns the array itself, so changes made by the caller show up in this item.
        return icons;
    }
    @Override
    public void setValue(Context context, Object value){
        Log.d("CommonSettingInfo","onClick");
        if (handler != null) {
            handler.onClick(context, this, value);
        }
    
    }
    
}
