/*
 * Carries a table, row, column and index through Swing data transfer under one custom flavor, and
 * returns the transfer object itself as the data.
 */
package norveza;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.JTable;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ClickTraderRowTransfer
				implements Transferable
{
	private static final Logger logger = LogManager.getLogger(ClickTraderRowTransfer.class);

	/**
	 * The flavor's representation class is this class, so receivers can cast the transfer data
	 * back to it.
	 */
	public static final DataFlavor ROW_FLAVOR = new DataFlavor(ClickTraderRowTransfer.class, "CTRow");

	private JTable table;
	public JTable getTable() {
		return table;
	}

	private int row;
	public int getRow() {
		return row;
	}

	private int column;
	public int getColumn() {
		return column;
	}

	private int index;
	public int getIndex() {
		return index;
	}

	ClickTraderRowTransfer(final JTable table, final int row, final int column, final int index)
	{
		this.table = table;
		this.row = row;
		this.column = column;
		this.index = index;
	}

	@Override
	public DataFlavor[] getTransferDataFlavors()
	{
		return new DataFlavor[]
			{
				ROW_FLAVOR };
	}

	@Override
	public boolean isDataFlavorSupported(final DataFlavor flavor)
	{
		return flavor.equals(ROW_FLAVOR);
	}

	/**
	 * Any other flavor logs a warning and returns an empty string rather than throwing
	 * UnsupportedFlavorException.
	 */
	@Override
	public Object getTransferData(final DataFlavor flavor)
	{
		if (flavor.equals(ROW_FLAVOR))
		{
			return this;
		}
		logger.warn("Bad flavor");
		return StringUtils.EMPTY;
	}

}
