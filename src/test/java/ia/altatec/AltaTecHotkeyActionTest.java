/*
 * Checks when the option model viewer's hotkey action is enabled and when it is visible.
 * Selections are built from contracts whose type is either in or out of the volatility menu's
 * included types. A null or empty selection enables the action. An unsuitable contract disables it
 * but leaves it visible.
 */
package ia.altatec;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jfix.ColumnFilter;
import pelbetec.selection.Context;
import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.SelectionGroup;

/** The option model viewer's hotkey and chart menu item: usable on no selection or an option-able contract, shown always. */
class AltaTecHotkeyActionTest {

    /**
     * Each contract is wrapped in a selection with null extras, and the same array serves as both
     * arguments in the trading page context.
     */
    private static SelectionGroup group(Contract2... contracts) {
        HotkeySelection2[] selections = new HotkeySelection2[contracts.length];
        for (int i = 0; i < contracts.length; i++) {
            selections[i] = new HotkeySelection2<>(contracts[i], null, null);
        }
        return new SelectionGroup(selections, Context.TRADING_PAGE, selections);
    }

    @Test
    void enabledForNoSelectionOrAContractWithOptionsOnly() {
        List<ColumnFilter> included = Arrays.asList(AltaTecDefaults.volatilityMenuFlavour.includedTypes());
        // Picks the first column filter outside the included types; orElseThrow fails if every
        // type is included.
        ColumnFilter excluded = Arrays.stream(ColumnFilter.values()).filter(t -> !included.contains(t)).findFirst().orElseThrow();
        AltaTecHotkeyAction action = new AltaTecHotkeyAction(OptModWindowType.IV_VIEWER);

        // A null group and an empty group are both treated as usable.
        assertTrue(action.isEnabledFor(null));
        assertTrue(action.isEnabledFor(group()));
        // A contract whose type is the first included type has options, so the action is enabled.
        assertTrue(action.isEnabledFor(group(new Contract2(8_401, "OPTS", included.get(0), "SMART", "USD"))));

        SelectionGroup unsuitable = group(new Contract2(8_402, "NOPT", excluded, "SMART", "USD"));
        assertFalse(action.isEnabledFor(unsuitable));
        assertTrue(action.isVisibleFor(unsuitable), "an unsuitable selection disables the item but keeps it shown");
    }
}
