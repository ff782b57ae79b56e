// Stand-in for the product's KB server (not the real server): serves users, groups, agents and licence fields from plain files.
package kbserver;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * A small HTTP server over a data folder: {@code groups/<URL-encoded name>.xml}, {@code users.txt},
 * {@code agents.txt} and {@code license.properties}. Usage: {@code KBServer <port> <dataFolder>}.
 */
public final class KBServer {
	private static final String TEXT = "text/plain; charset=UTF-8";
	private static final String XML = "application/xml; charset=UTF-8";

	private record Reply(int status, String type, byte[] body) {
	}

	private final Path data;
	private final Path groupsDir;

	private KBServer(Path data) {
		this.data = data;
		this.groupsDir = data.resolve("groups");
	}

	public static void main(String[] args) {
		if (args.length != 2) {
			System.err.println("usage: java kbserver.KBServer <port> <dataFolder>");
			System.exit(2);
		}
		start(Integer.parseInt(args[0]), Path.of(args[1]));
	}

	/** Starts the server on 127.0.0.1 ({@code port} 0 picks a free port), prints the listening line and returns it. */
	public static HttpServer start(int port, Path data) {
		if (!Files.isDirectory(data)) {
			throw new IllegalArgumentException("not a folder: " + data);
		}
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			KBServer kb = new KBServer(data);
			server.createContext("/", kb::handle);
			server.start();
			System.out.println("KB server listening on http://127.0.0.1:" + server.getAddress().getPort());
			System.out.flush();
			return server;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		String method = ex.getRequestMethod();
		String raw = ex.getRequestURI().getRawPath();
		Reply reply;
		try {
			reply = route(method, raw, ex);
		} catch (IllegalArgumentException e) {
			reply = text(400, e.getMessage());
		} catch (Exception e) {
			reply = text(500, "internal error: " + e);
		}
		try {
			ex.getResponseHeaders().set("Content-Type", reply.type());
			ex.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(reply.body());
			}
		} finally {
			ex.close();
			System.out.println(method + " " + raw + " " + reply.status());
			System.out.flush();
		}
	}

	private Reply route(String method, String raw, HttpExchange ex) throws IOException {
		boolean get = method.equals("GET");
		if (get && raw.equals("/reports/groupnames.jsp")) {
			return text(200, lines(loadGroups().values().stream().map(GroupDoc::name).toList()));
		} else if (get && raw.equals("/reports/usernames.jsp")) {
			return text(200, lines(readLines("users.txt")));
		} else if (get && raw.equals("/kb/groups")) {
			StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<groups>\n");
			loadGroups().values().forEach(g -> sb.append(g.element()));
			return new Reply(200, XML, sb.append("</groups>\n").toString().getBytes(UTF_8));
		} else if (get && raw.equals("/kb/users")) {
			return text(200, usersWithGroups());
		} else if (get && raw.equals("/kb/agents")) {
			return text(200, lines(readLines("agents.txt")));
		} else if (get && raw.equals("/kb/license")) {
			Path file = data.resolve("license.properties");
			return text(200, Files.exists(file) ? Files.readString(file, UTF_8) : "");
		}
		String group = segment(raw, "/kb/groups/");
		if (group != null) {
			Path file = groupFile(group);
			switch (method) {
			case "GET":
				return Files.exists(file) ? xml(200, readGroup(file)) : text(404, "no group named " + group);
			case "PUT":
				GroupDoc doc = GroupDoc.parse(ex.getRequestBody().readAllBytes());
				Path target = groupFile(doc.name());
				Files.createDirectories(groupsDir);
				Files.writeString(target, doc.document(), UTF_8);
				if (!doc.name().equals(group)) {
					Files.deleteIfExists(file);
				}
				return xml(200, doc);
			case "DELETE":
				return Files.deleteIfExists(file) ? text(200, "deleted group " + group) : text(404, "no group named " + group);
			default:
				return text(404, "not found: " + method + " " + raw);
			}
		}
		String user = segment(raw, "/kb/users/");
		if (user != null && method.equals("DELETE")) {
			List<String> users = readLines("users.txt");
			if (!users.removeIf(user::equals)) {
				return text(404, "no user named " + user);
			}
			Files.writeString(data.resolve("users.txt"), lines(users), UTF_8);
			for (Map.Entry<Path, GroupDoc> e : loadGroups().entrySet()) {
				if (e.getValue().members().removeIf(user::equals)) {
					Files.writeString(e.getKey(), e.getValue().document(), UTF_8);
				}
			}
			return text(200, "deleted user " + user);
		}
		return text(404, "not found: " + method + " " + raw);
	}

	/** The URL-decoded single path segment after {@code prefix}, or null if the path has another shape. */
	private static String segment(String raw, String prefix) {
		if (!raw.startsWith(prefix)) {
			return null;
		}
		String rest = raw.substring(prefix.length());
		return rest.isEmpty() || rest.contains("/") ? null : URLDecoder.decode(rest, UTF_8);
	}

	private String usersWithGroups() throws IOException {
		List<String> out = new ArrayList<>();
		Map<Path, GroupDoc> groups = loadGroups();
		for (String user : readLines("users.txt")) {
			StringBuilder line = new StringBuilder(user);
			for (GroupDoc g : groups.values()) {
				if (g.members().contains(user)) {
					line.append('\t').append(g.name());
				}
			}
			out.add(line.toString());
		}
		return lines(out);
	}

	private Path groupFile(String name) {
		return groupsDir.resolve(URLEncoder.encode(name, UTF_8) + ".xml");
	}

	private static GroupDoc readGroup(Path file) throws IOException {
		try {
			return GroupDoc.parse(Files.readAllBytes(file));
		} catch (IllegalArgumentException e) {
			throw new IOException("bad group file " + file + ": " + e.getMessage());
		}
	}

	/** Every group by its file, sorted by name (case-insensitive). */
	private Map<Path, GroupDoc> loadGroups() throws IOException {
		List<Map.Entry<Path, GroupDoc>> list = new ArrayList<>();
		if (Files.isDirectory(groupsDir)) {
			try (DirectoryStream<Path> files = Files.newDirectoryStream(groupsDir, "*.xml")) {
				for (Path file : files) {
					list.add(Map.entry(file, readGroup(file)));
				}
			}
		}
		list.sort(Comparator.comparing((Map.Entry<Path, GroupDoc> e) -> e.getValue().name(), String.CASE_INSENSITIVE_ORDER)
				.thenComparing(e -> e.getValue().name()));
		Map<Path, GroupDoc> groups = new LinkedHashMap<>();
		list.forEach(e -> groups.put(e.getKey(), e.getValue()));
		return groups;
	}

	/** The non-blank lines of a data file (trimmed), empty if the file does not exist. */
	private List<String> readLines(String name) throws IOException {
		Path file = data.resolve(name);
		List<String> out = new ArrayList<>();
		if (Files.exists(file)) {
			for (String line : Files.readAllLines(file, UTF_8)) {
				if (!line.isBlank()) {
					out.add(line.strip());
				}
			}
		}
		return out;
	}

	private static String lines(List<String> lines) {
		return lines.isEmpty() ? "" : String.join("\n", lines) + "\n";
	}

	private static Reply text(int status, String body) {
		return new Reply(status, TEXT, body.getBytes(UTF_8));
	}

	private static Reply xml(int status, GroupDoc group) {
		return new Reply(status, XML, group.document().getBytes(UTF_8));
	}
}
