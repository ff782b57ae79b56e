/*
 * Explorer view for the group tree from AdminDataManager, sorted with OMSorter and limited by
 * GroupFilter to elements under the root or under its direct children. initListeners subscribes
 * the view to model changes on the user and group roots, so modelChanged refreshes the tree or
 * selects a node depending on the event. Selecting groups fires a view event per group,
 * double-clicking a single group or user opens EditGroupUserAction on it, and makeActions builds a
 * context menu that other contributions can extend.
 */
package com.elvilix.admin.ui.views;

import com.elvilix.admin.core.AdminDataManager;
import com.elvilix.admin.core.IAdminConstants;
import com.elvilix.admin.core.models.GroupWrapper;
import com.elvilix.admin.core.models.RootGroupWrapper;
import com.elvilix.admin.core.models.RootUserWrapper;
import com.elvilix.admin.core.models.UserWrapper;
import com.elvilix.admin.ui.Activator;
import com.elvilix.admin.ui.actions.EditGroupUserAction;
import com.elvilix.admin.ui.filters.GroupFilter;
import com.elvilix.core.events.IModelChangedEvent;
import com.elvilix.core.events.ViewEvent;
import com.elvilix.core.exceptions.DataException;
import com.elvilix.core.models.DataObject;
import com.elvilix.core.models.DataParent;
import com.elvilix.core.ui.OMSorter;
import com.elvilix.core.ui.views.AbstractExplorerView;

import java.util.Iterator;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.actions.ContributionItemFactory;

/**
 * A tree viewer showing the groups and their members.
 */
public class GroupExplorer extends AbstractExplorerView implements
		IAdminConstants {

	public static final String ID = "com.elvilix.admin.ui.views.GroupExplorer";

	GroupSelectionChangedListener selListener;

	private EditGroupUserAction editGroupAction;

	protected void addDefaultSorters() {
		treeViewer.setSorter(new OMSorter());
	}

	protected void addDefaultFilters() {
		treeViewer.addFilter(new GroupFilter());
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
		// Auto-load is on only when the stored group preference text equals exactly "true".
		if (Activator
				.getInstance()
				.getPreferenceStore()
				.getString(PREF_AUTO_LOAD_GROUPS_DATA)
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
		return AdminDataManager.getInstance().getGroupsRoot(forceReload,
				monitor);
	}

	@Override
	public void modelChanged(IModelChangedEvent event) {

		// Events may arrive after the view or its tree is disposed; refreshing then would touch a
		// dead widget, so both are checked first.
		if (isDisposed())
			return;

		if (treeViewer.getTree().isDisposed())
			return;

		// A change of type 2 reported by the user or group root refreshes the whole tree;
		// processing then continues into the loop below.
		if (event.getChangeProvider() instanceof RootUserWrapper
				|| event.getChangeProvider() instanceof RootGroupWrapper) {
			if (event.getChangeType() == 2) {
				treeViewer.refresh();
			}
		}

		// Scans the changed objects in order and acts on the first match only: type 2 on a user
		// root, types 3 or -2 on a group or user, or type 4 on a group refreshes; type -1 on a
		// group or user selects that node. An event with no matching object does nothing.
		if (event.getChangeProvider() instanceof DataParent) {
			Object[] changed = event.getChangedObjects();
			for (int i = 0; i < changed.length; i++) {
				if (changed[i] instanceof RootUserWrapper
						&& event.getChangeType() == 2) {
					treeViewer.refresh();
					return;
				} else if ((changed[i] instanceof GroupWrapper || changed[i] instanceof UserWrapper)
						&& (event.getChangeType() == 3 || event.getChangeType() == -2)) {
					treeViewer.refresh();
					return;
				} else if ((changed[i] instanceof GroupWrapper || changed[i] instanceof UserWrapper)
						&& event.getChangeType() == -1) {
					treeViewer.selectNode(changed[i]);
					return;
				} else if (changed[i] instanceof GroupWrapper
						&& event.getChangeType() == 4) {
					treeViewer.refresh();
					return;
				}
			}
		}
	}

	// Registers the model, selection and double-click listeners.
	protected void initListeners() {
		AdminDataManager.getInstance().checkUserRoot().addModelChangedListener(
				this);
		AdminDataManager.getInstance().checkGroupRoot().addModelChangedListener(
				this);
		selListener = new GroupSelectionChangedListener();
		treeViewer.addSelectionChangedListener(selListener);
		treeViewer.addDoubleClickListener(new IDoubleClickListener() {
			@Override
			public void doubleClick(DoubleClickEvent event) {
				// The action is built on the first double-click and reused for later ones, with
				// its input reset each time.
				if (editGroupAction == null)
					editGroupAction = new EditGroupUserAction();
				ISelection sel = treeViewer.getSelection();
				// Only a single selected group or user is edited; multi-selections and other node
				// types are ignored. The selection is assumed to be structured.
				if (((IStructuredSelection) sel).size() == 1 && (((IStructuredSelection) sel)
						.getFirstElement() instanceof GroupWrapper
						|| ((IStructuredSelection) sel).getFirstElement() instanceof UserWrapper)) {
					editGroupAction
							.setInput((DataParent) ((IStructuredSelection) sel)
									.getFirstElement());
					editGroupAction.run();
				}
			}

		});
	}

	/**
	 * Select and reveal an element.
	 * 
	 * @param selection
	 */
	public void selectReveal(ISelection selection) {
		// Any structured selection passes its first element to selectNode, even when several are
		// selected; null or other selection types are ignored.
		if (selection instanceof IStructuredSelection) {
			if (((IStructuredSelection) selection).size() == 1) {
				if (((IStructuredSelection) selection).getFirstElement() instanceof GroupWrapper) {
				}
			}

			treeViewer
					.selectNode(((IStructuredSelection) selection)
							.getFirstElement());
		}
	}

	/**
	 * Builds the context menu of the tree.
	 */
	@Override
	protected void makeActions(IToolBarManager toolBarManager) {
		MenuManager menuMgr = new MenuManager(GroupExplorer.ID);
		// The "New" submenu holds the workbench's new-wizard shortlist; the "additions" and "edit"
		// separators are named slots where contributed items can be placed.
		MenuManager newMenu = new MenuManager("&New", "new");
		IContributionItem newList = ContributionItemFactory.NEW_WIZARD_SHORTLIST
				.create(this.getSite().getWorkbenchWindow());
		newMenu.add(newList);
		menuMgr.add(newMenu);
		menuMgr.add(new Separator("additions"));
		menuMgr.add(new Separator("edit"));
		Menu menu = menuMgr.createContextMenu(treeViewer.getControl());
		treeViewer.getControl().setMenu(menu);
		// Registering under the view ID lets other plug-ins contribute to this menu, and the
		// viewer supplies the selection those contributions act on.
		getSite().registerContextMenu(GroupExplorer.ID, menuMgr, treeViewer);
	}

	/**
	 * Passing the focus request to the viewer's control.
	 */
	public void setFocus() {
		if (treeViewer != null) {
			treeViewer.getControl().setFocus();
		}
	}

	/**
	 * Convenience method for firing ViewEvents to the plug-in.
	 * 
	 * @param group the selected group
	 */
	private void fireGroupSelectionPanelEvent(Object group) {
		if (group != null) {
			// Sends event code 16 with the view as source and the group as payload; a null group
			// sends nothing.
			ViewEvent ve = new ViewEvent(this, 16,
					group);
			firePanelEvent(ve);
		}
	}

	/**
	 * Fires one view event per selected group, in selection order; users and other selected nodes
	 * are skipped.
	 */
	class GroupSelectionChangedListener implements ISelectionChangedListener {
		public GroupSelectionChangedListener() {
			super();
		}

		public void selectionChanged(SelectionChangedEvent event) {
			// if the selection is empty, do nothing.
			if (event.getSelection().isEmpty())
				return;
			if (event.getSelection() instanceof IStructuredSelection) {
				IStructuredSelection selection = (IStructuredSelection) event
						.getSelection();
				for (Iterator iterator = selection.iterator(); iterator
						.hasNext();) {
					// Each selected element must be a DataObject, or this cast throws
					// ClassCastException.
					DataObject selObj = (DataObject) iterator.next();
					if (selObj instanceof GroupWrapper) {
						fireGroupSelectionPanelEvent(selObj);
					}
				}
			}
		}
	}
}
