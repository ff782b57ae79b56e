// Stand-in for the product plug-in com.elvilix.core (not the real code): written from the admin plug-ins' calls.
package com.elvilix.core.ui.editors;

import com.elvilix.core.events.IModelChangedListener;
import com.elvilix.core.models.DataObject;
import com.elvilix.core.privileges.EnablementFactory;
import com.elvilix.core.ui.OMFormToolkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.forms.AbstractFormPart;
import org.eclipse.ui.forms.editor.IFormPage;
import org.eclipse.ui.forms.IManagedForm;

/**
 * A part of a form page that edits the editor's input. When added to its form it builds its
 * controls, shows the input, listens to it, and enables its registered controls only where the
 * logged-in user may write. Its errors keep the editor from saving.
 */
public abstract class OMFormPart extends AbstractFormPart implements IModelChangedListener {

	private final IEditorInput editorInput;
	private final List<Control> controls = new ArrayList<Control>();
	private final Map<Object, String> errors = new LinkedHashMap<Object, String>();
	private boolean disposed;

	public OMFormPart(IEditorInput input, int numColumns) {
		this.editorInput = input;
	}

	public void initialize(IManagedForm form) {
		super.initialize(form);
		castEditorInput(editorInput);
		fillBody(form, (OMFormToolkit) form.getToolkit(), form.getForm().getBody());
		registerControls();
		update();
		initListeners();
		enableControls(EnablementFactory.canWrite(editorInput));
		if (editorInput instanceof DataObject)
			((DataObject) editorInput).addModelChangedListener(this);
	}

	public void dispose() {
		disposed = true;
		if (editorInput instanceof DataObject)
			((DataObject) editorInput).removeModelChangedListener(this);
		super.dispose();
	}

	public boolean isDisposed() {
		return disposed;
	}

	protected abstract void castEditorInput(IEditorInput input);

	protected abstract void fillBody(IManagedForm managedForm, OMFormToolkit toolkit, Composite body);

	/** Registers the controls that are enabled only where the user may write. */
	protected abstract void registerControls();

	/** Shows the input in the controls. */
	protected abstract void update();

	protected abstract void initListeners();

	protected void registerControl(Control control) {
		controls.add(control);
	}

	protected void unregisterControl(Control control) {
		controls.remove(control);
	}

	public void enableControls(boolean enable) {
		for (Control control : controls)
			control.setEnabled(enable);
	}

	/**
	 * Marks the part, and so its editor, as needing a save.
	 */
	public void fireSaveNeeded() {
		markDirty();
		Object page = getManagedForm().getContainer();
		if (page instanceof IFormPage && ((IFormPage) page).getEditor() instanceof OMFormEditor)
			((OMFormEditor) ((IFormPage) page).getEditor()).forceSaveNeeded();
	}

	/**
	 * Records an error of the given field and shows it in the form's heading.
	 */
	public void addError(Object field, String message) {
		errors.put(field, message);
		getManagedForm().getMessageManager().addMessage(field, message, null, IMessageProvider.ERROR);
	}

	public void removeError(Object field) {
		errors.remove(field);
		getManagedForm().getMessageManager().removeMessage(field);
	}

	public Collection<String> getErrors() {
		return errors.values();
	}
}
