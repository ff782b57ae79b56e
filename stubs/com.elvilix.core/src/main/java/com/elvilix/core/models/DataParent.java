// Stand-in for the product plug-in com.elvilix.core (not the real code): written from the admin plug-ins' calls.
package com.elvilix.core.models;

import java.util.ArrayList;
import java.util.List;

/**
 * A model object with an ordered list of children. Adding or removing children fires a change of
 * type 2 from this parent.
 */
public class DataParent extends DataObject {

	protected List children;
	private boolean modelInitialized;

	public DataParent(DataParent parent, String name) {
		super(parent, name);
	}

	/**
	 * Builds the model of this object once, through {@link #init()}.
	 */
	public void initModel() {
		if (!modelInitialized) {
			modelInitialized = true;
			init();
		}
	}

	/**
	 * Builds the model of this object; nothing by default.
	 */
	public void init() {
	}

	public void addChild(DataObject child) {
		if (children == null)
			children = new ArrayList();
		children.add(child);
		fireModelObjectChanged(child, 2, null, null, null);
	}

	public void removeChild(Object child) {
		if (children != null && children.remove(child))
			fireModelObjectChanged(child, 2, null, null, null);
	}

	public void removeChild(String name) {
		removeChild(getChildNamed(name));
	}

	public void removeAllChildren() {
		if (children != null && !children.isEmpty()) {
			children.clear();
			fireModelObjectChanged(this, 2, null, null, null);
		}
	}

	public Object[] getChildren() {
		return children == null ? new Object[0] : children.toArray();
	}

	public List getChildrenAsList() {
		return children == null ? new ArrayList() : new ArrayList(children);
	}

	public int childCount() {
		return children == null ? 0 : children.size();
	}

	public DataObject getChildNamed(String name) {
		if (children != null) {
			for (Object child : children) {
				if (((DataObject) child).getName().equals(name))
					return (DataObject) child;
			}
		}
		return null;
	}

	public int getChildPosition(Object child) {
		return children == null ? -1 : children.indexOf(child);
	}
}
