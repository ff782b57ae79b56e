// Stand-in for the product plug-in com.elvilix.core (not the real code): written from the admin plug-ins' calls.
package com.elvilix.core.ui;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class UIUtils {

	/**
	 * @return the object's ITableWorkbenchAdapter, else its IWorkbenchAdapter, else null
	 */
	public static IWorkbenchAdapter getAdapter(Object o) {
		if (!(o instanceof IAdaptable))
			return null;
		IWorkbenchAdapter adapter = ((IAdaptable) o).getAdapter(ITableWorkbenchAdapter.class);
		return adapter != null ? adapter : ((IAdaptable) o).getAdapter(IWorkbenchAdapter.class);
	}

	public static IWorkbenchWindow getActiveWorkbenchWindow() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow();
	}

	public static IWorkbenchPage getActiveWorkbenchPage() {
		return getActiveWorkbenchWindow().getActivePage();
	}

	public static Shell getActiveWorkbenchShell() {
		return getActiveWorkbenchWindow().getShell();
	}

	/**
	 * Closes the editor open on the given input, if any.
	 */
	public static void closeOpenEditor(IEditorInput input, boolean save) {
		IWorkbenchPage page = getActiveWorkbenchPage();
		IEditorPart editor = page == null ? null : page.findEditor(input);
		if (editor != null)
			page.closeEditor(editor, save);
	}
}
