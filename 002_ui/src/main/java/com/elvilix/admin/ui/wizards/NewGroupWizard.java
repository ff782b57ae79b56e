/*
 * Creates a new group under the admin groups root, opens it in the group editor and asks open
 * workbench parts to select it, with privileges checked through validatePrivileges. initWizard
 * must run first, since the stored workbench supplies the active window used by doFinish and
 * selectAndReveal. On finish the page's name is used to create the group, flag it as new, reveal
 * it asynchronously in every part offering a selection target, and open an editor forced to need
 * saving; a DataException keeps the wizard open with the error shown on the page.
 */
package com.elvilix.admin.ui.wizards;

import com.elvilix.admin.core.AdminDataManager;
import com.elvilix.admin.core.models.GroupWrapper;
import com.elvilix.core.exceptions.DataException;
import com.elvilix.core.models.DataParent;
import com.elvilix.core.privileges.EnablementFactory;
import com.elvilix.core.ui.editors.OMFormEditor;
import com.elvilix.core.ui.wizards.AbstractPrivilegeWizard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.ISetSelectionTarget;

/**
 * A wizard which adds a new group to the groups root
 */
public class NewGroupWizard extends AbstractPrivilegeWizard implements INewWizard {
    private IWorkbench workbench;
    /**
     * Compared with type, which picks the privilege message and whether addWizardPages adds its
     * second page.
     */
    public static final int NEW = 1;
    public static final int DUPLICATE = 2;
    GroupWizardPage mainPage;
    private int type;
    /**
     * Filled each time validatePrivileges runs.
     */
    private String [] validGroups;
    protected IStructuredSelection selection;
    /**
     * Constructor for NewGroupWizard.
     */
    public NewGroupWizard() {
        super.setWindowTitle("New Group");
    }
    
    public IStructuredSelection getSelection(){
        return selection;
    }
    
    public void initWizard(IWorkbench workbench, IStructuredSelection currentSelection) {
        this.workbench = workbench;
        this.selection = currentSelection;
    }
    
    public String getRestrictedPrivilegeMessage(){
        // DUPLICATE yields the duplicate message; every other value, including the field's initial
        // 0, yields the add message.
        switch(type){
            case DUPLICATE:
                return "duplicate Groups";
            default:
                return "add new Groups";
        }
    }
    
    public IWorkbench getWorkbench(){
        return workbench;
    }
    
    public boolean validatePrivileges(){
        // Stores the labels returned by EnablementFactory, then grants access only when the
        // current user is an admin.
        validGroups = EnablementFactory.getAddLabels(5);
        return EnablementFactory.isUserAdmin();
    }

    protected void initializeDefaultPageImageDescriptor() {
    }

    /**
     * Add the pages to the wizard.
     */
    public void addWizardPages() {
        // mainPage ends up referring to the last page added, and that is the page doFinish reads.
        mainPage = new GroupWizardPage("Add New Group");
        addPage(mainPage);
        if(type==NEW){
            mainPage = new GroupWizardPage("Add New Group");
            addPage(mainPage);
        }
    }

    protected void selectAndReveal(DataParent dataParent) {
        selectAndReveal(dataParent, this.getWorkbench()
                .getActiveWorkbenchWindow());
    }

    /**
     * Static so it can be called with any window; it returns silently if the window, the object or
     * the window's active page is null.
     */
    public static void selectAndReveal(DataParent dataParent,
            IWorkbenchWindow window) {
        // validate the input
        if (window == null || dataParent == null) {
            return;
        }
        IWorkbenchPage page = window.getActivePage();
        if (page == null) {
            return;
        }
        List parts = new ArrayList();
        IViewReference[] viewReferences = page.getViewReferences();
        for (int i = 0; i < viewReferences.length; i++) {
            // Passing false returns only parts that already exist instead of creating them, so
            // null results are skipped.
            IWorkbenchPart part = viewReferences[i].getPart(false);
            if (part != null) {
                parts.add(part);
            }
        }

        IEditorReference[] editorReferences = page.getEditorReferences();
        for (int i = 0; i < editorReferences.length; i++) {
            if (editorReferences[i].getPart(false) != null) {
                parts.add(editorReferences[i].getPart(false));
            }
        }

        // One selection holding just the new object is shared by every target.
        final StructuredSelection selection = new StructuredSelection(dataParent);
        Iterator itr = parts.iterator();

        while (itr.hasNext()) {
            IWorkbenchPart part = (IWorkbenchPart) itr.next();

            // get the part's ISetSelectionTarget if it has one
            ISetSelectionTarget target = null;
            // A part that implements ISetSelectionTarget is used directly; otherwise its adapter
            // is asked, and a null result means the part is skipped.
            if (part instanceof ISetSelectionTarget) {
                target = (ISetSelectionTarget) part;
            } else {
                target = (ISetSelectionTarget) part
                        .getAdapter(ISetSelectionTarget.class);
            }
            if (target != null) {
                final ISetSelectionTarget finalTarget = target;
                // selectReveal runs later on the display's UI thread rather than during this call.
                window.getShell().getDisplay().asyncExec(new Runnable() {
                    public void run() {
                        finalTarget.selectReveal(selection);
                    }
                });
            }
        }
    }


    /**
     * Handle the behaviour of the 'Finish' button when the user clicks on it.
     */
    public boolean doFinish() {
        // The page trims the text, so the name has no surrounding spaces.
        String groupName = mainPage.getGroupName();
        if (groupName == null)
            return false;
        try{
            // The group is created on the groups root fetched with false and flagged as new before
            // any view or editor is given it.
            GroupWrapper gw = AdminDataManager.getInstance().getGroupsRoot(false).newGroup(groupName);
            gw.setNewObject(true);
            selectAndReveal(gw);
            IWorkbenchWindow dw = getWorkbench().getActiveWorkbenchWindow();
            try {
                // The wrapper is the editor input; if the editor is an OMFormEditor it is forced
                // to need saving. A PartInitException only shows an error dialog, and the method
                // still returns true with the group created.
                IEditorPart editor = dw.getActivePage().openEditor(gw, "com.elvilix.admin.ui.editors.GroupEditor");//$NON-NLS-1$
                if(editor instanceof OMFormEditor){
                    ((OMFormEditor)editor).forceSaveNeeded();
                }
            } catch (PartInitException e) {
                MessageDialog.openError(this.getShell(), "Error","Error opening Group wizard:"+e.getMessage()); //$NON-NLS-1$//$NON-NLS-2$
            }
        }catch(DataException e){
            // A DataException from creating the group is shown on the page and false keeps the
            // wizard open.
            mainPage.setErrorMessage("Error adding Group:"+e.getMessage()); //$NON-NLS-1$
            return false;
        }
        return true;
    }

}
