/*
 * Builds a form section that shows a group's privileges in a multi-column tree, with Edit, Edit
 * All, Expand All and Collapse All buttons beside it. fillBody creates the tree and buttons,
 * castEditorInput stores the GroupWrapper and its parent, and initListeners wires the buttons, so
 * the widgets must exist before listeners are added. Editing collects the selected tree elements
 * as AbstractPrivileges, hands them to PrivPropertiesDialog, and on OK refreshes the tree and
 * calls fireSaveNeeded. Subclasses pass the column titles and section text through the constructor
 * and implement addColumnListeners.
 */
package com.elvilix.admin.ui.editors;

import com.elvilix.admin.core.models.AbstractPrivileges;
import com.elvilix.admin.core.models.GroupWrapper;
import com.elvilix.admin.ui.dialogs.PrivPropertiesDialog;
import com.elvilix.core.IApplicationConstants;
import com.elvilix.core.events.IModelChangedEvent;
import com.elvilix.core.models.DataParent;
import com.elvilix.core.privileges.EnablementFactory;
import com.elvilix.core.ui.OMContentProvider;
import com.elvilix.core.ui.OMFormToolkit;
import com.elvilix.core.ui.OMLabelProvider;
import com.elvilix.core.ui.OMSorter;
import com.elvilix.core.ui.UIUtils;
import com.elvilix.core.ui.controls.OMLabel;
import com.elvilix.core.ui.editors.FormUtils;
import com.elvilix.core.ui.editors.OMFormPart;
import com.elvilix.generated.User;

import java.util.List;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.forms.DetailsPart;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.SectionPart;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

public abstract class GroupPrivilegesAbstractPart extends OMFormPart
	implements IApplicationConstants {

	protected OMLabel tblLbl;
	protected TreeViewer tv;

	protected Button editBT;
	protected Button editAllBT;
	protected Button collapseBT;
	protected Button expandBT;

	/**
	 * Titles for the tree columns; the first two are read unconditionally in fillBody, so at least
	 * two entries are required.
	 */
	protected String[] colNames;
	protected int[] colWidths;

	protected GroupWrapper input;
	protected DataParent root;
	protected String title;
	protected String description;

	protected User currentUser;
	private Tree tree;
	/**
	 * Taken from the editor input's name in the constructor; the tree selection listener compares
	 * it with "Administrators" to decide whether to enable Edit.
	 */
	private String groupName;

	/**
	 * Constructor
	 * 
	 * @param input
	 * @param title
	 * @param description
	 * @param numColumns
	 * @param colNames
	 * @param colWidths
	 */
	public GroupPrivilegesAbstractPart(IEditorInput input, String title, String description, int numColumns,
			String[] colNames, int[] colWidths) {

		super(input, numColumns);

		this.colNames = colNames;
		this.colWidths = colWidths;

		this.title = title;
		this.description = description;

		groupName = input.getName();

	}

	protected void fillBody(IManagedForm managedForm, OMFormToolkit toolkit, Composite parent) {

		// Composites for Section
		Composite right = toolkit.createComposite(parent);

		TableWrapLayout layout = new TableWrapLayout();
		layout.verticalSpacing = 20;
		right.setLayout(layout);
		right.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB));

		Composite privComp = FormUtils.createSection(managedForm, toolkit, right, title,
				description, 2);

		FormUtils.createSpacer(toolkit, privComp, 2);

		// Privileges Table Treeviewer

		tree = new Tree(privComp,
				SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);
		TableWrapData twd = new TableWrapData(TableWrapData.FILL_GRAB);
		// Preferred tree height of 500 pixels, independent of how many rows the tree holds.
		twd.heightHint = 500;
		tree.setLayoutData(twd);
		tree.setHeaderVisible(true);
		tree.setLinesVisible(true);

		// Set Tree Columns
		TreeColumn tc = new TreeColumn(tree, SWT.LEFT);
		tc.setText(colNames[0]);
		tc.setWidth(150);

		tc = new TreeColumn(tree, SWT.LEFT);
		tc.setText(colNames[1]);
		tc.setWidth(150);

		// Columns after the second are 50 pixels wide, e.g. five titles give widths 150, 150, 50,
		// 50, 50.
		for (int i = 2; i < colNames.length; i++) {

			tc = new TreeColumn(tree, SWT.LEFT);
			tc.setText(colNames[i]);
			tc.setWidth(50);

		}

		// Setup a Tree viewer and set its content and label providers.
		tv = new TreeViewer(tree);
		// The viewer wraps the tree built above, so its columns come from colNames; rows, labels
		// and order come from the generic content provider, label provider and OMSorter.
		tv.setContentProvider(new OMContentProvider());
		tv.setLabelProvider(new OMLabelProvider());
		tv.setSorter(new OMSorter());

		// Dialog Buttons
		Composite privButtonComp = FormUtils.createComposite(privComp, toolkit, 1, 1, false);

		// Buttons for editing the privileges
		editBT = FormUtils.createButton(toolkit, privButtonComp, "Edit...", SWT.PUSH, 1);
		editBT.setToolTipText("Edit Selected Privilege(s)");

		editAllBT = FormUtils.createButton(toolkit, privButtonComp, "Edit All...", SWT.PUSH, 1);
		editAllBT.setToolTipText("Edit All Privileges");

		expandBT = FormUtils.createButton(toolkit, privButtonComp, "Expand All", SWT.PUSH, 1);
		expandBT.setToolTipText("Expand All Privileges");

		collapseBT = FormUtils.createButton(toolkit, privButtonComp, "Collapse All", SWT.PUSH, 1);
		collapseBT.setToolTipText("Collapse All Privileges");

		// When the section description mentions "Server Pool" the expand and collapse buttons are
		// hidden, not removed; initListeners still adds their listeners, so it needs no check for
		// this case.
		if (description.contains("Server Pool")) {
			expandBT.setVisible(false);
			collapseBT.setVisible(false);
		}

	}

	/**
	 * Only the two edit buttons are registered for validation and enabling; expand and collapse
	 * are not registered here.
	 */
	protected void registerControls() {
		// Add controls to be validated and/or enabled/disabled
		registerControl(editBT);
		registerControl(editAllBT);

	}

	protected void unregisterControls() {
		// Remove controls to be validated and/or enabled/disabled
		unregisterControl(editBT);
		unregisterControl(editAllBT);

	}

	protected void initListeners(IManagedForm managedForm, SectionPart sectionPart) {
	}

	protected void registerPages(DetailsPart detailsPart) {
	}

	protected void setPageTitle(ScrolledForm form) {

		form.setText("Page Title");
	}

	/**
	 * Throws an AssertionFailedException if the argument is not assignable to
	 * the type this form part can handle
	 * 
	 * @param input
	 */
	protected void castEditorInput(IEditorInput input) {
		Assert.isTrue(input instanceof DataParent, "Error");
		this.input = (GroupWrapper) input;
		// root holds the group's parent in the model, read right after the cast so it belongs to
		// the stored input.
		root = this.input.getParent();
	}

	/**
	 * Initializes form widget listeners for event handling.
	 */
	protected void initListeners() {

		// Set the state of editButton
		editBT.setEnabled(false);

		// Edit starts disabled and is enabled only by a tree selection: for a group named
		// "Administrators" the listener leaves it as it is, otherwise it follows
		// EnablementFactory.canWrite for the input.
		tree.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {

			}

			public void widgetSelected(SelectionEvent e) {

				if (!groupName.equals("Administrators")) {
					editBT.setEnabled(EnablementFactory.canWrite(input));
				}
			}
		});

		// Expanding or collapsing a single node re-enables the bulk button that reverses it, since
		// the bulk handlers below disable their own button after use.
		tv.addTreeListener(new ITreeViewerListener() {

			public void treeCollapsed(TreeExpansionEvent event) {
				expandBT.setEnabled(true);

			}

			public void treeExpanded(TreeExpansionEvent event) {
				collapseBT.setEnabled(true);

			}

		});

		// Set Edit Button Listener
		editBT.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {
			}

			public void widgetSelected(SelectionEvent e) {
				showEditPrivDialog();
			}
		});

		// Set EditAll Button Listener
		editAllBT.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {
			}

			// Selects every tree item so getSelectedPrivs returns them all for the dialog; the
			// selection stays in place after the dialog closes.
			public void widgetSelected(SelectionEvent e) {

				((Tree) tv.getControl()).selectAll();
				showEditPrivDialog();

			}
		});

		expandBT.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {

			}

			public void widgetSelected(SelectionEvent e) {

				// After expandAll the Expand All button stays disabled until a node is collapsed
				// or Collapse All is pressed.
				tv.expandAll();
				expandBT.setEnabled(false);
				collapseBT.setEnabled(true);
			}
		});

		collapseBT.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {

			}

			public void widgetSelected(SelectionEvent e) {

				// After collapseAll the Collapse All button stays disabled until a node is
				// expanded or Expand All is pressed.
				tv.collapseAll();
				collapseBT.setEnabled(false);
				expandBT.setEnabled(true);
			}
		});
	}

	/**
	 * @see com.elvilix.core.events.IModelChangedListener#modelChanged(com.elvilix.core.events.IModelChangedEvent)
	 */
	public void modelChanged(IModelChangedEvent event) {
		// Only the disposed check is made; model change events do not refresh the tree here, which
		// happens only through commitPriv.
		if (isDisposed())
			return;
	}

	private void commitPriv() {
		// Reached only after the dialog returns OK; the refresh redraws the rows so edits made in
		// the dialog show, then fireSaveNeeded is called.
		tv.refresh();
		fireSaveNeeded();
	}

	private void showEditPrivDialog() {
		AbstractPrivileges[] selectedPrivs = getSelectedPrivs();
		PrivPropertiesDialog privPropsDialog = new PrivPropertiesDialog(
				UIUtils.getActiveWorkbenchShell(), selectedPrivs, "Privilege Settings:");

		// Cancel or closing the dialog returns early, so neither the refresh nor fireSaveNeeded
		// happens.
		if (privPropsDialog.open() != Window.OK) {
			return;
		}

		commitPriv();
	}

	/**
	 * Returns the structured selection as an array, or null when nothing is selected, and that
	 * null is passed on to the dialog. Every selected element must be an AbstractPrivileges, or
	 * toArray throws ArrayStoreException.
	 */
	private AbstractPrivileges[] getSelectedPrivs() {
		ISelection selection = tv.getSelection();
		List iSelectionList = null;
		if (selection != null && !selection.isEmpty()) {
			IStructuredSelection iSelection = (IStructuredSelection) selection;
			iSelectionList = iSelection.toList();
			AbstractPrivileges[] privArray = new AbstractPrivileges[iSelectionList.size()];
			iSelectionList.toArray(privArray);
			return privArray;
		}
		else
			return null;
	}

	/**
	 * Each concrete subclass must implement this for the table columns it is given.
	 */
	protected abstract void addColumnListeners(TableColumn[] cols);

	class TableSelectionListener implements ISelectionChangedListener {
		IStructuredSelection selection;

		public void selectionChanged(SelectionChangedEvent event) {
			if (event.getSelection().isEmpty())
				return;
		}
	}

}
