/*
 * Handles a finished calculation for one order by looking up its pending data sink, keyed by the
 * order key in the owner's result map. It returns early when no sink is pending, otherwise applies
 * the results through the owner when allowed, then runs a direct calculation into the sink.
 */
package optionmodel.order;

import jclient.CalculationListener;
import jclient.Order;

import optionmodel.CalculationCache;
import optionmodel.DataSink;
import optionmodel.EquityOptionModel$CalculationMode;

class EquityCalcListener extends CalculationListener {
    final EquityOptionModelCache owner;
    final Order order;
    final boolean allowRetry;

    EquityCalcListener(EquityOptionModelCache owner, Order order, boolean allowRetry) {
        this.owner = owner;
        this.order = order;
        this.allowRetry = allowRetry;
    }

    @Override
    public void onCalculated(CalculationCache results) {
      String token=ContractInfo.token();

        DataSink sink;
        synchronized(this) {
            sink= EquityOptionModelCache.results(owner).get(order.key());

            if(sink==null){
                // no pending result for this order
                return;
            }
        }

        // Results are applied when no token exists, the order is tracked, or retries are allowed;
        // the direct calculation below runs in every case.
        if (token == null ||  EquityOptionModelCache.isTracked( owner, order) || allowRetry) {

            EquityOptionModelCache.apply( owner, order, results, sink);
        }

        results.calculate( sink, EquityOptionModel$CalculationMode.DIRECT);
    }
}
