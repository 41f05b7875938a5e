/*
 * Summary row under the combo legs that labels the net NBBO line and holds the contract pushed to
 * it through the data callback. The constructor subscribes to the owner's combo definition. Each
 * setDataValue replaces the contract that getContract returns, which starts as Contract2.EMPTY.
 * The row is two units tall, neither selectable nor focusable, and marks itself as an empty leg.
 */
package trader.option.combo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;

import jclient.Contract2;

import jcolumn.MoveRangeDocumentListener;

import jalrorio.ComboDefinition;

import ji18n.Language;

import jtable.basic.CellContext;

import veldaren.wintab.WintabColorSchemaStyle;

import trader.option.combo.OptionComboLegData.RowType;

class NetTotalColumn extends SupportRow implements veldaren.table.CellPaintSettings, trader.common.data.DataCallback {
	private Contract2 dataValue = Contract2.EMPTY;

	public NetTotalColumn(ComboContext owner, ComboContext context_1) {
		super(context_1);
		this.owner = owner;
		// owner must be assigned first because registerListener reads it. Because the call is in
		// the constructor, subclass overrides run before the subclass's own fields are set.
		registerListener();
	}

	protected void registerListener() {
		ComboDefinition combo = ComboContext.getCombo(this.owner);
		if (combo != null) {
			// No subscription is made when the owner has no combo definition, so the row then
			// keeps Contract2.EMPTY.
			combo.subscribe(false, false, this);
		}
	}

	@Override
	public Border createBorder(JComponent c, MoveRangeDocumentListener context) {
		final Border b1 = BorderFactory.createMatteBorder(1, 0, 0, 0, c.getForeground());
		final Border b2 = super.createBorder(c, context);
		final Border result = BorderFactory.createCompoundBorder(b1, b2);
		return result;
	}

	@Override
	public int getPreferredHeight(CellContext context) {
		return 2;
	}

	@Override
	public int getCellIndex(JTable table, Point point, int code) {
		// Counts back four from the column count, e.g. 6 for a ten-column table.
		return table.getColumnCount() - 4;
	}

	@Override
	public boolean isSelectable4() {
		return false;
	}

	@Override
	public boolean isFocusable() {
		return false;
	}

	@Override
	public void applyStyle(Component comp, int rowIndex, WintabColorSchemaStyle style) {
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
	public Contract2 getContract() {
		return dataValue;
	}

	@Override
	boolean isEmptyLeg() {
		return true;
	}

	@Override
	public boolean isCellStyled(Component comp, int column) {
		return true;
	}

	@Override
	public RowType getRowType() {
		return RowType.TOTAL;
	}

	final ComboContext owner;

	@Override
	public void applyColumn(Component renderer, int index) {
		if (renderer instanceof JLabel) {

			JLabel ol = (JLabel) renderer;
			ol.setText(Language.get("Net_option_NBBO"));
			// Reapplies the border on every paint, passing no listener to createBorder.
			ol.setBorder(createBorder(ol, null));
		}
	}

	@Override
	public void onTitleChanged(String title) {
	}

	@Override
	public void setDataValue(Contract2 data) {
		this.dataValue = data;
	}
}
