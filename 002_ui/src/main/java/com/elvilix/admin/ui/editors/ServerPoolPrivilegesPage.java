/*
 * Supplies the page titled Server Pool Privileges. It sets the banner image and the title, and
 * places one ServerPoolPrivilegesPart on the form. That part is built from this page's editor
 * input and shows the privileges in a two-column layout.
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

/**
 * Defines the Server Pool Privileges page in the Group Editor. 
 */
public class ServerPoolPrivilegesPage extends OMFormPage implements IAdminConstants {
		
	public static final String ID = "com.elvilix.admin.ui.editors.ServerPoolPrivilegesPage";

	GroupWrapper input;
	
	FormEditor editor;

		
	/**
	 * Constructor
	 * @param editor
	 */
	public ServerPoolPrivilegesPage(FormEditor editor) {
		super(editor, ID, "Server Pool Privileges");
		this.editor = editor;
	}



	protected void addParts(IManagedForm managedForm, OMFormToolkit toolkit) {
		// The part gets the page's editor input and a section title and description. 2 is its
		// column count, and the header names and widths come from the SERVERPOOL constants
		// inherited through IAdminConstants.
		ServerPoolPrivilegesPart spPart = new ServerPoolPrivilegesPart(getEditorInput(), 
				"General Information", "This Group's Server Pool Privileges. Administrators may " +
						"edit permissions attributes to grant/restrict access to Server Pools", 2, SERVERPOOL_COL_HEADERS,
						SERVERPOOL_COL_WIDTHS);
		managedForm.addPart(spPart);
	}



	protected void castEditorInput(IEditorInput input) {
	}

	protected void setPageImage(ScrolledForm form) {
		// The banner image is looked up by file name through SessionManager.
		form.setBackgroundImage(SessionManager.getImage("form_banner.gif"));

	}

	protected void setPageTitle(ScrolledForm form) {
		form.setText("Server Pool Privileges");
	}

	
	/**
	 * Model changes need no handling here: the method returns at once if disposed and does nothing
	 * otherwise.
	 */
	public void modelChanged(IModelChangedEvent event) {
		if (isDisposed())
			return;
	}


	
	
	
}
