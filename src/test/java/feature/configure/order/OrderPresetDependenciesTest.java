/*
 * Builds dependency sets by registering a primary order type, all order attributes and the type's
 * conditions, then asks checkRule, isRuleEnabled and findRuleType about price field ids. A fresh
 * ClientContext is installed for each test instance and removed after each test, so a login state
 * set in one test cannot reach another.
 */
package feature.configure.order;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import syvivio.OrderAttribute;
import syvivio.OrderType;

/** A preset's field dependencies: which price fields its order types leave enabled. */
class OrderPresetDependenciesTest {
    private static final int LIMIT = 4058, STOP = 4059, STOP_LIMIT = 4060, ADJ_STOP_LIMIT = 4065;
    /**
     * Installed from the instance initialiser so each test sees its own session through the static
     * accessor.
     */
    private final ClientContext session = new ClientContext(null);
    { ClientContext.install(session); }
    @AfterEach void uninstall() { ClientContext.install(null); }

    /** Registered the way the dependency highlighter registers a preset. */
    private static OrderPresetDependencies of(OrderType type, OrderType... others) {
        OrderPresetDependencies d = new OrderPresetDependencies();
        // The primary type goes first in the attribute array, followed by the other types in the
        // order given.
        OrderAttribute[] attrs = new OrderAttribute[1 + others.length];
        attrs[0] = type;
        System.arraycopy(others, 0, attrs, 1, others.length);
        d.registerPrimary(type);
        d.registerAll(attrs, "");
        d.registerConditions(type);
        return d;
    }

    private static boolean old(OrderPresetDependencies d, int id) {
        return d.checkRule(id, false, PresetFieldDependencyManager$DEPENDENCY_TYPE.OLD);
    }

    @Test
    void priceFieldsFollowThePresetsOrderType() {
        OrderPresetDependencies limit = of(OrderType.LMT);
        assertTrue(old(limit, LIMIT));
        assertFalse(old(limit, STOP));
        OrderPresetDependencies stopLimit = of(OrderType.STOP_LIMIT);
        assertTrue(old(stopLimit, LIMIT));
        assertTrue(old(stopLimit, STOP));
        assertTrue(old(stopLimit, STOP_LIMIT));
        OrderPresetDependencies market = of(OrderType.MKT);
        for (int id : List.of(LIMIT, STOP, STOP_LIMIT)) {
            assertFalse(old(market, id), "market: " + id);
        }
        // For market the three price fields are disabled by rules of type OLD, which findRuleType
        // reports.
        assertEquals(PresetFieldDependencyManager$DEPENDENCY_TYPE.OLD, market.findRuleType(LIMIT));
    }

    @Test
    void typeMismatchUnknownIdsClearedRulesAndReadOnlySessionsLeaveFieldsEnabled() {
        OrderPresetDependencies market = of(OrderType.MKT);
        // Asking with another dependency type than the rule's returns true, leaving the field
        // enabled, while ANY matches the OLD rule and returns false.
        assertTrue(market.checkRule(LIMIT, false, PresetFieldDependencyManager$DEPENDENCY_TYPE.NEW), "other dependency type");
        assertFalse(market.checkRule(LIMIT, false, PresetFieldDependencyManager$DEPENDENCY_TYPE.ANY));
        assertTrue(market.isRuleEnabled(1), "unknown id");
        assertNull(market.findRuleType(1));

        assertTrue(of(OrderType.LMT, OrderType.STOP_LIMIT).isRuleEnabled(ADJ_STOP_LIMIT), "the primary order's type decides");
        // LMT first with STOP_LIMIT second leaves the field enabled; swapped, it is disabled, so
        // the first registered type decides.
        assertFalse(of(OrderType.STOP_LIMIT, OrderType.LMT).isRuleEnabled(ADJ_STOP_LIMIT));

        // After clearRules the market preset's limit field is enabled again.
        market.clearRules();
        assertTrue(old(market, LIMIT));

        // Logging in with the third argument true makes later registrations attach no rules, as
        // the next two checks show.
        session.setLogin("user", null, true);
        OrderPresetDependencies readOnly = of(OrderType.MKT);
        assertTrue(old(readOnly, LIMIT), "read-only sessions attach no rules");
        assertNull(readOnly.findRule(LIMIT));
    }
}
