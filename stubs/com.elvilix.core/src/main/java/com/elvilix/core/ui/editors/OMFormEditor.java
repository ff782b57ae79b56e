// Stand-in for the product plug-in com.elvilix.core (not the real code): written from the admin plug-ins' calls.
package com.elvilix.core.ui.editors;

import com.elvilix.core.events.IModelChangedEvent;
import com.elvilix.core.events.IModelChangedListener;
import com.elvilix.core.models.DataObject;
import com.elvilix.core.models.DataParent;
import com.elvilix.core.models.ISaveableWrapper;
import com.elvilix.core.privileges.EnablementFactory;
import com.elvilix.core.ui.OMFormToolkit;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.IFormPart;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.IFormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * A form editor of a model object. Opening it builds the object's model, starts the edit and
 * listens to the object; closing it ends the edit. It needs saving once a part says so, until the
 * object is saved. Errors of its parts keep it from saving.
 */
public abstract class OMFormEditor extends FormEditor implements IModelChangedListener {

	private boolean saveNeeded;
	private boolean disposed;

	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		castEditorInput(input);
		super.init(site, input);
		if (input instanceof DataParent)
			((DataParent) input).initModel();
		if (input instanceof ISaveableWrapper)
			((ISaveableWrapper) input).startEdit();
		if (input instanceof DataObject) {
			((DataObject) input).addModelChangedListener(this);
			((DataObject) input).addModelChangedListener(saveListener);
		}
		setEditorTitle(!EnablementFactory.canWrite(input));
	}

	public void dispose() {
		disposed = true;
		IEditorInput input = getEditorInput();
		if (input instanceof DataObject) {
			((DataObject) input).removeModelChangedListener(this);
			((DataObject) input).removeModelChangedListener(saveListener);
		}
		if (input instanceof ISaveableWrapper)
			((ISaveableWrapper) input).endEdit();
		super.dispose();
	}

	public boolean isDisposed() {
		return disposed;
	}

	protected abstract void castEditorInput(IEditorInput input);

	protected abstract void setEditorTitle(boolean readOnly);

	protected FormToolkit createToolkit(Display display) {
		return new OMFormToolkit(display);
	}

	/**
	 * Subclasses follow the changes of the input here.
	 */
	public void modelChanged(IModelChangedEvent event) {
	}

	/** A saved input (change type 3) no longer needs saving. */
	private final IModelChangedListener saveListener = new IModelChangedListener() {
		public void modelChanged(IModelChangedEvent event) {
			if (event.getChangeType() == 3 && event.getChangedObjects()[0] == getEditorInput()) {
				saveNeeded = false;
				editorDirtyStateChanged();
				setEditorTitle(!EnablementFactory.canWrite(getEditorInput()));
			}
		}
	};

	/**
	 * Marks the editor as needing a save, as for a new object.
	 */
	public void forceSaveNeeded() {
		saveNeeded = true;
		editorDirtyStateChanged();
	}

	public boolean isDirty() {
		return saveNeeded;
	}

	public void doSaveAs() {
	}

	public boolean isSaveAsAllowed() {
		return false;
	}

	/**
	 * Commits the parts of every page that has been shown.
	 */
	protected void commitFormPages(boolean onSave) {
		for (IManagedForm form : getManagedForms())
			form.commit(onSave);
	}

	protected boolean validateFormPages(boolean onSave) {
		return getFirstInvalidPage() < 0;
	}

	/**
	 * @return the index of the first page with an error, or -1
	 */
	protected int getFirstInvalidPage() {
		for (int i = 0; i < pages.size(); i++) {
			if (pages.get(i) instanceof IFormPage && !getErrors(((IFormPage) pages.get(i)).getManagedForm()).isEmpty())
				return i;
		}
		return -1;
	}

	protected void DisplaySaveErrors() {
		List<String> errors = new ArrayList<String>();
		for (IManagedForm form : getManagedForms())
			errors.addAll(getErrors(form));
		MessageDialog.openError(getSite().getShell(), "Unable to Save",
				"Correct these errors before saving:\n" + String.join("\n", errors));
	}

	private List<IManagedForm> getManagedForms() {
		List<IManagedForm> forms = new ArrayList<IManagedForm>();
		for (Object page : pages) {
			if (page instanceof IFormPage && ((IFormPage) page).getManagedForm() != null)
				forms.add(((IFormPage) page).getManagedForm());
		}
		return forms;
	}

	private static List<String> getErrors(IManagedForm form) {
		List<String> errors = new ArrayList<String>();
		if (form != null) {
			for (IFormPart part : form.getParts()) {
				if (part instanceof OMFormPart)
					errors.addAll(((OMFormPart) part).getErrors());
			}
		}
		return errors;
	}
}
