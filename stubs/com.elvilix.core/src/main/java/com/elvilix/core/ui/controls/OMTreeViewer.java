// Stand-in for the product plug-in com.elvilix.core (not the real code): written from the admin plug-ins' calls.
package com.elvilix.core.ui.controls;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Tree;

/**
 * The tree viewer of the product's explorers.
 */
public class OMTreeViewer extends TreeViewer {

	public OMTreeViewer(Tree tree) {
		super(tree);
	}

	/**
	 * Selects the given element and reveals it.
	 */
	public void selectNode(Object element) {
		if (element != null)
			setSelection(new StructuredSelection(element), true);
	}
}
