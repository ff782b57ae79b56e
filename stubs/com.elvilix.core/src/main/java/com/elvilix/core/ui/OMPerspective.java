// Stand-in for the product plug-in com.elvilix.core (not the real code): written from the admin plug-ins' calls.
package com.elvilix.core.ui;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * Base class of the product's perspectives: subclasses lay out their views.
 */
public abstract class OMPerspective implements IPerspectiveFactory {

	public void createInitialLayout(IPageLayout layout) {
		initPerspectiveLayout(layout);
	}

	protected abstract void initPerspectiveLayout(IPageLayout layout);
}
