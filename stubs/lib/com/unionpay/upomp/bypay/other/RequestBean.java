package com.unionpay.upomp.bypay.other;

/**
 * STAND-IN of the bank-card payment plugin's request header bean (outside code). It replaces the
 * plugin's RequestBean: the common head (application, version) that the plugin's holders
 * (CardData, PayRequestHolder, RequestHolder, ResultHolder) point back to.
 */
public final class RequestBean {
	public String application = "";
	public String version = PluginState.pluginVersion;
}
