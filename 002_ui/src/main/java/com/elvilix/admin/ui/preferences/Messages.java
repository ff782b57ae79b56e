/*
 * NLS fills each public static String field at class load with the value of the same-named key in
 * the messages bundle.
 */
package com.elvilix.admin.ui.preferences;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.elvilix.admin.ui.preferences.messages"; //$NON-NLS-1$
	public static String LOAD_USER_MESSAGE;
	public static String LOAD_GROUP_MESSAGE;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	
	}
}
