/*
 * Relays table input events to the panel's input acceptor, which is fetched through
 * QuotePanel.getInputAcceptor on every call. Only symbol entry does extra work: it first notifies
 * the panel through onUserInput. Contract selection, spread selection and the isAccepted query
 * pass straight through.
 */
package trader.common.quote;

import feature.customspread.CustomSpread;

import jclient.Contract2;
import jclient.TableRow;

import trader.common.data.table.IUserInputAcceptor;
import trader.common.data.table.IUserInputAcceptor.SymbolInfo;
import trader.common.data.table.PortfolioDataModel;

class QuoteTableEventListener
    implements PortfolioDataModel
{

    final QuotePanel panel;

    @Override
    public void onSymbolEntered(String s, TableRow tablerow, IUserInputAcceptor.SymbolInfo symbolinfo)
    {
        // Called before the acceptor handles the symbol, so the panel registers the user input
        // first.
        QuotePanel.onUserInput(panel);
        QuotePanel.getInputAcceptor(panel).onSymbolEntered(s, tablerow, symbolinfo);
    }

    @Override
    public void onContractSelected(Contract2 contract2, TableRow tablerow)
    {
        QuotePanel.getInputAcceptor(panel).onContractSelected(contract2, tablerow);
    }

    @Override
    public boolean isAccepted(TableRow tablerow)
    {
        return QuotePanel.getInputAcceptor(panel).isAccepted(tablerow);
    }

    @Override
    public void onSpreadSelected(CustomSpread customspread, TableRow tablerow)
    {
        QuotePanel.getInputAcceptor(panel).onSpreadSelected(customspread, tablerow);
    }

    QuoteTableEventListener(QuotePanel quotepanel)
    {
        panel = quotepanel;
    }
}
