package com.elvilix.admin.ui.filters;

import com.elvilix.core.models.DataParent;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Filters out the 'workflow services/' and 'deploy services/' nodes from the
 * tree viewer.
 */
public class WorkflowFilter extends ViewerFilter {

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		// This is the inverse of the deploy and workflow service filters. A case-sensitive match
		// anywhere in the name hides the element.
		DataParent dp = (DataParent) element;
		String name = dp.getName();

		if (name.contains("workflow services/")
				|| name.contains("deploy services/"))
			return false;
		else
			return true;
	}

}
