// Stand-in for the product plug-in com.elvilix.core (not the real code): written from the admin plug-ins' calls.
package com.elvilix.core.models;

import com.elvilix.core.events.IModelChangedListener;
import com.elvilix.core.events.ModelChangedEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * A named model object with a parent. Its model changes reach its own listeners and those of
 * each of its ancestors. Adapters come from the platform's adapter manager.
 */
public class DataObject extends PlatformObject {

	private final DataParent parent;
	private final String name;
	private final List<IModelChangedListener> listeners = new CopyOnWriteArrayList<IModelChangedListener>();

	public DataObject(DataParent parent, String name) {
		this.parent = parent;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public DataParent getParent() {
		return parent;
	}

	public void addModelChangedListener(IModelChangedListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void removeModelChangedListener(IModelChangedListener listener) {
		listeners.remove(listener);
	}

	public void fireModelObjectChanged(Object changed, int type, String property, Object oldValue, Object newValue) {
		final ModelChangedEvent event = new ModelChangedEvent(this, type, new Object[] { changed }, property,
				newValue);
		Runnable notify = new Runnable() {
			public void run() {
				for (DataObject o = DataObject.this; o != null; o = o.getParent()) {
					for (IModelChangedListener listener : o.listeners)
						listener.modelChanged(event);
				}
			}
		};
		// listeners are views and editors: a change made by a background job reaches them in the UI thread
		Display display = PlatformUI.isWorkbenchRunning() ? PlatformUI.getWorkbench().getDisplay() : null;
		if (display != null && display.getThread() != Thread.currentThread())
			display.syncExec(notify);
		else
			notify.run();
	}
}
