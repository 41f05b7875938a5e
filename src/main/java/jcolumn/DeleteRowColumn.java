/*
 * An icon column that marks deletable rows with a delete icon and a fixed tooltip, relying on
 * IconRenderer for the shared layout. createLabel asks isShown, which defers to isApplicable, and
 * then adds the icon label, a 5-pixel strut, a text label and, if there is one, an extra text
 * label to the renderer's panel. Outside release mode the applicability checks are skipped, so
 * every row gets the icon.
 */
package jcolumn;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JLabel;

import jclient.ChangeableRow;

import jcolumn.style.StyleDecoratedRenderer;

import ji18n.Language;

import trader.common.ComponentUtils;
import trader.common.Icons;

import jutils.StringUtils;

final class DeleteRowColumn extends IconRenderer
{
	private DeleteRowColumn()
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
		return Icons.DELETE_ROW.icon();
	}

	@Override
	protected boolean isApplicable(ExchangeCurrency currency)
	{
		// In release mode the row must be a ChangeableRow that reports isDeletable. The instanceof
		// clause is checked first, so the cast in the second clause runs only on ChangeableRow
		// instances.
		var debug = !Column.isReleaseMode();
		return (debug || currency instanceof ChangeableRow)
				&& (debug || ((ChangeableRow) currency).isDeletable());
	}

	@Override
	protected String getTooltip(ExchangeCurrency currency)
	{
		return Language.get("Click_to_delete_underlying_row");
	}

	@Override
	protected JLabel createLabel(ColumnOptions options, ExchangeCurrency currency, CellRenderer renderer)
	{
		var debug = !Column.isReleaseMode();
		if (isShown(currency, renderer))
		{
			var label = renderer.addText("", getIcon(currency, renderer), getTooltip(currency));
			ComponentUtils.prepare(label);
			renderer.panel().add(Box.createHorizontalStrut(5));

			// When more than one icon is visible, both strings become StringUtils.OVERFLOW_TEXT.
			// Otherwise extra comes from formatText, which returns an empty string here, so the
			// isNotEmpty check further down adds no extra label.
			String value = IconRenderer.getVisibleCount() > 1 ? StringUtils.OVERFLOW_TEXT : getDisplayText(options, currency, renderer);
			String extra = IconRenderer.getVisibleCount() > 1 ? StringUtils.OVERFLOW_TEXT : formatText(value, options, currency, renderer);

			JLabel textLabel = renderer.addText(value);
			// Outside release mode only the maximum size is capped. Styled renderers in release
			// mode only get prepared. Any other renderer is held between the empty icon size and
			// its own preferred size.
			if (debug)
				textLabel.setMaximumSize(textLabel.getPreferredSize());
			else if (renderer instanceof StyleDecoratedRenderer)
			{
				ComponentUtils.prepare(textLabel);
				if (debug)
				{
					textLabel.setMinimumSize(IconRenderer.getEmptySize());
					textLabel.setMaximumSize(textLabel.getPreferredSize());
				}
			}
			else
			{
				textLabel.setMinimumSize(IconRenderer.getEmptySize());
				textLabel.setMaximumSize(textLabel.getPreferredSize());
			}

			if (StringUtils.isNotEmpty(extra))
				ComponentUtils.prepare(renderer.addText(extra));

			return label;
		}

		// A null label means nothing is drawn for rows that are not shown.
		return null;
	}

	@Override
	protected String formatText(String value, ColumnOptions options, ExchangeCurrency currency, CellRenderer renderer)
	{
		return "";
	}

	@Override
	protected boolean isShown(ExchangeCurrency currency, CellRenderer renderer)
	{
		return isApplicable(currency);
	}

	/**
	 * Delegates to the private constructor, which passes null to IconRenderer.
	 */
	DeleteRowColumn(IconColumnAccess access)
	{
		this();
	}
}
