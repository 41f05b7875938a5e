package feature.slb;

import feature.market.PriceDepth;

/**
 * A lending depth whose value can flip between the borrow and the lend side; flipable columns
 * describe it in their tooltip.
 */
public interface FlipValue extends PriceDepth {
}
