/*
 * A table column that carries a Layout and clamps every width it is given to its maximum width, so
 * a request of 120 against a maximum of 80 stores 80.
 */
package jcolumn;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

class MaxWidthColumn extends TableColumn
{
	final Layout layout;

	MaxWidthColumn( Layout layout, int column_idx, int column_width, 
		  TableCellRenderer renderer, TableCellEditor editor )
	{
		super( column_idx, column_width, renderer, editor );
		this.layout = layout;
	}

	@Override
	public void setWidth( int w )
	{
		w = w > getMaxWidth() ? getMaxWidth() : w;
		super.setWidth( w );
	}
}
