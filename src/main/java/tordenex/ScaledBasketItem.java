/*
 * Adapts a basket entry to QuantityProvider. It scales the entry's position count for hedges and
 * passes the status queries through to the entry.
 */
package tordenex;

import norrivio.attribs.hedging.HedgingTypeEnum;
import veldaren.QuantityProvider;
import jutils.StringUtils;

class ScaledBasketItem implements QuantityProvider {

    final BasketHandler entry;

    final BasketContext manager;

    ScaledBasketItem(BasketContext context, BasketHandler basketHandler) {
        manager = context;
        entry = basketHandler;
    }

    // Scales the entry's position count by the hedge ratio when a ratio hedge is set, else by 100.
    @Override // QuantityProvider
    public int getPositionCount() {
        // 100 stays the multiplier whenever there is no hedge, the hedge is not a ratio, or the
        // ratio is not a valid number.
        double percentagePick = 100.0d;
        int flag = BasketPathSwitches.stateFlag();
        int positionCount = this.entry.getAttributes().hasHedge() ? 1 : 0;
        if (flag == 0) {
            BasketHandler basketHandler;
            if (positionCount != 0) {
                basketHandler = this.entry;
                if (flag == 0) {
                    if (basketHandler.getAttributes().getHedgingType() == HedgingTypeEnum.RATIO) {
                        positionCount = StringUtils.isValidNumber(this.entry.getAttributes().getHedgeRatio()) ? 1 : 0;
                        if (flag != 0) {
                            return positionCount;
                        }
                        if (positionCount != 0) {
                            percentagePick = this.entry.getAttributes().getHedgeRatio();
                        }
                    }
                    basketHandler = this.entry;
                }
            } else {
                basketHandler = this.entry;
            }
            // The product is truncated toward zero: a count of 3 with ratio 0.5 gives 1, and a
            // count of 3 without a ratio gives 300. A product above the int range clamps to
            // Integer.MAX_VALUE.
            positionCount = (int) (basketHandler.getPositionCount() * percentagePick);
        }
        return positionCount;
    }

    @Override // QuantityProvider
    public boolean isSubmitted() {
        return this.entry.isSubmitted();
    }

    @Override // QuantityProvider
    public boolean isInternalMatch() {
        return this.entry.isInternalMatch();
    }

    @Override // QuantityProvider
    public int getRouteCount() {
        return this.entry.getRouteCount();
    }

    @Override // QuantityProvider
    public boolean isLocked() {
        // Always reports unlocked, whatever the entry's state.
        return false;
    }
}
