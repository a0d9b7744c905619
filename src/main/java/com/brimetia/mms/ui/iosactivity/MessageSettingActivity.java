/*
 * Top-level settings screen whose content depends on billing state. onCreate may reload stored
 * user ids, then decides purchased from PremiumManager or the setup flag and starts billing setup
 * with the matching listeners. initContent either schedules the full setting groups after short
 * delays or shows the buy-pro group. The PremiumManager singleton is shared by these steps,
 * disposed in onDestroy, and given activity results first.
 */
package com.brimetia.mms.ui.iosactivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.brimetia.mms.ui.ios.SettingItem;
import com.brimetia.mms.ui.ios.StatusItemRegistry;
import com.brimetia.mms.ui.ios.IosListHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import unnamed.ResourceUtil;
import unnamed.BillingHelper;
import unnamed.PremiumManager;
import unnamed.AppHelper;

public class MessageSettingActivity extends IosCommonSettingActivity
{
    private static IosListHolder[] cachedLists = null;

    boolean ready = false;
    Handler handler = new Handler();

    private boolean purchased = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        ready = false;
        MobclickAgent.updateOnlineConfig(this);
        // Old user ids are loaded only while the PREF_FLAG preference is false and no current user
        // is logged in.
        if(!ResourceUtil.getPrefBoolean(this, ResourceUtil.toPrefName(ResourceUtil.PREF_FLAG), false)){
            if(!AppHelper.isCurrentUserLogged(this)){
                AppHelper.loadOldUserIds(this);
            }
        }
        try{
            boolean isDone = ResourceUtil.isSetupDone(this, false);
            // Either an already set-up manager or a completed setup counts as purchased. Billing
            // setup is still started when the manager is not yet set up.
            if((PremiumManager.getInstance(this).isSetUp() || isDone)){
                purchased = true;
                if(!PremiumManager.getInstance(this).isSetUp()){
                    PremiumManager.getInstance(this).startSetup();
                    PremiumManager.getInstance(this).setStatusListener(new BillingCheckTask(this));
                }
            }else{
                purchased = false;
                // Listeners are attached before startSetup so that they are in place when setup
                // reports back.
                PremiumManager.getInstance(this).setStatusListener(new BillingInitListener(this));
                PremiumManager.getInstance(this).setUiListener(new BillingErrorListener(this));
                PremiumManager.getInstance(this).startSetup();
            }
        }catch(Exception x){

        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Adds the bubble-style group, refreshes the setup state, then adds the emoji group with no
     * description.
     */
    final void setupRelativeItems()
    {
        StatusItemRegistry siRegistry = buildSettingList();
        addPlainItem(siRegistry, ResourceUtil.getResId(this,"array", "iphone_relative"), getString(ResourceUtil.getResId(this, "string", "pref_summary_bubble_style")));
        ResourceUtil.refreshSetup(this);
        addPlainItem(siRegistry, ResourceUtil.getResId(this,"array", "iphone_emoji"), null);
    }

    final void setupSendReceiveItems()
    {
        StatusItemRegistry siRegistry = buildSettingList();
        addPlainItem(siRegistry, ResourceUtil.getResId(this, "array", "base_send_receive"), ResourceUtil.getResString(this, "string", "pref_send_receive_notification_desc"));
        addPlainItem(siRegistry, ResourceUtil.getResId(this, "array", "base_message_setting"), ResourceUtil.getResString(this, "string", "pref_mms_sms_message_desc"));
        addPlainItem(siRegistry, ResourceUtil.getResId(this, "array", "base_extra_setting"), ResourceUtil.getResString(this, "string", "pref_extra_template_timestamp_desc"));
    }

    /**
     * The "buy_pro_desc" online parameter overrides the local summary unless it is the literal
     * text "null".
     */
    final void setupBuyProItems(){
        StatusItemRegistry siRegistry = buildSettingList();
        addPlainItem(siRegistry, ResourceUtil.getResId(this,"array", "iphone_relative"), getString(ResourceUtil.getResId(this, "string", "pref_summary_bubble_style")));
        String description = MobclickAgent.getConfigParams(this, "buy_pro_desc");
        if(description.equalsIgnoreCase("null")){
            description = getString(ResourceUtil.getResId(this, "string", "pref_summary_buy_pro"));
        }
        List<SettingItem> items = siRegistry.getItems(ResourceUtil.getResId(this,"array", "message6_buy_pro"));
        String suggest = MobclickAgent.getConfigParams(this, "suggestapp");
        // Without suggested apps the second entry is dropped
        if(TextUtils.isEmpty(suggest) || (suggest.equalsIgnoreCase("null")))
        {
            // Only a list of exactly four items loses its second entry.
            if(items.size() == 4){
                items.remove(1);
            }
        }
        IosListHolder holder = addListItem(siRegistry, items, description);
        holder.setDescriptionColor(Color.BLUE);
    }

    /**
     * Runs both tasks on the main-thread handler, 200 ms and 800 ms after this call.
     */
    private void scheduleDelayedTasks(){
        handler.postDelayed(new DelayedSetupTask(this), 200);
        handler.postDelayed(new DelayedRefreshTask(this), 800);
    }

    @Override
    protected void initContent()
    {
        setTitle(ResourceUtil.getResId(this, "string", "preferences_title"));
        // With setup done, the full groups are scheduled. If purchased and premium, the same
        // happens; if purchased but not premium, the buy-pro group is shown. Otherwise nothing is
        // added here.
        if(ResourceUtil.isSetupDone(this, false)){
            scheduleDelayedTasks();
        }else if(purchased){
            final boolean isPurchased = PremiumManager.getInstance(this).isPremium();
            if(isPurchased){
                scheduleDelayedTasks();
            }else{
                setupBuyProItems();
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Releases the shared billing manager once this screen is destroyed.
        PremiumManager.getInstance(this).dispose();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.e("InappBuy", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // The billing helper gets the result first, and only unhandled results reach super. With
        // no helper, nothing is forwarded.
        BillingHelper mBilling = PremiumManager.getInstance(this).getHelper();
        if (mBilling != null) {
            if(!mBilling.handleActivityResult(requestCode, resultCode, data)){
                super.onActivityResult(requestCode, resultCode, data);
            }else{
                Log.d("InappBuy", "onActivityResult handled by IABUtil.");
            }
        }
    }
}
