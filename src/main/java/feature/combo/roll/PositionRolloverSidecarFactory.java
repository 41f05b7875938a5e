package feature.combo.roll;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import feature.spreadbuilder.ui.SpreadBuilderLauncher;

import jclient.ClientContext;
import jclient.Contract2;

import jtable.basic.TableView;

import pelbetec.selection.GroupSelector;
import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.SelectionContext;

/**
 * Opens the roll builder for a combo position: the spread builder of the position's underlying,
 * started with the legs to roll (the calls or the puts of the combo) as the legs to close.
 */
public final class PositionRolloverSidecarFactory {

    /** Which legs of the combo position are rolled. */
    public enum SidecarUsage {
        /** The call legs of the combo. */
        PARTIAL_ROLL_CALLS('C'),
        /** The put legs of the combo. */
        PARTIAL_ROLL_PUTS('P');

        private final char right;

        SidecarUsage(char right) {
            this.right = right;
        }

        /** Whether the leg is one this usage rolls. */
        public boolean rolls(Contract2 leg) {
            return leg != null && Character.toUpperCase(leg.getOptionRight()) == right;
        }
    }

    private static final PositionRolloverSidecarFactory INSTANCE = new PositionRolloverSidecarFactory();

    private PositionRolloverSidecarFactory() {
    }

    public static PositionRolloverSidecarFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the roll builder for the combo position selected in the table, in the window group of
     * the table's window. A selection that is no combo, or a combo without legs of the usage,
     * opens nothing.
     */
    public void openRollBuilder(HotkeySelection2<?> selection, TableView<?> table, SidecarUsage usage) {
        Contract2 combo = selection == null ? null : selection.getContract();
        if (Contract2.isEmpty(combo) || !combo.isCombo() || usage == null) {
            return;
        }
        List<Contract2> closing = new ArrayList<>();
        for (Contract2 leg : combo.legs()) {
            if (usage.rolls(leg)) {
                closing.add(leg);
            }
        }
        if (closing.isEmpty()) {
            return;
        }
        SpreadBuilderLauncher launcher = ClientContext.getInstance().getTool(SpreadBuilderLauncher.class);
        if (launcher == null) {
            return;
        }
        Contract2 underlying = combo.getUnderlying();
        Contract2 start = Contract2.isEmpty(underlying) ? closing.get(0) : underlying;
        java.awt.Window window = table == null ? null : SwingUtilities.getWindowAncestor(table);
        SelectionContext context = window == null ? SelectionContext.DEFAULT : GroupSelector.getSelection(window);
        launcher.openForSelectionInList(start, context, false, false, closing);
    }
}
