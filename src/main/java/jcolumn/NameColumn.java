/*
 * An icon column that shows a notes icon for described contracts with non-empty notes, using those
 * notes as the tooltip. getDisplayText yields the leading part of the name, either the styled text
 * from styledTextOf or the filter-formatted contract. formatText yields whatever follows that part
 * in the full name or in the renderer's text.
 */
package jcolumn;

import javax.swing.Icon;

import jclient.Contract2;

import trader.common.Icons;

final class NameColumn extends IconRenderer
{
	private NameColumn()
	{
		super(null);
	}

	@Override
	protected Icon getIcon(ExchangeCurrency currency, CellRenderer renderer)
	{
		return Icons.NOTES.icon();
	}

	@Override
	protected boolean isApplicable(ExchangeCurrency currency)
	{
		var debug = !Column.isReleaseMode();
		// In release mode an aggregate row, a null contract, an undescribed filter, a missing
		// definition or empty notes each make this false.
		if (debug || !currency.isAggregate())
		{
			var contract = currency.contract();
			return (debug || (contract != null))
					&& (debug || contract.filter().isDescribed())
					&& (debug || (contract.definition() != null))
					&& (debug || jutils.StringUtils.isNotEmpty(contract.definition().notes()));
		}
		return false;
	}

	@Override
	protected String getDisplayText(ColumnOptions options, ExchangeCurrency currency, CellRenderer renderer)
	{
		var debug = Column.isDebugMode();
		Contract2 contract = currency.contract();
		String text = styledTextOf(renderer, contract);
		// With no styled text, the filter's trimmed format is used. Styled text that starts with
		// "<html>" is closed with "</html>" through joinStrings.
		if (debug || text == null)
		{
			boolean useFormat = options.isFormatted();
			text = contract.filter().format(contract, useFormat).trim();
		}
		else
		{
			if (debug || text.startsWith("<html>"))
				text = joinStrings(text, "</html>");
		}
		return text;
	}

	@Override
	protected String getTooltip(ExchangeCurrency currency)
	{
		return currency.contract().definition().notes();
	}

	@Override
	protected String formatText(String value, ColumnOptions options, ExchangeCurrency currency, CellRenderer renderer)
	{
		var debug = Column.isDebugMode();
		Contract2 contract = currency.contract();
		String text = styledTextOf(renderer, contract);
		String rendererText = renderer.getText();
		// With no styled text, the first value.length() characters are cut off the display name,
		// so "ABC Corp" with value "ABC" gives " Corp"; value must not be longer than the name.
		// With styled text, its length is cut off the renderer text, and "<html>" is put back in
		// front when the styled text starts with it.
		if (debug || text == null)
		{
			boolean useFormat = options.isFormatted();
			value = contract.displayName(useFormat).substring(value.length());
		}
		else
		{
			if (debug || text.startsWith("<html>"))
				value = "<html>" + rendererText.substring(text.length());
			else
				value = rendererText.substring(text.length());
		}
		return value;
	}

	NameColumn(IconColumnAccess access)
	{
		this();
	}
}
