package jcolumn;

import norrivio.Attribute;
import norrivio.EnumAttribute;
import norrivio.components.AttributeEditor;

import java.awt.Component;

import javax.swing.JLabel;

import jclient.Order;
import jclient.OrderRow;
import jclient.TableRow;

import jfix.TwsEnum;

import jtable.basic.CellContext;
import jtable.basic.MiscCellEditor;

/**
 * Column of an order attribute whose value is picked from a list: the cell editor is a combo
 * box of the attribute's values that shows the value the order holds.
 */
public abstract class EnumColumn extends AttributeColumn<Attribute> {

	/** The combo the cell editor wraps; subclasses may put their own in onEditorCreated. */
	protected transient AttributeEditor<Object> enumCombo;

	/** Combo box bound to the order being edited. */
	private transient EnumCombo comboBox;

	public EnumColumn(Attribute attribute, ColumnSpec type) {
		super(attribute, type);
	}

	/** The combo box of this column, created the first time it is asked for. */
	public EnumCombo getComboBox() {
		if (comboBox == null) {
			comboBox = new EnumCombo(getAttribute());
		}
		return comboBox;
	}

	/** Index of the value chosen in the editor, or -1 when none is chosen. */
	public int getSelectedIndex() {
		AttributeEditor<Object> combo = enumCombo != null ? enumCombo : getComboBox();
		return combo.getSelectedIndex();
	}

	@Override
	protected void onEditorCreated() {
		enumCombo = getComboBox();
		fillValues(enumCombo);
		cellEditor = new MiscCellEditor(enumCombo, false);
	}

	/**
	 * Shows the row's value on the renderer. Subclasses may refill the editor's combo in
	 * updateTextField, so the editor is built first and the text is set from the row's value.
	 */
	@Override
	public void renderValue(CellContext context, Object row, Component component, boolean selected, boolean hasFocus) {
		getCellEditor();
		renderLabel(component, selected, row instanceof TableRow ? (TableRow) row : null, getValue(row));
		super.renderValue(context, row, component, selected, hasFocus);
	}

	/** Puts the attribute's values in the combo, when the attribute is a list of values. */
	private void fillValues(AttributeEditor<Object> combo) {
		if (getAttribute() instanceof EnumAttribute) {
			combo.removeAllItems();
			TwsEnum.fillCombo(((EnumAttribute) getAttribute()).getAllowedValues(), combo);
		}
	}

	/** Fills the editor with the attribute's values and selects the one the row's order holds. */
	public void populateEditor(CellContext context, Object value, Component editor, boolean selected) {
		EnumCombo combo = getComboBox();
		fillValues(combo);
		if (value instanceof TableRow) {
			Order order = ((TableRow) value).getOrder();
			if (order != null) {
				combo.setOrder(order);
			}
		}
	}

	@Override
	public void prepareCellEditor(CellContext context, Object row, Component editor, boolean selected) {
		populateEditor(context, row, editor, selected);
	}

	/** Shows the row's value on the renderer and selects it in the combo. */
	public void renderSolicitation(CellContext context, Object value, Component component, boolean selected) {
		Object shown = value instanceof TableRow ? extractValue((TableRow) value) : null;
		if (value instanceof TableRow && ((TableRow) value).getOrder() != null) {
			getComboBox().setOrder(((TableRow) value).getOrder());
		}
		if (component instanceof JLabel) {
			((JLabel) component).setText(shown == null ? "" : shown.toString());
		}
	}

	/** Whether the column applies to the row; the row need not hold an order. */
	public boolean isApplicable(TableRow row) {
		return row instanceof OrderRow ? isApplicable((OrderRow) row) : row != null && row.getOrder() != null;
	}

	/** Whether the row can be edited in this column: it applies and the order lets the attribute change. */
	public boolean isEditable(TableRow row) {
		if (!isApplicable(row)) {
			return false;
		}
		Order order = row.getOrder();
		return order != null && getAttribute().isEditable(order);
	}

	/**
	 * Whether the row's order holds all the given attributes; a row without an order gives the
	 * default value.
	 */
	public boolean hasAttribute(TableRow row, boolean defaultValue, Attribute... attributes) {
		Order order = row == null ? null : row.getOrder();
		if (order == null) {
			return defaultValue;
		}
		for (Attribute attribute : attributes) {
			if (order.getAttributes().find(attribute.getClass()) == null) {
				return false;
			}
		}
		return true;
	}

	/** Combo box of the attribute's values that keeps the order it edits. */
	public static class EnumCombo extends AttributeEditor<Object> {

		private static final long serialVersionUID = 1L;

		private transient Order order;

		public EnumCombo(Attribute<?> attribute) {
			super(attribute);
		}

		/** Binds the combo to the order and selects the value the order holds. */
		public void setOrder(Order order) {
			this.order = order;
			load(order);
		}

		/** The order the combo edits, or null before one was set. */
		public Order getOrder() {
			return order;
		}
	}
}
