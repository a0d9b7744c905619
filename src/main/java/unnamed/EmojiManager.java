/*
 * Loads an emoji set and turns emoji text in messages into image spans. The images come either
 * from a separately installed resource package or from the host app's own drawables. init picks
 * the package name in this order: a saved last-used package, then the static default, then a
 * remote-config or cached name. It stores that name in BubbleStyles.emojiPackageName and builds
 * the singleton, whose constructor fills parallel id and text lists and then derives a text-to-id
 * map and one alternation regex from them. reload re-runs init when the package appears,
 * disappears or reports a higher version.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;

import com.brimetia.mms.BubbleStyles;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiManager {
    private static EmojiManager instance = null;
    private final Context hostContext;
    protected Context packageContext;
    private static String emojiPackage = "com.brimetia.mms.emoji";
    /**
     * Version read from the package when it loaded; reload compares it with the installed
     * package's version to decide whether a rebuild is needed.
     */
    private static int emojiVersion = 0;
    /**
     * Static, so it outlives an instance; init clears it before each rebuild, or ids from the
     * previous set would stay in front of the new ones and break the pairing with emojiTexts.
     */
    public static ArrayList emojiIds = new ArrayList();
    public final ArrayList emojiTexts = new ArrayList();
    /**
     * Keys are emoji texts and values are the ids at the same index in the two lists; a duplicate
     * text keeps the id of its last occurrence because put overwrites.
     */
    private final HashMap textToIdMap;
    private final Pattern emojiPattern;

    private static String appPackage = "";

    public static EmojiManager getInstance() {
        return instance;
    }

    public static void init(Context context) {
        if(instance == null){

            // The list is static, so clearing it here keeps the new instance's ids aligned
            // index-for-index with its own fresh emojiTexts.
            if(emojiIds != null){
                emojiIds.clear();
            }
            // Set before the constructor runs, because getDrawableIdByName resolves host drawables
            // against this package name while the default set loads.
            appPackage = context.getPackageName();
            String emoji_pkg_name = fetchEmojiPackage(context);
            String read_pkg = readSavedPackage(context);
            if(read_pkg.length()>0){
                //the saved package takes priority
                emojiPackage = read_pkg;
            }


            try{
                // createPackageContext throws when the package is not installed, so the catch
                // below handles the usual missing-package case and falls back to the fetched name.
                Context emojiContext = context.createPackageContext(emojiPackage, Context.CONTEXT_IGNORE_SECURITY);
                if(emojiContext == null){
                    // BubbleStyles.emojiPackageName must be set before construction, since
                    // initResources opens the package by that name.
                    BubbleStyles.emojiPackageName = emoji_pkg_name;
                }else{
                    BubbleStyles.emojiPackageName = emojiPackage;
                }
            }
            catch (Exception e){
                BubbleStyles.emojiPackageName = emoji_pkg_name;
            }

            Log.e("TEST","emoji pkg:"+BubbleStyles.emojiPackageName );

            instance = new EmojiManager(context);
        }
    }

    /**
     * Records the package that actually loaded, so the next init prefers it over the default and
     * remote names.
     */
    private void savePackagePref(Context context,String pkg){
        try {
            PreferenceManager
                    .getDefaultSharedPreferences(context)
                    .edit().putString("pref_key_old_emoji_pkg", pkg).commit();
        }
        catch (Exception e){

        }
    }

    /**
     * Returns the saved package name only if a context can still be created for it; a name for an
     * uninstalled package, or any failure, yields an empty string.
     */
    private static String readSavedPackage(Context context){
        try{
            String old_pkg = PreferenceManager
                    .getDefaultSharedPreferences(context)
                    .getString("pref_key_old_emoji_pkg", "");
            if(!TextUtils.isEmpty(old_pkg) && old_pkg.length() > 0){
                Context emojiContext = context.createPackageContext(old_pkg,Context.CONTEXT_IGNORE_SECURITY);
                if(emojiContext == null){
                    return "";
                }
                return old_pkg;
            }
        }
        catch (Exception e){

        }

        return "";
    }

    /**
     * Picks a package name from the remote-config parameter "emoji_pkg" if it is non-empty,
     * caching it in preferences. Otherwise it uses the cached value from an earlier run, or the
     * built-in default when nothing is cached.
     */
    public static String fetchEmojiPackage(Context context){

        //ask the analytics SDK to refresh its online parameters
        MobclickAgent.updateOnlineConfig(context);
        String ret = "com.brimetia.mms.emoji";
        try{
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            String emojiPkg = MobclickAgent.getConfigParams(context, "emoji_pkg");
            Log.e("TEST", "online pkg:" + emojiPkg);
            if (!TextUtils.isEmpty(emojiPkg) && emojiPkg.length() > 0) {
                ret = emojiPkg;
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString("pref_key_emoji_pkg_name", ret);
                editor.commit();
            } else {
                ret = sharedPref.getString("pref_key_emoji_pkg_name", "");
                if (TextUtils.isEmpty(ret) || ret.length() <= 0) {
                    ret = "com.brimetia.mms.emoji";
                }
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * The order of steps matters: initResources fills both lists, and the map and pattern are
     * built from those lists, so they reflect only what was loaded at construction.
     */
    public EmojiManager(Context context) {
        hostContext = context;
        initResources();
        textToIdMap = buildTextToIdMap();
        emojiPattern = buildEmojiPattern();
    }

    /**
     * Returns the current singleton, which is a new instance when the package state changed and
     * otherwise the existing one.
     */
    public EmojiManager reload(){
        Context installedPackageContext = null;
        try{

            // The name is chosen again only when this instance fell back to host drawables; an
            // instance that already has a package keeps BubbleStyles.emojiPackageName as it is.
            if(hostContext != null && packageContext == null){
                String emoji_pkg_name = fetchEmojiPackage(hostContext);
                String read_pkg = readSavedPackage(hostContext);
                if(read_pkg.length()>0){
                    //the saved package takes priority
                    BubbleStyles.emojiPackageName = read_pkg;
                }else if(!TextUtils.isEmpty(emoji_pkg_name)){
                    if(!emoji_pkg_name.equalsIgnoreCase(BubbleStyles.emojiPackageName)){
                        BubbleStyles.emojiPackageName = emoji_pkg_name;
                    }
                }
            }

            installedPackageContext = hostContext.createPackageContext(BubbleStyles.emojiPackageName, Context.CONTEXT_IGNORE_SECURITY);

            if(packageContext != null){
                savePackagePref(hostContext, BubbleStyles.emojiPackageName);
            }

        }
        catch (Exception e){
            e.printStackTrace();
        }

        // Three cases rebuild: no package before but one now installed, a package before but none
        // now, or both present with a higher installed version. With the same or a lower version
        // the existing instance is returned.
        if(installedPackageContext != packageContext &&  packageContext == null){
            //emoji package was not in use before and is now installed.
            instance = null;
            init(hostContext);
        }else if(installedPackageContext == null && packageContext != null){
            //emoji package was in use and has been uninstalled.
            instance = null;
            init(hostContext);
        }else if (installedPackageContext != null && packageContext != null){
            if(emojiVersion < ResourceUtil.getEmojiVersion(installedPackageContext)){
                instance = null;
                init(hostContext);
            }
        }
        return instance;
    }

    private void initResources(){
        if(packageContext == null){
            try{
                // A failure here leaves packageContext null, which selects the built-in table
                // below.
                packageContext  = hostContext.createPackageContext(BubbleStyles.emojiPackageName, Context.CONTEXT_IGNORE_SECURITY);
                if(packageContext != null){
                    savePackagePref(hostContext, BubbleStyles.emojiPackageName);
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }

        if(packageContext == null){
            loadDefaultEmojis();
        }else{
            // The tables are appended in a fixed order of face, nature, object, food and symbol;
            // getCategoryOffset assumes that same order.
            emojiVersion = ResourceUtil.getEmojiVersion(packageContext);
            loadEmojiTables(FaceEmojiTable.entries);
            loadEmojiTables(NatureEmojiTable.entries);
            loadEmojiTables(ObjectEmojiTable.entries);
            loadEmojiTables(FoodEmojiTable.entries);
            loadEmojiTables(SymbolEmojiTable.entries);
        }
    }
    public boolean isPackageAvailable(){
        return packageContext != null;
    }

    public boolean isNewEmojiSet(){
        // The two version checks split every available package into one group or the other by
        // comparing the reported version with 3; both return false when no package is loaded.
        return packageContext != null && ResourceUtil.getEmojiVersion(packageContext) >= 3 ;
    }

    public boolean isOldEmojiSet(){
        return packageContext != null && ResourceUtil.getEmojiVersion(packageContext) < 3 ;
    }

    /**
     * Looks the name up in the host app's resources; getIdentifier returns 0 when no drawable has
     * that name, and this method also returns 0 when hostContext is null.
     */
    public int getDrawableIdByName(String resName) {
        int _drawableId = 0;
        if(hostContext != null){
            _drawableId = hostContext.getResources().getIdentifier(resName, "drawable", appPackage);
        }
        return _drawableId;
    }

    public int getIdentifierByName(String resName,String resType) {
        int _resId = 0;
        if(hostContext != null){
            Resources res = hostContext.getResources();
            _resId = res.getIdentifier(resName, resType, appPackage);
        }
        return _resId;
    }

    public Drawable getDrawableById(int id){
        Drawable d= null;
        try{
            if(hostContext != null){
                Resources res = hostContext.getResources();
                d= res.getDrawable(id);
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return d;
    }

    /**
     * Looks the name up in the emoji package's resources rather than the host app's, so the ids it
     * returns are only meaningful with packageContext.
     */
    int getAssetIdByName(String resName) {
        int _assetId = 0;
        try {
            if(packageContext != null){
                Resources _resources = packageContext.getResources();
                _assetId = _resources.getIdentifier(resName, "drawable", BubbleStyles.emojiPackageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return _assetId;
    }

    /**
     * An id of 0 means the resource was not found, so it yields null instead of a lookup.
     */
    public Drawable getDrawableFromPackage(int id){
        if(packageContext != null && id != 0){
            return packageContext.getResources().getDrawable(id);
        }else{
            return null;
        }
    }



    /**
     * This and the next two methods are overridable hooks; the base versions return the row's text
     * column unchanged and always load ids.
     */
    protected String resolveEmojiText(String name,String str) {
        return str;
    }

    protected boolean shouldLoadIds() {
        return true;
    }

    protected String getEmojiText(final String[] emojiResource) {
        return emojiResource[1];
    }


    /**
     * Fallback set from the host app: each row of EmojiIndexTable holds a drawable name in column
     * 0 and its text in column 1.
     */
    public void loadDefaultEmojis(){

        final boolean shouldLoadId = shouldLoadIds();

        for(int i = 0; i< EmojiIndexTable.entries.length; i++){
            if(shouldLoadId){
                int emojiId = getDrawableIdByName(EmojiIndexTable.entries[i][0]);
                emojiIds.add(emojiId);
            }
            try{
                emojiTexts.add(getEmojiText(EmojiIndexTable.entries[i]));
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
    }


    /**
     * A row whose resolved text is empty is skipped entirely, so neither its id nor its text is
     * added and the pairing stays intact; the elapsed milliseconds are logged.
     */
    public void loadEmojiTables(final String[][] emojiResources) {
        final boolean shouldLoadId = shouldLoadIds();
        long b = System.currentTimeMillis();
        if(shouldLoadId){
            for(int i=0;i<emojiResources.length;i++){
                String emoji_text = resolveEmojiText(emojiResources[i][0], emojiResources[i][1]);
                if(emoji_text.length() > 0){
                    int emoji_id = getAssetIdByName(emojiResources[i][0]);
                    emojiIds.add(emoji_id);
                    emojiTexts.add(emoji_text);
                }
            }
        }
        else{
            for(int i=0;i<emojiResources.length;i++){
                String emoji_text = resolveEmojiText(emojiResources[i][0], emojiResources[i][1]);
                if(emoji_text.length() > 0){
                    emojiTexts.add(emoji_text);
                }
            }
        }
        long b2 = System.currentTimeMillis();
        TestLogger.logError("getEmojiResources:"+(b2-b));
    }

    public ArrayList getEmojiTexts() {
        return emojiTexts;
    }

    public ArrayList getEmojiIds() {
        return emojiIds;
    }

    private HashMap buildTextToIdMap() {

        // Ids and texts must be appended in pairs; any length mismatch aborts construction with
        // this exception.
        if(emojiIds.size() != emojiTexts.size()) throw new IllegalStateException("Smiley resource ID/text mismatch");

        final HashMap map = new HashMap(emojiTexts.size());

        for(int index=0;index<emojiTexts.size();index++){
            map.put(emojiTexts.get(index), emojiIds.get(index));
        }

        return map;
    }

    /**
     * Builds the regular expression we use to find smileys in
     * {@link #replaceWithImages}.
     */
    private Pattern buildEmojiPattern() {
        // The capacity is only a starting estimate; the builder grows as needed.
        final StringBuilder patternString = new StringBuilder(emojiTexts.size() * 3);

        patternString.append('(');
        for (String smile: (ArrayList<String>) emojiTexts) {
            // Quoting makes symbols such as ":)" match literally. With several alternatives the
            // one listed first wins at a given position, so if ":)" precedes ":))" in the list,
            // only ":)" matches in ":))".
            patternString.append(Pattern.quote(smile));
            patternString.append('|');
        }
        // Replaces the trailing '|' left by the loop with the closing parenthesis, turning "(a|b|"
        // into "(a|b)".
        patternString.replace(patternString.length() - 1, patternString.length(), ")");

        return Pattern.compile(patternString.toString());
    }

    public boolean containsEmoji(CharSequence text) {

        return emojiPattern.matcher(text).find();
    }

    /**
     * Shrinks the bounds to two thirds of the intrinsic size with truncation, so a 48x48 drawable
     * becomes 32x32 and a 50-pixel side becomes 33. Any failure returns null.
     */
    public Drawable getScaledDrawable(Context context,int id){
        try{
            if(context != null){
                Drawable d = context.getResources().getDrawable(id);
                d.setBounds(0,0,(int)(d.getIntrinsicWidth()/1.5),(int)(d.getIntrinsicHeight()/1.5));
                return d;
            }else{
                return null;
            }

        }
        catch(Exception e){
            return null;
        }
    }

    public CharSequence replaceWithImages(CharSequence text) {

        // Every match is one of the texts the pattern was built from, so the map lookup below
        // always finds a key.
        Matcher matcher = emojiPattern.matcher(text);
        boolean matched = matcher.find();

        if ( matched ) {

            // A spannable copy is made only when at least one emoji is present; otherwise the
            // input is returned as is.
            final SpannableStringBuilder result = new SpannableStringBuilder(text);

            do{
                final int drawableId = (Integer) textToIdMap.get(matcher.group());
                if(drawableId != 0)//id 0 means no drawable for this text, skip it
                {
                    // Ids came from the package when it was loaded and from the host app
                    // otherwise, so the same condition picks the resources to resolve them
                    // against.
                    final Context context = isPackageAvailable() ? packageContext : hostContext;
                    Drawable d = getScaledDrawable(context,drawableId);
                    ImageSpan is = new ImageSpan(d);
                    int start = matcher.start();
                    int end = matcher.end();
                    // Exclusive-exclusive spans do not grow over text typed right at either edge
                    // of the emoji.
                    result.setSpan(is, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                matched = matcher.find();

            }while(matched);

            return result;
        } else return text;
    }

    //emoji table related start.
    public int getCategorySize(int category){
        if(0 == category){
            return FaceEmojiTable.entries.length;
        }else if(1 == category){
            return NatureEmojiTable.entries.length;
        }else if(2 == category){
            return ObjectEmojiTable.entries.length;
        }else if(3 == category){
            return FoodEmojiTable.entries.length;
        }else if(4 == category){
            return SymbolEmojiTable.entries.length;
        }
        return 0;
    }

    /**
     * Gives where a category starts in the concatenated tables, as the sum of the earlier tables'
     * lengths. For example, with 100 face and 80 nature rows, category 2 starts at 180.
     */
    public int getCategoryOffset(int category){
        if(0 == category){
            return 0;
        }else if(1 == category){
            return FaceEmojiTable.entries.length;
        }else if(2 == category){
            return FaceEmojiTable.entries.length + NatureEmojiTable.entries.length;
        }else if(3 == category){
            return FaceEmojiTable.entries.length + NatureEmojiTable.entries.length + ObjectEmojiTable.entries.length;
        }else if(4 == category){
            return FaceEmojiTable.entries.length + NatureEmojiTable.entries.length + ObjectEmojiTable.entries.length + FoodEmojiTable.entries.length;
        }
        return 0;
    }
    //emoji table related end.

}
