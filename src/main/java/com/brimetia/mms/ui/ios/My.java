package com.brimetia.mms.ui.ios;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Field;

import unnamed.ResourceUtil;

/**
 * Fills the static fields of the My$R$* classes with resource ids looked up by name in the running
 * package. After that, each field matches the id the package was built with.
 */
public final class My {

	/**
	 * Set after the first full pass. Later constructions skip the lookups and only log the elapsed
	 * time.
	 */
	private static boolean mLoadingStatus = false;

    public My(Context context)
    {
        long startTime = System.currentTimeMillis();
        if (!mLoadingStatus) {
            // Each type is loaded in its own call, and init catches its own exceptions, so a
            // failure in one type leaves the others loaded. My$R$array and My$R$attr are never
            // loaded here.
            init(context, My$R$style.class.getDeclaredFields(), "style");
            init(context, My$R$anim.class.getDeclaredFields(), "anim");
            init(context, My$R$color.class.getDeclaredFields(), "color");
            init(context, My$R$dimen.class.getDeclaredFields(), "dimen");
            init(context, My$R$drawable.class.getDeclaredFields(), "drawable");
            init(context, My$R$id.class.getDeclaredFields(), "id");
            init(context, My$R$layout.class.getDeclaredFields(), "layout");
            init(context, My$R$string.class.getDeclaredFields(), "string");
            init(context, My$R$integer.class.getDeclaredFields(), "integer");
            mLoadingStatus = true;
        }
        // Logged at error level under tag LOADING on every construction, including ones that skip
        // loading.
        Log.e("LOADING", (new StringBuilder()).append("load id time:").append(System.currentTimeMillis() - startTime).toString());
    }

    public static int loadId(Context context, String type, String name)
    {
    	android.content.res.Resources resources = context.getResources();
        // getIdentifier returns 0 when no resource of that name and type exists in the package.
        return resources.getIdentifier(name, type, context.getPackageName());
    }

    // Looks up each field's resource id by the field's name and stores it in the static field.
    public static void init(Context context, Field fields[], String type)
    {
    	int j = 0;
        try
        {
            // An exception stops the loop, and fields after the failing one keep their previous
            // values.
            while (j < fields.length) {
                int id = loadId(context, type, fields[j].getName());
                // The target is null because the fields are static. A static final field would
                // make setInt throw.
                fields[j].setInt(null, id);
                ++j;
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    // Writes smali field declarations and public.xml entries for the fields, numbered from the given id.
    public static void output(Context context, Field fields[], String type, int id)
    {
        String fieldLines = "";
        String publicLines = "";
        int j = 0;
        try
        {
            // Ids go up by one per field in getDeclaredFields order. For example, starting at
            // 0x7f040000 with two fields gives 0x7f040000 and then 0x7f040001.
            while (j < fields.length) {
                fieldLines = (new StringBuilder()).append(fieldLines).append(".field public static final ").append(fields[j].getName()).append(":I = ").append("0x").append(Integer.toHexString(id)).append("\n\n").toString();
                publicLines = (new StringBuilder()).append(publicLines).append("\t<public type=\"").append(type).append("\" name=\"").append(fields[j].getName()).append("\" id=\"0x").append(Integer.toHexString(id)).append("\" />\n").toString();
                ++j;
                ++id;
            }
            // For type "anim" this writes /sdcard/message-anim.log and
            // /sdcard/message-anim-public.log.
            ResourceUtil.writeFile((new StringBuilder()).append("/sdcard/message-").append(type).append(".log").toString(), fieldLines);
            ResourceUtil.writeFile((new StringBuilder()).append("/sdcard/message-").append(type).append("-public.log").toString(), publicLines);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
