// Stand-in for the product plug-in com.elvilix.core (not the real code): written from the admin plug-ins' calls.
package com.elvilix.generated;

/**
 * A group of the KB server: its name, its members and its privileges. Each privilege is
 * "<header>|<name>"; "<header>|" stands for the header itself.
 */
public class Group {
	public String Name;
	public String[] Members;
	public String[] SearchPathRead;
	public String[] SearchPathWrite;
	public String[] SearchPathDelete;
	public String[] SearchPathAdd;
	public String[] BuildTypeRead;
	public String[] BuildTypeWrite;
	public String[] BuildTypeDelete;
	public String[] BuildTypeAdd;
	public String[] BuildJobRead;
	public String[] BuildJobWrite;
	public String[] BuildJobDelete;
	public String[] BuildJobExecute;
	public String[] ServerPoolExecute;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String[] getMembers() {
		return Members;
	}

	public String[] getSearchPathRead() {
		return SearchPathRead;
	}

	public String[] getSearchPathWrite() {
		return SearchPathWrite;
	}

	public String[] getSearchPathDelete() {
		return SearchPathDelete;
	}

	public String[] getSearchPathAdd() {
		return SearchPathAdd;
	}

	public String[] getBuildTypeRead() {
		return BuildTypeRead;
	}

	public String[] getBuildTypeWrite() {
		return BuildTypeWrite;
	}

	public String[] getBuildTypeDelete() {
		return BuildTypeDelete;
	}

	public String[] getBuildTypeAdd() {
		return BuildTypeAdd;
	}

	public String[] getBuildJobRead() {
		return BuildJobRead;
	}

	public String[] getBuildJobWrite() {
		return BuildJobWrite;
	}

	public String[] getBuildJobDelete() {
		return BuildJobDelete;
	}

	public String[] getBuildJobExecute() {
		return BuildJobExecute;
	}

	public String[] getServerPoolExecute() {
		return ServerPoolExecute;
	}

	public Object deepCopy() {
		Group copy = new Group();
		copy.Name = Name;
		copy.Members = Members == null ? null : Members.clone();
		copy.SearchPathRead = SearchPathRead == null ? null : SearchPathRead.clone();
		copy.SearchPathWrite = SearchPathWrite == null ? null : SearchPathWrite.clone();
		copy.SearchPathDelete = SearchPathDelete == null ? null : SearchPathDelete.clone();
		copy.SearchPathAdd = SearchPathAdd == null ? null : SearchPathAdd.clone();
		copy.BuildTypeRead = BuildTypeRead == null ? null : BuildTypeRead.clone();
		copy.BuildTypeWrite = BuildTypeWrite == null ? null : BuildTypeWrite.clone();
		copy.BuildTypeDelete = BuildTypeDelete == null ? null : BuildTypeDelete.clone();
		copy.BuildTypeAdd = BuildTypeAdd == null ? null : BuildTypeAdd.clone();
		copy.BuildJobRead = BuildJobRead == null ? null : BuildJobRead.clone();
		copy.BuildJobWrite = BuildJobWrite == null ? null : BuildJobWrite.clone();
		copy.BuildJobDelete = BuildJobDelete == null ? null : BuildJobDelete.clone();
		copy.BuildJobExecute = BuildJobExecute == null ? null : BuildJobExecute.clone();
		copy.ServerPoolExecute = ServerPoolExecute == null ? null : ServerPoolExecute.clone();
		return copy;
	}
}
