/*
 * Computes the text for a column cell and stores it as display text when the shared check value is
 * 0, letting a TextAdjustingColumn rewrite it first. formatValue chooses among a combined
 * raw-plus-display price text for LastPriceColumn, a fixed tag text for ChangeColumn in raw mode,
 * the column's raw text, or its display text. The choice depends on the shared ProcessorValueMap
 * flag and the raw setting. Display text is requested with a synthetic mouse event sourced from a
 * shared JLabel.
 */
package feature.multifetcher.processor;

import feature.multifetcher.AccountFetchView;
import feature.multifetcher.FinancialValue;
import feature.multifetcher.ColumnValueProcessor;

import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;

import jclient.OrderRow;

import jcolumn.ChangeColumn;
import jcolumn.Column;
import jcolumn.LastPriceColumn;
import jcolumn.quotedetails.PricesGroupColumn;

import jtable.basic.TextAdjustingColumn;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class FormattedValueProcessor implements ColumnValueProcessor {
	/**
	 * Shared, never-shown source component for the synthetic mouse events given to getDisplayText.
	 */
	private static final JComponent SOURCE_COMPONENT = new JLabel();
	/**
	 * Only consulted when the shared flag is nonzero: true prefers raw text, false display text.
	 */
	private boolean raw;

	/**
	 * Defaults to display text.
	 */
	public FormattedValueProcessor() {
		this(false);
	}

	public FormattedValueProcessor(boolean raw) {
		this.raw = raw;
	}

	@Override
	public void process(AccountFetchView view, Column column,
			FinancialValue financialValue) {
		int checkValue = ProcessorValueMap.getCheckValue();
		// The text is computed even when checkValue is nonzero, though it is then not stored.
		String data = formatValue(column, view);

		if (checkValue == 0) {
			if (column instanceof TextAdjustingColumn) {
				data = ((TextAdjustingColumn) column).adjustText(data, column, view);
			}

			financialValue.setDisplayText(data);
		}

		// Because checkValue is 0 or 105, the new flag is 1 or 106, both nonzero, so later
		// getCheckValue calls return 0.
		if (!StringUtils.isActive()) {
			checkValue++;
			ProcessorValueMap.setFlag(checkValue);
		}
	}

	private String formatValue(Column column, OrderRow row) {
		int flag = ProcessorValueMap.getFlag();
		// With flag 0 this test alone decides below: a LastPriceColumn gets raw text, any other
		// column display text.
		boolean condition = column instanceof LastPriceColumn;

		if (flag != 0) {
			if (condition) {
				// Raw value first, then the display value appended after a separator by
				// PricesGroupColumn.
				StringBuilder sb = new StringBuilder();
				String originalValue = column.getRawText(row.getRecord());
				PricesGroupColumn.append(sb, originalValue);
				String pricesMax = column.getDisplayText(row.getRecord(), row, createMouseEvent());
				PricesGroupColumn.appendSeparated(sb, pricesMax, true);
				return sb.toString();
			}
			condition = raw;
		}

		if (flag != 0) {
			if (condition) {
				condition = column instanceof ChangeColumn;
				if (flag != 0) {
					if (condition) {
						return Tags.CHANGE_TEXT.getText();
					}
					condition = raw;
				}
			}
			else condition = raw;
		}

		if (condition) {
			return column.getRawText(row.getRecord());
		}
		else {
			return column.getDisplayText(row.getRecord(), row, createMouseEvent());
		}
	}

	private MouseEvent createMouseEvent() {
		// Id 503 is MouseEvent.MOUSE_MOVED, at point (1,1) with no modifiers, no clicks and no
		// popup trigger.
		return new MouseEvent(
			SOURCE_COMPONENT,
			503,
			System.currentTimeMillis(),
			0,
			0 + 1,
			0 + 1,
			0,
			false
		);
	}

}
