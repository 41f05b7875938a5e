package trader.option;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

import cybezo.IndicativeContractListener;
import jclient.Contract2;

/**
 * One of the indicative data requests an option trader's load made. The requests share a count;
 * when the last one has answered, however it answered, the load's contracts go to the data.
 */
class IndicativeDataCallback implements IndicativeContractListener {
    private final OptionTraderFacade facade;
    private final AtomicInteger pending;
    private final List<Contract2> contracts;

    IndicativeDataCallback(OptionTraderFacade facade, AtomicInteger pending, List<Contract2> contracts) {
        this.facade = facade;
        this.pending = pending;
        this.contracts = contracts;
    }

    @Override
    public void onIndicativeContractReceived(Contract2 contract) {
        done();
    }

    @Override
    public void onIndicativeContractNotRequired() {
        done();
    }

    @Override
    public void onIndicativeContractError(String diagnosis) {
        done();
    }

    private void done() {
        if (pending.decrementAndGet() == 0) {
            SwingUtilities.invokeLater(() -> facade.getOptionData().b(contracts));
        }
    }
}
