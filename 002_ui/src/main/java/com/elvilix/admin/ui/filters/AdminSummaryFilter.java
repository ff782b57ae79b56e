/*
 * Keeps only admin info, admin properties and root admin summary wrappers in a viewer; any other
 * element, including null, is hidden because instanceof is false for it.
 */
package com.elvilix.admin.ui.filters;

import com.elvilix.admin.core.models.AdminInfoWrapper;
import com.elvilix.admin.core.models.AdminPropertiesWrapper;
import com.elvilix.admin.core.models.RootAdminSummaryWrapper;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class AdminSummaryFilter extends ViewerFilter {

    public boolean select(Viewer viewer, Object parentElement, Object element) {
        if(element instanceof AdminInfoWrapper || element instanceof AdminPropertiesWrapper || element instanceof RootAdminSummaryWrapper) {
            return true;
        }else {
            return false;
        }
    }

}
