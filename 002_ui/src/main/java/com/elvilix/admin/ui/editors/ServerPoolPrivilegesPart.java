/*
 * Shows server pool privileges in a sortable table. update feeds the viewer the input's
 * privPoolParent and expands every level. addColumnListeners installs PrivilegesSorter, so a click
 * on a column header re-sorts by that column and refreshes the table.
 */
package com.elvilix.admin.ui.editors;

import static com.elvilix.admin.core.models.IPrivileges.EXECUTE;

import com.elvilix.admin.core.models.PrivilegesWrapper;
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

/**
 * The ServerPoolPrivilegesPart houses the actual controls to allow a user to view Server Pool Privileges.
 */
public class ServerPoolPrivilegesPart extends GroupPrivilegesAbstractPart {

	
    public ServerPoolPrivilegesPart(IEditorInput input, String title,
                                    String description, int numColumns, String[] colNames, int[] colWidths) {
		super (input, title, description, numColumns, colNames, colWidths);
	}

    protected void update() {
    	tv.setInput(this.input.privPoolParent);
    	tv.expandAll();
    }
    
    protected void initListeners(IManagedForm managedForm,
                                 SectionPart sectionPart) {
    	
    }

	protected void registerPages(DetailsPart detailsPart) {

	}

	/**
	 * Installs the sorter and sorts by a column when its header is clicked.
	 */
	protected void addColumnListeners(TableColumn[] cols) {
		// The header click handler casts the viewer's sorter to OMSorter, so this sorter has to be
		// installed before any column listener can fire.
		tv.setSorter(new PrivilegesSorter());
		for (int i = 0; i < cols.length; i++) {
			// A final copy of the loop index lets each anonymous listener keep its own column
			// number.
			final int colInt = i;
			cols[colInt].addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent event) {
					((OMSorter) tv.getSorter()).doSort(colInt);
					// Refreshing makes the viewer run the comparisons again with the newly chosen
					// column.
					tv.refresh();
				}
			});
		}
	}
	
	private class PrivilegesSorter extends OMSorter {
		
		public int compare(Viewer viewer, Object e1, Object e2) {
			int rc = 0;
			// Both elements are cast before the adapter check, so every row must be a
			// PrivilegesWrapper.
			PrivilegesWrapper pw1 = (PrivilegesWrapper) e1;
			PrivilegesWrapper pw2 = (PrivilegesWrapper) e2;
			IWorkbenchAdapter adapter = UIUtils.getAdapter(e1);
			// Without a table adapter there are no column labels, so the two elements count as
			// equal.
			if (adapter == null || !(adapter instanceof ITableWorkbenchAdapter))
				return 0;
			String comp1 = ((ITableWorkbenchAdapter)adapter).getLabel(e1, this.column);
			String comp2 = ((ITableWorkbenchAdapter)adapter).getLabel(e2, this.column);

			// Column 0 compares the labels with the collator. Column 1 puts types with the EXECUTE
			// bit before those without: if only pw1 has it, rc is -1, and if only pw2 has it, rc
			// is 1. Any other column leaves rc at 0.
			switch (this.column) {
				
				// Name
				case 0:
					rc = this.collator.compare(comp1, comp2);
					break;
				
				// Type	
				case 1:
					if ( ((pw1.getType() & EXECUTE) == EXECUTE ) 
						&& ((pw2.getType() & EXECUTE) != EXECUTE ) ) {
						rc = -1;
					} else if ( ((pw1.getType() & EXECUTE) != EXECUTE) 
							&& ((pw2.getType() & EXECUTE) == EXECUTE ) ) {
							rc = 1;
					} else {
						rc = 0;
					}

					break;
			}
			
			// A direction of 1 reverses the order, so -1 becomes 1.
			if (direction == 1) {
				rc = -rc;
			}
			return rc;
		}
		
	}
}
