// Stand-in for the product plug-in com.elvilix.core (not the real code): written from the admin plug-ins' calls.
package com.elvilix.core.ui;

import java.text.Collator;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * Sorts by the labels of one column: ascending (direction 0) first, and descending (direction 1)
 * when the same column is sorted again.
 */
public class OMSorter extends ViewerSorter {

	protected int column;
	protected int direction;
	protected Collator collator = Collator.getInstance();

	public void doSort(int column) {
		if (column == this.column) {
			direction = 1 - direction;
		}
		else {
			this.column = column;
			direction = 0;
		}
	}

	public int compare(Viewer viewer, Object e1, Object e2) {
		int rc = collator.compare(getLabel(viewer, e1), getLabel(viewer, e2));
		return direction == 1 ? -rc : rc;
	}

	private String getLabel(Viewer viewer, Object o) {
		IWorkbenchAdapter adapter = UIUtils.getAdapter(o);
		if (adapter == null)
			return String.valueOf(o);
		String label = OMLabelProvider.hasColumns(viewer.getControl()) && adapter instanceof ITableWorkbenchAdapter
				? ((ITableWorkbenchAdapter) adapter).getLabel(o, column) : adapter.getLabel(o);
		return label == null ? "" : label;
	}
}
