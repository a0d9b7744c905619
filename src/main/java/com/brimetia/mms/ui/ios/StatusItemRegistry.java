/*
 * Lazily created singleton that builds lists of SettingInfo items from typed-array resources and
 * keeps them by array resource id. Each array is read in flat groups of six entries per item:
 * title, type, class name, type name, icon and description. The type decides how a callback is
 * built by reflection: from a SettingActionListener class, from an activity intent, or from an
 * intent plus a status getter. Types 1000 and above add no item of their own; they either record a
 * class-name pair or let a loader class append items.
 */
package com.brimetia.mms.ui.ios;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.brimetia.mms.ui.ios.cb.SimpleActivitySettingCb;
import com.brimetia.mms.ui.ios.cb.StatusActivitySettingCb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StatusItemRegistry
{
	/**
	 * Only the first call creates the instance. Later calls return it and ignore their arguments,
	 * so the id range must be given on the first call.
	 */
	public static StatusItemRegistry getInstance(Context context, int arrayIdBegin, int arrayIdEnd)
	{
		if (instance == null)
			instance = new StatusItemRegistry(context, arrayIdBegin, arrayIdEnd);
		
		return instance;
	}
	
	/**
	 * Creates an instance with an empty range, which loads no arrays; lists are then added through
	 * loadItems or createItemList.
	 */
	public static StatusItemRegistry getInstance(Context context)
	{
		if (instance == null)
			instance = new StatusItemRegistry(context);
		
		return instance;
	}
	
	/**
	 * Returns null for an array id that was never loaded or created.
	 */
	public List getItems(int arrayId)
	{
		return (List) itemLists.get(Integer.valueOf(arrayId));
	}
	
	private StatusItemRegistry(Context context)
	{
		reload(context, 0, 0);
	}
	
	private StatusItemRegistry(Context context, int arrayIdBegin, int arrayIdEnd)
	{
		reload(context, arrayIdBegin, arrayIdEnd);
	}
	
	/**
	 * Keeping the application context means the singleton never holds the caller's own context.
	 * Ids in the half-open range are loaded: begin 5 and end 8 load 5, 6 and 7.
	 */
	private void reload(Context context, int arrayIdBegin, int arrayIdEnd)
	{
		appContext = context.getApplicationContext();
		resources = appContext.getResources();
		
		if (itemLists == null)
			itemLists = new HashMap();
		
		if (itemCallbacks == null)
			itemCallbacks = new HashMap();
		
		itemLists.clear();
		itemCallbacks.clear();
		
		for (int i = arrayIdBegin; i < arrayIdEnd; ++i)
			loadItems(i);
	}
	
	/**
	 * Replaces any earlier list for this id. The list goes into the map before reading, so a
	 * type-1001 loader sees the same list and appends to it.
	 */
	public void loadItems(int arrayId)
	{
		TypedArray items = resources.obtainTypedArray(arrayId);
		ArrayList arrayList = new ArrayList();
		
		itemLists.put(Integer.valueOf(arrayId), arrayList);
		
		// The index advances inside the body by six entries per item, so the array length must be
		// a multiple of six.
		for (int i = 0; i < items.length();)
		{
			String title = items.getString(i++);
			int itemType = items.getInt(i++, 0);
			String className = items.getString(i++);
			String typeName = items.getString(i++);
			
			Drawable icon;			
			try
			{
				icon = items.getDrawable(i++);
			}
			catch (Exception e)
			{
				// A missing or non-drawable icon entry leaves the icon null instead of failing the
				// whole load.
				icon = null;
			}
			
			// The icon resource id and the description are read from the same index
			int iconResId = items.getResourceId(i, 0);
			String description = items.getString(i++);
			SettingActionListener callback = null;
			
			try
			{
				switch (itemType)
				{
					// Case 0 has no code of its own and falls into the simple-action branch below.
					case 0:
				
					// Simple action item -> callback is public class implementing SettingActionListener
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
					case 10:
						// Requires a public no-argument constructor. Reflection errors are printed
						// and leave the callback null, but the item is still added; a class of the
						// wrong type throws ClassCastException, which is not caught here.
						callback = (SettingActionListener)Class.forName(className).newInstance();
						break;
					
					// Launch action item -> callback is an Intent
					case 1:
						callback = new SimpleActivitySettingCb(new Intent(appContext, Class.forName(className)));
						break;
						
					// Launch action item with status -> callback class if intent plus a StatusGetter
					case 2:
						callback = new StatusActivitySettingCb(new Intent(appContext, Class.forName(className)),
							(StatusActivitySettingCb.StatusGetter)Class.forName(typeName).newInstance());
						break;
						
					// Dynamic settings item -> names a loader class that adds items to the list
					case 1001:
						((ItemsLoader)Class.forName(className).newInstance()).loadItems(appContext, arrayList);
						break;
						
					// Hook to parse/register callbacks in custom structure
					case 1000:
						// Stores the class name and type name under the array id; a later
						// type-1000 entry in the same array overwrites it.
						itemCallbacks.put(Integer.valueOf(arrayId), new String[] { className, typeName });
						break;
				}
			}
			catch (ClassNotFoundException ex)
			{
				ex.printStackTrace();
			}
			catch (InstantiationException ex)
			{
				ex.printStackTrace();
			}
			catch (IllegalAccessException ex)
			{
				ex.printStackTrace();
			}
			
			// Types between 11 and 999, and negative types, are added with a null callback.
			if (itemType < 1000)
				arrayList.add(new SettingInfo(title, itemType, icon, description, typeName, iconResId, callback));
		}
		// Releases the typed array, which must not be used after this.
		items.recycle();
	}
	
	/**
	 * Creates an empty list for the id, or replaces an existing one, so that addItem can fill it.
	 */
	public void createItemList(int arrayId)
	{
		ArrayList arrayList = new ArrayList();
		itemLists.put(Integer.valueOf(arrayId), arrayList);
	}
	
	/**
	 * Adds one item to a list created earlier; an unknown id does nothing. Unlike loadItems, types
	 * 0 and 3 to 10 with an empty class name get a null callback, type 1000 is ignored, and the
	 * item stores intentLabel where loadItems stores typeName, with icon resource id 0.
	 */
	public void addItem(int arrayId, int itemType, String title, Drawable icon, String description, String intentLabel, String className, String typeName)
	{
		ArrayList arrayList = (ArrayList)itemLists.get(Integer.valueOf(arrayId));
		
		if (arrayList != null)
		{
			SettingActionListener callback = null;
			
			try
			{
				switch (itemType)
				{
					case 0:
				
					// Simple action item -> callback is public class implementing SettingActionListener
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
					case 10:
						if (!TextUtils.isEmpty(className))
							callback = (SettingActionListener)Class.forName(className).newInstance();
						break;
					
					// Launch action item -> callback is an Intent
					case 1:
						callback = new SimpleActivitySettingCb(new Intent(appContext, Class.forName(className)));
						break;
						
					// Launch action item with status -> callback class if intent plus a StatusGetter
					case 2:
						callback = new StatusActivitySettingCb(new Intent(appContext, Class.forName(className)),
							(StatusActivitySettingCb.StatusGetter)Class.forName(typeName).newInstance());
						break;
						
					// Dynamic settings item -> names a loader class that adds items to the list
					case 1001:
						((ItemsLoader)Class.forName(className).newInstance()).loadItems(appContext, arrayList);
						break;
				}
			}
			catch (ClassNotFoundException ex)
			{
				ex.printStackTrace();
			}
			catch (InstantiationException ex)
			{
				ex.printStackTrace();
			}
			catch (IllegalAccessException ex)
			{
				ex.printStackTrace();
			}
			
			if (itemType < 1000)
				arrayList.add(new SettingInfo(title, itemType, icon, description, intentLabel, 0, callback));
		}
	}
	
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static StatusItemRegistry instance;
	
	private Context appContext;
	private Resources resources;
	/**
	 * Maps an array resource id to its ArrayList of SettingInfo.
	 */
	private HashMap itemLists;
	/**
	 * Maps an array resource id to the class name and type name pair from a type-1000 entry.
	 */
	private HashMap itemCallbacks;
}
