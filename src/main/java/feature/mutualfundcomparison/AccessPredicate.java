package feature.mutualfundcomparison;

import java.awt.Component;
import java.util.function.Supplier;

/**
 * The component a comparison dialog is placed over: the comparison panel while it is shown, else
 * the fallback (which may be null).
 */
class AccessPredicate implements Supplier<Component>
{
	private final MutualFundComparisonPanel panel;
	private final Component fallback;

	AccessPredicate(MutualFundComparisonPanel panel, Component fallback)
	{
		this.panel = panel;
		this.fallback = fallback;
	}

	@Override
	public Component get()
	{
		return panel != null && panel.isShowing() ? panel : fallback;
	}
}
