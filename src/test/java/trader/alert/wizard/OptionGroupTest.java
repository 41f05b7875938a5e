/*
 * Sets up an OptionGroup with two options, for limit and for symbol conditions, plus a limit
 * condition as the data to edit. The tests then enable, select and build through the group.
 */
package trader.alert.wizard;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import trader.alert.data.AlertCondition;
import trader.alert.data.LimitCreator;
import trader.alert.data.SymbolCreator;

/** The alert wizard's condition-kind choice: options enabled and preselected, the picked kind built. */
class OptionGroupTest {

    private final OptionGroup group = new OptionGroup(e -> { });
    private final ExpiryFilter limit = new ExpiryFilter(LimitCreator.FACTORY);
    private final ExpiryFilter symbol = new ExpiryFilter(SymbolCreator.FACTORY);
    /**
     * The instance block adds both options for every test, limit first.
     */
    private final AlertCondition data = LimitCreator.FACTORY.create();
    { group.add(limit); group.add(symbol); }

    @Test
    void conditionsKindIsPreselectedAndKindsEnabledOnlyWhenEditing() {
        group.enable(data, false);
        // With the options disabled, selecting in edit mode picks nothing; selecting outside it
        // then picks limit, the data's own kind.
        group.select(data, true);
        assertNull(group.getSelected(), "a disabled kind is not picked while editing");
        group.select(data, false);
        assertSame(limit, group.getSelected());
        group.enable(data, true);
        assertTrue(limit.isEnabled() && symbol.isEnabled(), "no contract: every kind applies");
    }

    @Test
    void anotherKindGivesANewConditionOfItKeepingTheOrder() {
        Order order = new Order(Contract2.EMPTY);
        data.setOrder(order);
        assertNull(group.build(data), "nothing picked");
        symbol.doClick(0);
        AlertCondition built = group.build(data);
        assertEquals(SymbolCreator.FACTORY.getKind(), built.getKind());
        // The built condition carries the very Order object of the old data, not a copy.
        assertSame(order, built.getOrder());
    }
}
