/*
 * Checks that ending a group edit without saving makes both the group explorer and the user
 * explorer show the members as they were before. Each explorer gets a tree built by hand on the
 * fixture's shell, set into the view's private treeViewer field before its filters and listeners
 * are added. The test removes bob from Developers inside an edit and expects both trees to show
 * the removal. It then expects endEdit to bring bob back in both. Children are read from the
 * trees' items, not from the model, so only what the views have refreshed counts.
 */
package com.elvilix.admin.ui.views;

import static org.junit.Assert.assertEquals;

import com.elvilix.admin.core.AdminDataManager;
import com.elvilix.admin.core.models.GroupWrapper;
import com.elvilix.admin.ui.KBFixture;
import com.elvilix.core.models.DataObject;
import com.elvilix.core.ui.OMContentProvider;
import com.elvilix.core.ui.OMLabelProvider;
import com.elvilix.core.ui.controls.OMTreeViewer;
import com.elvilix.core.ui.views.AbstractExplorerView;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.Rule;
import org.junit.Test;

/** Rule (mended): an edit closed unsaved (change type -2) refreshes both explorers. */
public class ExplorerRefreshTest {
	@Rule
	public KBFixture kb = new KBFixture();

	@Test
	public void closingAnUnsavedEditShowsTheRestoredMembers() throws Exception {
		GroupExplorer groups = new GroupExplorer();
		UserExplorer users = new UserExplorer();
		OMTreeViewer groupTree = show(groups, AdminDataManager.getInstance().getGroupsRoot(false, null));
		OMTreeViewer userTree = show(users, AdminDataManager.getInstance().getUsersRoot(false, null));
		GroupWrapper developers = kb.group("Developers");

		developers.startEdit();
		developers.removeChild("bob");
		assertEquals(Set.of("carol"), children(groupTree, "Developers")); // the explorers show the edit
		// The user explorer lists a user's groups under that user, so losing Developers leaves
		// only Users.
		assertEquals(Set.of("Users"), children(userTree, "bob"));

		// No save is made, so endEdit must restore bob and both views must refresh.
		developers.endEdit();
		assertEquals(Set.of("bob", "carol"), children(groupTree, "Developers"));
		assertEquals(Set.of("Developers", "Users"), children(userTree, "bob"));
	}

	/** Gives the view the tree its createPartControl makes, with the view's filters and listeners. */
	private OMTreeViewer show(AbstractExplorerView view, Object root) throws Exception {
		OMTreeViewer viewer = new OMTreeViewer(new Tree(kb.shell, SWT.NONE));
		viewer.setContentProvider(new OMContentProvider());
		viewer.setLabelProvider(new OMLabelProvider());
		viewer.setInput(root);
		// The field is private to AbstractExplorerView, so it is looked up on that class and
		// opened with setAccessible. A renamed field throws NoSuchFieldException and fails the
		// test.
		Field field = AbstractExplorerView.class.getDeclaredField("treeViewer");
		field.setAccessible(true);
		field.set(view, viewer);
		// Any view that is not a GroupExplorer is cast to UserExplorer.
		if (view instanceof GroupExplorer) {
			((GroupExplorer) view).addDefaultFilters();
			((GroupExplorer) view).initListeners();
		}
		else {
			((UserExplorer) view).addDefaultFilters();
			((UserExplorer) view).initListeners();
		}
		return viewer;
	}

	private static Set<String> children(OMTreeViewer viewer, String parent) {
		// A JFace tree viewer makes child items only for expanded nodes. Without expandAll,
		// getItems under a collapsed parent would miss the members.
		viewer.expandAll();
		Set<String> names = new TreeSet<String>();
		for (TreeItem item : viewer.getTree().getItems()) {
			// Only top-level items are searched, so a parent that is not a direct child of the
			// root gives an empty set.
			if (((DataObject) item.getData()).getName().equals(parent)) {
				for (TreeItem child : item.getItems())
					names.add(((DataObject) child.getData()).getName());
			}
		}
		return names;
	}
}
