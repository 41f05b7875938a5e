package trader.rebalance.portfolio;

import jclient.TableRow;

/**
 * A new, empty row of a rebalance portfolio table: no contract or order yet, kept with the table
 * it was made for so the user can fill it in.
 */
class MouseHandler extends TableRow {

    final ConfigGuard owner;

    MouseHandler(ConfigGuard owner) {
        super();
        this.owner = owner;
    }

    /** The table the row was made for. */
    ConfigGuard getOwner() {
        return owner;
    }
}
