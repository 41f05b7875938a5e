/*
 * Formats a row's amount as right-aligned text for an allocation table. Both getDisplayText and
 * configureRenderer pass the amount through formatValue, so the displayed text and the rendered
 * text agree. The width comes from the inherited preferred width, and the header and tooltip are
 * left empty.
 */
package feature.advisorsetup.groups;

import java.awt.Component;
import java.util.function.IntSupplier;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

import jtable.basic.CellContext;
import jtable.basic.ValueProvider;

import jutils.StringUtils;

/**
 * Right-aligned column showing a row's amount.
 */
public class AccountsTableModel$NLVColumn extends AccountsTableModel$SizeHintNonEditableColumn
		implements ValueProvider,
		PercentLookup {

	/**
	 * Outside test mode, an amount that StringUtils rejects as a number yields an empty cell. In
	 * test mode, every amount goes straight to formatNumber.
	 */
	public String formatValue(double price) {
		boolean testMode = AbstractGroupProfileDialog.isTestMode();
		if (!testMode && !StringUtils.isValidNumber(price))
			return "";

		String mid = StringUtils.formatNumber(price);
		return mid;
	}
	

	@Override
	public int getColumnWidth() {
		return getPreferredWidth();
	}

	@Override
	public String getTooltip(CellContext w) {
		return null;
	}

	@Override
	public String getHeaderText() {
		return null;
	}

	public AccountsTableModel$NLVColumn(IntSupplier widthProvider) {
		super(widthProvider);
	}

	@Override
	public String getDisplayText(AllocationRow w) {
		double amount = w.getAmount();
		String text = formatValue(amount);
		return text;
	}

	@Override
	public void configureRenderer(CellContext w, Object value, Component comp, boolean isSelected, boolean b) {
		
		JLabel cell = (JLabel) comp;
		
		cell.setHorizontalAlignment(JLabel.RIGHT);

		cell.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 20));
		
		cell.setText(formatValue(((AllocationRow) value).getAmount()));
	}
	
}
