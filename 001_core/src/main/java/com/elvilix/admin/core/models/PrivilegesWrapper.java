package com.elvilix.admin.core.models;

import com.elvilix.core.models.DataParent;

public class PrivilegesWrapper extends AbstractPrivileges {

	/**
	 * Constructor for PrivilegesWrapper.
	 * 
	 * @param parent
	 * @param name
	 * @param thisType
	 */
	public PrivilegesWrapper(DataParent parent, String name, int thisType) {
		super(parent, name);
		this.thisType = thisType;
	}

	/**
	 * Constructor for PrivilegesWrapper.
	 * 
	 * @param parent
	 * @param name
	 */
	public PrivilegesWrapper(DataParent parent, String name) {
		// Without a type the wrapper starts with no privileges (0).
		super(parent, name);
	}

}
