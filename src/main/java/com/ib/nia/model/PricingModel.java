package com.ib.nia.model;

/**
 * The model the analytics engine prices a contract with, as the model service hands it to a
 * {@link com.ib.nia.service.ModelRequest}; the option models are such models.
 */
public interface PricingModel {
}
