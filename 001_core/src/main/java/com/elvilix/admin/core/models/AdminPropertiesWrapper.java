package com.elvilix.admin.core.models;

import com.elvilix.core.models.DataParent;

/**
 * Wraps one key/value row shown in the admin summary.
 */
public class AdminPropertiesWrapper extends DataParent {

	private String value;

	/**
	 * Constructor for AdminPropertiesWrapper.
	 * @param parent
	 * @param key
	 * @param value
	 */
	public AdminPropertiesWrapper(DataParent parent, String key, String value) {
		super(parent, key);
		// A null value is kept as "", so getValue never returns null; the key is the name given to
		// the parent.
		this.value = (value == null ? "" : value);
	}

	public String getKey() {
		return getName();
	}

	public String getValue() {
		return value;
	}

}
