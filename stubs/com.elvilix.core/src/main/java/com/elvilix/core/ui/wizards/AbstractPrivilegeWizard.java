// Stand-in for the product plug-in com.elvilix.core (not the real code): written from the admin plug-ins' calls.
package com.elvilix.core.ui.wizards;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * A wizard that only users with the privilege for it may run: others get a page telling them that
 * they may not do what it does.
 */
public abstract class AbstractPrivilegeWizard extends Wizard implements INewWizard {

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		initWizard(workbench, selection);
	}

	public abstract void initWizard(IWorkbench workbench, IStructuredSelection selection);

	public abstract boolean validatePrivileges();

	/** @return what the wizard does, as in "You may not ..." */
	public abstract String getRestrictedPrivilegeMessage();

	public abstract void addWizardPages();

	public abstract boolean doFinish();

	public void addPages() {
		if (validatePrivileges())
			addWizardPages();
		else
			addPage(new RestrictedPage());
	}

	public boolean performFinish() {
		return doFinish();
	}

	private class RestrictedPage extends WizardPage {

		RestrictedPage() {
			super("restricted");
			setTitle(getWindowTitle());
			setErrorMessage("You do not have the privileges to " + getRestrictedPrivilegeMessage() + ".");
			setPageComplete(false);
		}

		public void createControl(Composite parent) {
			Label label = new Label(parent, SWT.WRAP);
			label.setText("Ask an administrator to " + getRestrictedPrivilegeMessage() + ".");
			setControl(label);
		}
	}
}
