// Stand-in for the product plug-in com.elvilix.core (not the real code): written from the admin plug-ins' calls.
package com.elvilix.core.ui.actions;

import com.elvilix.core.models.DataParent;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * A popup-menu action on a model object: its input is the selected DataParent.
 */
public abstract class AbstractActionDelegate implements IObjectActionDelegate {

	protected DataParent input;
	private IWorkbenchPart part;

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		part = targetPart;
	}

	public void selectionChanged(IAction action, ISelection selection) {
		Object first = selection instanceof IStructuredSelection ? ((IStructuredSelection) selection).getFirstElement()
				: null;
		input = first instanceof DataParent ? (DataParent) first : null;
	}

	public void run(IAction action) {
		run();
	}

	public abstract void run();

	/**
	 * @return the window of the part the action runs in, else the active window
	 */
	protected IWorkbenchWindow getWindow() {
		if (part != null)
			return part.getSite().getWorkbenchWindow();
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow();
	}

	/**
	 * @return whether the user confirms the deletion of the input
	 */
	protected boolean deleteConfirmation() {
		return MessageDialog.openConfirm(getWindow().getShell(), "Confirm Delete",
				"Are you sure you want to delete '" + input.getName() + "'?");
	}
}
