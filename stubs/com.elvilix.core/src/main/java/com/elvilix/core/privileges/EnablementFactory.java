// Stand-in for the product plug-in com.elvilix.core (not the real code): written from the admin plug-ins' calls.
package com.elvilix.core.privileges;

import com.elvilix.core.SessionManager;

/**
 * Decides what the logged-in user may do. Administrators may do everything; other users may only read.
 */
public class EnablementFactory {

	public static final String CAN_WRITE = "canWrite";

	public static boolean isUserAdmin() {
		return SessionManager.getSession().isUserAnAdmin();
	}

	public static boolean canWrite(Object target) {
		if (target instanceof ICanWriteActionFilter)
			return ((ICanWriteActionFilter) target).canWrite();
		return isUserAdmin();
	}

	/**
	 * Answers the action filter attributes of plugin.xml: "canWrite" is compared with
	 * {@link #canWrite(Object)}; other attributes are asked of the target.
	 */
	public static boolean testAttribute(Object target, String name, String value) {
		if (CAN_WRITE.equals(name))
			return canWrite(target) == Boolean.parseBoolean(value);
		if (target instanceof IPrivilegeActionFilter)
			return ((IPrivilegeActionFilter) target).testAttribute(name, value);
		return false;
	}

	/**
	 * @return the security labels under which the logged-in user may add objects of the given
	 *         type: all of them ("*") for an administrator, none otherwise
	 */
	public static String[] getAddLabels(int objectType) {
		return isUserAdmin() ? new String[] { "*" } : new String[0];
	}
}
