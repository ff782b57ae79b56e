/*
 * Single wizard page that collects a group name in one text field and keeps the page's completion
 * state in step with validation. Every key release, text modification and focus loss reruns
 * validatePage, which applies three edit checks in order and shows the first failure as the page
 * error. The owning wizard reads the trimmed name through getGroupName.
 */
package com.elvilix.admin.ui.wizards;

import com.elvilix.core.exceptions.EditCheckException;
import com.elvilix.core.models.EditCheckUtils;
import com.elvilix.core.ui.controls.OMLabel;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;

/**
 * A page to enter the group name in the Group wizard
 */
public class GroupWizardPage extends WizardPage {
	/**
	 * Description used only by the one-argument constructor.
	 */
	private static String DESC = "Create a new Group."; 
	private Text nameTxt;
	
	 /**
     * Create the wizard page
     * @param pageName
     */
    public GroupWizardPage(String pageName) {
		super(pageName);
        super.setTitle("Group");
		setDescription(DESC);
	}
    
    /**
     * Unlike the other constructor, this sets no description.
     */
    public GroupWizardPage(String pageName, String title, ImageDescriptor titleImage) {
        super(pageName,title,titleImage);
    }
	
	 /* (non-Javadoc)
     * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
     */
	@Override
	public void createControl(Composite parent) {
		initializeDialogUnits(parent);
		// When the parent is laid out with GridData its height hint is fixed at 60 before the page
		// content is added; any other layout data is left untouched.
		if( parent.getLayoutData() instanceof GridData ){
            GridData gd = (GridData)parent.getLayoutData();
            gd.heightHint = 60;
            parent.setLayoutData(gd);
        }
		Composite topLevel = new Composite(parent, SWT.NONE);
		topLevel.setLayout(new GridLayout());
		topLevel.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_FILL));
		topLevel.setFont(parent.getFont());
		
		OMLabel label = new OMLabel(topLevel,SWT.NONE,false);
		label.setText("Enter Group Name:");
        nameTxt = new Text(topLevel,SWT.SINGLE| SWT.BORDER);
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.widthHint=150;
        nameTxt.setLayoutData(gd);
	    // The page starts incomplete, so the wizard cannot finish until a name passes validation.
	    setControl(topLevel);
	    initListeners();
        setPageComplete(false);
	}
	
	
	protected void initListeners(){
        nameTxt.addKeyListener(new KeyAdapter(){
            public void keyReleased(KeyEvent e){
                handleEvent(null);
            }
        });
        nameTxt.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent e) {
				handleEvent(null);
				
			}
        });
        nameTxt.addFocusListener(new FocusAdapter(){
            public void focusLost(FocusEvent e){
                handleEvent(null);
            }
        });
    }
	
    /**
     * Validation checks the raw text, so leading and trailing spaces count there but are dropped
     * from the returned name.
     */
    protected String getGroupName(){
        return nameTxt.getText().trim();
    }
	/**
	 * The event argument is never read; every listener passes null.
	 */
	public void handleEvent(Event event) {
		setPageComplete(validatePage());
	}
	
	/**
	 * Runs in order: null or empty, invalid characters, double quotes. The first check to throw
	 * stops the rest; its message becomes the error and the normal message is cleared. If all
	 * pass, the error is cleared and true returned.
	 */
	protected boolean validatePage() {
		try {
			EditCheckUtils.isNullOrEmpty(this, "Group Name", nameTxt.getText()); //$NON-NLS-1$
			EditCheckUtils.containsInvalidChars(this, "Group Name", nameTxt.getText()); //$NON-NLS-1$
			EditCheckUtils.containsDoubleQuoteChars(this, "Group Name", nameTxt.getText()); //$NON-NLS-1$
        } catch (EditCheckException ece) {

			super.setErrorMessage(ece.getMessage());
            super.setMessage(null);
			return false;
		}
		super.setErrorMessage(null);
		return true;

	}

	
}
