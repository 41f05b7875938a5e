/*
 * Fills InternalButtonPanel instances from configured buttons on the event thread and inspects the
 * resulting actions. A row panel skips hidden and null actions, and calling setButtons again
 * replaces the actions instead of adding to them. A grid panel drops grid buttons never given a
 * row and column, yet a plain button still becomes an action.
 */
package trader.common.buttons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.buttons.GridButtonAction;
import pelbetec.HotkeyAction;
import trader.action.HotkeyButtonAction;
import trader.configuration.data.button.ArButton;
import trader.configuration.data.button.ConfigurableButton;
import trader.configuration.data.button.ConfigurableButtonForGridLayout;

/** The actions a button panel makes from its configured buttons. */
class ButtonListTest {

    /**
     * An action with a fixed key whose hidden flag is chosen per test.
     */
    private static HotkeyAction action(String key, boolean hidden) {
        return new HotkeyAction(key, false) {
            @Override
            public boolean isHidden() {
                return hidden;
            }
        };
    }

    /**
     * A negative row leaves row and column unset, making a grid button that was never placed.
     */
    private static ConfigurableButtonForGridLayout at(HotkeyAction action, int row, int column) {
        ConfigurableButtonForGridLayout button = new ConfigurableButtonForGridLayout(action);
        if (row >= 0) {
            button.setRow(row);
            button.setColumn(column);
        }
        return button;
    }

    private static List<HotkeyButtonAction> populate(InternalButtonPanel panel, ConfigurableButton... configured) throws Exception {
        ArButton buttons = new ArButton();
        buttons.addAll(List.of(configured));
        // setButtons runs on the event thread, and getActions is read after it returns.
        SwingUtilities.invokeAndWait(() -> panel.setButtons(buttons));
        return panel.getActions();
    }

    @Test
    void visibleButtonsBecomeActionsAndGridButtonsOnlyOncePlaced() throws Exception {
        HotkeyAction shown = action("Shown", false), hidden = action("Hidden", true);
        InternalButtonPanel row = new InternalButtonPanel("Test", null, false);
        List<HotkeyButtonAction> actions = populate(row, new ConfigurableButton(shown), new ConfigurableButton(hidden),
                new ConfigurableButton((HotkeyAction) null));
        assertEquals(1, actions.size());
        assertSame(shown, actions.get(0).getHotkeyAction());
        // A second populate with one button yields one action, not two.
        assertEquals(1, populate(row, new ConfigurableButton(shown)).size(), "populating again replaces the actions");

        HotkeyAction placed = action("Placed", false);
        InternalButtonPanel grid = new InternalButtonPanel("Test", null, 2, 2, 40, 20);
        // Of the three buttons only the unplaced grid button yields no action. The placed one
        // comes first, is a GridButtonAction, and is the action found at row 1, column 0.
        actions = populate(grid, at(placed, 1, 0), at(action("Unplaced", false), -1, -1), new ConfigurableButton(shown));
        assertEquals(2, actions.size());
        assertSame(placed, actions.get(0).getHotkeyAction());
        assertEquals(GridButtonAction.class, actions.get(0).getClass());
        assertSame(actions.get(0), InternalButtonPanel.grid(grid).actionAt(1, 0));
    }
}
