/*
 * Preference page with two checkboxes that switch automatic loading of user and group data on or
 * off, backed by the plug-in's preference store. createContents builds the editors,
 * performDefaults resets them to the store's defaults, and performApply, also run by performOk,
 * writes their values back. The editors exist only after createContents has run, so the other
 * callbacks depend on it.
 */
package com.elvilix.admin.ui.preferences;

import com.elvilix.admin.core.IAdminConstants;
import com.elvilix.admin.ui.Activator;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class AdminPreferencePage extends PreferencePage implements
		IWorkbenchPreferencePage {

	private BooleanFieldEditor autoLoadUsers;
	private Composite panel;
	private BooleanFieldEditor autoLoadGroups;

	public AdminPreferencePage() {
		// Set the preference store for the preference page.
		setPreferenceStore(Activator.getInstance().getPreferenceStore());
	}

	@Override
	protected Control createContents(Composite parent) {
		// Single-column grid that fills the parent, so the two editors stack vertically with 1
		// pixel between them.
		panel = new Composite(parent, SWT.NONE);

		GridLayout layout = new GridLayout();

		layout.numColumns = 1;
		layout.verticalSpacing = 1;
		layout.marginWidth = 5;
		layout.marginHeight = 5;
		panel.setLayout(layout);

		GridData layoutData = new GridData();
		layoutData.grabExcessHorizontalSpace = true;
		layoutData.grabExcessVerticalSpace = true;
		layoutData.horizontalAlignment = GridData.FILL;
		layoutData.verticalAlignment = GridData.FILL;
		panel.setLayoutData(layoutData);

		autoLoadUsers = new BooleanFieldEditor(IAdminConstants.PREF_AUTO_LOAD_USERS_DATA,
				Messages.LOAD_USER_MESSAGE, panel);
		autoLoadUsers.setPage(this);
		autoLoadUsers.setPreferenceStore(getPreferenceStore());
		// The editor needs its page and store before load, so the checkbox shows the stored value
		// instead of staying unchecked.
		autoLoadUsers.load();
		autoLoadUsers.setEnabled(true, panel);

		autoLoadGroups = new BooleanFieldEditor(IAdminConstants.PREF_AUTO_LOAD_GROUPS_DATA,
				Messages.LOAD_GROUP_MESSAGE, panel);
		autoLoadGroups.setPage(this);
		autoLoadGroups.setPreferenceStore(getPreferenceStore());
		autoLoadGroups.load();
		autoLoadGroups.setEnabled(true, panel);

		return panel;
	}

	@Override
	public void init(IWorkbench workbench) {

	}

	@Override
	protected void performDefaults() {
		// Only updates the checkboxes to the store's default values; nothing is saved until
		// performApply runs.
		autoLoadUsers.loadDefault();
		autoLoadGroups.loadDefault();
		super.performDefaults();
	}

	@Override
	public boolean performOk() {
		// Applies first so both values reach the store before the page closes.
		performApply();
		return super.performOk();
	}

	@Override
	public void performApply() {
		autoLoadGroups.store();
		autoLoadUsers.store();

		// need to persist changes to the preference store.
		getPreferenceStore().setValue(IAdminConstants.PREF_AUTO_LOAD_GROUPS_DATA,
				autoLoadGroups.getBooleanValue());
		getPreferenceStore().setValue(IAdminConstants.PREF_AUTO_LOAD_USERS_DATA,
				autoLoadUsers.getBooleanValue());
	}
}
