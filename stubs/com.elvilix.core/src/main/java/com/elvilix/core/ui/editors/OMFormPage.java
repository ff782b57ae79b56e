// Stand-in for the product plug-in com.elvilix.core (not the real code): written from the admin plug-ins' calls.
package com.elvilix.core.ui.editors;

import com.elvilix.core.events.IModelChangedListener;
import com.elvilix.core.ui.OMFormToolkit;

import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

/**
 * A page of the product's form editors: a titled form whose body is laid out in a column and
 * filled by the page's parts.
 */
public abstract class OMFormPage extends FormPage implements IModelChangedListener {

	public OMFormPage(FormEditor editor, String id, String title) {
		super(editor, id, title);
	}

	protected void createFormContent(IManagedForm managedForm) {
		castEditorInput(getEditorInput());
		ScrolledForm form = managedForm.getForm();
		OMFormToolkit toolkit = (OMFormToolkit) managedForm.getToolkit();
		toolkit.decorateFormHeading(form.getForm());
		setPageTitle(form);
		setPageImage(form);
		form.getBody().setLayout(new TableWrapLayout());
		addParts(managedForm, toolkit);
	}

	public boolean isDisposed() {
		return getManagedForm() != null && getManagedForm().getForm().isDisposed();
	}

	protected abstract void addParts(IManagedForm managedForm, OMFormToolkit toolkit);

	protected abstract void castEditorInput(IEditorInput input);

	protected abstract void setPageImage(ScrolledForm form);

	protected abstract void setPageTitle(ScrolledForm form);
}
