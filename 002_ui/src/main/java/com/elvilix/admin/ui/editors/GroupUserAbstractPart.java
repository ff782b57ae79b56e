package com.elvilix.admin.ui.editors;

import com.elvilix.admin.core.AdminDataManager;
import com.elvilix.admin.core.IAdminConstants;
import com.elvilix.admin.core.models.GroupWrapper;
import com.elvilix.admin.core.models.RootGroupWrapper;
import com.elvilix.admin.core.models.RootUserWrapper;
import com.elvilix.admin.core.models.UserWrapper;
import com.elvilix.core.IApplicationConstants;
import com.elvilix.core.SessionManager;
import com.elvilix.core.events.IModelChangedEvent;
import com.elvilix.core.exceptions.DataException;
import com.elvilix.core.models.DataObject;
import com.elvilix.core.models.DataParent;
import com.elvilix.core.privileges.EnablementFactory;
import com.elvilix.core.ui.OMContentProvider;
import com.elvilix.core.ui.OMFormToolkit;
import com.elvilix.core.ui.OMLabelProvider;
import com.elvilix.core.ui.UIUtils;
import com.elvilix.core.ui.controls.OMLabel;
import com.elvilix.core.ui.editors.FormUtils;
import com.elvilix.core.ui.editors.OMFormPart;
import com.elvilix.generated.User;

import java.util.Iterator;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

/**
 * GroupUserAbstractPart is the abstract base for form parts that show a
 * checkbox table of the users of a group or the groups of a user.
 */
public abstract class GroupUserAbstractPart extends OMFormPart implements IApplicationConstants, IAdminConstants {
	
	protected OMLabel tblLbl;
	protected CheckboxTableViewer tv;
	protected Button checkAllBT;
	protected Button unCheckAllBT;

	/**
	 * Data object that corresponds to the root level of the view.
	 */
	protected DataParent root;
	/**
	 * User object that is held for comparison
	 */
	protected User currentUser;
	/**
	 * Set to true if the current user is an Admin
	 * 
	 */
	protected boolean isAdmin;
	/**
	 * Array of all Users
	 * 
	 */
	protected Object[] allUsers;
	/**
	 * Array of all Groups
	 * 
	 */
	protected Object[] allGroups;
	/**
	 * The title of the table.
	 * 
	 */
	protected String tblHeader;
	/**
	 * The column headers for the table.
	 * 
	 */
	protected String[] colNames;
	/**
	 * Elements checked in the table.
	 */
	protected Object[] checkedElements;
	/**
	 * Root object for the Group objects
	 */
	protected RootGroupWrapper rootGroup;
	/**
	 * Root object for the User objects
	 */
	protected RootUserWrapper rootUser;

	/**
	 * 
	 * @param input
	 * @param tblHeader
	 * @param colNames
	 */
	public GroupUserAbstractPart(IEditorInput input, String tblHeader, String[] colNames) {
		// isAdmin is read once here, so a change to the session's admin status is not seen until
		// the part is rebuilt.
		super(input, 1);
		this.tblHeader = tblHeader;
		this.colNames = colNames;
		isAdmin = SessionManager.getSession().isUserAnAdmin();
		try {
			// Both roots are loaded together, so if either call throws, both fall back to null and
			// both arrays end up empty.
			rootUser = AdminDataManager.getInstance().getUsersRoot(false);
			rootGroup = AdminDataManager.getInstance().getGroupsRoot(false);
		}
		catch (DataException e) {
			// There is no shell yet during construction, so the dialog gets a null parent.
			MessageDialog.openError(null, "Error", "Error loading users and groups:" + e.getMessage());
			rootUser = null;
			rootGroup = null;
		}
		// Empty arrays instead of null let later code iterate without null checks.
		this.allUsers = rootUser != null ? rootUser.getChildren() : new Object[0];
		this.allGroups = rootGroup != null ? rootGroup.getChildren() : new Object[0];
	}

	/**
	 * Sets the title of this form when the page is first rendered.
	 * If there is an inline image for this section, this is the opportunity
     * to set it.
     * 
	 * @param form
	 */
	protected void setPageTitle(ScrolledForm form) {
		form.setText("Page Title");
	}
	
	protected void castEditorInput(IEditorInput input) {
		// The root comes from the subclass's getInput(), not the input passed in, so getInput()
		// must already return a value when this runs.
		Assert.isTrue(input instanceof DataParent, "Error");
		this.root = getInput().getParent();
	}
	
	/**
	 * An abstract method that returns the wrapper object used to populate the data model objects.
	 * @return
	 */
	protected abstract DataParent getInput();
	
	/**
	 * An abstract method that return the root wrapper object that is used to get the default list
	 * of data model objects.
	 * @return
	 */
	protected abstract DataParent getRoot();
	
	/**
	 * Creates the name field in the given composite.
	 * 
	 * @param nameLabelComp
	 * @param toolkit
	 */
	protected abstract void setNameField(Composite nameLabelComp, OMFormToolkit toolkit);
	
	/**
	 * Returns the description of the General Information section.
	 * @return
	 */
	protected abstract String getGenInfoDescription();
	
    protected void fillBody(IManagedForm managedForm, OMFormToolkit toolkit,
    		Composite body) {

    	Composite left = toolkit.createComposite(body);

    	TableWrapLayout layout = new TableWrapLayout();
    	layout.verticalSpacing = 20;
    	left.setLayout(layout);

    	TableWrapData td = new TableWrapData(TableWrapData.FILL_GRAB);
    	left.setLayoutData(td);

		Composite overviewSection = FormUtils.createSection(managedForm, toolkit, left, "General Information", getGenInfoDescription(), 2);

		/* Create the name field */
		Composite nameLabelComp = FormUtils.createComposite(overviewSection, toolkit, 2, 2, true);
		setNameField(nameLabelComp, toolkit);
    	
		FormUtils.createSpacer(toolkit, overviewSection, 2);
	
		this.tblLbl = FormUtils.createOMLabel(overviewSection, toolkit, 2, false, false);
		tblLbl.setText(this.tblHeader);
    	
    	this.tv = FormUtils.createCheckboxTableViewer(overviewSection, toolkit, 1, this.colNames,
    			GROUPS_USERS_COL_WIDTHS, 400, 0, true, false);

    	/* Initialize viewers for tables and trees. */
    	this.tv.setContentProvider(new OMContentProvider());
    	this.tv.setLabelProvider(new OMLabelProvider());
    	
    	Composite groupButtonComp = FormUtils.createComposite(overviewSection, toolkit, 1, 1, true);
    	this.checkAllBT = FormUtils.createButton(toolkit, groupButtonComp, "Check All", 
    			SWT.PUSH, 1);
    	checkAllBT.setToolTipText("Check All Users");
    	
		this.unCheckAllBT = FormUtils.createButton(toolkit, groupButtonComp, "Uncheck All", 
				SWT.PUSH, 1);
		unCheckAllBT.setToolTipText("Uncheck All Users");
    }

    /**
     * Registers all the field controls with the Form 
     * 
     */
    protected void registerControls() {
    	registerControl(checkAllBT);
    	registerControl(unCheckAllBT);
    	registerControl(tv.getTable());
    }
    
    protected void unregisterControls() {
    	unregisterControl(checkAllBT);
    	unregisterControl(unCheckAllBT);
    	unregisterControl(tv.getTable());
    }

    /**
     * Add listeners for all our fields.
     */
    protected void initListeners() {

    	/* 
    	 * Enable/disable buttons
    	 */
    	enableCheckButtons();

    	// Column header listeners are left to subclasses, which decide how each column sorts.
    	Table table = this.tv.getTable();
    	TableColumn[] cols = table.getColumns();

    	this.addColumnListeners(cols);

    	// Double-click opens the clicked user or group in its own editor.
    	tv.addDoubleClickListener(new IDoubleClickListener() {
    		public void doubleClick(DoubleClickEvent event) {
    			openSelectedEditor((IStructuredSelection) event.getSelection());
    		}
    	});

    	checkAllBT.addListener(SWT.Selection, new Listener() {
    		public void handleEvent(Event event) {
    			// The order matters: check the viewer, mark the editor dirty, set the buttons,
    			// then let the subclass add every element to the model.
    			tv.setAllChecked(true);
    			fireSaveNeeded();
    			checkAllBT.setEnabled(false);
    			// Uncheck All is enabled only for writers of the input or admins; everything is
    			// now checked, so Check All is disabled.
    			unCheckAllBT.setEnabled(EnablementFactory.canWrite(getInput()) || isAdmin);
    			addAllSelected();
    		}
    	});

    	unCheckAllBT.addListener(SWT.Selection, new Listener() {
    		public void handleEvent(Event event) {
    			// This mirrors Check All: uncheck everything, mark dirty, set the buttons, then
    			// let the subclass remove every member.
    			tv.setAllChecked(false);
    			fireSaveNeeded();
    			checkAllBT.setEnabled(EnablementFactory.canWrite(getInput()) || isAdmin);
    			unCheckAllBT.setEnabled(false);
    			removeAllSelected();
    		}
    	});

    	/*
    	 * Add listener for when an item is checked/unchecked
    	 */
    	tv.addCheckStateListener(new ICheckStateListener() {			
    		// Each toggle marks the editor dirty first. addMember and removeMember must update
    		// getInput().getChildren() before enableCheckButtons runs, because the button state is
    		// computed from those counts.
    		public void checkStateChanged(CheckStateChangedEvent event) {
    			fireSaveNeeded();
    			if (event.getChecked() ) {
    				addMember(event.getElement());
    				enableCheckButtons();
    			} else {
    				removeMember(event.getElement());
    				enableCheckButtons();
    			}
    		}
    	});
    }
    
    /**
     * Implemented by subclasses to add listeners to the table columns.
     * @param cols
     */
    protected abstract void addColumnListeners(TableColumn[] cols);

    protected void update() {
    	// A group lists all users and a user lists all groups, so the table shows every candidate
    	// and the checks mark the current members.
    	if ( getInput() instanceof GroupWrapper ) {
    		this.tv.setInput(rootUser);
    	} else {
    		this.tv.setInput(rootGroup);
    	}

    	// Checkboxes are set after setInput, because setCheckedElements only affects elements
    	// already shown in the viewer.
    	setInitialCheckboxes();

    }

    /**
     * Events after disposal are ignored; otherwise no event changes this part.
     */
    public void modelChanged(IModelChangedEvent event) {
		if (isDisposed())
			return;
	}

    /**
     * Enables or disables the Check All and Uncheck All buttons by
     * comparing the number of members of the input with the number
     * of children of the root. Only admins get enabled buttons.
     */
    private void enableCheckButtons() {
    	// The rules run in order and later ones override earlier ones. For example, with 3 members
    	// out of 5 root children, a writer gets both buttons; with 0 members Uncheck All is off;
    	// with 5 members Check All is off. The counts assume the members are a subset of the
    	// root's children.
    	int childObjsLength = getInput().getChildren().length;
    	int rootChildObjsLength = getRoot().getChildren().length;

    	if (childObjsLength > 0 ) {
    		this.unCheckAllBT.setEnabled(EnablementFactory.canWrite(getInput()) || isAdmin);
    	}

    	if (childObjsLength < rootChildObjsLength) {
    		this.checkAllBT.setEnabled(EnablementFactory.canWrite(getInput()) || isAdmin);
    	}

    	if (childObjsLength == 0) {
    		this.unCheckAllBT.setEnabled(false);
    	}

    	if (childObjsLength == rootChildObjsLength) {
    		this.checkAllBT.setEnabled(false);
    	}

    	// Non-admins never get these buttons, even when canWrite is true.
    	if (!isAdmin) {
    		this.checkAllBT.setEnabled(false);
    		this.unCheckAllBT.setEnabled(false);
    	}
    }

    public void checkUncheckUsers() {

    	// With none checked, check all; with all checked, uncheck all; with a partial selection,
    	// check all.
    	if ( this.tv.getCheckedElements().length == 0 ) {
    		this.tv.setAllChecked(true);
    	} else if (this.tv.getCheckedElements().length == getRoot().getChildren().length ) {
    		this.tv.setAllChecked(false);
    	} else {
    		this.tv.setAllChecked(true);
    	}

    }

    protected abstract void addAllSelected();

    protected abstract void removeAllSelected();

    protected abstract void addMember(Object obj);

    protected abstract void removeMember(Object obj);

    /**
     * This call sets the proper elements as checked in the TableViewer if the
     * member is in the corresponding library of the underlying data model object.
     */
    public void setInitialCheckboxes() {

    	DataParent input = getInput();
    	if ( input instanceof UserWrapper ) {
    		// Any input that is not a UserWrapper is cast to GroupWrapper, so another type throws
    		// ClassCastException.
    		tv.setCheckedElements(((UserWrapper)input).getChildren());
    	} else {
    		tv.setCheckedElements(((GroupWrapper)input).getChildren());
    	}
    }    

    /**
     * Gets the currently select Privilege.
     * 
     * @return the currently selected privilege.
     */
    private DataParent getSelectedPriv() {
    	DataParent priv = null;

    	// This returns the first selected element, or null when nothing is selected.
    	ISelection selection = tv.getSelection();
    	if (selection != null && !selection.isEmpty()) {
    		IStructuredSelection iSelection = (IStructuredSelection) selection;
    		priv = (DataParent) iSelection.toArray()[0];
    	}

    	return priv;
    }

    private void openSelectedEditor(IStructuredSelection selection) {

    	if (selection.isEmpty()) {
    		// Shouldnt ever happen
    		return;
    	}

    	try {
    		Iterator iterator = selection.iterator();
    		while (iterator.hasNext()) {
    			// Each selected element opens in its own editor. The first element of any other
    			// type ends the loop, and the editors opened before it stay open.
    			DataObject selObj = (DataObject) iterator.next();
    			if ( selObj instanceof UserWrapper ) {
    				UIUtils.getActiveWorkbenchPage().openEditor((UserWrapper) selObj, 
    						"com.elvilix.admin.ui.editors.UserEditor");
    			} else if (selObj instanceof GroupWrapper){
    				UIUtils.getActiveWorkbenchPage().openEditor((GroupWrapper) selObj, 
    						"com.elvilix.admin.ui.editors.GroupEditor");
    			} else {

    				return;
    			}
    		}
    	} catch (PartInitException e) {
    		// A PartInitException stops the loop, so the remaining selected elements are not
    		// opened.
    		MessageDialog.openError(UIUtils.getActiveWorkbenchWindow().getShell(),
    				"Error", "Error opening editor:" + e.getMessage());
    	}
    }
}
