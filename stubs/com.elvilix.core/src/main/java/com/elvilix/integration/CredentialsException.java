// Stand-in for the product plug-in com.elvilix.core (not the real code): written from the admin plug-ins' calls.
package com.elvilix.integration;

public class CredentialsException extends Exception {

	private static final long serialVersionUID = 1L;
}
