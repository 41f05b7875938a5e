package jclient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;

import jalrotor.models.Callback;

import jfix.ConidExchangePair;

import jutils.IntPair;

/**
 * Makes sure the contracts an order stands on, its own and those of its combo legs, are held by
 * the contract registry before the order is shown for editing. Contracts not yet held are asked
 * of the session.
 */
public class OrderDataLoader {
    private final ContractRegistry registry;

    public OrderDataLoader(ContractRegistry registry) {
        this.registry = registry;
    }

    /**
     * Requests the order's missing contracts; once every request has answered, the callback gets
     * the number of contracts now held and the number the order needs. An order without a
     * contract answers (0, 0) at once.
     */
    public void load(Order order, Callback<IntPair<Integer, Integer>> callback) {
        List<ConidExchangePair> needed = new ArrayList<>();
        Contract2 contract = order == null ? null : order.getContract();
        if (contract != null && contract.getConid() != 0) {
            needed.add(new ConidExchangePair(contract.getConid(), contract.getExchange()));
        }
        if (contract != null && contract.isCombo() && contract.getLegs() != null) {
            for (jalrorio.ComboLeg leg : contract.getLegs()) {
                if (leg.getConid() != 0) {
                    needed.add(new ConidExchangePair(leg.getConid(), leg.getExchange()));
                }
            }
        }

        AtomicInteger held = new AtomicInteger();
        List<CompletableFuture<?>> requests = new ArrayList<>();
        for (ConidExchangePair pair : needed) {
            if (registry.getContract(pair.getConid()) != null) {
                held.incrementAndGet();
                continue;
            }
            requests.add(registry.requestContract(pair, ExchangeProtocol.DEFAULT)
                    .handle((found, error) -> {
                        if (error == null && found != null) {
                            registry.register(found);
                            held.incrementAndGet();
                        }
                        return found;
                    }));
        }
        CompletableFuture.allOf(requests.toArray(new CompletableFuture<?>[0]))
                .whenComplete((done, error) -> callback.execute(new IntPair<>(held.get(), needed.size())));
    }
}
