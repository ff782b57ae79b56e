/*
 * Builds the form page for a group's workflow service privileges. addParts creates one
 * WorkflowServicesPrivilegesPart with a heading, a description, five columns and the
 * WORKFLOWSERVICE column headers and widths, then adds it to the managed form. The page sets a
 * fixed title and banner image and keeps a reference to the editor passed to its constructor.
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

public class WorkflowServicesPrivilegesPage extends OMFormPage implements IAdminConstants
{
	public final static String ID = "com.elvilix.admin.ui.editors.WorkflowServicesPrivilegesPage";
	
	/* 
	* instance variables 
	*/ 
	
	GroupWrapper input;
	FormEditor editor;
	
	public WorkflowServicesPrivilegesPage(FormEditor editor) {
		super(editor, ID, "Workflow Service Privileges");
		this.editor = editor;
	}
	
	protected void addParts(IManagedForm managedForm, OMFormToolkit toolkit){
		
		WorkflowServicesPrivilegesPart wfsPart = new WorkflowServicesPrivilegesPart(getEditorInput(),
				"General Information",
				"This Group's Workflow Service Privileges. Administrators may edit permissions attributes to grant/restrict access to Workflow Services.",
				5, WORKFLOWSERVICE_COL_HEADERS, WORKFLOWSERVICE_COL_WIDTHS);
		managedForm.addPart(wfsPart);
		
	}
	
    /**
     * Empty, since the part made in addParts takes getEditorInput() itself.
     */
    protected void castEditorInput(IEditorInput input){
    }
    
	protected void setPageImage(ScrolledForm form)
	{
		form.setBackgroundImage(SessionManager.getImage("form_banner.gif"));
	}

	protected void setPageTitle(ScrolledForm form)
	{
		form.setText("Workflow Service Privileges");
	}
	
	/**
	 * A disposed page returns at once, and otherwise the event has no effect here.
	 */
	public void modelChanged(IModelChangedEvent event){
		if(this.isDisposed())return;
	}

}
