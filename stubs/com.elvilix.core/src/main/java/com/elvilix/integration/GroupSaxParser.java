// Stand-in for the product plug-in com.elvilix.core (not the real code): written from the admin plug-ins' calls.
package com.elvilix.integration;

import com.elvilix.generated.Group;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads group documents of the KB server with SAX. A document holds one &lt;group&gt; (or several
 * inside &lt;groups&gt;) whose child elements are named after the fields of Group, one element per
 * array entry.
 */
public class GroupSaxParser extends DefaultHandler {

	private final String groupsUrl;
	private final List<Group> groups = new ArrayList<Group>();
	private Map<String, List<String>> values;
	private final StringBuilder text = new StringBuilder();

	/**
	 * @param groupsUrl the address that a URL-encoded group name is appended to
	 */
	public GroupSaxParser(String groupsUrl) {
		this.groupsUrl = groupsUrl;
	}

	/**
	 * @return the named group, or null if the server doesn't answer with one
	 */
	public Group getGroup(String name) {
		try (InputStream in = new URL(groupsUrl + encode(name)).openStream()) {
			List<Group> read = parse(in);
			return read.isEmpty() ? null : read.get(0);
		}
		catch (Exception e) {
			return null;
		}
	}

	public static String encode(String name) {
		return URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20");
	}

	public static List<Group> parse(InputStream in) throws Exception {
		GroupSaxParser handler = new GroupSaxParser(null);
		SAXParserFactory.newInstance().newSAXParser().parse(in, handler);
		return handler.groups;
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (qName.equals("group"))
			values = new HashMap<String, List<String>>();
		text.setLength(0);
	}

	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	public void endElement(String uri, String localName, String qName) {
		if (qName.equals("group")) {
			groups.add(toGroup(values));
			values = null;
		}
		else if (values != null) {
			values.computeIfAbsent(qName, k -> new ArrayList<String>()).add(text.toString().trim());
		}
	}

	private static Group toGroup(Map<String, List<String>> values) {
		Group group = new Group();
		try {
			for (Field field : Group.class.getFields()) {
				List<String> v = values.getOrDefault(field.getName(), new ArrayList<String>());
				if (field.getType() == String.class)
					field.set(group, v.isEmpty() ? "" : v.get(0));
				else
					field.set(group, v.toArray(new String[v.size()]));
			}
		}
		catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return group;
	}
}
