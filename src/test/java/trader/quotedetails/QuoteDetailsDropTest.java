/*
 * Exercises a quote details owner and its transfer handler directly, without showing a window.
 * Field initializers build a fresh owner and handler for each test, and the main frame is created
 * first if the session lacks one. Tests call the handler's import methods, or the owner's
 * showContract and accept methods, then read the contract in the owner's state or the feed of the
 * details model. Each owner is disposed after its test.
 */
package trader.quotedetails;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ChangeableRow;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.MainWindow;
import jclient.Order;
import jclient.OrderRow;
import jcolumn.LayoutKeys;
import jfix.ColumnFilter;
import pelbetec.selection.Context;

/** A quote details window: contracts dropped on it or shown in it, which ones it accepts, and its news feed following the shown contract. */
class QuoteDetailsDropTest {

    /**
     * Assertions compare contracts by identity (assertSame), so these exact instances must be the
     * ones passed in and read back.
     */
    private final Contract2 ibm = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");
    private final Contract2 msft = new Contract2(272093, "MSFT", ColumnFilter.STOCK, "SMART", "USD");
    private final QuoteDetailsTransferHandler handler = new QuoteDetailsTransferHandler();
    /**
     * JUnit makes a new test instance for each test method by default, so every test gets its own
     * handler and owner, and dispose releases them.
     */
    private final QuoteDetailsOwner owner = owner(handler);

    private static QuoteDetailsOwner owner(QuoteDetailsTransferHandler handler) {
        // The main frame hangs off the ClientContext singleton, so it is created once and every
        // later owner reuses it.
        if (ClientContext.getInstance().getMainFrame() == null) {
            new MainWindow(ClientContext.getInstance(), "main");
        }
        QuoteDetailsContent content = new QuoteDetailsContent();
        content.setLayout(LayoutKeys.PLAIN);
        return new QuoteDetailsOwner(content, handler);
    }

    @AfterEach
    void dispose() {
        owner.dispose();
    }

    /** A component inside the window's details view, as a drop lands on it. */
    private JComponent dropTarget() {
        return owner.getTab().getDetailsView();
    }

    @Test
    void aContractDroppedFromAnotherPageIsShownInTheWindowItLandsOn() {
        // Of the two contracts dragged from the trading page, IBM, the first one, becomes the
        // shown contract.
        handler.importContracts(dropTarget(), new Contract2[] { ibm, msft }, Context.TRADING_PAGE);
        assertSame(ibm, owner.getState().getContract(), "only the first contract is shown");
        // A drop whose source context is QUOTE_DETAILS leaves IBM in place.
        handler.importContracts(dropTarget(), new Contract2[] { msft }, Context.QUOTE_DETAILS);
        assertSame(ibm, owner.getState().getContract(), "a drag between quote details windows imports nothing");
        // A null source context also leaves IBM shown.
        handler.importContracts(dropTarget(), new Contract2[] { msft }, null);
        assertSame(ibm, owner.getState().getContract());
    }

    @Test
    void onlyAnEditableRowWithAContractIsShownWhenDropped() {
        // A plain OrderRow is refused, so the state keeps Contract2.EMPTY, which is the owner's
        // starting contract.
        handler.importRows(dropTarget(), new OrderRow[] { new OrderRow(new Order(msft)) });
        assertSame(Contract2.EMPTY, owner.getState().getContract());
        // A ChangeableRow gets its order after construction, and this row is the one the handler
        // accepts.
        ChangeableRow row = new ChangeableRow(null);
        row.setOrder(new Order(msft));
        handler.importRows(dropTarget(), new OrderRow[] { row });
        assertSame(msft, owner.getState().getContract());
    }

    @Test
    void theNewsFeedFollowsTheShownContract() {
        QuoteDetailsContainer container = owner.getTab().getDetailsView().getDetailsModel();
        QuoteDetailsModel model = container.getDetailsModel();
        owner.showContract(ibm);
        assertSame(ibm, model.getFeed().getContract());
        // Id 0 marks the contract the assertion message calls unresolved; the feed stays on IBM.
        owner.showContract(new Contract2(0, "XYZ", ColumnFilter.STOCK, "SMART", "USD"));
        assertSame(ibm, model.getFeed().getContract(), "an unresolved contract leaves the feed where it is");
        // After release destroys the feed, showContract(msft) must not move the feed, so the check
        // is only that it did not reach MSFT.
        model.release();
        assertTrue(model.getFeed().isDestroyed());
        owner.showContract(msft);
        assertNotSame(msft, model.getFeed().getContract(), "a released model no longer follows");
    }

    @Test
    void theWindowRefusesInvalidAndUnsupportedContracts() {
        assertTrue(owner.accept(ibm));
        assertFalse(owner.accept(Contract2.EMPTY));
        // A nonzero id is not enough: the UNSUPPORTED filter alone makes accept return false.
        assertFalse(owner.accept(new Contract2(5, "ODD", ColumnFilter.UNSUPPORTED, "SMART", "USD")));
    }
}
