/*
 * Callback that receives the position of the item a user picked.
 */
package com.brimetia.mms.ui.ios;

public interface SelectionListener {
    void onSelected(int position);
}
