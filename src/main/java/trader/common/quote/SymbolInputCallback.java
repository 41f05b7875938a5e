/*
 * Finishes the symbol lookup started by QuoteInputAcceptor.onSymbolInput for one row and the text
 * typed into it. onContract and onAccessChecked take the same path. A resolved contract on a
 * ChildOrder row is applied as a position selection. In every other case the raw text goes to the
 * portfolio model with a SymbolInfo chosen from the inner table's suppression flags. Both paths
 * then clear the acceptor's busy flag and both suppression flags, which lets symbol input through
 * again.
 */
package trader.common.quote;

import jclient.Contract2;
import jclient.OrderRow;
import jclient.ChildOrder;

import trader.common.data.ContractCallback;
import trader.common.data.table.IUserInputAcceptor;
import trader.common.data.table.IUserInputAcceptor.SymbolInfo;
import trader.common.data.table.PortfolioDataModel;

class SymbolInputCallback implements ContractCallback
{
    final OrderRow row;
    final String symbol;
    final QuoteInputAcceptor owner;
    
    SymbolInputCallback(QuoteInputAcceptor model, OrderRow r, String input)
    {
        this.owner = model;
        this.row = r;
        this.symbol = input;
    }

    @Override
    public void onContract(Contract2 contract)
    {
        onAccessChecked(contract);
    }

    @Override
    public void onAccessChecked(Contract2 contract)
    {
        // a resolved contract on a child order row is applied directly
        if (!Contract2.isNull(contract) && row instanceof ChildOrder)
        {
            // Passes through the acceptor to the portfolio model's onPositionSelected.
            owner.onPositionSelected(contract, row);
            QuoteInputAcceptor.setBusy(owner, false);
            InnerQuoteTable.setStopSuppressed(owner.quoteTableModel, false);
            InnerQuoteTable.setEditSuppressed(owner.quoteTableModel, false);
            return;
        }
        
        PortfolioDataModel model = 
                InnerQuoteTable.getModelOf(owner.quoteTableModel);
        // Stop suppression wins and gives HOME_EXCHANGE even when edit is also suppressed. Edit
        // suppression alone gives NON_SPECIFIED, and neither flag gives SELECT_PRODUCT.
        model.onSymbolInput(symbol, row,
                InnerQuoteTable.isStopSuppressed(owner.quoteTableModel) ?
                        IUserInputAcceptor.SymbolInfo.HOME_EXCHANGE :
                        InnerQuoteTable.isEditSuppressed(owner.quoteTableModel) ? 
                                IUserInputAcceptor.SymbolInfo.NON_SPECIFIED :
                                IUserInputAcceptor.SymbolInfo.SELECT_PRODUCT);
        // The flags are cleared only after the model call, because that call reads them to choose
        // the SymbolInfo.
        QuoteInputAcceptor.setBusy(owner, false);
        InnerQuoteTable.setStopSuppressed(owner.quoteTableModel, false);
        InnerQuoteTable.setEditSuppressed(owner.quoteTableModel, false);
    }
}
