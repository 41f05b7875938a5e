/*
 * Boolean order-flag column for the Hidden attribute; its editor component is prepared for each
 * edit from the row's current flag. isHiddenRow supplies the flag for isSet and casts whatever
 * object it is given to OrderRow.
 */
package jcolumn;

import norrivio.attribs.Hidden;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import jclient.Order;
import jclient.OrderRow;

import ji18n.Language;

import jtable.basic.CellContext;

import qmor.orders.CellEditorResult;

class HiddenColumn extends BooleanAttributeColumn {

	HiddenColumn() {
		super(Hidden.INSTANCE, ColumnType.ORDER_FLAG);
		identifier = Language.get("Column_Tip_48");
		setCellEditor2(cellEditor);
	}
	
	@Override
	public CellEditorResult prepareEditor(JTable table, CellContext context, OrderRow row) {
		boolean t = Column.isDebugMode();
		CellEditorResult result = null;
		
		// Outside debug mode a non-editable cell gets no editor, and the cellEditor field is
		// reinstalled when the second editor slot is empty before it is used.
		if (!t && !isEditable(context, row)) {
			return result;
		}
		TableCellEditor editor = getCellEditor2();
		if (!t) {
			if (editor == null) {
				setCellEditor2(cellEditor);
			}
			editor = cellEditor;
		}
		// The editor is seeded with the row's current flag; the row and column indexes are passed
		// as 0.
		Component component = editor.getTableCellEditorComponent(table, Boolean.valueOf(isSet(row)), false, 0, 0);
		result = new CellEditorResult(cellEditor, component);

		return result;
	}

	
	@Override
	public boolean isSet(final Object row) {
		return HiddenColumn.isHiddenRow(row);
	}
	
	public static boolean isHiddenRow(final Object value) {
		OrderRow row = (OrderRow)value;
		boolean t = Column.isReleaseMode();
		Order order = row.getOrder();
		// Release mode requires an order that has the Hidden attribute and whose Hidden value is
		// true; other modes report only whether the attribute is present.
		if (t) {
			return order != null && order.getAttributes().has(Hidden.class) && Hidden.INSTANCE.getBoolean(order);
		}
		return order.getAttributes().has(Hidden.class);
	}	

}
