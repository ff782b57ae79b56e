// Stand-in for the product plug-in com.elvilix.core (not the real code): written from the admin plug-ins' calls.
package com.elvilix.integration;

/**
 * Plain sign-in stand-in: the client runs as the configured user and no login is required,
 * so there are no stored credentials to delete.
 */
public class CredentialsManager {

	public boolean requiresLogin() {
		return false;
	}

	public void deleteUsersCredentials(String userName) throws CredentialsException {
	}
}
