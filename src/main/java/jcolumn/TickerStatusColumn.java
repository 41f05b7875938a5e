/*
 * An icon column that shows a ticker status icon when the row's contract, first resolved against
 * its underlying, has a status in its instrument state for TickerColumn.stateKey. The tooltip
 * formats that status text and may add an extra note line. Both methods repeat the same resolve
 * step so they read the same contract.
 */
package jcolumn;

import javax.swing.Icon;

import jclient.Contract2;

import trader.common.Icons;
import trader.common.tag.Tags;

final class TickerStatusColumn extends IconRenderer
{
	private TickerStatusColumn()
	{
		super(null);
	}

	@Override
	protected Icon getIcon(ExchangeCurrency currency, CellRenderer renderer)
	{
		return Icons.TICKER_STATUS.icon();
	}

	@Override
	protected boolean isEmphasized()
	{
		return true;
	}
	
	@Override
	protected String formatText(String value, ColumnOptions options, ExchangeCurrency currency, CellRenderer renderer)
	{
		return "";
	}

	@Override
	protected boolean isApplicable(ExchangeCurrency currency)
	{
		var contract = currency.contract();
		var debug = !Column.isReleaseMode();
		// When the contract and its underlying are both valid, the resolver's result replaces the
		// contract, and the state is read from that result.
		if (debug || !Contract2.isInvalid(contract))
			if (debug || !Contract2.isInvalid(contract.underlying()))
				contract = sharedSettings().contracts().resolver().resolve(contract, contract.underlying());

		// In release mode the resolved contract must be valid and its state for this row's key
		// must have a status.
		return (debug || !Contract2.isInvalid(contract))
				&& (debug || contract.instrumentStates().get(TickerColumn.stateKey(currency)).hasStatus());
	}

	@Override
	protected String getTooltip(ExchangeCurrency currency)
	{
		// Debug mode here is read through isDebugMode, while isApplicable uses !isReleaseMode.
		var debug = Column.isDebugMode();
		var contract = currency.contract();
		Contract2 delegate = null;
		if (debug || !Contract2.isInvalid(contract))
		{
			delegate = contract.underlying();
			if (debug || !Contract2.isInvalid(delegate))
				contract = sharedSettings().contracts().resolver().resolve(contract, contract.underlying());
		}
		var builder = new StringBuilder();
		if (debug || !Contract2.isInvalid(contract))
		{
			var state = contract.instrumentStates().get(TickerColumn.stateKey(currency));
			if (debug || state.hasStatus())
			{
				// The note is inserted as a "<br>" line just before "</html>", so the formatted
				// status tag must contain "</html>".
				builder.append(Tags.TICKER_STATUS.format(new String[]{contract.instrumentStates().get(TickerColumn.stateKey(currency)).statusText()}));
				if (debug || state.hasExtraNote())
					builder.insert(builder.indexOf("</html>"), "<br>" + Tags.TICKER_STATUS_NOTE.text());
			}
		}
		// An empty builder yields null, so no tooltip appears.
		return debug || (builder.length() > 0) ? builder.toString() : null;
	}

	TickerStatusColumn(IconColumnAccess access)
	{
		this();
	}
}
