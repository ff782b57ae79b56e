/*
 * Drives the admin preference page as a user would and checks that the auto-load flags of the
 * group explorer, user explorer and summary view follow it. One test ticks the user box and then
 * the group box, saving with performOk after each. After each save it reads both the preference
 * store and each view's getAutoLoadPreference. It then presses the page's defaults button and
 * saves once more. The views are made before the page and kept across the saves, so the test
 * expects each flag to follow later changes to the store.
 */
package com.elvilix.admin.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elvilix.admin.ui.Activator;
import com.elvilix.admin.ui.KBFixture;
import com.elvilix.admin.ui.preferences.AdminPreferencePage;
import com.elvilix.admin.ui.preferences.Messages;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.junit.Rule;
import org.junit.Test;

/** Job 10: the auto-load preferences and the views that read them. */
public class AdminPreferencesTest {
	@Rule
	public KBFixture kb = new KBFixture();

	@Test
	public void checkedPreferencesMakeTheViewsAutoLoad() {
		GroupExplorer groups = new GroupExplorer();
		UserExplorer users = new UserExplorer();
		AdminSummaryView summary = new AdminSummaryView();
		// All three must start false, so each true seen later comes from the page.
		assertFalse(groups.getAutoLoadPreference() || users.getAutoLoadPreference() || summary.getAutoLoadPreference());

		AdminPreferencePage page = new AdminPreferencePage();
		page.createControl(kb.shell);
		IPreferenceStore store = Activator.getInstance().getPreferenceStore();

		check(page, Messages.LOAD_USER_MESSAGE);
		assertTrue(page.performOk());
		// The store keeps the flag as the string "true" under this key.
		assertEquals("true", store.getString("auto_load_users_data"));
		assertTrue(users.getAutoLoadPreference());
		// Only the user flag may change, so the summary view does not follow the user preference.
		assertFalse(groups.getAutoLoadPreference() || summary.getAutoLoadPreference());

		check(page, Messages.LOAD_GROUP_MESSAGE);
		assertTrue(page.performOk());
		assertEquals("true", store.getString("auto_load_groups_data"));
		// Ticking the group box must turn on the summary view as well as the group explorer.
		assertTrue(groups.getAutoLoadPreference() && summary.getAutoLoadPreference());

		// JFace's PreferencePage labels its restore button with JFaceResources' "defaults" text.
		// The selection is sent by hand, because no real click happens.
		KBFixture.find(page.getControl(), Button.class).stream()
				.filter(b -> b.getText().equals(JFaceResources.getString("defaults"))).findFirst().get()
				.notifyListeners(SWT.Selection, null);
		assertTrue(page.performOk());
		assertFalse(users.getAutoLoadPreference() || groups.getAutoLoadPreference());
	}

	/** Checks the labelled box as a user does. */
	private static void check(AdminPreferencePage page, String label) {
		Button box = KBFixture.find(page.getControl(), Button.class).stream()
				.filter(b -> (b.getStyle() & SWT.CHECK) != 0 && b.getText().equals(label)).findFirst().get();
		// SWT's setSelection fires no event, so the next line sends the Selection event the page
		// listens for.
		box.setSelection(true);
		box.notifyListeners(SWT.Selection, null);
	}
}
