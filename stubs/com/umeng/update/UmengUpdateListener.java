package com.umeng.update;

/**
 * Stand-in for the umeng update SDK's listener: status 0 update, 1 no update, 2 no wifi, 3 time out.
 */
public interface UmengUpdateListener {
    void onUpdateReturned(int status, UpdateResponse info);
}
