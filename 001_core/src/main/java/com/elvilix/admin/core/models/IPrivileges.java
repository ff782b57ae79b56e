package com.elvilix.admin.core.models;

/**
 * Privileges are bit masks. The basic types are distinct bits, so they combine with OR, e.g. READ
 * | WRITE = 0x03.
 */
public interface IPrivileges {
	// Basic types
	public static final int READ = 0x01;
	public static final int WRITE = 0x02;
	public static final int DELETE = 0x04;
	public static final int ADD = 0x08;
	public static final int EXECUTE = 0x10;

	/**
	 * Adds the given privilege bits.
	 * 
	 * @param type
	 */
	public void addType(int type);

	public void processTypes(int cumulativeType);

	/**
	 * Removes the given privilege bits.
	 * 
	 * @param type
	 */
	public void removeType(int type);

	public int getType();

	public void setType(int type);

}
