// Stand-in for the product plug-in com.elvilix.core (not the real code): written from the admin plug-ins' calls.
package com.elvilix.core.exceptions;

/**
 * Thrown when an edited value fails a check; the message names the field. Callers that save handle
 * it as a DataException.
 */
public class EditCheckException extends DataException {

	private static final long serialVersionUID = 1L;

	public EditCheckException(String message) {
		super(message, null);
	}
}
