/*
 * Shows a group's dependency-directory privileges, taken from the input's privSpParent node, in
 * the inherited viewer. update loads and refreshes the viewer with a plain ViewerSorter and then
 * collapses it. addColumnListeners installs PrivilegesSorter and makes each header click pass its
 * own index to doSort and refresh the viewer.
 */
package com.elvilix.admin.ui.editors;

import com.elvilix.core.ui.ITableWorkbenchAdapter;
import com.elvilix.core.ui.OMSorter;
import com.elvilix.core.ui.UIUtils;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.forms.DetailsPart;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.SectionPart;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class DepDirPrivilegesPart extends GroupPrivilegesAbstractPart {
	/**
	 * Default Ctor
	 * @param input
	 * @param title
	 * @param description
	 * @param numColumns
	 * @param colNames
	 * @param colWidths
	 */
	public DepDirPrivilegesPart(IEditorInput input, String title,
			String description, int numColumns, String[] colNames, int[] colWidths) {
		super(input, title, description, numColumns, colNames, colWidths);
	}

	@Override
	protected void update() {
		tv.setInput(input.privSpParent);
		tv.setSorter(new ViewerSorter());
		tv.refresh();
		tv.collapseAll();
	}

	@Override
	protected void initListeners(final IManagedForm managedForm,
			final SectionPart sectionPart) {

	}

	@Override
	protected void registerPages(DetailsPart detailsPart) {
	}

	// Overridden framework methods
	protected void addColumnListeners(TableColumn[] cols) {
		// Sort Column Listeners
		tv.setSorter(new PrivilegesSorter());
		// colInt is a final copy of i, so each listener keeps the index of its own column.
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

	/**
	 * Always sorts by the label of the first column.
	 */
	private class PrivilegesSorter extends OMSorter {
		@Override
		public int compare(Viewer viewer, Object e1, Object e2) {
			int rc = 0;
			IWorkbenchAdapter adapter = UIUtils.getAdapter(e1);
			if (adapter == null || !(adapter instanceof ITableWorkbenchAdapter))
				return 0;
			String comp1 = ((ITableWorkbenchAdapter) adapter).getLabel(e1,
					0);
			String comp2 = ((ITableWorkbenchAdapter) adapter).getLabel(e2,0);
			rc = comp1.compareTo(comp2);
			return rc;
		}
	}		
	
}
