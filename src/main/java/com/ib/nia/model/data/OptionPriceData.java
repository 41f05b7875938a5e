package com.ib.nia.model.data;

/**
 * The priced data of one option right as a volatility curve fit takes it: a model point at the
 * option's strike.
 */
public interface OptionPriceData extends ModelPoint {
}
