/*
 * Tracks the last price of a contract and runs a callback on the Swing event thread when that
 * price moves by more than a tenth of the minimum tick. The constructor subscribes at once to the
 * contract's record state through the LAST marker price. Each price event recomputes the price,
 * rounds it by the market rules and formats the display text. destroy drops the callback and the
 * text and then unsubscribes.
 */
package feature.volatilitylab.base;

import solleza.data.MarkerPrice;

import javax.swing.SwingUtilities;

import jclient.Contract2;
import jclient.Record;
import jclient.Record.PriceUsage;
import jclient.RecordEvent;
import jclient.PriceListener;
import jclient.InstrumentState;
import jclient.record.KeepAlivePreference;
import jclient.record.Subscribable;
import jclient.record.AbstractRecordSubscriber;

import talnozo.MarketRules;

import jutils.StringUtils;

import trader.common.PriceCalculator;

import twslaunch.trader.common.Disposable;

/**
 * Listens on underlying price changes of a contract and notifies a callback; unsubscribes when destroyed
 */
public class UnderlyingPriceSubscriber extends AbstractRecordSubscriber implements PriceListener, Disposable, Subscribable {

    private final Contract2 marketData;
    private final InstrumentState quoteSource;
    private final MarkerPrice markerPrice;
    private final MarketRules marketRules;
    private Runnable onChange;
    /**
     * Starts at Double.MAX_VALUE, so the first valid price always differs from the previous one
     * and triggers a notification.
     */
    private double underlyingPrice = Double.MAX_VALUE;
    private String priceText;
    /**
     * The comparison step used when the contract has no market rules; the constructor replaces it
     * with the minimum tick otherwise.
     */
    private double tolerance = 1E-9;

    public Contract2 getMarketData() {
        return marketData;
    }

    public double getUnderlyingPrice(){
        return underlyingPrice;
    }

    public String getPriceText(){
        return priceText;
    }

    public UnderlyingPriceSubscriber(Contract2 marketData, Runnable onChange) {
        super("VolLab:UnderlyingPriceSubscriber", KeepAlivePreference.AS_IS);
        this.onChange = onChange;
        this.marketData = marketData;
        this.quoteSource = marketData.getRecordSource().getState(KeepAlivePreference.AS_IS);
        this.markerPrice = MarkerPrice.LAST;
        this.marketRules = getMarketData().getMarketRules();
        if(this.marketRules!=null){
            this.tolerance = this.marketRules.getMinTick();
        }
        // Subscribing in the constructor means price events can arrive as soon as construction
        // ends.
        subscribe();
    }

    @Override
    public void subscribe() {
        this.markerPrice.subscribe(quoteSource, this);
    }

    @Override
    public void desubscribe() {
        this.markerPrice.desubscribe(quoteSource, this);
    }

    /**
     * Synchronized so that concurrent price events update the price and the text one at a time.
     */
    @Override
    public synchronized void onPriceChanged(RecordEvent s) {
        double lastPrice = underlyingPrice;
        underlyingPrice = markerPrice.snapshot(marketData, KeepAlivePreference.AS_IS).getValue();
        // When the marker snapshot is not valid, the shown quote of the record state is used
        // instead.
        if(!StringUtils.isValid(underlyingPrice)){
            underlyingPrice = quoteSource.getPrice(Record.PriceUsage.SHOW_QUOTE);
        }
        if(!StringUtils.isValid(underlyingPrice)){
            // If neither source gives a valid price, the previous value is restored and nobody is
            // notified.
            underlyingPrice = lastPrice;
            return;
        }
        if(this.marketRules!=null){
            underlyingPrice = PriceCalculator.round(marketRules, underlyingPrice);
        }
        // A change below a tenth of the tick counts as no change; with a minimum tick of 0.01 the
        // tolerance is 0.001, so 101.25 followed by 101.2504 rounds and returns here.
        if(StringUtils.isEqual(underlyingPrice, lastPrice, this.tolerance/10.0)){
            return;
        }
        if(this.marketRules!=null){
            priceText = marketRules.formatPrice(underlyingPrice, this.marketData);
        }else{
            priceText = String.valueOf(underlyingPrice);
        }
        if(onChange!=null){
            // Posted with invokeLater, so the callback runs on the Swing event thread and not on
            // the thread that delivered the price.
            SwingUtilities.invokeLater(onChange);
        }
    }

    @Override
    public void destroy(){
        // With the callback cleared, later price events no longer post a notification.
        this.onChange = null;
        this.priceText = null;
        desubscribe();
    }
}
