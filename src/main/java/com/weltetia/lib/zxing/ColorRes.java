/*
 * Resolves color resource IDs by name when the class is first initialized, through ResourceHelper,
 * so ResourceHelper.init must run first; a color name the package lacks yields 0.
 */
package com.weltetia.lib.zxing;

/**
 * 获取颜色资源ID
 */
public final class ColorRes {
    
    
    /**
     * Declared above the lookups that read it, because static fields initialize top to bottom and
     * a null type would fail inside findResourceId.
     */
    static ResType resType=ResType.COLOR; 

    /**
     * result_points
     */
    public static int resultPoints=ResourceHelper.findResourceId("result_points",resType);
    
    /**
     * viewfinder_mask
     */
    public static int viewfinderMask=ResourceHelper.findResourceId("viewfinder_mask",resType);
    
    /**
     * result_view
     */
    public static int resultView=ResourceHelper.findResourceId("result_view",resType);
    
    /**
     * viewfinder_laser
     */
    public static int viewfinderLaser=ResourceHelper.findResourceId("viewfinder_laser",resType);
    
    /**
     * possible_result_points
     */
    public static int possibleResultPoints=ResourceHelper.findResourceId("possible_result_points",resType);
   
}
