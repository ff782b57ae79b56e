// Stand-in for the product plug-in com.elvilix.core (not the real code): written from the admin plug-ins' calls.
package com.elvilix.core.privileges;

import org.eclipse.ui.IActionFilter;

/**
 * A model object whose actions are filtered by the logged-in user's privileges: its object type
 * and security label name what the privilege applies to.
 */
public interface IPrivilegeActionFilter extends IActionFilter {

	int getObjectType();

	String getSecurityLabel();

	boolean testAttribute(String attributeName, String attributeValue);
}
