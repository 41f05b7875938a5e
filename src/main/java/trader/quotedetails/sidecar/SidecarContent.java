package trader.quotedetails.sidecar;

import jclient.Contract2;
import jclient.OrderRow;

import veldaren.sidecar.SidecarHolder;

import trader.quotedetails.QuoteDetailsContent;
import trader.quotedetails.QuoteDetailsOwner;
import trader.quotedetails.QuoteDetailsState;
import trader.quotedetails.QuoteDetailsTransferHandler;
import trader.tab.ActivatableContainer;

/**
 * The quote details a sidecar shows for an order row: the row's contract, placed by the row's
 * index, released when the sidecar goes away.
 */
public class SidecarContent extends QuoteDetailsSidecarFacade implements SidecarListener, SidecarContext {

    public SidecarContent(QuoteDetailsContent content, QuoteDetailsTransferHandler transferHandler, ActivatableContainer parent) {
        super(content, transferHandler, parent);
    }

    /** The row whose contract is shown; null before one is set. */
    public OrderRow getOrder() {
        return getRow();
    }

    /** Shows the row's contract; a null row is ignored. */
    public void setOrder(OrderRow row) {
        setRow(row);
    }

    /** The sidecar holding this content. */
    public void setHolder(SidecarHolder holder) {
        setSidecar(holder);
    }

    /** Takes the owner's mode and shown contract, so the sidecar starts as the owner shows. */
    public void applySettings(QuoteDetailsState settings) {
        if (settings == null) {
            return;
        }
        getTabGroup().setMode(settings.getMode());
        Contract2 contract = settings.getContract();
        if (!Contract2.isEmpty(contract)) {
            showQuote(contract);
        }
    }

    @Override
    public QuoteDetailsOwner getHost() {
        return this;
    }

    @Override
    public int getIndex() {
        OrderRow row = getRow();
        return row == null ? -1 : row.getRowIndex();
    }
}
