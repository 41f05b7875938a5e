/*
 * Handles drops onto quote details: a dropped row or contract is shown in the quote details view
 * it landed in, or new quote details content opens when no view encloses the drop target. Dragging
 * out is refused.
 */
package trader.quotedetails;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import jclient.Contract2;
import jclient.OrderRow;
import jclient.ChangeableRow;

import pelbetec.selection.Context;
import pelbetec.selection.SelectionContext;

import belvalio.WindowGroup;

import jtable.row.BaseRowTable;

import trader.common.data.RowTransferHandler;

public class QuoteDetailsTransferHandler extends RowTransferHandler {

  @Override
  protected void importRows(final JComponent source, final OrderRow[] rows) {
    // Only the first row counts, and only a changeable row with a contract; an empty drop does
    // nothing.
    if (rows.length > 0 &&
        rows[0] instanceof ChangeableRow &&
        rows[0].getContract() != null) {
      openQuoteDetails(source, rows[0].getContract());
    }
  }
  
  @Override
  public boolean canImport(final JComponent source, final DataFlavor[] flavors) {
    return super.canImport(source, flavors);
  }

  @Override
  public Context getContext(final BaseRowTable table) {
    return Context.QUOTE_DETAILS;
  }

  @Override
  protected void importContracts(final JComponent source, final Contract2[] contracts,
      final Context context) {
    // Drops without a context, or from a quote details context, are ignored; otherwise the first
    // contract is used, so the array must hold at least one.
    if (context == null) {
      return;
    }
    if (!context.isQuoteDetails()) {
      openQuoteDetails(source, contracts[0]);
    }
  }
  
  private void openQuoteDetails(Component source, final Contract2 contract) {
    // Use the quote details view the instrument was dropped on, if there is one.
    final QuoteDetailsView view = (source instanceof QuoteDetailsView) ? (QuoteDetailsView) source :
        (QuoteDetailsView) SwingUtilities.getAncestorOfClass(QuoteDetailsView.class, source);
    if (view != null) {
      view.getContainer().showContract(contract);
      return;
    }

    // With no enclosing view the new content opens in no window group.
    final SelectionContext selectionContext = 
        new SelectionContext(WindowGroup.GROUP_NONE);
    getApplication().getFrameManager().getContentOpener().open(selectionContext, 
        new QuoteDetailsContent());
  }

  @Override
  public int getSourceActions(final JComponent source) {
    return COPY_OR_MOVE;
  }
  
  @Override
  protected Transferable createTransferable(final JComponent source) {
    return null;
    // Do not allow dragging out of QuoteDetails.
  }
}
