/*
 * Defines the group editor's deploy-service privileges page. addParts puts one
 * DeployServicesPrivilegesPart on the form, built from the editor input with five columns and the
 * deploy-service headers and widths from IAdminConstants. The remaining methods set the banner
 * image and the page title.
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

public class DeployServicesPrivilegesPage extends OMFormPage implements IAdminConstants {
	
	// Static Members
	final public static String ID = "com.elvilix.admin.ui.editors.DeployServicesPrivilegesPage";
	
	// Local Members
	GroupWrapper input;
	FormEditor editor;

	// Ctor
	/**
	 * @param editor
	 */
	public DeployServicesPrivilegesPage(FormEditor editor) {
		// The ID and the label passed to the superclass identify this page within the FormEditor
		// and give its tab text.
		super(editor, ID, "Deploy Service Privileges");
		this.editor = editor;
	}

	// Overridden framework methods
	/**
	 * @see com.elvilix.core.ui.editors.OMFormPage
	 */
	protected void addParts(IManagedForm managedForm, OMFormToolkit toolkit) {
		// Build the Deploy Service Privileges Part
		DeployServicesPrivilegesPart dsPart = new DeployServicesPrivilegesPart(
				getEditorInput(),
				"General Information",
				"This Group's Workflow Service Privileges. Administrators may edit permissions attributes to grant/restrict access to Workflow Services.",
				5, DEPLOYSERVICE_COL_HEADERS, DEPLOYSERVICE_COL_WIDTHS);
		managedForm.addPart(dsPart);
	}

	/**
	 * @see com.elvilix.core.ui.editors.OMFormPage
	 */
	protected void castEditorInput(IEditorInput input) {

	}
	
	/**
	 * @see com.elvilix.core.ui.editors.OMFormPage
	 */
	protected void setPageImage(ScrolledForm form) {
		form.setBackgroundImage(SessionManager.getImage("form_banner.gif"));
	}
	
	/**
	 * @see com.elvilix.core.ui.editors.OMFormPage
	 */
	protected void setPageTitle(ScrolledForm form) {
		form.setText("Deploy Service Privileges");
	}
	
	/**
	 * @see com.elvilix.core.ui.editors.OMFormPage
	 */
	public void modelChanged(IModelChangedEvent event) {
		if (isDisposed())
			return;
	}
}
