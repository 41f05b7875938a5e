package optionmodel.order;

import jclient.CalculationListener;
import jclient.Order;

import optionmodel.CalculationCache;
import optionmodel.DataSink;
import optionmodel.EquityOptionModel$CalculationMode;

import twslaunch.jutils.thread.DelayedTask;

class DelayedCalcListener extends CalculationListener {
    final EquityOptionModelCache owner;
    final Order order;

    /** Prices an order on a side from the model; Double.MAX_VALUE while the model has no price. */
    interface Pricer {
        double price(Order order, Object side);
    }

    /** The model price of the order plus its offset, rounded to its price step. */
    final Pricer pricer;

    DelayedCalcListener(EquityOptionModelCache owner, Order order) {
        this.owner = owner;
        this.order = order;
        this.pricer = (o, side) -> owner.calculatePrice(o, o.getModelSettings(), Double.MAX_VALUE);
    }

    @Override
    public void onCalculated(CalculationCache results) {

        // A new sink is made for each result, calculated directly and then fed the results.
        DataSink sink = new TopPriceListener(this);

        results.calculate( sink, EquityOptionModel$CalculationMode.DIRECT);

        // The same sink is handed to ResubscribeTask after the delay.
        sink.accept(results);

        // follow-up task after 2 seconds
        DelayedTask.schedule( 2000, new ResubscribeTask(this, sink));
    }
}
