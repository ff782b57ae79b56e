/*
 * Runs AdminDataManager against a KB server that KBServerRule starts for each test over a fresh
 * copy of the sample data. connect(false) and connect(true) set the lazy-load property, and the
 * tests cover both the all-data path and the names-first path. They check the group and user
 * roots, the privilege tree that initModel builds, and the three sections of the admin summary.
 * They also check that a server that cannot be reached, or a name list that cannot be read, makes
 * the load throw DataException.
 */
package com.elvilix.admin.core;

import static com.elvilix.admin.core.KBServerRule.names;
import static com.elvilix.admin.core.models.IPrivileges.*;
import static org.junit.Assert.*;

import com.elvilix.admin.core.models.AdminPropertiesWrapper;
import com.elvilix.admin.core.models.GroupWrapper;
import com.elvilix.admin.core.models.PrivilegesHeaderWrapper;
import com.elvilix.admin.core.models.PrivilegesWrapper;
import com.elvilix.admin.core.models.RootGroupWrapper;
import com.elvilix.admin.core.models.RootUserWrapper;
import com.elvilix.admin.core.models.UserWrapper;
import com.elvilix.core.exceptions.DataException;
import com.elvilix.core.models.DataParent;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kbserver.KBServer;

import org.junit.Rule;
import org.junit.Test;

public class AdminDataLoadTest {
	/**
	 * The root's children are compared as a List against this, so the order of the groups matters
	 * as well as their names.
	 */
	private static final List<String> GROUPS = List.of("Administrators", "Developers", "Release Managers", "Users");

	@Rule
	public final KBServerRule kb = new KBServerRule();

	@Test
	public void allDataPathWrapsMembersAndEachUsersGroups() throws DataException {
		AdminDataManager mgr = kb.connect(false);
		RootGroupWrapper groups = mgr.getGroupsRoot(false, null);
		RootUserWrapper users = mgr.getUsersRoot(false, null);

		assertEquals(GROUPS, names(groups.getChildren()));
		Object[] developers = ((GroupWrapper) groups.getChildNamed("Developers")).getChildren();
		assertEquals(List.of("bob", "carol"), names(developers));
		// assertSame: the member entry under the group must be the very wrapper held by the users
		// root, so the two trees share user objects.
		assertSame(users.getChildNamed("bob"), developers[0]);
		UserWrapper alice = (UserWrapper) users.getChildNamed("alice");
		// Compared as a set because the test does not fix the order of a user's groups.
		assertEquals(Set.of("Administrators", "Users"), new HashSet<String>(names(alice.getChildren())));
	}

	@Test
	public void namesFirstPathListsEveryUserAndBuildsPrivilegesOnInitModel() throws DataException {
		AdminDataManager mgr = kb.connect(true);
		RootGroupWrapper groups = mgr.getGroupsRoot(false, null);

		assertEquals(GROUPS, names(groups.getChildren()));
		// With names first, the users root still lists all six users; only the order is left open.
		assertEquals(Set.of("admin", "alice", "bob", "carol", "dave", "erin"),
				new HashSet<String>(names(mgr.getUsersRoot(false, null).getChildren())));

		GroupWrapper developers = (GroupWrapper) groups.getChildNamed("Developers");
		// With names first, the privilege tree is not built at load; it is null until initModel
		// runs.
		assertNull(developers.privBjParent);
		developers.initModel();
		PrivilegesHeaderWrapper workflows = (PrivilegesHeaderWrapper) developers.privBjParent.getChildNamed("public");
		// The header carries only READ, while its children hold their own bits: nightly has all
		// three, and release has 0, so it holds no bit.
		assertEquals(READ, workflows.getType());
		assertEquals(READ | WRITE | EXECUTE, ((PrivilegesWrapper) workflows.getChildNamed("nightly")).getType());
		assertEquals(0, ((PrivilegesWrapper) workflows.getChildNamed("release")).getType());
	}

	@Test
	public void summaryShowsLicensingServerAddressAndAgents() throws DataException {
		DataParent summary = kb.connect(false).getAdminSummaryRoot(false, null);

		// The summary has exactly three sections, in this order.
		assertEquals(List.of("Licensing", "KB Server Info", "Remote Agents"), names(summary.getChildren()));
		Map<String, String> licensing = rows(summary, "Licensing");
		assertEquals("0", licensing.get("Total Licenses:"));
		// "6" is the same count as the six users the names-first test lists.
		assertEquals("6", licensing.get("Licenses In Use:"));
		assertEquals("Unlicensed", licensing.get("License Mode:"));
		assertEquals(Map.of("KB Server Address:", kb.address), rows(summary, "KB Server Info"));
		assertEquals(Map.of("Linux: build-linux-01", "http://build-linux-01:7001/agent",
				"Windows: build-win-01", "http://build-win-01:7001/agent"), rows(summary, "Remote Agents"));
	}

	@Test
	public void namesFirstSummaryCountsReportedUsersAndSaysWhenNoAgents() throws Exception {
		// An empty agents file in the data copy turns the Remote Agents section into one
		// placeholder row with an empty value.
		Files.writeString(kb.data.resolve("agents.txt"), "");
		DataParent summary = kb.connect(true).getAdminSummaryRoot(false, null);

		assertEquals("6", rows(summary, "Licensing").get("Licenses In Use:"));
		assertEquals(Map.of("No Remote Agents In Use", ""), rows(summary, "Remote Agents"));
	}

	@Test
	public void unreachableServerThrowsAndLeavesNoGroupRoot() {
		// A server is started on a free port and stopped at once, so the address points at a port
		// where nothing is listening.
		HttpServer gone = KBServer.start(0, kb.data);
		int port = gone.getAddress().getPort();
		gone.stop(0);
		AdminDataManager mgr = kb.connect("http://127.0.0.1:" + port, false);
		assertLoadFails(mgr);
		// A failed load must not leave a partly built group root behind.
		assertNull(mgr.groupRoot);
	}

	@Test
	public void namesFirstPathThrowsWhenANameListCannotBeRead() throws Exception {
		// A malformed group file breaks the names-first load. The file is then removed, and
		// users.txt is replaced by a directory, so reading the user name list is what fails the
		// second time.
		Files.writeString(kb.data.resolve("groups/Broken.xml"), "not a group");
		assertLoadFails(kb.connect(true));
		Files.delete(kb.data.resolve("groups/Broken.xml"));
		Files.delete(kb.data.resolve("users.txt"));
		Files.createDirectory(kb.data.resolve("users.txt"));
		assertLoadFails(kb.connect(true));
	}

	/**
	 * Passes only if getGroupsRoot(true, null) throws DataException; a normal return reaches
	 * fail(), and any other exception ends the test.
	 */
	private static void assertLoadFails(AdminDataManager mgr) {
		try {
			mgr.getGroupsRoot(true, null);
			fail("expected a DataException");
		}
		catch (DataException expected) {
		}
	}

	/**
	 * The LinkedHashMap keeps the rows in their order; a repeated key would keep only its last
	 * value.
	 */
	private static Map<String, String> rows(DataParent summary, String section) {
		Map<String, String> rows = new LinkedHashMap<String, String>();
		for (Object row : ((DataParent) summary.getChildNamed(section)).getChildren())
			rows.put(((AdminPropertiesWrapper) row).getKey(), ((AdminPropertiesWrapper) row).getValue());
		return rows;
	}
}
