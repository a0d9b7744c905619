/*
 * A ContentProvider that serves only files. openFile maps the uri's last path segment to one of
 * the app's private files and opens it. The query, insert, delete and update methods return null
 * or 0 without doing anything, and every type is reported as image/png.
 */
package com.brimetia.mms.ui;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;

/**
 * Lets a crop tool write the picture that PictureSelectActivity keeps among the app's private
 * files: content://com.brimetia.mms.picture/name opens getFileStreamPath(name), which refuses a
 * name with a path in it. It is not exported, so only an app granted the uri reaches it.
 */
public class PictureFileProvider extends ContentProvider {
	static final Uri CONTENT_URI = Uri.parse("content://com.brimetia.mms.picture");

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// Mode "r" opens read-only. Any other mode opens read-write, creating the file if it is
		// missing and truncating it, so a writer always starts from an empty file.
		int flags = "r".equals(mode) ? ParcelFileDescriptor.MODE_READ_ONLY
				: ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE;
		return ParcelFileDescriptor.open(getContext().getFileStreamPath(uri.getLastPathSegment()), flags);
	}

	@Override
	public boolean onCreate() {
		// Returning true reports a successful start; the provider has no state to set up.
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return "image/png";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
