/*
 * Keeps only names ending in ".crash", the suffix saveCrashReport gives every report file it
 * writes.
 */
package com.brimetia.mms.crash;

import java.io.File;
import java.io.FilenameFilter;

class CrashFileFilter implements FilenameFilter{
    final CrashHandler handler;
    CrashFileFilter(CrashHandler handler) {
        this.handler = handler;
    }

    @Override
    public boolean accept(File dir, String filename) {
        return filename.endsWith(".crash");
    }
}
