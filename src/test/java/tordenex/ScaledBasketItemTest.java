package tordenex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import norrivio.attribs.hedging.HedgingType;
import norrivio.attribs.hedging.HedgingTypeEnum;
import talnozo.Fraction;

/** The position count a short-sale prompt sees for a basket line: scaled by a ratio hedge's ratio, else by 100. */
class ScaledBasketItemTest {

    private static BasketHandler line(long quantity, HedgingTypeEnum hedge, double ratio) {
        BasketHandler handler = new BasketHandler(true);
        handler.setQuantity(new Fraction(quantity));
        if (hedge != null) {
            HedgingType type = new HedgingType();
            type.setValue(hedge);
            handler.getAttributes().put(type);
        }
        handler.getAttributes().setHedgeRatio(ratio);
        return handler;
    }

    private static int count(BasketHandler handler) {
        return new ScaledBasketItem(BasketContext.getInstance(), handler).getPositionCount();
    }

    @Test
    void aRatioHedgeScalesByItsRatioAndAnyOtherLineBy100() {
        assertEquals(1, count(line(3, HedgingTypeEnum.RATIO, 0.5)));   // 1.5 truncated
        assertEquals(300, count(line(3, null, Double.MAX_VALUE)));
        assertEquals(300, count(line(3, HedgingTypeEnum.RATIO, Double.MAX_VALUE))); // ratio hedge without a ratio
        assertEquals(300, count(line(3, HedgingTypeEnum.BETA, 0.5)));  // only a ratio hedge uses the ratio
        assertEquals(0, count(line(0, HedgingTypeEnum.RATIO, 2)));
    }
}
