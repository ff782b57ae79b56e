// Stand-in for the product plug-in com.elvilix.core (not the real code): written from the admin plug-ins' calls.
package com.elvilix.core.privileges;

/**
 * A model object that knows whether the logged-in user may change it.
 */
public interface ICanWriteActionFilter {

	boolean canWrite();
}
