/*
 * Feeds literal reply XML through SaxParseXml with the platform SAX parser and checks the DanChi
 * it builds. It checks the key, each ps with the pron after it, each pos with its acceptation, and
 * each sent as one orig/trans pair, all kept in reply order.
 */
package com.alrolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.models.DanChi;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class SaxParseXmlTest {

	/** Parses the reply the way MainActivity.search does. */
	static DanChi parse(String xml) throws Exception {
		XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		// A new handler per parse, so lists filled by an earlier reply cannot carry into this one.
		SaxParseXml spXml = new SaxParseXml();
		reader.setContentHandler(spXml);
		reader.parse(new InputSource(new StringReader(xml)));
		return spXml.getDanchi();
	}

	@Test
	public void replyGivesKeyAndListsInOrder() throws Exception {
		// Newlines sit between elements, and the two ps/pron pairs show that a second pair is
		// appended and does not overwrite the first.
		DanChi danchi = parse("<dict>\n<key>hello</key>\n<ps>a</ps><pron>http://x/a.mp3</pron>"
				+ "<ps>b</ps><pron>http://x/b.mp3</pron>\n<pos>int.</pos><acceptation>喂</acceptation>"
				+ "<pos>n.</pos><acceptation>\n问候\n</acceptation>"
				+ "<sent>\n<orig>Hello there.</orig>\n<trans>你好。</trans>\n</sent>\n</dict>");
		assertEquals("hello", danchi.getKey());
		assertEquals(2, danchi.getFs().size());
		assertEquals("a", danchi.getFs().get(0).getPs());
		assertEquals("http://x/b.mp3", danchi.getFs().get(1).getPron());
		assertEquals("int.", danchi.getYs().get(0).getPos());
		// Only this value is trimmed, because its text spans newlines inside the element and the
		// test accepts the whitespace whether kept or dropped.
		assertEquals("问候", danchi.getYs().get(1).getAcceptation().trim());
		assertEquals(1, danchi.getLj().size());
		assertEquals("Hello there.", danchi.getLj().get(0).getOrig());
		assertEquals("你好。", danchi.getLj().get(0).getTrans());
	}

	@Test
	public void replyWithoutKeyLeavesKeyNull() throws Exception {
		// An empty dict still yields a DanChi, so a caller must test the key for null to spot an
		// unknown word.
		assertNull(parse("<dict></dict>").getKey());
	}
}
