package feature.mutualfundcomparison;

import pelbetec.HotkeyMgr;

import trader.configuration.data.ActionHelper;
import trader.configuration.data.TraderConfig;
import trader.configuration.data.button.ButtonsMgr;

/**
 * Settings for the comparison tab: no title, not copyable, and neither buttons nor hotkeys.
 */
public class MutualFundComparisonConfig extends TraderConfig
{

	private MutualFundComparisonSolutionType m_comparisonSolutionType;

	@Override
	public String getConfigTitle(){return null;
	}
	@Override
	public boolean isCopyable(){return false;
	}
	/**
	 * Gets the comparison solution type.
	 *
	 * @return the comparison solution type
	 */
	public MutualFundComparisonSolutionType getComparisonSolutionType() {
		return m_comparisonSolutionType;
	}

	/**
	 * Sets the comparison solution type.
	 *
	 * @param aComparisonSolutionType the comparison solution type
	 */
	public void setComparisonSolutionType(
			MutualFundComparisonSolutionType aComparisonSolutionType) {
		m_comparisonSolutionType = aComparisonSolutionType;
	}

	/**
	 * Instantiates a new MutualFundComparison configuration.
	 */
	public MutualFundComparisonConfig()
	{
		super(ActionHelper.MUTUAL_FUND_COMPARISON);
		// New configurations start with the fee solution type.
		m_comparisonSolutionType = MutualFundComparisonSolutionType.FEE;
	}

	@Override
	protected ButtonsMgr createButtonsMgr() {
		// Null here means this configuration has no button manager.
		return null;
	}

	@Override
	protected HotkeyMgr createHotkeyMgr() {
		// Null here means this configuration has no hotkey manager.
		return null;
	}
}
