/*
 * Plug-in activator that records itself as the shared static instance when constructed and, on
 * start, creates the admin data manager for the current session. The static log helpers send
 * messages to the log of that shared instance, tagged with the bundle's symbolic name.
 */
package com.elvilix.admin.core;

import com.elvilix.core.SessionManager;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends Plugin
{
	public static final String ID = "com.elvilix.admin.core";

	// The shared instance
	private static Activator plugin;
	private AdminDataManager adminDataManager;
	
	/**
	 * The constructor
	 */
	public Activator()
	{
		plugin = this;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception 
	{
		super.start(context);
		// The null check means a second start on the same activator keeps the existing manager.
		// The manager's constructor also registers itself as AdminDataManager's static instance.
		if (adminDataManager == null)
			adminDataManager = new AdminDataManager(SessionManager.getSession());
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception 
	{
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static Activator getInstance() 
	{
		return plugin;
	}
	
	public static void log(String msg)
	{
		log(msg, IStatus.INFO);
	}
	
	public static void log(String msg, int severity)
	{
		log(msg, severity, null);
	}
	
	public static void log(String msg, int severity, Exception e) 
	{
		// The severity is passed both as the status severity and as its code. The one-argument
		// form logs at INFO with no exception.
		getInstance().getLog().log(new Status(severity, getInstance().getBundle().getSymbolicName(), severity, msg, e));
	}
}
