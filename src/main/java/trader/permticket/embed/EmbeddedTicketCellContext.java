package trader.permticket.embed;

import java.util.Collection;

import jtable.basic.CellContext;
import jtable.basic.ColumnLayout2;

/**
 * The cell context of an embedded ticket's table. An edit made through it marks the ticket
 * modified, so the next order update does not replace what the user typed.
 */
public class EmbeddedTicketCellContext<R> extends CellContext<R> implements EmbeddedTicketTable {

    private volatile boolean modified;

    public EmbeddedTicketCellContext(ColumnLayout2 columns, Collection<? extends R> rows) {
        super(columns, rows);
    }

    @Override
    public void setModified(boolean modified) {
        this.modified = modified;
    }

    /** Whether the user has changed the ticket since it was last saved or reloaded. */
    public boolean isModified() {
        return modified;
    }
}
