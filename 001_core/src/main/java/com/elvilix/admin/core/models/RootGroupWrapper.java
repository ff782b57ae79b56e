package com.elvilix.admin.core.models;

import com.elvilix.admin.core.AdminDataManager;
import com.elvilix.core.SessionManager;
import com.elvilix.core.exceptions.DataException;
import com.elvilix.core.models.DataParent;
import com.elvilix.generated.Group;

public class RootGroupWrapper extends DataParent {
	/**
	 * Looked up once per instance, before the constructor body runs, and handed to each group
	 * wrapper made here.
	 */
	Group adminGroup = AdminDataManager.getInstance()
			.getAdminGroup(false);
	/**
	 * Shared by all methods; holds the wrapper most recently found or created.
	 */
	GroupWrapper gw;

	/**
	 * Constructor for RootGroupWrapper.
	 * @param parent
	 * @param name
	 */
	public RootGroupWrapper(DataParent parent, String name) {
		super(parent, name);
	}// Constructor

	/**
	 * Returns the existing child group wrapper with the given name, or
	 * creates one from the loaded groups and adds it as a child.
	 * 
	 * @param uw
	 * @param groupName
	 * @return the group wrapper
	 */
	public GroupWrapper getUniqueGroupWrapper(UserWrapper uw, String groupName) {
		gw = (GroupWrapper) super.getChildNamed(groupName);
		if (gw == null) {

			// look the group up among all loaded groups
			Group[] allGroups = AdminDataManager.getInstance().groups;
			// The loop does not stop at a match, so the last group with that name wins.
			for (int i = 0; i < allGroups.length; i++) {
				if (groupName.equals(allGroups[i].getName())) {
					gw = new GroupWrapper(this, allGroups[i], adminGroup, true);
				}
			}

			addChild(gw);
		}

		return gw;
	}// getUniqueGroupWrapper

	public GroupWrapper newGroup(String groupName) {
		Group newGroup = new Group();
		newGroup.Name = groupName;
		gw = new GroupWrapper(this, newGroup, adminGroup, false);
		addChild(gw);
		return gw;
	}// newGroup
	
	public GroupWrapper copyGroupWrapper(GroupWrapper originalGW) {
		Group originalGroup = originalGW.getGroup();
		Group duplicateGroup = (Group) originalGroup.deepCopy();
		// E.g. "Users" is copied as "Users - 1"; the deep copy keeps edits away from the original
		// group.
		duplicateGroup.Name = originalGW.getName() + " - 1"; //$NON-NLS-1$
		gw = new GroupWrapper(this, duplicateGroup, adminGroup, false);
		addChild(gw);
		return gw;
	}//copyGroupWrapper
	
	public GroupWrapper copyGroupWrapper(Group group, Group adminGroup) {
		Group duplicateGroup = (Group) group.deepCopy();
		duplicateGroup.Name = group.getName() + " - 1"; //$NON-NLS-1$
		gw = new GroupWrapper(this, duplicateGroup, adminGroup, false);
		addChild(gw);
		return gw;
	}//copyGroupWrapper
	
	/**
	 * The check ignores case, so "users" is protected too; names with no child are ignored.
	 */
	public void deleteGroup(String groupName) throws DataException {
		// the built-in groups are never deleted
		if (groupName.compareToIgnoreCase("Administrators") != 0 && groupName.compareToIgnoreCase("Users") != 0) {
			GroupWrapper delGroupW = (GroupWrapper) super.getChildNamed(groupName);
			if (delGroupW != null)
				deleteGroupWrapper(delGroupW);
		}
	}// deleteGroup
	
	
	/**
	 * Order matters: users are detached, then a stored group is deleted on the server, then the
	 * node is removed. If the server delete throws, the users stay detached and the node stays.
	 */
	public void deleteGroupWrapper(GroupWrapper delGroupW) throws DataException {
		// remove the group from each of its users first
		Object[] userChildren = delGroupW.getChildren();
		for (int i=0; i<userChildren.length; i++) {
			((UserWrapper)userChildren[i]).removeChild(delGroupW);
		}
		//Delete changes from the Knowledge Base Server
		if (!delGroupW.isNewObject()) {
			SessionManager.getSession().getDataManager().deleteGroup(delGroupW.getGroup());
		}
		//Delete the actual GUI object from the navigator
		removeChild(super.getChildNamed(delGroupW.getName()));
	}// deleteGroupWrapper

}
