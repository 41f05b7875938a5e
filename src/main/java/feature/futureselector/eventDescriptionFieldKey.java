package feature.futureselector;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ContractRequest;
import jclient.PortfolioTableListener;

import jsecdef.DerivativeCacheEntry;
import jsecdef.SecdefResponse;

/**
 * A request for the full details (description fields) of the selector's futures: one contract
 * request per future with an id, answered by the server's definitions. Once every future was
 * answered, the done task runs on the event thread.
 */
class eventDescriptionFieldKey {
    private final List<Contract2> contracts;
    private final Runnable onLoaded;
    private final Window window;

    /**
     * @param window the window the request's dialogs open over; null for the main window
     */
    eventDescriptionFieldKey(List<Contract2> contracts, Runnable onLoaded, Window window) {
        this.contracts = new ArrayList<>(contracts);
        this.onLoaded = onLoaded;
        this.window = window;
    }

    /** Sends the request; without futures to ask for, the done task runs at once. */
    static void request(eventDescriptionFieldKey request) {
        request.send();
    }

    private void send() {
        List<Contract2> asked = new ArrayList<>();
        for (Contract2 contract : contracts) {
            // a continuous future has no id of its own to ask the details for
            if (!Contract2.isEmpty(contract) && contract.getConid() > 0) {
                asked.add(contract);
            }
        }
        if (asked.isEmpty()) {
            done();
            return;
        }
        AtomicInteger pending = new AtomicInteger(asked.size());
        for (Contract2 contract : asked) {
            ContractRequest request = new ContractRequest(contract.getCacheEntry().withDetails(true));
            request.setConId(contract.getConid());
            ClientContext.getInstance().sendRequest(request, window, new DetailsListener(contract, pending));
        }
    }

    private void done() {
        if (onLoaded != null) {
            SwingUtilities.invokeLater(onLoaded);
        }
    }

    /** Keeps the definition the server sent for one future and counts the answers down. */
    private final class DetailsListener implements PortfolioTableListener {
        private final Contract2 contract;
        private final AtomicInteger pending;

        DetailsListener(Contract2 contract, AtomicInteger pending) {
            this.contract = contract;
            this.pending = pending;
        }

        @Override
        public void process(SecdefResponse response) {
            if (response != null) {
                for (DerivativeCacheEntry entry : response.getEntries()) {
                    if (entry.getConid() == contract.getConid()) {
                        contract.setSecdef(entry);
                        break;
                    }
                }
            }
            if (pending.decrementAndGet() == 0) {
                done();
            }
        }
    }
}
