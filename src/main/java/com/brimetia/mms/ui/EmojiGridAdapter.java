/*
 * Grid adapter that shows one image per drawable in the given list. When a parallel list of tags
 * is given, each cell's image gets its tag and a click handler that inserts the tagged emoji.
 * Layout and view ids are looked up by name through EmojiManager rather than from generated
 * resource constants.
 */
package com.brimetia.mms.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import unnamed.EmojiManager;

public class EmojiGridAdapter extends BaseAdapter {
    private static int gridCounter = 0;
    private ArrayList drawables = null;
    private ArrayList tags = null;
    private Context context;
    private LayoutInflater inflater;
    /**
     * One params instance, created in the constructor, is shared by every cell image.
     */
    LinearLayout.LayoutParams itemParams;
    
    public EmojiGridAdapter(Context context, ArrayList objects, ArrayList tags) {
        this.drawables = objects;
        this.tags = tags;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.itemParams.gravity = Gravity.CENTER;
    }
    
    public int getCount() {
        return this.drawables.size();
    }
    
    public Object getItem(int position) {
        return this.drawables.get(position);
    }
   
    public long getItemId(int position) {
        return position;
    }
   
    /**
     * Inflates a cell only when no recycled view is offered, then rebinds the image every time, so
     * recycled cells never show an old drawable.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ImageView imageView = null;
        
        if (convertView == null) {
            view = this.inflater.inflate(getResourceId("grid_item", "layout"), null);
        }
        
        imageView = (ImageView) view.findViewById(getResourceId("grid_icon", "id"));
        imageView.setBackgroundDrawable((Drawable) this.drawables.get(position));
        imageView.setLayoutParams(this.itemParams);
        
        if (this.tags != null) {
            // tags is indexed by the same position as drawables, so it must be at least as long.
            imageView.setTag(this.tags.get(position));
            // A new listener is set on every bind; without tags the image gets no listener of its
            // own here.
            imageView.setOnClickListener(new EmojiIconClickListener(this));
        }
        
        return view;
    }
    
    /**
     * Resolves a resource id from its name and type, e.g. ("grid_icon", "id").
     */
    private int getResourceId(String name, String type) {
        return EmojiManager.getInstance().getIdentifierByName(name, type);
    }
}
