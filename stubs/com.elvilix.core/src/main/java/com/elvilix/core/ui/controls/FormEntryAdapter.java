// Stand-in for the product plug-in com.elvilix.core (not the real code): written from the admin plug-ins' calls.
package com.elvilix.core.ui.controls;

import com.elvilix.core.ui.editors.OMFormPart;

/**
 * A FormEntry listener of a form part: an edited entry makes the part's editor need saving.
 */
public class FormEntryAdapter implements IFormEntryListener {

	private final OMFormPart part;

	public FormEntryAdapter(OMFormPart part) {
		this.part = part;
	}

	public void textDirty(FormEntry entry) {
		part.fireSaveNeeded();
	}

	public void textValueChanged(FormEntry entry) {
	}
}
