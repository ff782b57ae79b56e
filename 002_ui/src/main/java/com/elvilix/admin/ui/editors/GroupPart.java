/*
 * Edits one group through a name entry and a checkable user table; checking or unchecking a row
 * adds or removes that user's name from the group model. castEditorInput stores the input as a
 * GroupWrapper, and the name, membership and sorting methods below are the overrides the base part
 * calls while building and wiring the form. Problems are reported with addError and removeError,
 * keyed by the name entry or the table, so the same key can clear them later.
 */
package com.elvilix.admin.ui.editors;

import com.elvilix.admin.core.IAdminConstants;
import com.elvilix.admin.core.models.GroupWrapper;
import com.elvilix.admin.core.models.UserWrapper;
import com.elvilix.core.IApplicationConstants;
import com.elvilix.core.exceptions.EditCheckException;
import com.elvilix.core.models.DataParent;
import com.elvilix.core.ui.ITableWorkbenchAdapter;
import com.elvilix.core.ui.OMFormToolkit;
import com.elvilix.core.ui.OMSorter;
import com.elvilix.core.ui.UIUtils;
import com.elvilix.core.ui.controls.FormEntry;
import com.elvilix.core.ui.controls.FormEntryAdapter;
import com.elvilix.core.ui.editors.FormUtils;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class GroupPart extends GroupUserAbstractPart
	implements IApplicationConstants, IAdminConstants {

	FormEntry nameFE;

	protected GroupWrapper input;

	public GroupPart(IEditorInput input) {
		super(input, "Users Belonging To Group:", GROUP_COL_HEADERS);
	}

	/**
	 * Fails with an assertion error unless the input is a GroupWrapper; setNameField and the
	 * membership methods read the stored wrapper, so this must run before them.
	 */
	protected void castEditorInput(IEditorInput input) {
		Assert.isTrue(input instanceof GroupWrapper, "Error");
		this.input = (GroupWrapper) input;
	}

	protected DataParent getInput() {
		return input;
	}

	protected DataParent getRoot() {
		return super.rootUser;
	}

	protected String getGenInfoDescription() {
		return "This section contains contains a listing of the Users this Group contains. "
				+ "Administrators may check or uncheck Users to add/remove them.";
	}

	protected void setNameField(Composite nameLabelComp, OMFormToolkit toolkit) {

		nameFE = FormUtils.createFormEntry(nameLabelComp, toolkit, "Name:", false);
		nameFE.setValue(input.getName(), true);
	}

	protected void registerControls() {
		registerControl(nameFE.getText());
		if (nameFE.getButton() != null) {
			registerControl(nameFE.getButton());
		}
	}

	protected void unregisterControls() {
		unregisterControl(nameFE.getText());
		if (nameFE.getButton() != null) {
			unregisterControl(nameFE.getButton());
		}
	}

	protected void initListeners() {
		nameFE.setFormEntryListener(new FormEntryAdapter(this) {
			public void textValueChanged(FormEntry entry) {
				// Commits only when the group already has a non-empty name in the model;
				// commitName then writes whatever the entry holds and marks the entry valid or
				// invalid from the EditCheckException.
				if (GroupPart.this.input.getName() != null && !GroupPart.this.input.getName().equals(""))
					commitName();
			}
		});

		super.initListeners();

	}

	/**
	 * Runs after the base enabling so these disables win: non-administrators get a disabled table
	 * whatever enable is, and a name entry showing "Users" is never re-enabled here.
	 */
	public void enableControls(boolean enable) {
		super.enableControls(enable);
		if (!isAdmin) {
			tv.getTable().setEnabled(false);
		}

		if (nameFE.getText().getText().equals("Users")) {
			nameFE.getText().setEnabled(false);
		}

	}

	protected void addColumnListeners(TableColumn[] cols) {

		// The sorter is installed before the header listeners are added because each listener
		// casts the viewer's current sorter to OMSorter.
		tv.setSorter(new GroupSorter());

		cols[0].addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {

				((OMSorter) tv.getSorter()).doSort(0);
				tv.refresh();

			}
		});

		cols[1].addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {

				((OMSorter) tv.getSorter()).doSort(1);
				tv.refresh();

			}
		});

	}

	private void commitName() {
		try {
			input.setName(nameFE.getValue());
			nameFE.setValid();
			removeError(nameFE);
		}
		catch (EditCheckException ece) {
			nameFE.setInvalid(ece.getMessage());
			addError(nameFE, ece.getMessage());
		}
	}

	private class GroupSorter extends OMSorter {
		/**
		 * Labels for both rows come from the adapter found for e1. Only column 1 is compared with
		 * the collator; for any other column rc stays 0, so rows compare as equal. When direction
		 * is 1 the result is negated, e.g. labels "a" and "b" give a negative value that becomes
		 * positive.
		 */
		public int compare(Viewer viewer, Object e1, Object e2) {
			int rc = 0;

			IWorkbenchAdapter adapter = UIUtils.getAdapter(e1);
			if ((adapter != null) && (adapter instanceof ITableWorkbenchAdapter)) {
				String comp1 = ((ITableWorkbenchAdapter) adapter).getLabel(e1, column);
				String comp2 = ((ITableWorkbenchAdapter) adapter).getLabel(e2, column);

				switch (column) {
				case 1:
					rc = collator.compare(comp1, comp2);
					break;
				}

				if (direction == 1) {
					rc = -rc;
				}

				return rc;
			}
			else {
				// Rows whose element has no table adapter compare as equal.
				return 0;
			}
		}
	}

	/**
	 * Members are stored by user name. For the group named "Administrators", adding clears the
	 * table error once at least one child exists, undoing the error removeMember sets.
	 */
	protected void addMember(Object checked) {

		input.addChild(((UserWrapper) checked).getName());
		if (input.getName().equals("Administrators") && input.getChildren().length > 0) {
			removeError(tv);
		}
	}

	protected void removeMember(Object checked) {

		input.removeChild(((UserWrapper) checked).getName());
		// Removing the last member of "Administrators" flags the table with an error keyed by tv,
		// which stays until addMember clears it.
		if (input.getName().equals("Administrators") && input.getChildren().length == 0) {
			addError(tv,
					"At least one user " + "must be assoicated with the Administrators group");
		}
	}

	/**
	 * Every user in allUsers goes through removeMember, so the Administrators check runs after
	 * each removal and the error is set once no children remain.
	 */
	protected void removeAllSelected() {
		for (int i = 0; i < allUsers.length; i++) {
			removeMember(allUsers[i]);
		}
	}

	protected void addAllSelected() {
		for (int i = 0; i < allUsers.length; i++) {
			addMember(allUsers[i]);
		}
	}
}
