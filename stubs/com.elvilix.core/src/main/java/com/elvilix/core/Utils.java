// Stand-in for the product plug-in com.elvilix.core (not the real code): written from the admin plug-ins' calls.
package com.elvilix.core;

import org.eclipse.core.runtime.IProgressMonitor;

public class Utils {

	public static void subTask(IProgressMonitor monitor, String name) {
		if (monitor != null)
			monitor.subTask(name);
	}

	public static void worked(IProgressMonitor monitor, int work) {
		if (monitor != null)
			monitor.worked(work);
	}
}
