// Stand-in for the product plug-in com.elvilix.core (not the real code): written from the admin plug-ins' calls.
package com.elvilix.integration;

import java.util.Properties;

/**
 * The licence expiry dates of the KB server, per platform; empty where none is licensed.
 */
public class LicenseInfo {

	private final Properties fields;

	LicenseInfo(Properties fields) {
		this.fields = fields;
	}

	public String getAix() {
		return fields.getProperty("Aix", "");
	}

	public String getHp() {
		return fields.getProperty("Hp", "");
	}

	public String getJava() {
		return fields.getProperty("Java", "");
	}

	public String getLinux() {
		return fields.getProperty("Linux", "");
	}

	public String getMacOSX() {
		return fields.getProperty("MacOSX", "");
	}

	public String getSolaris() {
		return fields.getProperty("Solaris", "");
	}

	public String getWindows() {
		return fields.getProperty("Windows", "");
	}

	public String getZos() {
		return fields.getProperty("Zos", "");
	}

	public String getImpact() {
		return fields.getProperty("Impact", "");
	}
}
