/*
 * Picks the next and previous focus targets inside the click trader, starting from Swing's
 * layout-based order. Both directions first handle the direct hop between the order table and the
 * entry panel. Otherwise they ask the selection manager for its active component, delegating to it
 * when it is a ClickTraderFocusNode and using the layout order when it is not, or when there is
 * none. A final check re-enters the same method to step past the header panel's lead component
 * while the header content has entries. On forward traversal the order table has its traversal
 * cycle reset whenever it is the result.
 */
package norveza;

import java.awt.Component;
import java.awt.Container;

import javax.swing.LayoutFocusTraversalPolicy;

/**
 * Focus traversal policy of the ClickTrader. The order table and the entry panel follow each other
 * directly; otherwise the active area decides, through its ClickTraderFocusNode when it has one.
 */
public class ClickTraderFocusPolicy extends LayoutFocusTraversalPolicy {

    /**
     * Owning window; the table, entry panel, header panel and selection manager are looked up
     * through it on every request, never cached here.
     */
    private final ClickTrader clickTrader;

    public ClickTraderFocusPolicy(ClickTrader clickTrader) {
        this.clickTrader = clickTrader;
    }

    @Override
    public Component getComponentBefore(Container aContainer, Component aComponent) {
        final ClickTrader m = clickTrader;
        Component n1 = aComponent;
        // Backward from the entry panel always lands on the order table, whose cycle is reset with
        // true before returning, so the active-component lookup is skipped.
        if (n1 == m.getEntryPanel()) {
            clickTrader.getOrderTable().focusTraversalCycle(true);
            return clickTrader.getOrderTable();
        } else {
            // n1 takes the active component only to choose a strategy; the node or layout order
            // still steps from aComponent, not from n1.
            n1 = clickTrader.getTableModel().getSelectionManager().getActiveComponent();
        }
        if (n1 != null) {
            if (n1 instanceof ClickTraderFocusNode) {
                n1 = ((ClickTraderFocusNode) n1).componentBefore(aComponent);

            } else {
                n1 = super.getComponentBefore(aContainer, aComponent);
            }
        } else {
            n1 = super.getComponentBefore(aContainer, aComponent);
        }
        // skip the lead component of the header panel while it has entries
        if (n1 == clickTrader.getHeaderPanel().getLeadComponent()) {
            if (!clickTrader.getHeaderPanel().getContent().getEntries().isEmpty()) {
                // The recursive call starts from the lead component itself, so the result is
                // whatever precedes it, checked again by this same rule.
                n1 = getComponentBefore(aContainer, n1);
            }
        }
        return n1;
    }

    @Override
    public Component getComponentAfter(Container aContainer, Component aComponent) {
        Component c1 = aComponent;
        // Forward from the order table goes straight to the entry panel, mirroring the backward
        // hop.
        if (c1 == clickTrader.getOrderTable()) {
            return clickTrader.getEntryPanel();
        } else {
            c1 = clickTrader.getTableModel().getSelectionManager().getActiveComponent();
        }
        if (c1 != null) {
            if (c1 instanceof ClickTraderFocusNode) {
                c1 = ((ClickTraderFocusNode) c1).componentAfter(aComponent);
            } else {
                c1 = super.getComponentAfter(aContainer, aComponent);
            }
        } else {
            c1 = super.getComponentAfter(aContainer, aComponent);
        }
        // Reaching the order table from elsewhere resets its internal cycle, so traversal enters
        // it at its start.
        if (c1 == clickTrader.getOrderTable()) {
            clickTrader.getOrderTable().focusTraversalCycle(true);
        } else if (c1 == clickTrader.getHeaderPanel().getLeadComponent()) {
            if (!clickTrader.getHeaderPanel().getContent().getEntries().isEmpty()) {
                c1 = getComponentAfter(aContainer, c1);
            }
        }
        return c1;
    }
}
