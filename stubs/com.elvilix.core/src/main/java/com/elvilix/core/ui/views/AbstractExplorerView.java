// Stand-in for the product plug-in com.elvilix.core (not the real code): written from the admin plug-ins' calls.
package com.elvilix.core.ui.views;

import com.elvilix.core.events.IModelChangedListener;
import com.elvilix.core.events.ViewEvent;
import com.elvilix.core.exceptions.DataException;
import com.elvilix.core.models.DataParent;
import com.elvilix.core.ui.OMContentProvider;
import com.elvilix.core.ui.OMLabelProvider;
import com.elvilix.core.ui.controls.OMTreeViewer;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.part.ISetSelectionTarget;
import org.eclipse.ui.part.ViewPart;

/**
 * A view showing a tree of model objects. Its root is loaded in a background job: at once when the
 * view's auto-load preference is set or the data is already loaded, else by the view's Load or
 * Refresh (reload) action.
 */
public abstract class AbstractExplorerView extends ViewPart implements IModelChangedListener, ISetSelectionTarget {

	/** Loading jobs of all views run one at a time: they share their data. */
	private static final ISchedulingRule LOAD_RULE = new ISchedulingRule() {
		public boolean contains(ISchedulingRule rule) {
			return rule == this;
		}

		public boolean isConflicting(ISchedulingRule rule) {
			return rule == this;
		}
	};

	protected OMTreeViewer treeViewer;
	private boolean disposed;

	public void createPartControl(Composite parent) {
		parent.setLayout(new FillLayout(SWT.VERTICAL));
		createPreViewerContent(parent);
		createStructuredViewer(parent);
		addDefaultFilters();
		addDefaultSorters();
		createPostViewerContent(parent);
		IToolBarManager toolBar = getViewSite().getActionBars().getToolBarManager();
		toolBar.add(new Action("Load") {
			public void run() {
				load(false);
			}
		});
		toolBar.add(new Action("Refresh") {
			public void run() {
				load(true);
			}
		});
		makeActions(toolBar);
		initListeners();
		if (getAutoLoadPreference() || dataAlreadyLoaded())
			load(false);
	}

	/**
	 * @return a tree viewer of the model's labels and children
	 */
	protected StructuredViewer createStructuredViewer(Composite parent) {
		Tree tree = new Tree(parent, SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
		treeViewer = new OMTreeViewer(tree);
		treeViewer.setContentProvider(new OMContentProvider());
		treeViewer.setLabelProvider(new OMLabelProvider());
		getSite().setSelectionProvider(treeViewer);
		return treeViewer;
	}

	/**
	 * Loads the view's root in a background job with progress and shows it.
	 */
	protected void load(final boolean forceReload) {
		Job job = new Job("Loading " + getDataTypeName() + " data") {
			protected IStatus run(IProgressMonitor monitor) {
				monitor.beginTask(getName(), 600);
				try {
					final DataParent root = getRootDataParent(forceReload, monitor);
					treeViewer.getControl().getDisplay().asyncExec(new Runnable() {
						public void run() {
							if (!isDisposed())
								treeViewer.setInput(root);
						}
					});
					return Status.OK_STATUS;
				}
				catch (DataException e) {
					return new Status(IStatus.ERROR, "com.elvilix.core", "Unable to load the " + getDataTypeName()
							+ " data: " + e.getMessage(), e);
				}
				finally {
					monitor.done();
				}
			}
		};
		job.setRule(LOAD_RULE);
		job.setUser(true);
		job.schedule();
	}

	public void dispose() {
		disposed = true;
		super.dispose();
	}

	public boolean isDisposed() {
		return disposed;
	}

	/**
	 * Passes an event of this view on to its panel; the admin views have no panel.
	 */
	protected void firePanelEvent(ViewEvent event) {
	}

	protected abstract void createPreViewerContent(Composite parent);

	protected abstract void createPostViewerContent(Composite parent);

	protected abstract void addDefaultFilters();

	protected abstract void addDefaultSorters();

	protected abstract void makeActions(IToolBarManager toolBarManager);

	protected abstract void initListeners();

	protected abstract boolean getAutoLoadPreference();

	protected abstract boolean dataAlreadyLoaded();

	protected abstract String getDataTypeName();

	protected abstract DataParent getRootDataParent(boolean forceReload, IProgressMonitor monitor)
			throws DataException;
}
