// Stand-in for the product plug-in com.elvilix.core (not the real code): written from the admin plug-ins' calls.
package com.elvilix.core.ui;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * Content of trees and tables, from the elements' workbench adapters.
 */
public class OMContentProvider implements ITreeContentProvider {

	public Object[] getElements(Object inputElement) {
		return getChildren(inputElement);
	}

	public Object[] getChildren(Object parentElement) {
		IWorkbenchAdapter adapter = UIUtils.getAdapter(parentElement);
		Object[] children = adapter == null ? null : adapter.getChildren(parentElement);
		return children == null ? new Object[0] : children;
	}

	public Object getParent(Object element) {
		IWorkbenchAdapter adapter = UIUtils.getAdapter(element);
		return adapter == null ? null : adapter.getParent(element);
	}

	public boolean hasChildren(Object element) {
		return getChildren(element).length > 0;
	}
}
