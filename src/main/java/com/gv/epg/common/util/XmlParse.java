package com.gv.epg.common.util;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads element texts from one XML document by dotted path, e.g. "friend.code" for
 * <friend><code>...</code></friend>.
 */
public class XmlParse {
	private Element root;

	public XmlParse(String xml) {
		try {
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	// The first name is the root element's; null when the path is absent.
	public String getElementText(String path) {
		String[] names = path.split("\\.");
		if (!root.getNodeName().equals(names[0])) {
			return null;
		}
		Element element = root;
		for (int i = 1; i < names.length && element != null; i++) {
			Element next = null;
			for (Node n = element.getFirstChild(); n != null && next == null; n = n.getNextSibling()) {
				if (n instanceof Element && n.getNodeName().equals(names[i])) {
					next = (Element) n;
				}
			}
			element = next;
		}
		return element == null ? null : element.getTextContent();
	}
}
