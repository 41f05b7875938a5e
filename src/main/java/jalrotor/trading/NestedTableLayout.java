/*
 * Shows the available funds table with a sub table from its owner, inside a SegmentScrollPane.
 * getComponent builds the sub table on first call through createRenderedTable; until then
 * getRenderedTable returns null. When the owner gives no sub table, the superclass component is
 * shown instead.
 */
package jalrotor.trading;

import java.awt.Component;

import jalrotor.base.AccountPage;
import jalrotor.base.TableColumnAdapter;
import jalrotor.base.segments.SegmentScrollPane;

/**
 * Nested layout of the available funds table: the table scrolls beside its sub table, which shows
 * the detail rows.
 */
class NestedTableLayout extends TableColumnAdapter {
    final AccountPage table;
    final AvailableFundsTable owner;
    private AccountPage subTable;

    NestedTableLayout(AccountPage table, AvailableFundsTable owner) {
        super(table);
        this.table = table;
        this.owner = owner;
    }

    @Override
    public AccountPage getRenderedTable() {
        return subTable;
    }

    @Override
    public AccountPage createRenderedTable() {
        AccountPage sub = owner.createSubTable();
        // A sub table that is the owner itself counts as none, so the table is not paired with
        // itself.
        return sub == owner ? null : sub;
    }

    @Override
    public Component getComponent() {
        if (subTable == null) {
            subTable = createRenderedTable();
        }
        // A null sub table leaves subTable null, so creation is tried again on the next call and
        // the plain component is used meanwhile.
        return subTable == null ? super.getComponent() : new SegmentScrollPane(table, subTable);
    }
}
