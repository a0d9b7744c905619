package com.umeng.update;

/**
 * Stand-in for the umeng update SDK's description of an available update (never produced here).
 */
public class UpdateResponse {
}
