// Stand-in for the product plug-in com.elvilix.core (not the real code): written from the admin plug-ins' calls.
package com.elvilix.core.ui.controls;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * A label of the product's forms and wizards, optionally in bold.
 */
public class OMLabel extends Label {

	public OMLabel(Composite parent, int style, boolean bold) {
		super(parent, style | org.eclipse.swt.SWT.WRAP);
		if (bold)
			setFont(JFaceResources.getBannerFont());
	}

	protected void checkSubclass() {
	}
}
