// Stand-in for the product plug-in com.elvilix.core (not the real code): written from the admin plug-ins' calls.
package com.elvilix.core.events;

public interface IModelChangedListener {

	void modelChanged(IModelChangedEvent event);
}
