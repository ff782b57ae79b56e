/*
 * Explorer view that shows the administration summary tree from AdminDataManager, restricted by
 * AdminSummaryFilter to admin info, properties and summary root nodes. It overrides the
 * AbstractExplorerView hooks to build a three-column tree viewer, report whether data is loaded,
 * read the auto-load preference and fetch the root. Sorting, actions, listeners and model events
 * are left empty.
 */
package com.elvilix.admin.ui.views;

import com.elvilix.admin.core.AdminDataManager;
import com.elvilix.admin.core.IAdminConstants;
import com.elvilix.admin.core.models.AdminInfoWrapper;
import com.elvilix.admin.ui.Activator;
import com.elvilix.admin.ui.filters.AdminSummaryFilter;
import com.elvilix.core.IApplicationConstants;
import com.elvilix.core.events.IModelChangedEvent;
import com.elvilix.core.exceptions.DataException;
import com.elvilix.core.models.DataParent;
import com.elvilix.core.ui.OMContentProvider;
import com.elvilix.core.ui.OMLabelProvider;
import com.elvilix.core.ui.controls.OMTreeViewer;
import com.elvilix.core.ui.views.AbstractExplorerView;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.forms.widgets.TableWrapData;

public class AdminSummaryView extends AbstractExplorerView implements
		IApplicationConstants {

	public static final String ID = "com.elvilix.admin.ui.views.AdminSummaryView";

	protected void addDefaultFilters() {
		treeViewer.addFilter(new AdminSummaryFilter());
	}

	protected void addDefaultSorters() {

	}

	@Override
	protected StructuredViewer createStructuredViewer(Composite parent) {
		Tree tree = new Tree(parent, SWT.MULTI | SWT.BORDER
				| SWT.FULL_SELECTION);
		// TableWrapData works only under a TableWrapLayout parent; FILL_GRAB lets the tree take
		// the free width, and heightHint asks for 500 pixels of height.
		TableWrapData twd = new TableWrapData(TableWrapData.FILL_GRAB);
		twd.heightHint = 500;
		tree.setLayoutData(twd);
		tree.setHeaderVisible(true);
		tree.setLinesVisible(true);

		// Three untitled, left-aligned columns of 150 pixels each; the header row is shown but
		// carries no text.
		TreeColumn tc = new TreeColumn(tree, SWT.LEFT);
		tc.setWidth(150);

		tc = new TreeColumn(tree, SWT.LEFT);
		tc.setWidth(150);

		tc = new TreeColumn(tree, SWT.LEFT);
		tc.setWidth(150);

		treeViewer = new OMTreeViewer(tree);
		// Publishing the viewer as the site's selection provider lets other workbench parts see
		// what is selected here.
		getSite().setSelectionProvider(treeViewer);

		treeViewer.setLabelProvider(new OMLabelProvider());
		treeViewer.setContentProvider(new OMContentProvider());

		return treeViewer;
	}

	@Override
	protected void createPostViewerContent(Composite parent) {
	}

	@Override
	protected void createPreViewerContent(Composite parent) {

	}

	@Override
	protected boolean dataAlreadyLoaded() {
		return AdminDataManager.getInstance().dataRetrieved();
	}

	@Override
	protected boolean getAutoLoadPreference() {
		boolean autoLoadGroupData = false;
		// Reads the group auto-load key as a string; auto-load is on only when it equals exactly
		// "true", and any other stored text counts as off.
		if (Activator
				.getInstance()
				.getPreferenceStore()
				.getString(IAdminConstants.PREF_AUTO_LOAD_GROUPS_DATA)
				.equals("true"))
			autoLoadGroupData = true;
		return autoLoadGroupData;
	}

	@Override
	protected String getDataTypeName() {
		return "Administration";
	}

	@Override
	protected DataParent getRootDataParent(boolean forceReload,
			IProgressMonitor monitor) throws DataException {
		return AdminDataManager.getInstance().getAdminSummaryRoot(forceReload,
				monitor);
	}

	@Override
	protected void makeActions(IToolBarManager toolBarManager) {

	}

	@Override
	public void modelChanged(IModelChangedEvent event) {

	}

	@Override
	protected void initListeners() {

	}

	public void setFocus() {
		if (treeViewer != null) {
			treeViewer.getControl().setFocus();
		}
	}

	@Override
	public void selectReveal(ISelection selection) {
		if (selection instanceof IStructuredSelection) {
			if (((IStructuredSelection) selection).size() == 1) {
				if (((IStructuredSelection) selection).getFirstElement() instanceof AdminInfoWrapper) {

				}
			}

			// For any structured selection, including an empty one or several elements, only the
			// first element is passed to selectNode.
			treeViewer
					.selectNode(((IStructuredSelection) selection)
							.getFirstElement());
		}
	}

}
