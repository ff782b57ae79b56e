package com.elvilix.admin.core.models;

import com.elvilix.core.models.DataParent;

/**
 * The parent must be a GroupWrapper; privString becomes this node's name.
 */
public class RootPrivilegesWrapper extends DataParent {

	/**
	 * Constructor for RootPrivilegesWrapper.
	 * 
	 * @param parent
	 * @param privString
	 */
	public RootPrivilegesWrapper(GroupWrapper parent, String privString) {
		super(parent, privString);
	}

}
