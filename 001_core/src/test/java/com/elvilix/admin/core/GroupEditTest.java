/*
 * Edits groups and users through their wrappers and reads the results back from the KB server. An
 * edit runs startEdit, then changes, then doSave, then endEdit. Privilege lookups need the trees
 * that initModel builds, on the names-first path. endEdit without a save restores the state from
 * before the edit. endEdit after a save restores the saved state. Membership changes show up at
 * once on the user side of the model. kb.serverGroup fetches a group from the session's data
 * manager, so the test sees what the server stored.
 */
package com.elvilix.admin.core;

import static com.elvilix.admin.core.KBServerRule.names;
import static com.elvilix.admin.core.models.IPrivileges.*;
import static org.junit.Assert.*;

import com.elvilix.admin.core.models.GroupWrapper;
import com.elvilix.admin.core.models.PrivilegesHeaderWrapper;
import com.elvilix.admin.core.models.PrivilegesWrapper;
import com.elvilix.admin.core.models.RootGroupWrapper;
import com.elvilix.admin.core.models.RootUserWrapper;
import com.elvilix.admin.core.models.UserWrapper;
import com.elvilix.core.SessionManager;
import com.elvilix.core.exceptions.DataException;
import com.elvilix.generated.Group;
import com.elvilix.generated.User;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;

public class GroupEditTest {
	@Rule
	public final KBServerRule kb = new KBServerRule();

	@Test
	public void savedRenameWithNewMembersAndPrivilegesIsReadBackFromServer() throws Exception {
		AdminDataManager mgr = kb.connect(true);
		GroupWrapper developers = group(mgr, "Developers");
		developers.startEdit();
		// Connected names first, so initModel must run before privBjParent and privPoolParent can
		// be read below.
		developers.initModel();
		developers.setName("Engineers");
		// removeChild and addChild take a user name here; the user test below passes a
		// GroupWrapper instead.
		developers.removeChild("bob");
		developers.addChild("erin");
		PrivilegesHeaderWrapper workflows = (PrivilegesHeaderWrapper) developers.privBjParent.getChildNamed("public");
		((PrivilegesWrapper) workflows.getChildNamed("nightly")).setType(0);
		((PrivilegesWrapper) workflows.getChildNamed("release")).setType(READ | EXECUTE);
		((PrivilegesHeaderWrapper) developers.privPoolParent.getChildNamed("Deploy Pool")).setType(EXECUTE);
		// Before any save, bob's wrapper already no longer lists the group, so removing a member
		// also updates the user side.
		assertFalse("bob still lists the group", Arrays.asList(user(mgr, "bob").getChildren()).contains(developers));
		developers.doSave();
		((PrivilegesHeaderWrapper) developers.privBtParent.getChildNamed("Linux")).removeType(ADD);
		developers.doSave();
		developers.endEdit();

		// The admin data is reloaded, so the names below come from a fresh load and not from the
		// edited wrappers.
		mgr.modelAdminData(true, null);
		assertEquals(List.of("Administrators", "Engineers", "Release Managers", "Users"),
				names(mgr.getGroupsRoot(false, null).getChildren()));
		// Renaming the group also deletes the file stored under its old name.
		assertFalse(kb.hasGroupFile("Developers"));
		Group saved = kb.serverGroup("Engineers");
		assertArrayEquals(new String[] { "carol", "erin" }, saved.Members);
		// Entries read "header|child". "public|" stands for the header itself, which keeps READ.
		// nightly drops out because its type was set to 0. hotfix and notify keep the values they
		// have in the sample data.
		assertArrayEquals(new String[] { "public|", "public|release", "public|hotfix", "public|workflow services/notify" },
				saved.BuildJobRead);
		assertArrayEquals(new String[] { "public|hotfix", "public|workflow services/notify" }, saved.BuildJobWrite);
		assertArrayEquals(new String[] { "public|release", "public|hotfix", "public|workflow services/notify" },
				saved.BuildJobExecute);
		// Build Pool A is already in the sample data, and Deploy Pool gains EXECUTE in this edit.
		assertArrayEquals(new String[] { "Build Pool A", "Deploy Pool" }, saved.ServerPoolExecute);
		assertArrayEquals(new String[0], saved.BuildTypeAdd);
		assertEquals(List.of("Engineers"), names(user(mgr, "erin").getChildren()));
	}

	@Test
	public void endEditWithoutSaveRestoresMembersInGroupAndUsers() throws Exception {
		AdminDataManager mgr = kb.connect(false);
		GroupWrapper developers = group(mgr, "Developers");
		developers.startEdit();
		developers.setName("Engineers");
		developers.removeChild("bob");
		developers.addChild("erin");
		PrivilegesHeaderWrapper workflows = (PrivilegesHeaderWrapper) developers.privBjParent.getChildNamed("public");
		((PrivilegesWrapper) workflows.getChildNamed("nightly")).setType(0);
		developers.endEdit();

		// endEdit without doSave rolls back the name, both sides of the membership, and the
		// privilege bits.
		assertEquals("Developers", developers.getName());
		assertEquals(Set.of("bob", "carol"), new HashSet<String>(names(developers.getChildren())));
		assertEquals(Set.of("Developers", "Users"), new HashSet<String>(names(user(mgr, "bob").getChildren())));
		assertEquals(List.of(), names(user(mgr, "erin").getChildren()));
		workflows = (PrivilegesHeaderWrapper) developers.privBjParent.getChildNamed("public");
		assertEquals(READ | WRITE | EXECUTE, ((PrivilegesWrapper) workflows.getChildNamed("nightly")).getType());
	}

	@Test
	public void endEditAfterSaveRestoresTheSavedMembers() throws Exception {
		AdminDataManager mgr = kb.connect(false);
		UserWrapper erin = user(mgr, "erin");
		GroupWrapper users = group(mgr, "Users");
		erin.startEdit();
		erin.addChild(users);
		// The group is marked modified so that erin.doSave saves it as well; the next test shows
		// that a user save fails when that group save fails.
		users.setModified(true);
		erin.doSave();
		erin.removeChild(users);
		erin.endEdit();
		// Saving the group after endEdit stores the membership as it was restored, which still
		// includes erin.
		users.doSave();
		assertEquals(List.of("Users"), names(erin.getChildren()));
		assertTrue(Arrays.asList(kb.serverGroup("Users").Members).contains("erin"));

		GroupWrapper developers = group(mgr, "Developers");
		developers.startEdit();
		developers.addChild("alice");
		developers.doSave();
		developers.removeChild("alice");
		developers.endEdit();
		assertEquals(Set.of("alice", "bob", "carol"), new HashSet<String>(names(developers.getChildren())));
		assertTrue(names(user(mgr, "alice").getChildren()).contains("Developers"));
	}

	@Test
	public void userSaveFailsWhenAGroupCannotBeSaved() throws Exception {
		AdminDataManager mgr = kb.connect(false);
		UserWrapper erin = user(mgr, "erin");
		erin.startEdit();
		erin.addChild(group(mgr, "Users"));
		group(mgr, "Users").setModified(true);
		// The server is stopped after the edits, so only the save itself meets a server that is
		// gone.
		kb.stopServer();
		try {
			erin.doSave();
			fail("expected a DataException");
		}
		catch (DataException expected) {
		}
	}

	@Test
	public void deletedGroupIsGoneFromServerAndFromEveryUser() throws Exception {
		AdminDataManager mgr = kb.connect(false);
		RootGroupWrapper groups = mgr.getGroupsRoot(false, null);
		groups.deleteGroupWrapper(group(mgr, "Release Managers"));

		assertFalse(kb.hasGroupFile("Release Managers"));
		assertNull(groups.getChildNamed("Release Managers"));
		for (Object user : mgr.getUsersRoot(false, null).getChildren())
			assertFalse(((UserWrapper) user).getName(), names(((UserWrapper) user).getChildren()).contains("Release Managers"));
		assertEquals(List.of("Users"), names(user(mgr, "dave").getChildren()));

		groups.deleteGroup("Developers");
		// Deleting a name that does not exist returns without throwing.
		groups.deleteGroup("No Such Group");
		assertFalse(kb.hasGroupFile("Developers"));
		assertEquals(List.of("Users"), names(user(mgr, "bob").getChildren()));
	}

	@Test
	public void deletedUserIsGoneFromServerAndFromEveryGroup() throws Exception {
		AdminDataManager mgr = kb.connect(false);
		RootUserWrapper users = mgr.getUsersRoot(false, null);
		users.deleteUserWrapper(user(mgr, "bob"));
		// Deleting a user who belongs to no group must also succeed.
		users.deleteUserWrapper(user(mgr, "erin")); // in no group

		assertNull(users.getChildNamed("bob"));
		assertNull(users.getChildNamed("erin"));
		// These lists come straight from the session's data manager, not from the wrappers, so
		// they show what the server kept.
		for (User user : SessionManager.getSession().getDataManager().getUsers(true))
			assertFalse(user.Name + " is still in the users report", user.Name.equals("bob") || user.Name.equals("erin"));
		for (Group group : SessionManager.getSession().getDataManager().getGroups(true))
			assertFalse(group.Name, Arrays.asList(group.Members).contains("bob"));
		for (Object group : mgr.getGroupsRoot(false, null).getChildren())
			assertFalse(((GroupWrapper) group).getName(), names(((GroupWrapper) group).getChildren()).contains("bob"));
	}

	@Test
	public void duplicatedGroupIsSavedWithSameMembersAndPrivileges() throws Exception {
		AdminDataManager mgr = kb.connect(false);
		Group original = mgr.getGroup(true, "Developers");
		GroupWrapper copy = mgr.getGroupsRoot(false).copyGroupWrapper(original, mgr.getAdminGroup(true));
		copy.doSave();

		Group duplicate = kb.serverGroup("Developers - 1");
		assertEquals("Developers - 1", duplicate.Name);
		for (Field field : Group.class.getFields()) {
			if (field.getType() == String[].class)
				assertArrayEquals(field.getName(), (Object[]) field.get(kb.serverGroup("Developers")),
						(Object[]) field.get(duplicate));
		}
	}

	/**
	 * getChildNamed gives null for an unknown name, and the cast lets that null through.
	 */
	private static GroupWrapper group(AdminDataManager mgr, String name) throws Exception {
		return (GroupWrapper) mgr.getGroupsRoot(false, null).getChildNamed(name);
	}

	private static UserWrapper user(AdminDataManager mgr, String name) throws Exception {
		return (UserWrapper) mgr.getUsersRoot(false, null).getChildNamed(name);
	}
}
