package com.ib.nia.model.data;

/**
 * The data of a contract that its prices are adjusted with before a model uses them, e.g. a
 * vendor's offset or ratio.
 */
public interface DataModel {

    /** The price as the model uses it. */
    double adjustPrice(double price);
}
