package feature.blotter.tickets;

import java.awt.Color;

import jcolumn.Columns;
import jcolumn.Layout;

/**
 * Tickets layout of a table that shows its own columns (a cross-order table in the tickets view,
 * for instance) while its fonts, flags and ticket colours follow the blotter's tickets layout. The
 * ticket colours are read from the tickets layout each time, so a change there shows here too.
 */
public class BlotterTicketsLayoutProxy extends BlotterTicketsLayout {

    private final BlotterTicketsLayout tickets;

    /**
     * @param columns the layout whose name and columns this one takes
     * @param tickets the tickets layout the other settings come from
     * @throws CloneNotSupportedException when the tickets layout cannot be copied
     */
    public BlotterTicketsLayoutProxy(Layout columns, BlotterTicketsLayout tickets) throws CloneNotSupportedException {
        super(columns.getName());
        this.tickets = tickets;
        cloneFrom(tickets);
        setName(columns.getName());
        takeColumns(columns.getColumns(), getColumns());
        takeColumns(columns.getTickerColumns(), getTickerColumns());
        takeColumns(columns.getOrderColumns(), getOrderColumns());
        setTemporary(columns.isTemporary());
    }

    /** The tickets layout this one follows. */
    public BlotterTicketsLayout getTicketsLayout() {
        return tickets;
    }

    private void takeColumns(Columns from, Columns to) {
        to.clear();
        Columns copy = from.copy();
        if (copy != null) {
            to.addAll(copy);
        }
        to.attachLayout(this);
    }

    @Override
    public Color getFgUnacceptedRevision() {
        return tickets.getFgUnacceptedRevision();
    }

    @Override
    public Color getBgUnacceptedRevision() {
        return tickets.getBgUnacceptedRevision();
    }

    @Override
    public Color getFgUnacceptedCancel() {
        return tickets.getFgUnacceptedCancel();
    }

    @Override
    public Color getBgUnacceptedCancel() {
        return tickets.getBgUnacceptedCancel();
    }

    @Override
    public Color getRevisionBorderColor() {
        return tickets.getRevisionBorderColor();
    }

    @Override
    public int getRevisionBorderSize() {
        return tickets.getRevisionBorderSize();
    }

    @Override
    public boolean isOverrideRevColor() {
        return tickets.isOverrideRevColor();
    }
}
