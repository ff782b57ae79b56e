/*
 * Shows only elements whose name contains "workflow services/" or "public"; each element must be a
 * DataParent with a non-null name, or the cast or contains throws.
 */
package com.elvilix.admin.ui.filters;

import com.elvilix.core.models.DataParent;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class WorkflowServiceFilter extends ViewerFilter {

	public boolean select(Viewer viewer, Object parentElement, Object element) {
		DataParent dp = (DataParent) element;
		
		String name = dp.getName();
		if (name.contains("workflow services/")
				|| name.contains("public"))
			return true;
		else
			return false;
	}

}
