// Stand-in for the product plug-in com.elvilix.core (not the real code): written from the admin plug-ins' calls.
package com.elvilix.core.events;

public class ModelChangedEvent implements IModelChangedEvent {

	private final Object provider;
	private final int type;
	private final Object[] changed;
	private final String property;
	private final Object newValue;

	public ModelChangedEvent(Object provider, int type, Object[] changed, String property, Object newValue) {
		this.provider = provider;
		this.type = type;
		this.changed = changed;
		this.property = property;
		this.newValue = newValue;
	}

	public Object getChangeProvider() {
		return provider;
	}

	public int getChangeType() {
		return type;
	}

	public Object[] getChangedObjects() {
		return changed;
	}

	public String getChangedProperty() {
		return property;
	}

	public Object getNewValue() {
		return newValue;
	}
}
