/*
 * Defines the fixed set of fiscal period types, annual and interim, as constant instances behind a
 * private constructor, so no other instances exist. Each carries the name used in the XML, a
 * translated display label and an index equal to its position in VALUES. forName maps a name back
 * to its instance.
 */
package feature.company.fundamentals.data;

import ji18n.Language;

import jutils.StringUtils;

public class FiscalPeriodType {
	public static final FiscalPeriodType ANNUAL =
	   new FiscalPeriodType(
	       "Annual",
	       Language.translate("Annual"),
	      0);
	/**
	 * The XML name is "Interim", but the label is translated from "Quarter".
	 */
	public static final FiscalPeriodType INTERIM =
	       new FiscalPeriodType(
	           "Interim",
	           Language.translate("Quarter"),
	          1);
	
	public static final FiscalPeriodType[] VALUES = new FiscalPeriodType[] {
		FiscalPeriodType.ANNUAL,
		FiscalPeriodType.INTERIM
	};
	
	private final String name;
	
	public String getName() {
		return this.name;
	}
	
	private final String label;
	
	public String getLabel() {
		return this.label;
	}
	
	private final int index;
	
	public int getIndex() {
		return this.index;
	}
	
	/**
	 * Maps a name to its type, falling back to the first type
	 * @param theName
	 * @return
	 */
	public static FiscalPeriodType forName(final String theName) {
		
		for (int i = 0; i < FiscalPeriodType.VALUES.length; ++i) {
			if (
				StringUtils.isEqual( 
					FiscalPeriodType.VALUES[i].name, theName)) {
				return FiscalPeriodType.VALUES[i];
			}
		}
		StringUtils.logWarning(
			"Can't map type [" + theName + "]");
		// Falls back to ANNUAL, the first entry, after logging, so forName never returns null.
		return FiscalPeriodType.VALUES[0];
	}
	
	private FiscalPeriodType(
	    final String theName,
	    final String theLabel,
	    final int theIndex) {
		this.name = theName;
		this.label = theLabel;
		this.index = theIndex;
	}
	
	@Override
	public String toString() {
		return "FiscalPeriodType [" + this.index + "][" + this.name + "]";
	}
}
