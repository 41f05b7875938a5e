/*
 * Checks the order detail rules against an order reached through OrderAttributeManager.
 * PropertyRule and CharRule test the order type and side, and AndRule, OrRule and NotRule combine
 * them. OrderTypeRule's buy and sell rules read the adjusted order type stored as an attribute.
 * The relative-adding-liquidity rule needs both a relative order and the AddLiquidity flag.
 */
package feature.details.common.rule;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import feature.details.common.OrderAttributeManager;
import jclient.Contract2;
import jclient.Order;
import norrivio.attribs.AddLiquidity;
import norrivio.attribs.holder.AdjustedOrderTypeHolder;
import syvivio.OrderType;

/** Which orders the order detail rules accept: by order type, side, adjusted type and add-liquidity, alone and combined. */
class OrderRuleTest {

    private final Order order = new Order(new Contract2(5, "IBM", null, "SMART", "USD"));
    private final OrderAttributeManager manager = new OrderAttributeManager(order);

    /**
     * Stores an adjusted order type through updateAttribute, separately from the type set with
     * setOrderType.
     */
    private void adjustTo(OrderType type) {
        AdjustedOrderTypeHolder holder = new AdjustedOrderTypeHolder();
        holder.setValue(type);
        manager.updateAttribute(holder);
    }

    private void addLiquidity(boolean on) {
        AddLiquidity add = new AddLiquidity();
        add.setValue(on);
        manager.updateAttribute(add);
    }

    @Test
    void orderTypeAndSideRulesAndTheirCombinations() {
        order.setOrderType(OrderType.LIMIT);
        order.setSide('B');
        assertTrue(PropertyRule.IS_LIMIT.matches(manager));
        assertFalse(PropertyRule.IS_STOP.matches(manager));
        assertTrue(PropertyRule.NOT_NONE.matches(manager));
        // SIX fails for side B and passes once the side is the character 6 further down, while
        // NOT_SPACE passes for B.
        assertFalse(CharRule.SIX.matches(manager));
        assertTrue(CharRule.NOT_SPACE.matches(manager));

        Rule limitSix = new AndRule(PropertyRule.IS_LIMIT, CharRule.SIX);
        Rule stopOrSix = new OrRule(PropertyRule.IS_STOP, CharRule.SIX);
        // With side B, the limit-and-six rule fails on its second part and stop-or-six fails on
        // both parts, so its negation holds.
        assertFalse(limitSix.matches(manager));
        assertFalse(stopOrSix.matches(manager));
        assertTrue(new NotRule(stopOrSix).matches(manager));

        // Switching the side to 6 turns SIX true, and with it both combinations.
        order.setSide('6');
        assertTrue(CharRule.SIX.matches(manager));
        assertTrue(limitSix.matches(manager));
        assertTrue(stopOrSix.matches(manager));
        assertTrue(Rule.ALWAYS.matches(manager));
    }

    @Test
    void buyAndSellRulesReadTheAdjustedOrderType() {
        order.setOrderType(OrderType.STOP);
        adjustTo(OrderType.TRAIL);
        // The order's own type stays STOP throughout, so each change in outcome comes from the
        // adjusted type alone: TRAIL matches buy only, TRAIL_LIMIT sell only, PEGGED both and
        // LIMIT neither.
        assertTrue(OrderTypeRule.BUY_RULE.matches(manager));
        assertFalse(OrderTypeRule.SELL_RULE.matches(manager));
        adjustTo(OrderType.TRAIL_LIMIT);
        assertFalse(OrderTypeRule.BUY_RULE.matches(manager));
        assertTrue(OrderTypeRule.SELL_RULE.matches(manager));
        adjustTo(OrderType.PEGGED);
        assertTrue(OrderTypeRule.BUY_RULE.matches(manager));
        assertTrue(OrderTypeRule.SELL_RULE.matches(manager));
        adjustTo(OrderType.LIMIT);
        assertFalse(OrderTypeRule.BUY_RULE.matches(manager));
        assertFalse(OrderTypeRule.SELL_RULE.matches(manager));
    }

    @Test
    void relativeAddingLiquidityNeedsTheFlagOnARelativeOrder() {
        order.setOrderType(OrderType.RELATIVE);
        addLiquidity(true);
        assertTrue(PropertyRule.IS_RELATIVE_ADDING_LIQUIDITY.matches(manager));
        addLiquidity(false);
        assertFalse(PropertyRule.IS_RELATIVE_ADDING_LIQUIDITY.matches(manager));
        // The flag is on again, so the false result below comes from the order type alone.
        addLiquidity(true);
        order.setOrderType(OrderType.PEGGED);
        assertFalse(PropertyRule.IS_RELATIVE_ADDING_LIQUIDITY.matches(manager), "a pegged order is not relative");
    }
}
