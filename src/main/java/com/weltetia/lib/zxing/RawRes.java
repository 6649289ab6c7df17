/*
 * Resolves the beep raw resource ID on first use, reading ResourceHelper's state directly.
 */
package com.weltetia.lib.zxing;

/**
 * 原始类型
 */
public final class RawRes {
    
    
    static ResType resType=ResType.RAW; 

    /**
     * beep
     */
    public static int beepRaw=ResourceHelper.resources.getIdentifier("beep", "raw", ResourceHelper.packageName);
}
