package com.brimetia.mms.ui.ios;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

/**
 * Contain item information
 */
public class SettingInfo implements SettingItem{

    protected Drawable icon;
    
    protected String summary;
    
    protected String title;
    
    protected String key;
    
    protected int level;
    
    protected int type;
    
    public String subtitle;
    
    protected SettingActionListener handler;
    
    protected Drawable[] icons = new Drawable[4];
    
    /**
     * Shares the source's drawables and handler without cloning them. The copy gets its own empty
     * icons array.
     */
    public SettingInfo(SettingInfo src) {
        type = src.type;
        title = src.title;
        level = src.level;
        icon = src.icon;
        summary = src.summary;
        subtitle = src.subtitle;
        handler = src.handler;
    }      
    
    /**
     * Values are stored crosswise: key goes into title and title into summary. getKey and getTitle
     * read them back crosswise, and getType returns level while getType2 returns type.
     */
    public SettingInfo(String key, int level, Drawable icon, String title, String subtitle, int type, SettingActionListener handler) {
        this.type = type;
        this.title = key;
        this.level = level;
        this.icon = icon;
        this.summary = title;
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
        return summary;
    }

    @Override
    public int getType() {
        return level;
    }

    @Override
    public String getKey() {
        return title;
    }
    
    public int getType2() {
        return type;
    }

    @Override
    public Object getValue(Context context) {
        // With a handler, the handler supplies the value. Without one, the subtitle is returned,
        // which may be null.
        return handler != null ? handler.getValue(context, this) : subtitle != null ? subtitle : null;
    }

    @Override
    public String getFooterText() {
        return key;
    }

    public void setSummary(String summary){
        this.summary = summary;
    }
    /**
     * Slots keep argument order. getCompoundDrawables hands back this same array, not a copy.
     */
    public void setIcons(Drawable d1, Drawable d2 ,Drawable d3 ,Drawable d4){
        icons[0]=d1;
        icons[1]=d2;
        icons[2]=d3;
        icons[3]=d4;
    }
    @Override
    public Drawable[] getCompoundDrawables(){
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
