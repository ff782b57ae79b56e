/*
 * Shows the administration users and groups as a tree by overriding the hook methods of the
 * explorer base class: it attaches a sorter and a user filter, loads the root through the shared
 * admin data manager, and can auto-load according to a preference. Listeners registered in
 * initListeners keep the tree in step with model events from both the group root and the user
 * root. Selecting groups fires one panel event per group, and double-clicking a single group or
 * user runs an edit action. A context menu with a New submenu is registered so other code can
 * contribute to it.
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
import com.elvilix.admin.ui.filters.UserFilter;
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
 * A view that lets the user select different groups and users
 */
public class UserExplorer extends AbstractExplorerView implements IAdminConstants{
    /**
     * View identifier, equal to the class's fully qualified name.
     */
    public static final String ID ="com.elvilix.admin.ui.views.UserExplorer"; //$NON-NLS-1$
    /**
     * Created and attached to the tree in initListeners; package-visible so the inner listener
     * class stays reachable from this view.
     */
    GroupSelectionChangedListener selListener;
    /**
     * Created lazily on the first qualifying double-click and reused for every later one.
     */
    private EditGroupUserAction editGroupAction;
    /**
     * The constructor.
     */
    public UserExplorer() {
    }
    
    protected void addDefaultSorters() {
        treeViewer.setSorter(new OMSorter());
    }
    
    protected void addDefaultFilters() {
        treeViewer.addFilter(new UserFilter());
    }
    
    protected void createPostViewerContent(Composite parent) {
    }
    
    protected void createPreViewerContent(Composite parent) {
    }
    
    /**
     * Delegates entirely to the admin data manager's record of whether data has already been
     * retrieved.
     */
    protected boolean dataAlreadyLoaded(){
        return AdminDataManager.getInstance().dataRetrieved();
    }
    
    protected boolean getAutoLoadPreference(){
        boolean autoLoadUsersData = false;
        // The preference is stored as a string, so only the exact lowercase "true" enables
        // auto-loading; any other value, such as "TRUE", leaves it false.
        if(Activator.getInstance().getPreferenceStore().getString(PREF_AUTO_LOAD_USERS_DATA).equals("true")) //$NON-NLS-1$
            autoLoadUsersData = true;
        return autoLoadUsersData;
    }
    
    protected String getDataTypeName(){return "Administration";}//$NON-NLS-1$
    
    /**
     * forceReload and the monitor pass straight through to the data manager, and a DataException
     * propagates to the caller.
     */
    protected DataParent getRootDataParent(boolean forceReload, IProgressMonitor monitor)throws DataException{
        return AdminDataManager.getInstance().getUsersRoot(forceReload, monitor);
    }
    
    public void modelChanged(IModelChangedEvent event) {
        // Events can arrive after the view or its tree widget is gone; both checks return early so
        // no disposed widget is touched.
        if(isDisposed())
            return;
        if(treeViewer.getTree().isDisposed()){
            return;
        }
        
        // A change of type 2 from either root wrapper refreshes the whole tree, but the method
        // does not return here, so the same event still goes through the DataParent check below.
        if((event.getChangeProvider() instanceof RootUserWrapper || event.getChangeProvider() instanceof RootGroupWrapper) &&
                event.getChangeType()==2){
            treeViewer.refresh();
        }
        if(event.getChangeProvider() instanceof DataParent){
            Object[] changed = event.getChangedObjects();
            // Only the first changed object that is a group or user wrapper decides the outcome:
            // types 3, -2 and 4 refresh the whole tree, type 0 with property "Name" (any case)
            // refreshes just that node, and -1 selects it, each returning at once. Objects of
            // other classes, and group or user wrappers with other change types, are skipped and
            // the loop moves on.
            for(int i = 0;i<changed.length;i++){
                if((changed[i] instanceof GroupWrapper|| changed[i] instanceof UserWrapper)
                        && (event.getChangeType()==3 || event.getChangeType()==-2)){
                    treeViewer.refresh();
                    return;
                }else if((changed[i] instanceof GroupWrapper|| changed[i] instanceof UserWrapper)
                        && event.getChangeType()==4){
                    treeViewer.refresh();
                    return;
                }else if((changed[i] instanceof GroupWrapper|| changed[i] instanceof UserWrapper)
                        && event.getChangeType()==0
                        && event.getChangedProperty().equalsIgnoreCase("Name")){ //$NON-NLS-1$
                    // A renamed group or user only needs its own node refreshed
                	treeViewer.refresh(changed[i]);
                    return;
                }else if((changed[i] instanceof GroupWrapper|| changed[i] instanceof UserWrapper)
                        && event.getChangeType()==-1){
                    // Type -1 moves the tree selection to the changed node instead of refreshing
                    // anything.
                    treeViewer.selectNode(changed[i]);
                    return;
                }
            }
        }
    }
    
    protected void initListeners(){
        // Listening on both the group root and the user root means changes to either reach
        // modelChanged.
        AdminDataManager.getInstance().checkGroupRoot().addModelChangedListener(this);
        AdminDataManager.getInstance().checkUserRoot().addModelChangedListener(this);
        selListener= new GroupSelectionChangedListener();
        treeViewer.addSelectionChangedListener(selListener);
        treeViewer.addDoubleClickListener(new IDoubleClickListener(){
            public void doubleClick(DoubleClickEvent event) {
                if(editGroupAction==null)
                    editGroupAction = new EditGroupUserAction();
                ISelection sel = treeViewer.getSelection();
                // The selection is cast to a structured selection; the edit runs only when exactly
                // one element is selected and it is a group or user wrapper, so multi-selections
                // and other elements are ignored.
                if(((IStructuredSelection)sel).size()==1 && (((IStructuredSelection)sel).getFirstElement() instanceof GroupWrapper || ((IStructuredSelection)sel).getFirstElement() instanceof UserWrapper)){
                    editGroupAction.setInput((DataParent)((IStructuredSelection)sel).getFirstElement());
                    editGroupAction.run();
                }
            }
        });
    }
    
    /**
     * Only structured selections are handled; any other selection kind is ignored.
     */
    public void selectReveal(ISelection selection) {
        if ((selection instanceof IStructuredSelection)) {
            IStructuredSelection structSel = (IStructuredSelection) selection;
            
            // Reveal the first element which is selected
            if(structSel.size()==1&&structSel.getFirstElement() instanceof GroupWrapper){
            }
            // The first element is selected in the tree whatever the selection size or element
            // type.
            treeViewer.selectNode(structSel.getFirstElement());
        }
    }
    
    /**
     * Builds the tree's context menu: a New submenu, then "additions" and "edit" separators
     * marking where other contributions may be placed, with the menu registered on the site under
     * the same id it was created with.
     */
    protected void makeActions(IToolBarManager toolBarManager) {
        // Build the context menu of the tree
        MenuManager menuMgr = new MenuManager("com.elvilix.admin.ui.views.GroupExplorer"); //$NON-NLS-1$
        
        //Create the 'New' menu item
        MenuManager newMenu = new MenuManager("&New", "new"); //$NON-NLS-1$ //$NON-NLS-2$
        // The New submenu is filled from the workbench's new-wizard shortlist for this view's
        // window.
        IContributionItem newList = ContributionItemFactory.NEW_WIZARD_SHORTLIST.create(getSite().getWorkbenchWindow());
        newMenu.add(newList);
        menuMgr.add(newMenu);
        menuMgr.add(new Separator("additions")); //$NON-NLS-1$
        menuMgr.add(new Separator("edit")); //$NON-NLS-1$
        Menu menu = menuMgr.createContextMenu(treeViewer.getControl());
        treeViewer.getControl().setMenu(menu);
        getSite().registerContextMenu("com.elvilix.admin.ui.views.GroupExplorer", menuMgr, treeViewer); //$NON-NLS-1$
    }
    
    /**
     * Passing the focus request to the viewer's control.
     */
    public void setFocus() {
        // The tree may not exist yet when focus is requested, so the call is skipped in that case.
        if(treeViewer!=null)
            treeViewer.getControl().setFocus();
    }
    
    /**
     * Null is ignored; otherwise a ViewEvent sourced from this view, with code 16 and carrying the
     * group, goes to firePanelEvent.
     */
    private void fireGroupSelectionPanelEvent(Object group){
        if(group!=null){
            ViewEvent ve = new ViewEvent(this, 16, group);
            firePanelEvent(ve);
        }
    }
    
    /**
     * This listener is responsible for the management of the admin
     * panel
     */
    class GroupSelectionChangedListener implements ISelectionChangedListener{
        public GroupSelectionChangedListener(){
            super();
        }
        /**
         * Empty selections are ignored; in a structured selection every GroupWrapper fires its own
         * panel event in iteration order, while users and other objects fire nothing.
         */
        public void selectionChanged(SelectionChangedEvent event){
            if(event.getSelection().isEmpty())
                return;
            if (event.getSelection() instanceof IStructuredSelection) {
                IStructuredSelection selection = (IStructuredSelection) event.getSelection();
                Iterator iterator = selection.iterator();
                while(iterator.hasNext()){
                    // Each element is cast to DataObject, so the tree is expected to hold only
                    // DataObject instances.
                    DataObject selObj= (DataObject)iterator.next();
                    if(selObj instanceof GroupWrapper)
                        fireGroupSelectionPanelEvent(selObj);
                }
            }
        }
    }
}
