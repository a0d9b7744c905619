/*
 * Lists suggested apps taken from the "suggestapp" online configuration parameter. loadSuggestApps
 * parses that JSON into SuggestAppEntry objects, and initContent sizes the registry list to match
 * and shows each app's summary. The static helpers open a store page or a URL, picking the market:
 * scheme when the Play Store package is present and an http details page otherwise.
 */
package com.brimetia.mms.ui.iosactivity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.brimetia.mms.ui.ios.IosListHolder;
import com.brimetia.mms.ui.ios.SettingInfo;
import com.brimetia.mms.ui.ios.SettingItem;
import com.brimetia.mms.ui.ios.StatusItemRegistry;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ResourceUtil;

public class MoreSuggestappActivity extends IosCommonSettingActivity {

    /**
     * Filled by loadSuggestApps; list position i corresponds to suggestApps entry i.
     */
    ArrayList<SuggestAppEntry> suggestApps = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContent(){
        setTitle(ResourceUtil.getResId(this, "string", "pref_title_more_suggest"));
        loadSuggestApps();
        StatusItemRegistry siRegistry = buildSettingList();
        // With no apps loaded, no list is added and the screen stays empty.
        if(suggestApps.size() > 0){
            List<SettingItem> items = siRegistry.getItems(ResourceUtil.getResId(this, "array", "iphone_more_suggest"));
            // Grow the list by copying the first item until every app has an entry
            while (items.size() < suggestApps.size()) {
                // New items are copies of the first item. Example: one template item and three
                // apps give three items.
                items.add(new SettingInfo((SettingInfo)items.get(0)));
            }
            for(int i=0; i < items.size(); i++){
                ((SettingInfo) items.get(i)).setSummary(suggestApps.get(i).summary);
            }
            IosListHolder listholder = addListItem(siRegistry, items, null);
            listholder.getListView().setOnItemClickListener(new SuggestAppClickListener(this));
        }
    }

    private void loadSuggestApps(){
        try {
            String config = MobclickAgent.getConfigParams(this, "suggestapp");
            if(!TextUtils.isEmpty(config)){
                // Expected shape: {"suggestapp":[{"title":…,"summary":…,"url":…,"pkg":…}, …]}. A
                // parse error stops the loop but keeps the entries already added.
                JSONObject jsonObj = new JSONObject(config);
                JSONArray array = jsonObj.getJSONArray("suggestapp");
                for(int i=0; i < array.length(); i++){
                    JSONObject appObj = (JSONObject)array.get(i);
                    SuggestAppEntry entry = new SuggestAppEntry(this,(String)appObj.get("title"),
                                (String)appObj.get("summary"),
                                (String)appObj.get("url"),
                                (String)appObj.get("pkg")
                        );
                    suggestApps.add(i, entry);
                }
            }
        }catch(Exception x){
            x.printStackTrace();
        }
        for(int i=0; i < suggestApps.size(); i++){
        }
        if(suggestApps.size() <= 0){
        }
    }

    private static void openMarketDetails(Context context, String pkgName)
    {
        Uri uri = Uri.parse("http://market.android.com/details?id=" + pkgName);
        Intent it = new Intent(Intent.ACTION_VIEW);
        it.setData(uri);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    private static void openMarketTopFree(Context context, String pkgName)
    {
        Uri uri = Uri.parse("market://details?id=" + pkgName + "&feature=top-free");
        Intent it = new Intent();
        it.setData(uri);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    /**
     * Exceptions from starting the activity are caught and printed, so a missing handler does not
     * crash the caller.
     */
    public static void openMarket(Context context, String pkgName)
    {
        try {
            if (isVendingInstalled(context)) {
                openMarketTopFree(context, pkgName);
            } else {
                openMarketDetails(context, pkgName);
            }
        }catch(Exception x){
            x.printStackTrace();
        }
    }

    /**
     * NEW_TASK lets this be called with a non-activity context.
     */
    static void openUrl(Context context, final String url)
    {
        Uri uri = Uri.parse(url);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static boolean isVendingInstalled(Context context)
    {
        Context vending = null;
        try{
            // Throws when the package is absent; vending then stays null and the result is false.
            vending = context.createPackageContext("com.android.vending", Context.CONTEXT_IGNORE_SECURITY);
        }catch(Exception x){
            x.printStackTrace();
        }
        return (vending != null ? true : false);
    }
}
