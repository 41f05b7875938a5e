/*
 * Resumes order processing after an indicative-contract lookup by starting the algo syntax check
 * in every outcome: with the returned reference contract, with the order's own contract when none
 * is needed, or with Contract2.UNKNOWN on error.
 */
package trader.order.proc;

import jclient.Contract2;
import jclient.Order;

import cybezo.IndicativeListener;

class IndicativeContractCallback implements IndicativeListener {

  final Order order;
  final OrderAttributeProcessor processor;

  IndicativeContractCallback(OrderAttributeProcessor oap, Order o) {
    processor = oap;
    order = o;
  }

  @Override
  public void onContract(Contract2 refContract) {
    OrderAttributeProcessor.startAlgoCheck(processor, order, refContract);
  }

  @Override
  public void onIndicativeContractNotRequired() {
    OrderAttributeProcessor.startAlgoCheck(processor, order, order.getContract());
  }

  @Override
  public void onError(String error) {
    // The error text is not kept; the check still runs.
    OrderAttributeProcessor.startAlgoCheck(processor, order, Contract2.UNKNOWN);
  }

}
