// Stand-in for the product plug-in com.elvilix.core (not the real code): written from the admin plug-ins' calls.
package com.elvilix.core.ui.controls;

/**
 * Notified as the text of a FormEntry is edited.
 */
public interface IFormEntryListener {

	/** The text was changed by the user: the form needs saving. */
	void textDirty(FormEntry entry);

	/** The new text can be committed to the model. */
	void textValueChanged(FormEntry entry);
}
