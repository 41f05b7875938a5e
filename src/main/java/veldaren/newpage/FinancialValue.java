package veldaren.newpage;

import java.util.function.Predicate;

import belvalio.OrderDefault;

import jutils.StringUtils;

/** The presets a page can take as its named defaults: those saved under a preset name. */
class FinancialValue implements Predicate<OrderDefault>
{
	private final NewPagePanel panel;

	FinancialValue(NewPagePanel panel)
	{
		this.panel = panel;
	}

	@Override
	public boolean test(OrderDefault preset)
	{
		return preset != null && StringUtils.isNotEmpty(preset.getPresetName());
	}
}
