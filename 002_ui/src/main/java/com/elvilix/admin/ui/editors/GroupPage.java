/*
 * Defines the group editor's overview page, which holds one GroupPart built from the editor input
 * and sets the banner image and the title Overview.
 */
package com.elvilix.admin.ui.editors;

import com.elvilix.admin.core.models.GroupWrapper;
import com.elvilix.core.SessionManager;
import com.elvilix.core.events.IModelChangedEvent;
import com.elvilix.core.ui.OMFormToolkit;
import com.elvilix.core.ui.editors.OMFormPage;

import org.eclipse.core.runtime.Assert;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.ScrolledForm;

public class GroupPage extends OMFormPage {

	final public static String ID = "com.elvilix.admin.ui.editors.GroupPage";

	GroupWrapper input;

	FormEditor editor;

	/**
	 * @param editor
	 */
	public GroupPage(FormEditor editor) {
		super(editor, ID, "Overview");
		this.editor = editor;
	}

	protected void addParts(IManagedForm managedForm, OMFormToolkit toolkit) {
		// Build the Group Overview Part
		GroupPart part = new GroupPart(getEditorInput());
		managedForm.addPart(part);
	}

	/**
	 * Eclipse's Assert throws AssertionFailedException unless the input is a GroupWrapper, so the
	 * cast below cannot fail with ClassCastException. The wrapper is then kept in the input field.
	 */
	protected void castEditorInput(IEditorInput input) {
		Assert.isTrue(input instanceof GroupWrapper, "Editor Input Error");
		this.input = (GroupWrapper) input;
	}

	protected void setPageImage(ScrolledForm form) {
		form.setBackgroundImage(SessionManager.getImage("form_banner.gif"));
	}

	protected void setPageTitle(ScrolledForm form) {
		form.setText("Overview");
	}

	public void modelChanged(IModelChangedEvent event) {
		if (isDisposed())
			return;
	}
}
