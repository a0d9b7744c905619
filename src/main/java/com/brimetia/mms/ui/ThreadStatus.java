package com.brimetia.mms.ui;

/**
 * Immutable name with two flags derived from raw values.
 */
final class ThreadStatus {
    // A flag counts as set when its raw value is 128.
    public ThreadStatus(String name, int primary, int secondary) {
        this.name = name;
        this.primary = primary == 128;
        this.secondary = secondary == 128;
    }

    public String getName() {
        return name;
    }

    public boolean isSecondary() {
        return secondary;
    }
    
    final private String name;
    final private boolean primary;
    final private boolean secondary;
}
