/*
 * Shows the Users group's workflow privileges in a WorkflowPrivilegesPart, inside a form built by
 * KBFixture. The test finds the part's tree and opens a PrivPropertiesDialog that does not block.
 * It changes a check box, confirms with okPressed, saves the group and checks the arrays on the
 * server. A second test checks that the dialog for a server pool offers only Execute.
 */
package com.elvilix.admin.ui.dialogs;

import static com.elvilix.admin.core.IAdminConstants.BUILDJOB_COL_HEADERS;
import static com.elvilix.admin.core.IAdminConstants.BUILDJOB_COL_WIDTHS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elvilix.admin.core.models.AbstractPrivileges;
import com.elvilix.admin.core.models.GroupWrapper;
import com.elvilix.admin.core.models.PrivilegesWrapper;
import com.elvilix.admin.ui.KBFixture;
import com.elvilix.admin.ui.editors.WorkflowPrivilegesPart;
import com.elvilix.core.models.DataObject;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.Rule;
import org.junit.Test;

/** Job 6: a group's workflow privileges and the dialog that edits them. */
public class PrivilegesTest {
	@Rule
	public KBFixture kb = new KBFixture();

	@Test
	public void executeCheckedInTheDialogIsSaved() throws Exception {
		GroupWrapper gw = kb.group("Users");
		WorkflowPrivilegesPart part = new WorkflowPrivilegesPart(gw, "General Information",
				"This Group's Workflow Privileges.", 6, BUILDJOB_COL_HEADERS, BUILDJOB_COL_WIDTHS);
		// kb.edit starts the edit and runs initModel before adding the part; the first Tree under
		// the form is the part's tree.
		Tree tree = KBFixture.find(kb.edit(gw, part).getManagedForm().getForm(), Tree.class).get(0);
		TreeItem[] headers = tree.getItems();
		assertEquals(1, headers.length);
		assertEquals("public", headers[0].getText(0));
		Set<String> workflows = new TreeSet<>();
		PrivilegesWrapper nightly = null;
		// Column 0 of a header row holds the header name, and column 1 of a child row holds the
		// workflow name.
		for (TreeItem item : headers[0].getItems()) {
			workflows.add(((DataObject) item.getData()).getName());
			if (item.getText(1).equals("nightly")) {
				nightly = (PrivilegesWrapper) item.getData();
			}
		}
		assertEquals(Set.of("hotfix", "nightly", "release"), workflows);

		PrivPropertiesDialog dialog = open(nightly);
		// Before any change, only Read is selected for nightly in the Users group.
		assertEquals(Map.of("Read", true, "Write", false, "Delete", false, "Execute", false), checkBoxes(dialog));
		checkBox(dialog, "Execute").setSelection(true);
		// okPressed writes the box states back to the privilege before the group is saved.
		dialog.okPressed();
		assertEquals(1 | 16, nightly.getType());

		gw.doSave();
		// After the save, nightly appears both in BuildJobExecute and in BuildJobRead, which it
		// already had.
		assertTrue(Arrays.asList(kb.serverGroup("Users").BuildJobExecute).contains("public|nightly"));
		assertTrue(Arrays.asList(kb.serverGroup("Users").BuildJobRead).contains("public|nightly"));
	}

	@Test
	public void serverPoolHeaderOffersOnlyExecute() throws Exception {
		GroupWrapper gw = kb.group("Developers");
		// initModel runs before privPoolParent is read, as kb.edit does in the test above.
		gw.initModel();
		PrivPropertiesDialog dialog = open((AbstractPrivileges) gw.privPoolParent.getChildNamed("Build Pool A"));
		assertEquals(Map.of("Execute", true), checkBoxes(dialog));
	}

	private PrivPropertiesDialog open(AbstractPrivileges priv) {
		PrivPropertiesDialog dialog = new PrivPropertiesDialog(kb.shell, new AbstractPrivileges[] { priv },
				"Privilege Settings:");
		// Without blocking, open() returns at once, so the test can read and set the dialog's
		// widgets.
		dialog.setBlockOnOpen(false);
		dialog.open();
		return dialog;
	}

	/**
	 * Maps each check box's label to its selection; Map.equals ignores the order.
	 */
	private static Map<String, Boolean> checkBoxes(PrivPropertiesDialog dialog) {
		Map<String, Boolean> boxes = new LinkedHashMap<>();
		for (Button b : checkButtons(dialog)) {
			boxes.put(b.getText(), b.getSelection());
		}
		return boxes;
	}

	private static Button checkBox(PrivPropertiesDialog dialog, String label) {
		// Throws NoSuchElementException if no check box has that label.
		return checkButtons(dialog).stream().filter(b -> b.getText().equals(label)).findFirst().get();
	}

	/**
	 * Keeps only buttons with the SWT.CHECK style, so push buttons such as OK are left out.
	 */
	private static List<Button> checkButtons(PrivPropertiesDialog dialog) {
		return KBFixture.find(dialog.getShell(), Button.class).stream()
				.filter(b -> (b.getStyle() & SWT.CHECK) != 0).toList();
	}
}
