/*
 * Supplies the Overview page of the user editor. castEditorInput checks that the input is a
 * UserWrapper and keeps it. addParts places a single UserPart, built from the editor input, on the
 * form.
 */
package com.elvilix.admin.ui.editors;

import com.elvilix.admin.core.models.UserWrapper;
import com.elvilix.core.SessionManager;
import com.elvilix.core.events.IModelChangedEvent;
import com.elvilix.core.ui.OMFormToolkit;
import com.elvilix.core.ui.editors.OMFormPage;

import org.eclipse.core.runtime.Assert;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.ScrolledForm;

/**
 * Defines the Overview page in the User Editor.
 * The body of the page is filled by the UserPart class.
 */
public class UserPage extends OMFormPage {
		
	public static final String ID = "com.elvilix.admin.ui.editors.UserPage";

	UserWrapper input;
	
	FormEditor editor;


		
	/**
	 * Constructor
	 * @param editor
	 */
	public UserPage(FormEditor editor) {
		super(editor, ID, "Overview");
		this.editor = editor;
	}



	protected void addParts(IManagedForm managedForm, OMFormToolkit toolkit) {
		UserPart part = new UserPart(getEditorInput());
		managedForm.addPart(part);
	}

	protected void castEditorInput(IEditorInput input) {
		// Any input other than a UserWrapper fails this assertion with Editor Input Error, so the
		// cast below always succeeds.
		Assert.isTrue(input instanceof UserWrapper, "Editor Input Error");
		this.input = (UserWrapper) input;
	}

	
	protected void setPageImage(ScrolledForm form) {
		// The banner image is loaded by file name through SessionManager.
		form.setBackgroundImage(SessionManager.getImage("form_banner.gif"));
	}

	protected void setPageTitle(ScrolledForm form) {
		form.setText("Overview");
	}

	
	/**
	 * Model changes need no handling here; the method returns early when the page is disposed.
	 */
	public void modelChanged(IModelChangedEvent event) {
		if (isDisposed())
			return;
	}


	
	
	
}
