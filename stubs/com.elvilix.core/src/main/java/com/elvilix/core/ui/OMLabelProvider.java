// Stand-in for the product plug-in com.elvilix.core (not the real code): written from the admin plug-ins' calls.
package com.elvilix.core.ui;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * Labels of trees and tables, from the elements' workbench adapters: the text and image of each
 * column where the viewer has columns, else the element's label and image.
 */
public class OMLabelProvider extends CellLabelProvider {

	private LocalResourceManager images;

	public void update(ViewerCell cell) {
		Object element = cell.getElement();
		IWorkbenchAdapter adapter = UIUtils.getAdapter(element);
		if (adapter == null) {
			cell.setText(String.valueOf(element));
			return;
		}
		ImageDescriptor image;
		if (hasColumns(cell.getControl()) && adapter instanceof ITableWorkbenchAdapter) {
			ITableWorkbenchAdapter table = (ITableWorkbenchAdapter) adapter;
			cell.setText(table.getLabel(element, cell.getColumnIndex()));
			image = table.getImageDescriptor(element, cell.getColumnIndex());
		}
		else {
			cell.setText(adapter.getLabel(element));
			image = adapter.getImageDescriptor(element);
		}
		cell.setImage(getImage(cell.getControl(), image));
	}

	/** @return whether the control is a tree or table with columns */
	static boolean hasColumns(Control control) {
		if (control instanceof Tree)
			return ((Tree) control).getColumnCount() > 0;
		return control instanceof Table && ((Table) control).getColumnCount() > 0;
	}

	private Image getImage(Control control, ImageDescriptor descriptor) {
		if (descriptor == null)
			return null;
		if (images == null)
			images = new LocalResourceManager(JFaceResources.getResources(control.getDisplay()), control);
		return images.create(descriptor);
	}
}
