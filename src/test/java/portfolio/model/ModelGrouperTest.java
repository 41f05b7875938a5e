/*
 * Tests a grouper that splits items into lists by a key function. Items that share a key land in
 * one list, in input order, and items whose key is null are left out. Each call to the static
 * groupBy returns its own groups. An instance built with a key function keeps a live values()
 * view, so later addAll calls extend the groups already seen through it.
 */
package portfolio.model;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** Splitting model orders into groups by a key (account, currency, side...) before they are aggregated. */
class ModelGrouperTest {

    /**
     * Groups come back in no fixed order, so they are compared as a set of lists, and each list
     * still keeps its own order.
     */
    private static Set<List<String>> asSet(Collection<List<String>> groups) {
        return new HashSet<>(groups);
    }

    @Test
    void itemsWithTheSameKeyShareOneGroupInInputOrderAndNullKeysAreLeftOut() {
        List<String> orders = List.of("U1:USD:buy", "U2:EUR:sell", "U1:EUR:sell", "-:USD:buy", "U1:USD:sell");
        // The order starting with '-' gets a null key, so it appears in no account group.
        Collection<List<String>> byAccount = ModelGrouper.groupBy(orders,
                o -> o.startsWith("-") ? null : o.substring(0, 2));
        assertEquals(Set.of(List.of("U1:USD:buy", "U1:EUR:sell", "U1:USD:sell"), List.of("U2:EUR:sell")), asSet(byAccount));

        // groups of one call are not mixed with another call's
        Collection<List<String>> byCurrency = ModelGrouper.groupBy(new ArrayList<>(orders), o -> o.split(":")[1]);
        assertEquals(Set.of(List.of("U1:USD:buy", "-:USD:buy", "U1:USD:sell"), List.of("U2:EUR:sell", "U1:EUR:sell")), asSet(byCurrency));
        // byAccount still holds two groups after the second call, so the two calls share no state.
        assertEquals(2, byAccount.size());
    }

    @Test
    void laterAdditionsJoinTheExistingGroups() {
        ModelGrouper<Character, String> bySide = new ModelGrouper<>(o -> o.charAt(0));
        // The view is taken before anything is added and is only read after both addAll calls.
        Collection<List<String>> groups = bySide.values();
        bySide.addAll(List.of("b1", "s1"));
        bySide.addAll(List.of("b2", "x1", "s2"));
        // b2 and s2 join the groups that b1 and s1 started, and x1 opens a group of its own.
        assertEquals(Set.of(List.of("b1", "b2"), List.of("s1", "s2"), List.of("x1")), asSet(groups));
    }
}
