// Stand-in for the product's KB server (not the real server): one group document, read from and written to plain XML.
package kbserver;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/** A group: each of the 15 fields is an array of strings; an element per entry, a missing element is an empty array. */
final class GroupDoc {
	static final List<String> FIELDS = List.of("Name", "Members",
			"SearchPathRead", "SearchPathWrite", "SearchPathDelete", "SearchPathAdd",
			"BuildTypeRead", "BuildTypeWrite", "BuildTypeDelete", "BuildTypeAdd",
			"BuildJobRead", "BuildJobWrite", "BuildJobDelete", "BuildJobExecute",
			"ServerPoolExecute");

	private final Map<String, List<String>> values = new LinkedHashMap<>();

	private GroupDoc() {
		for (String field : FIELDS) {
			values.put(field, new ArrayList<>());
		}
	}

	String name() {
		return values.get("Name").get(0);
	}

	List<String> members() {
		return values.get("Members");
	}

	/** Parses a group document; throws IllegalArgumentException (answered as 400) if it is malformed. */
	static GroupDoc parse(byte[] xml) {
		Element root;
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			builder.setErrorHandler(new DefaultHandler());
			root = builder.parse(new ByteArrayInputStream(xml)).getDocumentElement();
		} catch (ParserConfigurationException | SAXException | IOException e) {
			throw new IllegalArgumentException("malformed group document: " + e.getMessage());
		}
		GroupDoc group = new GroupDoc();
		for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
			List<String> list = group.values.get(n.getNodeName());
			if (n instanceof Element && list != null) {
				list.add(n.getTextContent());
			}
		}
		return group;
	}

	/** The {@code <group>} element, without the XML declaration. */
	String element() {
		StringBuilder sb = new StringBuilder("<group>\n");
		for (Map.Entry<String, List<String>> field : values.entrySet()) {
			for (String value : field.getValue()) {
				sb.append('\t').append('<').append(field.getKey()).append('>').append(escape(value))
						.append("</").append(field.getKey()).append(">\n");
			}
		}
		return sb.append("</group>\n").toString();
	}

	/** The whole document, as stored in groups/*.xml and sent on the wire. */
	String document() {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + element();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
