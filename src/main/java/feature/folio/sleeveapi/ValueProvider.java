/*
 * Adapts a SleeveOrdersCreator to OptionContract2, with prepare adding the creator's position
 * conids. With a null guard, a no-trade creator yields closing orders and the adjustment amount,
 * and any other creator yields proportional orders and the invest amount. With a non-null guard it
 * uses proportional orders and the invest amount. It reports itself always available, with no
 * upper limit on the amount.
 */
package feature.folio.sleeveapi;

import feature.pb.data.OrderList;

final class ValueProvider implements OptionContract2 {
    final SleeveOrdersCreator object;

    private ValueProvider(SleeveOrdersCreator sleeveOrdersCreator) {
        object = sleeveOrdersCreator;
    }

    @Override
    public void prepare() {
        SleeveOrdersCreator.addPositionConidsOf(object);
    }

    @Override
    public OrderList getOrders() {
        // A null guard with isNoTrade true gives getClosingOrders; a null guard with isNoTrade
        // false, or any non-null guard, gives getProportionalOrders. getAmount below follows the
        // same split.
        return  AccessPredicate.current() == null ? SleeveOrdersCreator.isNoTrade(object) ?
                SleeveOrdersCreator.getClosingOrders(object) : SleeveOrdersCreator.getProportionalOrders(object)
                :  SleeveOrdersCreator.getProportionalOrders(object);
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public double getMaxAmount() {
        // Double.MAX_VALUE works as no cap for callers that compare amounts against it.
        return Double.MAX_VALUE;
    }

    @Override
    public double getAmount() {
        return  AccessPredicate.current() == null ? SleeveOrdersCreator.isNoTrade(object) ?
                SleeveOrdersCreator.getAdjustment(object) : SleeveOrdersCreator.getInvestAmount(object) :
                SleeveOrdersCreator.getInvestAmount(object);
    }
}
