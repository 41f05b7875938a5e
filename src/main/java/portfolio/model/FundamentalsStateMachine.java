package portfolio.model;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import jclient.Contract2;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.data.DataCallback;

/**
 * Makes sure the contracts of a model's targets have their details before the model is
 * bootstrapped: the missing details are asked of the server, and the continuation runs once
 * every contract answered, with its details or an error.
 */
public class FundamentalsStateMachine {
    private static final Logger log = LogManager.getLogger(FundamentalsStateMachine.class);

    /** Asks for the details of the contracts that lack them; then runs the continuation once. */
    public void request(List<Contract2> contracts, Runnable onDone) {
        AtomicBoolean finished = new AtomicBoolean();
        Runnable finish = () -> {
            if (finished.compareAndSet(false, true)) {
                onDone.run();
            }
        };
        if (contracts == null || contracts.isEmpty()) {
            finish.run();
            return;
        }
        AtomicInteger remaining = new AtomicInteger(contracts.size());
        for (Contract2 contract : contracts) {
            contract.whenDetailsReady(new DataCallback() {
                @Override
                public void onData(Contract2 loaded) {
                    arrived();
                }

                @Override
                public void onError(String message) {
                    log.warn("No details for {}: {}", contract.getSymbol(), message);
                    arrived();
                }

                private void arrived() {
                    if (remaining.decrementAndGet() == 0) {
                        finish.run();
                    }
                }
            });
        }
    }
}
