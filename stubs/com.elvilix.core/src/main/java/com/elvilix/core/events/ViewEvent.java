// Stand-in for the product plug-in com.elvilix.core (not the real code): written from the admin plug-ins' calls.
package com.elvilix.core.events;

/**
 * An event of a view, such as a selection (type 16), with the object it concerns.
 */
public class ViewEvent {

	private final Object source;
	private final int type;
	private final Object data;

	public ViewEvent(Object source, int type, Object data) {
		this.source = source;
		this.type = type;
		this.data = data;
	}

}
