/*
 * Rebuilds a button panel's list of button actions from configuration. For a grid panel that has
 * no actions yet, it also fills the panel's own action list with default buttons, one cell at a
 * time. populate starts by destroying and dropping the current entries, and it reads panel state
 * only through InternalButtonPanel's static accessors.
 */
package trader.common.buttons;

import java.awt.Component;
import java.util.ArrayList;

import feature.buttons.GridButtonAction;

import trader.action.HotkeyButtonAction;
import trader.configuration.data.button.ArButton;
import trader.configuration.data.button.ConfigurableButton;
import trader.configuration.data.button.ConfigurableButtonForGridLayout;

import twslaunch.jutils.CollectionUtils2;
import twslaunch.trader.common.ParentPredicateHolder;

class ButtonList extends ArrayList<HotkeyButtonAction> {

    final InternalButtonPanel panel;

    private ButtonList(InternalButtonPanel panel) {
        this.panel = panel;
    }

    public void populate(ArButton configButtons) {
        clearAndDestroy();

        for (int i = 0; i < configButtons.size(); i++) {
            ConfigurableButton cfgButton = configButtons.getButton(i);
            // On a grid panel, grid-layout buttons become grid actions only if they are
            // positioned, and they never fall through to the regular path.
            if (InternalButtonPanel.placement(panel) == InternalButtonPanel$Placement.GRID
                    && cfgButton instanceof ConfigurableButtonForGridLayout) {
                ConfigurableButtonForGridLayout config = (ConfigurableButtonForGridLayout) cfgButton;
                boolean positioned = config.isPositioned();
                if (positioned) {
                    add(new GridButtonAction(InternalButtonPanel.grid(panel), config));
                }
                continue;
            }
            if (cfgButton.getAction() != null && !cfgButton.getAction().isHidden()) {
                add(new ConfiguredButtonAction(panel, cfgButton));
            }
        }

        if (InternalButtonPanel.placement(panel) != InternalButtonPanel$Placement.GRID) {
            return;
        }
        // Defaults are placed only on a grid panel whose action list is still empty, and they go
        // into that list, not into this one.
        if (!CollectionUtils2.isEmpty(InternalButtonPanel.actions(panel))) {
            return;
        }
        int maxCells = InternalButtonPanel.grid(panel).rows()
                * InternalButtonPanel.grid(panel).columns();

        for (ConfigurableButton button : InternalButtonPanel.defaultButtons(panel).forWindow(panel.getWindowName(), InternalButtonPanel.layoutMode(panel))) {
            ConfigurableButtonForGridLayout butLayout = (ConfigurableButtonForGridLayout) button.clone();
            // Each default takes the next cell in row-major order: with 3 columns and 4 actions
            // already placed, row = 4 / 3 = 1 and col = 4 % 3 = 1.
            int row = InternalButtonPanel.actions(panel).size() / InternalButtonPanel.grid(panel).columns();
            int col = InternalButtonPanel.actions(panel).size() % InternalButtonPanel.grid(panel).columns();
            butLayout.setRow(row);
            butLayout.setColumn(col);

            HotkeyButtonAction gridAction = new GridButtonAction(
                    InternalButtonPanel.grid(panel), butLayout);
            String idActionKey = InternalButtonPanel.client().hotkeys().actionKeys().keyFor(gridAction.getHotkeyAction().getClass(), (Component) null);
            // A default whose hotkey action key is unavailable is skipped without taking a cell;
            // one with no key is kept.
            if (idActionKey != null
                    && !InternalButtonPanel.client().hotkeys().isAvailable(idActionKey)) {
                continue;
            }
            InternalButtonPanel.actions(panel).add(gridAction);
            // Filling stops once rows × columns cells are taken, for example 6 for a 2 by 3 grid.
            if (InternalButtonPanel.actions(panel).size() == maxCells) {
                break;
            }
        }
    }

    public void clearAndDestroy() {
        for (int i = 0; i < size(); i++) {
            HotkeyButtonAction abutton = get(i);
            // Entries that are ParentPredicateHolders are destroyed before the list is emptied.
            if (abutton instanceof ParentPredicateHolder) {
                ((ParentPredicateHolder) abutton).destroy();
            }
        }
        clear();
    }

    ButtonList(InternalButtonPanel panel, ButtonPanelAccess access) {
        this(panel);
    }
}
