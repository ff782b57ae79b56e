// Stand-in for the product plug-in com.elvilix.core (not the real code): written from the admin plug-ins' calls.
package com.elvilix.core.ui;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * The form toolkit of the product's editors.
 */
public class OMFormToolkit extends FormToolkit {

	public OMFormToolkit(Display display) {
		super(display);
	}
}
