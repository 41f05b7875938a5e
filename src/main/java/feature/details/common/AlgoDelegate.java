/*
 * Implements Context2 by forwarding every call to the algo registry of an OrderAttributeManager.
 * setDelegate must run before any getter, because until then delegate is null and each forwarded
 * call would throw a NullPointerException. Calling it again re-points all calls to another
 * manager's registry.
 */
package feature.details.common;

import norrivio.algo.Context2;
import talnozo.Fraction;
import trader.common.ValidationException;

class AlgoDelegate implements Context2 {
    /**
     * Set only by setDelegate; the tick and price getters pass on any ValidationException the
     * registry throws.
     */
    private Context2 delegate;

    public void setDelegate(OrderAttributeManager attributeManager) {
        delegate = attributeManager.getAlgoRegistry();
    }

    @Override
    public String getSymbol() {
        return delegate.getSymbol();
    }

    @Override
    public String getExchange() {
        return delegate.getExchange();
    }

    @Override
    public String getCurrency() {
        return delegate.getCurrency();
    }

    @Override
    public Fraction getMinTick() throws ValidationException {
        return delegate.getMinTick();
    }

    @Override
    public double getBidPrice() throws ValidationException {
        return delegate.getBidPrice();
    }

    @Override
    public double getAskPrice() throws ValidationException {
        return delegate.getAskPrice();
    }

    @Override
    public double getLastPrice() throws ValidationException {
        return delegate.getLastPrice();
    }

    @Override
    public double getLimitPrice() throws ValidationException {
        return delegate.getLimitPrice();
    }

    @Override
    public boolean isBuy() {
        return delegate.isBuy();
    }
}
