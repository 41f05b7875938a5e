/*
 * Checks three parts of the spread builder: how SpreadBuilderFacade turns added legs into its leg
 * list and order-model selection, which OptionSpreadEvent types count as leg or contract-change
 * events, and when ShowSpreadBuilderAction applies to a hotkey selection group.
 */
package feature.spreadbuilder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.Contract2;

import jfix.ColumnFilter;
import jfix.FixCharUtil;

import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.SelectionContext;
import pelbetec.selection.SelectionGroup;

/** The legs of a spread being built, its events and the hotkey that opens it. */
class SpreadBuilderLegsTest {

    private static final Contract2 IBM = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");
    private static final Contract2 MSFT = new Contract2(272093, "MSFT", ColumnFilter.STOCK, "SMART", "USD");

    @Test
    void legsReachTheOrderModelAndASameSidedLegTakesTheNewRatio() {
        SpreadBuilderFacade builder = new SpreadBuilderFacade(new OptionSpreadContent());
        builder.addContract(IBM);
        // After these calls the facade must hold exactly two legs, SELL and then BUY at ratio 3;
        // the MSFT call with ratio 0 adds no leg.
        builder.addLeg(IBM, FixCharUtil.SELL, SelectionContext.DEFAULT, 2);
        builder.addLeg(IBM, FixCharUtil.BUY, SelectionContext.DEFAULT, 3);
        builder.addLeg(MSFT, FixCharUtil.BUY, SelectionContext.DEFAULT, 0);

        List<SpreadBuilderFacade.Leg> legs = builder.getLegs();
        assertEquals(2, legs.size());
        assertSame(FixCharUtil.SELL, legs.get(0).getSide());
        assertSame(FixCharUtil.BUY, legs.get(1).getSide());
        assertEquals(3, legs.get(1).getRatio());
        // The order model's selection has one contract per leg, so both IBM legs appear.
        assertEquals(List.of(IBM, IBM), builder.getOrderModel().getSelection());

        // clear also empties the order model's selection.
        builder.clear();
        assertTrue(builder.getOrderModel().getSelection().isEmpty());
    }

    @Test
    void onlyLegTypesAreLegEventsAndOnlyContractChangesTheContract() {
        // Every event type is checked: leg events are exactly the types whose names start with
        // LEG_, and only CONTRACT is a contract-change event.
        for (OptionSpreadEvent$Type type : OptionSpreadEvent$Type.values()) {
            OptionSpreadEvent e = new OptionSpreadEvent(this, type);
            assertEquals(type.name().startsWith("LEG_"), e.isLegEvent(), type.name());
            assertEquals(type == OptionSpreadEvent$Type.CONTRACT, e.isECChangeEvent(), type.name());
        }
    }

    @Test
    void hotkeyAppliesToOneSelectedContractThatIsNoCombo() {
        ShowSpreadBuilderAction action = new ShowSpreadBuilderAction();
        // Same IBM symbol but a combo security type, which makes the hotkey not apply.
        Contract2 combo = new Contract2(28812380, "IBM", ColumnFilter.COMBO, "SMART", "USD");

        assertTrue(action.isApplicable(group(IBM)));
        assertFalse(action.isApplicable(group(IBM, MSFT)));
        assertFalse(action.isApplicable(group(combo)));
        assertFalse(action.isApplicable(group()));
    }

    /**
     * Wraps each contract in a hotkey selection with null extra fields; no arguments gives an
     * empty group.
     */
    private static SelectionGroup group(Contract2... contracts) {
        HotkeySelection2[] selections = new HotkeySelection2[contracts.length];
        for (int i = 0; i < contracts.length; i++) {
            selections[i] = new HotkeySelection2<>(contracts[i], null, null);
        }
        return new SelectionGroup(selections, null, null);
    }
}
