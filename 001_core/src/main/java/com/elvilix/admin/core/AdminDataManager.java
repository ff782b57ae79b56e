/*
 * Builds and caches the trees the admin views show: a user root, a group root, and an
 * admin-summary root of license, server and remote-agent entries. modelAdminData chooses between
 * two load paths based on the session's data manager. The lazy path reads only user and group
 * names from text reports on the HTML server, while the full path fetches user and group objects.
 * Both paths clear and refill the same roots, report progress in three steps of 200 units, and set
 * the admin flag. The get...Root methods load on demand and set their root to null when loading
 * fails.
 */
package com.elvilix.admin.core;

import com.elvilix.admin.core.models.AdminInfoWrapper;
import com.elvilix.admin.core.models.AdminPropertiesWrapper;
import com.elvilix.admin.core.models.GroupWrapper;
import com.elvilix.admin.core.models.RootAdminSummaryWrapper;
import com.elvilix.admin.core.models.RootGroupWrapper;
import com.elvilix.admin.core.models.RootUserWrapper;
import com.elvilix.admin.core.models.UserWrapper;
import com.elvilix.core.SessionManager;
import com.elvilix.core.Utils;
import com.elvilix.core.exceptions.DataException;
import com.elvilix.generated.BuildMachine;
import com.elvilix.generated.Group;
import com.elvilix.generated.User;
import com.elvilix.integration.GroupSaxParser;
import com.elvilix.integration.OMServerInterface;

import java.awt.event.WindowAdapter;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

/**
 * Loads the admin data (users, groups and summary) from the KB server.
 * 
 */
public class AdminDataManager extends WindowAdapter implements 
		IAdminConstants
{
	/**
	 * Set by the constructor, so getInstance returns the most recently created manager, or null
	 * before any has been built.
	 */
	static AdminDataManager ADMIN_MGR = null;
	SessionManager session;
	
	public RootUserWrapper userRoot = null; 
	public RootGroupWrapper groupRoot = null;
	public RootAdminSummaryWrapper adminSumRoot = null; 
	
	public GroupWrapper gw;
	public UserWrapper uw;
	
	public Group[] groups;
	/**
	 * Filled only by the full-load path; the lazy path leaves it unchanged, and getTotalUsers
	 * checks it first.
	 */
	public User[] users;
	public String[] groupNames;
	public String[] userNames; //Used for lazy loading of users and groups
	
	public Hashtable usersInitialLoadedGroups; //contains key/value pairs where key=username, value=array containing user's groups
	
	/**
	 * Changed only through setAdmin; the full-load path sets it to true on a match but never back
	 * to false.
	 */
	boolean isAdmin = false;
	String currentUser = ""; //logged in user
	
	public AdminDataManager(SessionManager session)
	{
		ADMIN_MGR = this;
		this.session = session;
	}
	
	public static AdminDataManager getInstance()
	{
		return ADMIN_MGR;
	}
	
	/**
	 * Both branches rebuild every root, not only the one a caller asked for, so any get...Root
	 * call that triggers a load refreshes users, groups and summary together.
	 */
	public void modelAdminData(boolean forceReload, IProgressMonitor monitor) 
			throws DataException
	{		
		if (session.getDataManager().canLazyLoadUsersAndGroups())
			modelLazyLoadAdminData(forceReload, monitor);
		else
			modelLoadedAdminData(forceReload, monitor);
	}
		
	//get the user names and group names, but don't load the actual user data
	private void modelLazyLoadAdminData(boolean forceReload, IProgressMonitor monitor) 
			throws DataException
	{
		URL url;
		BufferedReader in = null;
		
			Utils.subTask(monitor, "Preparing for data...");
			// The existing root objects are kept and emptied rather than replaced, whereas the
			// summary root below is a new object on each pass.
			this.groupRoot = checkGroupRoot();
			this.groupRoot.removeAllChildren();
			this.userRoot = checkUserRoot();
			this.userRoot.removeAllChildren();
			
			adminSumRoot = new RootAdminSummaryWrapper(null, "root"); //Remove old Admin Summary
	
			Utils.worked(monitor, 200);

			Utils.subTask(monitor, "Retrieving data...");
		    // Collect the group names from the server
			Vector groupnames = new Vector();
			try {
				// Reads one group name per line, trimming each line and skipping blank ones. Any
				// failure, such as a malformed URL or an I/O error, becomes a DataException, and
				// the finally block closes the reader.
				url = new URL(session.getHtmlServer() +"/reports/groupnames.jsp");
			   
				in = new BufferedReader(new InputStreamReader(url.openStream()));
					
				String line = "";
			   //Collect group names and add to Group List
			   while((line = in.readLine()) != null)
			   {
			   		line = line.trim();        // removes beginning and ending whitespace
			   		
			   		if (line.length() > 0)
					{
						groupnames.add(line);
					}
			   }
			}
			catch (Exception e)
			{ throw new DataException("Unable to read the group names from the KB server", e); }
			finally
			{ try { if (in != null) in.close(); } catch (IOException e) {} }
			
			// This local array shadows the groups field, so the lazy path never assigns the field.
			Group[] groups = new Group[groupnames.size()];
			GroupSaxParser gsp = new GroupSaxParser(session.getHtmlServer() + "/kb/groups/");
			
			for (int k = 0; k < groupnames.size(); k++)
			{
				Group g = null;
				// The administrators group comes from the data manager's admin group without
				// forcing a reload; every other name is parsed from its entry under /kb/groups/.
				if ( groupnames.get(k).equals("Administrators") )
				{
					g = getAdminGroup(false);
				}
				else	
				    g = gsp.getGroup( (String)groupnames.get(k) ); 
				
				groups[k] = g;
			}
			
			System.out.println("Load Groups Done");
			
			Vector userlist = new Vector();
			try {
				   // Same line rules as the group names: for example, the lines ' u1 ', '' and
				   // 'u2' yield the two names u1 and u2.
				   url = new URL(session.getHtmlServer() +"/reports/usernames.jsp");
				   
				   in = new BufferedReader(new InputStreamReader(url.openStream()));
					
				   String line = "";
			    		         
				   //Collect user names and add to User List
				   while((line = in.readLine()) != null)
				   {
					   line = line.trim();        // removes beginning and ending whitespace
					   		
					   if (line.length() > 0)
					   {
							userlist.add(line);
					   }
				   }
			}
			catch (Exception e)
			{ throw new DataException("Unable to read the user names from the KB server", e); }
			finally
			{ try { if (in != null) in.close(); } catch (IOException e) {} }
			
			// userNames must be set before setAdminSummaryInfo runs, because its Licenses In Use
			// count falls back to this array when users is null or empty.
			userNames = new String[userlist.size()];
			userlist.toArray(userNames);
			
			Utils.worked(monitor, 200);
			Utils.subTask(monitor, "Modeling data...");
			
		    // This call honours forceReload, whereas the per-group lookup above never forces one.
		    Group adminGroup = getAdminGroup(forceReload);
		    
			setAdminSummaryInfo(session.getDataManager().getOMServerInterface(false));
	
		    // On the lazy path the admin flag comes from the session, not from the admin group's
		    // member list as on the full path.
		    setAdmin(session.isUserAnAdmin());
		    
			if(groups != null) {
				for (int i = 0; i < groups.length; i++) {
					
						// The last argument is true on this path and false on the full-load path.
						groupRoot.addChild( new GroupWrapper(groupRoot, groups[i], adminGroup, true) );
				}
			}
			
			if (userlist != null)
			{
				// The names of users already under the root are gathered once before the loop, and
				// a listed name gets a wrapper only if it is not among them.
				ArrayList<String> unames = new ArrayList<String>();
				List ulist = userRoot.getChildrenAsList();
				if (ulist != null)
				{
					for (int k=0; k< ulist.size(); k++)
					{
						UserWrapper user = (UserWrapper) ulist.get(k);
						unames.add(user.getName());
					}
				}
				
				// add only users not already present under the root
				for (int k=0; k< userlist.size(); k++)
				{
					if (!unames.contains( userlist.get(k)) )
					userRoot.addChild( new UserWrapper(userRoot, (String)userlist.get(k)) );
				}
			}
		
		    Utils.worked(monitor, 200);
	}
	
		
	private void modelLoadedAdminData(boolean forceReload, IProgressMonitor monitor) 
			throws DataException
	{
			Utils.subTask(monitor, "Preparing for data...");
			this.groupRoot = checkGroupRoot();
			this.groupRoot.removeAllChildren();
			this.userRoot = checkUserRoot();
			this.userRoot.removeAllChildren();
			
			adminSumRoot = new RootAdminSummaryWrapper(null, "root"); //Remove old Admin Summary
	
			OMServerInterface omSI = session.getDataManager().getOMServerInterface(false);
			Utils.worked(monitor, 200);

			Utils.subTask(monitor, "Retrieving data...");
	        // Both fetches pass true. The arrays are kept in fields, and users is what
	        // getTotalUsers counts, so they must be loaded before setAdminSummaryInfo runs.
	        users = session.getDataManager().getUsers(true);
	        groups = session.getDataManager().getGroups(true);
			Utils.worked(monitor, 200);

			Utils.subTask(monitor, "Modeling data...");
						
			setAdminSummaryInfo(omSI);
			
			//set inital group membership of each user
			usersInitialLoadedGroups = new Hashtable();
			// A null name is stored under the empty string and a null group list as an empty
			// array, since Hashtable rejects null keys and values. A repeated name keeps the
			// groups of the last user with that name.
			for (int i=0; i<users.length; i++)
				usersInitialLoadedGroups.put( (users[i].Name == null) ? "" : users[i].Name, (users[i].Groups == null) ? new String[0] : users[i].Groups);
			
			currentUser = session.getDataManager().getUser(); //get logged in user
		    Group adminGroup = getAdminGroup(forceReload);
		    
		    String[] adminMembers = adminGroup.getMembers();
		    // Compares the logged-in user against the admin group's members, ignoring case; for
		    // example, user ADMIN1 matches member admin1. If nothing matches, the flag keeps its
		    // earlier value.
		    for (int i=0; i< adminMembers.length; i++)
		    {
		    	if (currentUser.compareToIgnoreCase(adminMembers[i]) == 0)
		    	{
		    		setAdmin(true);
		    		break;
		    	}
		    }
		    
		    if(groups != null) {
				for (int i = 0; i < groups.length; i++) {
					
						groupRoot.addChild( new GroupWrapper(groupRoot, groups[i], adminGroup, false) );
				}
			}
		    
		    // add the users who are in no group
		    for (int i=0; i<users.length; i++)
		    	if (userRoot.getChildNamed(users[i].Name) == null)
		    		userRoot.addChild( new UserWrapper(userRoot, users[i].Name) );
		
		    Utils.worked(monitor, 200);
	}
	
	/**
	 * Creates the root on first use, with no parent and the name root. Later calls return the same
	 * object until a failed load sets the field to null.
	 */
	public RootGroupWrapper checkGroupRoot() 
	{
        if (this.groupRoot == null) 
        {
            this.groupRoot = new RootGroupWrapper(null, "root");
        }
        return this.groupRoot;
	}
	
	/**
	 * Same lazy creation, for the user root.
	 */
	public RootUserWrapper checkUserRoot() 
	{
        if (this.userRoot == null) 
        {
            this.userRoot = new RootUserWrapper(null, "root");
        }
        return this.userRoot;
	}
	
	/**
	 * Adds three sections under adminSumRoot in this order: licensing details, the server address,
	 * and one entry per remote build machine. adminSumRoot must already have been created by the
	 * calling load path.
	 */
	private void setAdminSummaryInfo(OMServerInterface omSI) 
			throws DataException
	{
	    //Licensing
	    AdminInfoWrapper aiw = new AdminInfoWrapper(adminSumRoot, "Licensing");
	    // Licenses In Use is not read from the server; it is the user count from getTotalUsers.
	    adminSumRoot.addChild(aiw);
	    //Total Licenses
	    aiw.addChild(new AdminPropertiesWrapper(aiw, "Total Licenses:", omSI.getLicenseCount() + ""));
	    //Licenses In Use
	    aiw.addChild(new AdminPropertiesWrapper(aiw, "Licenses In Use:", getTotalUsers() + ""));
	    //License Mode
	    aiw.addChild(new AdminPropertiesWrapper(aiw, "License Mode:", omSI.getLicenseMode()));
		    aiw.addChild(new AdminPropertiesWrapper(aiw, "License Style:", omSI.getLicenseStyle()));
		    aiw.addChild(new AdminPropertiesWrapper(aiw, "Licensed Product:", omSI.getLicensedProduct()));
		    aiw.addChild(new AdminPropertiesWrapper(aiw, "Licensor Company:", omSI.getLicensorCompany()));
		    aiw.addChild(new AdminPropertiesWrapper(aiw, "Licensed AIX Expiration Date:", omSI.getLicenseInfo().getAix()));
		    aiw.addChild(new AdminPropertiesWrapper(aiw, "Licensed HP-UX Expiration Date:", omSI.getLicenseInfo().getHp()));
		    aiw.addChild(new AdminPropertiesWrapper(aiw, "Licensed Java Expiration Date:", omSI.getLicenseInfo().getJava()));
		    aiw.addChild(new AdminPropertiesWrapper(aiw, "Licensed Linux Expiration Date:", omSI.getLicenseInfo().getLinux()));
		    aiw.addChild(new AdminPropertiesWrapper(aiw, "Licensed Mac OS/X Expiration Date:", omSI.getLicenseInfo().getMacOSX()));
		    aiw.addChild(new AdminPropertiesWrapper(aiw, "Licensed Solaris Expiration Date:", omSI.getLicenseInfo().getSolaris()));
		    aiw.addChild(new AdminPropertiesWrapper(aiw, "Licensed Windows Expiration Date:", omSI.getLicenseInfo().getWindows()));
		    aiw.addChild(new AdminPropertiesWrapper(aiw, "Licensed z/OS Expiration Date:", omSI.getLicenseInfo().getZos()));
		    aiw.addChild(new AdminPropertiesWrapper(aiw, "Licensed Insight Expiration Date:", omSI.getLicenseInfo().getImpact()));
	    
	    //KB Server Info
	    AdminInfoWrapper aiw2 = new AdminInfoWrapper(adminSumRoot, "KB Server Info");
	    adminSumRoot.addChild(aiw2);
	    aiw2.addChild(new AdminPropertiesWrapper(aiw2, "KB Server Address:", session.getHtmlServer()));
	    
	    //Remote Build Agents
	    AdminInfoWrapper aiw3  = new AdminInfoWrapper(adminSumRoot, "Remote Agents");
	    adminSumRoot.addChild(aiw3);
	    BuildMachine[] bms = session.getDataManager().getRemoteBuildMachines(true);
	    // A null or empty agent list yields a single placeholder entry. Otherwise each machine is
	    // shown as 'OS: name', with its URL as the value.
	    if (bms != null && bms.length != 0)
	    {
		    for (int i=0; i< bms.length; i++)
		    {
		    	aiw3.addChild(new AdminPropertiesWrapper(aiw3, bms[i].getOSType() + ": " + bms[i].getName(), bms[i].getURLString()));
		    }
	    }
	    else
	    	aiw3.addChild(new AdminPropertiesWrapper(aiw3, "No Remote Agents In Use", ""));
	}
	
	/**
	 * Prefers the full user array, then the lazy name list. For example, users null and userNames
	 * of length 3 gives 3; if both are null or empty the result is 0.
	 */
	private int getTotalUsers()
	{
		if (users != null && users.length > 0)
		{
			return users.length;
		}
		else
		{
			if (userNames != null && userNames.length > 0)
				return userNames.length;
			else
				return 0;
		}
	}
	
	public RootUserWrapper getUsersRoot(boolean forceLoad) 
			throws DataException 
	{
		return getUsersRoot(forceLoad, null);
	}
	
	public RootUserWrapper getUsersRoot(boolean forceLoad, IProgressMonitor monitor) 
			throws DataException 
	{
        try 
        {
        	userRoot = checkUserRoot();
        	// Loads when the root has no children or a reload is forced. On failure the root is
        	// set to null before rethrowing, so the next call starts from a new empty root.
        	if ((userRoot.childCount() < 1) || (forceLoad == true))
        	{
        		modelAdminData(forceLoad, monitor);
        	}
        }
        catch (DataException de) 
        {
            userRoot = null;
            throw de;
        }
        return userRoot;
	}
	
	public RootGroupWrapper getGroupsRoot(boolean forceLoad) 
			throws DataException 
	{
		return getGroupsRoot(forceLoad, null);
	}
	
	public RootGroupWrapper getGroupsRoot(boolean forceLoad, IProgressMonitor monitor) 
			throws DataException 
	{
        try 
        {
        	groupRoot = checkGroupRoot();
        	
        	
        	// An empty group root triggers a load with forceReload true, so the admin group is
        	// reloaded too; a populated root reloads only when forceLoad is set.
        	if (groupRoot.childCount() < 1)
			{
				modelAdminData(true, monitor);	
			}
        	else
        	{
        		if (forceLoad == true)
        		    modelAdminData(forceLoad, monitor);
        	}
     		
        }
        catch (DataException de) 
        {
            groupRoot = null;
            throw de;
        }
        return groupRoot;
	}
	
	public RootAdminSummaryWrapper getAdminSummaryRoot(boolean forceLoad, IProgressMonitor monitor) 
			throws DataException 
	{
			try 
	        {
	        	// The load condition is the summary root being null, not a child count as in the
	        	// other two getters.
	        	if ( (adminSumRoot == null) || (forceLoad == true) )
	        	{
	        		modelAdminData(forceLoad, monitor);
	        	}
	        }
	        catch (DataException de) 
	        {
	            adminSumRoot = null;
	            throw de;
	        }
	        return adminSumRoot;
	}
	
	/**
	 * Becomes true as soon as a load pass has started, because adminSumRoot is assigned before any
	 * server read; getAdminSummaryRoot sets it back to null when its load fails.
	 */
	public boolean dataRetrieved()
	{
		if(this.adminSumRoot != null)
			return true;
		else
			return false;
	}	
	
	/**
	 * Any exception is logged as an error through Activator, and null is returned instead of
	 * throwing.
	 */
	public Group getGroup(boolean forceReload, String groupName)
	{
		Group gr = null;
		try
		{
			gr = session.getDataManager().getGroup(forceReload, groupName);
		}
		catch (Exception e)
		{
			Activator.log("Unable to get specified Group: " +groupName +" : " + e.getMessage(), IStatus.ERROR, e);
		}
		
		return gr;
	}
	
	/**
	 * Delegates to the user root, so it needs a completed load; userRoot is null before the first
	 * load and after a failed getUsersRoot.
	 */
	public UserWrapper getUniqueUserWrapper(GroupWrapper parent, String userName)
	{
		return userRoot.getUniqueUserWrapper(parent, userName);
	}
	
	public GroupWrapper getUniqueGroupWrapper(UserWrapper parent, String groupName)
	{
		return groupRoot.getUniqueGroupWrapper(parent, groupName);
	}
	
	public Group getAdminGroup(boolean forceReload)
	{
		return session.getDataManager().getAdminGroup(forceReload);
	}

	public boolean isAdmin()
	{
		return isAdmin;
	}
	
	public void setAdmin(boolean isAdmin)
	{
		this.isAdmin = isAdmin;
	}
}
