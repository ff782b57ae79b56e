/*
 * Lists groups with check marks so an administrator can change which groups one user belongs to.
 * castEditorInput stores the editor input as the UserWrapper in input, and the name label, the
 * sorter and the add and remove methods all read that field afterwards. Clicking a column header
 * picks the sort column in UserSorter and refreshes the table viewer tv. Each add or remove marks
 * the group modified, and a change to the Administrators group also sets or clears an error on tv,
 * depending on whether that group still has children.
 */
package com.elvilix.admin.ui.editors;

import com.elvilix.admin.core.IAdminConstants;
import com.elvilix.admin.core.models.GroupWrapper;
import com.elvilix.admin.core.models.UserWrapper;
import com.elvilix.core.IApplicationConstants;
import com.elvilix.core.models.DataParent;
import com.elvilix.core.ui.ITableWorkbenchAdapter;
import com.elvilix.core.ui.OMFormToolkit;
import com.elvilix.core.ui.OMSorter;
import com.elvilix.core.ui.UIUtils;
import com.elvilix.core.ui.controls.FormLabel;
import com.elvilix.core.ui.editors.FormUtils;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class UserPart extends GroupUserAbstractPart implements IApplicationConstants, IAdminConstants
{
	UserWrapper input;
	public UserPart(IEditorInput input) {
		super(input, "Groups Belonging To User:", USER_COL_HEADERS);
	}
	
	protected void castEditorInput(IEditorInput input){
		// Any input that is not a UserWrapper fails this assertion, so the casts and reads of
		// input elsewhere can rely on its type.
		Assert.isTrue((input instanceof UserWrapper),"Error");
		this.input = (UserWrapper)input;
	}
	protected DataParent getInput(){
		return input;
	}
	/**
	 * Returns the inherited rootGroup, not the user, which getInput returns.
	 */
	protected DataParent getRoot(){
		return super.rootGroup;
	}

	protected String getGenInfoDescription()
	{
		return "This section contains a listing of the Groups this User belongs to. Administrators may check or uncheck Groups to add/remove them.";
	}
	
	protected void setNameField(final Composite nameLabelComp, OMFormToolkit toolkit)
	{
		FormLabel nameLbl = FormUtils.createFormLabel(nameLabelComp, toolkit, "Name:", input.getName());
		nameLbl.setValue(input.getName(), true);
	}
	
	//cols[0] = hasAdded, cols[1] = name
	protected void addColumnListeners(TableColumn[] cols)
	{
		// The sorter is installed first because each listener below casts tv.getSorter() to
		// OMSorter.
		tv.setSorter(new UserSorter());
		cols[0].addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent event)
			{
				((OMSorter)tv.getSorter()).doSort(0);
				// refresh re-sorts the rows, so compare runs again with the column just chosen.
				tv.refresh();
			}
		});
		cols[1].addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent event)
			{
				((OMSorter)tv.getSorter()).doSort(1);
				tv.refresh();
			}
		});
	}
	
	private class UserSorter extends OMSorter
	{
		public int compare(Viewer viewer, Object e1, Object e2)
		{
			int rc = 0;
			GroupWrapper gw1 = (GroupWrapper)e1; 
			GroupWrapper gw2 = (GroupWrapper)e2;
			IWorkbenchAdapter adapter = UIUtils.getAdapter(e1);
			if (adapter != null&&adapter instanceof ITableWorkbenchAdapter){
				String comp1 = ((ITableWorkbenchAdapter)adapter).getLabel(e1, column);
				String comp2 = ((ITableWorkbenchAdapter)adapter).getLabel(e2, column);
				switch(column)
				{
				// Groups that already contain the user (getChildPosition >= 0) sort before the
				// rest. Two non-members compare by label, and two members compare equal. For
				// example, a member against a non-member gives -1.
				case 0:
					if(gw1.getChildPosition(input) >= 0 &&
							gw2.getChildPosition(input) < 0)
					{
						rc = -1;
					}
					else if(gw1.getChildPosition(input) < 0 &&
							gw2.getChildPosition(input) >= 0)
					{
						rc = 1;
					}
					else if(gw1.getChildPosition(input) < 0 &&
							gw2.getChildPosition(input) < 0)
					{
						rc = collator.compare(comp1, comp2);
					}
					else
					{
						rc = 0;
					}
					break;
				case 1:
					rc = collator.compare(comp1, comp2);
					break;
				default:
					break;
				}
				// A direction of 1 flips the sign, so the same tests give the reverse order.
				if(direction == 1)
				{
					rc = -rc;
				}
				return rc;
			}else{
				return 0;
			}
		}
	}
	
	
	/**
	 * Removes every group now listed among the user's children, each one through removeMember, so
	 * the Administrators check applies to each group.
	 */
	protected void removeAllSelected()
	{
		Object[] selChildren = input.getChildren();
		for(int i = 0; i < selChildren.length; i++)
		{
				removeMember(selChildren[i]);
		}
	}
	
	protected void addAllSelected()
	{
		for(int i = 0; i < allGroups.length; i++)
		{
			addMember(allGroups[i]);
		}
	}
	
	/**
	 * The Administrators check runs after the add. If that group then has children, the error on
	 * tv is removed.
	 */
	protected void addMember(Object checked)
	{
		((GroupWrapper)checked).setModified(true);
		input.addChild((GroupWrapper)checked);
		if(((GroupWrapper)checked).getName().equals("Administrators"))
		{
			if(((GroupWrapper)checked).getChildren().length > 0)
			{
				removeError(tv);
			}
		}
	}
	

	protected void removeMember(Object checked)
	{
		((GroupWrapper)checked).setModified(true);
		input.removeChild((GroupWrapper)checked);
		// The check runs after the remove. Once the Administrators group reports no children, an
		// error is put on tv saying that the group needs a user.
		if(((GroupWrapper)checked).getName().equals("Administrators"))
		{
			if(((GroupWrapper)checked).getChildren().length == 0)
			{
				addError(tv, "At least one user must be assoicated with the Administrators group");
			}
		}
	}


}
