/*
 * Holds process-wide mutable state in static fields, shared by the plugin's screens and background
 * tasks, with no synchronization of its own. Request tasks publish their outgoing message in
 * requestMessage, wait for a reply to appear in pendingPayload and check running to stop early.
 * Other fields hold view references, flags, preset strings and fixed month, year and layout-name
 * lists. Values persist for as long as the class stays loaded, unless code resets them.
 */
package com.unionpay.upomp.bypay.other;

import android.app.Activity;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public final class PluginState {
	/**
	 * Null until some code assigns a list, so readers have to handle null.
	 */
	public static ArrayList cardList = null;
	public static int retryCount;
	public static Activity currentActivity = null;
	public static Context appContext = null;
	/**
	 * A new RequestSender replaces this on every send MobileCodeTask makes, so it refers only to
	 * the latest sender.
	 */
	public static RequestSender pluginLoader = null;
	/**
	 * When this is false, MobileCodeTask stops waiting and returns null, and its onPostExecute
	 * then shows nothing.
	 */
	public static boolean running = true;
	public static boolean validating = false;
	/**
	 * Letter case of the password keyboard's letter pad; a freshly shown pad is lowercase.
	 */
	public static boolean upperCaseKeyboard = false;
	/**
	 * Holds the message of the request in flight. MobileCodeTask sets it when sending and clears
	 * it on timeout, and finding it null while waiting ends the wait without a result.
	 */
	public static PostRequestTask requestMessage = null;
	public static HttpPostTask responseHandler = null;
	/**
	 * MobileCodeTask polls this reply slot every 500 ms. It is filled elsewhere and reset to null
	 * after each reply is parsed or rejected, so a non-null value means an unconsumed reply.
	 */
	public static String pendingPayload = null;
	public static String pendingResult = null;
	public static boolean enabled = true;
	public static boolean ready = true;
	public static int selectedIndex = 0;
	public static String[] valueList1;
	public static String[] valueList2;
	public static String[] valueList3;
	public static String[] valueList4;
	public static String[] valueList5;
	public static String[] valueList6;
	public static String[] valueList7;
	public static String[] valueList8;
	public static String[] valueList9;
	public static String[] valueList10;
	public static String[] valueList11;
	public static String[] valueList12;
	public static String[] valueList13;
	public static boolean dirty = false;
	public static int lastPosition = -1;
	public static int lastIndex = -1;
	public static String inputText = "";
	public static EditText cardNumberField = null;
	public static Button submitButton = null;
	public static String inputValue = "";
	public static String secondaryValue = "";
	/**
	 * This is a boxed Boolean, so unboxing it fails if any code sets it to null.
	 */
	public static Boolean checkedFlag = false;
	public static Boolean confirmedFlag = false;
	public static String outputBuffer = "";
	public static int counter = 0;
	/**
	 * Created once when the class loads, so every reader shares the same instance until it is
	 * reassigned.
	 */
	public static DataStore dataStore = new DataStore();
	public static boolean firstRun = true;
	/**
	 * Set to the current minutes, seconds and milliseconds as mmssSSS when a wait times out, e.g.
	 * "0507123" at 05:07.123.
	 */
	public static String timestamp = "";
	public static String textValueT = "";
	public static String textValueU = "";
	public static String presetString = "X7fyntm7";
	public static String presetData = "7v5qahEtY1C82ghqvP73GQ==";
	public static String configName = "config";
	public static String envName = "telnormal";
	public static String statusText = "";
	public static boolean cancelled = false;
	public static String tokenB = "";
	public static String modeC = "1";
	public static String extraD = "";
	public static String extraE = "";
	public static String extraF = "";
	public static String extraG = "";
	public static String extraH = "";
	public static String extraI = "";
	public static String extraJ = "";
	public static String extraK = "";
	public static String requestName = "PluginInit.Req";
	public static String pluginVersion = "1.0.1";
	public static String extraN = "";
	public static String extraO = "";
	public static String extraP = "";
	public static String extraQ = "";
	public static String extraR = "";
	public static String extraS = "";
	public static String extraT = "";
	public static String modeU = "1";
	public static String modeV = "2";
	public static String sdkVersionW = "02-02-1.0.0";
	public static String extraX = "";
	public static String codeY = "3";
	public static String modeZ = "1";
	public static String extraAa = "";
	public static String extraAb = "";
	public static String extraAc = "";
	public static String extraAd = "";
	public static String extraAe = "";
	public static String extraAf = "";
	public static String extraAg = "";
	public static String extraAh = "";
	public static String extraAi = "";
	public static String extraAj = "";
	public static String extraAk = "";
	public static String extraAl = "";
	public static String extraAm = "";
	public static String extraAn = "";
	public static String extraAo = "";
	public static String extraAp = "";
	public static String extraAq = "";
	public static String extraAr = "";
	public static String extraAs = "";
	public static String extraAt = "";
	public static String extraAu = "";
	public static String modeAv = "1";
	public static String extraAw = "";
	public static String extraAx = "";
	public static String defaultPassword = "88888888";
	public static String extraAz = "";
	public static int retryLimit = 0;
	public static String extraAB = "";
	public static String modeAC = "1";
	public static String modeAD = "1";
	public static String extraAE = "";
	public static String modeAF = "1";
	public static String extraAG = "";
	public static String extraAH = "";
	public static boolean flagAI = false;
	public static String modeAJ = "1";
	public static String extraAK = "";
	public static String extraAL = "";
	public static String extraAM = "";
	public static String extraAN = "";
	public static boolean flagAP = false;
	public static boolean flagAQ = false;
	public static boolean flagAR = false;
	public static Boolean flagAS = false;
	public static String modeAT = "1";
	public static String nullableAU = null;
	public static Boolean flagAV = false;
	public static String extraAW = "";
	public static int sessionCountAX = 1;
	public static String extraAY = "";
	public static String extraAZ = "";
	public static String extraBa = "";
	public static String extraBb = "";
	public static String extraBc = "";
	public static String extraBd = "";
	public static int intBe = 0;
	public static int intBf = 0;
	public static String extraBr = "";
	public static String extraBs = "";
	public static boolean flagBv = false;
	public static boolean flagBw = true;
	public static int intBx = 0;
	public static int intBy = 0;
	public static int intBz = 0;
	public static int indexBA = -1;
	public static int intBB = 0;
	public static int intBC = 0;
	public static int indexBD = -1;
	public static int intBE = 0;
	public static int intBF = 0;

	public static Boolean flagBI = false;
	public static String extraBJ = "";
	public static String extraBK = "";
	public static String extraBL = "";
	/**
	 * Two-digit month strings 01 to 12, zero-padded so every entry has the same width.
	 */
	public static String[] monthNames = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
	/**
	 * Ten four-digit years from 2011 to 2020.
	 */
	public static String[] yearNames = {"2011", "2012", "2013", "2014", "2015", "2016", "2017", "2018", "2019", "2020"};
	/**
	 * Matches the first entry of yearNames.
	 */
	public static String defaultYear = "2011";
	/**
	 * Eight layout resource names in a fixed order, so any index into this array must stay below
	 * 8.
	 */
	public static String[] activityLayoutNames = {"upomp_bypay_add_card", "upomp_bypay_card_balance", "upomp_bypay_edit_pass", "upomp_bypay_get_pass", "upomp_bypay_keyboard_dialog", "upomp_bypay_login", "upomp_bypay_pay_it", "upomp_bypay_register"};
	/**
	 * Holds one empty string rather than being empty, so its length is 1.
	 */
	public static String[] emptyNames = {""};

	public static List pendingList = null;
	public static String pendingArray[] = null;
	public static int countBT = 0;
	public static int countBU = 0;
	public static byte byteBV = 0;
	public static int timeoutMillis = 20000;
	public static String extraCd = "";
	public static Boolean flagCf = false;
	public static Boolean flagCg = false;
	public static byte byteCh = 0;
	public static byte byteCi = 0;
	public static byte byteCj = 0;
	public static Boolean flagCk = true;

	public static String storedData = "nKme8WK3s/9RcpmLLNw1SA==";
	public static int counterCm = 0;

}
