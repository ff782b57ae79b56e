// Stand-in for the product plug-in com.elvilix.core (not the real code): written from the admin plug-ins' calls.
package com.elvilix.core;

import com.elvilix.integration.CredentialsManager;

import java.util.Properties;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Image;

/**
 * The client's session with the KB server. Its settings are system properties, read by
 * MachineConfigStartup: the KB server address, the logged-in user, the application type and
 * whether users and groups are loaded names first.
 */
public class SessionManager {

	public static final String KB_SERVER = "elvilix.kbserver";
	public static final String USER = "elvilix.user";
	public static final String APPLICATION_TYPE = "elvilix.applicationType";
	public static final String LAZY_LOAD = "elvilix.lazyLoad";

	private static SessionManager session;

	private String htmlServer;
	private String user;
	private int applicationType;
	private boolean lazyLoad;
	private DataManager dataManager;
	private final CredentialsManager credentialsManager = new CredentialsManager();

	public static synchronized SessionManager getSession() {
		if (session == null) {
			session = new SessionManager();
			session.readSettings(System.getProperties());
		}
		return session;
	}

	public void readSettings(Properties settings) {
		htmlServer = settings.getProperty(KB_SERVER, "");
		user = settings.getProperty(USER, System.getProperty("user.name"));
		applicationType = Integer.parseInt(settings.getProperty(APPLICATION_TYPE, "0"));
		lazyLoad = Boolean.parseBoolean(settings.getProperty(LAZY_LOAD, "false"));
		dataManager = new DataManager(this);
	}

	public String getHtmlServer() {
		return htmlServer;
	}

	public String getUser() {
		return user;
	}

	public int getApplicationType() {
		return applicationType;
	}

	public boolean canLazyLoad() {
		return lazyLoad;
	}

	public DataManager getDataManager() {
		return dataManager;
	}

	public CredentialsManager getCredentialsManager() {
		return credentialsManager;
	}

	/**
	 * @return whether the logged-in user is a member of the Administrators group on the server
	 */
	public boolean isUserAnAdmin() {
		com.elvilix.generated.Group admins = dataManager.getAdminGroup(false);
		if (admins == null || admins.getMembers() == null)
			return false;
		for (String member : admins.getMembers()) {
			if (member.equalsIgnoreCase(user))
				return true;
		}
		return false;
	}

	public static ImageDescriptor getImageDescriptor(String name) {
		return ImageDescriptor.createFromURL(SessionManager.class.getResource("/icons/" + name));
	}

	public static Image getImage(String name) {
		ImageRegistry registry = JFaceResources.getImageRegistry();
		if (registry.getDescriptor(name) == null)
			registry.put(name, getImageDescriptor(name));
		return registry.get(name);
	}
}
