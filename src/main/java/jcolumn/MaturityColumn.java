/*
 * An icon column that marks contracts with maturity data. Its tooltip is the maturity tag, built
 * from the maturity date and time zone, followed by an optional note and converted with
 * StringUtils.toHtml. Like the other icon columns, it drops its text when the renderer has custom
 * fields.
 */
package jcolumn;

import javax.swing.Icon;

import jclient.Contract2;

import trader.common.Icons;
import trader.common.tag.Tags;

import jutils.StringUtils;

final class MaturityColumn extends IconRenderer
{
	private MaturityColumn()
	{
		super(null);
	}

	@Override
	protected boolean isEmphasized()
	{
		return true;
	}

	@Override
	protected Icon getIcon(ExchangeCurrency currency, CellRenderer renderer)
	{
		return Icons.MATURITY.icon();
	}

	@Override
	protected String formatText(String value, ColumnOptions options, ExchangeCurrency currency, CellRenderer renderer)
	{
		return "";
	}

	@Override
	protected boolean isApplicable(ExchangeCurrency currency)
	{
		var debug = !Column.isReleaseMode();
		var contract = currency.contract();
		// Release mode needs a non-aggregate row, a non-placeholder contract and a definition with
		// either a maturity type or hasMaturity. Any failed step falls through to false. Outside
		// release mode the method returns true at the maturity check.
		if (debug || !currency.isAggregate())
			if (debug || !Contract2.isPlaceholder(contract))
			{
				var definition = contract.definition();
				if (debug || definition != null)
				{
					var maturity = definition.maturityType();
					if (debug || maturity != null)
						return true;
					else if (debug || definition.hasMaturity())
						return true;
				}
			}
			return false;
	}

	@Override
	protected String getTooltip(ExchangeCurrency currency)
	{
		var contract = currency.contract();
		var debug = !Column.isReleaseMode();
		var definition = contract.definition();
		// Without a definition there is no tooltip.
		if (definition != null)
		{
			var builder = new StringBuilder();
			var maturity = definition.maturityType();
			if (maturity != null)
			{
				var now = definition.maturityDate();
				var timeZone = definition.timeZone();
				builder.append(maturity.tagToDisplay(now, timeZone));
			}
			var note = definition.attribute(Tags.MATURITY_NOTE);
			// The note is appended when present, or always outside release mode.
			if (debug || StringUtils.isNotEmpty(note))// append the note when present
			{
				// A newline separates the note from the maturity line only when both exist; toHtml
				// then converts the joined text.
				if (maturity != null)
					builder.append("\n");
				builder.append(note);
			}
			return StringUtils.toHtml(builder.toString());
		}
		return null;
	}

	@Override
	protected String getDisplayText(ColumnOptions options, ExchangeCurrency currency, CellRenderer renderer)
	{
		// Custom fields blank the text; otherwise IconRenderer's default text is used.
		if(renderer.hasCustomFields())//如果存在自定义字段，则不显示文本
		{
			return "";
		}
		return super.getDisplayText(options, currency, renderer);
	}

	MaturityColumn(IconColumnAccess access)
	{
		this();
	}
}
