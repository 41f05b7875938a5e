package feature.bot.statemachine;

import jalrotor.models.Callback;

import jsecdef.OrderBatch;

/**
 * Receives the security definitions the derivative cache sends for a query and hands them to the
 * option chain loader of the query's listener.
 */
class AlgoHintState implements Callback<OrderBatch> {
    final DerivativeQueryListener owner;

    AlgoHintState(DerivativeQueryListener owner) {
        this.owner = owner;
    }

    @Override
    public void execute(OrderBatch batch) {
        OptionChainLoader.onSecurityDefinitionsOf(owner.owner, batch);
    }
}
