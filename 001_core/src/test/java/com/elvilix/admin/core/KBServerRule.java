/*
 * Gives each test its own KB server over a fresh copy of the sample data. before() copies the data
 * into a temporary folder, starts the server on a free port and records its address. connect()
 * sets the four session properties, runs the start-up UI and wraps the resulting session in an
 * AdminDataManager. after() stops the server, deletes the copy and clears the same properties, so
 * no setting carries over to the next test.
 */
package com.elvilix.admin.core;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.elvilix.core.SessionManager;
import com.elvilix.core.exceptions.DataException;
import com.elvilix.core.models.DataObject;
import com.elvilix.generated.Group;
import com.elvilix.machineconfig.ui.MachineConfigStartup;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import kbserver.KBServer;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

/** A KB server over a fresh copy of the sample data; connect() joins the client to it as the product does. */
public class KBServerRule extends ExternalResource {
	/**
	 * A relative path, resolved against the working directory, so the tests must run from the
	 * module directory.
	 */
	private static final Path SAMPLE_DATA = Paths.get("../stubs/kbserver/data");
	/**
	 * These are all the properties that connect sets; after() clears exactly this list.
	 */
	private static final String[] SETTINGS = { SessionManager.KB_SERVER, SessionManager.USER,
			SessionManager.LAZY_LOAD, SessionManager.APPLICATION_TYPE };

	private final TemporaryFolder folder = new TemporaryFolder();
	private HttpServer server;
	public Path data;
	public String address;

	@Override
	protected void before() throws IOException {
		folder.create();
		data = folder.getRoot().toPath();
		try (Stream<Path> files = Files.walk(SAMPLE_DATA)) {
			// Files.walk yields each directory before its contents, so a directory is created
			// before any file is copied into it. The root itself relativizes to an empty path and
			// resolves to data.
			for (Path from : (Iterable<Path>) files::iterator) {
				Path to = data.resolve(SAMPLE_DATA.relativize(from).toString());
				if (Files.isDirectory(from))
					Files.createDirectories(to);
				else
					Files.copy(from, to);
			}
		}
		// Port 0 lets the system choose a free port, and the address is built from the port
		// actually bound.
		server = KBServer.start(0, data);
		address = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@Override
	protected void after() {
		server.stop(0);
		folder.delete();
		for (String setting : SETTINGS)
			System.clearProperty(setting);
	}

	/**
	 * Lets a test make later server calls fail while the client session stays set up.
	 */
	public void stopServer() {
		server.stop(0);
	}

	public AdminDataManager connect(boolean lazyLoad) {
		return connect(address, lazyLoad);
	}

	/**
	 * The properties are set before the start-up UI runs, and the new AdminDataManager wraps the
	 * session that start-up produced.
	 */
	public AdminDataManager connect(String kbServer, boolean lazyLoad) {
		System.setProperty(SessionManager.KB_SERVER, kbServer);
		System.setProperty(SessionManager.USER, "admin");
		System.setProperty(SessionManager.LAZY_LOAD, String.valueOf(lazyLoad));
		System.setProperty(SessionManager.APPLICATION_TYPE, "0");
		MachineConfigStartup.runStartupUI();
		return new AdminDataManager(SessionManager.getSession());
	}

	public Group serverGroup(String name) throws DataException {
		return SessionManager.getSession().getDataManager().getGroup(true, name);
	}

	public boolean hasGroupFile(String name) {
		// The file name is the URL-encoded group name plus ".xml"; for example, "Release Managers"
		// becomes "Release+Managers.xml".
		return Files.exists(data.resolve("groups").resolve(URLEncoder.encode(name, UTF_8) + ".xml"));
	}

	/**
	 * Keeps the order of the input; every element must be a DataObject, or the cast throws.
	 */
	public static List<String> names(Object[] objects) {
		List<String> names = new ArrayList<String>();
		for (Object o : objects)
			names.add(((DataObject) o).getName());
		return names;
	}
}
