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

    DelayedCalcListener(EquityOptionModelCache owner, Order order) {
        this.owner = owner;
        this.order = order;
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
