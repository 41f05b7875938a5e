/*
 * Checks the call, put and expiry matchers against option contracts built as dynamic proxies, so
 * no chain data is needed. Each proxy answers the expiry and right column lookups, the option kind
 * and the put-or-call flag from the two strings it was made with; each test then asks a matcher
 * whether such a contract matches.
 */
package jalrorio.strategy.type;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import jfix.ColumnFilter;

import jsecdef.ColumnIdEnum;
import jsecdef.ChainContract;

import org.junit.jupiter.api.Test;

class ContractMatchersTest {

    /** An option of the expiry and right ("C"/"P" as the chain sends it). */
    private static ChainContract option(String expiry, String right) {
        // The handler dispatches on the method name alone, so overloads of a name would all get
        // the same answer.
        InvocationHandler h = (proxy, method, args) -> {
            switch (method.getName()) {
                case "getColumnValue":
                    return args[0] == ColumnIdEnum.EXPIRY ? expiry : args[0] == ColumnIdEnum.RIGHT ? right : null;
                case "getKind":
                    return ColumnFilter.OPT;
                case "getPutOrCall":
                    // A call gives '1' and anything else gives '0', so a contract with a null
                    // right reports the same flag as a put.
                    return "C".equals(right) ? '1' : '0';
                default:
                    // Default interface methods run their own bodies through invokeDefault, so any
                    // logic built on the stubbed getters still works. Other abstract methods
                    // return null, which would throw a NullPointerException if their return type
                    // were primitive.
                    if (method.isDefault()) {
                        return InvocationHandler.invokeDefault(proxy, method, args);
                    }
                    return null;
            }
        };
        return (ChainContract) Proxy.newProxyInstance(ChainContract.class.getClassLoader(),
                new Class<?>[] { ChainContract.class }, h);
    }

    @Test
    void callAndPutMatchersSplitTheChainByRight() {
        assertTrue(new CallMatcher().matches(option("20250620", "C")));
        assertFalse(new CallMatcher().matches(option("20250620", "P")));
        assertTrue(new PutMatcher().matches(option("20250620", "P")));
        assertFalse(new PutMatcher().matches(option("20250620", "C")));
        // A contract with no right must not count as a put, even though its put-or-call flag is
        // '0' like a put's.
        assertFalse(new PutMatcher().matches(option("20250620", null)));
    }

    @Test
    void expiryMatcherKeepsLegsOfTheLeadsExpiryAndRight() {
        ExpiryMatcher calls = new ExpiryMatcher(option("20250620", "C"));
        assertTrue(calls.matches(option("20250620", "C")));
        assertFalse(calls.matches(option("20250620", "P")));
        // The same right with a different expiry fails, so both the expiry and the right of the
        // lead contract must agree.
        assertFalse(calls.matches(option("20250718", "C")));
        assertTrue(new ExpiryMatcher(option("20250620", "P")).matches(option("20250620", "P")));
    }
}
