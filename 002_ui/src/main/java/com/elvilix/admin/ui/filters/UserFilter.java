package com.elvilix.admin.ui.filters;

import com.elvilix.admin.core.models.RootUserWrapper;
import com.elvilix.admin.core.models.UserWrapper;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Returns true for children of RootUserWrapper and for children of
 * UserWrappers directly under RootUserWrapper.
 */
public class UserFilter extends ViewerFilter {

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		if (parentElement instanceof RootUserWrapper) {
			return true;
		} else if (parentElement instanceof UserWrapper) {
			if (((UserWrapper) parentElement).getParent() instanceof RootUserWrapper)
				return true;
		}

		return false;
	}

}
