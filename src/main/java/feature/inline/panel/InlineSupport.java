package feature.inline.panel;

import java.awt.Component;

import jclient.Order;

import jtable.inline.InlineRenderer;
import jtable.layout.LayoutTableView;

/**
 * A panel shown inline below a table row: it is its own renderer and editor, follows the row's
 * order and table, and says which inline features (algo, peg to benchmark, hedging) it holds.
 * Implementations are components.
 */
public interface InlineSupport extends InlineRenderer {

    /** Builds the panel's content, once, before it is first shown. */
    default void initialize() {
        refresh();
    }

    /** Whether the panel holds the algo inline editor. */
    default boolean hasAlgoInline() {
        return false;
    }

    /** Whether the panel holds the peg to benchmark inline editor. */
    default boolean hasPegInline() {
        return false;
    }

    /** Whether the panel holds the hedging inline. */
    default boolean hasHedgingInline() {
        return false;
    }

    /** The table view the row is shown in; the panel follows its layout. */
    default void setTableView(LayoutTableView view) {
        onTableLayoutChanged(view);
    }

    /** The order of the row the panel shows. */
    default void setOrder(Order order) {
        onOrderUpdated(order);
    }

    /** Takes up a changed table font: the panel is laid out again. */
    default void updateFont() {
        relayout();
    }

    /** Stops following the row and lets go of what the panel holds. */
    void destroy();

    /** Lays the panel out again after its content or font changed. */
    void relayout();

    /** Whether the row of the panel takes the focus. */
    boolean isRowFocusable();

    /** Whether the row paints its own background below the panel. */
    boolean isOpaqueRow();

    /** Whether the row of the panel can be selected. */
    boolean isSelectable();

    Component getFirstFocusComponent();

    Component getLastFocusComponent();

    void onRowIndexChanged(int newIndex);

    void onRowCollapsed();

    void onRowExpanded();

    void onRowSelected();

    void onRowRefreshed();

    void onOrderUpdated(Order order);

    void onComponentAttached(Component component);

    void onComponentDetached(Component component);

    void onTableLayoutChanged(LayoutTableView table);

    /** The panel is the component shown for the row. */
    @Override
    default Component getComponent() {
        return (Component) this;
    }

    /** The panel is its own component; another one cannot take its place. */
    @Override
    default void setComponent(Component value) {
        if (value != null && value != this) {
            throw new IllegalArgumentException("An inline panel is its own component");
        }
    }

    /** The panel edits in place: it is also the editor. */
    @Override
    default Component getEditor() {
        return getComponent();
    }

    /** The panel is its own editor; another one cannot take its place. */
    @Override
    default void setEditor(Component editor) {
        if (editor != null && editor != this) {
            throw new IllegalArgumentException("An inline panel is its own editor");
        }
    }

    /** Shows the row's data again. */
    @Override
    default void reset() {
        onRowRefreshed();
    }

    /** The row of the panel moved to the index. */
    @Override
    default void setRow(int i) {
        onRowIndexChanged(i);
    }

    /** The row opened and shows the panel. */
    @Override
    default void start() {
        onRowExpanded();
    }

    /** The row closed and hides the panel. */
    @Override
    default void stop() {
        onRowCollapsed();
    }
}
