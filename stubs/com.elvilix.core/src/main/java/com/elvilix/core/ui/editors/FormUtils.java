// Stand-in for the product plug-in com.elvilix.core (not the real code): written from the admin plug-ins' calls.
package com.elvilix.core.ui.editors;

import com.elvilix.core.ui.OMFormToolkit;
import com.elvilix.core.ui.controls.FormEntry;
import com.elvilix.core.ui.controls.FormLabel;
import com.elvilix.core.ui.controls.OMLabel;

import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

/**
 * Builds the controls of the product's form pages. Every composite is laid out in columns with a
 * TableWrapLayout; "span" is the number of the parent's columns a control takes.
 */
public class FormUtils {

	/**
	 * @return the client of a new titled section, laid out in numColumns columns
	 */
	public static Composite createSection(IManagedForm managedForm, OMFormToolkit toolkit, Composite parent,
			String title, String description, int numColumns) {
		Section section = toolkit.createSection(parent, ExpandableComposite.TITLE_BAR | Section.DESCRIPTION);
		section.setText(title);
		section.setDescription(description);
		section.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB));
		Composite client = toolkit.createComposite(section);
		client.setLayout(layout(numColumns, false));
		section.setClient(client);
		return client;
	}

	public static Composite createComposite(Composite parent, OMFormToolkit toolkit, int numColumns, int span,
			boolean equalWidth) {
		Composite composite = toolkit.createComposite(parent);
		composite.setLayout(layout(numColumns, equalWidth));
		composite.setLayoutData(data(span));
		return composite;
	}

	public static void createSpacer(OMFormToolkit toolkit, Composite parent, int span) {
		toolkit.createLabel(parent, "").setLayoutData(data(span));
	}

	public static OMLabel createOMLabel(Composite parent, OMFormToolkit toolkit, int span, boolean bold,
			boolean border) {
		OMLabel label = new OMLabel(parent, border ? SWT.BORDER : SWT.NONE, bold);
		toolkit.adapt(label, false, false);
		label.setLayoutData(data(span));
		return label;
	}

	/**
	 * A table with check boxes; colWidths are the columns' relative weights.
	 */
	public static CheckboxTableViewer createCheckboxTableViewer(Composite parent, OMFormToolkit toolkit, int span,
			String[] colNames, int[] colWidths, int heightHint, int style, boolean headerVisible,
			boolean linesVisible) {
		Table table = toolkit.createTable(parent, SWT.CHECK | SWT.FULL_SELECTION | SWT.MULTI | style);
		TableLayout tableLayout = new TableLayout();
		for (int i = 0; i < colNames.length; i++) {
			new TableColumn(table, SWT.LEFT).setText(colNames[i]);
			tableLayout.addColumnData(new ColumnWeightData(colWidths[i], colWidths[i]));
		}
		table.setLayout(tableLayout);
		table.setHeaderVisible(headerVisible);
		table.setLinesVisible(linesVisible);
		TableWrapData td = data(span);
		td.heightHint = heightHint;
		table.setLayoutData(td);
		return new CheckboxTableViewer(table);
	}

	public static Button createButton(OMFormToolkit toolkit, Composite parent, String text, int style, int span) {
		Button button = toolkit.createButton(parent, text, style);
		button.setLayoutData(data(span));
		return button;
	}

	/**
	 * A label and a text field, in two columns of the parent.
	 */
	public static FormEntry createFormEntry(Composite parent, OMFormToolkit toolkit, String label,
			boolean browse) {
		return new FormEntry(parent, toolkit, label);
	}

	public static FormLabel createFormLabel(Composite parent, OMFormToolkit toolkit, String label, String value) {
		return new FormLabel(parent, toolkit, label, value);
	}

	private static TableWrapLayout layout(int numColumns, boolean equalWidth) {
		TableWrapLayout layout = new TableWrapLayout();
		layout.numColumns = numColumns;
		layout.makeColumnsEqualWidth = equalWidth;
		return layout;
	}

	private static TableWrapData data(int span) {
		TableWrapData td = new TableWrapData(TableWrapData.FILL_GRAB);
		td.colspan = span;
		return td;
	}
}
