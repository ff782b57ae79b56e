/*
 * Shows the privilege check boxes for the selected entries and writes the checked combination back
 * as a bit mask when OK is pressed. The boxes are created in the constructor and seeded from every
 * selection's type when the dialog area is built. On OK, the mask is set on each selected entry,
 * and headers also push a mask to their children.
 */
package com.elvilix.admin.ui.dialogs;

import static com.elvilix.admin.core.models.IPrivileges.ADD;
import static com.elvilix.admin.core.models.IPrivileges.DELETE;
import static com.elvilix.admin.core.models.IPrivileges.EXECUTE;
import static com.elvilix.admin.core.models.IPrivileges.READ;
import static com.elvilix.admin.core.models.IPrivileges.WRITE;

import com.elvilix.admin.core.models.AbstractPrivileges;
import com.elvilix.admin.core.models.PrivilegesHeaderWrapper;
import com.elvilix.admin.core.models.PrivilegesWrapper;
import com.elvilix.core.IApplicationConstants;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class PrivPropertiesDialog extends PrivDialog  implements IApplicationConstants {

	/**
	 * Holds the same array passed to the superclass, typed as AbstractPrivileges so getType and
	 * setType can be called.
	 */
	private AbstractPrivileges[] selInputs;

	public PrivPropertiesDialog(Shell parentShell, AbstractPrivileges[] selInputs, String title) {
		super(parentShell, selInputs, title);
		this.selInputs = selInputs;
		
		// Called after the superclass constructor has set the flags and addOrExeCB, which
		// addCheckBoxes reads.
		this.addCheckBoxes();
	}

	/**
	 * ORs one bit per checked box into cumulativeTypes. The fourth box adds EXECUTE when its label
	 * is "Execute" and ADD otherwise.
	 */
	private void setPrivProps() {
		boolean isBuildJobPrivilegesScreen = addOrExeCB.equals("Execute");
		int cumulativeTypes = 0;
		int noAddCumulativeTypes = 0;
		
		if(getCheckedValue(readCB)){
			cumulativeTypes = cumulativeTypes | READ;
		}

		if(getCheckedValue(writeCB)){
			cumulativeTypes = cumulativeTypes | WRITE;
		}

		if(getCheckedValue(delCB)){
			cumulativeTypes = cumulativeTypes | DELETE;
		}
		
		if(getCheckedValue(addOrExeCB)){
			if(isBuildJobPrivilegesScreen) {
				cumulativeTypes = cumulativeTypes | EXECUTE;
			} else {
				cumulativeTypes = cumulativeTypes | ADD;
			}
		}
		
		// XOR clears ADD only when it is present, so it cannot set ADD by mistake. For example,
		// READ|ADD becomes READ.
		if((cumulativeTypes & ADD) == ADD)
			noAddCumulativeTypes = cumulativeTypes ^ ADD;
		else
			noAddCumulativeTypes = cumulativeTypes;

		// now we have full understanding of what the cumulative type of this selection
		// might look like.  Update each selection with this cumulative value, if selection
		// is of type Header, then we also update children
		for(int i = 0; i < selInputs.length; i++){
			
			// On an "Execute" screen, headers and their children both get the full mask. Otherwise
			// headers get the full mask while their children and plain entries get the mask
			// without ADD. Entries already equal to their target are skipped, and an unchanged
			// header leaves its children untouched.
			if(isBuildJobPrivilegesScreen && selInputs[i].getType() != (cumulativeTypes)) {
				if(selInputs[i] instanceof PrivilegesHeaderWrapper){
					selInputs[i].setType(cumulativeTypes); 
					((PrivilegesHeaderWrapper)selInputs[i]).setTypeToChildren(cumulativeTypes);
				}else if(selInputs[i] instanceof PrivilegesWrapper){
					selInputs[i].setType(cumulativeTypes);
				}
			} else if(selInputs[i] instanceof PrivilegesHeaderWrapper && selInputs[i].getType() != (cumulativeTypes)){
				selInputs[i].setType(cumulativeTypes);
				((PrivilegesHeaderWrapper)selInputs[i]).setTypeToChildren(noAddCumulativeTypes);
			}else if(selInputs[i] instanceof PrivilegesWrapper && selInputs[i].getType() != (noAddCumulativeTypes)){
				selInputs[i].setType(noAddCumulativeTypes);
			}
		}
	}

	/**
	 * Sets the boxes from each selection's bits. Because of the override below, a box once checked
	 * stays checked, so the result is the union over the selection. For the fourth box, headers
	 * count either ADD or EXECUTE, while plain entries count only EXECUTE.
	 */
	private void getCheckBoxes(){

		for(int i = 0; i < selInputs.length; i++){

			if(selInputs[i] instanceof PrivilegesHeaderWrapper){

				PrivilegesHeaderWrapper phw = (PrivilegesHeaderWrapper) selInputs[i];

				if((phw.getType() & READ) == READ){
					setCheckedValue(readCB, true);
				}else{
					setCheckedValue(readCB, false);
				}

				if((phw.getType() & WRITE) == WRITE){
					setCheckedValue(writeCB, true);
				}else{
					setCheckedValue(writeCB, false);
				}

				if((phw.getType() & DELETE) == DELETE){
					setCheckedValue(delCB, true);
				}else{
					setCheckedValue(delCB, false);
				}

				if((phw.getType() & ADD) == ADD || (phw.getType() & EXECUTE) == EXECUTE ){
					setCheckedValue(addOrExeCB, true);
				}else{
					setCheckedValue(addOrExeCB, false);
				}

			}else if(selInputs[i] instanceof PrivilegesWrapper){

				PrivilegesWrapper pw = (PrivilegesWrapper) selInputs[i];

				if((pw.getType() & READ) == READ){
					setCheckedValue(readCB, true);
				}else{
					setCheckedValue(readCB, false);
				}

				if((pw.getType() & WRITE) == WRITE){
					setCheckedValue(writeCB, true);
				}else{
					setCheckedValue(writeCB, false);
				}

				if((pw.getType() & DELETE) == DELETE){
					setCheckedValue(delCB, true);
				}else{
					setCheckedValue(delCB, false);
				}

				if((pw.getType() & EXECUTE) == EXECUTE){
					setCheckedValue(addOrExeCB, true);
				}else{
					setCheckedValue(addOrExeCB, false);
				}

			}

		}
	}

	@Override
	public void setCheckedValue(String label, boolean isType){
		if(getCheckedValue(label) || isType){
			super.setCheckedValue(label, true);
		}else{
			super.setCheckedValue(label, false);
		}
	}
	
	@Override
	protected void okPressed(){
		super.okPressed();
		setPrivProps();
	}
	
	@Override 
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		
		// Seeding happens after the base dialog area is built, overwriting the constructor's
		// initial check states with the union from getCheckBoxes.
		getCheckBoxes();
		
		return container;
	}

}
