/*
 * An icon column that marks contracts paying dividends, with a tooltip from
 * AbstractDividendColumn.getDividendStatusLabel. Its display text reuses the renderer's current
 * text, cut back to the last closing span, and falls back to the built description. No text is
 * returned when the renderer has custom fields.
 */
package jcolumn;

import javax.swing.Icon;

import jclient.Contract2;

import jcolumn.style.StyleDecoratedRenderer;

import trader.common.Icons;

import jutils.StringUtils;

final class DividendColumn extends IconRenderer
{
	private DividendColumn()
	{
		super(null);
	}

	@Override
	protected boolean isEmphasized()
	{
		return true;
	}

	@Override
	protected boolean isLevelVisible(ContractIconLevel level)
	{
		return true;
	}

	@Override
	protected Icon getIcon(ExchangeCurrency currency, CellRenderer renderer)
	{
		return Icons.DIVIDEND.icon();
	}

	@Override
	public boolean isApplicable(ExchangeCurrency currency)
	{
		// In release mode the row must not be an aggregate, the contract must not be invalid, and
		// it must have dividends. Outside release mode all three checks pass.
		var contract = currency.contract();
		var debug = !Column.isReleaseMode();
		return (debug || !currency.isAggregate())
				&& (debug || !Contract2.isInvalid(contract))
				&& (debug || contract.hasDividends());
	}

	@Override
	protected String getTooltip(ExchangeCurrency currency)
	{
		var debug = !Column.isReleaseMode();
		var contract = currency.contract();
		// The same contract checks decide the tooltip; in release mode an invalid or dividend-free
		// contract gets null.
		if (debug || !Contract2.isInvalid(contract))
			if (debug || contract.hasDividends())
				return AbstractDividendColumn.getDividendStatusLabel(contract);
		return null;
	}

	@Override
	protected String getDisplayText(ColumnOptions options, ExchangeCurrency currency, CellRenderer renderer)
	{
		var debug = Column.isDebugMode();
		String text = null;
		// value is the fallback description; result is the text the renderer already holds.
		String value = DescriptionColumn.buildDescription(currency, options.isFormatted(), false);
		String result = renderer.getText();
		final String tail = "</span>";
		// Styled renderers reuse their text unchanged. Otherwise, for "a<span>b</span>c" the last
		// "</span>" starts at index 8, so text becomes substring(0, 15), which is
		// "a<span>b</span>".
		if (debug || renderer instanceof StyleDecoratedRenderer)
			text = result;
		else if (debug || StringUtils.isNotEmpty(result))
		{
			// keep the text up to the last closing span
			int end = result.lastIndexOf(tail);
			if (end >= 0)
				text = result.substring(0, end + tail.length());
			// With no closing span, value is replaced by the renderer's own text whenever the two
			// differ.
			if (debug || text == null)
				if (!result.equals(value))
					value = result;
		}

		// When custom fields are present, null is returned and no text is shown.
		if(!renderer.hasCustomFields())
		{
			return text != null ? text : value;
		}
		return null;
	}

	@Override
	public String formatText(String value, ColumnOptions options, ExchangeCurrency currency, CellRenderer renderer)
	{
		return null;
	}

	DividendColumn(IconColumnAccess access)
	{
		this();
	}
}
