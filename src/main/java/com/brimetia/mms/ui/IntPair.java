/*
 * Immutable pair of two int values.
 */
package com.brimetia.mms.ui;

final class IntPair {
    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
    
    final int first;
    final int second;
}
