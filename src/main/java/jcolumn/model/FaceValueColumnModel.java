/*
 * Backs a table column that shows and edits an order's size in face-value form. getValue and
 * getDisplayValue format the order through its contract's size display. setupEditor fills a combo
 * with a price ladder. setValue parses typed text and writes the size back, moving it to the
 * minimum or maximum when the display refuses the value. One combo, hot list and cell editor are
 * created on the first setup and reused for every row after that. getCellEditor runs setupEditor
 * first when no editor exists yet.
 */
package jcolumn.model;

import norrivio.attribs.holder.SizeHolder;

import java.awt.Component;

import javax.swing.table.TableCellEditor;

import jclient.Order;
import jclient.OrderRow;

import jcolumn.OrderColumn;

import jcolumn.wand.QuantityWand;

import talnozo.Fraction;

import jtable.basic.CellContext;

import veldaren.JTSCellEditor;
import veldaren.JTSCombo;
import veldaren.table.ComboListPopup;
import veldaren.table.EditorComponent;

import jutils.Quantity;
import jutils.StringUtils;

import feature.market.FaceValueDisplay;
import feature.market.ISizeDisplay;

import ia.ExerciseRules;

import trader.common.document.DocumentFactory;
import trader.order.OrderSizing;

import twslaunch.trader.common.document.KissChangeDocument;

public class FaceValueColumnModel extends ColumnSizing implements dividendsSplitsKey {

	/**
	 * Created on the first setupEditor call and then handed to both the hot list and the cell
	 * editor, so all three share this one combo across rows.
	 */
	private JTSCombo combo;

	private EditorComponent<ComboChoice> hotList;
	/**
	 * Stays null until setupEditor runs; getCellEditor checks this null to decide whether setup is
	 * still needed.
	 */
	private TableCellEditor cellEditor;

	public FaceValueColumnModel(OrderColumn column) {
		super(column);
	}

	@Override
	public Object getValue(OrderRow row) {
		// A row with no contract or no order shows an empty cell. The contract is checked first
		// because the size display is reached through it.
		if (row.getContract() == null) {
			return null;
		}

		Order order = row.getOrder();
		if (order == null) {
			return null;
		}
		return row.getContract().getContext().getSizeDisplay().formatQuantity(row.getOrder(), false);
	}

	@Override
	public Object getDisplayValue (OrderRow row) {
		if (row.getContract() == null) {
			return null;
		}

		Order order = row.getOrder();
		if (order == null) {
			return null;
		}
		return row.getContract().getContext().getSizeDisplay().formatPrice(row.getOrder().getSizeFraction().toQuantity());
	}

	@Override
	public void setupEditor(CellContext b, OrderRow row, Component old, boolean create) {
		// Unlike getValue, there are no null checks here, so the row must already have a contract
		// and an order.
		ISizeDisplay disply = row.getContract().getContext().getSizeDisplay();
		Order order = row.getOrder();

		if(combo == null){
			combo = new FaceValueCombo(this);
		}

		if (hotList == null) {
			hotList = new MarketplaceReimportCallback(this, combo);
		}

		// A new document is built on every setup and marked non-editable before the combo takes
		// it, so text from the previous row is not kept.
		KissChangeDocument document = DocumentFactory.newDocument();
		document.setEditable(false);

		combo.setDocument(document);
		combo.initHotList(hotList);

		if(cellEditor == null){
			cellEditor = new JTSCellEditor(combo);
		}
		// The choices are the display's ladder for the order's price level and quantity. The
		// selected value is null for an empty quantity; otherwise it is the quantity's integer
		// value from the display.
		combo.setChoices(disply.buildPriceLadder(order.getContract(), order.getPriceLevel(),
				order.getQuantity().toQuantity()), order.getQuantity().isEmpty() ? null : disply
						.toIntegerValue(order.getQuantity().toQuantity()));

		attachCombo(combo, row, SizeHolder.SIZE);
		// The size attribute is also set as the order's display attribute, so getDisplayValue and
		// the editor read the same attribute.
		order.setDisplayAttribute(getSizeAttribute());

		// The quantity wand is attached only while shares are enabled in the popup.
		if (ComboListPopup.isSharesEnabled()) {
			combo.wandValuesProvider(new QuantityWand(order.getQuantity().toQuantity(), combo, disply, order));
		}
	}

	@Override
	public void setValue(CellContext b, OrderRow rowPair, Object value) {
		String s = formatValue(value);
		Order order = rowPair.getOrder();

		// A blank entry on a row that allows blanks skips parsing and just reapplies the current
		// size attribute.
		if (StringUtils.isBlank(s) && rowPair.isBlankAllowed()) {
			SizeHolder.SIZE.apply(order, getSizeAttribute());
			return;
		}

		Fraction parsedValue = FaceValueDisplay.parseFaceValue(s);
		ISizeDisplay disply = order.getContract().getContext().getSizeDisplay();

		// The normalized fraction is used for the checks and for the final integer. The raw parsed
		// quantity is used only when the value is clamped to a bound.
		Fraction roundValue = disply.normalizeFraction(parsedValue);
		int value1 = ExerciseRules.toIntValue(roundValue);
		Quantity last = parsedValue.toQuantity();

		// The checks run in order: a value that is not submittable goes to the minimum; failing
		// only the cancellable check goes to the maximum. Only one bound is ever applied.
		if (!disply.isSubmittable(roundValue, order.getSide())) {
			applyValue(rowPair, SizeHolder.SIZE,
					OrderSizing.minimum(order.getContract(), last));
			return;
		}

		if (!disply.isCancellable(roundValue, order.getSide())) {
			applyValue(rowPair, SizeHolder.SIZE,
					OrderSizing.maximum(order.getContract(), last));
			return;
		}

		// Only a value that passes both checks is stored, as a new Fraction built from its integer
		// form.
		applyQuantity(rowPair, order, new Fraction(value1), getSizeAttribute());
	}

	@Override
	public TableCellEditor getCellEditor(CellContext b, OrderRow orderRow) {
		if (cellEditor == null) {
			setupEditor(b, orderRow, null, true);
		}
		return cellEditor;
	}

}
