package jalrorio;

import jsecdef.ComboItemContainer;

/**
 * Supplies the filter columns rows are built from, by field id.
 */
public interface RowBuilderContext {
    ComboItemContainer.Items getColumns();
}
