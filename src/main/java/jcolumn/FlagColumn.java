/*
 * An icon column that shows a flag on selected rows that pass isDisplayable, with the flag tag as
 * tooltip. It returns empty text when the renderer has custom fields and no extra text at all.
 */
package jcolumn;

import javax.swing.Icon;

import trader.common.Icons;
import trader.common.tag.Tags;

final class FlagColumn extends IconRenderer
{
	private FlagColumn()
	{
		super(null);
	}

	@Override
	protected Icon getIcon(ExchangeCurrency currency, CellRenderer renderer)
	{
		return Icons.FLAG.icon();
	}

	@Override
	protected boolean isApplicable(ExchangeCurrency currency)
	{
		// In debug mode every row qualifies; otherwise the row must be selected and displayable.
		var debug = Column.isDebugMode();
		return (debug || currency.isSelected(true))
				&& (debug || isDisplayable(currency));
	}

	@Override
	protected String getTooltip(ExchangeCurrency currency)
	{
		return isDisplayable(currency) ? Tags.FLAG_TOOLTIP.text() : null;
	}

	@Override
	protected String getDisplayText(ColumnOptions options, ExchangeCurrency currency, CellRenderer renderer) {
		if(renderer.hasCustomFields())//如果存在自定义字段，则不显示文本
		{
			return "";
		}
		// Without custom fields the text comes from IconRenderer's default.
		return super.getDisplayText(options, currency, renderer);
	}

	@Override
	public String formatText(String value, ColumnOptions options, ExchangeCurrency currency, CellRenderer renderer)
	{
		return null;
	}

	FlagColumn(IconColumnAccess access)
	{
		this();
	}
}
