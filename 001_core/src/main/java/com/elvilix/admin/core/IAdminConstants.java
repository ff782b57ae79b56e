/*
 * Shared constants for the admin views: date patterns and formatters for log timestamps, report
 * and tab labels, relative-date bucket labels, table column headers with matching widths, a
 * privilege delimiter, and preference keys. Classes such as AdminDataManager get them by
 * implementing the interface. The current-date fields are computed once, when the interface is
 * initialized.
 */
package com.elvilix.admin.core;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * A collection of constants used in different admin views
 * 
 */

public interface IAdminConstants
{
	/**
	 * Uses underscores where a time normally has colons, so logURLSDF renders 14:05:09 as 14_05_09
	 * while logDisplaySDF keeps the colons.
	 */
	public static final String DATE_PATTERN = "yyyy-MM-dd HH_mm_ss";
	
	/**
	 * Two further layouts, one with a two-digit year and underscores, one with a four-digit year
	 * and no time separators; neither has a formatter here.
	 */
	public static final String OLD_LOG_PATTERN = "MM-dd-yy HH_mm_ss"; 
	public static final String OLD_IMP_PATTERN = "MM-dd-yyyy HHmmss";
	
	/**
	 * Obtained from DateFormat.getDateInstance for the default locale, so its layout depends on
	 * that locale.
	 */
	public static final SimpleDateFormat sdf = (SimpleDateFormat) DateFormat.getDateInstance();
	
	public static final SimpleDateFormat logDisplaySDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static final SimpleDateFormat logURLSDF = new SimpleDateFormat(DATE_PATTERN);
	
	public static final String IMPACT_ANALYSIS = "Impact Analysis";
	public static final String IMPLOSION = "Implosion";
	public static final String EXPLOSION = "Explosion";
	public static final String BUILD_LOGS = "Workflow Logs";
	public static final String BUILD_AUDITS = "Build Audits";
	public static final String BILL_OF_MATERIALS = "Bill of Materials";
	public static final String DIFFS = "Differences";
	public static final String METRICS = "Workflows";
	public static final String PERFORMANCE = "Workflow Graph";
	public static final String ACTIVITY = "Workflow History";
	public static final String BUILDJOBSUM = "Workflow Summary";
	
	public static final String TODAY = "Today";
	public static final String YESTERDAY = "Yesterday";	
	public static final String WEDNESDAY = "Wednesday";	
	public static final String THURSDAY = "Thursday";	
	public static final String FRIDAY = "Friday";	
	public static final String MONDAY = "Monday";	
	public static final String TUESDAY = "Tuesday";	
	public static final String TO_THREE_MONTHS = "1 -3 Months ago";
	public static final String ONE_WEEK = "1 Week Ago";
	public static final String TWO_WEEKS = "2 Weeks Ago";
	public static final String THREE_WEEKS = "3 Weeks Ago";
	public static final String FOUR_WEEKS = "4 Weeks Ago";
	public static final String ARCHIVE = "More Than 3 Months Ago";
	/**
	 * Lists Monday to Friday only; Saturday and Sunday have no label here.
	 */
	public static final String[] WEEKDAYS = {MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY};
	
	public static final String[] GROUP_COL_HEADERS = {"Include", "User"};
	public static final String[] USER_COL_HEADERS = {"Include", "Group"};
	public static final String[] BUILDTYPE_COL_HEADERS = {"OS", "Build Service", "Read", "Write", "Delete", "Add"};
	public static final String[] SEARCHPATH_COL_HEADERS = {"Project", "Dependency Directory", "Read", "Write", "Delete", "Add"};
	public static final String[] BUILDJOB_COL_HEADERS = {"", "Workflow", "Read", "Write", "Delete", "Exec"};
	public static final String[] DEPLOYSERVICE_COL_HEADERS = {"", "Deploy Service", "Read", "Write", "Delete"};
	public static final String[] WORKFLOWSERVICE_COL_HEADERS = {"", "Workflow Service", "Read", "Write", "Delete"};
	public static final String[] SERVERPOOL_COL_HEADERS = {"Server Pool", "Exec"};
	
	/**
	 * Each widths array lines up index by index with the header array of the same name; for
	 * example, SEARCHPATH has six headers and six widths.
	 */
	public static final int[] GROUPS_USERS_COL_WIDTHS = {50, 50};
	public static final int[] SEARCHPATH_COL_WIDTHS = {200, 200, 50, 50, 50, 50};
	public static final int[] BUILDTYPE_COL_WIDTHS = {80, 200, 50, 50, 50, 50};
	/**
	 * These widths are built by helper methods rather than literals. Their index 0, the blank
	 * first header column, stays at Java's default value of 0.
	 */
	public static final int[] BUILDJOB_COL_WIDTHS = createBuildJobColWidths();
	public static final int[] WORKFLOWSERVICE_COL_WIDTHS = createWorkflowServiceColWidths();
	public static final int[] DEPLOYSERVICE_COL_WIDTHS = createDeployServiceColWidths();
	public static final int[] SERVERPOOL_COL_WIDTHS = {300, 50};
	
	public static final String BUILDJOB_COL_HEADER = "public";
	
	public static final String PRIVILEGE_DELIMITER = "|";
	
	/**
	 * Fixed when the interface is initialized and never refreshed, so they keep the start time
	 * however long the program runs. MONTH is zero-based, with 0 for January, and DAY_OF_WEEK runs
	 * from 1 for Sunday to 7 for Saturday.
	 */
	public static final Date currentDate = new Date();
	public static final GregorianCalendar cal = new GregorianCalendar();
	public static final int currentMonth = cal.get(Calendar.MONTH);
	public static final int currentDay = cal.get(Calendar.DAY_OF_WEEK);
	public static final int currentWeek = cal.get(Calendar.WEEK_OF_MONTH);
	public static final int currentYear = cal.get(Calendar.YEAR);
	
	public static final String PREF_AUTO_LOAD_GROUPS_DATA = "auto_load_groups_data";
	public static final String PREF_AUTO_LOAD_USERS_DATA = "auto_load_users_data";
	
	
	/**
	 * Six widths for the six build-job headers: 0, then 300, then four 50s.
	 */
	static int[] createBuildJobColWidths()
	{
		int[] w = new int[6];
		w[1] = 300;
		w[2] = 50;
		w[3] = 50;
		w[4] = 50;
		w[5] = 50;
		
		return w;
	}
	
	/**
	 * Five widths for the five workflow-service headers: 0, then 300, then three 50s. The
	 * deploy-service widths below are identical.
	 */
	static int[] createWorkflowServiceColWidths()
	{
		int[] w = new int[5];
		w[1] = 300;
		w[2] = 50;
		w[3] = 50;
		w[4] = 50;
		
		return w;
	}
	
	static int[] createDeployServiceColWidths()
	{
		int[] w = new int[5];
		w[1] = 300;
		w[2] = 50;
		w[3] = 50;
		w[4] = 50;
		
		return w;
	}
}
