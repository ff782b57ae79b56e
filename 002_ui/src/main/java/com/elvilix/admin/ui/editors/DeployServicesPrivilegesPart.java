/*
 * Shows a group's deploy-service privileges in the inherited viewer and sorts them by the clicked
 * column. update loads the input's privBjParent node, adds a DeployServiceFilter and expands every
 * node. addColumnListeners installs PrivilegesSorter and wires each header to its own index. The
 * sorter reads the inherited column and direction fields.
 */
package com.elvilix.admin.ui.editors;

import static com.elvilix.admin.core.models.IPrivileges.ADD;
import static com.elvilix.admin.core.models.IPrivileges.DELETE;
import static com.elvilix.admin.core.models.IPrivileges.READ;
import static com.elvilix.admin.core.models.IPrivileges.WRITE;

import com.elvilix.admin.core.models.PrivilegesWrapper;
import com.elvilix.admin.ui.filters.DeployServiceFilter;
import com.elvilix.core.ui.ITableWorkbenchAdapter;
import com.elvilix.core.ui.OMSorter;
import com.elvilix.core.ui.UIUtils;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.forms.DetailsPart;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.SectionPart;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class DeployServicesPrivilegesPart extends GroupPrivilegesAbstractPart {
	
	// Members
	DeployServiceFilter filter = new DeployServiceFilter();
	
	// Ctor
	/**
	 * @see GroupPrivilegesAbstractPart
	 */
	public DeployServicesPrivilegesPart(IEditorInput input, String title,
			String description, int numColumns, String[] colNames, int[] colWidths) {
		super(input, title, description, numColumns, colNames, colWidths);
	}

	// Overridden framework methods
	/**
	 * @see GroupPrivilegesAbstractPart
	 */
	@Override
	protected void update() {		
		tv.setInput(input.privBjParent);
		tv.addFilter(filter);
		tv.expandAll();
	}
	
	/**
	 * @see GroupPrivilegesAbstractPart
	 */
	@Override
	protected void initListeners(final IManagedForm managedForm,
			final SectionPart sectionPart) {
	}

	/**
	 * @see GroupPrivilegesAbstractPart
	 */
	@Override
	protected void registerPages(DetailsPart detailsPart) {
	}

	/**
	 * @see GroupPrivilegesAbstractPart
	 */
	protected void addColumnListeners(TableColumn[] cols) {
		// Sort Column Listeners
		tv.setSorter(new PrivilegesSorter());
		// The final colInt pins each listener to its loop index. Clicking the fourth header calls
		// doSort(3), which compare maps to the WRITE bit.
		for (int i = 0; i < cols.length; i++) {
			final int colInt = i;
			cols[colInt].addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent event) {
					((OMSorter) tv.getSorter()).doSort(colInt);
					tv.refresh();
				}
			});
		}
	}

	private class PrivilegesSorter extends OMSorter {
		@Override
		public int compare(Viewer viewer, Object e1, Object e2) {
			int rc = 0;
			PrivilegesWrapper pw1 = (PrivilegesWrapper)e1;
			PrivilegesWrapper pw2 = (PrivilegesWrapper)e2;
			IWorkbenchAdapter adapter = UIUtils.getAdapter(e1);
			if (adapter == null || !(adapter instanceof ITableWorkbenchAdapter))
				return 0;
			String comp1 = ((ITableWorkbenchAdapter) adapter).getLabel(e1,
					column);
			String comp2 = ((ITableWorkbenchAdapter) adapter).getLabel(e2,
					column);
			// Columns 2-5 sort by a single privilege bit of the type mask
			switch (column) {
			case 0:
				rc = collator.compare(comp1, comp2);
				break;
			case 1:
				rc = collator.compare(comp1, comp2);
			    break;
			case 2:
				if((pw1.getType()&READ)==READ&&
						(pw2.getType()&READ)!=READ)
				   rc=-1;
				else if((pw1.getType()&READ)!=READ&&
					(pw2.getType()&READ)==READ)
				   rc=1;
				else
				   rc=0;				
				break;
			case 3:
				if((pw1.getType()&WRITE)==WRITE&&
						(pw2.getType()&WRITE)!=WRITE)
				   rc=-1;
				else if((pw1.getType()&WRITE)!=WRITE&&
					(pw2.getType()&WRITE)==WRITE)
				   rc=1;
				else
				   rc=0;				
				break;
			case 4:
				if((pw1.getType()&DELETE)==DELETE&&
						(pw2.getType()&DELETE)!=DELETE)
				   rc=-1;
				else if((pw1.getType()&DELETE)!=DELETE&&
					(pw2.getType()&DELETE)==DELETE)
				   rc=1;
				else
				   rc=0;				
				break;
			case 5:
				if((pw1.getType()&ADD)==ADD&&
						(pw2.getType()&ADD)!=ADD)
				   rc=-1;
				else if((pw1.getType()&ADD)!=ADD&&
					(pw2.getType()&ADD)==ADD)
				   rc=1;
				else
				   rc=0;				
				break;
			default:
				break;
			}
			// A direction of 1 negates the result, so the DELETE example becomes 1 and rows
			// without the bit lead.
			if (direction == 1)
				rc = -rc;
			return rc;
		}
	}
}
