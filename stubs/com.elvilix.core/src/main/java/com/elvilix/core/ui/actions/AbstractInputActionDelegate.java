// Stand-in for the product plug-in com.elvilix.core (not the real code): written from the admin plug-ins' calls.
package com.elvilix.core.ui.actions;

/**
 * An action that runs only on an input of the type it handles.
 */
public abstract class AbstractInputActionDelegate extends AbstractActionDelegate {

	public void run() {
		if (validateInputType())
			doAction();
	}

	protected abstract boolean validateInputType();

	protected abstract void doAction();
}
