/*
 * An icon column that shows an info icon for non-placeholder contracts that have info. Its tooltip
 * starts with the info title, then gives either the decoded description code or the missing-info
 * prefix and suffix, and ends with the source when one is set.
 */
package jcolumn;

import feature.description.DescriptionText;

import javax.swing.Icon;

import jclient.Contract2;

import trader.common.Icons;
import trader.common.tag.Tags;

final class InfoColumn extends IconRenderer
{
	private InfoColumn()
	{
		super(null);
	}

	@Override
	protected String formatText(String value, ColumnOptions options, ExchangeCurrency currency, CellRenderer renderer)
	{
		return "";
	}

	@Override
	protected Icon getIcon(ExchangeCurrency currency, CellRenderer renderer)
	{
		return Icons.INFO.icon();
	}

	@Override
	protected boolean isEmphasized()
	{
		return true;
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

	@Override
	protected boolean isApplicable(ExchangeCurrency currency)
	{
		var contract = currency.contract();
		// In debug mode every row qualifies; otherwise the contract must not be a placeholder and
		// must have info.
		var debug = Column.isDebugMode();
		return (debug || !Contract2.isPlaceholder(contract))
				&& (debug || contract.hasInfo());
	}

	@Override
	protected String getTooltip(ExchangeCurrency currency)
	{
		var security = currency.contract().definition();
		var debug = !Column.isReleaseMode();
		StringBuilder builder = new StringBuilder();
		builder.append(Tags.INFO_TITLE.text());

		// The tooltip reads "title: description" when a description code exists, or "title: prefix
		// suffix" when it does not. Outside release mode the description branch is always taken.
		if (debug || security.hasDescriptionCode()) {
			builder.append(":").append(" ").append(new DescriptionText(security.descriptionCode()).toString());
		} else {
			builder.append(":").append(" ").append(Tags.INFO_MISSING_PREFIX.text()).append(" ").append(Tags.INFO_MISSING_SUFFIX.text());
		}
		
		
		String source = security.source();
		// The source is added after the lower-cased source prefix, separated by spaces.
		if (debug || jutils.StringUtils.isNotEmpty(source))
			builder.append(" ").append(Tags.SOURCE_PREFIX.text().toLowerCase()).append(" ").append(currency.contract().definition().source());

		return builder.toString();
	}

	InfoColumn(IconColumnAccess access)
	{
		this();
	}
}
