// Stand-in for the product plug-in com.elvilix.core (not the real code): written from the admin plug-ins' calls.
package com.elvilix.core.models;

import com.elvilix.core.exceptions.EditCheckException;

/**
 * Checks of edited names. Each check throws an EditCheckException whose message names the field.
 */
public class EditCheckUtils {

	/** Characters that names can't hold: they separate privileges and paths, or are reserved in URLs. */
	public static final String INVALID_CHARS = "|\\/:*?<>#%&";

	public static void isNullOrEmpty(Object source, String field, String value) throws EditCheckException {
		if (value == null || value.trim().length() == 0)
			throw new EditCheckException(field + " must not be empty.");
	}

	public static void containsInvalidChars(Object source, String field, String value) throws EditCheckException {
		for (int i = 0; i < value.length(); i++) {
			if (INVALID_CHARS.indexOf(value.charAt(i)) >= 0)
				throw new EditCheckException(field + " must not contain any of these characters: " + INVALID_CHARS);
		}
	}

	public static void containsDoubleQuoteChars(Object source, String field, String value)
			throws EditCheckException {
		if (value.indexOf('"') >= 0)
			throw new EditCheckException(field + " must not contain double quotes.");
	}

	public static void containsDuplicateName(Object source, String field, Object[] siblings, String value)
			throws EditCheckException {
		for (Object sibling : siblings) {
			if (sibling != source && sibling instanceof DataObject
					&& ((DataObject) sibling).getName().equalsIgnoreCase(value.trim()))
				throw new EditCheckException(field + " '" + value.trim() + "' is already in use.");
		}
	}
}
