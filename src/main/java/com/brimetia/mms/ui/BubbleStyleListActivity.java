/*
 * Lists bubble styles on a list screen. Layouts, drawables and view ids are looked up by name
 * through ResourceUtil at run time rather than through generated resource constants.
 */
package com.brimetia.mms.ui;

import android.app.ListActivity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.ResourceUtil;

public class BubbleStyleListActivity extends ListActivity {
    /**
     * Each row holds three strings: the normal drawable name, the pressed drawable name and the
     * display name shown in the list.
     */
    private String[][] styles = new String[][]{};
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getResourceId(this, "layout", "bubble_style_layout"));
        ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < styles.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            BubbleStyleItem info = new BubbleStyleItem(this);
            info.normalId = ResourceUtil.getResourceId(this, "drawable", styles[i][0]);
            info.pressId = ResourceUtil.getResourceId(this, "drawable", styles[i][1]);
            // The BubbleStyleItem is stored under "info" in each row map, but the adapter binds
            // only "name" to the title TextView.
            map.put("info", info);
            map.put("name", styles[i][2]);
            list.add(map);
        }
        SimpleAdapter adapter = new SimpleAdapter(this, list, ResourceUtil.getResourceId(this, "layout", "bubble_style_list_item"), // ListItem的XML实现
                new String[] { "name" },
                // ListItem的XML文件里面的TextView ID
                new int[] { ResourceUtil.getResourceId(this, "id", "bubble_listitem_title") }); // 添加并且显示
        setListAdapter(adapter);
    }
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // Tapping a row only logs its position at error level; no style is applied here.
        Log.e("BubbleStyle", "onListItemClick "+position);
    }
}
