package com.elvilix.admin.core.models;

import com.elvilix.core.SessionManager;
import com.elvilix.core.exceptions.DataException;
import com.elvilix.core.models.DataParent;
import com.elvilix.integration.CredentialsException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class RootUserWrapper extends DataParent {

	/**
	 * Scratch field overwritten by each call; the per-user lists live in userToGroups.
	 */
	public List groupParents;
	/**
	 * Maps each UserWrapper to the list of its GroupWrappers, with no duplicates. Hashtable
	 * rejects null keys, so the user must not be null.
	 */
	public Hashtable userToGroups = new Hashtable();

	/**
	 * Constructor for RootUserWrapper.
	 * @param parent
	 * @param name
	 */
	public RootUserWrapper(DataParent parent, String name) {
		super(parent, name);
	}//Constructor

	public void addGroup(UserWrapper uw, GroupWrapper gw) {
		groupParents = (List) userToGroups.get(uw);
		if (groupParents == null)
			groupParents = new ArrayList(1);
		if (!groupParents.contains(gw))
			groupParents.add(gw);
		
		gw.addChild(uw);
		userToGroups.put(uw, groupParents);
	}//addGroup
	
	public void removeGroup(UserWrapper uw, GroupWrapper gw) {
		groupParents = (List) userToGroups.get(uw);
		// The user must already have an entry, or contains throws NullPointerException.
		if (groupParents.contains(gw))
			groupParents.remove(gw);
		
		gw.removeChild(uw);
		userToGroups.put(uw, groupParents);
	}//removeGroup
	
	/**
	 * Returns the existing child user wrapper with the given name, or creates
	 * one, and records the given group as one of its groups.
	 * @param gw
	 * @param userName
	 * @return the user wrapper
	 */
	public UserWrapper getUniqueUserWrapper(GroupWrapper gw, String userName) {
		UserWrapper uw = (UserWrapper)super.getChildNamed(userName);
		if (uw==null) {
			uw = new UserWrapper(this, userName);
			addChild(uw);
		}
		
		// Records the group for the user but, unlike addGroup, does not add the user as a child of
		// gw.
		groupParents = (ArrayList) userToGroups.get(uw);
		if (groupParents == null)
			groupParents = new ArrayList(1);
		if (!groupParents.contains(gw))
			groupParents.add(gw);
		
		userToGroups.put(uw, groupParents);
		
		return uw;
	}//getUniqueUserWrapper
	
	public Object[] getUsersGroups(UserWrapper uw) {
		List usersParents = (List) userToGroups.get(uw);
		// Never returns null, so callers can loop over the result directly.
		if (usersParents == null || usersParents.size()<1)
			return new Object[0];
			
		return usersParents.toArray(new Object[usersParents.size()]);

	}//getUsersGroups
	
	/**
	 * If deleting credentials fails, the user is already gone from the server and the tree.
	 */
	public void deleteUserWrapper(UserWrapper delUserW)
		throws DataException {
		//The data information must be deleted from the User Table of the Knowledge Base Server
		Object[] parentGroups = getUsersGroups(delUserW);
		for (int i=0; i<parentGroups.length; i++) {
			((GroupWrapper)parentGroups[i]).removeChild(delUserW);
		}
		SessionManager.getSession().getDataManager().deleteUser(delUserW.getName());
		//Remove the data information from the user wrapper
		removeChild(super.getChildNamed(delUserW.getName()));
		if (SessionManager.getSession().getCredentialsManager().requiresLogin()) {
			try {
				SessionManager.getSession().getCredentialsManager().deleteUsersCredentials(delUserW.getName());
			} catch (CredentialsException ce) {
				throw new DataException("Unable to delete the credentials of " + delUserW.getName(), ce);
			}
		}
	}//deleteUserWrapper
	
}//class RootUserWrapper
