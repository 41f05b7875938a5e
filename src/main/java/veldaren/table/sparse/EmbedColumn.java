package veldaren.table.sparse;

import trader.permticket.embed.EmbedArea;

/**
 * A header column that lines up with an area of the ticket below it, and offers a click point
 * inside that area.
 */
public interface EmbedColumn {

    /** The area the column lines up with, or null. */
    EmbedArea getEmbed();

    void setEmbed(EmbedArea embed);

    /** Whether the column offers a click point. */
    boolean isClickable();

    void setClickable(boolean clickable);

    /** Whether the click point is kept inside the area's bounds. */
    boolean isClamped();
}
