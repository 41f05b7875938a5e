/*
 * Leg row for the underlying contract, shown only while the owner does not show the net value. It
 * paints the contract's display name left-aligned on an opaque label, or empty text for an empty
 * contract. Its height comes from the owner's row metrics, and it is neither selectable nor
 * focusable.
 */
package trader.option.combo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import jclient.Contract2;

import jtable.basic.CellContext;

import veldaren.wintab.WintabColorSchemaStyle;

import trader.option.combo.OptionComboLegData.RowType;

public class UnderlyingColumn2 extends ComboLeg implements veldaren.table.CellPaintSettings {

	@Override
	public boolean isFocusable() {
		return false;
	}

	@Override
	public void applyStyle(Component comp, int modelRow, WintabColorSchemaStyle style) {
		// do nothing
	}

	@Override
	public void applyFont(Component comp, Container ac, Font defaultFont) {
		// do nothing
	}

	@Override
	public boolean isResizable() {
		return true;
	}

	@Override
	public boolean isHighlighted() {
		return false;
	}

	@Override
	public int getCellIndex(JTable table, Point point, int code) {
		// Counts back five from the column count, e.g. 5 for a ten-column table.
		return table.getColumnCount() - 5;
	}

	@Override
	public boolean isSelectable4() {
		return false;
	}

	@Override
	public boolean isCellStyled(Component comp, int column) {
		return true;
	}

	final ComboContext owner;

	@Override
	public RowType getRowType() {
		return RowType.UNDERLYING;
	}

	public UnderlyingColumn2(ComboContext c, Contract2 contract, int index, ComboContext context_1) {
		super(contract, index, context_1);
		this.owner = c;
	}

	@Override
	public boolean isVisible() {
		return !owner.showsNetValue();
	}

	@Override
	public int getPreferredHeight(CellContext context) {
		return ComboContext.getRowMetrics(this.owner).getHeight();
	}

	@Override
	public void applyColumn(Component renderer, int index) {
		if (renderer instanceof JLabel) {
			JLabel lbl = (JLabel) renderer;
			lbl.setText(getText());
			lbl.setHorizontalTextPosition(SwingConstants.LEFT);
			lbl.setHorizontalAlignment(SwingConstants.LEFT);
			// An opaque label paints its own background over the cell.
			lbl.setOpaque(true);
		}
	}

	public String getText() {
		final Contract2 dd = this.getContract();
		// An empty contract yields empty text instead of calling getDisplayName on it.
		return Contract2.isEmpty(dd) ? "" : this.getContract()
				.getDisplayName(false);
	}
}
