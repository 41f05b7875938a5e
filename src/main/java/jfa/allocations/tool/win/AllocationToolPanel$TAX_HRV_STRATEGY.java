package jfa.allocations.tool.win;

import feature.rest.caplossharvest.Strategy;

import ji18n.Language;

/**
 * What a tax harvest looks for among the lots: the largest losses or the largest gains, with the
 * code the harvest request carries.
 */
enum AllocationToolPanel$TAX_HRV_STRATEGY
{
	MAX_LOSS ("Max_Loss", Strategy.MAX_LOSS), MAX_GAIN ("Max_Gain", Strategy.MAX_GAIN);
	
	private final String m_display;
	final Strategy m_value;
	
	AllocationToolPanel$TAX_HRV_STRATEGY (final String display, final Strategy strategy)
	{
		m_display = Language.translate (display);
		m_value = strategy;
	}
	
	@Override public String toString ()
	{
		return m_display;
	}
}
