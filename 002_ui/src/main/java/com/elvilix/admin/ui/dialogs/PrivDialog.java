/*
 * Builds a check-box dialog of privileges for one or more selected PrivilegesWrapper or
 * PrivilegesHeaderWrapper entries. The constructor first derives the pw/phw pair from the first
 * selection, then picks the label of the fourth box, then merges the type bits of every selection
 * into the initial check states. That order is required, because defineAddExecuteCB and
 * verifyInputs both read pw and phw. addCheckBoxes, which creates the boxes, is left for a
 * subclass to call.
 */
package com.elvilix.admin.ui.dialogs;

import static com.elvilix.admin.core.models.IPrivileges.ADD;
import static com.elvilix.admin.core.models.IPrivileges.DELETE;
import static com.elvilix.admin.core.models.IPrivileges.EXECUTE;
import static com.elvilix.admin.core.models.IPrivileges.READ;
import static com.elvilix.admin.core.models.IPrivileges.WRITE;

import com.elvilix.admin.core.models.PrivilegesHeaderWrapper;
import com.elvilix.admin.core.models.PrivilegesWrapper;
import com.elvilix.core.IApplicationConstants;
import com.elvilix.core.models.DataParent;
import com.elvilix.core.ui.dialogs.OMDialog;

import org.eclipse.swt.widgets.Shell;

public class PrivDialog extends OMDialog  implements IApplicationConstants {

	private DataParent sampleInput;
	/**
	 * Must be non-empty: the constructor reads element 0, so an empty array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private DataParent[] selInputs;

	private PrivilegesWrapper pw;
	private PrivilegesHeaderWrapper phw;

	boolean isDirty;
	
	protected String readCB = "Read";
	protected String writeCB = "Write";
	protected String delCB = "Delete";
	/**
	 * Label of the fourth box. It stays empty if neither pw nor phw gets set.
	 */
	protected String addOrExeCB = "";
	
	private boolean containsPrivilegeHeader = false;
	/**
	 * These flags are a union over the selection: a flag is true if any selected entry has the
	 * bit.
	 */
	private boolean isRead = false;
	private boolean isWrite = false;
	private boolean isDelete = false;
	private boolean isAddExe = false;
	
	public PrivDialog(Shell parentShell, DataParent[] selInputs, String title) {
		super(parentShell, title);
		this.selInputs = selInputs;
		this.sampleInput = selInputs[0];
		
		
		castSampleInput(); 
		defineAddExecuteCB();
		verifyInputs();
		
	}

	/**
	 * Chooses "Execute" for server pools or for a header named "public", and "Add" otherwise. With
	 * pw set, the name comes from pw's parent, which castSampleInput also stored as phw. For
	 * example, a non-pool header named "public" gives "Execute".
	 */
	private void defineAddExecuteCB() {
		if (pw != null)
		{
			if (phw.isServerPool) 
				addOrExeCB = "Execute"; 
			else{
				if (pw.getParent().getName().equals("public")) 
					addOrExeCB = "Execute";
				else
					addOrExeCB = "Add";
			}
		}
		else if (phw != null)
		{
			if (phw.isServerPool) 
				addOrExeCB = "Execute";
			else{
				if (phw.getName().equals("public"))
					addOrExeCB = "Execute";
				else
					addOrExeCB = "Add"; 
			}
		}
		
	}


	private void castSampleInput() {
		// if sampleInput is a PrivilegesWrapper, then it is PrivilegesWrapper
		// dialog that is showing
		if(sampleInput instanceof PrivilegesWrapper){
			pw = (PrivilegesWrapper) sampleInput;
			phw = (PrivilegesHeaderWrapper) pw.getParent();
		}
		// otherwise it's a PrivilegesHeaderWrapper dialog showing and we need to get 
		// a child pw to determine whether this dialog is a Privileges dialog
		// or a Build Jobs dialog
		else if(sampleInput instanceof PrivilegesHeaderWrapper){
			phw = (PrivilegesHeaderWrapper) sampleInput;
			Object[] pwChildren = sampleInput.getChildren(); 

			// If the header has no children, pw stays null and only the header decides the label
			// and the boxes.
			if(pwChildren != null && pwChildren.length > 0) {
				pw = (PrivilegesWrapper) sampleInput.getChildren()[0];
			}
			
		}	
	}

	
	// Here we will verify which privileges have been selected.
	// In case of multiple selection we just want to create a large aggregated selection
	// of all the items selected
	private void verifyInputs() {
		
		// Any entry that is not a header is cast to PrivilegesWrapper. For example, one entry with
		// READ and another with WRITE leave both isRead and isWrite true.
		for(int i = 0; i < selInputs.length; i++){
			
			if(selInputs[i] instanceof PrivilegesHeaderWrapper){
				PrivilegesHeaderWrapper tmpPhw = (PrivilegesHeaderWrapper) selInputs[i];
				
				containsPrivilegeHeader = true;
				if((tmpPhw.getType() & READ) == READ){
					isRead = true;
				}
				if((tmpPhw.getType() & WRITE) == WRITE){
					isWrite = true;
				}
				if((tmpPhw.getType() & DELETE) == DELETE){
					isDelete = true;
				}
				// The EXECUTE test reads the sample header phw, not tmpPhw. So if that header has
				// EXECUTE, every iteration sets isAddExe.
				if(((tmpPhw.getType() & ADD) == ADD) || ((phw.getType() & EXECUTE) == EXECUTE )){
					isAddExe = true;
				}
			}
			else{
				PrivilegesWrapper tmpPw = (PrivilegesWrapper) selInputs[i];
				
				if((tmpPw.getType() & READ) == READ){
					isRead = true;
				}
				if((tmpPw.getType() & WRITE) == WRITE){
					isWrite = true;
				}
				if((tmpPw.getType() & DELETE) == DELETE){
					isDelete = true;
				}
				if(((tmpPw.getType() & ADD) == ADD) || ((phw.getType() & EXECUTE) == EXECUTE )){
					isAddExe = true;
				}
			}
		}
	}

	/**
	 * Read, write and delete boxes are added only for non-pool headers. The fourth box needs a
	 * header in the selection or the "Execute" label. It is skipped when the sample entry's name
	 * contains "workflow service" or "deploy service".
	 */
	protected void addCheckBoxes(){
		// server pools only get the execute check box
		if (!phw.isServerPool)
		{
			addCheckBox(readCB, isRead);
			addCheckBox(writeCB, isWrite);
			addCheckBox(delCB, isDelete);
		}
		
		if ( containsPrivilegeHeader || addOrExeCB.equals("Execute"))
		{
			if (pw != null && (pw.getName().contains("workflow service") || pw.getName().contains("deploy service"))) return;
			addCheckBox(addOrExeCB, isAddExe);
		}
	}
}
