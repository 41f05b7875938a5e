/*
 * Checks that building the request-data buttons announces PERMISSION_BUTTONS_SHOWN on the quote
 * model, but not once the model has moved to another contract. open() builds the model and a
 * Checks panel on the event dispatch thread for a contract whose market data is disabled. It then
 * drains queued work and only afterwards attaches a listener, so only events after setup are
 * recorded.
 */
package veldaren.wintab.quotezone;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.record.KeepAlivePreference;
import veldaren.wintab.ContractSource;
import veldaren.wintab.WintabEventListener;

/** Once the request-data buttons are built, the quote model announces them, but only for the contract still shown. */
class PermissionButtonsShownTest {

    private static final class Source implements ContractSource {
        public Contract2 getContract() { return null; }
        public void addListener(WintabEventListener l) { }
        public void removeListener(WintabEventListener l) { }
    }

    private final List<WintabQuoteEvent.Type> heard = new ArrayList<>();
    /**
     * Its market data is disabled in open(), which makes it a contract without entitlement.
     */
    private final Contract2 shown = new Contract2(948_101, "PBS", null, "SMART", "USD");
    private WintabQuoteModel model;
    private Checks checks;

    private void open() throws Exception {
        QuoteZonePanel.getGuard(); // the quote zone is loaded, as whenever these panels exist
        shown.getMarketData().setEnabled(false); // not entitled to its data
        SwingUtilities.invokeAndWait(() -> {
            model = new WintabQuoteModel(new Source(), KeepAlivePreference.AS_IS);
            model.changeContract(shown);
            checks = new Checks(model, KeepAlivePreference.AS_IS);
        });
        // Each empty invokeAndWait returns only after tasks queued before it have run, so these
        // rounds let work posted by the contract change and the first build finish.
        for (int i = 0; i < 5; i++) {
            SwingUtilities.invokeAndWait(() -> { }); // the contract change and its rebuild settle
        }
        // The listener is attached last so setup events are not recorded.
        SwingUtilities.invokeAndWait(() -> model.addListener(WintabEventListener.of(e -> heard.add(((WintabQuoteEvent) e).getType()))));
    }

    @Test
    void buttonsBuiltForTheShownContractAreAnnounced() throws Exception {
        open();
        // The rebuild runs in one task, and the two empty rounds after it let any work it posted
        // run before the assertions.
        SwingUtilities.invokeAndWait(() -> checks.rebuild());
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(1, checks.getComponentCount(), "a contract without entitlement gets a request button");
        assertEquals(List.of(WintabQuoteEvent.Type.PERMISSION_BUTTONS_SHOWN), heard);
    }

    @Test
    void noAnnouncementWhenTheContractChangedBeforeTheButtonsShowed() throws Exception {
        open();
        // The rebuild and the contract change share one task, so the change takes effect before
        // anything the rebuild posted gets to run.
        SwingUtilities.invokeAndWait(() -> {
            checks.rebuild();
            model.changeContract(new Contract2(948_102, "OTH", null, "SMART", "USD"));
        });
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> { });
        // Only PERMISSION_BUTTONS_SHOWN is filtered, since the contract change itself may add
        // other event types to heard.
        assertEquals(List.of(), heard.stream().filter(t -> t == WintabQuoteEvent.Type.PERMISSION_BUTTONS_SHOWN).toList());
    }
}
