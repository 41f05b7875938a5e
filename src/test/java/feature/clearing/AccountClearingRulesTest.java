/*
 * Exercises AccountClearingRules in two ways. Rules read from a field-separated server message are
 * matched by an order's clearing for a named account. Rules added by hand under group names are
 * matched by the order's group when no account is given. Orders are dynamic proxies of
 * ThreadStateGuard that answer only the group name and the clearing.
 */
package feature.clearing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Set;

import org.junit.jupiter.api.Test;

import jfix.FixMessageBase;

import norrivio.attribs.Clearing;

/** The routes the server's rule sets give accounts and groups, matched against an order's clearing. */
class AccountClearingRulesTest {

    private final AccountClearingRules rules = new AccountClearingRules();

    private static ClearingRules read(String... fields) {
        return new ClearingRules(String.join(FixMessageBase.FIELD_SEPARATOR, fields));
    }

    /** An order of the group with the clearing; the rules read only these two. */
    private static ThreadStateGuard order(String group, Clearing clearing) {
        // Any other method gets null back; a method with a primitive return type would then throw
        // NullPointerException when the proxy unboxes that null.
        return (ThreadStateGuard) java.lang.reflect.Proxy.newProxyInstance(ThreadStateGuard.class.getClassLoader(),
                new Class<?>[] {ThreadStateGuard.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getGroupName": return group;
                        case "getClearing": return clearing;
                        default: return null;
                    }
                });
    }

    @Test
    void ruleSetRoutesMatchTheOrdersClearing() {
        // the exempt entry routes to the house clearing whatever its value
        rules.addRules(read("6411=U100", "6413=A", "6416=G1", "6415=PTA", "6417=N", "6413=B", "6416=G2", "6415=XYZ",
                "6417=Y"));

        assertEquals(Set.of("U100"), rules.getAccounts());
        // An order with no clearing chosen takes the first entry's route, keyed by the PTA
        // clearing under group G1.
        ClearingItem first = rules.match(order(null, Clearing.NULL_CLEARING), "U100");
        assertEquals(Clearing.fromIntention(Clearing.PTA_CODE), first.getKey());
        assertEquals("U100", first.getAccount());
        assertEquals("G1", first.getGroupName());

        ClearingItem house = rules.match(order(null, Clearing.fromIntention(Clearing.IB_CODE)), "U100");
        assertEquals("G2", house.getGroupName());
        assertNull(rules.match(order(null, Clearing.fromIntention("ZZZ")), "U100"), "no route of that clearing");
    }

    @Test
    void withoutAnAccountTheOrdersGroupIsLookedUp() {
        ClearingItem item = new ClearingItem(Clearing.IB_CODE, false, true);
        rules.add("Group1", item);
        rules.add(null, new ClearingItem("PTA", false, true));

        assertSame(item, rules.match(order("Group1", null), null));
        // An empty group name finds nothing, even though a route is stored under the null group.
        assertNull(rules.match(order("", null), null));
        // A named account that has no rules gets null instead of falling back to the order's
        // group.
        assertNull(rules.match(order("Group1", null), "Other"));
        rules.clear();
        assertNull(rules.match(order("Group1", null), null));
    }
}
