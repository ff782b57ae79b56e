// Stand-in for the product plug-in com.elvilix.core (not the real code): written from the admin plug-ins' calls.
package com.elvilix.core.exceptions;

/**
 * Thrown when data can't be read from or written to the KB server.
 */
public class DataException extends Exception {

	private static final long serialVersionUID = 1L;

	public DataException(String message, Throwable cause) {
		super(message, cause);
	}
}
