package jclient;

import optionmodel.CalculationCache;

/**
 * Is told each time an option model cache entry finished calculating, so what depends on it can
 * be worked out again.
 */
public abstract class CalculationCallback {

    /** The entry's values were calculated. */
    public abstract void onCalculated( CalculationCache entry);
}
