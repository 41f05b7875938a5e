package jclient;

import optionmodel.CalculationCache;

/** Receives the results of an option model calculation once it has run. */
public abstract class CalculationListener {

    protected CalculationListener() {
    }

    public abstract void onCalculated( CalculationCache results);
}
