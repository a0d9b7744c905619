/*
 * Uses the external cache directory when it exists, else the internal cache, under one fixed file
 * name, so every call returns the same path while storage stays the same.
 */
package com.brimetia.mms.ui;

import android.content.Context;

import java.io.File;

/**
 * Where the snapshot picture is written before a new message attaches it (thread id -2).
 */
public class SnapshotFile {
    public static String getTempFilePath(Context context) {
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return new File(dir, ".temp.png").getPath();
    }
}
