package veldaren.newpage;

import feature.clearing.ClearingEvent;
import feature.clearing.ClearingGroup;
import feature.clearing.ClearingProfile2;
import feature.clearing.ClearingStatus;

import jalrotor.def.AccountSpec;

import jutils.StringUtils;

import norrivio.attribs.Clearing;

/**
 * The clearing of a page as its clearing combo shows and edits it: the page's account, the
 * clearing chosen last and the mode (house or away) picked next to the combo.
 */
class FinancialsPeriod implements ClearingProfile2, ClearingGroup
{
	private final NewPagePanel panel;
	private Clearing clearing;
	private AccountSpec account = AccountSpec.EMPTY;
	private String accountName = StringUtils.EMPTY;
	private String allocationMethod = StringUtils.EMPTY;
	private String mode;

	FinancialsPeriod(NewPagePanel panel, Clearing clearing)
	{
		this.panel = panel;
		this.clearing = clearing;
	}

	/**
	 * Takes the page's saved clearing and account, so the combo starts on them. The page settings
	 * are read here, after the panel has them.
	 */
	static void attach(FinancialsPeriod helper)
	{
		RendererShapeSelector settings = NewPagePanel.pageConfigOf(helper.panel);
		if (settings == null)
			return;
		if (settings.getClearing() instanceof Clearing)
			helper.clearing = (Clearing) settings.getClearing();
		if (StringUtils.isNotEmpty(settings.getAccount()))
		{
			helper.account = new AccountSpec(settings.getAccount());
			helper.accountName = settings.getAccount();
		}
	}

	/** The clearing chosen last; the one the page was saved with until another is chosen. */
	static Object currentSelection(FinancialsPeriod helper)
	{
		return helper.clearing;
	}

	/** Keeps the mode (e.g. "House" or "Away") picked for the clearing. */
	static void setMode(FinancialsPeriod helper, String mode)
	{
		helper.mode = mode;
	}

	static String getMode(FinancialsPeriod helper)
	{
		return helper.mode;
	}

	@Override
	public void processClearing(Clearing clearing, String accKey, AccountSpec accountSpec,
			String accountName, String profile, boolean reAssignProfiles, String allocLabel)
	{
		this.clearing = clearing;
		if (accountSpec != null)
			this.account = accountSpec;
		this.accountName = StringUtils.nullToEmpty(accountName);
		this.allocationMethod = StringUtils.nullToEmpty(allocLabel);
	}

	@Override
	public AccountSpec getAccount()
	{
		return account;
	}

	@Override
	public String getAccountName()
	{
		return accountName;
	}

	@Override
	public String getAllocationMethod()
	{
		return allocationMethod;
	}

	/** A page brings no clearing rules of its own. */
	@Override
	public ClearingEvent getClearingEvent()
	{
		return ClearingEvent.NONE;
	}

	@Override
	public ClearingStatus getDefaultClearing()
	{
		if (clearing == null)
			return new ClearingStatus(getAccountName(), StringUtils.EMPTY, StringUtils.EMPTY, false, false, StringUtils.EMPTY);
		return new ClearingStatus(getAccountName(), clearing.getName(), clearing.getFirmAndIntention(), false, false, clearing.getShortName());
	}

	/** The page's clearing is always chosen by the user. */
	@Override
	public boolean isEditable()
	{
		return true;
	}

	/** The clearing combo of a page offers account search. */
	@Override
	public boolean getSettings()
	{
		return true;
	}

	/** A page has no per-leg clearing profiles. */
	@Override
	public feature.clearing.profiles.FinancialValue[] getProfiles()
	{
		return new feature.clearing.profiles.FinancialValue[0];
	}
}
