// Stand-in for the product plug-in com.elvilix.core (not the real code): written from the admin plug-ins' calls.
package com.elvilix.core.ui.controls;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.TableWrapData;

/**
 * A labelled text field of a form. Each edit by the user is passed to its listener; an invalid
 * value is shown in red with the reason as the tool tip.
 */
public class FormEntry {

	private final Text text;
	private IFormEntryListener listener;
	private boolean blockNotification;

	public FormEntry(Composite parent, FormToolkit toolkit, String label) {
		toolkit.createLabel(parent, label);
		text = toolkit.createText(parent, "", SWT.SINGLE);
		text.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB));
		toolkit.paintBordersFor(parent);
		text.addModifyListener(e -> {
			if (listener != null && !blockNotification) {
				listener.textDirty(this);
				listener.textValueChanged(this);
			}
		});
	}

	public Text getText() {
		return text;
	}

	/** @return the entry's browse button; this entry has none */
	public Button getButton() {
		return null;
	}

	public String getValue() {
		return text.getText();
	}

	public void setValue(String value, boolean blockNotification) {
		this.blockNotification = blockNotification;
		text.setText(value == null ? "" : value);
		this.blockNotification = false;
	}

	public void setFormEntryListener(IFormEntryListener listener) {
		this.listener = listener;
	}

	public void setValid() {
		text.setForeground(null);
		text.setToolTipText(null);
	}

	public void setInvalid(String message) {
		text.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_RED));
		text.setToolTipText(message);
	}
}
