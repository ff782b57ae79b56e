package com.elvilix.admin.core.models;

import java.util.ArrayList;
import java.util.List;

public class PrivilegesHeaderWrapper extends AbstractPrivileges {

	private String headerName;
	public boolean isWorkflow = false;
	public boolean isServerPool = false;

	/**
	 * Constructor for PrivilegesHeaderWrapper.
	 * 
	 * @param rpw
	 * @param headerName
	 */
	public PrivilegesHeaderWrapper(RootPrivilegesWrapper rpw, String headerName) {
		super(rpw, headerName);
		this.headerName = headerName;
		// The match ignores case, so "Public" also marks the header as workflow.
		if (headerName.equalsIgnoreCase("public"))
			isWorkflow = true;
	}

	/**
	 * Constructor for PrivilegesHeaderWrapper.
	 * 
	 * @param rpw
	 * @param headerName
	 * @param type
	 */
	public PrivilegesHeaderWrapper(RootPrivilegesWrapper rpw,
			String headerName, int type) {
		super(rpw, headerName);
		this.headerName = headerName;
		// Replaces the default of 0 with the given bits.
		thisType = type;
		if (headerName.equalsIgnoreCase("public"))
			isWorkflow = true;
	}

	/**
	 * @param privSet
	 * @param privilegeType
	 */
	public void addChildrenOfType(String[] privSet, int privilegeType) {
		PrivilegesWrapper pw;
		for (int i = 0; i < privSet.length; i++) {
			// Entries look like "header|name"; only the text after the first "|" is used as the
			// child name.
			String privName = getPrivName(privSet[i]);
			pw = (PrivilegesWrapper) super.getChildNamed(privName);
			if (pw == null)
				addChildOfType(privName, privilegeType);
			else
				// existing child
				pw.addType(privilegeType);
		}
	}

	/**
	 * If childName == "" then the type is added to this header itself.
	 * 
	 * @param childName
	 * @param privilegeType
	 */
	public void addChildOfType(String childName, int privilegeType) {
		if (childName.equals("")) {
			addType(privilegeType);
			return;
		}

		PrivilegesWrapper pw = (PrivilegesWrapper) super
				.getChildNamed(childName);
		if (pw == null)
			addChild(new PrivilegesWrapper(this, childName, privilegeType));
		else
			// existing child
			pw.addType(privilegeType);
	}

	// returns the part of the full name after the first "|"
	private String getPrivName(String fullPrivName) {
		// E.g. "Tools|Run" gives "Run" and "a|b|c" gives "b|c"; with no "|" indexOf is -1, so the
		// whole string is returned.
		return fullPrivName.substring(fullPrivName.indexOf("|") + 1);
	}

	/**
	 * @param childName
	 * @param type
	 */
	public void addTypeToChild(String childName, int type) {
		PrivilegesWrapper child = (PrivilegesWrapper) super
				.getChildNamed(childName);
		if (child == null)
			// default behavior is to change nothing if the child is not there
			return;
		child.addType(type);
	}

	/**
	 * Every child must be a PrivilegesWrapper, or the cast throws ClassCastException.
	 */
	public void addTypeToChildren(int type) {
		if (children == null || children.size() <= 0)
			return;
		for (int i = 0; i < children.size(); i++)
			((PrivilegesWrapper) children.get(i)).addType(type);
	}

	/**
	 * @param type
	 */
	public void setTypeToChildren(int type) {
		if (children == null || children.size() <= 0)
			return;
		for (int i = 0; i < children.size(); i++)
			((PrivilegesWrapper) children.get(i)).setType(type);
	}

	/**
	 * @param type
	 */
	public void removeTypeFromChildren(int type) {
		if (children == null || children.size() <= 0)
			return;
		for (int i = 0; i < children.size(); i++)
			((PrivilegesWrapper) children.get(i)).removeType(type);
	}

	/**
	 * @param childName
	 * @param type
	 */

	public void removeTypeFromChild(String childName, int type) {
		// The child must exist; otherwise the call throws NullPointerException.
		PrivilegesWrapper child = (PrivilegesWrapper) super
				.getChildNamed(childName);
		child.removeType(type);
	}

	public int getChildsType(String childName, int type) {
		PrivilegesWrapper child = (PrivilegesWrapper) super
				.getChildNamed(childName);
		return child.getType();
	}

	/**
	 * @param type
	 */
	public String[] getNamedChildrenOfType(int type) {
		// so that our caller does not have to always check for null

		if (children == null || children.size() <= 0)
			return new String[0];

		List namedChildren = new ArrayList();

		for (int i = 0; i < children.size(); i++) {
			PrivilegesWrapper pw = (PrivilegesWrapper) children.get(i);
			// A child matches only if it holds every bit of type: 0x03 needs both READ and WRITE,
			// and 0 matches every child.
			if ((pw.getType() & type) == type)
				namedChildren.add(pw.getName());
		}

		return (String[]) namedChildren.toArray(new String[namedChildren.size()]);
	}

	/**
	 * @param type
	 */
	public List getFullyNamedChildrenOfType(int type) {
		// so that our caller does not have to always check for null
		List fullNames = new ArrayList();

		if ((getType() & type) == type)
			fullNames.add(headerName + "|");

		if (children == null || children.size() <= 0)
			return fullNames;

		for (int i = 0; i < children.size(); i++) {
			PrivilegesWrapper pw = (PrivilegesWrapper) children.get(i);
			if ((pw.getType() & type) == type)
				fullNames.add(headerName + "|" + pw.getName());
		}

		return fullNames;
	}

}
