/*
 * Checks that the product universe filter accepts a contract group for its own symbol.
 */
package feature.productuniverse;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;

import jclient.selectmenu.ContractGroup;

import jfix.InstrumentType;

import org.junit.jupiter.api.Test;

class ProductUniverseFilterTest {

    @Test
    void aStockGroupIsAcceptedForItsOwnSymbol() {
        // The group is a dynamic proxy that answers getSymbol with IBM and getProductType with
        // STOCK, and returns null from every other method.
        ContractGroup group = (ContractGroup) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ContractGroup.class},
                (proxy, method, args) -> method.getName().equals("getSymbol") ? "IBM"
                        : method.getName().equals("getProductType") ? InstrumentType.STOCK : null);
        assertTrue(new ProductUniverseFilter().acceptsSymbol(group, "IBM"));
    }
}
