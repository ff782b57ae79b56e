package com.elvilix.admin.core.models;

import com.elvilix.core.models.DataParent;

/**
 * Wraps information shown in the admin view.
 */
public class AdminInfoWrapper extends DataParent {

	/**
	 * Constructor for AdminInfoWrapper.
	 * @param parent
	 * @param name
	 */
	public AdminInfoWrapper(DataParent parent, String name) {
		// Adds no state; parent and name go straight to DataParent.
		super(parent, name);
	}

}
