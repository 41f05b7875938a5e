/*
 * Exports the selected PortfolioTable row as drag or clipboard data, as a copy only, and never
 * accepts imports. For an exportable row it returns a ContextTransferable, unless TransferUtils
 * says the contract needs text; in that case it returns a StringSelection of the prefix and
 * description. With no exportable row, only the prefix is exported. After the export ends, the
 * selection is cleared and the table model refreshed.
 */
package jalrotor;

import jalrotor.portfolio.PortfolioTable;
import jalrotor.portfolio.PortfolioPosition;
import jalrotor.portfolio.PositionTableModel;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

import jclient.TransferUtils;

import jfix.ColumnFilter;

import pelbetec.selection.Context;

import jutils.StringUtils;

import trader.common.data.ContextTransferable;

/**
 * A class to handle transferring activity from the {@link jalrotor.portfolio.PortfolioTable}.
 */
public class PortfolioTransferHandler extends TransferHandler {

    /**
     * Every text export starts with this marker, including its trailing space.
     */
    public static final String ACC_FRAME_PREFIX = "FromAccFrame ";

    @Override
    protected Transferable createTransferable(JComponent c) {
        JTable table = (JTable)c;
        StringUtils[] aStr = AccountRoot.guardFlags();
        int selectedRow = table.getSelectedRow();
        PositionTableModel portfolioTableModel = ((PortfolioTable)table).portfolioTableModel();
        boolean includes;
        // With flags present, the row must be a valid model row and not an aggregate row. Without
        // flags, only row 0 is exported.
        if (aStr != null) {
            includes = selectedRow >= 0
                    && selectedRow < portfolioTableModel.getRowCount()
                    && !portfolioTableModel.positionAt(selectedRow).isAggregate();
        } else {
            includes = selectedRow == 0;
        }
        if (includes) {
            PortfolioPosition pos = portfolioTableModel.positionAt(selectedRow);
            if (!TransferUtils.requiresTextTransfer(pos.contract())) {
                return new ContextTransferable(pos.contract(), Context.ACCOUNT_PORTFOLIO);
            }
            return createPortfolioTransferable(pos);
        }
        // With no exportable row, the text holds only the prefix.
        StringBuffer buf = new StringBuffer();
        buf.append(ACC_FRAME_PREFIX);
        return new StringSelection(buf.toString());
    }

    private Transferable createPortfolioTransferable(PortfolioPosition pos) {
        StringUtils[] aStr = AccountRoot.guardFlags();
        StringBuffer buf = new StringBuffer();
        buf.append(ACC_FRAME_PREFIX);
        // Only with flags present does a position with a column filter get that filter's short
        // name and a space between the prefix and the description.
        if(aStr == null) {
            buf.append(pos.description());
        }else if( pos.columnFilter() != ColumnFilter.NONE) {
            buf.append(pos.columnFilter().shortName()) ;
            buf.append(" ");
            buf.append(pos.description());
        } else {
            buf.append(pos.description());
        }
        return new StringSelection(buf.toString());
    }

    @Override
    public boolean canImport(JComponent c, DataFlavor[] flavors) {
        // Rejects every drop, so the table only acts as a drag source.
        return false;
    }

    @Override
    public int getSourceActions(JComponent c) {
        return COPY;
    }

    @Override
    protected void exportDone(JComponent c, Transferable t, int action) {
        JTable table = (JTable)c;
        PositionTableModel portfolioTableModel = ((PortfolioTable) table).portfolioTableModel();
        // Clearing the selection and firing a data change redraws the table once the export
        // finishes.
        table.clearSelection();
        portfolioTableModel.fireTableDataChanged();
    }
}
