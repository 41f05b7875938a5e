package jalrotor.trading;

import jalrotor.base.AccountPage;
import jalrotor.base.TableColumnAdapter;

/** Flat layout of the available funds table: its columns as the model gives them. */
class FlatTableLayout extends TableColumnAdapter {
    final AvailableFundsTable owner;

    FlatTableLayout(AccountPage table, AvailableFundsTable owner) {
        super(table);
        this.owner = owner;
    }
}
