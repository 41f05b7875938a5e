package portfolio.model;

import java.util.List;

import jclient.Order;

import trader.order.OrderOptions;
import trader.order.OrderSink;

/**
 * Hears of one model order being made. The order joins the aggregator's pending orders; once
 * every request has answered, the aggregator's completion runs on the model thread.
 */
class RequestCallback implements OrderOptions {

    private final OrderAggregator aggregator;

    RequestCallback(OrderAggregator aggregator) {
        this.aggregator = aggregator;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onOrderCreated(Order order, OrderSink sink) {
        InvestmentModel model = OrderAggregator.getContext(aggregator);
        model.submit(() -> {
            List<Order> pending = OrderAggregator.getPendingOrdersOf(aggregator);
            List<RequestCallback> requests = OrderAggregator.getRequests(aggregator);
            if (order != null)
                pending.add(order);
            else
                aggregator.log("model order was not created");
            requests.remove(this);
            ModelSubscription progress = OrderAggregator.getProgress(aggregator);
            if (progress != null)
                progress.increment();
            if (requests.isEmpty())
                OrderAggregator.getCompletionCallback(aggregator).run();
        });
    }
}
