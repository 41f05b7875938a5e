package trader.permticket.header;

import java.awt.Point;

import jcolumn.Columns;
import jcolumn.TickerColumns;

import trader.common.tag.Tag;
import trader.permticket.embed.EmbedContext;

/**
 * A column shown in the header of an order ticket over the ticket's table: it draws its own
 * columns (e.g. bid, mid and ask) in one cell and is placed by the ticket's embed context.
 */
public interface TicketHeader {

    /** The columns the header draws in its cell. */
    Columns getColumns();

    /** The columns the header showed first, whose values its tooltips read. */
    TickerColumns getInitialColumns();

    /** Sets the first columns by id; only the first call takes effect. */
    void setInitialColumns(Integer... ids);

    /** Lets the header's cell span the columns from first to last (inclusive). */
    void setSpan(int first, int last);

    /** Where the header is embedded over the ticket. */
    EmbedContext getEmbedContext();

    void setEmbedContext(EmbedContext embedContext);

    /** Whether the header's overlay is shown. */
    boolean isOverlayEnabled();

    /** Whether the user can act on the header (pick prices) now. */
    boolean isInteractive();

    void setActive(boolean active);

    /** The tag of the header's tooltip; null when it builds its own text. */
    Tag getTooltipTag();

    /** Whether the header keeps showing the values it had, not the live ones. */
    boolean isFrozen();

    /** Where the header's highlight is drawn relative to its cell. */
    Point getOffset();

    /** Releases the header's views; it draws nothing afterwards. */
    void destroy();
}
