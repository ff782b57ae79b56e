/*
 * Deletes the user or group held as the action's input, after the user confirms. Each branch
 * closes any open editor on the object, removes it from the matching root in AdminDataManager, and
 * then fires change event 4 on it. A DataException skips the event and is shown in an error
 * dialog.
 */
package com.elvilix.admin.ui.actions;

import com.elvilix.admin.core.AdminDataManager;
import com.elvilix.admin.core.models.GroupWrapper;
import com.elvilix.admin.core.models.RootGroupWrapper;
import com.elvilix.admin.core.models.UserWrapper;
import com.elvilix.core.exceptions.DataException;
import com.elvilix.core.ui.UIUtils;
import com.elvilix.core.ui.actions.AbstractActionDelegate;

import org.eclipse.jface.dialogs.MessageDialog;

public class DeleteGroupUserAction extends AbstractActionDelegate {

	public static final String ID = "com.elvilix.admin.ui.actions.deleteGroupAction";
	private RootGroupWrapper  rootGroup;

	/**
	 * Null input does nothing, and so does an input that is neither a UserWrapper nor a
	 * GroupWrapper.
	 */
	public void run() {
		if(input==null){
			return;
		}

		if(input instanceof UserWrapper){
			UserWrapper uw = (UserWrapper)input;

			// The user is asked to confirm before anything changes; declining returns with the
			// model untouched.
			if(!deleteConfirmation()){
				return;
			}
			
			try {
				UIUtils.closeOpenEditor(uw, false);
				AdminDataManager.getInstance().getUsersRoot(false).deleteUserWrapper(uw);
				// The event is fired only after deleteUserWrapper returns normally.
				uw.fireModelObjectChanged(uw, 4, null, null, null);


			} catch (DataException e) {
				MessageDialog.openError(getWindow().getShell(), "Error", "Error deleting group:" + e.getMessage());	
			}

		}else if(input instanceof GroupWrapper){

			GroupWrapper gpw = (GroupWrapper)input;

			if(!deleteConfirmation()){
				return;
			}
			
			// The protected-name check runs after confirmation, so the user confirms first and
			// then gets the refusal. The match is exact and case-sensitive.
			if(input.getName().equals("Administrators") || input.getName().equals("Users")) {
				MessageDialog.openInformation(getWindow().getShell(), "Error", "Error deleting group: Deletion of " + input.getName() + " is not allowed");
				return;
			}

			try {

				UIUtils.closeOpenEditor(gpw, false);
				// The editor is closed before the group is removed from the groups root. The
				// change event below is reached only if no DataException is thrown.
				AdminDataManager.getInstance().getGroupsRoot(false).deleteGroupWrapper(gpw);
				gpw.fireModelObjectChanged(gpw, 4, null, null, null);

			} catch (DataException e) {
				MessageDialog.openError(getWindow().getShell(), "Error", "Error deleting group:" + e.getMessage());	
			}

		}
	}

	public void setInput(GroupWrapper input) {
		this.input = input;
	}


}
