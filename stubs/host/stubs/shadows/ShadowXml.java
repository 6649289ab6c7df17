/*
 * Stand-in (test/start only): Robolectric shadow of android.util.Xml's SAX entry point, replacing
 * the native Expat parser (libexpat through ExpatParser), which Robolectric cannot load. The
 * string is parsed with the JDK's namespace-aware SAX parser and the events go to the same
 * ContentHandler.
 */
package stubs.shadows;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

@Implements(Xml.class)
public class ShadowXml {

	@Implementation
	protected static void parse(String xml, ContentHandler contentHandler) throws SAXException {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XMLReader reader = factory.newSAXParser().getXMLReader();
			reader.setContentHandler(contentHandler);
			reader.parse(new InputSource(new StringReader(xml)));
		} catch (ParserConfigurationException e) {
			throw new SAXException(e);
		} catch (IOException e) {
			// An IOException from the StringReader becomes a SAXException here, where Android's
			// Xml.parse throws an AssertionError.
			throw new SAXException(e);
		}
	}
}
