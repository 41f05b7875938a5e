/*
 * Tests the two matchers that ElementList.find and hasMatch use to locate the holder of an
 * attribute. AttributeClassMatcher wants exactly the same attribute class and, for KeyedAttribute
 * types, the same key. AlgoAttributeMatcher wants an algo parameter of the same algo, whatever its
 * parameter name. Holder wraps one attribute and returns it from f; its other overrides return
 * null, an empty string or nothing.
 */
package feature.details.common.filter;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import feature.details.common.AttributeHolder;
import feature.details.common.ElementList;
import feature.details.common.FeatureGroup;
import feature.details.common.Item;
import feature.details.common.OrderAttributeManager;

import norrivio.Attribute;
import norrivio.KeyedAttribute;
import norrivio.algo.AlgoAttribute;
import norrivio.algo.AlgoAttributeContent;

/** Finding the details element of an attribute: by attribute class and key, or by algo. */
class MatchersTest {

    /**
     * A minimal keyed attribute that passes its string to the Attribute constructor and always
     * reports itself unset.
     */
    static class Keyed extends Attribute<Object> implements KeyedAttribute {
        Keyed(String key) {
            super(-1, key, null, -1, null, null);
        }

        @Override
        public boolean isUnset() {
            return true;
        }
    }

    static final class Holder implements AttributeHolder {
        private final Attribute<?> attribute;

        Holder(Attribute<?> attribute) { this.attribute = attribute; }
        @Override public Attribute f() { return attribute; }
        @Override public FeatureGroup a() { return null; }
        @Override public void c(OrderAttributeManager target) { }
        @Override public String e() { return ""; }
    }

    private static AlgoAttribute algoParameter(String name, String algo) {
        AlgoAttribute a = new AlgoAttribute(new AlgoAttributeContent(name), 6000, null, null);
        a.setAlgoName(algo);
        return a;
    }

    @Test
    void attributeClassMatcherNeedsTheSameClassAndForKeyedAttributesTheSameKey() {
        Holder wanted = new Holder(new Keyed("aux"));
        Holder algo = new Holder(algoParameter("startTime", "Vwap"));
        ElementList<Item> list = new ElementList<>();
        // Candidates in order: a plain Item without an attribute, a holder with another key, one
        // whose attribute is an anonymous subclass with the same key, then the wanted one. Only
        // the wanted one passes, so a subclass does not count as the same class.
        for (Item i : new Item[] {new Item() {}, new Holder(new Keyed("limit")), new Holder(new Keyed("aux") {}), wanted, algo})
            list.add(i);
        assertSame(wanted, list.find(new AttributeClassMatcher(new Keyed("aux"))));
        // AlgoAttribute is compared by class alone, so a parameter with another name and no algo
        // still finds the first AlgoAttribute holder.
        assertSame(algo, list.find(new AttributeClassMatcher(algoParameter("endTime", null)))); // no key compared
    }

    @Test
    void algoAttributeMatcherFindsAParameterOfTheSameAlgo() {
        Holder twap = new Holder(algoParameter("startTime", "Twap"));
        ElementList<Item> list = new ElementList<>();
        list.add(new Holder(algoParameter("startTime", "Vwap")));
        list.add(twap);
        // A different parameter name with the same algo finds the Twap holder and not the earlier
        // Vwap one, and an algo that appears nowhere matches nothing.
        assertSame(twap, list.find(new AlgoAttributeMatcher(algoParameter("endTime", "Twap"))));
        assertFalse(list.hasMatch(new AlgoAttributeMatcher(algoParameter("startTime", "Adaptive"))));
    }
}
