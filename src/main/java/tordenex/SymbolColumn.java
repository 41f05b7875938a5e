/*
 * Table column that shows and edits a basket item's symbol. Rendering and editing read the symbol
 * from the row's BasketItem, and editing uses the shared MiscCellEditor with a text field. A
 * committed value is written to the item before it is passed to the BasketColumn, which also
 * supplies the header text and alignment.
 */
package tordenex;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

import jtable.basic.CellContext;
import jtable.basic.EditableColumn;
import jtable.basic.MiscCellEditor;

/**
 * Column wrapper for symbol property in basket.
 */
public class SymbolColumn extends EditableColumn {
	private final BasketColumn m_action;

    public SymbolColumn (BasketColumn action) {
		m_action = action;
	}

    public Object getSymbol (BasketItem item) {
		return item.getSymbol();
	}

    @Override
    public TableCellEditor getCellEditor (CellContext context, Object data) {
		return MiscCellEditor.INSTANCE;
	}

    @Override
    public void prepareEditor (CellContext context, Object data, Component comp, boolean selected) {
		// The editor component must be a JTextField and the row data a BasketItem, or the casts
		// throw ClassCastException.
		JTextField editor = (JTextField)comp;
		BasketItem item = (BasketItem)data;
		editor.setText(item.getSymbol());
	}

    @Override
    public void setValue (CellContext context, Object data, Object newValue) {
		BasketItem item = (BasketItem)data;
		int flag = ControlFlags.primaryFlag();
		item.setSymbol(newValue);
		// The item is updated first, so with the primary flag set and no action the edit still
		// lands; with the flag clear, the action must be non-null.
		if (flag != 0 && m_action == null) {
			return;
		}
		m_action.dispatch(context, item, newValue);
	}

    @Override
    public void handleMouse (CellContext context, Object data, MouseEvent event) {
	}

    @Override
    public boolean isEditable (CellContext context, Object data) {
		BasketItem item = (BasketItem)data;
		return item.isEditable();
	}

    @Override
    public String getHeaderText () {
		return m_action.getHeaderText();
	}

    @Override
    public int getAlignment () {
		return m_action.getAlignment();
	}

    @Override
    public void renderCell (CellContext context, Object value, Component comp, boolean selected, boolean focused) {
		JLabel defComp = (JLabel)comp;
		// Cells are always left-aligned, independent of the alignment getAlignment reports.
		defComp.setHorizontalAlignment(JLabel.LEFT);
		defComp.setText(((BasketItem)value).getSymbol());
	}

}
