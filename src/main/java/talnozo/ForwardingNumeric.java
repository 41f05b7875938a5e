/*
 * Wraps a Numeric and passes each abstract method straight to it, so Numeric's default methods
 * compute from the delegate's values, not from the delegate's own overrides.
 */
package talnozo;

import jutils.Quantity;

/**
* All methods are forwarded to {@code delegate}.
**/
final strictfp class ForwardingNumeric implements Numeric
{
    /**
     * Never null-checked, so a null delegate fails at the first forwarded call.
     */
    final Numeric delegate;
    
    ForwardingNumeric(Numeric number)
    {
        delegate = number;
    }
    
    @Override public long getNumerator(){ return delegate.getNumerator(); }
    @Override public long getDenominator(){ return delegate.getDenominator(); }
    @Override public boolean hasValue(){ return delegate.hasValue(); }
    @Override public double toDouble() { return delegate.toDouble(); }
    @Override public String toString(){ return delegate.toString(); }
    @Override public Quantity toFraction(){ return delegate.toFraction(); }
}
