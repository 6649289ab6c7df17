/*
 * Resolves the preferences XML resource ID by name on first use, after ResourceHelper.init.
 */
package com.weltetia.lib.zxing;

/**
 * 获取xml资源ID
 */
public final class XmlRes {
    
    
    static ResType resType=ResType.XML; 

    /**
     * preferences
     */
    public static int preferences=ResourceHelper.findResourceId("preferences",resType);
}
