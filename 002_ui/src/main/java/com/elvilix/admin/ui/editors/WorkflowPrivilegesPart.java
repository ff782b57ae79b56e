/*
 * Shows a group's workflow privileges in a tree table whose columns can be sorted. update sets the
 * viewer's input to input.privBjParent, applies WorkflowFilter to limit the rows shown, and
 * expands every node. A header click passes that column's index to PrivilegesSorter. The sorter
 * compares the first two columns by label and the later columns by single privilege bits from
 * PrivilegesWrapper.getType(). The listener and details hooks from GroupPrivilegesAbstractPart are
 * left empty.
 */
package com.elvilix.admin.ui.editors;

import static com.elvilix.admin.core.models.IPrivileges.ADD;
import static com.elvilix.admin.core.models.IPrivileges.DELETE;
import static com.elvilix.admin.core.models.IPrivileges.READ;
import static com.elvilix.admin.core.models.IPrivileges.WRITE;

import com.elvilix.admin.core.models.PrivilegesWrapper;
import com.elvilix.admin.ui.filters.WorkflowFilter;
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

public class WorkflowPrivilegesPart extends GroupPrivilegesAbstractPart 
{
	/**
	 * Held as a field so that update gives the viewer this one WorkflowFilter instance.
	 */
	WorkflowFilter wf = new WorkflowFilter();
	
	public WorkflowPrivilegesPart(IEditorInput editorInput, String genTitle, String genDescription, int numColumns, String[] colNames, int[] colWidths) {
		
		super(editorInput, genTitle, genDescription, numColumns, colNames, colWidths);
		
	}
		
	protected void update(){

		tv.setInput(input.privBjParent);
		tv.addFilter(wf);
		tv.expandAll();
	}
	
	protected void initListeners(IManagedForm managedForm, SectionPart sectionPart){
		
	}
	
	protected void registerPages(DetailsPart detailsPart){
		
	}
	
	 
	 // cols[0] = name
	 protected void addColumnListeners(TableColumn[] cols)
	 {
		 tv.setSorter(new PrivilegesSorter());
		 for(int i = 0; i < cols.length; i++){
			// A final copy of the loop index lets each anonymous listener keep its own column
			// number.
			final int colInt = i;
		 	cols[colInt].addSelectionListener(new SelectionAdapter()
			 {
				 public void widgetSelected(SelectionEvent event)
				 {
					 ((OMSorter)tv.getSorter()).doSort(colInt);
					 tv.refresh();
				 }
			 });
		 }
	 }
	 
	 private class PrivilegesSorter extends OMSorter
	 {
		 public int compare(Viewer viewer, Object e1, Object e2)
		 {
			 int rc = 0;
			 PrivilegesWrapper pw1 = (PrivilegesWrapper)e1; 
			 PrivilegesWrapper pw2 = (PrivilegesWrapper)e2;
			 IWorkbenchAdapter adapter = UIUtils.getAdapter(e1);
			 if (adapter != null&&adapter instanceof ITableWorkbenchAdapter){
				 String comp1 = ((ITableWorkbenchAdapter)adapter).getLabel(e1, column);
				 String comp2 = ((ITableWorkbenchAdapter)adapter).getLabel(e2, column);
				 switch(column)
				 {
				 // The first two columns compare the adapter's labels with the collator.
				 case 0:
					 rc = collator.compare(comp1, comp2);
					 break;
				 case 1:
					 rc = collator.compare(comp1, comp2);
					 break;
				 // Columns 2 to 5 each test one bit. A row whose type has the bit sorts before a
				 // row without it, and rows that agree compare 0 (when neither has the bit, rc
				 // keeps its initial 0). For example, READ set on pw1 but not pw2 gives -1, which
				 // becomes 1 when direction is 1.
				 case 2:
					 if ((pw1.getType() & READ) == READ)
							 if ((pw2.getType() & READ) != READ)
								 rc = -1;
							 else
								 rc = 0;
							 else 
								 if ((pw2.getType() & READ) == READ)
									 rc = 1;
				 break;
				 case 3:
					 if ((pw1.getType() & WRITE) == WRITE)
					 if ((pw2.getType() & WRITE) != WRITE)
						 rc = -1;
					 else
						 rc = 0;
					 else 
					 if ((pw2.getType() & WRITE) == WRITE)
						 rc = 1;
					 break;
				 case 4:
					 if ((pw1.getType() & DELETE) == DELETE)
						 if ((pw2.getType() & DELETE) != DELETE)
							 rc = -1;
						 else
							 rc = 0;
						 else 
						    if ((pw2.getType() & DELETE) == DELETE)
							 rc = 1;
					 break;
				 case 5:
					 if ((pw1.getType() & ADD) == ADD)
						 if ((pw2.getType() & ADD) != ADD)
							 rc = -1;
						 else
							 rc = 0;
						 else 
						    if ((pw2.getType() & ADD) == ADD)
							 rc = 1;
					 break;
				 default:
					 break;
				 }
				 if(direction == 1)
				 {
					 rc = -rc;
				 }
				 return rc;
			 }else{
				 // Elements without an ITableWorkbenchAdapter compare equal in every column.
				 return 0;
			 }
		 }
	 }
}
