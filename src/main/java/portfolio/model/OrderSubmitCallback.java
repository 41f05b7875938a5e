package portfolio.model;

import jclient.Contract2;
import jclient.OrderCreator;

import trader.order.OrderOptions;

/** Runs once the price for a model order is at hand (or timed out): the order is then made. */
class OrderSubmitCallback implements Runnable {

    private final OrderAggregator aggregator;
    private final OrderCreator creator;
    private final Contract2 contract;
    private final OrderOptions callback;

    OrderSubmitCallback(OrderAggregator aggregator, OrderCreator creator, Contract2 contract, OrderOptions callback) {
        this.aggregator = aggregator;
        this.creator = creator;
        this.contract = contract;
        this.callback = callback;
    }

    @Override
    public void run() {
        aggregator.log("price ready, creating order for %s", OrderAggregator.describeContract(contract));
        OrderAggregator.sendOrder(contract, creator, callback);
    }
}
