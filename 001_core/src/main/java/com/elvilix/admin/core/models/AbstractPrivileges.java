package com.elvilix.admin.core.models;

import com.elvilix.core.models.DataParent;

public abstract class AbstractPrivileges extends DataParent implements
		IPrivileges {
	/**
	 * Bit mask of IPrivileges types; a new wrapper starts with no privileges.
	 */
	protected int thisType = 0;

	/**
	 * Constructor for AbstractPrivileges.
	 * 
	 */
	public AbstractPrivileges(DataParent dp, String name) {
		super(dp, name);
	}

	/**
	 * Adds the given privilege bits to this wrapper.
	 * 
	 * @param type
	 */
	public void addType(int type) {
		thisType |= type;
	}

	public void processTypes(int cumulativeType) {
		thisType |= cumulativeType;
	}

	/**
	 * Toggles the given privilege bits off (XOR) on this wrapper.
	 * 
	 * @param type
	 */
	public void removeType(int type) {
		// Clears only bits that are set: 0x03 with type 0x02 gives 0x01, but 0x01 with type 0x02
		// gives 0x03.
		thisType ^= type;
	}

	/**
	 * @return Returns the type.
	 */
	public int getType() {
		return thisType;
	}

	public void setType(int type) {
		thisType = type;
	}
}
