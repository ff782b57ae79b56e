// Stand-in for the product plug-in com.elvilix.core (not the real code): written from the admin plug-ins' calls.
package com.elvilix.generated;

/**
 * A user of the KB server and the names of the groups it belongs to.
 */
public class User {
	public String Name;
	public String[] Groups;
}
