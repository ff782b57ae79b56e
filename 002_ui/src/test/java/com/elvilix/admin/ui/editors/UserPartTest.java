/*
 * Tests the UserPart page in a KBFixture form. Its table lists every group, with the user's groups
 * checked. The tests cover saving group membership from the user's side and the check/uncheck-all
 * action. They also cover the error raised when unchecking would leave Administrators with no
 * member.
 */
package com.elvilix.admin.ui.editors;

import static com.elvilix.admin.ui.KBFixture.check;
import static com.elvilix.admin.ui.KBFixture.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elvilix.admin.core.models.UserWrapper;
import com.elvilix.admin.ui.KBFixture;

import java.util.Set;

import org.eclipse.swt.widgets.Table;
import org.junit.Rule;
import org.junit.Test;

/** Job 7: the overview page of the user editor. */
public class UserPartTest {
	@Rule
	public KBFixture kb = new KBFixture();

	@Test
	public void checkedGroupsAreSavedWithTheUser() throws Exception {
		UserWrapper uw = kb.user("carol");
		Table table = kb.edit(uw, new UserPart(uw)).tv.getTable();
		assertEquals(Set.of("Administrators", "Developers", "Release Managers", "Users"), rows(table, false));
		assertEquals(Set.of("Developers", "Users"), rows(table, true));

		check(table, "Release Managers", true);
		check(table, "Developers", false);
		uw.doSave();

		// Saving the user updates the members of both groups on the server: Release Managers gains
		// carol, and Developers loses her.
		assertEquals(Set.of("carol", "dave"), kb.serverMembers("Release Managers"));
		assertEquals(Set.of("bob"), kb.serverMembers("Developers"));
	}

	@Test
	public void checkUncheckUnchecksWhenEveryGroupIsChecked() throws Exception {
		UserWrapper uw = kb.user("carol");
		UserPart part = kb.edit(uw, new UserPart(uw));
		Table table = part.tv.getTable();
		check(table, "Administrators", true);
		check(table, "Release Managers", true);
		assertFalse(part.checkAllBT.getEnabled());

		// With every group checked, checkUncheckUsers unchecks them all.
		part.checkUncheckUsers();
		assertEquals(Set.of(), rows(table, true));
	}

	@Test
	public void administratorsKeepAMember() throws Exception {
		UserWrapper uw = kb.user("alice");
		UserPart part = kb.edit(uw, new UserPart(uw));
		Table table = part.tv.getTable();
		check(table, "Administrators", false);
		assertTrue("admin is still a member", part.getErrors().isEmpty());
		// Re-checked so that alice is a member again before admin is removed from the group.
		check(table, "Administrators", true);

		kb.group("Administrators").removeChild("admin");
		check(table, "Administrators", false);
		// With admin gone, unchecking alice would leave Administrators empty, so the page reports
		// an error.
		assertFalse(part.getErrors().isEmpty());
	}
}
