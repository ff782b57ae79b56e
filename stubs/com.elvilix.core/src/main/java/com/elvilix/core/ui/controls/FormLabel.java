// Stand-in for the product plug-in com.elvilix.core (not the real code): written from the admin plug-ins' calls.
package com.elvilix.core.ui.controls;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.TableWrapData;

/**
 * A labelled read-only value of a form.
 */
public class FormLabel {

	private final Label value;

	public FormLabel(Composite parent, FormToolkit toolkit, String label, String value) {
		toolkit.createLabel(parent, label);
		this.value = toolkit.createLabel(parent, value == null ? "" : value);
		this.value.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB));
	}

	public void setValue(String value, boolean blockNotification) {
		this.value.setText(value == null ? "" : value);
	}
}
