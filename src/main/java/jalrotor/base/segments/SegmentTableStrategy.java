/*
 * Lays out the plain segment table: the table serves as its own component, the header forbids
 * column reordering, and there are two or three columns depending on whether the expandable model
 * reports an index column. Index conversion goes through each TableColumn's model index. A
 * structure change reapplies the column layout, which reads, and may replace, the guard array
 * shared with AbstractSegmentTableStrategy.
 */
package jalrotor.base.segments;

import jalrotor.base.AccountCellRenderer;
import jalrotor.base.AccountPage;
import jalrotor.base.AccountTableModel;
import jalrotor.base.TableViewDelegate;

import java.awt.Component;

import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import jtable.basic.CustomTableHeader;
import jtable.expandable.ExpandableModel;

import jutils.StringUtils;

import sun.swing.SwingUtilities2;

public class SegmentTableStrategy implements TableViewDelegate
{
	private static final int COLUMN_OFFSET = 2;

	private final AccountPage table;

	public TableColumnModel getColumnModel() { return table.getColumnModel(); }

	private ExpandableModel expandableModel()
	{
		// Throws ClassCastException when the table's model is not an ExpandableModel; a null model
		// passes the cast and is caught by setupColumns.
		return (ExpandableModel) table.getModel();
	}

	private AccountTableModel segmentModel()
	{
		return expandableModel().getAccountModel();
	}

	public SegmentTableStrategy(AccountPage table)
	{
		this.table = table;
	}

	@Override
	public Component getComponent()
	{
		return table;
	}

	/* (non-Javadoc)
	 * @see jalrotor.base.TableViewDelegate#createTableHeader()
	 */
	@Override
	public JTableHeader createTableHeader()
	{
	    CustomTableHeader tableHeader = new SegmentTooltipHeader(this, columnModel());
		tableHeader.setReorderingAllowed(false);
		return tableHeader;
	}

	/* (non-Javadoc)
	 * @see jalrotor.base.TableViewDelegate#setupColumns()
	 */
	@Override
	public void setupColumns()
	{
		ExpandableModel model = expandableModel();
		if(model == null) return;
		TableColumnModel columnModel = columnModel();
		while(columnModel.getColumnCount() > 0)
		{
			columnModel.removeColumn(columnModel.getColumn(0));
		}
		for(int i = 0; i < getColumnCount(); i++)
		{
			table.addColumn(new TableColumn(i));
		}
		if((table.defaultColumnWidths() != null))
			table.applyDefaultColumnWidths();
		setupRenderers();
	}

	/* (non-Javadoc)
	 * @see jalrotor.base.TableViewDelegate#setupRenderers()
	 */
	@Override
	public void setupRenderers()
	{
		int columnCount = table.getColumnCount();
		for (int i = 0; i < columnCount; i++) {
			// The view index serves as the model index, which holds because setupColumns creates
			// the columns in model order and reordering is off. Each expandable column gets its
			// own renderer instance.
			if(expandableModel().isExpandableColumn(i))
			{
				columnModel().getColumn(i)
					.setCellRenderer(new AccountCellRenderer(table));
			}
			else
			{
				columnModel().getColumn(i).setCellRenderer(table.getAccountCellRenderer());
			}
		}
	}

	/* (non-Javadoc)
	 * @see jalrotor.base.TableViewDelegate#tableChanged(javax.swing.event.TableModelEvent)
	 */
	@Override
	public void tableChanged(TableModelEvent firedEvent)
	{
        if(firedEvent == null)return;
        // A first row of -1 is TableModelEvent.HEADER_ROW, which a structure change carries.
        if(firedEvent.getFirstRow() == -1){
            table.setColumnLayout(getColumnLayout());
        }
	}

	/* (non-Javadoc)
	 * @see jalrotor.base.TableViewDelegate#convertColumnIndexToModel(int)
	 */
	@Override
	public int convertColumnIndexToModel(int viewColumn)
	{
		// A negative view index is returned unchanged.
		return SwingUtilities2.convertColumnIndexToModel(
				columnModel(),
				viewColumn);
	}

	/* (non-Javadoc)
	 * @see jalrotor.base.TableViewDelegate#convertColumnIndexToView(int)
	 */
	@Override
	public int convertColumnIndexToView(int modelColumn)
	{
		return SwingUtilities2.convertColumnIndexToView(
				columnModel(),
				modelColumn);
	}

	/* (non-Javadoc)
	 * @see jalrotor.base.TableViewDelegate#getColumnLayout()
	 */
	@Override
	public int[] getColumnLayout()
	{
		// Needs at least one value column, because index 2 is always written. Example with 4 value
		// columns and no guard array: length 6, filled as 0, 1, 15, 11, 11, 0. With a guard array,
		// the loop stops after its first entry, giving 0, 1, 15, 11, 0, 0.
		int[] columnLayout
		        = new int[segmentModel().getValueColumnCount() + COLUMN_OFFSET];
		StringUtils[] guardArray
				= AbstractSegmentTableStrategy.getGuardArray();
		columnLayout[0] = 0;
		columnLayout[1] = 1;
		columnLayout[2] = 15;
		for(int i = COLUMN_OFFSET; i < segmentModel().getValueColumnCount(); i++)
		{
			columnLayout[i + 1] = 11;
			if(guardArray != null) break;
		}
		columnLayout[columnLayout.length - 1] = 0;
		// While StringUtils.isVerified() returns false, each call stores a new five-element guard
		// array in the shared static field, so later layout calls in either strategy take the
		// shortened path.
		if(!StringUtils.isVerified())
			AbstractSegmentTableStrategy.setGuardArray(new StringUtils[5]);
		return columnLayout;
	}

	@Override
	public int getColumnCount()
	{
		// Two fixed columns, plus one when the expandable model reports an index column of 0 or
		// more.
		return COLUMN_OFFSET + hasSegments();
	}

	private int hasSegments()
	{
		return expandableModel().getIndexColumn() >= 0 ? 1 : 0;
	}
}
