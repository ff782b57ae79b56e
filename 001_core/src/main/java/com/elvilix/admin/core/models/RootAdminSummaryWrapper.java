package com.elvilix.admin.core.models;

import com.elvilix.core.models.DataParent;

/**
 * Root node of the admin summary.
 */
public class RootAdminSummaryWrapper extends DataParent {

	/**
	 * Constructor for RootAdminSummaryWrapper.
	 * @param parent
	 * @param name
	 */
	public RootAdminSummaryWrapper(DataParent parent, String name) {
		// Holds nothing beyond the parent and name kept by DataParent.
		super(parent, name);
	}
	
}
