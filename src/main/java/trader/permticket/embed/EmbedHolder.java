package trader.permticket.embed;

/**
 * A container that embeds an order ticket panel.
 */
public interface EmbedHolder {

    /** The embedded ticket panel. */
    EmbedPanel getTicketPanel();
}
