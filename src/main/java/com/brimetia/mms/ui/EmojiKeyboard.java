/*
 * Inflates an emoji keyboard with five category tabs and a recent tab, splits each category's
 * emoji drawables into GridView pages inside a ScrollLayout, and writes chosen emojis into one
 * static EditText shared by every instance. Pages come from loadPageGrids, which caches drawables
 * and built grids in two static maps keyed by the category index, and showPage places them, or a
 * hint message when the new emoji set is absent. The constructor starts a staged preload on the
 * handler that works through the categories. The keyboard is built lazily by setKeyboardVisible
 * and rebuilt after markForReload. Recent emojis are a static list loaded from default preferences
 * in setupView and saved when the keyboard is hidden.
 */
package com.brimetia.mms.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimetia.mms.ui.cb.SendingRingCb;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.EmojiDecoder;
import unnamed.EmojiManager;
import unnamed.LicenseChecker;
import unnamed.ResourceUtil;
import unnamed.SmileyParser;

public class EmojiKeyboard extends LinearLayout {

	private static final String TAG = "EmojiKeyboard";

	PageControlView pageControl;

	private static SharedPreferences sharedPrefs;
	
	/**
	 * Static, so every instance shares it: maps the category index as a string, such as "0", to
	 * that category's drawables; refreshIfNeeded leaves it in place, so rebuilds reuse the
	 * drawables.
	 */
	private static Map emojiPageCache = new HashMap();
	/**
	 * Same key to the list of GridView pages built from those drawables; refreshIfNeeded clears
	 * it, so the next loadPageGrids call rebuilds the pages at the current page size.
	 */
	private static Map gridPageCache = new HashMap();

	ScrollLayout scrollLayout = null;
	private View.OnClickListener tabClickListener = null;
	private ArrayList tabIds = new ArrayList();
	ArrayList pageStates = new ArrayList(5);
	int currentPage;
	/**
	 * Created with the view, so the posted load runnables run on the thread that constructed it.
	 */
	private Handler handler = new Handler();
	private EmojiScrollController scrollListener;
	Context context;
	static long lastTapTime = 0;
	/**
	 * Static: the insert, backspace and convert helpers all act on the last EditText passed to
	 * setEmojiEdit; until then it is null.
	 */
	static EditText editText = null;
	static int clickCount = 0;
	static long lastClickTime = 0;	
	/**
	 * Integer emoji positions, newest first, capped by addRecent.
	 */
	static ArrayList recentEmojis = new ArrayList();
	static private String emojiPackage = "com.brimetia.mms.emoji";

	/**
	 * Set by markForReload and cleared only after refreshIfNeeded has rebuilt the keyboard.
	 */
	private static boolean needsReload = false;

	public EmojiKeyboard(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Starts the staged preload: InitLoadRunnable runs on the handler 4000 ms after
		// construction.
		handler.postDelayed(new InitLoadRunnable(this), 4000);
	}


	public AdapterView.OnItemClickListener emojiClickListener = new EmojiItemClickListener(this);
	public AdapterView.OnItemClickListener recentClickListener = new RecentItemClickListener(this);

	/**
	 * Pre-builds the category 0 grids into gridPageCache and schedules the next stage only when
	 * the reloaded manager reports the new emoji set; with any other set the chain stops here.
	 */
	final void loadDefaultPage() {
		if(EmojiManager.getInstance().reload().isNewEmojiSet()) {
			loadPageGrids(0, emojiClickListener);
			scheduleFlowerLoad();
		}
	}

	/**
	 * Each schedule method posts one stage runnable 2000 ms later on the same handler, so stages
	 * run two seconds apart.
	 */
	private void scheduleFlowerLoad() {
		handler.postDelayed(new FlowerLoadRunnable(this), 2000);
	}


	final void scheduleBellLoad() {
		handler.postDelayed(new BellLoadRunnable(this), 2000);
	}


	final void scheduleVehicleLoad() {
		handler.postDelayed(new VehicleLoadRunnable(this), 2000);
	}


	final void scheduleSymbolLoad() {
		handler.postDelayed(new SymbolLoadRunnable(this), 2000);
	}


	public static void markForReload() {
		needsReload = true;
	}


	/**
	 * Clearing gridPageCache forces new pages while emojiPageCache keeps the drawables; setupView
	 * must follow the rebuild to reload recents and rewire the recent button, and the flag is
	 * cleared last.
	 */
	public void refreshIfNeeded(Context context) {
		if(needsReload) {
			gridPageCache.clear();
			buildKeyboard();
			setupView(context);
			needsReload = false;
		}
	}

	public void setEmojiEdit(EditText editText){
		EmojiKeyboard.editText = editText;
	}

	/**
	 * Initializes the parser, manager and decoder singletons in that order and logs the elapsed
	 * milliseconds.
	 */
	public static void initAllEmoji(Context context){
		long st = System.currentTimeMillis();
		SmileyParser.init(context);
		EmojiManager.init(context);
		EmojiDecoder.initDecoder(context);
		long et = System.currentTimeMillis();
		Log.e("LOADEMOJI","initAllEmoji:"+(et-st));
	}
	/**
	 * 28 in portrait and 20 in landscape, which is 4 rows of the 7 columns and 2 rows of the 10
	 * columns the grid builders set for those orientations.
	 */
	static int getEmojisPerPage(Context context) {
		return context.getResources().getConfiguration().orientation !=  Configuration.ORIENTATION_LANDSCAPE ? 28:20;
	}
	/**
	 * getPrefs must run first because loadRecent reads the static sharedPrefs.
	 */
	private void setupView(Context context) {
		getPrefs(context);
		loadRecent();
		((ImageButton) findViewById(this.getResourceId("recent", "id"))).setOnClickListener(new RecentButtonListener(this));
	}

	private void buildKeyboard() {
		long st = System.currentTimeMillis();
		removeAllViews();
		// Both theme layouts must contain every id looked up below.
		if (SendingRingCb.isIos7Theme(getContext())){
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi.inflate(this.getResourceId("keyboard_kk", "layout"), this);
		}else{

			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi.inflate(this.getResourceId("keyboard", "layout"), this);
		}

		// On the first build scrollLayout is still null and tabIds is empty, so this only does
		// work on rebuilds.
		clearTabSelection();

		// Created before showPage, which attaches it to the scroll layout.
		scrollListener = new EmojiScrollController(this);

		this.scrollLayout = ((ScrollLayout) this.findViewById(this.getResourceId("ScrollLayoutTest", "id")));

		// Category 0 is shown first, matching the smile tab selected below.
		this.currentPage = 0;
		showPage(0, emojiClickListener);
		this.scrollLayout.setNoScroll(true);

		for(int i = 0; i < 5; ++i) {
			this.pageStates.add(0);
		}

		this.tabClickListener = new TabClickListener(this);
		// Order is the five category tabs, then recent; clearTabSelection walks this list to
		// unselect them.
		this.tabIds.add(this.getResourceId("smile", "id"));
		this.tabIds.add(this.getResourceId("flower", "id"));
		this.tabIds.add(this.getResourceId("bell", "id"));
		this.tabIds.add(this.getResourceId("vehicle", "id"));
		this.tabIds.add(this.getResourceId("symbol", "id"));
		this.tabIds.add(this.getResourceId("recent", "id"));

		ImageButton smile = (ImageButton) this.findViewById(this.getResourceId("smile", "id"));
		// Each category tab's tag is its position, 0 to 4, in tab order.
		smile.setTag(0);
		smile.setOnClickListener(this.tabClickListener);
		smile.setSelected(true);
		ImageButton flower = (ImageButton) this.findViewById(this.getResourceId("flower", "id"));
		flower.setTag(1);
		flower.setOnClickListener(this.tabClickListener);
		ImageButton bell = (ImageButton) this.findViewById(this.getResourceId("bell", "id"));
		bell.setTag(2);
		bell.setOnClickListener(this.tabClickListener);
		ImageButton vehicle = (ImageButton) this.findViewById(this.getResourceId("vehicle", "id"));
		vehicle.setTag(3);
		vehicle.setOnClickListener(this.tabClickListener);
		ImageButton symbol = (ImageButton) this.findViewById(this.getResourceId("symbol", "id"));
		symbol.setTag(4);
		symbol.setOnClickListener(this.tabClickListener);
		ImageButton keyboard = (ImageButton) this.findViewById(this.getResourceId("keyboard", "id"));
		keyboard.setOnClickListener(new KeyboardToggleListener(this));
		final RepeatButton backspace = (RepeatButton) findViewById(getResourceId("backemoji", "id"));
		backspace.setOnClickListener(new BackspaceClickListener(this));
		// Holding backspace triggers BackspaceRepeatListener, with 50 passed as the timing
		// argument.
		backspace.setRepeatListener(new BackspaceRepeatListener(this), 50L);
		long et = System.currentTimeMillis();
		Log.e("LOADEMOJI","initEmoji:"+(et-st));
	}


	/**
	 * Empties the scroll layout and unselects every tab in tabIds; ids not present in the current
	 * layout are skipped.
	 */
	final void clearTabSelection() {
		if(this.scrollLayout != null) {
			this.scrollLayout.removeAllViews();
		}

		for(int i = 0; i < this.tabIds.size(); ++i) {
			ImageButton btn = (ImageButton) this.findViewById(((Integer) this.tabIds.get(i)).intValue());
			if(btn != null) {
				btn.setSelected(false);
			}
		}

	}

	/**
	 * Splits a category's drawables into full pages of getEmojisPerPage items plus one partial
	 * page, giving each item an id of category offset plus its index in the category. Example,
	 * portrait with 60 emojis: 2 full pages and remainder 4, so three grids; the third holds items
	 * 56 to 59 with ids offset+56 to offset+59.
	 */
	private ArrayList buildPages(int index, ArrayList emojis, AdapterView.OnItemClickListener listener) {
		ArrayList emojiPage = new ArrayList();

		Context context =getContext();

		int emojisPerPage = getEmojisPerPage(context);
		int pages = emojis.size() / emojisPerPage;
		int remainder = emojis.size() % emojisPerPage;

		EmojiManager manager = EmojiManager.getInstance();
		for(int i = 0; i < pages; ++i) {
			ArrayList currentPageEmojis = new ArrayList();
			ArrayList currentPageEmojiIds = new ArrayList();
			for(int j = 0; j < emojisPerPage; ++j) {
				currentPageEmojis.add(emojis.get(i * emojisPerPage + j));
				currentPageEmojiIds.add(manager.getCategoryOffset(index) + (EmojiKeyboard.getEmojisPerPage(context) * i) + j);
			}

			GridView grid = createGridPage(currentPageEmojis, currentPageEmojiIds, listener);
			emojiPage.add(grid);
		}

		// A zero remainder adds no page, so 56 emojis give exactly two grids and an empty list
		// gives none.
		if(remainder != 0) {
			ArrayList currentPageEmojis = new ArrayList();
			ArrayList currentPageEmojiIds = new ArrayList();
			for(int i = 0; i < remainder; ++i) {
				currentPageEmojis.add(emojis.get(pages * emojisPerPage + i));
				currentPageEmojiIds.add(manager.getCategoryOffset(index) + (EmojiKeyboard.getEmojisPerPage(getContext()) * pages) + i);
			}

			GridView grid = createGridPage(currentPageEmojis, currentPageEmojiIds, listener);
			emojiPage.add(grid);
		}

		return emojiPage;
	}

	/**
	 * Same split as buildPages but without ids, with the click listener set on each grid, and with
	 * grids added straight to the scroll layout before the page control and scroll listener are
	 * bound to it.
	 */
	void addGridPages(ArrayList emojis, AdapterView.OnItemClickListener listener) {
		int emojisPerPage = getEmojisPerPage(getContext());
		int pages = emojis.size() / emojisPerPage;
		int remainder = emojis.size() % emojisPerPage;

		for(int i = 0; i < pages; ++i) {
			ArrayList currentPageEmojis = new ArrayList();
			for(int j = 0; j < emojisPerPage; ++j) {
				currentPageEmojis.add(emojis.get(i * emojisPerPage + j));
			}

			GridView grid = createPlainGrid(currentPageEmojis, listener);
			this.scrollLayout.addView(grid);
		}

		if(remainder != 0) {
			ArrayList currentPageEmojis = new ArrayList();
			for(int i = 0; i < remainder; ++i) {
				currentPageEmojis.add(emojis.get(pages * emojisPerPage + i));
			}

			GridView grid1 = createPlainGrid(currentPageEmojis, listener);
			this.scrollLayout.addView(grid1);
		}

		this.pageControl = (PageControlView) this.findViewById(this.getResourceId("pageControl", "id"));
		this.pageControl.setScrollLayout(this.scrollLayout);
		scrollListener.attachScrollLayout(scrollLayout);
	}

	/**
	 * createPackageContext throws when the market app package is not installed; the exception is
	 * caught, ctx stays null and the result is false.
	 */
	private static boolean hasMarketApp(Context context){
		Context ctx = null;
		try {
			ctx = context.createPackageContext("com.android.vending", Context.CONTEXT_IGNORE_SECURITY);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(ctx == null){
			return false;
		}else{
			return true;
		}

	}

	private static void openMarketWeb(Context context){
		// The remote config value replaces the default package unless it is empty or the literal
		// text "null".
		Uri uri = Uri.parse("http://market.android.com/details?id=" + emojiPackage);
		String pkg = MobclickAgent.getConfigParams(context, "emoji_pkg");
		if ((!TextUtils.isEmpty(pkg))&& (!pkg.equalsIgnoreCase("null")))		
			uri = Uri.parse("http://market.android.com/details?id=" + pkg);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(uri);
		context.startActivity(intent);
	}

	private static void openMarketApp(Context context){
		Uri uri = Uri.parse("market://details?id=" + emojiPackage + "&feature=top-free");
		String pkg = MobclickAgent.getConfigParams(context, "emoji_pkg");
		if ((!TextUtils.isEmpty(pkg)) && (!pkg.equalsIgnoreCase("null")))
			uri = Uri.parse("market://details?id=" + pkg + "&feature=top-free");
		// The intent carries only the market URI as its data.
		Intent intent = new Intent();
		intent.setData(uri);
		context.startActivity(intent);
	}

	/**
	 * Uses the market app when installed, else the web page; any failure, such as no activity to
	 * handle the intent, is printed and swallowed.
	 */
	public static void openMarket(Context context){
		try{
			if (hasMarketApp(context))
				openMarketApp(context);
			else
				openMarketWeb(context);
		}catch (Exception localException){
			localException.printStackTrace();
		}
	}


	/**
	 * Returns the cached pages when present; otherwise loads the drawables (cached separately) and
	 * paginates them. Drawables come from the slice of the manager's id list that starts at the
	 * category offset and spans the category size; offset 100 with size 60 reads ids 100 to 159.
	 * The cached list itself is returned, so callers share the same GridView objects.
	 */
	ArrayList loadPageGrids(int index, AdapterView.OnItemClickListener listener) {
		long st = System.currentTimeMillis();
		ArrayList emojiPage = null;
		EmojiManager manager = EmojiManager.getInstance().reload();

		if(gridPageCache.containsKey("" + index)) {
			emojiPage = (ArrayList) gridPageCache.get("" + index);
		}else{
			ArrayList emojis;
			if(emojiPageCache.containsKey("" + index)) {
				emojis = (ArrayList) emojiPageCache.get("" + index);
			} else {
				emojis = new ArrayList();
				int categoryOffset = manager.getCategoryOffset(index);
				for(int i = 0; i < manager.getCategorySize(index); ++i) {
					emojis.add(manager.getDrawableFromPackage(((Integer) manager.getEmojiIds().get(i + categoryOffset)).intValue()));
				}

				Log.e("LOAD EMOJI", "load first.");
				emojiPageCache.put("" + index, emojis);
			}

			emojiPage = buildPages(index, emojis, listener);
			gridPageCache.put("" + index, emojiPage);
		}
		long et = System.currentTimeMillis();
		Log.e("LOADEMOJI","loadEmojiResource:"+(et-st));
		return emojiPage;
	}

	/**
	 * Shown after the first page when the flag is not set; tapping it runs EmojiStoreOpenListener.
	 */
	private TextView createProMessage(){
		TextView emojiPay = new TextView(context);
		emojiPay.setText(Html.fromHtml("<u>Pls buy the pro for more emojis support...</u>"));
		emojiPay.setTextColor(Color.BLUE);
		emojiPay.setGravity(Gravity.CENTER_HORIZONTAL);
		emojiPay.setOnClickListener(new EmojiStoreOpenListener(this));
		return emojiPay;
	}

	/**
	 * Fills the scroll layout for one category: with the new emoji set, the cached grids go in,
	 * limited as below, and the page control and scroll listener are bound; otherwise a single
	 * underlined hint whose text depends on whether the old set is present.
	 */
	void showPage(int index, AdapterView.OnItemClickListener listener) {
		EmojiManager manager = EmojiManager.getInstance();
		long st =System.currentTimeMillis();
		manager = manager.reload();
		if (manager.isNewEmojiSet()) {
			ArrayList emojis = loadPageGrids(index,listener);
			for (int i = 0; i < emojis.size(); i++) {
				// A cached grid may still sit in a layout from an earlier showing, and a view can
				// have only one parent, so that parent is emptied first.
				if (((GridView) emojis.get(i)).getParent() != null)
					((ViewGroup) ((GridView) emojis.get(i)).getParent()).removeAllViews();
				scrollLayout.addView((View) emojis.get(i));

			}

			int size = emojis.size();
			boolean isVip = ResourceUtil.readFlag(getContext(), false);
			// Without the flag only the first page is shown, followed by the upgrade hint
			for (int i=0;i<size;i++){

				// For i = 0 the parent is the scroll layout filled just above, so it is cleared
				// again and only this loop's result stays: without the flag, page 0 then the
				// upgrade message; with it, every page.
				if (((GridView) emojis.get(i)).getParent()!=null)
					((ViewGroup)((GridView) emojis.get(i)).getParent()).removeAllViews();
				if ((i >= 1) && (!isVip))
				{
					scrollLayout.addView(createProMessage());
					break;
				}else {
					scrollLayout.addView((View) emojis.get(i));
				}
			}

			pageControl =(PageControlView)findViewById(getResourceId("pageControl", "id"));
			pageControl.setScrollLayout(scrollLayout);
			scrollListener.attachScrollLayout(scrollLayout);
		} else {

			TextView message = new TextView(context);
			if (manager.isOldEmojiSet()) {
				message.setText(Html.fromHtml("<u>Pls update to ios6 emojis support...</u>"));
			}else{
				message.setText(Html.fromHtml("<u>Install EmojiPlugin for more emojis...</u>"));
			}

			message.setTextColor(Color.BLUE);
			message.setGravity(Gravity.CENTER_HORIZONTAL);
			message.setOnClickListener(new EmojiKeyboardActionListener(this));

			scrollLayout.addView(message);

		}
	}



	/**
	 * Gives the adapter the emoji ids, uses a transparent selector and sets 7 columns in portrait
	 * or 10 in landscape to match getEmojisPerPage.
	 */
	private GridView createGridPage(ArrayList emojis, ArrayList emojiIds, AdapterView.OnItemClickListener listener) {
		GridView grid = (GridView) ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(this.getResourceId("container_grid", "layout"), null, false);
		grid.setAdapter(new EmojiGridAdapter(context, emojis, emojiIds));
		grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		if(this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			grid.setNumColumns(7);
		} else {
			grid.setNumColumns(10);
		}

		grid.setLongClickable(false);
		return grid;
	}


	/**
	 * Like createGridPage but with no ids for the adapter, the default selector, and the item
	 * listener set here.
	 */
	private GridView createPlainGrid(ArrayList emojis, AdapterView.OnItemClickListener listener) {
		GridView grid = (GridView) ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(this.getResourceId("container_grid", "layout"), null, false);
		grid.setAdapter(new EmojiGridAdapter(context, emojis, null));
		if(this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			grid.setNumColumns(7);
		} else {
			grid.setNumColumns(10);
		}

		grid.setOnItemClickListener(listener);
		grid.setLongClickable(false);
		return grid;
	}


	/**
	 * Sends one key-down DEL event to the shared EditText; any exception, including the null
	 * pointer when none is set, is printed and ignored.
	 */
	final void sendBackspace() {
		try {
			editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		} catch(Exception ex) {
			ex.printStackTrace();
		}

	}


	/**
	 * Rebuilds the whole text with the converted emoji at the selection start: prepended at 0,
	 * appended at the end, otherwise split around the caret, with the caret moved past the emoji.
	 * Example: text "ab", caret 1 and a converted emoji of length 2 give a, emoji, b with the
	 * caret at 3.
	 */
	public static void insertEmoji(int index) {
		EmojiManager manager = EmojiManager.getInstance();
		int selEnd = editText.getSelectionStart();

		Editable editable = editText.getEditableText();

		String emoji = (String) manager.getEmojiTexts().get(index);

		SpannableStringBuilder bld = new SpannableStringBuilder();

		int inputType = editText.getInputType();

		try {
			// Suggestions are off while the text is replaced; both paths clear the flag
			// afterwards.
			editText.setInputType(inputType | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			if(selEnd == 0) {

				CharSequence text = convertEmoji(emoji);

				bld.append(text);
				bld.append(editText.getText());
				selEnd += text.length();
			} else if(selEnd == editable.length()) {

				CharSequence text = convertEmoji(emoji);

				bld.append(editText.getText());
				bld.append(text);
				selEnd = editable.length() + text.length();
			} else {
				CharSequence blockBefore = editText.getText()
						.subSequence(0, selEnd);
				CharSequence blockAfter = editText.getText()
						.subSequence(selEnd, editable.length());
				bld.append(blockBefore);
				CharSequence em = convertEmoji(emoji);
				bld.append(em);
				bld.append(blockAfter);
				selEnd += em.length();
			}

			editText.setText(bld);
			editText.setSelection(selEnd, selEnd);
			editText.setInputType(inputType & ~InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		} catch (Exception e) {
			// Fallback: inserts the raw emoji text into the existing Editable, then converts the
			// whole field.
			editable.insert(selEnd, emoji);

			EmojiKeyboard.convertEditText(editText);

			editText.setInputType(inputType & ~InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			e.printStackTrace();
		}
	}

	/**
	 * Returns the text unchanged when getInstance returns null.
	 */
	public static CharSequence convertEmoji(CharSequence text){
		EmojiManager mgr = EmojiManager.getInstance();
		if(mgr != null) {
			return mgr.replaceWithImages(text);
		}else return text;
	}

	/**
	 * False whenever the emoji package is not available.
	 */
	public static boolean isConvertible(CharSequence text){
		EmojiManager mgr = EmojiManager.getInstance();
		if(mgr.isPackageAvailable()&&mgr != null) {
			return mgr.containsEmoji(text);
		}else return false;
	}
	/**
	 * Applies in order: string decoding, only when an EditText is set and the ios7 support
	 * preference is on; the manager's and decoder's image replacement, both only with the package
	 * available; then smiley replacement, which runs either way.
	 */
	public static CharSequence convertEmojiText(CharSequence text){
		EmojiManager mgr = EmojiManager.getInstance();
		CharSequence ret = text;
		if(mgr.isPackageAvailable()) {
			if (editText!=null&&PreferenceManager.getDefaultSharedPreferences(editText.getContext()).getBoolean("pref_key_message_emoji_ios7_support",false)){
				ret = ResourceUtil.decodeString(ret.toString());
			}
			if (mgr!=null)
			ret = mgr.replaceWithImages(ret);
			EmojiDecoder decoder = EmojiDecoder.getInstance();
				if(decoder != null) {
					ret = decoder.replaceWithImages(ret);
				}
		}
		SmileyParser sp = SmileyParser.getInstance();
		if(sp != null) {
			ret = sp.replaceSmileys(ret);
		}
		return ret;
	}

	/**
	 * Leaves an empty field untouched; otherwise swaps in the converted text and restores the
	 * caret to the old selection start.
	 */
	public static void convertEditText(EditText editText){
		String emoji = editText.getText().toString();
		if(emoji.length() > 0) {
			int selEnd = editText.getSelectionStart();

			SpannableStringBuilder ssbld = new SpannableStringBuilder();

			ssbld.append(convertEmojiText(emoji));

			editText.setText(ssbld);
			editText.setSelection(selEnd, selEnd);
		}
	}

	/**
	 * Restores the list written by saveRecent, which stores it newest first.
	 */
	private void loadRecent() {
		String recentString = sharedPrefs.getString("plugin_emoji_recent_list", "");
		// Nothing is stored on first use, or after saving an empty list, which writes an empty
		// string.
		if(recentString == null || recentString.length() <= 0) return;

		String temp[] = recentString.split(",");
		if(temp == null) return;

		// Read from the end, since addRecent puts each entry in front: the stored order stays.
		for(int i = temp.length - 1; i >= 0; --i) {
			try {
				// A non-numeric entry stops loading there, and the entries after it are kept.
				addRecent(getContext(), Integer.parseInt(temp[i]));
			} catch(Exception ex) {
				return;
			}
		}
	}


	/**
	 * A position already present is ignored and keeps its place. The cap follows the current
	 * orientation, so it can differ from the cap in force when the list was filled.
	 */
	public static void addRecent(Context context, int position) {
		int recentSize = getEmojisPerPage(context);
		for (int i=0; i<recentEmojis.size(); i++) {
			if (((Integer)recentEmojis.get(i)).intValue() == position)
				return;
		}
		// Room is made for the new entry, so the list holds at most one page.
		if (recentEmojis.size() >= recentSize) {
			// Removes from index recentSize-1 to the end, leaving recentSize-1 entries; 28 stored
			// in landscape (cap 20) loses indexes 27 down to 19, keeps 19, and the insert below
			// makes 20.
			for(int i=recentEmojis.size()-1; i>=recentSize-1; i--) {
				recentEmojis.remove(i);
			}
		}
		recentEmojis.add(0, position);
	}

	/**
	 * Stores the positions comma-separated, newest first, without the trailing comma; [5, 12]
	 * becomes "5,12". Runs when the keyboard is hidden.
	 */
	private void saveRecent() {
		if(recentEmojis.size() > 0) {
			StringBuffer sb = new StringBuffer();
			for(int i = 0; i < recentEmojis.size(); ++i) {
				sb.append(recentEmojis.get(i) + ",");
			}

			SharedPreferences.Editor ed = sharedPrefs.edit();
			ed.putString("plugin_emoji_recent_list", sb.toString().substring(0, sb.length() - 1));
			ed.commit();
		} else {
			SharedPreferences.Editor ed = sharedPrefs.edit();
			ed.putString("plugin_emoji_recent_list", "");
			ed.commit();
		}
	}

	/**
	 * Caches the default preferences statically on the first call; later contexts are ignored.
	 */
	public static SharedPreferences getPrefs(Context context) {
		if(sharedPrefs == null) {
			sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		}

		return sharedPrefs;
	}

	/**
	 * Every layout and view id in this class is resolved by name through this lookup.
	 */
	private int getResourceId(String resourceName, String resourceType) {
		return EmojiManager.getInstance().getIdentifierByName(resourceName, resourceType);
	}

	/**
	 * On show: when the remote "license_check" value is "true" and an existing checker reports
	 * unlicensed, a check starts with a callback; then any pending reload is applied and the
	 * keyboard is built on first show. On hide: acts only once built, and then saves the recents.
	 */
	public void setKeyboardVisible(boolean visible) {
		if(visible){
			LicenseChecker licenseChecker = LicenseChecker.getInstance(getContext());
			String keyCheckEnable = MobclickAgent.getConfigParams(getContext(), "license_check");
			if(keyCheckEnable.equals("true"))
				if (licenseChecker!=null)
					if (!licenseChecker.isLicensed()) {
						licenseChecker.setHandler(new Handler());
						LicenseCallback callback = new LicenseCallback(this, licenseChecker);
						licenseChecker.setCallback(callback);
						licenseChecker.checkLicense();
					}
			refreshIfNeeded(getContext());
			if(scrollLayout == null) {
				buildKeyboard();
				setupView(getContext());
			}
			this.setVisibility(View.VISIBLE);
		} else {
			if(scrollLayout != null) {
				this.setVisibility(View.GONE);
				saveRecent();
			}
		}

		Log.e(TAG, "showEmojiKeyboard:" + visible);
	}
}
