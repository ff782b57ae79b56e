/*
 * Maps the admin model wrappers to shared ITableWorkbenchAdapter instances, so trees and tables
 * can get names, parents, children and per-column text and icons for groups, users, privileges and
 * admin summary rows. getAdapter picks one adapter per wrapper class, and that adapter casts each
 * element to its class and reads name, parent and children from it. Every adapter is read-only:
 * canModify is false, getValue is null and modify does nothing. Privilege and header rows turn the
 * bit flags in their type into check icons across columns.
 */
package com.elvilix.admin.ui;

import static com.elvilix.admin.core.models.IPrivileges.ADD;
import static com.elvilix.admin.core.models.IPrivileges.DELETE;
import static com.elvilix.admin.core.models.IPrivileges.EXECUTE;
import static com.elvilix.admin.core.models.IPrivileges.READ;
import static com.elvilix.admin.core.models.IPrivileges.WRITE;

import com.elvilix.admin.core.models.AdminInfoWrapper;
import com.elvilix.admin.core.models.AdminPropertiesWrapper;
import com.elvilix.admin.core.models.GroupWrapper;
import com.elvilix.admin.core.models.PrivilegesHeaderWrapper;
import com.elvilix.admin.core.models.PrivilegesWrapper;
import com.elvilix.admin.core.models.RootAdminSummaryWrapper;
import com.elvilix.admin.core.models.RootGroupWrapper;
import com.elvilix.admin.core.models.RootPrivilegesWrapper;
import com.elvilix.admin.core.models.RootUserWrapper;
import com.elvilix.admin.core.models.UserWrapper;
import com.elvilix.core.IImageKeys;
import com.elvilix.core.SessionManager;
import com.elvilix.core.ui.ITableWorkbenchAdapter;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class AdapterFactory implements IAdapterFactory, IImageKeys {
	
	/**
	 * Returns the adapter for the first check whose wrapper class the object is an instance of, so
	 * if one wrapper class extends another the earlier check wins; any other adapter type or
	 * object yields null. One adapter instance serves every element of its class, so the adapters
	 * keep no per-element state.
	 */
	public Object getAdapter(Object adaptableObject, Class adapterType) {
		

		if (adapterType == ITableWorkbenchAdapter.class && adaptableObject instanceof GroupWrapper) {
			return groupAdapter;
		}
		if (adapterType == ITableWorkbenchAdapter.class && adaptableObject instanceof UserWrapper) {
			return userAdapter;
		}
		if (adapterType == ITableWorkbenchAdapter.class && adaptableObject instanceof RootGroupWrapper) {
			return rootGroupAdapter;
		}
		if (adapterType == ITableWorkbenchAdapter.class && adaptableObject instanceof RootUserWrapper) {
			return rootUserAdapter;
		}

		if (adapterType == ITableWorkbenchAdapter.class && adaptableObject instanceof RootPrivilegesWrapper) {
			return privParentAdapter;
		}
		
		if (adapterType == ITableWorkbenchAdapter.class && adaptableObject instanceof PrivilegesWrapper) {
			return privAdapter;
		}
		if (adapterType == ITableWorkbenchAdapter.class && adaptableObject instanceof PrivilegesHeaderWrapper) {
			return privHeaderAdapter;
		}

		if (adapterType == ITableWorkbenchAdapter.class && adaptableObject instanceof RootAdminSummaryWrapper) {
			return rootAdminSummaryAdapter;
		}
		if (adapterType == ITableWorkbenchAdapter.class && adaptableObject instanceof AdminInfoWrapper) {
			return adminInfoAdapter;
		}
		
		if (adapterType == ITableWorkbenchAdapter.class && adaptableObject instanceof AdminPropertiesWrapper) {
			return adminPropertiesAdapter;
		}
		
		return null;
	}

	/**
	 * Only ITableWorkbenchAdapter is advertised, matching the one type getAdapter answers for.
	 */
	public Class[] getAdapterList() {
		return new Class[] { ITableWorkbenchAdapter.class };
	}

	/**
	 * Root group node: text only in column 1, taken from the one-argument getLabel, and no
	 * per-column icon; the tree icon is the group image.
	 */
	private ITableWorkbenchAdapter rootGroupAdapter = new ITableWorkbenchAdapter() {

		public boolean canModify(Object element, String property) {
			return false;
		}
		
		public ImageDescriptor getImageDescriptor(Object object, int colIndex) {
			return null;
		}

		// Every column but 1 gets an empty string rather than null.
		public String getLabel(Object o, int colIndex) {
			
			String result = "";
			switch(colIndex){
				case 1 :
					result = getLabel(o);
					break;
			}
			return result;
		}

		public Object getValue(Object element, String property) {
			return null;
		}

		public void modify(Object element, String property, Object value) {
			
		}

		public Object getParent(Object o) {
			return ((RootGroupWrapper) o).getParent();
		}

		// getLabel(Object, int) calls this overload for column 1, so changing it changes both the
		// tree text and the column text.
		public String getLabel(Object o) {
			return ((RootGroupWrapper) o).getName();
		}

		public ImageDescriptor getImageDescriptor(Object object) {

			return SessionManager.getImageDescriptor("user_group_2.png");
		}

		public Object[] getChildren(Object o) {			
			return ((RootGroupWrapper) o).getChildren();
		}
	};
	
	/**
	 * Root user node, laid out like the root group adapter but with the user image as its tree
	 * icon.
	 */
	private ITableWorkbenchAdapter rootUserAdapter = new ITableWorkbenchAdapter() {

		public boolean canModify(Object element, String property) {
			return false;
		}
		
		public ImageDescriptor getImageDescriptor(Object object, int colIndex) {
			return null;
		}

		public String getLabel(Object o, int colIndex) {
			String result = "";
			switch(colIndex){
				case 1 :
					result = getLabel(o);
					break;
			}
			return result;
		}

		public Object getValue(Object element, String property) {
			return null;
		}

		public void modify(Object element, String property, Object value) {
			
		}

		public Object getParent(Object o) {
			return ((RootUserWrapper) o).getParent();
		}

		public String getLabel(Object o) {
			return ((RootUserWrapper) o).getName();
		}

		public ImageDescriptor getImageDescriptor(Object object) {

			return SessionManager.getImageDescriptor("user_2.png");
		}

		public Object[] getChildren(Object o) {			
			return ((RootUserWrapper) o).getChildren();
		}
	};
	
	/**
	 * Single user row: user icon in column 0, name in column 1, empty text and no icon in other
	 * columns.
	 */
	private ITableWorkbenchAdapter userAdapter = new ITableWorkbenchAdapter() {

		public boolean canModify(Object element, String property) {
			return false;
		}
		
		public ImageDescriptor getImageDescriptor(Object object, int colIndex) {
			ImageDescriptor result = null;
			switch(colIndex){
				case 0 :
					result = SessionManager.getImageDescriptor("user_2.png");
					break;
			}
			return result;
		}

		public String getLabel(Object o, int colIndex) {
			String result = "";
			switch(colIndex){
				case 1 :
					result = ((UserWrapper) o).getName();
					break;
			}
			return result;
		}

		public Object getValue(Object element, String property) {
			return null;
		}

		public void modify(Object element, String property, Object value) {
			
		}

		public Object getParent(Object o) {
			return ((UserWrapper) o).getParent();
		}

		public String getLabel(Object o) {
			return ((UserWrapper) o).getName();
		}

		public ImageDescriptor getImageDescriptor(Object object) {

			return SessionManager.getImageDescriptor("user_2.png");
		}

		public Object[] getChildren(Object o) {			
			return ((UserWrapper) o).getChildren();
		}
	};
	
	/**
	 * Root of the privileges tree, shown like a user row: user icon in column 0 and its name in
	 * column 1.
	 */
	private ITableWorkbenchAdapter privParentAdapter = new ITableWorkbenchAdapter() {

		public boolean canModify(Object element, String property) {
			return false;
		}
		
		public ImageDescriptor getImageDescriptor(Object object, int colIndex) {
			ImageDescriptor result = null;
			switch(colIndex){
				case 0 :
					result = SessionManager.getImageDescriptor("user_2.png");
					break;
			}
			return result;
		}

		public String getLabel(Object o, int colIndex) {
			String result = "";
			switch(colIndex){
				case 1 :
					result = ((RootPrivilegesWrapper) o).getName();
					break;
			}
			return result;
		}

		public Object getValue(Object element, String property) {
			return null;
		}

		public void modify(Object element, String property, Object value) {
			
		}

		public Object getParent(Object o) {
			return ((RootPrivilegesWrapper) o).getParent();
		}

		public String getLabel(Object o) {
			return ((RootPrivilegesWrapper) o).getName();
		}

		public ImageDescriptor getImageDescriptor(Object object) {

			return SessionManager.getImageDescriptor("user_2.png");
		}

		public Object[] getChildren(Object o) {			
			return ((RootPrivilegesWrapper) o).getChildren();
		}
	};
	
	/**
	 * Privilege row whose type is a bit set; a column shows the shared check icon when every bit
	 * of its flag is set in the type.
	 */
	private ITableWorkbenchAdapter privAdapter = new ITableWorkbenchAdapter() {

		public boolean canModify(Object element, String property) {
			return false;
		}
		
		// Column 2 is READ, 3 is WRITE, 4 is DELETE, and 5 is ADD or EXECUTE; columns 0 and 1
		// never get an icon. If the flags are separate bits, a type of READ | DELETE gives icons
		// in columns 2 and 4 only.
		public ImageDescriptor getImageDescriptor(Object object, int colIndex) {
			ImageDescriptor result = null;
			PrivilegesWrapper pw = (PrivilegesWrapper)object;
			switch(colIndex){
				case 2 :
					if((pw.getType()&READ)==READ)
						result = SessionManager.getImageDescriptor("generic_element.gif");
					break;
				case 3 :
					if((pw.getType()&WRITE)==WRITE)
						result = SessionManager.getImageDescriptor("generic_element.gif");
					break;
				case 4 :
					if((pw.getType()&DELETE)==DELETE)
						result = SessionManager.getImageDescriptor("generic_element.gif");
					break;
				case 5 :
					// Column 5 is shared by two flags, so either one alone is enough for the icon.
					if(((pw.getType()&ADD)==ADD)||
							(pw.getType()&EXECUTE)==EXECUTE){
						result = SessionManager.getImageDescriptor("generic_element.gif");
					}
					break;
			}
			return result;
		}

		// The name shows in column 1 with every occurrence of the two service path segments
		// removed, so "workflow services/Start" becomes "Start"; a null name would throw here.
		public String getLabel(Object o, int colIndex) {
			String result = "";
			PrivilegesWrapper pw = (PrivilegesWrapper)o;
			switch(colIndex){
				case 1 :
					result = pw.getName();
					result = result.replace("workflow services/","").replace("deploy services/","");
					break;
			}
			return result;
		}

		public Object getValue(Object element, String property) {
			return null;
		}

		public void modify(Object element, String property, Object value) {
			
		}

		public Object getParent(Object o) {
			return ((PrivilegesWrapper) o).getParent();
		}

		// The tree label uses the same stripping as column 1, so both show the same short name.
		public String getLabel(Object o) {
			String name = ((PrivilegesWrapper) o).getName();
			 name = name.replace("workflow services/","").replace("deploy services/","");			
			return name;
		}

		public ImageDescriptor getImageDescriptor(Object object) {
			return null;
		}

		public Object[] getChildren(Object o) {			
			return ((PrivilegesWrapper) o).getChildren();
		}
	};
	
	/**
	 * Header row grouping privilege rows: its name sits in column 0, and columns 2 to 5 follow the
	 * same flag-to-icon rules as privAdapter.
	 */
	private ITableWorkbenchAdapter privHeaderAdapter = new ITableWorkbenchAdapter() {

		public boolean canModify(Object element, String property) {
			return false;
		}
		
		public ImageDescriptor getImageDescriptor(Object object, int colIndex) {
			ImageDescriptor result = null;
			PrivilegesHeaderWrapper phw = (PrivilegesHeaderWrapper)object;
			switch(colIndex){
				// Only headers use column 1 for an icon: it needs the EXECUTE bits set and the
				// wrapper's isServerPool field true, so a header that is not a server pool but has
				// EXECUTE still lights column 5 but not column 1.
				case 1 :
					if(((phw.getType()&EXECUTE)==EXECUTE)
						&& (phw.isServerPool)){
						result = SessionManager.getImageDescriptor("generic_element.gif");
					}
					break;
				case 2 :
					if((phw.getType()&READ)==READ)
						result = SessionManager.getImageDescriptor("generic_element.gif");
					break;
				case 3 :
					if((phw.getType()&WRITE)==WRITE)
						result = SessionManager.getImageDescriptor("generic_element.gif");
					break;
				case 4 :
					if((phw.getType()&DELETE)==DELETE)
						result = SessionManager.getImageDescriptor("generic_element.gif");
					break;
				case 5 :
					if(((phw.getType()&ADD)==ADD)||
							(phw.getType()&EXECUTE)==EXECUTE){
						result = SessionManager.getImageDescriptor("generic_element.gif");
					}
					break;
			}
			return result;
		}

		// Header text goes in column 0, the column privilege rows leave without text.
		public String getLabel(Object o, int colIndex) {
			String result = "";
			PrivilegesHeaderWrapper phw = (PrivilegesHeaderWrapper)o;
			switch(colIndex){
				case 0 :
					result = phw.getName();
					break;
			}
			return result;
		}

		public Object getValue(Object element, String property) {
			return null;
		}

		public void modify(Object element, String property, Object value) {
			
		}

		public Object getParent(Object o) {
			return ((PrivilegesHeaderWrapper) o).getParent();
		}

		public String getLabel(Object o) {
			return ((PrivilegesHeaderWrapper) o).getName();
		}

		public ImageDescriptor getImageDescriptor(Object object) {
			return null;
		}

		public Object[] getChildren(Object o) {			
			return ((PrivilegesHeaderWrapper) o).getChildren();
		}
	};
	
	/**
	 * Group row: group icon in column 0, name in column 1.
	 */
	private ITableWorkbenchAdapter groupAdapter = new ITableWorkbenchAdapter() {

		public Object getParent(Object o) {
				return ((GroupWrapper) o).getParent();
		}
		
		public boolean canModify(Object element, String property) {
			return false;
		}

		public ImageDescriptor getImageDescriptor(Object object, int colIndex) {
			ImageDescriptor result = null;
			switch(colIndex){
			case 0 :
				result = SessionManager.getImageDescriptor("user_group_2.png");
				break;
			}
			return result;
		}

		public String getLabel(Object o, int colIndex) {
			String result = "";
			switch(colIndex){
				case 1 :
					result = ((GroupWrapper) o).getName();
					break;
			}
			return result;
		}

		public Object getValue(Object element, String property) {
			return null;
		}

		public void modify(Object element, String property, Object value) {
			
		}

		public String getLabel(Object o) {
			return ((GroupWrapper) o).getName();
		}

		public ImageDescriptor getImageDescriptor(Object object) {

			return SessionManager.getImageDescriptor("user_group_2.png");
		}

		// When childCount is zero or below, an empty array is returned without calling the
		// wrapper's getChildren.
		public Object[] getChildren(Object o) {			
			if(((GroupWrapper) o).childCount()>0)
				return ((GroupWrapper) o).getChildren();
			else 
				return new Object[0];
		}
	};

	/**
	 * Admin summary root: unlike the other adapters it returns the group image for every column,
	 * not just one, while text still appears only in column 1.
	 */
	private ITableWorkbenchAdapter rootAdminSummaryAdapter = new ITableWorkbenchAdapter() {

		public boolean canModify(Object element, String property) {
			return false;
		}
		
		public ImageDescriptor getImageDescriptor(Object object, int colIndex) {
			return SessionManager.getImageDescriptor("user_group_2.png");
		}

		public String getLabel(Object o, int colIndex) {
			String result = "";
			switch(colIndex){
				case 1 :
					result = getLabel(o);
					break;
			}
			return result;
		}

		public Object getValue(Object element, String property) {
			return null;
		}

		public void modify(Object element, String property, Object value) {
			
		}

		public Object getParent(Object o) {
			return ((RootAdminSummaryWrapper) o).getParent();
		}

		public String getLabel(Object o) {
			return ((RootAdminSummaryWrapper) o).getName();
		}

		public ImageDescriptor getImageDescriptor(Object object) {

			return SessionManager.getImageDescriptor("user_group_2.png");
		}

		public Object[] getChildren(Object o) {			
			return ((RootAdminSummaryWrapper) o).getChildren();
		}
	};
	
	/**
	 * Admin info row: no icon in any column or in the tree.
	 */
	private ITableWorkbenchAdapter adminInfoAdapter = new ITableWorkbenchAdapter() {

		public boolean canModify(Object element, String property) {
			return false;
		}
		
		public ImageDescriptor getImageDescriptor(Object object, int colIndex) {
			return null;	
		}

		// The name goes in column 0 here, unlike most rows, which put it in column 1.
		public String getLabel(Object o, int colIndex) {
			String result = "";
			switch(colIndex){
				case 0 :
					result = getLabel(o);
					break;
			}
			return result;
		}

		public Object getValue(Object element, String property) {
			return null;
		}

		public void modify(Object element, String property, Object value) {
			
		}

		public Object getParent(Object o) {
			return ((AdminInfoWrapper) o).getParent();
		}

		public String getLabel(Object o) {
			 return ((AdminInfoWrapper) o).getName();
			
		}

		public ImageDescriptor getImageDescriptor(Object object) {

			return null;
		}

		public Object[] getChildren(Object o) {			
			return ((AdminInfoWrapper) o).getChildren();
		}
	};

	/**
	 * Property row shown as a key/value pair: key in column 1, value in column 2, while the tree
	 * label uses the wrapper's name rather than its key.
	 */
	private ITableWorkbenchAdapter adminPropertiesAdapter = new ITableWorkbenchAdapter() {

		public boolean canModify(Object element, String property) {
			return false;
		}
		
		public ImageDescriptor getImageDescriptor(Object object, int colIndex) {
			return null;	
		}

		public String getLabel(Object o, int colIndex) {
			String result = "";
			switch(colIndex){
				case 1 :
					result = ((AdminPropertiesWrapper) o).getKey();
					break;
				case 2 :
					result = ((AdminPropertiesWrapper) o).getValue();
					break;
			}
			return result;
		}

		public Object getValue(Object element, String property) {
			return null;
		}

		public void modify(Object element, String property, Object value) {
			
		}

		public Object getParent(Object o) {
			return ((AdminPropertiesWrapper) o).getParent();
		}

		public String getLabel(Object o) {
			 return ((AdminPropertiesWrapper) o).getName();
			
		}

		public ImageDescriptor getImageDescriptor(Object object) {

			return null;
		}

		public Object[] getChildren(Object o) {			
			return ((AdminPropertiesWrapper) o).getChildren();
		}
	};
}
