// Stand-in for the product plug-in com.elvilix.core (not the real code): written from the admin plug-ins' calls.
package com.elvilix.generated;

/**
 * A remote agent known to the KB server.
 */
public class BuildMachine {

	private final String osType, name, url;

	public BuildMachine(String osType, String name, String url) {
		this.osType = osType;
		this.name = name;
		this.url = url;
	}

	public String getOSType() {
		return osType;
	}

	public String getName() {
		return name;
	}

	public String getURLString() {
		return url;
	}
}
