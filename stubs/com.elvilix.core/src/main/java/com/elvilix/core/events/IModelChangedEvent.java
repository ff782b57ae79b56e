// Stand-in for the product plug-in com.elvilix.core (not the real code): written from the admin plug-ins' calls.
package com.elvilix.core.events;

/**
 * A change of a model object. Types used by the admin plug-ins: -1 edit started, -2 edit ended,
 * 0 property changed, 2 children added or removed, 3 saved, 4 deleted, 5 restored.
 */
public interface IModelChangedEvent {

	/** @return the object whose change was fired */
	Object getChangeProvider();

	int getChangeType();

	Object[] getChangedObjects();

	String getChangedProperty();

	Object getNewValue();
}
