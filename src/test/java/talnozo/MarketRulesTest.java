package talnozo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Prices typed as text are read by the market rules. */
class MarketRulesTest {

    @Test
    void aNegativeFractionKeepsItsSign() {
        assertEquals(-0.5, MarketRules.FRACTIONAL.parsePrice("-1/2"));
    }
}
