/*
 * Holds one immutable table row for an account or for the total, and turns its numbers into
 * display strings. A value that fails the validity check shows as an empty cell. The class also
 * keeps a static enabled flag, set to true when the class loads, that the dialog, the manager and
 * the row factory all read.
 */
package jcolumn.quantity.dialog;

import java.text.NumberFormat;

import jutils.DecimalFormatter;
import jutils.StringUtils;

public class AccountRow {
	/**
	 * Both patterns keep at least one integer digit and a fixed number of decimals, so 1234.5
	 * shows as "1234.50" here and as "1234.5000" below.
	 */
	private static final NumberFormat twoDecimalFormat = new DecimalFormatter("###################0.00");
	private static final NumberFormat fourDecimalFormat = new DecimalFormatter("###################0.0000");

	private final String name;
	private final double position;
	private final double dlv;
	private final double nlv;
	private final double percent;
	
	/**
	 * Static, so one value is shared by every row and by every dialog.
	 */
	private static boolean enabled;
	
	static
	{
		setEnabled(true);
	}

	public	AccountRow(String name, double position, double dlv, double nlv, double percent) {
		this.name = name;
		this.position = position;
		this.dlv = dlv;
		this.nlv = nlv;
		this.percent = percent;
	}

	public String getName() {
		return name;
	}

	public String getPosition()
	{
		// Integer.MAX_VALUE marks an absent position. Any other value is turned into text by
		// concatenating the double, so 5 shows as "5.0".
		return position != Integer.MAX_VALUE ? "" + position : "";
	}

	public String getDlv()
	{
		return StringUtils.isValid(dlv) ? twoDecimalFormat.format(dlv) : "";
	}

	public String getNlv()
	{
		return StringUtils.isValid(nlv) ? twoDecimalFormat.format(nlv) : "";
	}

	public String getPercent()
	{
		// The value is not scaled: 12.5 shows as "12.5000%".
		return StringUtils.isValid(percent) ? fourDecimalFormat.format(percent)+"%" : "";
	}

	public static void setEnabled(boolean enabled1) {
		enabled = enabled1;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	
	/**
	 * Always the negation of isEnabled.
	 */
	public static boolean isDisabled() {
			
			if( !AccountRow.isEnabled())return true;
			
			return false;
		}
	
}
