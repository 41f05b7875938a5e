/*
 * Defines the tax-lot term choices for capital loss harvesting. Each constant pairs a translated
 * display label, the TermValue it maps to and an integer code for saved settings. decode turns a
 * stored code back into a constant, and toString returns the label so the constants can sit
 * directly in a combo box.
 */
package jfa.allocations.tool.win;

import feature.rest.caplossharvest.TermValue;

import ji18n.Language;

enum AllocationToolPanel$TAX_HRV_TERM
{
	NONE ("None", null, 0), ANY ("Any", TermValue.ANY, 1), SHORT_TERM (
			"Short_Term", TermValue.SHORT, 2), LONG_TERM ("Long_Term",
			TermValue.LONG, 3);
	
	private final int m_encodeValue;
	private final String m_display;
	final TermValue m_value;
	
	AllocationToolPanel$TAX_HRV_TERM (final String display, final TermValue termValue,
			final int encodeValue)
	{
		// The label is translated once, when the constant is created.
		m_display = Language.translate (display);
		m_value = termValue;
		m_encodeValue = encodeValue;
	}
	
	private static AllocationToolPanel$TAX_HRV_TERM [] getFeatureBasedValues ()
	{
		return AllocationToolPanel.getApplication ().getFeatures ().supportsTaxTerms () ? new AllocationToolPanel$TAX_HRV_TERM [] {
				NONE, ANY, SHORT_TERM, LONG_TERM } : new AllocationToolPanel$TAX_HRV_TERM [] {
				NONE, ANY };
	}
	
	@Override public String toString ()
	{
		return m_display;
	}
	
	public String labelDisplay ()
	{
		return m_display;
	}
	
	public static AllocationToolPanel$TAX_HRV_TERM decode (final int value)
	{
		// This is a linear search over the codes: 3 gives LONG_TERM, while an unknown code such as
		// 7 falls through to NONE.
		for (final AllocationToolPanel$TAX_HRV_TERM st : values ())
		{
			if (st.m_encodeValue == value)
				return st;
		}
		
		return NONE;
	}
	
}
