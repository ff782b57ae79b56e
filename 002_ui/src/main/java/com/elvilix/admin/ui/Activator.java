/*
 * Plugin activator that keeps its one live instance in a static field from construction until
 * stop, and offers static helpers that write to this bundle's log through that instance.
 * Construction also runs the machine-config startup UI hook, before the platform calls start.
 */
package com.elvilix.admin.ui;

import com.elvilix.core.ui.OMAbstractUIPlugin;
import com.elvilix.machineconfig.ui.MachineConfigStartup;

import org.eclipse.core.runtime.Status;
import org.eclipse.jface.preference.IPreferenceStore;
import org.osgi.framework.BundleContext;

public class Activator extends OMAbstractUIPlugin {
 
  public static final String PLUGIN_ID = "com.elvilix.admin.ui";
  
  /**
   * Set in the constructor and cleared in stop, so the log methods can only be used between those
   * two points.
   */
  private static Activator plugin;
	/**
	 * The constructor
	 */
	public Activator() {
		plugin = this;
		MachineConfigStartup.runStartupUI();
	}
	/**
	 * 
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		IPreferenceStore prefStore=getPreferenceStore();
		if(prefStore==null){
			System.out.println("Preference store is null");
			return;
		}
	}
	/**
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}
	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static Activator getInstance() {
		return plugin;
	}
   
       public static void log(String msg) {
	   	log(msg,Status.INFO);
       }

   	public static void log(String msg, int severity) {
   		log(msg, severity, null);
   	}

   	public static void log(String msg, int severity, Exception e) {
   		// The severity is passed as both the status severity and its code; e is attached as the
   		// status exception and may be null.
   		getInstance().getLog().log(new Status(severity, getInstance().getBundle().getSymbolicName(), severity, msg, e));
   	}
   	
}
