/*
 * Wraps a stored group for an admin editor, holding the saved Group, a lazily created pending copy
 * that edits and saves go through, the member users as child wrappers, and four privilege trees:
 * server pools, build jobs, build types and search paths. init builds each tree from the
 * Administrators group's lists, fully granted in the admin roots and ungranted in this group's
 * roots, then marks the grants this group holds. commit writes members and trees back into the
 * pending copy, and doSave sends both copies to the data manager before copying the pending arrays
 * into the saved group. Privilege strings read header|name.
 */
package com.elvilix.admin.core.models;

import static com.elvilix.admin.core.models.IPrivileges.ADD;
import static com.elvilix.admin.core.models.IPrivileges.DELETE;
import static com.elvilix.admin.core.models.IPrivileges.EXECUTE;
import static com.elvilix.admin.core.models.IPrivileges.READ;
import static com.elvilix.admin.core.models.IPrivileges.WRITE;

import com.elvilix.admin.core.Activator;
import com.elvilix.admin.core.AdminDataManager;
import com.elvilix.admin.core.IAdminConstants;
import com.elvilix.core.SessionManager;
import com.elvilix.core.exceptions.DataException;
import com.elvilix.core.exceptions.EditCheckException;
import com.elvilix.core.models.DataParent;
import com.elvilix.core.models.EditCheckUtils;
import com.elvilix.core.models.ISaveableWrapper;
import com.elvilix.core.privileges.EnablementFactory;
import com.elvilix.core.privileges.ICanWriteActionFilter;
import com.elvilix.core.privileges.IPrivilegeActionFilter;
import com.elvilix.generated.Group;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

@SuppressWarnings( { "unchecked", "rawtypes" })
public class GroupWrapper extends DataParent implements IAdminConstants, IEditorInput, ISaveableWrapper, IPrivilegeActionFilter, ICanWriteActionFilter {

	// Stored state of the group as last loaded or saved; edits go to dirtyGroup, while resets and
	// the admin-name test read from here.
	private Group group;
	// The Administrators group, whose privilege lists define every header and entry the trees can
	// show; prepGroup fetches it again on each init.
	private Group adminGroup;

	// Member names built by the last commit; the same array becomes dirtyGroup.Members.
	private String[] members;

	// Roots holding the Administrators group's privileges with full grants; they also replace this
	// group's roots when this group is the admin group.
	public RootPrivilegesWrapper adminPrivPoolParent, adminPrivBjParent, adminPrivBtParent, adminPrivSpParent;
	// Roots for this group's own grants, with the same headers and entries as the admin roots but
	// starting at type 0 until wrapPrivileges sets bits. Each init replaces all four, so unsaved
	// privilege edits are lost.
	public RootPrivilegesWrapper privPoolParent, privBjParent, privBtParent, privSpParent;
	public RootPrivilegesWrapper savedPrivPoolParent, savedPrivBjParent, savedPrivBtParent, savedPrivSpParent;

	private Hashtable privToWrappersHash = new Hashtable();

	// Pending copy that setName, commit and doSave work on; null until checkDirtyGroup creates it,
	// and set back to null after a save or endEdit.
	private Group dirtyGroup;
	// Name captured by setOriginalObject; setNewObject(true) clears it to "".
	private String originalName;
	private String privHeaderName = "";
	private boolean isNewObject;
	protected List savedChildren;
	private boolean modified = false;
	// Set at the end of init so that commit can run init itself when setup was deferred.
	private boolean initComplete = false;


	// group.Name is read first, so a null group fails here with a NullPointerException. Members
	// are wrapped at once, which also creates dirtyGroup if there is at least one member. With
	// lazyInit true, privilege setup waits until commit finds initComplete still false.
	public GroupWrapper(RootGroupWrapper parent, Group group, Group adminGroup, boolean lazyInit) {
		super(parent, (group.Name == null ? "" : group.Name));
		this.adminGroup = adminGroup;
		setOriginalObject(group);
		wrapChildren(group.getMembers());
		if (!lazyInit) {
			super.initModel();
		}
	}


	// Order matters: the eight roots must exist before prepGroup adds headers to them, and
	// wrapPrivileges finds those headers by name to set this group's bits.
	public void init() {
		privPoolParent = new RootPrivilegesWrapper(this, "privPoolParent");
		privBjParent = new RootPrivilegesWrapper(this, "privBjParent");
		privBtParent = new RootPrivilegesWrapper(this, "privBtParent");
		privSpParent = new RootPrivilegesWrapper(this, "privSpParent");

		adminPrivPoolParent = new RootPrivilegesWrapper(this, "adminPrivPoolParent");
		adminPrivBjParent = new RootPrivilegesWrapper(this, "adminPrivBjParent");
		adminPrivBtParent = new RootPrivilegesWrapper(this, "adminPrivBtParent");
		adminPrivSpParent = new RootPrivilegesWrapper(this, "adminPrivSpParent");

		prepGroup();
		wrapPrivileges();
		initComplete = true;
	}


	// Fetches by the current name only when no group is held; a held group is never fetched again
	// here.
	public void retrieveKBSObject() {
		if (group == null) {
			group = AdminDataManager.getInstance().getGroup(false, getName());
			setOriginalObject(group);
		}
	}


	// Assert.isTrue also rejects null, since null is not an instance of Group. Records the current
	// name as originalName and marks the wrapper as not new, so the call at the end of doSave also
	// clears the new-object state.
	public void setOriginalObject(Object object) {
		Assert.isTrue(object instanceof Group);
		this.group = (object == null ? new Group() : (Group) object);
		originalName = getName();
		this.setNewObject(false);
	}


	// getImageDescriptor and getPersistable return null, so the editor input has no icon and
	// offers nothing to persist.
	public ImageDescriptor getImageDescriptor() {
		return null;
	}


	public IPersistableElement getPersistable() {
		return null;
	}


	public String getToolTipText() {
		return "tooltip TEST";
	}


	// A null member list adds nothing; each name goes through addChild, so repeated names collapse
	// to one child.
	private void wrapChildren(String[] users) {
		if (users != null) {
			for (int i = 0; i < users.length; ++i) {
				addChild(users[i]);
			}
		}
	}


	// The data manager hands back one shared UserWrapper per name, and contains checks for it, so
	// members ["ann","ann"] yield one child. Also makes sure the pending copy exists.
	public void addChild(String child) {
		checkDirtyGroup();
		UserWrapper uniqueChild = AdminDataManager.getInstance().getUniqueUserWrapper(this, child);

		if (this.children == null) {
			super.addChild(uniqueChild);
		}
		else if (!children.contains(uniqueChild)) {
			super.addChild(uniqueChild);
		}
	}


	// Does not edit this wrapper's children directly; the user's parent RootUserWrapper is asked
	// to drop the link between the user and this group.
	public void removeChild(String child) {
		checkDirtyGroup();
		UserWrapper uniqueChild = AdminDataManager.getInstance().getUniqueUserWrapper(this, child);
		((RootUserWrapper) uniqueChild.getParent()).removeGroup(uniqueChild, this);
	}


	// Precedence is the superclass name when no group is held, then a pending name, then the
	// stored name, with "" for null. Stored "dev" with pending "qa" gives "qa" until a save or
	// endEdit drops the pending copy.
	public String getName() {
		if (group == null) {
			return super.getName();
		}
		if (dirtyGroup != null && dirtyGroup.Name != null) {
			return dirtyGroup.Name;
		}
		return (group.Name != null ? group.Name : "");
	}


	public Group getGroup() {
		return group;
	}


	// If the Administrators lookup returns null, every list stays null and no headers are added to
	// any root.
	private void prepGroup() {
		adminGroup = AdminDataManager.getInstance().getGroup(true, "Administrators");

		String[] allSpStrings = null, allBtStrings = null, allBjStrings = null, allPoolStrings = null;

		if (adminGroup != null) {
			allPoolStrings = adminGroup.getServerPoolExecute();
			allSpStrings = adminGroup.getSearchPathRead();
			allBtStrings = adminGroup.getBuildTypeRead();
			allBjStrings = adminGroup.getBuildJobRead();
		}

		PrivilegesHeaderWrapper adminPhw = null, phw = null;

		/******** BJ ********/
		adminPhw = new PrivilegesHeaderWrapper(adminPrivBjParent, "public");
		if (allBjStrings != null && allBjStrings.length > 0) {
			adminPhw.addChildrenOfType(allBjStrings, READ | WRITE | DELETE | EXECUTE);
			adminPrivBjParent.addChild(adminPhw);

			phw = new PrivilegesHeaderWrapper(privBjParent, "public");
			phw.addChildrenOfType(allBjStrings, 0);
			privBjParent.addChild(phw);
		}

		/******** BT ********/
		if (allBtStrings != null && allBtStrings.length > 0 && allBtStrings[0] != null) {
			// Entries are grouped by the text before the first "|". When the prefix changes, a
			// header of that name is reused if present, so ["a|x","b|y","a|z"] gives headers a (x,
			// z) and b (y), not two a headers.
			String parentHeader = getPrivHeaderName(allBtStrings[0]);
			adminPhw = new PrivilegesHeaderWrapper(adminPrivBtParent, parentHeader);
			phw = new PrivilegesHeaderWrapper(privBtParent, parentHeader);

			adminPrivBtParent.addChild(adminPhw);
			privBtParent.addChild(phw);

			for (int i = 0; i < allBtStrings.length; ++i) {
				String thisHeader = getPrivHeaderName(allBtStrings[i]);
				if (!parentHeader.equals(thisHeader)) {
					// new header
					parentHeader = thisHeader;
					adminPhw = (PrivilegesHeaderWrapper)adminPrivBtParent.getChildNamed(parentHeader);
					phw = (PrivilegesHeaderWrapper)privBtParent.getChildNamed(parentHeader);
					if (adminPhw == null) {
						// add new header
						adminPhw = new PrivilegesHeaderWrapper(adminPrivBtParent, parentHeader);
						adminPrivBtParent.addChild(adminPhw);
					}
					if (phw == null) {
						phw = new PrivilegesHeaderWrapper(privBtParent, parentHeader);
						privBtParent.addChild(phw);
					}
				}

				// An entry with nothing after "|", such as "b|", is a header-level grant: the
				// admin header gets READ, WRITE, DELETE and ADD, and no child entry is created in
				// either tree.
				String privName = getPrivName(allBtStrings[i]);

				if (!privName.equals("")) {
					adminPhw.addChildOfType(privName, READ | WRITE | DELETE);
					phw.addChildOfType(privName, 0);
				}
				else {
					adminPhw.addType(READ | WRITE | DELETE | ADD);
				}
			}
		}

		/******** POOL ********/
		if (allPoolStrings != null) {
			for (int i = 0; i < allPoolStrings.length; ++i) {
				// Each pool string is used whole as a header name with no entries; only the admin
				// copy is set to EXECUTE, and both copies are flagged isServerPool.
				String parentHeader = allPoolStrings[i];
				adminPhw = new PrivilegesHeaderWrapper(adminPrivPoolParent, parentHeader);
				adminPhw.setType(EXECUTE);
				adminPhw.isServerPool = true;
				phw = new PrivilegesHeaderWrapper(privPoolParent, parentHeader);
				phw.isServerPool = true;
				adminPrivPoolParent.addChild(adminPhw);
				privPoolParent.addChild(phw);
			}
		}

		/******** SP ********/   
		if (allSpStrings != null && allSpStrings.length > 0 && allSpStrings[0] != null) {
			// Same grouping as build types: headers by prefix, entries by suffix, and header-level
			// grants for an empty suffix.
			String parentHeader = getPrivHeaderName(allSpStrings[0]);
			adminPhw = new PrivilegesHeaderWrapper(adminPrivSpParent, parentHeader);
			phw = new PrivilegesHeaderWrapper(privSpParent, parentHeader);

			adminPrivSpParent.addChild(adminPhw);
			privSpParent.addChild(phw);

			for (int i = 0; i < allSpStrings.length; ++i) {
				String thisHeader = getPrivHeaderName(allSpStrings[i]);
				if (!parentHeader.equals(thisHeader)) {
					// new header
					parentHeader = thisHeader;
					adminPhw = (PrivilegesHeaderWrapper)adminPrivSpParent.getChildNamed(parentHeader);
					phw = (PrivilegesHeaderWrapper)privSpParent.getChildNamed(parentHeader);
					if (adminPhw == null) {
						// add new header
						adminPhw = new PrivilegesHeaderWrapper(adminPrivSpParent, parentHeader);
						adminPrivSpParent.addChild(adminPhw);
					}
					if (phw == null) {
						phw = new PrivilegesHeaderWrapper(privSpParent, parentHeader);
						privSpParent.addChild(phw);
					}
				}

				String privName = getPrivName(allSpStrings[i]);

				if (!privName.equals("")) {
					adminPhw.addChildOfType(privName, READ | WRITE | DELETE);
					phw.addChildOfType(privName, 0);
				}
				else {
					adminPhw.addType(READ | WRITE | DELETE | ADD);
				}
			}
		}
	}


	// When the stored name matches the admin group's name ignoring case, its roots become the
	// admin roots, so it shows and saves full rights. Otherwise each string turns on one bit: a
	// trailing "|" sets it on the header, else on the named entry. Strings whose header is absent
	// from the admin lists are skipped.
	private void wrapPrivileges() {
		if (group.getName().compareToIgnoreCase(adminGroup.getName()) == 0) {
			privPoolParent = adminPrivPoolParent;
			privBjParent = adminPrivBjParent;
			privBtParent = adminPrivBtParent;
			privSpParent = adminPrivSpParent;
		}
		else {
			String[] poolExe = group.getServerPoolExecute();
			String[] bjExe = group.getBuildJobExecute();
			String[] bjDel = group.getBuildJobDelete();
			String[] bjRead = group.getBuildJobRead();
			String[] bjWrite = group.getBuildJobWrite();
			String[] btAdd = group.getBuildTypeAdd();
			String[] btDel = group.getBuildTypeDelete();
			String[] btRead = group.getBuildTypeRead();
			String[] btWrite = group.getBuildTypeWrite();
			String[] spAdd = group.getSearchPathAdd();
			String[] spDel = group.getSearchPathDelete();
			String[] spRead = group.getSearchPathRead();
			String[] spWrite = group.getSearchPathWrite();

			// Pool strings are looked up whole, matching how prepGroup named the pool headers.
			if (poolExe != null) {
				for (int i = 0; i < poolExe.length; ++i) {
					PrivilegesHeaderWrapper phw = (PrivilegesHeaderWrapper)privPoolParent.getChildNamed(poolExe[i]);
					if (phw != null) {
						phw.setType(EXECUTE);
					}
				}
			}
			if (bjExe != null) {
				for (int i = 0; i < bjExe.length; ++i) {
					if (bjExe[i].endsWith("|")) { // public
						addTypeToHeader(privBjParent, bjExe[i], EXECUTE);
					}
					else {
						addTypeToPrivilege(privBjParent, bjExe[i], EXECUTE);
					}
				}
			}
			if (bjDel != null) {
				for (int i = 0; i < bjDel.length; ++i) {
					if (bjDel[i].endsWith("|")) { // public
						addTypeToHeader(privBjParent, bjDel[i], DELETE);
					}
					else {
						addTypeToPrivilege(privBjParent, bjDel[i], DELETE);
					}
				}
			}
			if (bjRead != null) {
				for (int i = 0; i < bjRead.length; ++i) {
					if (bjRead[i].endsWith("|")) { // public
						addTypeToHeader(privBjParent, bjRead[i], READ);
					}
					else {
						addTypeToPrivilege(privBjParent, bjRead[i], READ);
					}
				}
			}
			if (bjWrite != null) {
				for (int i = 0; i < bjWrite.length; ++i) {

					if (bjWrite[i].endsWith("|")) { // public
						addTypeToHeader(privBjParent, bjWrite[i], WRITE);

					}
					else {
						addTypeToPrivilege(privBjParent, bjWrite[i], WRITE);
					}
				}
			}
			// Build-type ADD is applied only from header-level strings; an entry such as "proj|t1"
			// in btAdd has no effect.
			if (btAdd != null) {
				for (int i = 0; i < btAdd.length; ++i) {
					if (btAdd[i].endsWith("|")) { // public
						addTypeToHeader(privBtParent, btAdd[i], ADD);
					}
				}
			}
			if (btDel != null) {
				for (int i = 0; i < btDel.length; ++i) {
					if (btDel[i].endsWith("|")) { // public
						addTypeToHeader(privBtParent, btDel[i], DELETE);
					}
					else {
						addTypeToPrivilege(privBtParent, btDel[i], DELETE);
					}
				}
			}
			if (btRead != null) {
				for (int i = 0; i < btRead.length; ++i) {
					if (btRead[i].endsWith("|")) { // public
						addTypeToHeader(privBtParent, btRead[i], READ);
					}
					else {
						addTypeToPrivilege(privBtParent, btRead[i], READ);
					}
				}
			}
			if (btWrite != null) {
				for (int i = 0; i < btWrite.length; ++i) {
					if (btWrite[i].endsWith("|")) { // public
						addTypeToHeader(privBtParent, btWrite[i], WRITE);
					}
					else {
						addTypeToPrivilege(privBtParent, btWrite[i], WRITE);
					}
				}
			}
			// As with btAdd, only header-level search-path ADD grants are read.
			if (spAdd != null) {
				for (int i = 0; i < spAdd.length; ++i) {
					if (spAdd[i].endsWith("|")) { // public
						addTypeToHeader(privSpParent, spAdd[i], ADD);
					}
				}
			}
			if (spDel != null) {
				for (int i = 0; i < spDel.length; ++i) {
					if (spDel[i].endsWith("|")) { // public
						addTypeToHeader(privSpParent, spDel[i], DELETE);
					}
					else {
						addTypeToPrivilege(privSpParent, spDel[i], DELETE);
					}
				}
			}
			if (spRead != null) {
				for (int i = 0; i < spRead.length; ++i) {
					if (spRead[i].endsWith("|")) { // public
						addTypeToHeader(privSpParent, spRead[i], READ);
					}
					else {
						addTypeToPrivilege(privSpParent, spRead[i], READ);
					}
				}
			}
			if (spWrite != null) {
				for (int i = 0; i < spWrite.length; ++i) {
					if (spWrite[i].endsWith("|")) { // public
						addTypeToHeader(privSpParent, spWrite[i], WRITE);
					}
					else {
						addTypeToPrivilege(privSpParent, spWrite[i], WRITE);
					}
				}
			}
		}
	}


	// Splits "h|n" into header h and entry n, and does nothing if header h is not under
	// privParent.
	public void addTypeToPrivilege(RootPrivilegesWrapper privParent, String privilege, int type) {
		PrivilegesHeaderWrapper phw = (PrivilegesHeaderWrapper)privParent.getChildNamed(getPrivHeaderName(privilege));
		if (phw != null) {
			phw.addTypeToChild(getPrivName(privilege), type);
		}
	}


	// Same header lookup, but the bit goes on the header itself; "proj|" with WRITE adds WRITE to
	// header proj.
	public void addTypeToHeader(RootPrivilegesWrapper privParent, String privilege, int type) {
		PrivilegesHeaderWrapper phw = (PrivilegesHeaderWrapper)privParent.getChildNamed(getPrivHeaderName(privilege));
		if (phw != null) {
			phw.addType(type);
		}
	}


	public void removeTypeFromPrivilege(RootPrivilegesWrapper privParent, String privilege, int type) {
		PrivilegesHeaderWrapper phw = (PrivilegesHeaderWrapper)privParent.getChildNamed(getPrivHeaderName(privilege));
		if (phw != null) {
			phw.removeTypeFromChild(getPrivName(privilege), type);
		}
	}


	// The name must pass editCheckName before it reaches the pending copy. The old value sent with
	// the event is the stored name, not an earlier pending one.
	public void setName(String name) throws EditCheckException {
		checkDirtyGroup();
		if (editCheckName(name)) {
			String oldValue = group.getName();
			dirtyGroup.setName(name);
			fireModelObjectChanged(this, 0, "name", oldValue, name);
		}
	}


	public boolean exists() {
		return false;
	}


	public void startEdit() {
		checkDirtyGroup();
		fireModelObjectChanged(this, -1, "", null, null);
	}


	// Pending edits are dropped and members and trees are rebuilt from the stored group; a wrapper
	// still marked new is then removed from the groups root, and a DataException there is only
	// logged as a warning. The rebuild's addChild and removeChild calls create a fresh empty
	// pending copy again when there are members.
	public void endEdit() {
		disposeDirtyGroup();
		restoreOriginalObject();
		if (isNewObject()) {
	    try {
  			AdminDataManager.getInstance().getGroupsRoot(false).deleteGroupWrapper(this);
	    }
	    catch (DataException de) {
	      Activator.log("Caught a DataException while attempting to delete an new Group that was not saved.", IStatus.WARNING, de);
	    }
		}
		fireModelObjectChanged(this, -2, "", null, null);
	}


	// Each current child is unlinked by name, then children are rebuilt from the stored member
	// list and init rebuilds every privilege tree.
	public void restoreOriginalObject() {
		for (Object user : getChildren())
			removeChild(((UserWrapper) user).getName());
		wrapChildren(group.getMembers());
		init();
		fireModelObjectChanged(this, 5, null, null, null);
	}


	public boolean isNewObject() {
		return this.isNewObject;
	}


	// Marking the wrapper new clears originalName; marking it not new leaves originalName as it
	// is.
	public void setNewObject(boolean newObject) {
		if (newObject) {
			originalName = "";
		}
		this.isNewObject = newObject;
	}


	// Order is required: commit fills the pending copy, the data manager receives stored and
	// pending copies, and pending values are copied into the stored group while dirtyGroup still
	// exists.
	public void doSave() throws EditCheckException, DataException {
		commit();
		SessionManager.getSession().getDataManager().saveGroup(group,dirtyGroup);
		setSavedGroupSettings();
		disposeDirtyGroup(); // the next save starts from a fresh pending group
		setOriginalObject(group);
		fireModelObjectChanged(this, 3, null, null, null);
	}


	// Each array is cloned so the stored group shares no arrays with the pending copy; a null
	// pending field sets the stored field to null. The name comes from getName, which still sees
	// the pending name at this point.
	private void setSavedGroupSettings()
	{
    group.Name=getName();
    group.Members=dirtyGroup.Members==null?null:dirtyGroup.Members.clone();
    group.SearchPathRead=dirtyGroup.SearchPathRead==null?null:dirtyGroup.SearchPathRead.clone();
    group.SearchPathWrite=dirtyGroup.SearchPathWrite==null?null:dirtyGroup.SearchPathWrite.clone();
    group.SearchPathDelete=dirtyGroup.SearchPathDelete==null?null:dirtyGroup.SearchPathDelete.clone();
    group.SearchPathAdd=dirtyGroup.SearchPathAdd==null?null:dirtyGroup.SearchPathAdd.clone();
    group.BuildTypeRead=dirtyGroup.BuildTypeRead==null?null:dirtyGroup.BuildTypeRead.clone();
    group.BuildTypeWrite=dirtyGroup.BuildTypeWrite==null?null:dirtyGroup.BuildTypeWrite.clone();
    group.BuildTypeDelete=dirtyGroup.BuildTypeDelete==null?null:dirtyGroup.BuildTypeDelete.clone();
    group.BuildTypeAdd=dirtyGroup.BuildTypeAdd==null?null:dirtyGroup.BuildTypeAdd.clone();
    group.BuildJobRead=dirtyGroup.BuildJobRead==null?null:dirtyGroup.BuildJobRead.clone();
    group.BuildJobWrite=dirtyGroup.BuildJobWrite==null?null:dirtyGroup.BuildJobWrite.clone();
    group.BuildJobDelete=dirtyGroup.BuildJobDelete==null?null:dirtyGroup.BuildJobDelete.clone();
    group.BuildJobExecute=dirtyGroup.BuildJobExecute==null?null:dirtyGroup.BuildJobExecute.clone();
    group.ServerPoolExecute=dirtyGroup.ServerPoolExecute==null?null:dirtyGroup.ServerPoolExecute.clone();
	}


	// Members become the children's names, or an empty array rather than null when there are none,
	// so a save then clears the member list. Each user wrapper also gets a change event.
	private void commit() throws EditCheckException {
		checkDirtyGroup();

		dirtyGroup.Name = getName();

		if (children != null  && children.size() != 0) {
			members= new String[children.size()];
			for (int i = 0; i < children.size(); ++i) {
				UserWrapper uw = (UserWrapper)children.get(i);
				members[i] = uw.getName();
				uw.fireModelObjectChanged(uw, 3, null, null, null);
			}
			dirtyGroup.Members = members;
		} else {
      dirtyGroup.Members = new String[0];
    }

		Object[] spPrivHeaders = new Object[0], bjPrivHeaders = new Object[0],
            poolPrivHeaders = new Object[0],btPrivHeaders = new Object[0]; 

		// Trees are built only now if setup was deferred at construction.
		if (!initComplete) {
			init();
		}

		// Compares the stored name, not a pending rename, with the admin group's name ignoring
		// case; a match makes the admin trees the source.
		if (group.getName().compareToIgnoreCase(adminGroup.getName()) == 0) {
			privPoolParent = adminPrivPoolParent;
			privBjParent = adminPrivBjParent;
			privBtParent = adminPrivBtParent;
			privSpParent = adminPrivSpParent;
		}

		if (privSpParent != null && privSpParent.getChildren() != null) {
			spPrivHeaders = privSpParent.getChildren();
		}
		if (privPoolParent != null && privPoolParent.getChildren() != null) {
			poolPrivHeaders = privPoolParent.getChildren();
		}
		if (privBjParent != null && privBjParent.getChildren() != null) {
			bjPrivHeaders = privBjParent.getChildren();
		}
		if (privBtParent != null && privBtParent.getChildren() != null) {
			btPrivHeaders = privBtParent.getChildren();
		}

		List spRead = new ArrayList();
		List spWrite = new ArrayList();
		List spDel = new ArrayList();
		List spAdd = new ArrayList();
		List btRead = new ArrayList();
		List btWrite = new ArrayList();
		List btDel = new ArrayList();
		List btAdd = new ArrayList();
		List bjRead = new ArrayList();
		List bjWrite = new ArrayList();
		List bjDel = new ArrayList();
		List bjExe = new ArrayList();
		List poolExe = new ArrayList();

		PrivilegesHeaderWrapper phw;

		// Search paths and build types collect READ, WRITE, DELETE and ADD; build jobs collect
		// EXECUTE instead of ADD; a pool contributes its header name when that header's type has
		// the EXECUTE bit.
		for (int i = 0; i < spPrivHeaders.length; ++i) {
			phw = (PrivilegesHeaderWrapper)spPrivHeaders[i];
			spRead.addAll(phw.getFullyNamedChildrenOfType(READ));
			spWrite.addAll(phw.getFullyNamedChildrenOfType(WRITE));
			spDel.addAll(phw.getFullyNamedChildrenOfType(DELETE));
			spAdd.addAll(phw.getFullyNamedChildrenOfType(ADD));
		}
		for (int i = 0; i < btPrivHeaders.length; ++i) {
			phw = (PrivilegesHeaderWrapper)btPrivHeaders[i];
			btRead.addAll(phw.getFullyNamedChildrenOfType(READ));
			btWrite.addAll(phw.getFullyNamedChildrenOfType(WRITE));
			btDel.addAll(phw.getFullyNamedChildrenOfType(DELETE));
			btAdd.addAll(phw.getFullyNamedChildrenOfType(ADD));
		}
		for (int i = 0; i < bjPrivHeaders.length; ++i) {
			phw = (PrivilegesHeaderWrapper)bjPrivHeaders[i];
			bjRead.addAll(phw.getFullyNamedChildrenOfType(READ));
			bjWrite.addAll(phw.getFullyNamedChildrenOfType(WRITE));
			bjDel.addAll(phw.getFullyNamedChildrenOfType(DELETE));
			bjExe.addAll(phw.getFullyNamedChildrenOfType(EXECUTE));
		}
		for (int i = 0; i < poolPrivHeaders.length; ++i) {
			phw = (PrivilegesHeaderWrapper)poolPrivHeaders[i];
			if ((phw.getType() & EXECUTE) == EXECUTE) {
				poolExe.add(phw.getName());
			}
		}

		// A category with no grants is not set to an empty array; its pending field keeps whatever
		// it held before commit.
		if (spRead != null && spRead.size() > 0) {
			dirtyGroup.SearchPathRead = (String[])spRead.toArray(new String[spRead.size()]);
		}
		if (spWrite != null && spWrite.size() > 0) {
			dirtyGroup.SearchPathWrite = (String[])spWrite.toArray(new String[spWrite.size()]);
		}
		if (spDel != null && spDel.size() > 0) {
			dirtyGroup.SearchPathDelete = (String[])spDel.toArray(new String[spDel.size()]);
		}
		if (spAdd != null && spAdd.size() > 0) {
			dirtyGroup.SearchPathAdd = (String[])spAdd.toArray(new String[spAdd.size()]);
		}
		if (btRead != null && btRead.size() > 0) {
			dirtyGroup.BuildTypeRead = (String[])btRead.toArray(new String[btRead.size()]);
		}
		if (btWrite != null && btWrite.size() > 0) {
			dirtyGroup.BuildTypeWrite = (String[])btWrite.toArray(new String[btWrite.size()]);
		}
		if (btDel != null && btDel.size() > 0) {
			dirtyGroup.BuildTypeDelete = (String[])btDel.toArray(new String[btDel.size()]);
		}
		if (btAdd != null && btAdd.size() > 0) {
			dirtyGroup.BuildTypeAdd = (String[])btAdd.toArray(new String[btAdd.size()]);
		}
		if (bjRead != null && bjRead.size() > 0) {
			dirtyGroup.BuildJobRead = (String[])bjRead.toArray(new String[bjRead.size()]);
		}
		if (bjWrite != null && bjWrite.size() > 0) {
			dirtyGroup.BuildJobWrite = (String[])bjWrite.toArray(new String[bjWrite.size()]);
		}
		if (bjDel != null && bjDel.size() > 0) {
			dirtyGroup.BuildJobDelete = (String[])bjDel.toArray(new String[bjDel.size()]);
		}
		if (bjExe != null && bjExe.size() > 0) {
			dirtyGroup.BuildJobExecute = (String[])bjExe.toArray(new String[bjExe.size()]);
		}
		if (poolExe != null && poolExe.size() > 0) {
			dirtyGroup.ServerPoolExecute = (String[])poolExe.toArray(new String[poolExe.size()]);
		}
	}


	// Creates the pending copy on first need; an existing one keeps its edits.
	private void checkDirtyGroup() {
		if (dirtyGroup == null)
		{
		  dirtyGroup = new Group();
		} 
	}


	private void disposeDirtyGroup() {
		dirtyGroup = null;
	}


	// Each check may throw EditCheckException, so true is returned only when all pass. The
	// duplicate check compares against every child of the parent.
	protected boolean editCheckName(String name) throws EditCheckException {
	  EditCheckUtils.isNullOrEmpty(this, "Group Name", name);
	  EditCheckUtils.containsInvalidChars(this, "Group Name", name);
		
	  EditCheckUtils.containsDuplicateName(this, "Group Name", getParent().getChildren(), name);
		    
		return true;
	}


	public boolean testAttribute(Object target, String name, String value) {
		return EnablementFactory.testAttribute(target, name, value);
	}


	// Always true here; the three-argument form defers to EnablementFactory.
	public boolean testAttribute(String attributeName, String attributeValue) {
		return true;
	}


	// Writable only for a session user who is an admin, and never for a group whose current name
	// is exactly "Administrators"; this test is case-sensitive, unlike the name tests in
	// wrapPrivileges and commit.
	public boolean canWrite() {
		if (SessionManager.getSession().isUserAnAdmin() && !getName().equals("Administrators")) {
		  return true;
		} else {
		  return false;
		}
	}

  public int getObjectType() {
    return 5;
  }
  
  // Uses getName, so a pending rename changes the label before it is saved.
  public String getSecurityLabel() {
    return getName();
  }
	

	// Text before the first "|": "proj|job1" gives "proj", and "proj|" also gives "proj". Without
	// a "|", indexOf returns -1 and substring throws StringIndexOutOfBoundsException.
	public String getPrivHeaderName(String privilege) {
		return privilege.substring(0,privilege.indexOf("|"));
	}


	// Text after the first "|": "proj|job1" gives "job1" and "proj|" gives "". Without a "|" the
	// whole string comes back, since -1 + 1 is 0.
	public String getPrivName(String privilege) {
		return privilege.substring(privilege.indexOf("|") + 1);
	}


	// Flag held for callers through setModified; no other method in this class reads or sets it.
	public boolean isModified() {
		return modified;
	}


	public void setModified(boolean bool) {
		modified = bool;
	}
}
