package com.elvilix.admin.ui.editors;

import com.elvilix.admin.core.Activator;
import com.elvilix.admin.core.models.GroupWrapper;
import com.elvilix.core.SessionManager;
import com.elvilix.core.events.IModelChangedEvent;
import com.elvilix.core.exceptions.DataException;
import com.elvilix.core.ui.editors.OMFormEditor;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.PartInitException;

/**
 * Multi-page editor for one GroupWrapper. The input must be a GroupWrapper, or castEditorInput
 * fails its assertion.
 */
public class GroupEditor extends OMFormEditor {
	public final static String ID = "com.elvilix.admin.ui.editors.GroupEditor";
	
	// Local Members
	GroupWrapper groupW;

	/* (non-Javadoc)
	 * @see com.elvilix.core.ui.editors.OMFormEditor
	 */
	public void modelChanged(IModelChangedEvent event) {
		if (this.isDisposed())
			return;
		// Events with no property name return here and never reach super.modelChanged.
		if (event.getChangedProperty() == null) {
			return;
		}
		// A name change on a GroupWrapper retitles the tab with the event's new value, not with
		// the name read from groupW.
		if(event.getChangedProperty().equalsIgnoreCase("name") &&
				event.getChangedObjects()[0] instanceof GroupWrapper && groupW.getName() != null) {
			setPartName((String) event.getNewValue());
		}
		super.modelChanged(event);
	}

	/**
	 * Not supported by this editor.
	 * 
	 * @param str
	 *            A String identifying an editor file or object
	 * @return always null
	 */
	protected IEditorInput unmarshallTgtFile(String str) {
		return null;
	}

	/**
	 * Performs a cast on IEditorInput as appropriate for the local editor.
	 * 
	 * @param input
	 *            The IEditorInput provided by the Eclipse Framework
	 */
	protected void castEditorInput(IEditorInput input) {
		Assert
				.isTrue(input instanceof GroupWrapper,
						"The input for a Group Editor must be a GroupWrapper!");
		this.groupW = (GroupWrapper) input;
	}

	/**
	 * Creates and assigns the Editor's title which is displayed in the upper
	 * left of the editor pane
	 * 
	 * @param readOnly True if in read-only state, false otherwise
	 */
	protected void setEditorTitle(boolean readOnly) {
		// In read-only mode the suffix is added with no space, for example "Admins(Read-only)".
		if (groupW != null)
			setPartName(readOnly ? groupW.getName() + "(Read-only)" : groupW
					.getName());
	}

	/**
	 * Add new pages to the Editor
	 **/
	protected void addPages() {
		try {
			// The order of the addPage calls sets the order of the tabs, and Overview is always
			// first.
			addPage(new GroupPage(this));
			
			// Build type and dependency directory pages only for application type 8
			if (SessionManager.getSession().getApplicationType() == 8) {
				// When added, these two tabs sit between Overview and Workflow.
				addPage(new BuildTypePrivilegesPage(this));
				addPage(new DepDirPrivilegesPage(this));
			}

			addPage(new WorkflowPrivilegesPage(this));
			addPage(new WorkflowServicesPrivilegesPage(this));
			addPage(new DeployServicesPrivilegesPage(this));
			addPage(new ServerPoolPrivilegesPage(this));

		} catch (PartInitException e) {
			// A failure stops any later pages from being added, while pages already added stay.
			Activator
					.log(
							"PartInitException caught while attempting to add pages to the Group Editor.",
							IStatus.ERROR, e);
		}
	}

	/**
	 * Saves the information from the Group Editor
	 * 
	 * @param monitor The progress monitor to use for this save operation
	 */
	public void doSave(IProgressMonitor monitor) {

		// Commit runs before validation, so the checks see the values just edited.
		commitFormPages(true);

		if (this.validateFormPages(true)) {
			try {
				groupW.doSave();
			} catch (DataException de) {
				Activator
						.log(
								"Caught an exception while saving a Group to the Knowledge Base Server",
								IStatus.ERROR, de);
				MessageDialog.openError(getSite().getShell(), "Error", "Error saving group:" + de.getMessage());
				monitor.setCanceled(true); // the editor stays open with its changes
			}
		} else {
			// Nothing is saved. The first invalid page is brought forward before its errors are
			// shown.
			setActivePage(getFirstInvalidPage());
			DisplaySaveErrors();
		}

	}

}
