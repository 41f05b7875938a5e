package feature.integratedticket.orderentry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The order entry's typed alias lookup: exact text first, then its upper-cased form, null when unknown or no map is set. */
class AliasResolverTest {

    @Test
    void resolvesTypedAliasExactlyOrUpperCased() {
        Map<String, String> aliases = new HashMap<>();
        aliases.put("LMT", "LIMIT");
        aliases.put("mkt", "MARKET-lower");
        aliases.put("MKT", "MARKET");
        AliasResolver resolver = new AliasResolver();
        resolver.setAliases(aliases);
        assertEquals("LIMIT", resolver.resolveAlias("lmt"));
        assertEquals("MARKET-lower", resolver.resolveAlias("mkt"));
        assertNull(resolver.resolveAlias("stp"));
    }

    @Test
    void noMapResolvesNothing() {
        assertNull(new AliasResolver().resolveAlias("LMT"));
    }
}
