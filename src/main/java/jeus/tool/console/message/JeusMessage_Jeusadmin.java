/*
 * Holds message keys as string constants, each equal to its own field name, which
 * ConsoleMessageBundle looks up in the bundle. For example, HistoryExecutionCommand passes
 * Jeusadmin_35 with the unmatched target as {0}. Some numbers are not declared, so the keys are
 * not a contiguous range.
 */
package jeus.tool.console.message;

/**
 * The keys of the console's messages; the texts are in Jeusadmin.properties.
 */
public class JeusMessage_Jeusadmin {
	public static final String Jeusadmin_01 = "Jeusadmin_01";
	public static final String Jeusadmin_02 = "Jeusadmin_02";
	public static final String Jeusadmin_03 = "Jeusadmin_03";
	public static final String Jeusadmin_04 = "Jeusadmin_04";
	public static final String Jeusadmin_05 = "Jeusadmin_05";
	public static final String Jeusadmin_07 = "Jeusadmin_07";
	public static final String Jeusadmin_08 = "Jeusadmin_08";
	public static final String Jeusadmin_16 = "Jeusadmin_16";
	public static final String Jeusadmin_18 = "Jeusadmin_18";
	public static final String Jeusadmin_20 = "Jeusadmin_20";
	public static final String Jeusadmin_21 = "Jeusadmin_21";
	public static final String Jeusadmin_22 = "Jeusadmin_22";
	public static final String Jeusadmin_23 = "Jeusadmin_23";
	public static final String Jeusadmin_26 = "Jeusadmin_26";
	public static final String Jeusadmin_29 = "Jeusadmin_29";
	public static final String Jeusadmin_30 = "Jeusadmin_30";
	public static final String Jeusadmin_31 = "Jeusadmin_31";
	public static final String Jeusadmin_32 = "Jeusadmin_32";
	/**
	 * Jeusadmin_33 is CommandManagerImpl's unknown-command message, with the command name as {0}.
	 * Jeusadmin_34 is its unknown-group message.
	 */
	public static final String Jeusadmin_33 = "Jeusadmin_33";
	public static final String Jeusadmin_34 = "Jeusadmin_34";
	public static final String Jeusadmin_35 = "Jeusadmin_35";
	public static final String Jeusadmin_36 = "Jeusadmin_36";
	public static final String Jeusadmin_37 = "Jeusadmin_37";
	/**
	 * Jeusadmin_38 is the password prompt of JeusadminCommand. Jeusadmin_39 is its
	 * failed-connection message, filled with the address, port and error text.
	 */
	public static final String Jeusadmin_38 = "Jeusadmin_38";
	public static final String Jeusadmin_39 = "Jeusadmin_39";
}
