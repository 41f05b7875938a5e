package jalrotor.base.segments;

import jalrotor.base.AccountPage;
import jalrotor.base.AccountTableModel;
import jalrotor.base.TableViewDelegate;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import jtable.expandable.ExpandableModel;

import jutils.StringUtils;

/**
 * Shows the model's columns after the leading ones: view column v is model column v + 2, plus 1
 * more when an index column exists.
 */
public abstract class AbstractSegmentTableStrategy implements TableViewDelegate
{
	private static final int COLUMN_OFFSET = 2;

	private final AccountPage table;
	private final AccountPage renderedTable;

	/* (non-Javadoc)
	 * @see jalrotor.base.TableViewDelegate#getRenderedTable()
	 */
	@Override
	public AccountPage getRenderedTable() { return renderedTable; }

	/**
	 * Creates the table that is shown together with the main table.
	 * 
	 * @return the table shown together with the main table
	 */
    @Override
	public abstract AccountPage createRenderedTable();
	
	public TableColumnModel getColumnModel() { return table.getColumnModel(); }

	/** The main table the strategy lays out; set before createRenderedTable runs. */
	protected AccountPage getTable() { return table; }
	
	private ExpandableModel expandableModel()
	{
		return table.getExpandableModel();
	}
	
	private AccountTableModel tableModel()
	{
		return table.getAccountModel();
	}
	
	public AbstractSegmentTableStrategy(AccountPage table)
	{
		this.table = table;
		// createRenderedTable runs from this constructor, before subclass field initializers, so
		// an implementation can use table but not its own fields.
		renderedTable = createRenderedTable();
	}
	
	@Override
	public Component getComponent()
	{
	    // Auto-resize is turned off on every call, and every call wraps the table in a new
	    // SegmentScrollPane.
	    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		return new SegmentScrollPane(
				table,
				renderedTable);
	}
	
	/**
	 * Creates the header of the table.
	 * 
	 * @return the table header
	 */
	@Override
	public JTableHeader createTableHeader()
	{
	    JTableHeader tableHeader = new SegmentTableHeader(this, columnModel());
		return tableHeader;
	}
	
	/**
	 * Rebuilds the columns of the table's column model.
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
		{
			table.applyDefaultColumnWidths();
		}
		setupRenderers();
	}
	
	/**
	 * Set up the renderers for the columns.
	 */
	@Override
	public void setupRenderers()
	{
		for (int i = 0; i < table.getColumnCount(); i++)
		{
			columnModel().getColumn(i).setCellRenderer(table.getAccountCellRenderer());
		}
	}
	
	/**
	 * Handles the event send by the model and updates the table if the model has changed.
	 * 
	 * @param firedEvent The event send from the model on a model update.
	 */
	@Override
	public void tableChanged(TableModelEvent firedEvent)
	{
		if(firedEvent == null)
		{
			return;
		}
		if(firedEvent.getFirstRow() == -1)
		{
			// The layout is reapplied before the headers are renamed from the model.
			table.setColumnLayout(getColumnLayout());
			refreshHeaders();
		}
	}

	private void refreshHeaders()
	{
		TableColumnModel columnModel = columnModel();
		for(int viewColumn = 0;
				viewColumn < columnModel.getColumnCount();
				viewColumn++)
		{
			// Names are looked up by model column, so the leading offset must be applied first.
			int modelColumn = convertColumnIndexToModel(viewColumn);
			String columnName
					= expandableModel().getColumnName(modelColumn);
			columnModel.getColumn(viewColumn).setHeaderValue(columnName);
		}
		JTableHeader header = table.getTableHeader();
		// With no header, only the column header values are updated.
		if(header == null) return;
		header.repaint();
	}

	/**
	 * Convert the view column to the model column.
	 * 
	 * @param viewColumn The view column
	 * @return The model column
	 */
	@Override
	public int convertColumnIndexToModel(int viewColumn)
	{
		// With an index column, view column 0 is model column 3; without one, model column 2.
		return viewColumn + leadingColumnCount();
	}
	
	/**
	 * Convert the model column to the view column.
	 * 
	 * @param modelColumn The model column
	 * @return The view column
	 */
	@Override
	public int convertColumnIndexToView(int modelColumn)
	{
		return modelColumn - leadingColumnCount();
	}

	/**
	 * Returns an int[] with all columns and their preferred widths.
	 * 
	 * @return an int[] with all columns and their preferred widths
	 */
	@Override
	public int[] getColumnLayout()
	{
		// Index 2 is always written, so at least one value column is needed.
		int[] columnLayout = new int[tableModel().getValueColumnCount() + COLUMN_OFFSET];
		StringUtils[] guardArray
				= getGuardArray();
		columnLayout[0] = 0;
		columnLayout[1] = 1;
		columnLayout[2] = 15;
		for(int i = COLUMN_OFFSET; i < tableModel().getValueColumnCount(); i++)
		{
			columnLayout[i + 1] = 11;
			if(guardArray != null) return columnLayout;
		}
		columnLayout[columnLayout.length - 1] = 0;
		
		return columnLayout;
	}
	
	@Override
	public int getColumnCount()
	{
		// COLUMN_OFFSET - 2 cancels to 0: the view holds the model's column count, plus one when
		// the trailing column is visible.
		return COLUMN_OFFSET - 2
				+ tableModel().getColumnCount()
				+ hasTrailingColumn();
	}

	private int leadingColumnCount()
	{
		return COLUMN_OFFSET + hasIndexColumn();
	}
	
	private int hasIndexColumn()
	{
		int count = expandableModel().getIndexColumn();
		return count >= 0 ? 1 : 0;
	}

	private int hasTrailingColumn()
	{
		int position
				= expandableModel().getTrailingColumn().isVisible() ? 1 : 0;
		return position != 0 ? 1 : 0;
	}

	static ExpandableModel expandableModelOf(AbstractSegmentTableStrategy strategy) { return strategy.expandableModel(); }

	public static void setGuardArray(StringUtils[] guardArray) {
		AbstractSegmentTableStrategy.guardArray = guardArray;
	}

	public static StringUtils[] getGuardArray() {
		return guardArray;
	}
	
	
	private static StringUtils[] guardArray;
	
	static
	{
		if(getGuardArray() != null)
		AbstractSegmentTableStrategy.setGuardArray(new StringUtils[4]);
	}
}
