/*
 * Table header UI for the comparison panel: headers render through an HtmlEditor pane, use the
 * panel's font derived with -1, and are always opaque and painted. With check flags present, the
 * header of the column whose model column id is 4108 is drawn black. getModelColumnCode maps a
 * view column index through the table to the comparison model's column set. Static accessors
 * expose the header and this lookup to the package.
 */
package feature.mutualfundcomparison;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.CellRendererPane;
import javax.swing.table.JTableHeader;

import veldaren.plaf.JtsLFTableHeaderUI;

import trader.common.ComponentUtils;

final class MutualFundComparisonPanel$TableHeaderUI extends JtsLFTableHeaderUI
{
	@Override
	protected CellRendererPane createRendererPane()
	{
		return new HtmlEditor(this, this);
	}

	@Override
	protected Font getHeaderFont()
	{
		return ComponentUtils.deriveFont(panel.getFont(), -1);
	}

	@Override
	protected Color getHeaderForeground(int columnIndex)
	{
		int[] flags = MutualFundComparisonPanel.getCheckFlags();
		if (flags != null) {
			if(getModelColumnCode(columnIndex) == 4108) {
				return Color.BLACK;
			}
		}
		return super.getHeaderForeground(columnIndex);
	}

	@Override
	protected boolean isHeaderOpaque(Component component)
	{
		return true;
	}

	@Override
	protected boolean isPaintingEnabled(Component component)
	{
		return true;
	}

	/**
	 * With check flags, returns the column id for a view index, or 0 when the index is negative or
	 * the model, column set or table is missing; without flags, returns the index itself.
	 */
	private int getModelColumnCode(int effectiveIndex)
	{
		int[] flags = MutualFundComparisonPanel.getCheckFlags();
		if (flags != null) {
			if (effectiveIndex >=0 &&
				MutualFundComparisonPanel.getComparisonModel(panel) != null && MutualFundComparisonPanel.getComparisonModel(panel).getColumnSet() != null
				&& header.getTable() != null) {
				// convertColumnIndexToModel follows user column reordering, so view index 0 can
				// resolve to model column 2.
				return MutualFundComparisonPanel.getComparisonModel(panel).getColumnSet().getColumn(header.getTable().convertColumnIndexToModel(effectiveIndex)).getColumnId();
			}
			return 0;
		}
		return effectiveIndex;
	}

	private MutualFundComparisonPanel$TableHeaderUI(MutualFundComparisonPanel panel)
	{
		super();
		this.panel = panel;

	}

	/**
	 * The DataSource argument is not used.
	 */
	MutualFundComparisonPanel$TableHeaderUI(MutualFundComparisonPanel mutualfundcomparisonpanel, DataSource ignored)
	{
		this(mutualfundcomparisonpanel);
	}

	/**
	 * getHeaderOf, getHeaderFrom and getHeaderFor all return the same header field.
	 */
	static JTableHeader getHeaderOf(MutualFundComparisonPanel$TableHeaderUI ui)
	{
		return ui.header;
	}

	static int getColumnCodeOf(MutualFundComparisonPanel$TableHeaderUI ui, int columnIndex)
	{
		return ui.getModelColumnCode(columnIndex);
	}

	static JTableHeader getHeaderFrom(MutualFundComparisonPanel$TableHeaderUI ui)
	{
		return ui.header;
	}

	static JTableHeader getHeaderFor(MutualFundComparisonPanel$TableHeaderUI ui)
	{
		return ui.header;
	}

	final MutualFundComparisonPanel panel;

}
