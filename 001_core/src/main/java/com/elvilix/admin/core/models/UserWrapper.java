package com.elvilix.admin.core.models;

import com.elvilix.admin.core.IAdminConstants;
import com.elvilix.core.SessionManager;
import com.elvilix.core.exceptions.DataException;
import com.elvilix.core.exceptions.EditCheckException;
import com.elvilix.core.models.DataParent;
import com.elvilix.core.models.ISaveableWrapper;
import com.elvilix.core.privileges.EnablementFactory;
import com.elvilix.core.privileges.ICanWriteActionFilter;
import com.elvilix.core.privileges.IPrivilegeActionFilter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * Editor input for one user. Its tree children are its groups, kept in the parent
 * RootUserWrapper's map rather than in this node.
 */
public class UserWrapper extends DataParent implements IAdminConstants,
		IEditorInput, ISaveableWrapper, IPrivilegeActionFilter,
		ICanWriteActionFilter {

	private boolean isNewObject;
	private String originalName;
	private RootUserWrapper parent;
	/**
	 * Every group added, removed or held when editing starts; commit saves those that were
	 * modified.
	 */
	private List possibleGroups;
	private Object[] originalGroups;

	/**
	 * Constructor for UserWrapper.
	 * 
	 * @param parent
	 * @param userName
	 */
	public UserWrapper(DataParent parent, String userName) {
		super(parent, userName);
		this.setNewObject(false);
		// The parent must be a RootUserWrapper, or the cast throws ClassCastException.
		castParent(parent);
	}// Constructor

	public void retrieveKBSObject() {
	}

	private void castParent(DataParent parent) {
		this.parent = (RootUserWrapper) parent;
	}

	// IAdminConstants method display
	// icon on the object in the tree
	public int getObjectType() {
		return 5; // user object type
	}

	public String getSecurityLabel() {
		return getName();
	}

	public Object[] getChildren() {
		return ((RootUserWrapper) getParent()).getUsersGroups(this);
	}

	public void removeAllChildren() {
		// getUsersGroups returns a new array, so removing groups does not disturb this loop.
		Object[] childrenToRemove = getChildren();
		for (int i = 0; i < childrenToRemove.length; i++)
			parent.removeGroup(this, (GroupWrapper) childrenToRemove[i]);

	}

	public void addChildren(Object[] childrenToAdd) {
		for (int i = 0; i < childrenToAdd.length; i++)
			parent.addGroup(this, (GroupWrapper) childrenToAdd[i]);
	}

	/**
	 * Adds a new parent group to the User in the tree. The group is
	 * remembered for change-checking.
	 * 
	 * @param child
	 */
	public void addChild(GroupWrapper child) {
		checkPossibleGroups();
		if (!possibleGroups.contains(child))
			possibleGroups.add(child);

		parent.addGroup(this, child);
	}

	/**
	 * Removes a parent group from the User in the tree. The group is
	 * remembered for change-checking.
	 * 
	 * @param child
	 */
	public void removeChild(GroupWrapper child) {
		checkPossibleGroups();
		// Removed groups are kept too, so the removal is saved on commit.
		if (!possibleGroups.contains(child))
			possibleGroups.add(child);

		parent.removeGroup(this, child);
	}

	public void checkPossibleGroups() {
		if (possibleGroups == null) {
			possibleGroups = new ArrayList(1);
		}
	}

	public boolean testAttribute(Object target, String name, String value) {
		return EnablementFactory.testAttribute(target, name, value);
	}

	public boolean testAttribute(String attributeName, String attributeValue) {
		return true; // action is enabled
	}

	public boolean canWrite() {
		// Only administrators may edit users.
		return SessionManager.getSession().isUserAnAdmin();
	}

	public boolean exists() {
		return false;
	}

	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	public IPersistableElement getPersistable() {
		return null;
	}

	public String getToolTipText() {
		return "Users Editor"; //$NON-NLS-1$
	}

	public void doSave() throws EditCheckException, DataException {
		commit();
		// Takes the saved groups as the new original for a later endEdit.
		setOriginalObject(null);

		fireModelObjectChanged(this, 3, null, null,
				null);
	}

	/**
	 * Saves every modified group this user was added to or removed from.
	 * 
	 * @throws EditCheckException
	 */
	private void commit() throws EditCheckException, DataException {
		if (possibleGroups == null || possibleGroups.size() <= 0)
			return;

		GroupWrapper gw;
		for (int i = 0; i < possibleGroups.size(); i++) {
			gw = (GroupWrapper) possibleGroups.get(i);

			// Only modified groups are saved. If one doSave throws, earlier groups stay saved and
			// the rest are skipped; the flag is cleared only after a save succeeds.
			if (gw.isModified()) {
				gw.doSave(); // a DataException reaches the editor, which logs it and stays dirty
				gw.setModified(false);
			}
		}
	}

	public void endEdit() {
		restoreOriginalObject();

		fireModelObjectChanged(this, -2, "", null,
				null);
	}

	public boolean isNewObject() {
		return isNewObject;
	}

	public void restoreOriginalObject() {
		// Requires a prior startEdit or setOriginalObject; otherwise originalGroups is null and
		// addChildren throws NullPointerException.
		removeAllChildren();
		addChildren(originalGroups);
	}

	public void setNewObject(boolean newObject) {
		if (newObject) // if this is a new object, then the "original name"
			// should go away
			originalName = "";
		isNewObject = newObject;
	}

	/**
	 * Remembers the user's current groups so they can be restored later.
	 */
	public void setOriginalObject(Object object) {
		originalGroups = getChildren();

		checkPossibleGroups();
		// Groups held at the start are tracked so that removing them is committed.
		for (int i = 0; i < originalGroups.length; i++)
			if (!possibleGroups.contains(originalGroups[i]))
				possibleGroups.add(originalGroups[i]);

		setNewObject(false);
	}

	/**
	 * Called by editors to flag the start of editing for the user.
	 */
	public void startEdit() {
		setOriginalObject(null);
		fireModelObjectChanged(this, -1, "", null,
				null);
	}

}// Class UserWrapper
