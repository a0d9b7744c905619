/*
 * Displays one preference's options as a checkbox list and stores the option the user taps.
 * onCreate reads the preference key, the option labels, the matching stored values, the default
 * and the title from the intent. The labels come either from a string array in the intent or from
 * an array resource named by it. showChoices registers one item per label in StatusItemRegistry
 * under listId and marks the current value. initContent builds the list view from that registry
 * list, and onItemClick saves the tap, runs title-specific side effects through one
 * SharedPreferences editor, then marks the new selection again.
 */
package com.brimetia.mms.ui.iosactivity;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

import com.brimetia.mms.R;
import com.brimetia.mms.ui.ConversationList;
import com.brimetia.mms.ui.MessagingPreferenceActivity;
import com.brimetia.mms.ui.PictureSelectActivity;
import com.brimetia.mms.ui.cb.ClickButtonCb;
import com.brimetia.mms.ui.cb.ShowChoiceListCb;
import com.brimetia.mms.ui.ios.IosLikeListView;
import com.brimetia.mms.ui.ios.IosActivity;
import com.brimetia.mms.ui.ios.SettingItem;
import com.brimetia.mms.ui.ios.SettingInfo;
import com.brimetia.mms.ui.ios.SettingAdapter;
import com.brimetia.mms.ui.ios.StatusItemRegistry;
import com.brimetia.mms.ui.ios.IosListHolder;

import java.util.List;

import unnamed.ResourceUtil;

/**
 * Shows a single-choice list for a preference.
 */
public class ListChoiceActivity extends IosCommonSettingActivity implements AdapterView.OnItemClickListener
{
    /**
     * Key the choice is read and saved under through ShowChoiceListCb.
     */
    private String prefKey = "";
    /**
     * Registry list id holding the choice items. It stays 0 until showChoices runs, and
     * initContent builds nothing while it is 0.
     */
    int listId = 0;
    /**
     * Stored values, parallel to the labels: list position i maps to values[i].
     */
    private String[] values = new String[0];

    /**
     * Passed to ShowChoiceListCb.getValue as the fallback when no value is stored.
     */
    private String defaultValue = "";

    /**
     * Also selects behaviour: initContent and onItemClick compare it, ignoring case, against
     * localized title strings.
     */
    private String dialogTitle = "";

    /**
     * Assigned in initContent; onItemClick uses it to reach the adapter after saving.
     */
    private IosListHolder listHolder = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Read the intent extras
        Intent intent = getIntent();
        // A non-empty dynamicarrayname extra takes priority over the arrayname and arrayvalue
        // resource names.
        final String[] dynamicArray = intent.getStringArrayExtra("dynamicarrayname");
        final String key = intent.getStringExtra("key");
        final String arrayName = intent.getStringExtra("arrayname");
        final String arrayValue = intent.getStringExtra("arrayvalue");
        defaultValue = intent.getStringExtra("defaultvalue");
        dialogTitle = intent.getStringExtra("dialogtitle");

        // Set before either branch because showChoices calls findSelectedIndex, which reads
        // prefKey.
        setPrefKey(key);
        if(dynamicArray != null && dynamicArray.length > 0){
            final String[] dynamicArrayValue = intent.getStringArrayExtra("dynamicarrayvalue");
            final String id = intent.getStringExtra("id");
            // Values must be set before showChoices so that findSelectedIndex can compare against
            // them.
            setValues(dynamicArrayValue);
            // The id extra must parse as an int; a null or non-numeric string throws
            // NumberFormatException.
            showChoices(dynamicArray, Integer.parseInt(id));
        }else{
            setValues(getResources().getStringArray(ResourceUtil.getResId(this, "array", arrayValue)));
            showArrayResource(ResourceUtil.getResId(this, "array", arrayName));
        }
        // The registry list and listId are already filled when super.onCreate runs.
        super.onCreate(savedInstanceState);
    }

    /**
     * Creates the registry list and adds one CHECKBOX item per label. Each item's key is its index
     * as a string, which onItemClick parses back, and its subtitle "true" or "false" carries the
     * checked state. Example: labels {Off, Short, Long} with the stored value equal to values[1]
     * give the subtitles false, true, false.
     */
    protected void showChoices(String[] choiceList, int id)
    {
        StatusItemRegistry siRegistry = StatusItemRegistry.getInstance(this);
        siRegistry.createItemList(id);

        int selectIndex = findSelectedIndex();

        Drawable leftDrawable = getResources().getDrawable(R.drawable.ioslike_list_choice_icon);
        // Recorded so that initContent and onItemClick address the same registry list.
        listId = id;
        for(int i=0; i < choiceList.length; i++){
            String subtitle = "";
            if(selectIndex == i){
                subtitle = "true";
            }else {
                subtitle = "false";
            }
            siRegistry.addItem(id, SettingItem.CHECKBOX, ""+i, leftDrawable, choiceList[i],
                    subtitle, "", "");
        }
    }

    /**
     * Uses the array resource id itself as the registry list id.
     */
    protected void showArrayResource(int arrayResId)
    {
        String[] choiceList = getResources().getStringArray(arrayResId);
        final int id = arrayResId;

        showChoices(choiceList, id);
    }

    private void setValues(String[] values)
    {
        this.values = values;
    }

    private void setPrefKey(String prefKey)
    {
        this.prefKey = prefKey;
    }

    /**
     * Looks up the stored value, or defaultValue, and returns the first index whose value matches
     * it, ignoring case. Example: values {"0","500","1000"} with "500" stored gives 1, and "750"
     * gives 2. With an empty values array the result is -1, so no item is marked.
     */
    final int findSelectedIndex() {
        PreferenceManager.getDefaultSharedPreferences(this);
        String currentValue = ShowChoiceListCb.getValue(this, prefKey, dialogTitle, defaultValue);
        // Falls back to the last entry when the current value is not in the list
        int currentValueIndex = values.length - 1;
        for (int i = 0; i < values.length; i++) {
            if (values[i].equalsIgnoreCase(currentValue)) {
                currentValueIndex = i;
                break;
            }
        }
        return currentValueIndex;
    }

    /**
     * Builds a value-style list from the registry list, using the given layout id, and keeps its
     * holder in listHolder.
     */
    private void setupList(int id)
    {
        StatusItemRegistry siRegistry = StatusItemRegistry.getInstance(this);
        listHolder = addValueItem(siRegistry, listId, "", id);

        IosLikeListView listView = (IosLikeListView) listHolder.getListView();
    }

    @Override
    protected void initContent()
    {
        if(listId == 0)
            return;
        setTitle(dialogTitle);
        StatusItemRegistry siRegistry = StatusItemRegistry.getInstance(this);
        // Only these three titles get value layouts (0, 1 and 4); every other title gets a plain
        // list.
        if(dialogTitle.equalsIgnoreCase(ResourceUtil.getResString(this, "string", "pref_title_bubble_custom_send"))){
            setupList(0);
        }else if(dialogTitle.equalsIgnoreCase(ResourceUtil.getResString(this, "string", "pref_title_bubble_custom_receive"))){
            setupList(1);
        }else if(dialogTitle.equalsIgnoreCase(ResourceUtil.getResString(this, "string", "pref_title_notify_icon"))){
            setupList(4);
        }else{
            listHolder = addPlainItem(siRegistry, listId, "");
        }
        // Taps on the list are handled by onItemClick below.
        listHolder.getListView().setOnItemClickListener(this);
    }

    private void checkIosContext(Context context){
        if(context instanceof IosActivity){

        }
    }

    private void checkIosContextResume(Context context){
        if(context instanceof IosActivity){

        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because the intent is started from outside an activity
     * once the process has gone.
     */
    private void restartApp(Context context)
    {
        // Schedule a relaunch of the conversation list, then kill the process
        Intent intent = new Intent(context, ConversationList.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses any pending intent already registered for
        // the same target.
        final PendingIntent activity = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        final AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The alarm must be set before killProcess, since no code runs after it. It fires on
        // wall-clock time 100 ms later.
        manager.set(AlarmManager.RTC, System.currentTimeMillis()+100, activity);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId)
    {
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        SettingItem settingItem = (SettingItem) adapterView.getItemAtPosition(position);
        // The key is the list index stored as a string by showChoices.
        int itemIndex = Integer.valueOf(settingItem.getKey());
        // When unlicensed, the tap is ignored: nothing is saved or committed and the checkmarks
        // stay as they were.
        if(!ResourceUtil.isLicensed(this))
        {
            return;
        }

        final int id = itemIndex;
        if(id < values.length){
            // "custom" is not saved here. Some branches below write it through the editor and open
            // an input dialog instead.
            if(!values[id].equalsIgnoreCase("custom")){
                ShowChoiceListCb.saveValue(this, prefKey, dialogTitle, values[id]);
                final SettingAdapter adapter = (SettingAdapter)(listHolder.getListView()).getAdapter();
                adapter.notifyDataSetChanged();
            }
        }
        // A separate if, not part of the chain below, so a ringtone title is still tested against
        // every following branch.
        if(dialogTitle.equalsIgnoreCase(ResourceUtil.getResString(this, "string", "pref_title_notification_iphonering"))){
            editor.putString("pref_key_iphone_ringtone", values[id]);
            ResourceUtil.saveSoundPath(this, values[id]);
        }
        if(dialogTitle.equalsIgnoreCase(ResourceUtil.getResString(this,"string", "pref_title_message_reminder_sound"))){
            editor.putString("pref_key_message_reminder_sound", values[id]);
            ResourceUtil.saveSoundPath(this, values[id]);
        }else if(dialogTitle.equalsIgnoreCase(ResourceUtil.getResString(this, "string", "pref_title_mms_user_agent"))){
            if(values[id].equalsIgnoreCase("custom")){
                editor.putString(prefKey, values[id]);
                checkIosContext(this);
                final Dialog dialog = MessagingPreferenceActivity.showEditTextDialog(this, ResourceUtil.getResString(this, "string", "pref_title_mms_user_agent"),
                        "pref_key_mms_user_agent_custom",
                        "Android-Mms/2.0");
                dialog.setOnDismissListener(new UserAgentDismissListener(this));
            }
        }else if(dialogTitle.equalsIgnoreCase(ResourceUtil.getResString(this,"string", "pref_title_mms_notification_vibrate_pattern"))){
            editor.putString(prefKey, values[id]);
            if(values[id].equalsIgnoreCase("custom")){
                final Dialog dialog = MessagingPreferenceActivity.showEditTextDialog(this, ResourceUtil.getResString(this, "string", "pref_title_mms_notification_vibrate_pattern"),
                        "pref_key_mms_notification_vibrate_pattern_custom",
                        "0,1200");
                dialog.setOnDismissListener(new VibratePatternDismissListener(this));
            }
        }else if(dialogTitle.equalsIgnoreCase(ResourceUtil.getResString(this, "string", "pref_title_notify_icon"))){ // set notify icon
            editor.putString(prefKey, values[id]);
            if(values[id].equalsIgnoreCase("custom")){
                Intent intent = new Intent(getBaseContext(), PictureSelectActivity.class);
                intent.putExtra("width", 38);
                intent.putExtra("height", 38);
                intent.putExtra("filename", "notify_custom.png");
                startActivity(intent);
            }
        }else if(dialogTitle.equalsIgnoreCase(ResourceUtil.getResString(this, "string", "pref_title_led_speed"))){
            if(values[id].equalsIgnoreCase("custom")){
                editor.putString(prefKey, values[id]);
                MessagingPreferenceActivity.showLedCustomDialog(this);
            }else{
                // Reads a second array parallel to values and uses the same number for both the on
                // and off time. Example: an entry of "500" stores 500 in both.
                String[] integerValues = getResources().getStringArray(ResourceUtil.getResId(this, "array", "pref_title_led_speed_value"));
                if(integerValues.length > 0){
                    editor.putInt("pref_key_led_speedon", Integer.parseInt(integerValues[id]));
                    editor.putInt("pref_key_led_speedoff", Integer.parseInt(integerValues[id]));
                }
            }
        }else if(dialogTitle.equalsIgnoreCase(ResourceUtil.getResString(this, "string", "pref_title_bubble_style"))){
            // The style list is filled before it is indexed by the tapped position. Each entry
            // maps "receiveid" and "sendid" to resource ids.
            MessagingPreferenceActivity.fillBubbleStyles(this, MessagingPreferenceActivity.bubbleStyles);
            MessagingPreferenceActivity.setInBubbleResId(this, (Integer) MessagingPreferenceActivity.bubbleStyles.get(id).get("receiveid"));
            MessagingPreferenceActivity.setOutBubbleResId(this, (Integer) MessagingPreferenceActivity.bubbleStyles.get(id).get("sendid"));
        }else if(dialogTitle.equalsIgnoreCase(ResourceUtil.getResString(this, "string", "pref_title_bubble_max_width"))){
            ResourceUtil.onBubbleMaxWidthChanged();
        }else if(dialogTitle.equalsIgnoreCase(ResourceUtil.getResString(this, "string", "pref_title_bubble_custom_send"))){
            MessagingPreferenceActivity.fillCustomBubbleStyles(this, MessagingPreferenceActivity.customBubbleStyles);
            MessagingPreferenceActivity.setOutBubbleResId(this, (Integer) MessagingPreferenceActivity.customBubbleStyles.get(id).get("sendid"));
        }else if(dialogTitle.equalsIgnoreCase(ResourceUtil.getResString(this, "string", "pref_title_bubble_custom_receive"))){
            MessagingPreferenceActivity.fillCustomBubbleStyles(this, MessagingPreferenceActivity.customBubbleStyles);
            MessagingPreferenceActivity.setInBubbleResId(this, (Integer) MessagingPreferenceActivity.customBubbleStyles.get(id).get("receiveid"));
        }else if(dialogTitle.equalsIgnoreCase(ResourceUtil.getResString(this, "string", "pref_title_led_color"))){
            String color = values[id];
            try{
                if(color.equalsIgnoreCase("custom")){
                    // The picker receives the same editor that is committed below. A non-custom
                    // value is stored as an int colour, and any parse failure is caught.
                    MessagingPreferenceActivity.showLedColorPickerWith(this, new LedColorListener(this, editor));
                }else{
                    editor.putInt("pref_led_color_key", Integer.parseInt(color));
                }
            }catch (Exception x){

            }
        }else if(dialogTitle.equalsIgnoreCase(ResourceUtil.getResString(this, "string", "pref_title_conv_bubble_recv_color"))){
            if(values[id].equalsIgnoreCase("custom")){
                // The four colour titles act only on "custom". The dialog may be null, and then no
                // dismiss listener is attached.
                final Dialog dialog = ClickButtonCb.selectColorDialog(this, prefKey);
                if(dialog != null){
                    if(this instanceof IosCommonSettingActivity){
                        dialog.setOnDismissListener(new RecvColorDismissListener(this, this));
                    }
                }
            }
        }else if(dialogTitle.equalsIgnoreCase(ResourceUtil.getResString(this, "string", "pref_title_conv_bubble_send_color"))){
            if(values[id].equalsIgnoreCase("custom")){
                final Dialog dialog = ClickButtonCb.selectColorDialog(this, prefKey);
                if(dialog != null){
                    if(this instanceof IosCommonSettingActivity){
                        dialog.setOnDismissListener(new SendColorDismissListener(this, this));
                    }
                }
            }
        }else if(dialogTitle.equalsIgnoreCase(ResourceUtil.getResString(this, "string", "pref_title_conv_bubble_recv_text_color"))){
            if(values[id].equalsIgnoreCase("custom")){
                final Dialog dialog = ClickButtonCb.selectColorDialog(this, prefKey);
                if(dialog != null){
                    if(this instanceof IosCommonSettingActivity){
                        dialog.setOnDismissListener(new RecvTextColorDismissListener(this, this));
                    }
                }
            }
        }else if(dialogTitle.equalsIgnoreCase(ResourceUtil.getResString(this, "string", "pref_title_conv_bubble_send_text_color"))){
            if(values[id].equalsIgnoreCase("custom")){
                final Dialog dialog = ClickButtonCb.selectColorDialog(this, prefKey);
                if(dialog != null){
                    if(this instanceof IosCommonSettingActivity){
                        dialog.setOnDismissListener(new SendTextColorDismissListener(this, this));
                    }
                }
            }
        }
        // One commit after all branches writes every editor change made above.
        editor.commit();
        // The language title restarts the whole process. Any other title re-reads the saved value
        // and moves the checkmark to it.
        if(dialogTitle.equalsIgnoreCase(ResourceUtil.getResString(this, "string", "pref_title_launguage_switch"))){
           restartApp(this);
        }else{
            int selectIndex = findSelectedIndex();
            markSelected(StatusItemRegistry.getInstance(this).getItems(listId), selectIndex);
            refreshItems();
        }
    }

    /**
     * Positions count every item in the list, but only SettingInfo items get their subtitle set.
     * Example: with id 2, the third item gets "true" and every other SettingInfo gets "false".
     */
    private void markSelected(List<SettingItem> infoList, int id)
    {
        int count = infoList.size();
        for(int i=0; i < count; i++)
        {
            SettingItem item = infoList.get(i);
            if(item instanceof SettingInfo)
            {
                SettingInfo sInfo = (SettingInfo)item;
                if(i == id){
                    sInfo.subtitle = "true";
                }else{
                    sInfo.subtitle = "false";
                }
            }
        }
    }
}
