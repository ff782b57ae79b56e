// Stand-in for the product plug-in com.elvilix.core (not the real code): written from the admin plug-ins' calls.
package com.elvilix.core.ui;

import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Base class of the product's UI plug-ins.
 */
public abstract class OMAbstractUIPlugin extends AbstractUIPlugin {
}
