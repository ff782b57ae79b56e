// Stand-in for the product plug-in com.elvilix.core (not the real code): written from the admin plug-ins' calls.
package com.elvilix.machineconfig.ui;

import com.elvilix.core.SessionManager;

/**
 * Client start-up: reads the client's settings (system properties) into the session.
 */
public class MachineConfigStartup {

	public static void runStartupUI() {
		SessionManager.getSession().readSettings(System.getProperties());
	}
}
