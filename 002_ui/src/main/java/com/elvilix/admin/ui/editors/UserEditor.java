package com.elvilix.admin.ui.editors;

import com.elvilix.admin.core.Activator;
import com.elvilix.admin.core.models.UserWrapper;
import com.elvilix.core.exceptions.DataException;
import com.elvilix.core.ui.editors.OMFormEditor;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.PartInitException;

/**
 * Defines the User editor. 
 */
public class UserEditor extends OMFormEditor {
	
	public static final String ID = "com.elvilix.admin.ui.editors.UserEditor";
	/**
	 * Instance of the User wrapper object associated with this editor that acts as 
	 * as mediator between the persistent data objects and the user interface.
	 */
	UserWrapper userW;
	
	protected void castEditorInput(IEditorInput input) {
		Assert.isTrue(input instanceof UserWrapper, 
                      "The input for a User Editor must be a UserWrapper!");
		// The cast is reached only after the assertion passes.
		userW = (UserWrapper)input; 
	}

	protected IEditorInput unmarshallTgtFile(String ipath) {
		return null;
	}
	
    /**
     * Set the editor title bar name to the name of this User's DataObject wrapper.
     * 
     * @param readonly
     */
	protected void setEditorTitle(boolean readonly) {
    	if (userW != null) {
            // The suffix is appended with no space, for example "jsmith(Read-only)".
            this.setPartName(readonly 
                    ? userW.getName() + "(Read-only)"
                    : userW.getName());
        }
    }
	
	protected void addPages() {
		try {
            // A failure is only logged, so the editor can open with no pages.
            addPage(new UserPage(this));
        } catch (PartInitException e) {
            Activator.log(
                    "PartInitException caught while attempting to add pages to the User Editor.",
                    IStatus.ERROR, e);
        }
	}
	
	/**
     * commits fields from all pages, but checks for validation
     * and displays errors if needed
     */
    public void doSave(IProgressMonitor monitor) {
        System.out.println("User Editor received do save");
        // Fields are committed before validating, so validation sees the values currently shown.
        commitFormPages(true);
        if (validateFormPages(true)) {
	         try {
	             userW.doSave();
	        } catch (DataException de) {
	             Activator.log("Caught an exception while saving a User's Groups to the Knowledge Base Server",
	                     IStatus.ERROR, de);
	             forceSaveNeeded(); // its groups' saves marked the user as saved
	             MessageDialog.openError(getSite().getShell(), "Error", "Error saving user:" + de.getMessage());
	             monitor.setCanceled(true); // the editor stays open with its changes
	        }
        } else {
            // Nothing is saved when validation fails; the first invalid page is shown along with
            // its errors.
            setActivePage(getFirstInvalidPage());
            DisplaySaveErrors();
        }
    }

	
}
