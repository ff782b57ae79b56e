// Stand-in for the product plug-in com.elvilix.core (not the real code): written from the admin plug-ins' calls.
package com.elvilix.integration;

import java.util.Properties;

/**
 * The KB server's licence fields, as the server reports them.
 */
public class OMServerInterface {

	private final Properties fields;

	public OMServerInterface(Properties fields) {
		this.fields = fields;
	}

	public int getLicenseCount() {
		return Integer.parseInt(fields.getProperty("LicenseCount", "0").trim());
	}

	public String getLicenseMode() {
		return fields.getProperty("LicenseMode", "");
	}

	public String getLicenseStyle() {
		return fields.getProperty("LicenseStyle", "");
	}

	public String getLicensedProduct() {
		return fields.getProperty("LicensedProduct", "");
	}

	public String getLicensorCompany() {
		return fields.getProperty("LicensorCompany", "");
	}

	public LicenseInfo getLicenseInfo() {
		return new LicenseInfo(fields);
	}
}
