package trader.common.buttons;

import javax.swing.event.ChangeListener;

/**
 * A table model whose rows can be expanded and collapsed as a whole, as the expand/collapse
 * buttons of a {@link ButtonBar} do it.
 */
public interface ButtonBarModel {

    /** Opens every group row so all detail rows show. */
    void expandAll();

    /** Closes every group row so only the group rows show. */
    void collapseAll();

    /** Whether some row is still collapsed; the expand button is enabled only then. */
    default boolean canExpand() {
        return true;
    }

    /** Whether some row is still expanded; the collapse button is enabled only then. */
    default boolean canCollapse() {
        return true;
    }

    /** Registers a listener told when rows were expanded or collapsed; ignored by default. */
    default void addExpansionListener(ChangeListener listener) {
    }

    default void removeExpansionListener(ChangeListener listener) {
    }
}
