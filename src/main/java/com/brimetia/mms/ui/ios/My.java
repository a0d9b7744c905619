/*
 * Rewrites the id constants in the nested My.R classes at run time, so code that reads them gets
 * the ids of the running package. The constructor passes the declared fields of nine nested types
 * to init, one type at a time. init turns each field name into an id through loadId and
 * Resources.getIdentifier, then stores it with reflection. A static flag limits loading to
 * constructions made while it is false, and code that copies My.R values, such as StatusBar's icon
 * arrays, must run after the first My is constructed. output is a separate helper that turns a
 * field list into numbered text lines and writes them to two files.
 */
package com.brimetia.mms.ui.ios;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Field;

import unnamed.ResourceUtil;

/**
 * Fills the static fields of the My.R.* classes with resource ids looked up by name in the running
 * package. After that, each field matches the id the package was built with.
 */
public final class My {

	/**
	 * Static, so every My instance shares it. The constructor sets it after the nine init calls
	 * even when some of them failed, because init swallows its exceptions. A type that failed to
	 * load is therefore not retried by a later construction.
	 */
	private static boolean mLoadingStatus = false;

    /**
     * All the work happens in the constructor, and the instance keeps no state, so callers
     * construct My only for its effect on the static My.R fields.
     */
    public My(Context context)
    {
        // Taken before the flag check, so the logged time covers the whole load on the first call
        // and is close to zero on later ones.
        long startTime = System.currentTimeMillis();
        // Only a construction that finds the flag false loads anything; later ones only log the
        // time.
        if (!mLoadingStatus) {
            // Each type is loaded in its own call, and init catches its own exceptions, so a
            // failure in one type leaves the others loaded. R.array and R.attr are never
            // loaded here.
            init(context, R.style.class.getDeclaredFields(), "style");
            init(context, R.anim.class.getDeclaredFields(), "anim");
            init(context, R.color.class.getDeclaredFields(), "color");
            init(context, R.dimen.class.getDeclaredFields(), "dimen");
            init(context, R.drawable.class.getDeclaredFields(), "drawable");
            init(context, R.id.class.getDeclaredFields(), "id");
            init(context, R.layout.class.getDeclaredFields(), "layout");
            init(context, R.string.class.getDeclaredFields(), "string");
            init(context, R.integer.class.getDeclaredFields(), "integer");
            // Set after all nine calls rather than per type, so the flag records that loading was
            // attempted, not that every field was found.
            mLoadingStatus = true;
        }
        // Logged at error level and run on every construction, including those that skip loading.
        Log.e("LOADING", "load id time:" + (System.currentTimeMillis() - startTime));
    }

    /**
     * Returns 0 when the package has no resource of that type and name, as getIdentifier does.
     * Example: type "drawable" and name "arrow_left" looks up drawable/arrow_left in the package
     * of the given context.
     */
    public static int loadId(Context context, String type, String name)
    {
    	android.content.res.Resources resources = context.getResources();
        // The package name comes from the context, so the lookup targets the context's own package
        // rather than a fixed one.
        return resources.getIdentifier(name, type, context.getPackageName());
    }

    // Looks up each field's resource id by the field's name and stores it in the static field.
    public static void init(Context context, Field fields[], String type)
    {
    	int j = 0;
        // The try encloses the whole loop, so an exception at field j stops the loop. Fields
        // before j keep their looked-up ids, and fields from j on keep the values they had.
        try
        {
            // An empty field array does nothing.
            while (j < fields.length) {
                // The field name is used as the resource name unchanged. A name with no matching
                // resource gives 0, which then replaces the field's compiled value.
                int id = loadId(context, type, fields[j].getName());
                // The null target works only for static fields, so every field in the array must
                // be a static, non-final int field. A final field makes setInt throw
                // IllegalAccessException, and an instance field makes it throw
                // NullPointerException; either one ends the loop early.
                fields[j].setInt(null, id);
                ++j;
            }
        }
        catch (Exception exception)
        {
            // The error is only printed; the caller gets no sign that loading stopped.
            exception.printStackTrace();
        }
    }

    // Writes smali field declarations and public.xml entries for the fields, numbered from the given id.
    public static void output(Context context, Field fields[], String type, int id)
    {
        // Both strings grow by concatenation, one entry per field, and are written only after the
        // loop finishes.
        String fieldLines = "";
        String publicLines = "";
        // Fields get consecutive ids in the order getDeclaredFields returns them, which the Java
        // API does not promise to be declaration order. Example: id 0x7f020000 with fields
        // arrow_left then arrow_left_light gives 0x7f020000 and 0x7f020001.
        int j = 0;
        try
        {
            // An empty field array leaves both strings empty, and both files are still written.
            while (j < fields.length) {
                // Produces a smali static-field line followed by a blank line, for example ".field
                // public static final arrow_left:I = 0x7f020000". Integer.toHexString writes
                // lowercase hex with no leading zeros.
                fieldLines = fieldLines + ".field public static final " + fields[j].getName() + ":I = " + "0x" + Integer.toHexString(id) + "\n\n";
                // Produces one tab-indented public tag per field. No enclosing resources element
                // is added, so the output is a fragment, not a complete XML document.
                publicLines = publicLines + "\t<public type=\"" + type + "\" name=\"" + fields[j].getName() + "\" id=\"0x" + Integer.toHexString(id) + "\" />\n";
                ++j;
                ++id;
            }
            // File names are built from the type: type "drawable" writes message-drawable.log and
            // message-drawable-public.log under /sdcard. Each type needs its own call, and a
            // second call for the same type reuses the same two paths.
            ResourceUtil.writeFile("/sdcard/message-" + type + ".log", fieldLines);
            ResourceUtil.writeFile("/sdcard/message-" + type + "-public.log", publicLines);
        }
        catch (Exception exception)
        {
            // If the first write throws, the second file is not written; the error is only
            // printed.
            exception.printStackTrace();
        }
    }

    /**
     * Has no members. R.array takes an instance of it in its constructor.
     */
    public static final class R
    {

        /**
         * Like the other loaded classes below, its fields are not final, so init can overwrite
         * them. The values written here are what readers see before My is constructed, or when
         * loading stopped before reaching a field. A failed name lookup replaces them with 0.
         */
        public static final class anim
        {

            /**
             * Each loaded field is looked up by this exact name, so renaming a field changes which
             * resource it receives.
             */
            public static int fade_in_overshoot = 0x7f040000;
            public static int slide_down = 0x7f040001;

        }

        /**
         * Unlike the other My.R classes, these constants are final and never passed to init. The values
         * written here are used as they stand and are compiled into any code that reads them.
         */
        public static final class array
        {

            /**
             * The only non-static member of the nested types; the constants are static and can be
             * read without constructing an array.
             */
            final R outer;
            public static final int base_extra_setting = 0x7f090004;
            public static final int base_iphone_setting = 0x7f090001;
            public static final int base_message_setting = 0x7f090003;
            public static final int base_send_receive = 0x7f090002;
            public static final int ios_setting_end = 0x7f090016;
            public static final int ios_setting_start = 0x7f090000;
            public static final int iphone_notification = 0x7f09000c;
            public static final int iphone_notification_detail = 0x7f09000d;
            public static final int iphone_notification_vibrate = 0x7f09000e;
            public static final int iphone_receive_block = 0x7f090008;
            public static final int iphone_receive_led = 0x7f090009;
            public static final int iphone_receive_popup = 0x7f09000a;
            public static final int iphone_receive_screenlock = 0x7f09000b;
            public static final int iphone_relative = 0x7f090007;
            public static final int mms_extra_base = 0x7f090012;
            public static final int mms_extra_font_size = 0x7f090013;
            public static final int mms_multimedia_apn = 0x7f09000f;
            public static final int mms_template_setting = 0x7f090014;
            public static final int mms_text_setting = 0x7f090011;
            public static final int mms_timestamp = 0x7f090015;
            public static final int mmsc_multimedia_other = 0x7f090010;
            public static final int sending_ring = 0x7f090005;
            public static final int signature = 0x7f090006;

            public array(R r)
            {
                outer = r;
            }
        }

        /**
         * Has no fields and is never passed to init, so it adds no lookups.
         */
        public static final class attr
        {
        }

        /**
         * Loaded with type "color"; each field name must match a color resource name in the
         * package.
         */
        public static final class color
        {

            public static int ios_navigation_bar_title_color = 0x7f060002;
            public static int ios_navigation_bar_title_shadow_color = 0x7f060003;
            public static int ios_navigation_bar_text_color = 0x7f060000;
            public static int ios_navigation_bar_text_shadow_color = 0x7f060001;
            public static int ios_setting_label_color = 0x7f060004;
            public static int ios_setting_text_hint_color = 0x7f060005;
            public static int ios_setting_text_edit_color = 0x7f060006;
            public static int ios_setting_text_status_color = 0x7f060007;
            public static int ios_setting_text_shadow_color = 0x7f060008;
            public static int lock_password_framework_color = 0x7f060009;
            public static int lock_password_grid_color = 0x7f06000a;
            public static int lock_password_display_bk_color = 0x7f06000b;
            public static int lock_password_display_input_color = 0x7f06000c;
            public static int lock_password_number_color = 0x7f06000d;
            public static int lock_password_focus_color = 0x7f06000e;

        }

        /**
         * Loaded with type "dimen". The stored value is the resource id, not a size, so readers
         * still go through Resources to get the dimension.
         */
        public static final class dimen
        {

            public static int status_bar_height = 0x7f050000;
            public static int half_status_bar_height = 0x7f050001;
            public static int iphone_dlg_promot_btn_size = 0x7f050002;
            public static int message_promot_msg_height = 0x7f050003;
            public static int icon_paddingTop = 0x7f050004;
            public static int ios_setting_line_header_margin_left = 0x7f050005;
            public static int ios_setting_line_footer_margin_right = 0x7f050006;
            public static int ios_setting_line_custom_margin_left = 0x7f050007;
            public static int ios_setting_line_custom_margin_right = 0x7f050008;
            public static int ios_setting_line_desc_max_width = 0x7f050009;
            public static int ios_activity_title_size = 0x7f05000a;
            public static int ios_activity_reture_btn_title_size = 0x7f05000b;
            public static int ios_container_header_size = 0x7f05000c;
            public static int ios_container_descliption_size = 0x7f05000d;
            public static int ios_list_line_header_text_size = 0x7f05000e;
            public static int ios_list_line_body_text_size = 0x7f05000f;
            public static int setting_line_header_margin_left = 0x7f050010;
            public static int setting_line_footer_margin_right = 0x7f050011;
            public static int setting_line_drawable_padding = 0x7f050012;
            public static int setting_line_padding_h = 0x7f050013;
            public static int setting_line_padding_v = 0x7f050014;

        }

        /**
         * Loaded with type "drawable". StatusBar copies several of these fields into arrays when
         * it is constructed, so the values it holds depend on My having been constructed first.
         */
        public static final class drawable
        {

            public static int arrow_left = 0x7f020000;
            public static int arrow_left_light = 0x7f020001;
            public static int arrow_left_normal = 0x7f020002;
            public static int baidu = 0x7f020003;
            public static int battery_0 = 0x7f020004;
            public static int battery_1 = 0x7f020005;
            public static int battery_2 = 0x7f020006;
            public static int battery_3 = 0x7f020007;
            public static int battery_4 = 0x7f020008;
            public static int battery_5 = 0x7f020009;
            public static int battery_6 = 0x7f02000a;
            public static int battery_chargin = 0x7f02000b;
            public static int battery_charginfinished = 0x7f02000c;
            public static int battery_wt_0 = 0x7f02000d;
            public static int battery_wt_1 = 0x7f02000e;
            public static int battery_wt_2 = 0x7f02000f;
            public static int battery_wt_3 = 0x7f020010;
            public static int battery_wt_4 = 0x7f020011;
            public static int battery_wt_5 = 0x7f020012;
            public static int battery_wt_6 = 0x7f020013;
            public static int battery_wt_chargin = 0x7f020014;
            public static int battery_wt_charginfinished = 0x7f020015;
            public static int bluetooth_connected = 0x7f020016;
            public static int bluetooth_wt_deconnected = 0x7f020017;
            public static int bright_less = 0x7f020018;
            public static int bright_more = 0x7f020019;
            public static int default_icon = 0x7f02001a;
            public static int flymode = 0x7f02001b;
            public static int flymode_wt = 0x7f02001c;
            public static int ic_icdesign_point = 0x7f02001d;
            public static int ioslike_arrow_left_btn = 0x7f02001e;
            public static int ioslike_arrow_left_btn_normal = 0x7f02001f;
            public static int ioslike_arrow_left_btn_pressed = 0x7f020020;
            public static int ioslike_listview_first_item = 0x7f020021;
            public static int ioslike_listview_item = 0x7f020022;
            public static int ioslike_listview_last_item = 0x7f020023;
            public static int ioslike_listview_single_item = 0x7f020024;
            public static int ioslike_right_btn = 0x7f020025;
            public static int ioslike_right_btn_normal = 0x7f020026;
            public static int ioslike_right_btn_pressed = 0x7f020027;
            public static int ioslike_toggle_blue = 0x7f020028;
            public static int ioslike_toggle_mask = 0x7f020029;
            public static int ioslike_toggle_orange = 0x7f02002a;
            public static int iphone_btn_disable = 0x7f02002b;
            public static int iphone_btn_normal = 0x7f02002c;
            public static int iphone_btn_press = 0x7f02002d;
            public static int iphone_button = 0x7f02002e;
            public static int iphone_dlg_bk = 0x7f02002f;
            public static int iphone_dlg_btn_negative = 0x7f020030;
            public static int iphone_dlg_btn_neutral = 0x7f020031;
            public static int iphone_dlg_btn_normal = 0x7f020032;
            public static int iphone_dlg_btn_positive = 0x7f020033;
            public static int iphone_dlg_btn_press = 0x7f020034;
            public static int iphone_navigation_bar_bk = 0x7f020035;
            public static int iphone_navigation_bk_color = 0x7f020036;
            public static int listview_divider = 0x7f020037;
            public static int rectangle_pressed = 0x7f020038;
            public static int round = 0x7f020039;
            public static int round_corner_bottom_pressed = 0x7f02003a;
            public static int round_corner_full_pressed = 0x7f02003b;
            public static int round_corner_top_pressed = 0x7f02003c;
            public static int seekbar_style = 0x7f02003d;
            public static int seekbar_thumb = 0x7f02003e;
            public static int select = 0x7f02003f;
            public static int settings_bg = 0x7f020040;
            public static int slide_round_normal = 0x7f020041;
            public static int slide_round_pressed = 0x7f020042;
            public static int sound_off = 0x7f020043;
            public static int sound_on = 0x7f020044;
            public static int stat_sys_data_connected_1x = 0x7f020045;
            public static int stat_sys_data_connected_3g = 0x7f020046;
            public static int stat_sys_data_connected_e = 0x7f020047;
            public static int stat_sys_data_connected_g = 0x7f020048;
            public static int stat_sys_data_connected_h = 0x7f020049;
            public static int stat_sys_data_fully_connected_1x = 0x7f02004a;
            public static int stat_sys_data_fully_connected_3g = 0x7f02004b;
            public static int stat_sys_data_fully_connected_e = 0x7f02004c;
            public static int stat_sys_data_fully_connected_g = 0x7f02004d;
            public static int stat_sys_data_fully_connected_h = 0x7f02004e;
            public static int stat_sys_data_fully_in_1x = 0x7f02004f;
            public static int stat_sys_data_fully_in_3g = 0x7f020050;
            public static int stat_sys_signal_0 = 0x7f020051;
            public static int stat_sys_signal_1 = 0x7f020052;
            public static int stat_sys_signal_2 = 0x7f020053;
            public static int stat_sys_signal_3 = 0x7f020054;
            public static int stat_sys_signal_4 = 0x7f020055;
            public static int stat_sys_signal_wt_0 = 0x7f020056;
            public static int stat_sys_signal_wt_1 = 0x7f020057;
            public static int stat_sys_signal_wt_2 = 0x7f020058;
            public static int stat_sys_signal_wt_3 = 0x7f020059;
            public static int stat_sys_signal_wt_4 = 0x7f02005a;
            public static int stat_sys_wifi_signal_0 = 0x7f02005b;
            public static int stat_sys_wifi_signal_1 = 0x7f02005c;
            public static int stat_sys_wifi_signal_2 = 0x7f02005d;
            public static int stat_sys_wifi_signal_3 = 0x7f02005e;
            public static int stat_sys_wifi_signal_wt_0 = 0x7f02005f;
            public static int stat_sys_wifi_signal_wt_1 = 0x7f020060;
            public static int stat_sys_wifi_signal_wt_2 = 0x7f020061;
            public static int stat_sys_wifi_signal_wt_3 = 0x7f020062;
            public static int statusbar_background_apprun = 0x7f020063;
            public static int topbar_bg = 0x7f020064;
            public static int translucent_background = 0x7f020066;
            public static int unselect = 0x7f020065;

        }

        /**
         * Loaded with type "id", so each field becomes the id of the id resource with the same
         * name.
         */
        public static final class id
        {

            public static int mainContainer = 0x7f0a0003;
            public static int scrollView = 0x7f0a0002;
            public static int navigationbar = 0x7f0a0001;
            public static int statusbar = 0x7f0a0000;
            public static int linearContainer = 0x7f0a0004;
            public static int buttonLeft = 0x7f0a0005;
            public static int ios_title = 0x7f0a0006;
            public static int buttonRight = 0x7f0a0007;
            public static int iphone_dlg = 0x7f0a0008;
            public static int iphone_dlg_top_layout = 0x7f0a0009;
            public static int title_view = 0x7f0a000a;
            public static int list_view = 0x7f0a000b;
            public static int frame_container = 0x7f0a000c;
            public static int button_layout = 0x7f0a000d;
            public static int content_txt_view = 0x7f0a000e;
            public static int custom_icon = 0x7f0a000f;
            public static int iphone_dlg_prompt_text = 0x7f0a0010;
            public static int iphone_dlg_prompt_edit = 0x7f0a0011;
            public static int list_container_header_text = 0x7f0a0012;
            public static int list_container_header_content = 0x7f0a0013;
            public static int icon_designer_origin = 0x7f0a0014;
            public static int icon_designer_new = 0x7f0a0015;
            public static int header = 0x7f0a0016;
            public static int body_spring = 0x7f0a0017;
            public static int body_seekbar = 0x7f0a0018;
            public static int body_text = 0x7f0a001a;
            public static int body_image = 0x7f0a0019;
            public static int text_footer = 0x7f0a001c;
            public static int toggle_footer = 0x7f0a001b;
            public static int label_footer = 0x7f0a001d;
            public static int backup_delete = 0x7f0a001f;
            public static int toggleButton1 = 0x7f0a001e;
            public static int core = 0x7f0a0021;
            public static int left_locator = 0x7f0a0022;
            public static int signal_strength = 0x7f0a0023;
            public static int operator_name = 0x7f0a0024;
            public static int wifi_stat = 0x7f0a0025;
            public static int timer = 0x7f0a0026;
            public static int battery = 0x7f0a0027;
            public static int quantity = 0x7f0a0028;
            public static int bluetooth_stat = 0x7f0a0029;
            public static int popup_time = 0x7f0a000a;

        }

        /**
         * Loaded with type "integer". As with dimen, each field holds the resource id, and the
         * integer value itself has to be read through Resources.
         */
        public static final class integer
        {

            public static int lock_password_base = 0x7f070000;
            public static int lock_password_display_scale = 0x7f070001;
            public static int lock_password_display_number_scale = 0x7f070002;
            public static int lock_password_number_scale = 0x7f070003;
            public static int lock_password_round_radius_rx = 0x7f070004;
            public static int lock_password_round_radius_ry = 0x7f070005;
            public static int lock_password_framework_width = 0x7f070006;
            public static int lock_password_grid_width = 0x7f070007;
            public static int lock_password_back_aspect = 0x7f070008;
            public static int lock_password_back_scale = 0x7f070009;
            public static int lock_password_back_item_scale = 0x7f07000a;
            public static int lock_password_back_width = 0x7f07000b;
            public static int CELL_NOTINPUT = 0x7f07000c;
            public static int CELL_NUMBER_0 = 0x7f07000d;
            public static int CELL_NUMBER_1 = 0x7f07000e;
            public static int CELL_NUMBER_2 = 0x7f07000f;
            public static int CELL_NUMBER_3 = 0x7f070010;
            public static int CELL_NUMBER_4 = 0x7f070011;
            public static int CELL_NUMBER_5 = 0x7f070012;
            public static int CELL_NUMBER_6 = 0x7f070013;
            public static int CELL_NUMBER_7 = 0x7f070014;
            public static int CELL_NUMBER_8 = 0x7f070015;
            public static int CELL_NUMBER_9 = 0x7f070016;
            public static int CELL_KEY_BACK = 0x7f070017;

        }

        /**
         * Loaded with type "layout"; each field name must match a layout resource name in the
         * package.
         */
        public static final class layout
        {

            public static int ios_abs_setting_activity = 0x7f030000;
            public static int ios_like_navigation_bar = 0x7f030001;
            public static int iphone_alert_dlg = 0x7f030002;
            public static int iphone_alert_dlg_item = 0x7f030003;
            public static int iphone_dlg = 0x7f030004;
            public static int iphone_dlg_ex = 0x7f030005;
            public static int iphone_dlg_middle_noicon_view = 0x7f030006;
            public static int iphone_dlg_middle_view = 0x7f030007;
            public static int iphone_dlg_prompt_view = 0x7f030008;
            public static int list_container_descliption = 0x7f030009;
            public static int list_container_header = 0x7f03000a;
            public static int list_container_listview = 0x7f03000b;
            public static int list_container_title_icon_design = 0x7f03000c;
            public static int setting_line = 0x7f03000d;
            public static int setting_line_body_image = 0x7f03000e;
            public static int setting_line_body_seekbar = 0x7f03000f;
            public static int setting_line_body_spring = 0x7f030010;
            public static int setting_line_body_text = 0x7f030011;
            public static int setting_line_footer_label = 0x7f030012;
            public static int setting_line_footer_text = 0x7f030013;
            public static int setting_line_footer_toggle = 0x7f030014;
            public static int setting_line_header = 0x7f030015;
            public static int settings_delete = 0x7f030016;
            public static int settings_delete_list = 0x7f030017;
            public static int settings_restore = 0x7f030018;
            public static int settings_restore_list = 0x7f030019;
            public static int status_bar = 0x7f03001a;
            public static int status_bar_core = 0x7f03001b;
            public static int status_bar_inapp = 0x7f03001c;

        }

        /**
         * Loaded with type "string"; each field holds the string resource id, not the text.
         */
        public static final class string
        {

            public static int backup_delete = 0x7f080000;
            public static int return_button = 0x7f080001;
            public static int iphone_dlg_btn_ok_str = 0x7f080002;
            public static int iphone_dlg_btn_cancel_str = 0x7f080003;
            public static int iphone_dlg_prompt_str = 0x7f080004;
            public static int iphone_dlg_promot_learn_more = 0x7f080005;
            public static int iphone_dlg_promot_download = 0x7f080006;
            public static int iphone_dlg_promot_delete = 0x7f080007;
            public static int promot_download_error_title = 0x7f08000d;
            public static int promot_download_error_msg = 0x7f08000e;
            public static int pm = 0x7f080012;
            public static int am = 0x7f080011;
            public static int no_sim_card = 0x7f080013;
            public static int operator_ch_mobile = 0x7f080015;
            public static int operator_ch_unicom = 0x7f080014;
            public static int operator_ch_telecom = 0x7f080016;
            public static int operator_hk_peoples = 0x7f080017;
            public static int operator_hk_cls = 0x7f080018;
            public static int operator_hk_hutchison = 0x7f08001a;
            public static int operator_hk_smartone = 0x7f080019;
            public static int operator_hk_mandarin = 0x7f08001b;
            public static int operator_tw_telecom = 0x7f08001c;
            public static int operator_tw_kgtelecom = 0x7f08001d;
            public static int operator_kr_sktelecom = 0x7f08001e;

        }

        /**
         * Loaded with type "style", first among the nine types in the constructor.
         */
        public static final class style
        {

            /**
             * Names are looked up as style names unchanged, so WorkspaceIcon_Portrait asks for a
             * style named exactly that.
             */
            public static int WorkspaceIcon = 0x7f090000;
            public static int WorkspaceIcon_Portrait = 0x7f090001;
            public static int IPhoneDialog = 0x7f090002;
            public static int IPhoneAlertDialogWindowAnim = 0x7f090003;

        }
    }
}
