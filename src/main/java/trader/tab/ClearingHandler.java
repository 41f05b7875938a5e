package trader.tab;

import java.awt.Component;

import jclient.BlotterComponent;
import jclient.Contract2;

/**
 * A page bound to an owner contract and a component of its own, such as a hidden table page of a
 * tab: hotkeys go to its component, and it supplies its owner's contract when no row is selected.
 */
public interface ClearingHandler
{
    /** The contract the page belongs to; null when it has none. */
    Contract2 getOwner();

    /** The component the page stands for in its tab. */
    Component getComponent();

    /** The page that shows the rows. */
    BlotterComponent getPage();

    /** Whether the page may be bound to the contract. */
    boolean acceptsOwner( Contract2 owner);

    /** The contract the page shows: its owner's. */
    default Contract2 getContract()
    {
        return getOwner();
    }

    /** What hotkeys act on in the page: its component; null to use the target the hotkey came with. */
    default Object getTarget()
    {
        return getComponent();
    }
}
