package com.unionpay.upomp.bypay.other;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * STAND-IN of the bank-card payment plugin's reply parser (outside code). It replaces the plugin's
 * ResponseParser: a SAX handler (run by XmlParser.parseXml) that collects the reply's respCode,
 * respDesc and cardBindFlag elements.
 */
public final class ResponseParser extends DefaultHandler {
	private final ParsedResponse result = new ParsedResponse();
	private final StringBuilder text = new StringBuilder();

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String name = localName != null && localName.length() > 0 ? localName : qName;
		if ("respCode".equals(name))
			result.code = text.toString().trim();
		else if ("respDesc".equals(name))
			result.message = text.toString().trim();
		else if ("cardBindFlag".equals(name))
			result.cardBindFlag = text.toString().trim();
		text.setLength(0);
	}

	/** The reply parsed so far. */
	public ParsedResponse getResult() {
		return result;
	}
}
