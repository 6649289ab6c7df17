/*
 * Holds the configLoaded flag and two helpers over the shared static PluginState fields.
 * getNonEmptyValue reads tokenB and turns an empty string into null. resetConfig writes a fixed
 * starting value into a long list of PluginState fields and clears configLoaded. Since that state
 * is shared, a reset changes what every later reader of PluginState sees, including
 * PostRequestTask, which uses extraAa and timestamp.
 */
package com.unionpay.upomp.bypay.util;

import com.unionpay.upomp.bypay.other.PluginState;

public final class ConfigHelper {
    public static boolean configLoaded;

    static {
        configLoaded = false;
    }

    /**
     * tokenB is compared with equals, so it must not be null; an empty tokenB gives null, and any
     * other value is returned as it is.
     */
    public static String getNonEmptyValue() {
        String tokenB = PluginState.tokenB;
        if (tokenB.equals(""))
            return null;
        else
            return tokenB;
    }

    /**
     * Strings return to empty, lists to null, counters to 0 and the position and index fields to
     * -1, while some mode, version and code fields get fixed non-empty values.
     */
    public static void resetConfig() {
        PluginState.running = true;
        PluginState.dirty = false;
        PluginState.lastPosition = -1;
        PluginState.lastIndex = -1;
        PluginState.inputText = "";
        PluginState.intBE = 0;
        PluginState.intBF = 0;
        PluginState.flagAS = false;
        // With timestamp empty, a PostRequestTask built with a non-empty expectedSession will not
        // keep its reply until timestamp is set again.
        PluginState.timestamp = "";
        PluginState.textValueU = "";
        PluginState.configName = "config";
        // configLoaded is cleared along with the PluginState fields, so the flag reads false after
        // every reset.
        ConfigHelper.configLoaded = false;
        PluginState.tokenB = "";
        PluginState.modeC = "";
        PluginState.extraD = "";
        PluginState.extraE = "";
        PluginState.extraF = "";
        PluginState.extraG = "";
        PluginState.extraH = "";
        PluginState.extraI = "";
        PluginState.extraJ = "";
        PluginState.extraK = "";
        PluginState.requestName = "";
        PluginState.pluginVersion = "1.0.0";
        PluginState.cancelled = false;
        PluginState.extraN = "";
        PluginState.extraO = "";
        PluginState.extraP = "";
        PluginState.extraQ = "";
        PluginState.extraR = "";
        PluginState.extraS = "";
        PluginState.extraT = "";
        PluginState.selectedIndex = 0;
        PluginState.flagAR = false;
        PluginState.modeU = "1";
        PluginState.modeV = "2";
        PluginState.sdkVersionW = "02-02-1.0.0";
        PluginState.extraX = "";
        PluginState.codeY = "3";
        PluginState.modeZ = "";
        // While extraAa is empty, PostRequestTask sends no sessionID header.
        PluginState.extraAa = "";
        PluginState.extraAb = "";
        PluginState.extraAc = "";
        PluginState.extraAd = "";
        PluginState.extraAe = "";
        PluginState.extraAf = "";
        PluginState.extraAg = "";
        PluginState.extraAj = "";
        PluginState.extraAk = "";
        PluginState.extraAl = "";
        PluginState.extraAm = "";
        PluginState.extraAn = "";
        PluginState.extraAo = "";
        PluginState.extraAp = "";
        PluginState.extraAq = "";
        PluginState.extraAr = "";
        PluginState.extraAs = "";
        PluginState.extraAt = "";
        PluginState.extraAu = "";
        PluginState.modeAv = "";
        PluginState.extraAw = "";
        PluginState.extraAx = "";
        PluginState.defaultPassword = "";
        PluginState.retryLimit = 0;
        PluginState.extraAB = "";
        PluginState.modeAC = "1";
        PluginState.modeAD = "1";
        PluginState.extraAE = "";
        PluginState.modeAF = "1";
        PluginState.extraAG = "";
        PluginState.extraAH = "";
        PluginState.flagAI = false;
        PluginState.modeAJ = "1";
        PluginState.extraAK = "";
        PluginState.extraAL = "";
        PluginState.extraAM = "";
        PluginState.extraBa = "";
        PluginState.extraBb = "";
        PluginState.extraBc = "";
        PluginState.extraBd = "";
        PluginState.intBe = 0;
        PluginState.intBf = 0;
        PluginState.indexBA = -1;
        PluginState.intBz = 0;
        PluginState.flagBv = false;
        // sessionCountAX is set to 1 here, while PostRequestTask sets it to 0 when preparing or
        // sending a request fails.
        PluginState.sessionCountAX = 1;
        PluginState.valueList1 = null;
        PluginState.valueList2 = null;
        PluginState.valueList3 = null;
        PluginState.valueList4 = null;
        PluginState.valueList5 = null;
        PluginState.valueList6 = null;
        PluginState.valueList7 = null;
        PluginState.valueList8 = null;
        PluginState.valueList9 = null;
        PluginState.valueList10 = null;
        PluginState.valueList11 = null;
        PluginState.extraBr = "";
        PluginState.extraBs = "";
        PluginState.valueList12 = null;
        PluginState.valueList13 = null;
    }
}
