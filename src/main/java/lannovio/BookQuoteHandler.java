/*
 * Reacts to row selection in a market depth window's quote table. When the first selected row is a
 * ChangeableRow with a non-empty contract, the window shows that contract. getContext reports the
 * book quote-table context whatever table is passed.
 */
package lannovio;

import javax.swing.JComponent;

import jclient.ChangeableRow;
import jclient.OrderRow;

import pelbetec.selection.Context;

import jtable.row.BaseRowTable;

import trader.common.data.RowSelectionHandler;

public class BookQuoteHandler extends RowSelectionHandler
{
  private MarketDepthWindow book;

  public BookQuoteHandler(MarketDepthWindow aBook)
  {
    super(aBook.getQuoteTable());
    book = aBook;
  }

  @Override
  protected void handleSelection(JComponent aComponent, OrderRow[] aSelected)
  {
    // Only element 0 is read, so a call must carry at least one selected row.
    if (aSelected[0] instanceof ChangeableRow) {
      if (!jclient.Contract2.isEmpty(aSelected[0].getContract())) {
        book.showContract(aSelected[0].getContract());
      }
    }
  }

  @Override
  public Context getContext(BaseRowTable aTable)
  {
    return Context.BOOK_TRADER_QUOTE_TABLE;
  }
}
