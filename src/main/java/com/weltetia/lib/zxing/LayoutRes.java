/*
 * Resolves the capture layout resource ID by name on first use, after ResourceHelper.init.
 */
package com.weltetia.lib.zxing;

/**
 * 获取style layout 等id
 */
public final class LayoutRes {
    
 
    static ResType resType=ResType.LAYOUT;

    /**
     * capture
     */
    public static int captureLayout=ResourceHelper.findResourceId("capture",resType);

    
   
    
}
