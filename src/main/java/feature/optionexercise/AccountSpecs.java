package feature.optionexercise;

import jtable.basic.TableView;

/**
 * The accounts dialog of an option exercise window, as the window's panel sees it: it is given the
 * table that shows the positions of the accounts chosen.
 */
public class AccountSpecs {

    private volatile TableView table;

    /** The table showing the positions of the accounts; null until the panel is built. */
    public TableView getTable() {
        return table;
    }

    public void setTable(TableView table) {
        this.table = table;
    }
}
