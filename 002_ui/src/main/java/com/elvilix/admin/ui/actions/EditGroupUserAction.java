/*
 * Opens the selected user or group in its own editor, chosen by the runtime type of the input.
 * Input is checked by validateInputType, and doAction acts on the same inherited input field.
 */
package com.elvilix.admin.ui.actions;

import com.elvilix.admin.core.models.GroupWrapper;
import com.elvilix.admin.core.models.UserWrapper;
import com.elvilix.core.models.DataParent;
import com.elvilix.core.ui.actions.AbstractInputActionDelegate;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;

public class EditGroupUserAction extends AbstractInputActionDelegate {

	public static final String ID = "com.elvilix.admin.ui.actions.editGroupAction";
	
	/**
	 * Returns true only for a non-null UserWrapper or GroupWrapper; any other input yields false.
	 */
	protected boolean validateInputType() {
		if(input==null){
			return false;
		}
		
		if(! (input instanceof UserWrapper || input instanceof GroupWrapper)){
			return false;
		}
		
		return true;
	}

	/**
	 * Picks the UserEditor or GroupEditor ID by type and opens it on the active page. A
	 * PartInitException is shown in an error dialog, and other input types fall through with no
	 * action.
	 */
	protected void doAction(){
		if(input instanceof UserWrapper){
			UserWrapper uw = (UserWrapper)input;
	
			IWorkbenchPage page =  getWindow().getActivePage();
			try {
				page.openEditor(uw, "com.elvilix.admin.ui.editors.UserEditor");
			} catch (PartInitException e) {
				MessageDialog.openError(getWindow().getShell(), "Error", "Error opening editor:" + e.getMessage());	
						}
	
		}else if(input instanceof GroupWrapper){
	
			GroupWrapper gpw = (GroupWrapper)input;
	
			IWorkbenchPage page =  getWindow().getActivePage();
			try {
				page.openEditor(gpw, "com.elvilix.admin.ui.editors.GroupEditor");
			} catch (PartInitException e) {
				MessageDialog.openError(getWindow().getShell(), "Error", "Error opening editor:" + e.getMessage());	
					
			}
		}
	}
	
	/**
	 * Any DataParent is accepted here; type filtering is left to validateInputType.
	 */
	public void setInput(DataParent input) {
		this.input = input;
	}

}
