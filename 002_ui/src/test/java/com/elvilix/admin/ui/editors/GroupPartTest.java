/*
 * Tests the GroupPart page in a KBFixture form. Its table lists every user on the server with the
 * group's members checked. check() fires the same selection event a click would. The tests cover
 * saving the checked users as members, when check-all is enabled, and checking the name before a
 * rename.
 */
package com.elvilix.admin.ui.editors;

import static com.elvilix.admin.ui.KBFixture.check;
import static com.elvilix.admin.ui.KBFixture.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elvilix.admin.core.models.GroupWrapper;
import com.elvilix.admin.ui.KBFixture;

import java.nio.file.Files;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.swt.widgets.Table;
import org.junit.Rule;
import org.junit.Test;

/** Job 5: the overview page of the group editor. */
public class GroupPartTest {
	@Rule
	public KBFixture kb = new KBFixture();

	@Test
	public void checkedUsersBecomeTheMembersOnSave() throws Exception {
		GroupWrapper gw = kb.group("Developers");
		Table table = kb.edit(gw, new GroupPart(gw)).tv.getTable();
		// The table rows are exactly the lines of users.txt.
		assertEquals(new TreeSet<>(kb.serverUsers()), rows(table, false));
		assertEquals(Set.of("bob", "carol"), rows(table, true));

		check(table, "bob", false);
		check(table, "alice", true);
		gw.doSave();

		assertEquals(Set.of("alice", "carol"), kb.serverMembers("Developers"));
	}

	@Test
	public void checkAllIsOfferedUntilEveryUserIsChecked() throws Exception {
		GroupWrapper gw = kb.group("Developers");
		GroupPart part = kb.edit(gw, new GroupPart(gw));
		Table table = part.tv.getTable();
		check(table, "alice", true);
		check(table, "dave", true); // as many members as there are groups
		// With four of the six users checked, check-all stays enabled.
		assertTrue(part.checkAllBT.getEnabled());

		check(table, "admin", true);
		check(table, "erin", true);
		// Once all six users are checked, check-all is disabled.
		assertFalse(part.checkAllBT.getEnabled());
	}

	@Test
	public void renameIsCheckedThenSaved() throws Exception {
		GroupWrapper gw = kb.group("Developers");
		GroupPart part = kb.edit(gw, new GroupPart(gw));
		// An empty name, a name with a slash, and the name of an existing group each raise an
		// error.
		for (String bad : new String[] { "", "a/b", "Users" }) {
			part.nameFE.getText().setText(bad);
			assertFalse("no error for '" + bad + "'", part.getErrors().isEmpty());
		}
		part.nameFE.getText().setText("Devs");
		assertTrue(part.getErrors().isEmpty());

		// The members are saved under the new name, and the file under the old name is removed.
		gw.doSave();

		assertEquals(Set.of("bob", "carol"), kb.serverMembers("Devs"));
		assertFalse(Files.exists(kb.groupFile("Developers")));
	}
}
