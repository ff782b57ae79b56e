// Stand-in for the product plug-in com.elvilix.core (not the real code): written from the admin plug-ins' calls.
package com.elvilix.core.ui.dialogs;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * A titled dialog of check boxes, added before it opens. The checked values stay readable after
 * OK has closed it.
 */
public class OMDialog extends Dialog {

	private final String title;
	private final Map<String, Boolean> values = new LinkedHashMap<String, Boolean>();
	private final Map<String, Button> buttons = new HashMap<String, Button>();

	public OMDialog(Shell parentShell, String title) {
		super(parentShell);
		this.title = title;
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(title);
	}

	public void addCheckBox(String label, boolean checked) {
		values.put(label, checked);
	}

	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		for (Map.Entry<String, Boolean> entry : values.entrySet()) {
			Button button = new Button(area, SWT.CHECK);
			button.setText(entry.getKey());
			button.setSelection(entry.getValue());
			buttons.put(entry.getKey(), button);
		}
		return area;
	}

	/**
	 * @return whether the check box is checked; false if there is no such check box
	 */
	public boolean getCheckedValue(String label) {
		Button button = buttons.get(label);
		if (button != null && !button.isDisposed())
			return button.getSelection();
		return values.getOrDefault(label, false);
	}

	public void setCheckedValue(String label, boolean checked) {
		if (!values.containsKey(label))
			return;
		values.put(label, checked);
		Button button = buttons.get(label);
		if (button != null && !button.isDisposed())
			button.setSelection(checked);
	}

	protected void okPressed() {
		for (Map.Entry<String, Button> entry : buttons.entrySet())
			values.put(entry.getKey(), entry.getValue().getSelection());
		super.okPressed();
	}
}
