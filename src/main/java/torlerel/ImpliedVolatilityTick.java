package torlerel;

import com.ib.jolt.ref.Volatility;

import jclient.InstrumentState;

/**
 * A tick that carries an option computation, from which the implied volatility is read.
 */
public interface ImpliedVolatilityTick {

   /** The implied volatility the tick holds in the state; invalid when there is none. */
   Volatility volatilityFor(InstrumentState state);
}
