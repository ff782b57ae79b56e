/*
 * Builds the form page for a group's workflow privileges. addParts creates one
 * WorkflowPrivilegesPart with a heading, a description, six columns and the BUILDJOB column
 * headers and widths, then adds it to the managed form. The page also sets its fixed title and
 * banner image and keeps a reference to its editor.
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

public class WorkflowPrivilegesPage extends OMFormPage implements IAdminConstants
{
	public final static String ID = "com.elvilix.admin.ui.editors.WorkflowPrivilegesPage";
	
	/* 
	* instance variables 
	*/ 
	
	GroupWrapper input;
	FormEditor editor;
	
	public WorkflowPrivilegesPage(FormEditor editor) {
		super(editor, ID, "Workflow Privileges");
		this.editor = editor;
	}
	
	protected void addParts(IManagedForm managedForm, OMFormToolkit toolkit){
		WorkflowPrivilegesPart wfPart = new WorkflowPrivilegesPart(getEditorInput(),
				"General Information",
				"This Group's Workflow Privileges. Administrators may edit permissions attributes to grant/restrict access to Workflows.",
				6, BUILDJOB_COL_HEADERS, BUILDJOB_COL_WIDTHS);
		managedForm.addPart(wfPart);
	}
	
    /**
     * Left empty, because the part built in addParts receives getEditorInput() directly.
     */
    protected void castEditorInput(IEditorInput input){
    }
    
	protected void setPageImage(ScrolledForm form)
	{
		form.setBackgroundImage(SessionManager.getImage("form_banner.gif"));
	}

	protected void setPageTitle(ScrolledForm form)
	{
		form.setText("Workflow Privileges");
	}
	
	/**
	 * Returns at once on a disposed page. Otherwise the event has no effect on this page.
	 */
	public void modelChanged(IModelChangedEvent event){
		if(this.isDisposed())return;
	}

}
