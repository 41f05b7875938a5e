/*
 * Forwards user input from the quote table to the portfolio model held by the inner quote table,
 * with symbol input first resolved through an asynchronous lookup. onSymbolInput sets a busy flag
 * and hands a SymbolInputCallback to the table's configured lookup. That callback clears the flag
 * through setBusy when it finishes, so symbol input arriving in between is dropped. Position and
 * spread selections go straight to the model without the busy check.
 */
package trader.common.quote;

import feature.customspread.CustomSpread;

import jclient.Contract2;
import jclient.OrderRow;

import trader.common.data.table.IUserInputAcceptor;
import trader.common.data.table.IUserInputAcceptor.SymbolInfo;
import trader.common.data.table.PortfolioDataModel;

public class QuoteInputAcceptor implements PortfolioDataModel
{
    final InnerQuoteTable quoteTableModel;
    private boolean m_busy;

    public QuoteInputAcceptor(InnerQuoteTable quoteTable)
    {
        quoteTableModel = quoteTable;
        m_busy = false;
    }

    @Override
    public boolean accepts(OrderRow row)
    {
        // With no model behind the inner table, no row is accepted.
        PortfolioDataModel model = InnerQuoteTable.getModelOf(quoteTableModel);
        if (model == null)
        {
            return false;
        }
        boolean rc = (model.accepts(
                row));
        if (rc)
        {
            return true;
        }
        return false;
    }

    @Override
    public void onSymbolInput(String input, OrderRow row, IUserInputAcceptor.SymbolInfo info)
    {
        // further input is ignored until the pending lookup has called back
        if (m_busy)
        {
            return;
        }
        // Set before the lookup starts, so a lookup that calls back at once still finds the flag
        // set and can clear it.
        m_busy = true;
        String superSym = input;
        final SymbolInputCallback callback = new SymbolInputCallback(this, row, input);
        InnerQuoteTable.getConfig(quoteTableModel).lookup(
                superSym, callback);
    }

    @Override
    public void onPositionSelected(Contract2 secondCon, OrderRow row)
    {
        PortfolioDataModel model = InnerQuoteTable.getModelOf(quoteTableModel);
        model.onPositionSelected(secondCon, row);
    }

    @Override
    public void onSpreadSelected(CustomSpread spd, OrderRow row)
    {
        PortfolioDataModel model = InnerQuoteTable.getModelOf(quoteTableModel);
        model.onSpreadSelected(spd, row);
    }

    /**
     * Lets SymbolInputCallback clear the flag once its lookup completes; it returns the value just
     * stored.
     */
    static boolean setBusy(QuoteInputAcceptor acceptor, boolean busy)
    {
        acceptor.m_busy = busy;
        return busy;
    }
}
