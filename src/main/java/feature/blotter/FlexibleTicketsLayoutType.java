package feature.blotter;

import jcolumn.ColumnSetLayout;

/**
 * Tickets layout the user may rearrange; it starts from the tickets columns.
 */
class FlexibleTicketsLayoutType extends ColumnSetLayout {

    FlexibleTicketsLayoutType(String name) {
        super(name, null, LayoutType.withOptionalColumns(LayoutType.BLOTTER_TICKETS_COLUMNS));
    }

    @Override
    public boolean isSelectable() {
        return false;
    }
}
