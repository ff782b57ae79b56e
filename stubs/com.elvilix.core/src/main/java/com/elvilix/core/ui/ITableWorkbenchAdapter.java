// Stand-in for the product plug-in com.elvilix.core (not the real code): written from the admin plug-ins' calls.
package com.elvilix.core.ui;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * A workbench adapter that also answers the text and image of each column of a table or tree.
 */
public interface ITableWorkbenchAdapter extends IWorkbenchAdapter {

	String getLabel(Object o, int colIndex);

	ImageDescriptor getImageDescriptor(Object object, int colIndex);

	boolean canModify(Object element, String property);

	Object getValue(Object element, String property);

	void modify(Object element, String property, Object value);
}
