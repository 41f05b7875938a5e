package trader.permticket;

import jcolumn.LayoutKeys;

/**
 * How the order ticket takes the side of an order: action buttons that submit, a buy/sell toggle
 * with a submit button, or clicks on the bid and ask; plus the modes of embedded tickets.
 */
public enum OrderEntryMode
{
	MODE_1_BUY_SELL_ACTION(LayoutKeys.BUY_SELL_FIRST_COLUMNS, false, "More...", 0),
	MODE_2_BUY_SELL_TOGGLE(LayoutKeys.ORDER, true, "More...", 0),
	MODE_3_BUY_SELL_INTERACTIVE(LayoutKeys.ORDER, false, "More...", 0),
	MODE_5_PROB_LAB(LayoutKeys.ORDER, true, "Order Details", -1),
	MODE_6_EXIT_STRATEGY(LayoutKeys.ORDER, true, "Order Details", -1),
	/** Modes the order entry layouts are sized for (see flowline.ColumnWidths); tickets in them use the order layout with a submit button. */
	MODE_1_TRADING_CONTRACTS_EXCHANGE_DATA_FILLS,
	MODE_2_FUTURES_OPTIONS,
	MODE_AWAY_CLEARING,
	MODE_ALGORITHMIC,
	MODE_BASKET;

	/** Ticket-wide setting of the modes panel; null until set. */
	private static volatile String flag;

	private final LayoutKeys layoutType;
	private final boolean submitButton;
	private final String moreButtonText;
	private final int moreButtonFontOffset;

	/** A mode with the plain ticket settings: the order layout, a submit button and the usual more button. */
	OrderEntryMode()
	{
		this(LayoutKeys.ORDER, true, "More...", 0);
	}

	OrderEntryMode(LayoutKeys layoutType, boolean submitButton, String moreButtonText, int moreButtonFontOffset)
	{
		this.layoutType = layoutType;
		this.submitButton = submitButton;
		this.moreButtonText = moreButtonText;
		this.moreButtonFontOffset = moreButtonFontOffset;
	}

	public static String getFlag()
	{
		return flag;
	}

	public static void setFlag(String value)
	{
		flag = value;
	}

	/** The column layout the ticket is built with in this mode. */
	public LayoutKeys layoutType()
	{
		return layoutType;
	}

	/** True when the order is sent with a separate submit button. */
	public boolean hasSubmitButton()
	{
		return submitButton;
	}

	/** True for the ticket modes where the contract is chosen in the ticket itself; tools fix it. */
	public boolean hasInlineContractEditor()
	{
		return this != MODE_5_PROB_LAB && this != MODE_6_EXIT_STRATEGY;
	}

	/** The text of the button that opens the full order fields. */
	public String moreButtonText()
	{
		return moreButtonText;
	}

	/** How much smaller or larger than the ticket font the more button is drawn. */
	public int moreButtonFontOffset()
	{
		return moreButtonFontOffset;
	}
}
