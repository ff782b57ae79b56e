/*
 * Defines the group editor's dependency-directory privileges page. addParts adds one
 * DepDirPrivilegesPart built from the editor input, with six columns and the search-path headers
 * and widths from IAdminConstants. Otherwise the page only sets its banner image and title.
 */
package com.elvilix.admin.ui.editors;

import com.elvilix.admin.core.IAdminConstants;
import com.elvilix.admin.core.models.GroupWrapper;
import com.elvilix.core.SessionManager;
import com.elvilix.core.events.IModelChangedEvent;
import com.elvilix.core.ui.OMFormToolkit;
import com.elvilix.core.ui.editors.OMFormPage;

import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.ScrolledForm;

public class DepDirPrivilegesPage extends OMFormPage implements
		IAdminConstants {
	final public static String ID = "com.elvilix.admin.ui.editors.DepDirPrivilegesPage";
	
	GroupWrapper input;

	FormEditor editor;
	
	public DepDirPrivilegesPage(FormEditor editor) {
		super(editor, ID, "Dependency Directory Privileges");
		this.editor = editor;
	}

	/**
	 * The column count 6 is passed alongside SEARCHPATH_COL_HEADERS and SEARCHPATH_COL_WIDTHS,
	 * which can be named unqualified because the class implements IAdminConstants.
	 */
	protected void addParts(IManagedForm managedForm, OMFormToolkit toolkit) {
		// Build the Dependency Directory Privileges Part
		DepDirPrivilegesPart ddPart = new DepDirPrivilegesPart(
				getEditorInput(),
				"General Information",
				"This Group's Dependency Directory Privileges. Administrators may edit permissions attributes to grant/restrict access to Dependency Directories.",
				6, SEARCHPATH_COL_HEADERS, SEARCHPATH_COL_WIDTHS);
		managedForm.addPart(ddPart);	
	}

	protected void castEditorInput(IEditorInput input) {

	}

	protected void setPageImage(ScrolledForm form) {
		// The banner comes from SessionManager by file name, the same image the other privilege
		// pages shown here use.
		form.setBackgroundImage(SessionManager.getImage("form_banner.gif"));
	}
	
	protected void setPageTitle(ScrolledForm form) {
		form.setText("Dependency Directory Privileges");
	}

	public void modelChanged(IModelChangedEvent event) {
		if (isDisposed())
			return;
	}
}
