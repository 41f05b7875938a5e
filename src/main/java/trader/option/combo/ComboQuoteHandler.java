/*
 * Quotes the context's combo. clear() drops the current listener and quote. It then resolves a
 * multi-leg combo through a wrapped callback. For one complete leg it sends the contract and
 * action to the quote sink, and subscribes to the contract while the context is active. onQuote
 * stores each quote and subscribes to it while the context is active. The price starts at
 * Double.MAX_VALUE until setPrice is called.
 */
package trader.option.combo;

import jclient.Contract2;
import jclient.record.KeepAliveAware;

import jalrorio.ComboDefinition;
import jalrorio.StrategyLeg;

import jfix.FixCharUtil;

import trader.common.data.DataCallback;
import trader.common.data.DataSource;

class ComboQuoteHandler implements ComboLifecycle, KeepAliveAware {
    private double price;
    final ComboContext context;

    private ComboQuoteHandler(final ComboContext context) {
        this.context = context;
        // Double.MAX_VALUE marks that no price has been set yet.
        this.price = Double.MAX_VALUE;
    }

    @Override
    public boolean keepAliveAllowed() {
        return true;
    }

    /**
     * The legs come from the context's combo; subclasses can supply others.
     */
    protected ComboDefinition getOrderLegs() {
        return ComboContext.combo(this.context);
    }

    @Override
    public void clear() {
        final String[] probe = ComboContext.probe();
        // The old listener and quote are cleared first, so none from a previous combo remains.
        ComboContext.setListener(this.context, (DataCallback)null);
        ComboContext.setQuote(this.context, (Contract2)null);
        final ComboDefinition orderLegs = this.getOrderLegs();
        // Multi-leg combos are resolved first; a single complete leg is quoted directly.
        if (probe == null && orderLegs != null && orderLegs.size() > 1) {
            // Resolution takes over for multi-leg combos, so nothing is subscribed here.
            orderLegs.resolve(false, false, this.wrap(this));
            return;
        }
        // Without legs or a quote sink nothing is quoted.
        if (orderLegs != null && ComboContext.quoteSink(this.context) != null) {
            if (probe == null) {
                if (orderLegs.size() != 1 || !orderLegs.isComplete()) {
                    return;
                }
            }
            else if (orderLegs.size() == 0) {
                return;
            }
            final StrategyLeg leg = orderLegs.leg(0);
            if (probe == null) {
                if (leg.hasContract() && !Contract2.isBlank(leg.getContract())) {
                    // The sink gets the contract only when the leg has a non-blank one, together
                    // with the leg's action as a FIX character.
                    ComboContext.quoteSink(this.context).update(leg.getContract(), FixCharUtil.toChar(leg.getAction()));
                }
                // An inactive context still updates the sink but gets no subscription.
                if (!this.context.isActive()) {
                    return;
                }
            }
            else if (!leg.hasContract()) {
                return;
            }
            final DataCallback dataCallback = ComboContext.subscribe(this.context, leg.getContract(), this);
            ComboContext.attachListener(this.context, dataCallback);
        }
    }

    @Override
    public void onQuote(final Contract2 quote) {
        ComboContext.setQuote(this.context, quote);
        if (ComboContext.probe() != null || this.context.isActive()) {
            final DataCallback dataCallback = ComboContext.subscribe(this.context, quote, this);
            ComboContext.attachListener(this.context, dataCallback);
        }
    }

    @Override
    public void setPrice(final double value) {
        this.price = value;
    }

    @Override
    public double getPrice() {
        return this.price;
    }

    private DataCallback wrap(final DataSource dataSource) {
        // Pairs this handler and the data source in an ItemList and subscribes that list through
        // the context.
        return ComboContext.subscribeSource(this.context, new ItemList(this, dataSource));
    }

    ComboQuoteHandler(final ComboContext instance, final WintabEventStub arg) {
        this(instance);
    }
}
