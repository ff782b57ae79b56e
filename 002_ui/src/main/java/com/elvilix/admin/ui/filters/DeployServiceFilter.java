/*
 * Viewer filter that decides visibility from substrings of each element's name.
 */
package com.elvilix.admin.ui.filters;

import com.elvilix.core.models.DataParent;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Only shows elements whose name contains 'deploy services/' or 'public'.
 */
public class DeployServiceFilter extends ViewerFilter {

	public boolean select(Viewer viewer, Object parentElement, Object element) {
		// Each element must be a DataParent with a non-null name, or the cast or contains throws;
		// matching is case-sensitive, so "Public" fails.
		DataParent dp = (DataParent) element;
		String name = dp.getName();

		if (name.contains("deploy services/")
				|| name.contains("public"))
			return true;
		else
			return false;
	}

}
