/*
 * Builds the admin perspective: shortcuts to five other perspectives, a visible editor area, and
 * two folders of admin views placed around it.
 */
package com.elvilix.admin.ui;

import com.elvilix.core.ui.OMPerspective;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;

public class AdminPerspective extends OMPerspective {

	public static final String ID =  "com.elvilix.admin.ui.AdminPerspective"; //$NON-NLS-1$

	protected void initPerspectiveLayout(IPageLayout layout) {
		layout.addPerspectiveShortcut("com.elvilix.reports.ui.ReportsPerspective");
		layout.addPerspectiveShortcut("com.elvilix.meister.ui.MeisterPerspective");
		layout.addPerspectiveShortcut("com.elvilix.workflow.ui.WorkflowPerspective");
		layout.addPerspectiveShortcut("com.elvilix.workflow.ui.WorkflowDashboardPerspective");
		layout.addPerspectiveShortcut("com.elvilix.profile.ui.ProfilePerspective");
		
		String editorArea = layout.getEditorArea();
		layout.setEditorAreaVisible(true);
		// The left folder splits the editor area's space at ratio 0.4 and stacks the group and
		// user explorers as tabs.
		IFolderLayout left = layout.createFolder("left", IPageLayout.LEFT,0.4f, editorArea);
		left.addView("com.elvilix.admin.ui.views.GroupExplorer");
		left.addView("com.elvilix.admin.ui.views.UserExplorer");
		
		// Created after the left folder, so it splits what remains of the editor area and sits
		// below it, holding the admin summary view.
		IFolderLayout bottomLeft = layout.createFolder("bottomLeft", IPageLayout.BOTTOM,0.6f, editorArea);
		bottomLeft.addView("com.elvilix.admin.ui.views.AdminSummaryView");
	}

}
