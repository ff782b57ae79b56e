// Stand-in for the product plug-in com.elvilix.core (not the real code): written from the admin plug-ins' calls.
package com.elvilix.core;

import com.elvilix.core.exceptions.DataException;
import com.elvilix.generated.BuildMachine;
import com.elvilix.generated.Group;
import com.elvilix.generated.User;
import com.elvilix.integration.GroupSaxParser;
import com.elvilix.integration.OMServerInterface;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Reads and writes the users, groups, remote agents and licence fields of the KB server over HTTP.
 * Groups once read are kept until they are read again with forceReload.
 */
public class DataManager {

	private final SessionManager session;
	private final Map<String, Group> groups = new HashMap<String, Group>();

	DataManager(SessionManager session) {
		this.session = session;
	}

	public boolean canLazyLoadUsersAndGroups() {
		return session.canLazyLoad();
	}

	/** @return the logged-in user */
	public String getUser() {
		return session.getUser();
	}

	public OMServerInterface getOMServerInterface(boolean forceReload) throws DataException {
		Properties fields = new Properties();
		try {
			fields.load(new StringReader(request("GET", "/kb/license", null)));
		}
		catch (java.io.IOException e) {
			throw new DataException("Unable to read the licence fields", e);
		}
		return new OMServerInterface(fields);
	}

	public User[] getUsers(boolean forceReload) throws DataException {
		List<User> users = new ArrayList<User>();
		for (String line : lines(request("GET", "/kb/users", null))) {
			String[] fields = line.split("\t");
			User user = new User();
			user.Name = fields[0];
			user.Groups = Arrays.copyOfRange(fields, 1, fields.length);
			users.add(user);
		}
		return users.toArray(new User[users.size()]);
	}

	public synchronized Group[] getGroups(boolean forceReload) throws DataException {
		List<Group> read = parse(request("GET", "/kb/groups", null));
		for (Group group : read)
			groups.put(group.Name, group);
		return read.toArray(new Group[read.size()]);
	}

	public synchronized Group getGroup(boolean forceReload, String name) throws DataException {
		if (forceReload || !groups.containsKey(name)) {
			List<Group> read = parse(request("GET", "/kb/groups/" + GroupSaxParser.encode(name), null));
			groups.put(name, read.isEmpty() ? null : read.get(0));
		}
		return groups.get(name);
	}

	/**
	 * @return the Administrators group, or null if the server can't be read
	 */
	public Group getAdminGroup(boolean forceReload) {
		try {
			return getGroup(forceReload, "Administrators");
		}
		catch (DataException e) {
			return null;
		}
	}

	public BuildMachine[] getRemoteBuildMachines(boolean forceReload) throws DataException {
		List<BuildMachine> agents = new ArrayList<BuildMachine>();
		for (String line : lines(request("GET", "/kb/agents", null))) {
			String[] fields = line.split("\\|", 3);
			agents.add(new BuildMachine(fields[0], fields[1], fields.length > 2 ? fields[2] : ""));
		}
		return agents.toArray(new BuildMachine[agents.size()]);
	}

	/**
	 * Saves the changed group under the original group's name; a new name renames it.
	 */
	public synchronized void saveGroup(Group original, Group changed) throws DataException {
		String name = original.Name == null || original.Name.length() == 0 ? changed.Name : original.Name;
		request("PUT", "/kb/groups/" + GroupSaxParser.encode(name), toXml(changed));
		groups.remove(name);
		groups.put(changed.Name, (Group) changed.deepCopy());
	}

	public synchronized void deleteGroup(Group group) throws DataException {
		request("DELETE", "/kb/groups/" + GroupSaxParser.encode(group.Name), null);
		groups.remove(group.Name);
	}

	public synchronized void deleteUser(String userName) throws DataException {
		request("DELETE", "/kb/users/" + GroupSaxParser.encode(userName), null);
		groups.clear(); // the user left every group
	}

	private static String toXml(Group group) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<group>\n");
		try {
			for (Field field : Group.class.getFields()) {
				Object value = field.get(group);
				String[] entries = value instanceof String[] ? (String[]) value
						: value == null ? new String[0] : new String[] { (String) value };
				for (String entry : entries)
					xml.append('\t').append('<').append(field.getName()).append('>').append(escape(entry))
							.append("</").append(field.getName()).append(">\n");
			}
		}
		catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return xml.append("</group>\n").toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static List<Group> parse(String xml) throws DataException {
		try {
			return GroupSaxParser.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		}
		catch (Exception e) {
			throw new DataException("Unable to read the groups of the KB server", e);
		}
	}

	private static List<String> lines(String text) {
		List<String> lines = new ArrayList<String>();
		for (String line : text.split("\n")) {
			if (line.trim().length() > 0)
				lines.add(line.trim());
		}
		return lines;
	}

	private String request(String method, String path, String body) throws DataException {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(session.getHtmlServer() + path)
					.openConnection();
			connection.setRequestMethod(method);
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/xml; charset=UTF-8");
				try (OutputStream out = connection.getOutputStream()) {
					out.write(body.getBytes(StandardCharsets.UTF_8));
				}
			}
			int status = connection.getResponseCode();
			InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
			String answer = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
			if (status >= 400)
				throw new DataException(method + " " + path + ": " + status + " " + answer.trim(), null);
			return answer;
		}
		catch (java.io.IOException e) {
			throw new DataException("Unable to reach the KB server at " + session.getHtmlServer(), e);
		}
	}
}
