package com.ib.nia.model.task;

/**
 * Loads the volatility data the surfaces of a model node ask for: it takes their requests, which
 * go out on its next run.
 */
public interface PricingLoader extends EventQueue {
}
