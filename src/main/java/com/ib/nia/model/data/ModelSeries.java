package com.ib.nia.model.data;

import java.math.BigDecimal;

/**
 * Option models of one right (calls or puts) by strike, in ascending strike order.
 */
public interface ModelSeries {

    /** The number of strikes. */
    int size();

    /** The strike at the index. */
    BigDecimal getStrike(int index);

    /** The model at the index. */
    ModelPoint getModel(int index);
}
