// Stand-in for the product plug-in com.elvilix.core (not the real code): written from the admin plug-ins' calls.
package com.elvilix.core.models;

/**
 * A model object that an editor edits: the editor starts the edit when it opens and ends it when
 * it closes.
 */
public interface ISaveableWrapper {

	void startEdit();

	void endEdit();
}
