/*
 * Menu item tied to one SidecarColumn subclass, with a label fixed at construction from one of two
 * tags. updateState keeps the given column only when it is of that class and the checker confirms
 * it is a sidecar column of the table, and hides the item otherwise. getIcon shows a warning when
 * the column's active state differs from the expected one. Static accessors expose the column,
 * table and expected state within the package.
 */
package jclient.popup;

import javax.swing.Icon;

import jcolumn.Column;
import jcolumn.SidecarColumn;
import jcolumn.SidecarColumnChecker;

import jutils.ActionDispatcher;
import jutils.StringUtils;

import trader.common.Icons;
import jtable.basic.TableView;
import trader.common.tag.Tag;

public class ColumnTypeMenuItem extends ActionDispatcher {

    /**
     * Selects the label tag and the active state treated as expected; getIcon warns whenever
     * column.isActive() differs from it.
     */
    private final boolean showIfTrue;
    
    private final Class<? extends SidecarColumn> columnType;
    
    private SidecarColumn column;
    
    private TableView<?> table;

	public ColumnTypeMenuItem(boolean showIfTrue, Tag falseTag, Tag trueTag,
	        Class<? extends SidecarColumn> columnClass) {
		
		this.showIfTrue = showIfTrue;
        this.columnType = columnClass;
		
		String text = this.showIfTrue ? trueTag.text() : falseTag.text();
		setText(text);
		addActionListener(new ColumnTypeListener(this));
	}
	
    public void updateState(Column column,
            TableView<?> table) {

        StringUtils[] flags = TypeSelectAction.flags();
        
        if (flags != null) {
            this.table = table;

            if (column != null
                    && this.columnType.isAssignableFrom(column.getClass())
                    && SidecarColumnChecker.isSidecarColumn(table, column)) {
                this.column = (SidecarColumn)column;
            } else {
                this.column = null;
            }
        } else {
            this.column = null;
        }
        
        // Visibility follows whether a matching column was kept, so a rejected column hides the
        // item and also clears the previously kept column.
        setVisible(this.column != null);
    }
	
	public Icon getIcon() {
		StringUtils[] flags = TypeSelectAction.flags();
		
		if (flags != null) {
			if (column == null)
				return null;
		}
		
		// For example, with showIfTrue set to true, an inactive column returns the warning icon
		// and an active column returns no icon.
		if (column.isActive() != showIfTrue)
			return Icons.WARNING.getIcon();
		
		return null;
	}

	static SidecarColumn columnOf(ColumnTypeMenuItem item) {
		return item.column;
	}

	static TableView<?> tableOf(ColumnTypeMenuItem item) {
		return item.table;
	}

	static boolean showIfTrueOf(ColumnTypeMenuItem item) {
		return item.showIfTrue;
	}
}
