/*
 * Tests the privilege bits of a PrivilegesHeaderWrapper without a server. Children are added from
 * "header|child" strings, bits are set on the header and on its children, and entries are listed
 * when their type holds every bit of a mask.
 */
package com.elvilix.admin.core;

import static com.elvilix.admin.core.models.IPrivileges.EXECUTE;
import static com.elvilix.admin.core.models.IPrivileges.READ;
import static com.elvilix.admin.core.models.IPrivileges.WRITE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.elvilix.admin.core.models.PrivilegesHeaderWrapper;
import com.elvilix.admin.core.models.RootPrivilegesWrapper;

import java.util.List;

import org.junit.Test;

/** The privilege bits of a header and its children, as a group save lists them. */
public class PrivilegesModelTest {

	@Test
	public void fullyNamedChildrenHoldEveryAskedBit() {
		PrivilegesHeaderWrapper header = new PrivilegesHeaderWrapper(new RootPrivilegesWrapper(null, "privBjParent"), "public");
		// Each "public|child" string adds a child named by the part after the bar, holding READ.
		header.addChildrenOfType(new String[] { "public|nightly", "public|release" }, READ);
		header.addTypeToChild("nightly", EXECUTE);
		// With READ on the header itself, a "public|" entry comes first in the READ list.
		header.addType(READ);

		assertEquals(List.of("public|", "public|nightly", "public|release"), header.getFullyNamedChildrenOfType(READ));
		// The mask must match in full: nightly holds READ and EXECUTE, while the header and
		// release hold only READ.
		assertEquals(List.of("public|nightly"), header.getFullyNamedChildrenOfType(READ | EXECUTE));

		// setTypeToChildren replaces the children's bits: afterwards nightly has lost EXECUTE, and
		// the header is not listed for WRITE.
		header.setTypeToChildren(WRITE);
		header.removeTypeFromChild("release", WRITE);
		assertEquals(List.of("public|nightly"), header.getFullyNamedChildrenOfType(WRITE));
		assertEquals(List.of(), header.getFullyNamedChildrenOfType(EXECUTE));
		// The same selection as a bare child name, without the header prefix.
		assertArrayEquals(new String[] { "nightly" }, header.getNamedChildrenOfType(WRITE));

		PrivilegesHeaderWrapper bare = new PrivilegesHeaderWrapper(new RootPrivilegesWrapper(null, "privSpParent"), "WebStore");
		bare.addType(READ);
		// A header with no children still lists its own "WebStore|" entry.
		assertEquals(List.of("WebStore|"), bare.getFullyNamedChildrenOfType(READ));
	}
}
