/*
 * Hides everything below the second level of a group tree: an element passes only if its parent is
 * the group root or a group directly under that root, whatever the element itself is.
 */
package com.elvilix.admin.ui.filters;

import com.elvilix.admin.core.models.GroupWrapper;
import com.elvilix.admin.core.models.RootGroupWrapper;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class GroupFilter extends ViewerFilter {

	public boolean select(Viewer viewer, Object parentElement, Object element) {
		if (parentElement instanceof RootGroupWrapper) {
			return true;
		} else if (parentElement instanceof GroupWrapper) {
			if (((GroupWrapper) parentElement).getParent() instanceof RootGroupWrapper)
				return true;
		}

		return false;
	}

}
