package com.unionpay.upomp.bypay.other;

import java.util.HashMap;

/**
 * STAND-IN of the bank-card payment plugin's in-memory data store (outside code). It replaces the
 * plugin's DataStore, of which PluginState keeps the one instance; the stand-in keeps the values
 * of the order being paid by name.
 */
public final class DataStore extends HashMap<String, String> {
	private static final long serialVersionUID = 1L;
}
