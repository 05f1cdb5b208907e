package com.lanvitec.adblock;

/**
 * Holds an etag and a time in milliseconds
 */
public class EtagObject {
    /**
     * Defaults mean a new object has an empty etag and time zero.
     */
    public String mEtag = "";
    public long mMilliSeconds = 0;
}
