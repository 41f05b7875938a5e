/*
 * Values one position from a model and then detaches. The constructor copies the position's rate,
 * time value and expiry. attach subscribes to a contract for instance events and top-of-book data.
 * start schedules a timeout task, registers with the calculation cache and computes once. Each
 * onResult asks ModelPositionValuer for a value, writes the first valid one to the position, then
 * removes the calculator from the cache and unsubscribes.
 */
package talrenex.calc;

import app.marketdata.MarketDataType;

import jclient.Contract2;
import jclient.PanelAction;
import jclient.InstanceListener;
import jclient.MarketDataListener;

import talrenex.DataRow;

import jutils.thread.ThreadStateGuard;

import optionmodel.EquityOptionModel;
import optionmodel.EquityOptionModel$CalculationMode;
import optionmodel.CalculationCache;
import optionmodel.MarketDataEvent;
import optionmodel.DataSink;
import optionmodel.CtciSessionManager;

import trader.common.data.QuoteService;

import twslaunch.jutils.thread.DelayedTask;

/**
  * Computes the value of a position once and then detaches itself.
  */

class ValueCalculator extends PanelAction implements QuoteService,
                                                     InstanceListener,
                                                     DataSink {
 private final DataRow position;
 private final double rate;

 private Contract2 source;
 private final double timeValue;
 private final ThreadStateGuard done = new ThreadStateGuard();
 private final long expiry;

 public ValueCalculator( ModelPositionValuer owner, DataRow pos) {
     this.owner = owner;
    position = pos;
    rate = position.getRate();
    timeValue = position.getTimeValue();
    expiry = position.getExpiryMillis();
 }

@Override
public void attach(Contract2 物件) {
     // Must run before start, because onResult and onDone both read source.
     source = 物件;
     物件.subscribe((InstanceListener) this); // to accept InstanceListener
     物件.subscribe((MarketDataListener) this); // to accept market data
 }

    /**
    * Only top-of-book market data is accepted.
    */
    @Override
    public boolean accepts(MarketDataType t) {
        return t == MarketDataType.TOP;
    }

    @Override
    public void start(CalculationCache c) {
     
        DelayedTask.schedule(5000, new CalculationTimeoutTask( this));
        c.register(this, EquityOptionModel$CalculationMode.DIRECT); 
        //recalculate now
        onResult((MarketDataEvent) c);
 }

 final ModelPositionValuer owner;

 @Override
 public void onResult(MarketDataEvent e) {
     // The session manager is rebuilt for each event from the stored time value and the contract's
     // current amount.
     double value = ModelPositionValuer.computeValue(owner,
             source,
             this.rate,
             new CtciSessionManager( timeValue, source.getAmount()),
             expiry);
     // Returning early on an unknown value keeps the calculator subscribed, so a later event can
     // retry.
     if (value == Double.MAX_VALUE) {
         return;
     }
     if (!done.tryEnter(true)) {
         return;
     }
     position.setValue((Double) value, true);
     onDone();
 }

 /**
  * Also reached through finish without any result. When the contract has no cache, only the
  * unsubscribe is done.
  */
 private void onDone() {
     done.tryEnter(true);
     CalculationCache cache = source.getCache();
     if (cache != null) {
         cache.remove( this);
     }
     source.unsubscribe( this);
 }

 /** Lets other classes of this package detach the calculator. */
 static void finish(ValueCalculator calculator) {
     calculator.onDone();
 }
}
