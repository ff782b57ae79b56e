/*
 * Duplicates the group held as input and opens the copy in the group editor; users are refused
 * with a warning. The group is re-read by name from AdminDataManager and copied together with the
 * admin group. The copy is saved before the editor opens.
 */
package com.elvilix.admin.ui.actions;

import com.elvilix.admin.core.AdminDataManager;
import com.elvilix.admin.core.models.GroupWrapper;
import com.elvilix.admin.core.models.UserWrapper;
import com.elvilix.core.exceptions.DataException;
import com.elvilix.core.ui.actions.AbstractActionDelegate;
import com.elvilix.generated.Group;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;

public class DuplicateGroupUserAction extends AbstractActionDelegate {

	public static final String ID = "com.elvilix.admin.ui.actions.duplicateGroupAction";

	public void run() {

		if(input==null){
			return;
		}

		if(input instanceof UserWrapper){
			MessageDialog.openWarning(getWindow().getShell(), "Duplicate User Warning", "Users cannot be duplicated!");		
		}else if(input instanceof GroupWrapper){
			try {
				// The inner catch handles only editor-opening failures, which happen after the
				// copy is saved. The outer catch reports data errors from the read, copy or save.
				try {

					IWorkbenchPage page = getWindow().getActivePage();

					// Fetches the group by the wrapper's name instead of using the wrapper's
					// in-memory group. A null result becomes a DataException, so the outer catch
					// reports it.
					Group group = AdminDataManager.getInstance().getGroup(true, ((GroupWrapper)input).getGroup().getName());
					if (group == null) // the KB server could not give the group
						throw new DataException("Unable to read the group from the KB server", null);
					Group adminGroup = AdminDataManager.getInstance().getAdminGroup(true);

					GroupWrapper gpw = AdminDataManager.getInstance().getGroupsRoot(false).copyGroupWrapper(group, adminGroup);
					// The save happens before openEditor, so a PartInitException still leaves the
					// saved copy in place.
					gpw.doSave();
					page.openEditor(gpw, "com.elvilix.admin.ui.editors.GroupEditor");

				} catch (PartInitException e) {
					MessageDialog.openError(getWindow().getShell(), "Error", "Error opening editor:" + e.getMessage());		
				}
			} catch (DataException e) {
				MessageDialog.openError(getWindow().getShell(), "Error", "Error duplicating group:" + e.getMessage());
			}
		}
	}

	public void setInput(GroupWrapper input) {
		this.input = input;
	}


}
