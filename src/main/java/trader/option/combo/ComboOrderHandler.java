/*
 * Starts quoting for a pending combo order. clear() quotes a single-leg combo straight from its
 * contract. For larger combos it stores the combo again and starts a spread lookup, and the
 * lookup's ComboOrderListener hands the found quote to onQuote. Each quote sets a roll title and
 * subscribes for data. When the pending amount is usable, it becomes the full amount minus the
 * pending amount. No price is kept.
 */
package trader.option.combo;

import jclient.Contract2;
import jclient.record.KeepAliveAware;

import jalrorio.ComboDefinition;

import jutils.StringUtils;

import trader.common.data.DataCallback;
import trader.common.tag.Tags;

class ComboOrderHandler implements ComboLifecycle, KeepAliveAware {
    final ComboContext owner;

    private ComboOrderHandler(final ComboContext owner) {
        this.owner = owner;
    }

    @Override
    public boolean keepAliveAllowed() {
        return true;
    }

    @Override
    public void clear() {
        final String[] probe = ComboContext.probe();
        final ComboDefinition pendingCombo = ComboContext.pendingCombo(this.owner);
        // When there is no pending combo, clear does nothing.
        if (probe != null || pendingCombo != null) {
            // A single leg is quoted directly; larger combos are looked up as a spread.
            if (probe != null || pendingCombo.size() == 1) {
                this.applyQuote(pendingCombo.leg(0).getContract());
                if (probe == null) {
                    return;
                }
            }
            ComboContext.setPendingCombo(this.owner, pendingCombo);
            // The listener is wrapped by the strategy dispatcher, and the lookup runs on the
            // instrument's underlying.
            feature.spread.SpreadLookup.lookup(jalrorio.strategy.StrategyRegistry.INSTANCE.dispatcher().wrap(new ComboOrderListener(this)), this.owner.getInstrument().getUnderlying(), pendingCombo, null);
        }
    }

    @Override
    public void setPrice(final double newPrice) {
    }

    @Override
    public double getPrice() {
        // No price is stored, so this is always 0.
        return 0.0;
    }

    @Override
    public void onQuote(final Contract2 quote) {
        this.applyQuote(quote);
    }

    private void applyQuote(final Contract2 quote) {
        final String[] probe = ComboContext.probe();
        final String buildTitle = ComboContext.buildTitle(quote);
        // The title is the roll title text, a space, and then the title built from the quote.
        ComboContext.setTitle(this.owner, Tags.ROLL_TITLE.text() + " " + buildTitle);
        final DataCallback dataCallback = ComboContext.subscribe(this.owner, quote, this);
        ComboContext.setListener(this.owner, dataCallback);
        final double pendingAmount = ComboContext.pendingAmount(this.owner);
        if (probe != null) {
            return;
        }
        if (StringUtils.isUsable(pendingAmount)) {
            // For example, a full amount of 10 and a pending amount of 4 leave a pending amount of
            // 6.
            ComboContext.setPendingAmount(this.owner, ComboContext.fullAmount(this.owner) - ComboContext.pendingAmount(this.owner));
        }
    }

    ComboOrderHandler(final ComboContext instance, final WintabEventStub arg) {
        this(instance);
    }
}
