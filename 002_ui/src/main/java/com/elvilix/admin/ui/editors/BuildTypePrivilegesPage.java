/*
 * Defines a group editor page for the group's build-service privileges. When the form is built,
 * addParts places one BuildTypePrivilegesPart on it, passing on the editor input along with six
 * columns and the build-type headers and widths from IAdminConstants. The other methods set only
 * the banner image and the title.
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

public class BuildTypePrivilegesPage extends OMFormPage implements
		IAdminConstants {
	final public static String ID = "com.elvilix.admin.ui.editors.GroupPrivilegesPage";
	
	GroupWrapper input;

	FormEditor editor;
	
	public BuildTypePrivilegesPage(FormEditor editor) {
		super(editor, ID, "Build Services Privileges");
		this.editor = editor;
	}

	/**
	 * Implementing IAdminConstants is what lets BUILDTYPE_COL_HEADERS and BUILDTYPE_COL_WIDTHS be
	 * named unqualified here. The count of 6 is passed next to them.
	 */
	protected void addParts(IManagedForm managedForm, OMFormToolkit toolkit) {
		// Build the Build Services Privileges Part
		BuildTypePrivilegesPart btPart = new BuildTypePrivilegesPart(
				getEditorInput(),
				"General Information",
				"This Group's Build Services Privileges. Administrators may edit permissions attributes to grant/restrict access to Build Services.",
				6, BUILDTYPE_COL_HEADERS, BUILDTYPE_COL_WIDTHS);
		managedForm.addPart(btPart);
	}

	protected void castEditorInput(IEditorInput input) {

	}

	/**
	 * The banner image is fetched from SessionManager by file name, the same name every privilege
	 * page shown here uses.
	 */
	protected void setPageImage(ScrolledForm form) {
		form.setBackgroundImage(SessionManager.getImage("form_banner.gif"));
	}
	
	protected void setPageTitle(ScrolledForm form) {
		form.setText("Build Services Privileges");
	}

	public void modelChanged(IModelChangedEvent event) {
		if (isDisposed())
			return;
	}
}
